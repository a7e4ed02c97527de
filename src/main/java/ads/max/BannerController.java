/*
 * Lazily created singleton that keeps the last activity and container passed to showBanner and
 * forwards them to AdManager2 while ads are enabled.
 */
package ads.max;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerController {
    public static BannerController instance;
    public Activity activity;
    public FrameLayout bannerContainer = null;

    public static synchronized BannerController getInstance() {
        if (instance == null) {
            instance = new BannerController();
        }
        return instance;
    }

    public void showBanner(Activity context, FrameLayout container) {
        // A null container returns before the stored activity and container are replaced, so the
        // earlier values remain.
        if (container == null) {
            return;
        }

        activity = context;
        bannerContainer = container;

        if (AdManager2.getInstance().isAdsEnabled()) {
            AdManager2.getInstance().showBanner(activity, bannerContainer);
        }

    }
}
