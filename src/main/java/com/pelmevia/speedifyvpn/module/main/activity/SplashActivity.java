/*
 * Splash and first-run gate. onCreate starts remote-config loading with messageCallback, whose
 * what==1 message fills MainActivity's host list. startSplash then decides after a 1 s wait if
 * AdManager.canShowAd(false) already holds; otherwise it polls every 3.5 s until that holds or
 * loopCount reaches AdManager.appValue. When the "setprotocol" preference is true, organic
 * installs open MainActivity directly and others go through openMainWithAd. Otherwise the wlbg
 * overlay is shown, and its accept button stores "setprotocol" and opens MainActivity.
 */
package com.pelmevia.speedifyvpn.module.main.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import ads.max.AdConfigInitializer;
import ads.max.AdManager;
import ads.max.AnalyticsLogger;

import com.pelmevia.speedifyvpn.R;
import com.safedk.android.utils.Logger;

public class SplashActivity extends AppCompatActivity {

    /**
     * Counts the 3500 ms loop ticks. It is reset to 0 before each loop run and compared against
     * AdManager.appValue.
     */
    public int loopCount = 0;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Set up click listeners
        findViewById(R.id.wlbg).setOnClickListener(v -> {
        });
        findViewById(R.id.iv_cancel).setOnClickListener(this::onCloseClick);
        findViewById(R.id.tv_web).setOnClickListener(this::onWebClick);
        findViewById(R.id.tv_accept).setOnClickListener(this::onAcceptClick);
        // Any failure from remote-config setup is swallowed, so the splash flow still starts.
        try {
            AdConfigInitializer.initRemoteConfig(this, messageCallback);
        } catch (Throwable t) {
        }
        AdManager.initialized = true;
        startSplash();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdManager.onActivityStop(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.onActivityResume(this);
    }

    /**
     * Start the splash loop
     */
    public final void startSplash() {
        // Checked once here; only the loop checks it again.
        if (AdManager.canShowAd(false)) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                AnalyticsLogger.logAppEvent("lhloopnull");

                // Same three-way decision as in startSplashLoop. A true preference with an organic
                // install opens MainActivity with no ad call, a true preference otherwise opens it
                // with a random ad, and a false preference reveals the overlay and waits for a
                // click.
                if (getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE)
                        .getBoolean("setprotocol", false)) {
                    if (AdManager.installedOrganic) {
                        MainActivity.companion.setLaunchFlag(true);
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        AdManager.initialized = false;
                        startActivityLogged(SplashActivity.this, intent);
                        finish();
                    } else {
                        proceedToMain(this);
                    }
                } else {
                    revealBackground(this);
                }
            }, 1000);
        } else {
            // Reset only here, so each startSplash call gives the loop a fresh budget of
            // AdManager.appValue ticks.
            loopCount = 0;
            startSplashLoop();
        }
    }

    /**
     * Handle the looping splash screen: retry until an ad can be shown or the loop limit is reached
     */
    public final void startSplashLoop() {
        // The count is increased before it is logged and checked, so it is 1-based. With
        // AdManager.appValue of 3, ticks log lhloop_1 to lhloop_3, and the third tick, about 10.5 s
        // in, stops polling.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            incrementLoopCount(this);
            AnalyticsLogger.logAppEvent("lhloop_" + getLoopCount(this));
            // Once the limit is reached the flow moves on without checking canShowAd again. If
            // appValue is 1 or less, the first tick already ends the loop.
            if (getLoopCount(this) >= AdManager.appValue) {
                if (getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE)
                        .getBoolean("setprotocol", false)) {
                    if (AdManager.installedOrganic) {
                        MainActivity.companion.setLaunchFlag(true);
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        AdManager.initialized = false;
                        startActivityLogged(SplashActivity.this, intent);
                        finish();
                        return;
                    }
                    proceedToMain(this);
                    return;
                }
            } else {
                // Not ready and still under the limit: scheduleLoop posts another 3500 ms tick,
                // and this one ends.
                if (!AdManager.canShowAd(false)) {
                    scheduleLoop(this);
                    return;
                }
                if (getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE)
                        .getBoolean("setprotocol", false)) {
                    if (AdManager.installedOrganic) {
                        MainActivity.companion.setLaunchFlag(true);
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        AdManager.initialized = false;
                        startActivityLogged(SplashActivity.this, intent);
                        finish();
                        return;
                    }
                    proceedToMain(this);
                    return;
                }
            }
            // Reached whenever "setprotocol" is false, whether the loop ended by limit or because
            // an ad became available.
            revealBackground(this);
        }, 3500);
    }

    /**
     * Make the background visible
     */
    public final void showBackgroundView() {
        findViewById(R.id.wlbg).setVisibility(View.VISIBLE);
    }

    /**
     * Launch main activity with ad
     */
    public final void openMainWithAd() {
        MainActivity.companion.setLaunchFlag(true);
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        AdManager.initialized = false;
        startActivityLogged(SplashActivity.this, intent);
        // The ad call comes after MainActivity is started and before this activity finishes.
        AdManager.showAdRandomly(this, "wlbacknew");
        finish();
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onWebClick(View v) {
        try {
            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
            // Targets the Play Store app for this package. resolveActivity skips the launch on
            // devices without it, and the catch covers a start that still fails.
            playStoreIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
            playStoreIntent.setPackage("com.android.vending");

            if (playStoreIntent.resolveActivity(getPackageManager()) != null) {
                startActivityLogged(SplashActivity.this, playStoreIntent);
            }
        } catch (ActivityNotFoundException ignored) {
        }
    }

    private void onAcceptClick(View v) {
        // Save "set protocol" status
        getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE)
                .edit()
                .putBoolean("setprotocol", true)
                .apply();

        // Start Main Activity
        MainActivity.companion.setLaunchFlag(true);
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        AdManager.initialized = false;
        startActivityLogged(SplashActivity.this, intent);

        // Show ad
        AdManager.showAdRandomly(this, "welcom");
        finish();
    }

    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            try {
                if (message.what == 1) {
                    // A non-String obj throws ClassCastException, which the catch swallows along
                    // with any other error, so bad config data leaves the host list unchanged.
                    String obj = (String) message.obj;
                    // Example: "a-b-c" gives three entries. A string of only dashes gives an empty
                    // array, which the length check skips.
                    String[] hostValues = obj.split("-");
                    if (hostValues.length > 0) {
                        MainActivity.companion.setHostList(hostValues);
                    }
                }
            } catch (Throwable t) {
            }
            // Returning false lets the Handler also run its own handleMessage.
            return false;
        }
    };
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // Back press disabled
    @Override
    public void onBackPressed() {
        // Disable back button
    }

    public static void proceedToMain(SplashActivity activity) {
        activity.openMainWithAd();
    }

    public static void revealBackground(SplashActivity activity) {
        activity.showBackgroundView();
    }

    public static int getLoopCount(SplashActivity activity) {
        return activity.loopCount;
    }

    /**
     * Post-increment returns the count from before adding one. The loop ignores the return value
     * and reads the count again through getLoopCount.
     */
    public static int incrementLoopCount(SplashActivity activity) {
        return activity.loopCount++;
    }

    /**
     * Re-enters startSplashLoop, which posts a new delayed tick instead of recursing on the stack.
     */
    public static void scheduleLoop(SplashActivity activity) {
        activity.startSplashLoop();
    }
}
