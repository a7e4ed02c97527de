/*
 * Wraps one static FirebaseAnalytics instance. It sends events with an "ad_", "app_" or "err_"
 * prefix, or unchanged through logEvent and logPlainEvent. Each method returns silently until init
 * has set the instance, so events logged before init are dropped. The item and error methods
 * attach a non-empty value under "itemval".
 */
package ads.max;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {
    public static FirebaseAnalytics firebaseAnalytics = null;

    public static void logAdEvent(String eventName) {
        if (firebaseAnalytics == null) {
            return;
        }

        Bundle bundle = new Bundle();
        // For example, logAdEvent("sdk_init") sends "ad_sdk_init" with an empty bundle.
        firebaseAnalytics.logEvent("ad_" + eventName, bundle);
    }

    public static void logAdItemEvent(String eventName, String val) {
        if (firebaseAnalytics == null) {
            return;
        }

        Bundle bundle = new Bundle();
        // A null or empty value sends the event with no parameters at all, not with an empty
        // string.
        if (val != null && val.length() > 0) {
            bundle.putString("itemval", val);
        }
        firebaseAnalytics.logEvent("ad_" + eventName, bundle);
    }

    public static void logAppEvent(String eventName) {
        if (firebaseAnalytics == null) {
            return;
        }

        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("app_" + eventName, bundle);
    }

    public static void logErrorEvent(String eventName, String val) {
        if (firebaseAnalytics == null) {
            return;
        }

        Bundle bundle = new Bundle();
        if (val != null && val.length() > 0) {
            bundle.putString("itemval", val);
        }
        // For example, logErrorEvent("sdk_err_8", ex.toString()) sends "err_sdk_err_8" carrying
        // the exception text.
        firebaseAnalytics.logEvent("err_" + eventName, bundle);
    }

    public static void logEvent(String eventName, Bundle bundle) {
        if (firebaseAnalytics == null) {
            return;
        }
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    public static void logPlainEvent(String eventName) {
        if (firebaseAnalytics == null) {
            return;
        }

        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    public static void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }
}
