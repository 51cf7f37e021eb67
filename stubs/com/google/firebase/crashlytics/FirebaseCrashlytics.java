// Stand-in for Google's Firebase Crashlytics crash-reporting service (not served by the registries here):
// it records what the app reports to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("PT", "Crashlytics: recorded exception", throwable);
    }

    public void setCustomKey(String key, String value) {
        Log.i("PT", "Crashlytics: " + key + " = " + value);
    }
}
