// Stand-in for the Play Store in-app billing client and service: it answers unpaid.
// It holds no key.
package galnolix.apps.periodictable.hd.util;

public class PublicKeyGenerator {
    public static String getPublicKey() {
        return "";
    }
}
