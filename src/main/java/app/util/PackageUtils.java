/*
 * Collects installed packages that are neither flagged as system apps nor this app itself,
 * wrapping each in a PackageData marked as checked.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelmevia.speedifyvpn.module.main.model.PackageData;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    public static boolean isSystemPackage(PackageInfo pkgInfo) {
        // FLAG_SYSTEM has the bit value 1, so the first test is true for apps installed as part of
        // the system image.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1
                || (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 1;
    }
    
    public static void loadPackages(Context context, ArrayList<PackageData> appList) {
        // init appList
        PackageManager packageManager = context.getPackageManager();
        // Flags 0 requests only basic package info. Which packages appear can depend on the
        // platform's package-visibility rules.
        List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);

        for (int i = 0; i < pInfo.size(); i++) {
            // 非系统应用
            if (!isSystemPackage(pInfo.get(i)) && !pInfo.get(i).packageName.equals(context.getPackageName())) {
                // Appends to the caller's list without clearing it, so calling twice with the same
                // list duplicates entries.
                appList.add(new PackageData(pInfo.get(i), true));
            }
        }
    }
}
