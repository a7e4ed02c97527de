/*
 * Holds the shared ad state as static fields and routes app events to the AdManager2 and
 * controller singletons. init stores the context, starts analytics and restores the install source
 * from ReferrerStore. If no referrer type was saved, init queries the Play install referrer, and
 * parseReferrer classifies the answer, saves it and queues a fresh ad initialization on the main
 * thread. Remote config fills the numeric fields later. The show calls run their readiness checks
 * on the main thread and post to it when called from another thread.
 */
package ads.max;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.ArrayList;
import java.util.Locale;

public class AdManager {
    /**
     * init sets this, and getAppContext, the referrer client and the preference calls read it, so
     * init must run first.
     */
    public static Context appContext = null;
    public static boolean initialized = false;

    public static boolean installedOrganic = false;
    /**
     * -1 means no referrer type has been stored or parsed yet, and parseReferrer sets a value from
     * 0 to 5.
     */
    public static int referrerType = -1;
    public static InstallReferrerClient referrerClient;
    public static boolean installedFromStore = false;
    public static boolean referrerReady = false;
    /**
     * These starting values apply until AdConfigInitializer overwrites them from remote config.
     */
    public static int appValue = 3;
    public static int firstValue = 3;
    public static int mskValue = 1500;
    public static boolean mskOrganic = false;
    public static int fmkValue = 100;

    /**
     * Percentage gate for showAdRandomly: a roll from 0 to 99 that is above this value skips the
     * ad, so 100 always passes and 0 passes only on a roll of 0.
     */
    public static int hckValue = 100;

    /**
     * Receives the result of startConnection, so referrerClient must already be assigned when this
     * runs.
     */
    public static InstallReferrerStateListener referrerListener = new InstallReferrerStateListener() {
        public void onInstallReferrerSetupFinished(int responseCode) {
            try {
                String resStr = "getinstall_back_" + responseCode;
                AnalyticsLogger.logAdEvent(resStr);

                // Only OK is handled. Other response codes are logged with their number, and the
                // connection is ended either way.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Reads the install referrer over the connection that
                        // startReferrerConnection opened.
                        ReferrerDetails response = referrerClient.getInstallReferrer();

                        if (response != null) {
                            String installRef = response.getInstallReferrer();
                            onReferrerReceived(installRef);
                        }
                        break;
                }
            } catch (Throwable ex) {
                AnalyticsLogger.logErrorEvent("sdk_err_8", ex.toString());
            } finally {
                // try to kill connection when finished, whatever the answer was
                referrerClient.endConnection();
            }
        }

        // This is left empty, so a dropped connection is not retried. referrerType then stays -1
        // in storage, and the next init queries the referrer again.
        public void onInstallReferrerServiceDisconnected() {
        }
    };

    public static void onReferrerReceived(String refStr) {
        parseReferrer(refStr);
    }

    /**
     * Posting to the main looper runs AdManager2.initialize on the UI thread whatever the calling
     * thread is, and only after the current main-thread work finishes.
     */
    public static void refreshAdsOnMainThread() {
        android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().initialize();
            }
        });
    }

    /**
     * Empties all three id lists that addToQueue fills.
     */
    public static void clearAdQueues() {
        AdManager2.getInstance().interstitialIds.clear();
        AdManager2.getInstance().bannerIds.clear();
        AdManager2.getInstance().nativeIds.clear();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns the default locale's region code, which can be empty for a language-only locale.
     * "default" is kept only if reading the locale throws.
     */
    public static String getCountry2() {
        String country = "default";

        try {
            Locale loc = Locale.getDefault();
            country = loc.getCountry();
        } catch (Throwable ex) {
            AnalyticsLogger.logErrorEvent("sdk_err_2", ex.toString());
        }
        return country;
    }

    /**
     * A true installedFromStore returns true at once. Otherwise only an installer named exactly
     * com.android.vending counts, and any other non-null installer name is logged.
     */
    public static boolean isPlayInstaller(Context context) {
        if (installedFromStore) return true;

        try {
            String installerPlayID = "com.android.vending";

            String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            if (installerPackageName != null && installerPackageName.equals(installerPlayID)) {
                return true;
            } else {
                if (installerPackageName != null) {
                    AnalyticsLogger.logErrorEvent("installname", installerPackageName);
                }
            }
        } catch (Throwable ex) {
            AnalyticsLogger.logErrorEvent("sdk_err_6", ex.toString());
        }
        return false;
    }

    /**
     * Builds the client from the stored application context, so init must have set appContext. The
     * result arrives later on referrerListener.
     */
    public static void startReferrerConnection() {
        try {
            referrerClient = InstallReferrerClient.newBuilder(getAppContext()).build();
            referrerClient.startConnection(referrerListener);
        } catch (Throwable ex) {
            AnalyticsLogger.logErrorEvent("sdk_err_7", ex.toString());
        }
    }

    public static boolean isInstalledFromStore() { return installedFromStore; }

    /**
     * The two try blocks are separate so that a failure while reading stored referrer data still
     * lets onSdkReady run.
     */
    public static void init(final Context context) {
        appContext = context;

        try {
            AnalyticsLogger.init(appContext);
            installedOrganic = ReferrerStore.isInstallOrganic(appContext);
            referrerType = ReferrerStore.getReferrerType(appContext);

            // The referrer service is queried only when no type has ever been stored, and a stored
            // type marks the referrer ready at once.
            if (referrerType < 0) {
                AnalyticsLogger.logAdEvent("getinstall");
                startReferrerConnection();
            } else {
                referrerReady = true;
            }
        } catch (Throwable ex) {
            AnalyticsLogger.logErrorEvent("sdk_err_0", ex.toString());
        }

        try {
            AnalyticsLogger.logAdEvent("sdk_init");

            onSdkReady();
        } catch (Throwable ex) {
            AnalyticsLogger.logErrorEvent("sdk_err_1", ex.toString());
        }
    }

    /**
     * Clears AdManager2.initStarted before the posted initialize runs, so that call starts from a
     * cleared flag.
     */
    public static void onSdkReady() {
        AdManager2.getInstance().initStarted = false;
        refreshAdsOnMainThread();
    }

    /**
     * checkLoad is passed on, but InterstitialManager.isAdReady does not read it, so the result is
     * AdManager2's interstitial readiness alone.
     */
    public static boolean canShowAd(boolean checkLoad) {
        return InterstitialManager.getInstance().isAdReady(checkLoad);
    }

    public static boolean isMainThread() {
        return android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
    }

    public static void onActivityStart(Activity activity) {
        AdManager2.getInstance().attachActivity(activity);
    }

    public static void onActivityResume(Activity activity) {
        AdManager2.getInstance().reattachActivity(activity);
    }

    public static void onActivityStop(Activity activity) {
        AdManager2.getInstance().onHostPause(activity);
    }

    /**
     * Any other type returns without adding. Duplicate ids are appended again, because the lists
     * are plain ArrayLists.
     */
    public static void addToQueue(int type, String adId) {
        try {
            ArrayList<String> adList = null;

            // 3: interstitial, 2: banner, 1: native
            if (type == 3) {
                adList = AdManager2.getInstance().interstitialIds;
            }   else if (type == 2) {
                adList = AdManager2.getInstance().bannerIds;
            }  else if (type == 1) {
                adList = AdManager2.getInstance().nativeIds;
           } else {
                return;
            }

            adList.add(adId);
        } catch (Throwable ex) {
            AnalyticsLogger.logErrorEvent("sdk_err_4", ex.toString());
        }
    }

    /**
     * Matches substrings in a fixed order and keeps the first hit, and a non-empty referrer with
     * no match gets type 0. For example, "utm_source=google-play&utm_medium=organic" contains
     * "organic", so it becomes type 2 and is marked organic. A referrer that contains both
     * "adsplayload" and "organic" is type 1 and is not marked organic.
     */
    public static void parseReferrer(String referrer) {
        try {
            if (referrer == null || referrer.length() <= 0) return;

            int refType = 0;

            if (referrer.contains("adsplayload")) {
                refType = 1;
            }
            else if (referrer.contains("organic")
                    || referrer.contains("google-play")
                    || referrer.contains("com.android.chrome")) {
                // The organic flag is saved only here, and the other types leave the saved flag as
                // it was.
                installedOrganic = true;
                refType = 2;
                ReferrerStore.setInstallOrganic(appContext, true);
            }
            else if (referrer.contains("utm_source")) {
                if (!referrer.contains("google-play")) {
                    refType = 3;
                }
            }
            else if (referrer.contains("youtubeads")) {
                refType = 4;
            }
            else if (referrer.contains("af_tranid")) {
                refType = 5;
            }

            // Once the type is stored, the next init finds a value of 0 or more and skips the
            // referrer query.
            referrerType = refType;
            ReferrerStore.setReferrerType(appContext, refType);
            referrerReady = true;

            // Unlike refreshAdsOnMainThread, this posts initialize without clearing initStarted
            // first.
            android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdManager2.getInstance().initialize();
                }
            });
        } catch (Throwable ex) {
            AnalyticsLogger.logErrorEvent("sdk_err_9", ex.toString());
        }
    }

    /**
     * Records the interstitial placement even when the roll skips the ad. For example, with
     * hckValue 30, rolls 0 to 30 go on (31 in 100) and rolls 31 to 99 log "skiphint".
     */
    public static void showAdRandomly(final Activity activity, final String placement) {
        AdManager2.getInstance().interstitialPlacement = placement;
        // Math.random is in [0, 1), so randNum is an integer from 0 to 99.
        int randNum = (int) (Math.random() * 100);

        if (randNum > hckValue) {
            AnalyticsLogger.logAdEvent("skiphint");
            return;
        }

        // The readiness check and the show run on the main thread. Off it, the same branch is
        // posted to the main looper and runs later.
        if (isMainThread()) {
            if (AdManager.canShowAd(true)){
                AdManager2.getInstance().showInterstitial();
            } else {
                AnalyticsLogger.logAdEvent("nointad");
                // Logs a generic miss and a per-placement miss. For placement "home" these are
                // "nointad" and "nointadhome", each sent with the "ad_" prefix.
                AnalyticsLogger.logAdEvent("nointad" + placement);
            }
        } else {
            android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (AdManager.canShowAd(true)){
                        AdManager2.getInstance().showInterstitial();
                    } else {
                        AnalyticsLogger.logAdEvent("nointad");
                        AnalyticsLogger.logAdEvent("nointad" + placement);
                    }
                }
            });
        }
    }

    /**
     * There is no random gate here. The show goes through InterstitialManager, which records the
     * placement and checks readiness a second time.
     */
    public static void showInterstitialAd(final Activity activity, final String placement) {
        AdManager2.getInstance().interstitialPlacement = placement;

        if (isMainThread()) {
            if (AdManager.canShowAd(true)){
                InterstitialManager.getInstance().showInterstitial(activity, placement);
            } else {
                AnalyticsLogger.logAdEvent("nointad");
                AnalyticsLogger.logAdEvent("nointad" + placement);
            }
        } else {
            android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (AdManager.canShowAd(true)){
                        InterstitialManager.getInstance().showInterstitial(activity, placement);
                    } else {
                        AnalyticsLogger.logAdEvent("nointad");
                        AnalyticsLogger.logAdEvent("nointad" + placement);
                    }
                }
            });
        }
    }

    /**
     * Stores the placement in AdManager2.nativePlacement before handing off to BannerController,
     * which ignores a null container.
     */
    public static void showBannerAd(final String placement, final Activity activity, final FrameLayout container) {
        AdManager2.getInstance().nativePlacement = placement;

        if (isMainThread()) {
            BannerController.getInstance().showBanner(activity, container);
        } else {
            android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BannerController.getInstance().showBanner(activity, container);
                }
            });
        }
    }
}
