/*
 * Full-screen resume gate. It logs a "showresume" event, sets AdManager.initialized while shown,
 * and reveals the wlbg overlay after two seconds. The accept button is the only way out: it clears
 * the flag, opens MainActivity, requests the "resume" interstitial and finishes, while back
 * presses do nothing.
 */
package com.pelmevia.speedifyvpn.module.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ads.max.AdManager;
import ads.max.AnalyticsLogger;

import com.pelmevia.speedifyvpn.R;
import com.safedk.android.utils.Logger;

public class ResumeActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume);
        AnalyticsLogger.logAppEvent("showresume");
        AdManager.initialized = true;
        showBackgroundDelayed();
        // Swallow clicks on the overlay so they don't reach the views below.
        findViewById(R.id.wlbg).setOnClickListener(v -> {

        });


        findViewById(R.id.bktv_accept).setOnClickListener(v -> {
            MainActivity.companion.setLaunchFlag(true);
            Intent intent = new Intent(ResumeActivity.this, MainActivity.class);
            AdManager.initialized = false;
            // The launch flag is set and AdManager.initialized is cleared before MainActivity
            // starts. The interstitial is requested while this activity is still alive, and
            // finish() then removes it.
            startActivityLogged(ResumeActivity.this, intent);
            AdManager.showInterstitialAd(this,"resume");
            finish();
        });
    }

    public final void showBackgroundDelayed() {
        // Posted to the main looper, so wlbg turns visible about 2000 ms after onCreate.
        new Handler(Looper.getMainLooper()).postDelayed(() ->
                findViewById(R.id.wlbg).setVisibility(View.VISIBLE), 2000);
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

    @Override
    public void onBackPressed() {

    }

    public static void startActivityLogged(Activity activity, Intent intent) {
        // Writes a fixed SafeDK log line, then starts the activity unless the intent is null, in
        // which case nothing happens.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
