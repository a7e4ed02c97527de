/*
 * Lazily created singleton whose readiness check and show call both defer to AdManager2, while it
 * keeps only the last placement name.
 */
package ads.max;

import android.app.Activity;

public class InterstitialManager {
    public static InterstitialManager instance;
    public String placement = "";

    public static synchronized InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    public boolean isAdReady(boolean checkLoad) {
        return AdManager2.getInstance().isInterstitialReady();
    }

    /**
     * Records the placement first, then shows an ad only if AdManager2 reports one ready.
     * Otherwise nothing happens and nothing is logged.
     */
    public void showInterstitial(Activity activity, String placementName) {
        placement = placementName;

        if (AdManager2.getInstance().isInterstitialReady()) {
            AdManager2.getInstance().showInterstitial();
        }
    }
}
