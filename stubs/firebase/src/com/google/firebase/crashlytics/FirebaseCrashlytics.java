// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): the Maven registry
// does not serve Firebase. Nothing is sent anywhere; calls are logged through android.util.Log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";

    private static FirebaseCrashlytics instance;

    private volatile String userId;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /** Keeps the id for crash reports; the id itself (a national code here) is not written to the log. */
    public void setUserId(String identifier) {
        userId = identifier;
        Log.i(TAG, "user id set (" + (identifier == null ? 0 : identifier.length()) + " chars)");
    }
}
