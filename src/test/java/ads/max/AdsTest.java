/*
 * Exercises the static AdManager entry points together with AdManager2, BannerController,
 * AnalyticsLogger, ReferrerStore and AdConfigInitializer under Robolectric. Logged analytics are
 * read back from ShadowLog under the FirebaseAnalytics tag, so the assertions compare event
 * strings. Static state is shared between tests, so reset clears the singletons first. Tests that
 * need loaded ads call initWithUnits before they touch an activity.
 */
package ads.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // These statics outlive a test, so each test starts with no ad or banner instance,
        // hckValue at 100 and no analytics object, and nothing is logged until analytics is set up
        // again.
        AdManager2.instance = null;
        BannerController.instance = null;
        AdManager.hckValue = 100;
        AnalyticsLogger.firebaseAnalytics = null;
    }

    /** The events the analytics stand-in has written to the log, in order. */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        // Each message is the event name, followed by its Bundle when it carries one, e.g.
        // "ad_intshow Bundle[{itemval=menu}]".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(FirebaseAnalytics.TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    static Activity startedActivity() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Reports the activity to AdManager as resumed; AdManager2.showInterstitial returns
        // without showing anything while no activity is attached.
        AdManager.onActivityResume(activity);
        return activity;
    }

    static void initWithUnits() {
        // Queue types: 3 lands in the interstitial list and 2 in the banner list, as the tests
        // below check; the unit queued with 7 shows up in neither.
        AdManager.addToQueue(3, "int-1");
        AdManager.addToQueue(2, "banner-1");
        AdManager.addToQueue(1, "native-1");
        AdManager.addToQueue(7, "ignored");
        AdManager.init(RuntimeEnvironment.getApplication());
        // Runs the work posted to the main looper, so initialization and the loads are finished
        // before a test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initBringsUpAdsAndShowsAnInterstitialOnTheAttachedActivity() {
        assertFalse(AdManager.canShowAd(true));
        initWithUnits();
        assertTrue(AdManager2.getInstance().isAdsEnabled());
        assertEquals(List.of("int-1"), AdManager2.getInstance().interstitialIds);
        assertTrue(AdManager.canShowAd(true));

        Activity activity = startedActivity();
        AdManager.showInterstitialAd(activity, "menu");
        // The interstitial appears as an AlertDialog whose message names the unit, and the show is
        // logged with the placement as itemval.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Ad: int-1", shadowOf(dialog).getMessage().toString());
        assertTrue(events().contains("ad_intshow Bundle[{itemval=menu}]"));
        // the next ad is loaded for the unit at once
        assertTrue(AdManager.canShowAd(true));
    }

    @Test
    public void withNoInterstitialReadyTheMissIsLoggedTwice() {
        // Needed because reset left analytics off and nothing else in this test turns it on.
        AnalyticsLogger.init(app);
        Activity activity = startedActivity();
        // Nothing is queued or loaded, so no dialog appears; the miss is logged first on its own,
        // then with the placement appended.
        AdManager.showInterstitialAd(activity, "about");
        assertNull(ShadowDialog.getLatestDialog());
        List<String> events = events();
        assertEquals(List.of("ad_nointad", "ad_nointadabout"), events.subList(events.size() - 2, events.size()));
    }

    @Test
    public void showAdRandomlySkipsWhenTheDrawIsAboveHckValue() {
        initWithUnits();
        Activity activity = startedActivity();
        // With -1 every draw is above the threshold, so the ad is skipped and "ad_skiphint" is
        // logged; at 100 the test expects a show.
        AdManager.hckValue = -1;
        AdManager.showAdRandomly(activity, "areaslt");
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(events().contains("ad_skiphint"));

        AdManager.hckValue = 100;
        AdManager.showAdRandomly(activity, "areaslt");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showBannerAdFillsTheContainerAndIgnoresANullOne() {
        initWithUnits();
        Activity activity = startedActivity();
        FrameLayout container = new FrameLayout(activity);
        // The banner unit's view is a TextView whose text names the unit.
        AdManager.showBannerAd("main", activity, container);
        assertEquals("Ad: banner-1", ((TextView) container.getChildAt(0)).getText().toString());

        // A null container is ignored as a whole: the controller keeps the earlier activity and
        // container and does not take the new activity.
        AdManager.showBannerAd("main", startedActivity(), null);
        assertSame(activity, BannerController.getInstance().activity);
        assertSame(container, BannerController.getInstance().bannerContainer);
    }

    @Test
    public void parseReferrerStoresTheTypeOfEachBranch() {
        AdManager.appContext = app;
        // Each pair is a referrer and the type it must store, and only type 2 also marks the
        // install organic: e.g. "utm_medium=organic" gives 2 and organic, while "utm_source=fb"
        // gives 3 and not organic.
        Object[][] cases = {{"x=adsplayload", 1}, {"utm_medium=organic", 2}, {"google-play", 2},
                {"com.android.chrome", 2}, {"utm_source=fb", 3}, {"youtubeads", 4}, {"af_tranid=9", 5}, {"other", 0}};
        for (Object[] c : cases) {
            // Cleared before every case, so the organic flag checked below comes only from this
            // referrer.
            ReferrerStore.setInstallOrganic(app, false);
            AdManager.parseReferrer((String) c[0]);
            assertEquals(c[0].toString(), c[1], ReferrerStore.getReferrerType(app));
            assertEquals(c[0].toString(), (int) c[1] == 2, ReferrerStore.isInstallOrganic(app));
        }
    }

    @Test
    public void anEmptyReferrerStoresNothingAndInitAsksAgain() {
        AdManager.appContext = app;
        AdManager.parseReferrer(null);
        AdManager.parseReferrer("");
        assertEquals(-1, ReferrerStore.getReferrerType(app));

        int before = events().size();
        // With no type stored, init asks for the install referrer again and logs that it did.
        AdManager.init(app);
        List<String> events = events().subList(before, events().size());
        assertTrue(events.contains("ad_getinstall"));
        // without the Play Store's referrer service, the library's own answer is what is logged
        assertTrue(events.stream().anyMatch(event -> event.startsWith("ad_getinstall_back_")));
    }

    @Test
    public void remoteConfigValuesReachAdManagerAndTheNetlistTheCallback() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Message> messages = new ArrayList<>();
        // firstValue and mskValue are not set here, so their asserted 3 and 1500 do not come from
        // the server values; netlist goes to the callback.
        FirebaseRemoteConfig.setServerValues(Map.of("appval", "5", "hckval", "40", "mskisorg", "1", "netlist", "a-b"));
        // Copies each message so that its what and obj can still be read after the callback
        // returns.
        AdConfigInitializer.initRemoteConfig(activity, msg -> messages.add(Message.obtain(msg)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, AdManager.appValue);
        assertEquals(40, AdManager.hckValue);
        assertEquals(3, AdManager.firstValue);
        assertEquals(1500, AdManager.mskValue);
        assertTrue(AdManager.mskOrganic);
        assertEquals(1, messages.size());
        assertEquals(1, messages.get(0).what);
        assertEquals("a-b", messages.get(0).obj);

        // The second run sets only mskisorg, so appValue ends at 3 and does not keep the earlier
        // 5; with no netlist the callback is not called again.
        FirebaseRemoteConfig.setServerValues(Map.of("mskisorg", "2"));
        AdConfigInitializer.initRemoteConfig(activity, msg -> messages.add(Message.obtain(msg)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdManager.mskOrganic);
        assertEquals(3, AdManager.appValue);
        assertEquals(1, messages.size());
    }

    @Test
    public void isPlayInstallerTrustsOnlyThePlayStore() {
        AnalyticsLogger.init(app);
        AdManager.installedFromStore = false;
        assertFalse(AdManager.isPlayInstaller(app));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.other.store");
        assertFalse(AdManager.isPlayInstaller(app));
        // An installer other than the Play Store is logged as an error event that carries its
        // package name.
        assertTrue(events().contains("err_installname Bundle[{itemval=com.other.store}]"));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        assertTrue(AdManager.isPlayInstaller(app));
    }

    @Test
    public void analyticsLoggerPrefixesEventsOnlyAfterInit() {
        // Before init the event is dropped, so it never reaches the log.
        AnalyticsLogger.logAppEvent("early");
        assertFalse(events().contains("app_early"));
        AnalyticsLogger.init(app);
        int before = events().size();
        AnalyticsLogger.logAdEvent("a");
        AnalyticsLogger.logAppEvent("b");
        AnalyticsLogger.logErrorEvent("c", "");
        AnalyticsLogger.logAdItemEvent("d", "v");
        AnalyticsLogger.logPlainEvent("e");
        // The prefix depends on the method: ad_, app_ or err_, and none for logPlainEvent; an item
        // event adds its value as itemval.
        assertEquals(List.of("ad_a", "app_b", "err_c", "ad_d Bundle[{itemval=v}]", "e"),
                events().subList(before, events().size()));
    }
}
