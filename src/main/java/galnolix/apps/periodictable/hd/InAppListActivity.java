/*
 * Offers a single in-app product, "extrabundle", showing its store price on a button and recording
 * a successful purchase in shared preferences. onCreate builds the billing helper and starts
 * asynchronous setup; when setup succeeds, onSetupFinished calls checkPurchases, whose inventory
 * callback writes the price into the button label, and onResume repeats that query. A button click
 * starts the purchase flow, whose result comes back through onActivityResult to the helper and
 * then to the purchase listener. mHelper is shared by all these paths, and onDestroy sets it to
 * null so that callbacks arriving later return early.
 */
package galnolix.apps.periodictable.hd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import galnolix.apps.periodictable.hd.analytics.Analytics;
import galnolix.apps.periodictable.hd.analytics.AnalyticsImpl;
import galnolix.apps.periodictable.hd.util.IabHelper;
import galnolix.apps.periodictable.hd.util.IabResult;
import galnolix.apps.periodictable.hd.util.Inventory;
import galnolix.apps.periodictable.hd.util.PublicKeyGenerator;
import galnolix.apps.periodictable.hd.util.Purchase;
import galnolix.apps.periodictable.hd.util.SkuDetails;

public class InAppListActivity extends AppCompatActivity {

    /**
     * Label is replaced with the name plus price once the inventory query returns details for
     * "extrabundle".
     */
    private Button btnProBundle;

    // In app billing code

    // The helper object
    private IabHelper mHelper;

    // Are we subscribed to pro
    public SharedPreferences ptSettings = null;

    /**
     * Created in onCreate and used only to log the purchase attempt before the flow starts.
     */
    private Analytics analytics;

    // (arbitrary) request code for the purchase flow
    private static final int RC_REQUEST = 10001;

    // Callback for when a purchase is finished
    private final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // On failure the result is only logged and the activity stays open; any successful
        // purchase closes the activity, but only "extrabundle" stores a flag.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                Log.d("PT", "Error purchasing: " + result);
                return;
            } else if (purchase.getSku().equals("extrabundle")) {
                // commit writes synchronously, so the flag is saved before finish() runs, in the
                // same "PREFS_PT" store opened in onCreate.
                ptSettings.edit().putBoolean("IS_EXTRA_BUNDLE", true).commit();
            }

            finish();
        }
    };

    // Listener that's called when we
    // finish querying the items and subscriptions we own
    private final IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs after checkPurchases; a failed query only logs, leaving the button with its layout
        // text.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                Log.e("PT", "Failed to query inventory: " + result);

            } else {
                // update the UI
                if (inventory.hasDetails("extrabundle")) {
                    // For example, if R.string.buy_pro_bundle is "Buy" and the price is "$1.99",
                    // the label becomes "Buy ($1.99)".
                    SkuDetails d = inventory.getSkuDetails("extrabundle");

                    String text = getString(R.string.buy_pro_bundle) + " ("
                            + d.getPrice() + ")";
                    btnProBundle.setText(text);
                }
            }
        }
    };

    /**
     * Called from the setup listener in onCreate; it queries inventory only when setup succeeded
     * and the helper has not been disposed.
     */
    public void onSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            Log.e("PT", "Problem setting up In-app Billing: " + result);
        } else {

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            //after we have successfully setup we look at what the user has got
            checkPurchases();
        }
    }

    /**
     * Called both after setup and from onResume; the isReady guard makes an early onResume call a
     * no-op, and if a query is already running the exception is only logged and that refresh is
     * skipped. "no_ads" is queried too, but the listener reads only "extrabundle".
     */
    public void checkPurchases() {
        if (mHelper != null && mHelper.isReady()) {
            ArrayList<String> skuList = new ArrayList<String>();
            skuList.add("extrabundle");
            skuList.add("no_ads");
            try {
                mHelper.queryInventoryAsync(true, skuList, null, mGotInventoryListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                Log.d("PT", "Error querying inventory. Another async operation in progress.");
            }
        }

    }

    /**
     * The purchase flow started with RC_REQUEST reports back here; the helper consumes results it
     * recognises and calls mPurchaseFinishedListener. With mHelper null, the result is dropped
     * without reaching super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("PT", "onActivityResult handled by IABUtil.");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_list);

        analytics = new AnalyticsImpl(this);

        btnProBundle = (Button) findViewById(R.id.btnProBundle);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Mode 0 is Context.MODE_PRIVATE; this store holds the IS_EXTRA_BUNDLE flag.
        ptSettings = getSharedPreferences("PREFS_PT", 0);

        // Create the helper, passing it our context and the public key to
        // verify signatures with
        String base64EncodedPublicKey = PublicKeyGenerator.getPublicKey();

        mHelper = new IabHelper(this, base64EncodedPublicKey);

        if (mHelper != null) {
            // Setup finishes asynchronously through the listener; an exception thrown here is only
            // logged, and a later purchase click still calls launchPurchaseFlow inside its own try
            // block.
            try {
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        InAppListActivity.this.onSetupFinished(result);
                    }
                });
            } catch (Exception e) {
                Log.e("PT", "In-app Billing is not installed");
            }
        }

        findViewById(R.id.btnProBundle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InAppListActivity.this.launchProPurchase(v);
            }
        });
    }

    @Override
    public void onDestroy() {
        // destroy the helper.
        if (mHelper != null) {
            // Nulling mHelper afterwards is what makes the listeners, onActivityResult and
            // checkPurchases return early.
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen instead of navigating to a parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries whenever the screen returns, so the price label is refreshed after the
        // activity comes back to the foreground.
        checkPurchases();
    }

    public void clickProperty(View view) {
    }

    /**
     * The analytics event is recorded before launchPurchaseFlow is called, so it is counted even
     * if the launch then throws; any exception, or a null helper, shows the same toast. The empty
     * string is passed as the extra payload argument.
     */
    public void launchProPurchase(View view) {

        // This will launch the purchase UI
        if (mHelper != null) {
            try {
                analytics.buyPro();
                mHelper.launchPurchaseFlow(this, "extrabundle", RC_REQUEST,
                        mPurchaseFinishedListener, "");
            } catch (Exception e) {
                Toast.makeText(this, R.string.gplay_not_last, Toast.LENGTH_LONG).show();
                Log.e("PT", "IAP is being absent");
            }
        } else {
            Toast.makeText(this, R.string.gplay_not_last, Toast.LENGTH_LONG).show();
        }
    }
}
