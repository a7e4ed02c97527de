/*
 * Robolectric tests that drive MainActivity through its connect button, drawer, area picker and
 * protocol labels, and check what it shows and starts. setUp resets the static state the tests
 * share: the SharedPrefs singleton, the organic flag, the server IPs and the VPN status. It also
 * creates one OpenVPNService and arranges that binding to it returns that instance's binder. Tests
 * start an activity through startMain or connected, which store the controller that tearDown later
 * winds down. Robolectric only records requested activities and services, so launchRequestedVpn
 * plays the host by creating LaunchVPN from the recorded intent and handing the start intent to
 * the service. Main-thread work posted by the code runs only when a helper idles the looper.
 */
package com.pelmevia.speedifyvpn.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.pelmevia.speedifyvpn.R;
import com.pelmevia.speedifyvpn.app.TestActivity;
import com.pelmevia.speedifyvpn.module.main.dialog.AboutUsPopup;
import com.pelmevia.speedifyvpn.module.main.dialog.AppsPopup;
import com.pelmevia.speedifyvpn.module.main.dialog.AreaPopup;
import com.pelmevia.speedifyvpn.module.main.dialog.ConnectInfoPopup;
import com.pelmevia.speedifyvpn.module.main.dialog.RateUsPopup;
import com.pelmevia.speedifyvpn.module.main.dialog.WebPopup;

import net.sfdev.oplib.LaunchVPN;
import net.sfdev.oplib.VpnProfile;
import net.sfdev.oplib.core.ConnectionStatus;
import net.sfdev.oplib.core.OpenVPNService;
import net.sfdev.oplib.core.ProfileManager;
import net.sfdev.oplib.core.VpnStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import ads.max.AdManager;
import ads.max.AdManager2;
import app.ui.adapter.AdaptersTest;
import app.util.IntervalTimer;
import app.util.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The single service instance for a test: a bind returns its binder, startRequestedService
     * hands it the start intent, and tearDown destroys it.
     */
    private OpenVPNService service;
    /**
     * Set by startMain or by a test that builds its own activity; every test must set it, because
     * tearDown calls it without a null check.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() {
        // Static state lives on between tests, so the singleton is cleared before init builds it
        // again for this test.
        SharedPrefs.instance = null;
        SharedPrefs.init(app, "share_date");
        // Reset each time because one test sets it to true, and pickServerIp then ignores the
        // server lists.
        AdManager.installedOrganic = false;
        // One known IP, so the profile saved by a connect tap has a predictable server name.
        MainActivity.companion.setServerIps(new String[]{"127.0.0.1"});
        // The VPN status is static, so a test that connected would otherwise leave the next one
        // starting as connected instead of "Not Connected".
        VpnStatus.updateStateString("NOPROCESS", "", ConnectionStatus.LEVEL_NOTCONNECTED);
        // the host's part: binding OpenVPNService hands over the running service's binder
        service = Robolectric.buildService(OpenVPNService.class).create().get();
        // Only a bind whose intent matches this one gets the service's binder, so it carries the
        // same component and START_SERVICE action as the client's bind.
        Intent bind = new Intent(app, OpenVPNService.class).setAction(OpenVPNService.START_SERVICE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, OpenVPNService.class), service.onBind(bind));
    }

    @After
    public void tearDown() {
        // Runs pause, stop and destroy in lifecycle order from the resumed state that setup()
        // leaves. The shared service is destroyed only after the activity is gone.
        controller.pause().stop().destroy();
        // Destroyed by hand because the service controller from setUp was not kept.
        service.onDestroy();
    }

    private MainActivity startMain() {
        // setup() takes the activity through create, start, resume and visible. The idle that
        // follows runs what it posted on the way, before any assertion.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controller = main;
        idle();
        return main.get();
    }

    private static void idle() {
        // Runs every task on the paused main looper that is due now; delayed tasks wait until a
        // test calls idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The host's part: the activity and the service that the code asked for are started. */
    private void launchRequestedVpn(Activity from) {
        // Robolectric records startActivity instead of launching, so the intent that the connect
        // tap asked for is taken from that record.
        Intent launch = shadowOf(from).getNextStartedActivity();
        assertEquals(LaunchVPN.class.getName(), launch.getComponent().getClassName());
        // LaunchVPN is only created, not resumed. The service lookup that follows relies on create
        // having already requested the service start.
        Robolectric.buildActivity(LaunchVPN.class, launch).create();
        startRequestedService();
        idle();
    }

    private void startRequestedService() {
        Intent start;
        // Started-service intents without LaunchVPN.EXTRA_KEY are discarded until the one from the
        // launch appears.
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!start.hasExtra(LaunchVPN.EXTRA_KEY));
        // Delivered by hand with flags 0 and start id 1, because Robolectric does not run
        // startService itself.
        service.onStartCommand(start, 0, 1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static BasePopupView topPopup(Activity activity) {
        // The last child of the content view is the most recently attached view. This is the top
        // popup, or null when the last child is not a popup, for example when only the activity's
        // own layout is there.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View top = content.getChildAt(content.getChildCount() - 1);
        return top instanceof BasePopupView ? (BasePopupView) top : null;
    }

    /**
     * Taps connect, completes the launch and then advances 500 ms of looper time. After that the
     * connect test expects a ConnectInfoPopup on top, and callers dismiss it before going on.
     */
    private MainActivity connected() {
        MainActivity main = startMain();
        click(main, R.id.ll_connect);
        launchRequestedVpn(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return main;
    }

    @Test
    public void connectSavesTheProfileStartsTheServiceAndShowsTheInfoPopup() {
        MainActivity main = startMain();
        assertEquals("Not Connected", text(main, R.id.tv_connect_status));
        click(main, R.id.ll_connect);

        // The profile is read before any launch, so these values come from the connect tap itself:
        // it is saved under Build.MODEL with the IP from setUp.
        VpnProfile profile = ProfileManager.getInstance(app).getProfileByName(Build.MODEL);
        assertEquals("127.0.0.1", profile.mServerName);
        assertEquals("36888", profile.mServerPort);
        assertTrue(profile.mAllowedAppsVpnAreDisallowed);
        assertTrue(profile.mAllowedAppsVpn.contains(app.getPackageName()));

        launchRequestedVpn(main);
        // Both texts change during the idle inside launchRequestedVpn; the popup needs the further
        // 500 ms below.
        assertEquals("Conneced", text(main, R.id.tv_connect_status));
        assertEquals("Conneced", text(main, R.id.tv_tips));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(topPopup(main) instanceof ConnectInfoPopup);
    }

    @Test
    public void aConnectThatCannotLaunchShowsTheFailureAndALaterConnectionShowsNoPopup() {
        MainActivity main = startMain();
        // With checkActivities(true), startActivity throws when nothing resolves. Removing
        // LaunchVPN makes the connect tap's launch fail, and the tap must answer by showing the
        // failure part of ConnectInfoPopup.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, LaunchVPN.class));
        click(main, R.id.ll_connect);
        ConnectInfoPopup popup = (ConnectInfoPopup) topPopup(main);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.ll_failed).getVisibility());
        popup.dismiss();

        // Sets the static status straight to connected, without any tap or launch.
        VpnStatus.updateStateString("CONNECTED", "", ConnectionStatus.LEVEL_CONNECTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Conneced", text(main, R.id.tv_connect_status));
        // A connection that no successful tap started brings up no popup.
        assertNull(topPopup(main));
    }

    @Test
    public void disconnectAsksFirstAndStopsTheServiceOnOk() {
        MainActivity main = connected();
        // The info popup left by connected() is dismissed, so the confirm dialog becomes the top
        // view.
        topPopup(main).dismiss();
        VpnProfile profile = ProfileManager.getInstance(app).getProfileByName(Build.MODEL);

        // A tap while connected asks first with a ConfirmPopupView, and cancel leaves the
        // connection up.
        click(main, R.id.ll_connect);
        ((ConfirmPopupView) topPopup(main)).cancelView.performClick();
        idle();
        assertEquals("Conneced", text(main, R.id.tv_connect_status));

        // OK disconnects. The profile found by name afterwards must not be the object saved at
        // connect time.
        click(main, R.id.ll_connect);
        ((ConfirmPopupView) topPopup(main)).confirmView.performClick();
        idle();
        assertEquals("Not Connected", text(main, R.id.tv_connect_status));
        assertNotSame(profile, ProfileManager.getInstance(app).getProfileByName(Build.MODEL));
    }

    @Test
    public void theAdsShowOnTheMainScreenOnlyWhileItIsResumed() {
        MainActivity main = startMain();
        // AdManager2 holds the activity only while it is resumed: pause clears it, and resume sets
        // this instance again.
        controller.pause();
        assertNull(AdManager2.getInstance().activity);
        controller.resume();
        assertSame(main, AdManager2.getInstance().activity);
    }

    @Test
    public void theServerListIsReplacedOnlyByEntriesAndOrganicInstallsUseTheDefault() {
        // An empty host list does not replace the servers, so the IP set in setUp is still the one
        // picked.
        MainActivity.companion.setHostList(new String[0]);
        MainActivity main = startMain();
        assertEquals("127.0.0.1", main.pickServerIp());
        // With two entries, each of twenty picks must be one of them.
        MainActivity.companion.setHostList(new String[]{"127.0.0.2", "127.0.0.3"});
        for (int i = 0; i < 20; i++) {
            assertTrue(main.pickServerIp().matches("127\\.0\\.0\\.[23]"));
        }
        // Organic installs ignore both lists and always get the fixed address.
        AdManager.installedOrganic = true;
        assertEquals("203.0.113.10", main.pickServerIp());
    }

    @Test
    public void choosingAnotherAreaSwitchesTheMainScreen() throws Exception {
        MainActivity main = startMain();
        // With no area saved, America is shown; it is the first and marked entry of AreaPopup's
        // list.
        assertEquals("America", text(main, R.id.tv_node_name));
        click(main, R.id.rl_area);
        AreaPopup popup = (AreaPopup) topPopup(main);
        // The adapter's item listener is called directly with position 3, which the assertions
        // below show to be Germany.
        popup.areaAdapter.getOnItemClickListener().onItemClick(popup.areaAdapter, main.getWindow().getDecorView(), 3);
        idle();
        // Picking a new area shows a loading popup, and delayed work removes it within 1000 ms of
        // looper time.
        assertEquals("switching!", ((LoadingPopupView) topPopup(main)).textView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(topPopup(main));
        assertEquals("Germany", text(main, R.id.tv_node_name));
        assertEquals(R.drawable.germany, AdaptersTest.glideModel(main.findViewById(R.id.iv_node)));

        // A second activity, opened while Germany is already saved: picking position 3 again must
        // show no switching popup.
        MainActivity same = startMain();
        click(same, R.id.rl_area);
        popup = (AreaPopup) topPopup(same);
        popup.areaAdapter.getOnItemClickListener().onItemClick(popup.areaAdapter, same.getWindow().getDecorView(), 3);
        idle();
        assertNull(topPopup(same));
    }

    @Test
    public void aTappedProtocolLabelIsTheOnlyBlueOne() {
        MainActivity main = startMain();
        // After each tap, only the tapped label has the blue colour and all the others have the
        // second colour.
        int[] labels = {R.id.tv_auto, R.id.tv_udp, R.id.tv_tcp, R.id.tv_ikev2};
        for (int tapped : labels) {
            click(main, tapped);
            for (int label : labels) {
                int colour = ((TextView) main.findViewById(label)).getCurrentTextColor();
                assertEquals(label == tapped ? 0xFF3782F5 : 0xFF666666, colour);
            }
        }
    }

    @Test
    public void theDrawerItemsOpenTheirScreens() {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout_root);
        // A one-element array, so the anonymous listener can store the latest drawer state.
        int[] state = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        click(main, R.id.iv_setting);
        // the drawer slides open on the next frames
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]);

        // Each drawer item id is paired with the popup class it must put on top; each popup is
        // dismissed before the next tap.
        Object[][] items = {{R.id.tv_rate_us, RateUsPopup.class}, {R.id.tv_about_us, AboutUsPopup.class},
                {R.id.tv_privacy_policy, WebPopup.class}, {R.id.tv_select_porxy_apps, AppsPopup.class}};
        for (Object[] item : items) {
            click(main, (int) item[0]);
            assertEquals(item[1], topPopup(main).getClass());
            topPopup(main).dismiss();
        }
        // Contact us starts a plain-text ACTION_SEND share of the store listing instead of showing
        // a popup.
        click(main, R.id.tv_contact_us);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.pelmevia.speedifyvpn",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void connectInfoPopupTicksAndShowsSpeedsWhileConnected() throws Exception {
        MainActivity main = connected();
        topPopup(main).dismiss();
        // The saved area is changed after connecting, and the popup must still show Korea, so it
        // reads the area when it opens.
        SharedPrefs.put("area", new com.pelmevia.speedifyvpn.module.main.model.AreaData(R.drawable.korea, "Korea", true));
        // Set 3661 s earlier, that is 1 h 1 min 1 s, in the same pattern the code parses, so the
        // elapsed text reads "01: 01: 0" followed by the seconds.
        main.connectTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 3661_000L));
        click(main, R.id.iv_message);
        ConnectInfoPopup popup = (ConnectInfoPopup) topPopup(main);
        assertEquals("Korea", ((TextView) popup.findViewById(R.id.tv_node)).getText().toString());
        // The elapsed text appears only after real time passes, so the loop sleeps 10 ms and
        // idles, up to 300 times, until the text is non-empty.
        for (int i = 0; i < 300 && popup.<TextView>findViewById(R.id.tv_date).getText().length() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        // Only the prefix is checked, because the seconds may have advanced while polling.
        assertTrue(popup.<TextView>findViewById(R.id.tv_date).getText().toString().startsWith("01: 01: 0"));

        // The first count feeds the down speed and the second the up speed. Both 999 and 1500 read
        // " 1 Kbps", and 2500000 reads " 2 Mbps".
        VpnStatus.updateByteCount(999, 1500, 0, 0);
        idle();
        assertEquals(" 1 Kbps", popup.<TextView>findViewById(R.id.tv_down).getText().toString());
        assertEquals(" 1 Kbps", popup.<TextView>findViewById(R.id.tv_up).getText().toString());
        VpnStatus.updateByteCount(2500000, 999, 0, 0);
        idle();
        assertEquals(" 2 Mbps", popup.<TextView>findViewById(R.id.tv_down).getText().toString());

        // Back must dispose the shared timer. A later byte count then leaves the down speed at its
        // last value, 2 Mbps.
        click(popup, R.id.iv_back);
        assertTrue(IntervalTimer.disposable.isDisposed());
        VpnStatus.updateByteCount(5000, 5000, 0, 0);
        idle();
        assertEquals(" 2 Mbps", popup.<TextView>findViewById(R.id.tv_down).getText().toString());
    }

    /**
     * Overload for clicks inside popups, with the same click-then-idle as the activity version.
     */
    private static void click(View view, int id) {
        view.findViewById(id).performClick();
        idle();
    }

    @Test
    public void connectInfoPopupShowsTheFailureWhenNotConnectedAndLeadsToTheAreas() {
        MainActivity main = startMain();
        click(main, R.id.iv_message);
        ConnectInfoPopup popup = (ConnectInfoPopup) topPopup(main);
        // While not connected, the popup shows only its failure view, and byte counts leave the
        // speed text empty.
        assertEquals(View.GONE, popup.findViewById(R.id.ll_success).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.ll_failed).getVisibility());
        VpnStatus.updateByteCount(5000, 5000, 0, 0);
        idle();
        assertEquals("", popup.<TextView>findViewById(R.id.tv_down).getText().toString());

        // The failure view's button leads on to the area picker.
        click(popup, R.id.tv_btn);
        assertTrue(topPopup(main) instanceof AreaPopup);
    }

    @Test
    public void testActivityLaunchesTheTemplateAndFollowsTheState() {
        // TestActivity is not started through startMain, so controller is assigned here for
        // tearDown.
        ActivityController<TestActivity> test = Robolectric.buildActivity(TestActivity.class).setup();
        controller = test;
        TestActivity activity = test.get();
        idle();
        assertEquals("未连接", text(activity, R.id.test_txt1));
        click(activity, R.id.test_btn1);
        // The test button's profile uses the fixed address, not the IP set in setUp.
        assertEquals("203.0.113.10", activity.vpnProfile.mServerName);
        Intent launch = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(LaunchVPN.class, launch).create();
        startRequestedService();
        // The connecting text is already set when the service starts, before any idle; the success
        // text appears only after the idle, so these assertions must stay in this order.
        assertEquals("连接中", text(activity, R.id.test_txt1));
        idle();
        assertEquals("连接成功", text(activity, R.id.test_txt1));

        // The first count, 1500, shows as a download of 1 Kbps, and the second, 2500000, as an
        // upload of 2 Mbps.
        VpnStatus.updateByteCount(1500, 2500000, 0, 0);
        idle();
        assertEquals("Download: 1 Kbps    Upload: 2 Mbps", text(activity, R.id.test_txt2));
    }
}
