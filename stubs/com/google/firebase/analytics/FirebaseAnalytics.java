package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics, which is not served here: it writes each event and its bundle to
 * android.util.Log under the tag "FirebaseAnalytics".
 */
public final class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Only writes a log line in this stub, while Firebase Analytics records the event and uploads
     * it.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, params == null || params.isEmpty() ? name : name + " " + params);
    }
}
