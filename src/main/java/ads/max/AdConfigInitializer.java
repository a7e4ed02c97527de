/*
 * Fetches Firebase Remote Config and copies its numeric tuning values into AdManager's static
 * fields, logging the start, success or failure as analytics events. Settings and defaults are
 * applied before fetchAndActivate, and the completion listener is bound to the given activity. On
 * success, a non-empty "netlist" string goes to the optional callback as a message with what set
 * to 1.
 */
package ads.max;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.apptop.maxad.lib.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class AdConfigInitializer {

    public static void initRemoteConfig(final Activity activity, final android.os.Handler.Callback callback) {
        AnalyticsLogger.logAdEvent("tool_init");

        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Fetches made within 7200 seconds (two hours) of the last one are served from the cached
        // values instead of the network.
        config.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(7200L).build());
        // These XML defaults are what getLong and getString return for any key that the fetched
        // config lacks.
        config.setDefaultsAsync(R.xml.uny_remote_config_defaulte);

        config.fetchAndActivate()
				.addOnCompleteListener(activity,
						new OnCompleteListener<Boolean>() {
							@Override
							public void onComplete(@NonNull Task<Boolean> task) {
								if (task.isSuccessful()) {
                                    AnalyticsLogger.logAdEvent("tool_init_suc");

									try {
										// Each cast to int keeps only the low 32 bits, so a config
										// value above Integer.MAX_VALUE would wrap.
										AdManager.appValue = (int) config.getLong("appval");
										AdManager.firstValue = (int) config.getLong("firstval");
										AdManager.mskValue = (int) config.getLong("mskval");
										AdManager.hckValue = (int) config.getLong("hckval");
										String netstr = config.getString("netlist");
										// A null callback only skips the hand-off, and the
										// remaining fields are still read.
										if (netstr != null && netstr.length() > 0 && callback != null) {
											android.os.Message msg = new android.os.Message();
											msg.what = 1;
											msg.obj = netstr;
											callback.handleMessage(msg);
										}
										if (config.getLong("mskisorg") == 1){
											AdManager.mskOrganic = true;
										} else {
											AdManager.mskOrganic = false;
										}
										AdManager.fmkValue = (int) config.getLong("fmkval");
									} catch (Throwable ex) {
                                        AnalyticsLogger.logErrorEvent("sdk_err_33", ex.toString());
									}
								} else {
                                    AnalyticsLogger.logAdEvent("tool_init_fail");
                                }
							}
						});
    }

}
