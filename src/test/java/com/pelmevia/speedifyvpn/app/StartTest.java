/*
 * Drives the app's start. MyApplication.onCreate queues ad units only for Play Store installs, and
 * SplashActivity either shows the consent overlay or moves on to MainActivity, depending on the
 * stored consent, the install type and whether an interstitial is ready. Time is virtual, so
 * idleFor moves the main looper to exactly each deadline. setUp clears the ad singleton, the
 * organic flag and the remote config values, so each test starts from defaults.
 */
package com.pelmevia.speedifyvpn.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelmevia.speedifyvpn.R;
import com.pelmevia.speedifyvpn.module.main.activity.MainActivity;
import com.pelmevia.speedifyvpn.module.main.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import ads.max.AdManager;
import ads.max.AdManager2;
import ads.max.AnalyticsLogger;
import app.util.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AdManager2.instance = null;
        AdManager.installedOrganic = false;
        // An empty map means no server values, so remote config yields only its defaults.
        FirebaseRemoteConfig.setServerValues(Map.of());
    }

    /** An interstitial is loaded and ready to show. */
    static void adReady() {
        // Type 3 queues an interstitial, and initialize then loads it so that readyInterstitial
        // finds it.
        AdManager.addToQueue(3, "int-1");
        AdManager2.getInstance().initialize();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private SplashActivity splash(boolean consentGiven) {
        // commit writes synchronously, so the consent flag is in place before the splash is built.
        app.getSharedPreferences(app.getString(R.string.app_name), 0).edit().putBoolean("setprotocol", consentGiven).commit();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static boolean started(Activity from, Class<?> next) {
        // getNextStartedActivity removes the intent it returns, so each launch can be checked only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null && intent.getComponent().getClassName().equals(next.getName());
    }

    @Test
    public void theApplicationSetsUpPrefsAndAdsAndQueuesUnitsOnlyForPlayInstalls() {
        // Robolectric created MyApplication before the test ran, and that already set up
        // analytics.
        assertNotNull(AnalyticsLogger.firebaseAnalytics);
        // Cleared so that the next onCreate has to set SharedPrefs up again, on its "share_date"
        // file.
        SharedPrefs.instance = null;
        app.onCreate();
        SharedPrefs.put("k", 1);
        assertEquals(1, app.getSharedPreferences("share_date", 0).getInt("k", 0));
        // With no installer set, no unit is queued.
        assertTrue(AdManager2.getInstance().interstitialIds.isEmpty());

        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        app.onCreate();
        AdManager2 ads = AdManager2.getInstance();
        // Ids 1 and 2 go to interstitials, 3 and 4 to natives, and 5 and 6 to banners.
        assertEquals(List.of("AD_UNIT_ID_1", "AD_UNIT_ID_2"), ads.interstitialIds);
        assertEquals(List.of("AD_UNIT_ID_3", "AD_UNIT_ID_4"), ads.nativeIds);
        assertEquals(List.of("AD_UNIT_ID_5", "AD_UNIT_ID_6"), ads.bannerIds);
    }

    @Test
    public void aFirstLaunchShowsTheConsentOverlayOnceTheLoopRunsOut() {
        SplashActivity splash = splash(false);
        // The overlay stays hidden until exactly 3 × 3500 ms: 100 ms earlier it is still gone.
        idleFor(3 * 3500 - 100);
        assertEquals(View.GONE, splash.findViewById(R.id.wlbg).getVisibility());
        idleFor(100);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.wlbg).getVisibility());

        splash.findViewById(R.id.tv_accept).performClick();
        assertTrue(app.getSharedPreferences(app.getString(R.string.app_name), 0).getBoolean("setprotocol", false));
        assertTrue(started(splash, MainActivity.class));
        assertTrue(splash.isFinishing());

        SplashActivity cancelled = splash(false);
        cancelled.findViewById(R.id.iv_cancel).performClick();
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void theStoreLinkOpensThePlayStoreWhenItResolves() {
        SplashActivity splash = splash(false);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()))
                .setPackage("com.android.vending");
        splash.findViewById(R.id.tv_web).performClick();
        // Nothing handles the store intent yet, so the click starts no activity.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = "com.android.vending";
        resolve.activityInfo.name = "Store";
        // Once an activity resolves that exact intent, the click sends the market URI, limited to
        // the store package.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, resolve);
        splash.findViewById(R.id.tv_web).performClick();
        Intent sent = shadowOf(splash).getNextStartedActivity();
        assertEquals(store.getData(), sent.getData());
        assertEquals("com.android.vending", sent.getPackage());
    }

    @Test
    public void withConsentOrganicInstallsGoStraightToMainAndOthersWithAnAd() {
        AdManager.installedOrganic = true;
        SplashActivity organic = splash(true);
        idleFor(3 * 3500);
        assertTrue(started(organic, MainActivity.class));
        // The interstitial placement tells the two paths apart: organic installs never set
        // "wlbacknew", others do even with no unit loaded.
        assertNotEquals("wlbacknew", AdManager2.getInstance().interstitialPlacement);

        AdManager.installedOrganic = false;
        SplashActivity other = splash(true);
        idleFor(3 * 3500);
        assertTrue(started(other, MainActivity.class));
        assertEquals("wlbacknew", AdManager2.getInstance().interstitialPlacement);
    }

    @Test
    public void withAnAdReadyTheSplashDecidesAfterOneSecond() {
        adReady();
        SplashActivity splash = splash(true);
        // Nothing has started yet: with an ad ready the decision waits one second, not the full 3
        // × 3500 ms.
        assertFalse(started(splash, MainActivity.class));
        idleFor(1000);
        assertTrue(started(splash, MainActivity.class));
    }

    @Test
    public void theNetlistFromRemoteConfigReachesTheServerList() {
        // The addresses in netlist are separated by "-".
        FirebaseRemoteConfig.setServerValues(Map.of("netlist", "127.0.0.5-127.0.0.6"));
        splash(false);
        // Runs the remote config fetch that the splash started, which passes netlist on to the
        // server list.
        shadowOf(Looper.getMainLooper()).idle();
        // Built but not created: pickServerIp needs no lifecycle, only the list already delivered.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        for (int i = 0; i < 20; i++) {
            // Repeating the call checks that every pick, not just one, stays inside the delivered
            // list.
            assertTrue(main.pickServerIp().matches("127\\.0\\.0\\.[56]"));
        }
    }
}
