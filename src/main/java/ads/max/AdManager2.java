/*
 * Keeps the shared ad state: the unit ids queued for each format, the ad loaded for each id, the
 * placement names sent to analytics and the activity in front. initialize loads every queued id
 * once. showBanner and readyInterstitial then look ids up in loadedAds, in list order, so an id
 * queued after initialize has no entry and counts as not ready. An interstitial also needs an
 * attached activity, which the attach and pause hooks keep current.
 */
package ads.max;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import adnetwork.AdNetwork;

/**
 * Holds the queued ad units and the ads loaded for them, and shows them on the attached activity.
 */
public class AdManager2 {
    /**
     * Public so tests can set it back to null; a new instance is the only way to run initialize
     * again.
     */
    public static AdManager2 instance;

    public ArrayList<String> interstitialIds = new ArrayList<>();
    public ArrayList<String> bannerIds = new ArrayList<>();
    public ArrayList<String> nativeIds = new ArrayList<>();
    public boolean initStarted = false;
    public String interstitialPlacement = "";
    public String nativePlacement = "";
    public Activity activity;
    public Map<String, AdNetwork.Ad> loadedAds = new LinkedHashMap<>();

    public static synchronized AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    /**
     * Skipped while a start is under way; otherwise brings the ad SDK up and loads an ad for each
     * queued unit.
     */
    public void initialize() {
        // initStarted is never cleared in this class, so every call after the first returns here
        // at once.
        if (initStarted) {
            return;
        }
        initStarted = true;
        AdNetwork.initialize(AdManager.getAppContext());
        // Loads go in the order interstitial, banner, native; an id queued in two lists is loaded
        // twice and keeps the later result.
        ArrayList<String> units = new ArrayList<>(interstitialIds);
        units.addAll(bannerIds);
        units.addAll(nativeIds);
        for (String unit : units) {
            loadedAds.put(unit, AdNetwork.load(unit));
        }
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void reattachActivity(Activity activity) {
        this.activity = activity;
    }

    public void onHostPause(Activity activity) {
        // Only the attached activity can clear the field, so a late pause from a replaced screen
        // leaves the new one attached.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public boolean isAdsEnabled() {
        return AdNetwork.isInitialized();
    }

    public void showBanner(Activity activity, FrameLayout container) {
        for (String unit : bannerIds) {
            AdNetwork.Ad ad = loadedAds.get(unit);
            if (ad != null) {
                // The first banner id with a loaded ad wins; the container is emptied first so
                // that it holds only that banner.
                container.removeAllViews();
                container.addView(ad.bannerView(activity));
                AnalyticsLogger.logAdItemEvent("bannershow", nativePlacement);
                return;
            }
        }
    }

    private AdNetwork.Ad readyInterstitial() {
        for (String unit : interstitialIds) {
            AdNetwork.Ad ad = loadedAds.get(unit);
            if (ad != null && !ad.shown) {
                return ad;
            }
        }
        return null;
    }

    public boolean isInterstitialReady() {
        return readyInterstitial() != null;
    }

    public void showInterstitial() {
        AdNetwork.Ad ad = readyInterstitial();
        if (ad == null || activity == null) {
            return;
        }
        ad.showInterstitial(activity);
        AnalyticsLogger.logAdItemEvent("intshow", interstitialPlacement);
        // Replacing the shown ad with a fresh load at once keeps the unit ready for the next call.
        loadedAds.put(ad.unitId, AdNetwork.load(ad.unitId));
    }
}
