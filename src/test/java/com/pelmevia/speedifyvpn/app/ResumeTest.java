/*
 * Follows the resume flow. With a non-organic install and an interstitial loaded, a process start
 * opens ResumeActivity. That screen ignores back, shows its overlay after two seconds and, on
 * accept, opens MainActivity and shows the interstitial under the placement "resume".
 */
package com.pelmevia.speedifyvpn.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.pelmevia.speedifyvpn.R;
import com.pelmevia.speedifyvpn.module.main.activity.MainActivity;
import com.pelmevia.speedifyvpn.module.main.activity.ResumeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ads.max.AdManager;
import ads.max.AdManager2;

@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

    @Test
    public void aProcessStartWithAnAdReadyOpensTheResumeScreen() {
        // Resets static state left by other tests: a fresh ad instance, a non-organic install and
        // AdManager not yet initialized.
        AdManager2.instance = null;
        AdManager.installedOrganic = false;
        AdManager.initialized = false;
        StartTest.adReady();
        // the host's part: the manifest's provider starts the process lifecycle, then a screen
        // of the app's own starts the process
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<TestActivity> test = Robolectric.buildActivity(TestActivity.class).setup();
        // getNextStartedActivity consumes the intent, so it is read once here and reused to build
        // the resume screen.
        Intent resume = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ResumeActivity.class.getName(), resume.getComponent().getClassName());

        ActivityController<ResumeActivity> controller = Robolectric.buildActivity(ResumeActivity.class, resume).setup();
        ResumeActivity activity = controller.get();
        // Back is swallowed while the screen waits, and the activity keeps running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.wlbg).getVisibility());
        // The overlay stays hidden until 2000 ms of looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wlbg).getVisibility());

        activity.findViewById(R.id.bktv_accept).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("resume", AdManager2.getInstance().interstitialPlacement);
        // The dialog is the interstitial that adReady loaded.
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());

        // the process goes to the background again, so later tests start from there
        controller.pause().stop().destroy();
        test.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
