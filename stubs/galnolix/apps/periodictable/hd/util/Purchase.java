// Stand-in for the Play Store in-app billing client and service: it answers unpaid.
package galnolix.apps.periodictable.hd.util;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
