// Stand-in for the Play Store in-app billing client and service: it answers unpaid.
// Setup succeeds, the inventory holds no purchase and no product details, and a purchase flow ends
// in a failure result. Only a test's own call (addSkuDetails, setNextPurchasePaid) changes that.
package galnolix.apps.periodictable.hd.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static final Map<String, SkuDetails> registeredDetails = new HashMap<>();
    private static String nextPaidSku = null;

    private boolean setupDone = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public static class IabAsyncInProgressException extends Exception {
    }

    public static void addSkuDetails(SkuDetails details) {
        registeredDetails.put(details.getSku(), details);
    }

    public static void setNextPurchasePaid(String sku) {
        nextPaidSku = sku;
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        setupDone = true;
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public boolean isReady() {
        return setupDone;
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        Inventory inventory = new Inventory();
        if (querySkuDetails) {
            for (String sku : moreItemSkus) {
                if (registeredDetails.containsKey(sku)) inventory.addSkuDetails(registeredDetails.get(sku));
            }
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String payload) throws IabAsyncInProgressException {
        if (sku.equals(nextPaidSku)) {
            nextPaidSku = null;
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable"), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void disposeWhenFinished() {
        setupDone = false;
    }
}
