// Stand-in for the Play Store in-app billing client and service: it answers unpaid.
package galnolix.apps.periodictable.hd.util;

public class SkuDetails {
    private final String sku;
    private final String price;

    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
