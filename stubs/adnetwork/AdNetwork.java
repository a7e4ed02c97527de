package adnetwork;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad network's SDK, which is not served here: initializing marks the SDK ready, a
 * load always fills, an interstitial shows as a plain dialog naming its unit, and a banner is a
 * plain view naming its unit.
 */
public final class AdNetwork {
    private static final String TAG = "AdNetwork";
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
        Log.i(TAG, "initialized");
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Ad load(String unitId) {
        Log.i(TAG, "loaded " + unitId);
        return new Ad(unitId);
    }

    public static final class Ad {
        public final String unitId;
        public boolean shown;

        Ad(String unitId) {
            this.unitId = unitId;
        }

        public AlertDialog showInterstitial(Activity activity) {
            shown = true;
            return new AlertDialog.Builder(activity).setMessage("Ad: " + unitId)
                    .setPositiveButton("Close", null).show();
        }

        public View bannerView(Context context) {
            TextView view = new TextView(context);
            view.setText("Ad: " + unitId);
            return view;
        }
    }
}
