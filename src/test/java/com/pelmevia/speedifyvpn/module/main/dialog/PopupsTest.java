/*
 * Robolectric tests that show each popup of the main module in a plain AppCompatActivity through
 * XPopup, and check what its buttons save, start or close. setUp clears and re-creates the
 * SharedPrefs singleton, because the popups read and write the "area" and "isOk" keys. show idles
 * the main looper so the popup is attached before any assertion, and click idles after each tap so
 * dismissals finish. A popup counts as shown while it has a parent view. startedUri turns the next
 * recorded activity start into its package and data, or null when nothing was started.
 */
package com.pelmevia.speedifyvpn.module.main.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.pelmevia.speedifyvpn.R;
import com.pelmevia.speedifyvpn.module.main.model.AreaData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ads.max.AdManager2;
import app.util.SharedPrefs;
import app.util.UtilsTest;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        SharedPrefs.instance = null;
        SharedPrefs.init(RuntimeEnvironment.getApplication(), "share_date");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private <T extends BasePopupView> T show(T popup) {
        new XPopup.Builder(activity).asCustom(popup).show();
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    private static boolean shown(View popup) {
        return popup.getParent() != null;
    }

    private static void click(View popup, int id) {
        popup.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String startedUri() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getPackage() + " " + intent.getData();
    }

    @Test
    public void areaPopupMarksTheSavedAreaAndSavesTheChosenOne() {
        // With nothing saved, the list has six areas and the first, America, is marked.
        AreaPopup popup = show(new AreaPopup(activity));
        List<AreaData> areas = popup.areaAdapter.getData();
        assertEquals(6, areas.size());
        assertTrue(areas.get(0).getStatus());
        assertEquals("America", areas.get(0).getName());

        RecyclerView list = popup.findViewById(R.id.rcy_area);
        // Clicking row 2 saves France, moves the mark to it and closes the popup.
        list.getChildAt(2).performClick();
        assertEquals("France", ((AreaData) SharedPrefs.get("area", areas.get(0))).getName());
        for (AreaData area : areas) {
            // The area name is the failure message; each status must be true for France and false
            // for every other area.
            assertEquals(area.getName(), area.getName().equals("France"), area.getStatus());
        }
        assertFalse(shown(popup));

        // A new popup reads the saved choice, so row 2 is marked and row 0 no longer is.
        popup = show(new AreaPopup(activity));
        assertTrue(popup.areaAdapter.getData().get(2).getStatus());
        assertFalse(popup.areaAdapter.getData().get(0).getStatus());
        // A back press through the activity's dispatcher also closes it.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(shown(popup));
    }

    @Test
    public void appsPopupKeepsSelectAllInStepWithTheRows() {
        // Two packages are installed on the shadow package manager, and the popup must list
        // exactly these two.
        shadowOf(activity.getPackageManager()).installPackage(UtilsTest.packageInfo("com.example.one", 0));
        shadowOf(activity.getPackageManager()).installPackage(UtilsTest.packageInfo("com.example.two", 0));
        AppsPopup popup = show(new AppsPopup(activity));
        RecyclerView list = popup.findViewById(R.id.rcy_apps);
        CheckBox all = popup.findViewById(R.id.cb_status);
        assertEquals(2, popup.packages.size());
        // Every row starts checked, so select-all starts checked as well.
        assertTrue(all.isChecked());

        CheckBox first = list.getChildAt(0).findViewById(R.id.cb_status);
        assertTrue(first.isChecked());
        // Unchecking one row clears select-all, and checking it again restores select-all because
        // every row is checked once more.
        first.performClick();
        assertFalse(all.isChecked());
        first.performClick();
        assertTrue(all.isChecked());

        // Turning select-all off must uncheck every visible row and the model flags; the idle lets
        // the list rebind its rows before they are read.
        all.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(((CheckBox) list.getChildAt(i).findViewById(R.id.cb_status)).isChecked());
        }
        assertFalse(popup.packages.get(1).isCheck);
    }

    @Test
    public void rateUsPopupOpensTheStoreOnlyForHighRatings() {
        // A rating of 5 opens the store details page through the Play Store package, and a rating
        // of 3 opens nothing; both close the popup.
        RateUsPopup popup = show(new RateUsPopup(activity));
        ((RatingBar) popup.findViewById(R.id.rb_rate)).setRating(5);
        click(popup, R.id.tv_submit);
        assertEquals("com.android.vending market://details?id=" + activity.getPackageName(), startedUri());
        assertFalse(shown(popup));

        popup = show(new RateUsPopup(activity));
        ((RatingBar) popup.findViewById(R.id.rb_rate)).setRating(3);
        click(popup, R.id.tv_submit);
        assertNull(startedUri());
        assertFalse(shown(popup));
    }

    @Test
    public void aboutUsPopupShowsItsTextAndAsksForAnAdOnBack() {
        AboutUsPopup popup = show(new AboutUsPopup(activity));
        // The expected text includes the trailing space.
        assertEquals("Hotspot Proxy VPN ", ((TextView) popup.findViewById(R.id.tv_des)).getText().toString());
        click(popup, R.id.iv_back);
        assertFalse(shown(popup));
        // Closing through back records the "about" placement on AdManager2 for an interstitial.
        assertEquals("about", AdManager2.getInstance().interstitialPlacement);
    }

    @Test
    public void webPopupLoadsItsPage() {
        WebPopup popup = show(new WebPopup(activity));
        // The shadow WebView keeps the last URL passed to loadUrl.
        assertEquals("https://github.com/", shadowOf((WebView) popup.findViewById(R.id.web)).getLastLoadedUrl());
        click(popup, R.id.iv_back);
        assertFalse(shown(popup));
    }

    @Test
    public void enterPopupsStoreConsentOnAccept() {
        // There are two EnterPopup classes: this one from the dialog package, and the one from
        // utils below. In this one, tv_web opens the store page.
        EnterPopup dialogPopup = show(new EnterPopup(activity));
        click(dialogPopup, R.id.tv_web);
        assertEquals("com.android.vending market://details?id=" + activity.getPackageName(), startedUri());
        click(dialogPopup, R.id.tv_accept);
        assertEquals(Boolean.TRUE, SharedPrefs.get("isOk", Boolean.FALSE));
        assertFalse(shown(dialogPopup));

        // Consent is reset to false, so the utils version starts from no consent.
        SharedPrefs.put("isOk", Boolean.FALSE);
        com.pelmevia.speedifyvpn.utils.EnterPopup popup = show(new com.pelmevia.speedifyvpn.utils.EnterPopup(activity));
        // In the utils version, the same id puts a WebPopup on top instead of starting an
        // activity.
        click(popup, R.id.tv_web);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof WebPopup);
        // Cancel closes the popup without storing consent. The same instance is then shown again
        // and accepted.
        click(popup, R.id.iv_cancel);
        assertFalse(shown(popup));
        assertEquals(Boolean.FALSE, SharedPrefs.get("isOk", Boolean.TRUE));
        click(show(popup), R.id.tv_accept);
        assertEquals(Boolean.TRUE, SharedPrefs.get("isOk", Boolean.FALSE));
    }

    @Test
    public void noServicePopupClosesOnOk() {
        NoServicePopup popup = show(new NoServicePopup(activity));
        click(popup, R.id.tv_ok);
        assertFalse(shown(popup));
    }

    @Test
    public void confirmPopupRunsItsListenersAndTheCallbackSeesTheDismiss() {
        List<String> calls = new ArrayList<>();
        // The callback records each lifecycle step in order.
        XPopupCallback callback = new XPopupCallback() {
            public void onCreated(BasePopupView p) { calls.add("created"); }
            // Returns true, and the test expects the popup to stay open after the back press.
            public boolean onBackPressed(BasePopupView p) { calls.add("back"); return true; }
            public void beforeShow(BasePopupView p) { calls.add("beforeShow"); }
            public void onDismiss(BasePopupView p) { calls.add("dismissed"); }
            public void onShow(BasePopupView p) { calls.add("shown"); }
            public void beforeDismiss(BasePopupView p) { calls.add("beforeDismiss"); }
        };
        ConfirmPopupView popup = (ConfirmPopupView) new XPopup.Builder(activity).setPopupCallback(callback)
                .asConfirm(null, "Sure?", "cancel", "ok", () -> calls.add("confirm"), () -> calls.add("cancel"), false).show();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(shown(popup));
        popup.confirmView.performClick();
        // The confirm listener runs only after onDismiss has been called.
        assertEquals(List.of("created", "beforeShow", "shown", "back", "beforeDismiss", "dismissed", "confirm"), calls);

        calls.clear();
        // Showing the same instance again skips onCreated, so that step happens only on the first
        // show.
        popup.show();
        popup.cancelView.performClick();
        assertEquals(List.of("beforeShow", "shown", "beforeDismiss", "dismissed", "cancel"), calls);
    }
}
