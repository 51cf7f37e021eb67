// Stand-in for the Play Store in-app billing client and service: it answers unpaid.
package galnolix.apps.periodictable.hd.util;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
