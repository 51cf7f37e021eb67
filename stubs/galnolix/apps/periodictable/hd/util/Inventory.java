// Stand-in for the Play Store in-app billing client and service: it answers unpaid.
package galnolix.apps.periodictable.hd.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();

    void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    public boolean hasDetails(String sku) {
        return skuDetails.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
