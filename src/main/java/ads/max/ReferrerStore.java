/*
 * Persists the install source in a private SharedPreferences file as an organic flag and an
 * integer referrer type. Reads fall back to false and -1 when nothing is saved, and AdManager
 * treats -1 as a referrer still to be fetched.
 */
package ads.max;

import android.content.Context;
import android.content.SharedPreferences;

public class ReferrerStore {
    public static String prefsName = "un_info_data_sdk";

    public static boolean isInstallOrganic(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean("Installorg", false);
    }

    public static int getReferrerType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getInt("Reffer", -1);
    }

    public static void setInstallOrganic(Context context, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Installorg", status);
        // commit writes synchronously and blocks the caller until the file is saved, so the value
        // is on disk before parseReferrer continues.
        editor.commit();
    }

    public static void setReferrerType(Context context, int type) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Reffer", type);
        editor.commit();
    }
}
