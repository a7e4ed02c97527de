/*
 * Sets up process-wide services when the app starts. It runs the parent onCreate, stores the
 * instance, opens shared preferences, queues ad units for Play Store installs, and starts the ad
 * manager and Adjust. It also watches both the process lifecycle and each activity's lifecycle.
 * The process-level ON_START handler may open ResumeActivity when AdManager's flags allow, and
 * activity resume and pause events are forwarded to Adjust.
 */
package com.pelmevia.speedifyvpn.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import ads.max.AdManager;
import app.util.SharedPrefs;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.pelmevia.speedifyvpn.module.main.activity.ResumeActivity;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import net.sfdev.oplib.core.ICSOpenVPNApplication;

public final class MyApplication extends ICSOpenVPNApplication implements LifecycleObserver {
    /**
     * Set to "share_date" in the constructor and passed to SharedPrefs.init as the preferences
     * name.
     */
    public final String sharedPrefsName;

    /**
     * Assigned in onCreateInternal, so it is null until the application's onCreate has run.
     */
    public static MyApplication instance;
    public static final Companion companion = new Companion();

    public MyApplication() {
        this.sharedPrefsName = "share_date";
    }

    public static void onCreateInternal(MyApplication app) {
        // The parent onCreate runs first, before any of this class's own setup.
        app.callSuperOnCreate();
        instance = app;
        SharedPrefs.init(app.getApplicationContext(), app.sharedPrefsName);
        instance = app;
        // Ad units are only registered for installs that came from the Play Store
        if (app.isInstalledFromPlayStore(app)) {
            // The queues are cleared first, then two units are added under each of the keys 3, 1
            // and 2.
            AdManager.clearAdQueues();
            AdManager.addToQueue(3, "AD_UNIT_ID_1");
            AdManager.addToQueue(3, "AD_UNIT_ID_2");
            AdManager.addToQueue(1, "AD_UNIT_ID_3");
            AdManager.addToQueue(1, "AD_UNIT_ID_4");
            AdManager.addToQueue(2, "AD_UNIT_ID_5");
            AdManager.addToQueue(2, "AD_UNIT_ID_6");
        }
        // AdManager.init runs for every install, whether or not any ad units were queued above.
        AdManager.init(app);
        // Registering with ProcessLifecycleOwner makes onStart below fire when the whole process
        // comes to the foreground, not once for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(app);
        Adjust.onCreate(new AdjustConfig(app, "YOUR_ADJUST_APP_TOKEN", "production"));
        app.registerActivityLifecycleCallbacks(new MyApplication.ActivityCallbacks());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs right after the base context is attached, which is before
        // onCreate.
        MultiDex.install(this);
    }

    public final boolean isInstalledFromPlayStore(Context context) {
        try {
            // A null installer name or any thrown error gives false. Only an exact match with
            // "com.android.vending" gives true.
            String packageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            if (packageName != null) {
                return packageName.equals("com.android.vending");
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/pelmevia/speedifyvpn/app/MyApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        // All setup lives in the static onCreateInternal, which reaches the parent onCreate
        // through callSuperOnCreate.
        onCreateInternal(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        // ResumeActivity starts only when all three checks pass: the install is not organic or
        // came from a store, AdManager is not flagged initialized, and canShowAd(true) allows it.
        if (!AdManager.installedOrganic || AdManager.isInstalledFromStore()) {
            if (!AdManager.initialized) {
                if (AdManager.canShowAd(true)) {
                    Intent intent = new Intent(this, ResumeActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from an Application
                    // context rather than an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityFromApplication(this, intent);
                }

            }
        }
    }



    public static final class ActivityCallbacks implements ActivityLifecycleCallbacks {
        public ActivityCallbacks() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Adjust receives a resume and a pause for each activity, because these callbacks fire
            // per activity rather than per process.
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public static final class Companion {
        public Companion() {
        }
    }

    public static void startActivityFromApplication(Application app, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V");

        // A null intent is ignored rather than passed to startActivity.
        if (intent == null) return;
        app.startActivity(intent);

    }

    /**
     * Lets the static onCreateInternal reach the parent's onCreate, which a static method cannot
     * call through super.
     */
    private void callSuperOnCreate() {
         super.onCreate();
    }
}
