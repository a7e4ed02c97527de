package com.adjust.sdk;

import android.util.Log;

/**
 * Stand-in for the Adjust SDK (not served here): it writes what it is given to android.util.Log.
 */
public final class Adjust {
    private static final String TAG = "Adjust";

    /**
     * Only logs here, while the real Adjust.onCreate starts the SDK.
     */
    public static void onCreate(AdjustConfig config) {
        Log.i(TAG, "onCreate " + config.appToken + " " + config.environment);
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }
}
