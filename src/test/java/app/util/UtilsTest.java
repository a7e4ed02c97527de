/*
 * Covers the app.util helpers: SharedPrefs stores typed values and objects and reads them back,
 * DateUtils formats the gap between two timestamps, IntervalTimer ticks on the main looper in real
 * time, and PackageUtils filters the installed packages. packageInfo builds the installed packages
 * and is shared with AdaptersTest.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.pelmevia.speedifyvpn.R;
import com.pelmevia.speedifyvpn.module.main.model.AreaData;
import com.pelmevia.speedifyvpn.module.main.model.PackageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void sharedPrefsStoresTypedValuesAndJson() {
        // Cleared so that init opens this test's own "utils_test" file and does not reuse an
        // instance from the app or from an earlier test.
        SharedPrefs.instance = null;
        SharedPrefs.init(RuntimeEnvironment.getApplication(), "utils_test");
        SharedPrefs.put("flag", Boolean.TRUE);
        SharedPrefs.put("count", 7);
        SharedPrefs.put("name", "x");
        SharedPrefs.put("area", new AreaData(R.drawable.korea, "Korea", true));

        assertEquals(Boolean.TRUE, SharedPrefs.get("flag", Boolean.FALSE));
        assertEquals(7, SharedPrefs.get("count", 0));
        assertEquals("x", SharedPrefs.get("name", ""));
        assertEquals(5L, SharedPrefs.get("absent", 5L));
        // The area comes back as an AreaData with its fields intact, read as the type of the
        // default passed to get.
        AreaData area = (AreaData) SharedPrefs.get("area", new AreaData(R.drawable.america, "America", false));
        assertEquals("Korea", area.getName());
        assertEquals(R.drawable.korea, area.getIcon());
        // "count" holds an int: read as a String it gives null, not the default
        assertNull(SharedPrefs.get("count", "default"));
    }

    @Test
    public void formatTimeDifferenceFoldsDaysIntoHours() {
        String format = "yyyy-MM-dd HH:mm:ss";
        // Days fold into hours: one day plus 2 h 3 min 4 s gives 24 + 2 = 26 hours, printed as
        // "26: 03: 04" with a space after each colon.
        assertEquals("26: 03: 04", DateUtils.formatTimeDifference("2026-01-01 00:00:00", "2026-01-02 02:03:04", format));
        assertEquals("00: 00: 09", DateUtils.formatTimeDifference("2026-01-01 00:00:00", "2026-01-01 00:00:09", format));
        // Text that the format cannot parse gives an empty result, not an exception.
        assertEquals("", DateUtils.formatTimeDifference("yesterday", "2026-01-01 00:00:00", format));
    }

    @Test
    public void intervalTimerTicksOnTheMainLooperUntilCancelled() throws Exception {
        List<Long> ticks = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        IntervalTimer.start(20, n -> {
            ticks.add(n);
            threads.add(Thread.currentThread());
        });
        // The timer runs on real time, so the loop sleeps and then idles the main looper to
        // deliver the posted ticks, giving up after 200 rounds (about 2 s).
        for (int i = 0; i < 200 && ticks.size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Ticks are numbered from 0 and are delivered on the thread of the main looper.
        assertEquals(List.of(0L, 1L, 2L), ticks.subList(0, 3));
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));

        IntervalTimer.cancel();
        // Ticks posted before cancel still run here; seen is taken after them, so only a tick
        // after cancel could change it.
        shadowOf(Looper.getMainLooper()).idle();
        int seen = ticks.size();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(seen, ticks.size());
    }

    @Test
    public void loadPackagesKeepsOnlyOtherUserApps() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).installPackage(packageInfo("com.example.user", 0));
        // FLAG_SYSTEM marks the second package as a system app, so only the first is kept, and it
        // starts checked.
        shadowOf(context.getPackageManager()).installPackage(packageInfo("com.example.system", ApplicationInfo.FLAG_SYSTEM));

        ArrayList<PackageData> apps = new ArrayList<>();
        PackageUtils.loadPackages(context, apps);

        assertEquals(1, apps.size());
        assertEquals("com.example.user", apps.get(0).getInfo().packageName);
        assertEquals(Boolean.TRUE, apps.get(0).getCheck());
    }

    public static PackageInfo packageInfo(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // FLAG_SYSTEM belongs in ApplicationInfo.flags, not on PackageInfo.
        info.applicationInfo.flags = flags;
        return info;
    }
}
