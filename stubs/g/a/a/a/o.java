package g.a.a.a;

import android.content.Context;

import net.sfdev.oplib.VpnProfile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the OpenVPN client library's profile manager (the library is not served here), under
 * the names the code calls: g(context) the instance, a(profile) add, m(context, profile) save,
 * o(context) save the list, j(name) find by name, l(context, profile) remove, and q(context) forget
 * the connected profile. Profiles are kept by UUID for the life of the process.
 */
public class o {
    private static o instance;
    private final Map<String, VpnProfile> profiles = new LinkedHashMap<>();

    public static synchronized o g(Context context) {
        if (instance == null) {
            instance = new o();
        }
        return instance;
    }

    public void a(VpnProfile profile) {
        profiles.put(profile.getUUID().toString(), profile);
    }

    public void m(Context context, VpnProfile profile) {
        a(profile);
    }

    public void o(Context context) {
        // the list lives in memory, so there is nothing more to write
    }

    /** The profile of that name that was added last. */
    public VpnProfile j(String name) {
        VpnProfile found = null;
        for (VpnProfile profile : profiles.values()) {
            if (profile.mName != null && profile.mName.equals(name)) {
                found = profile;
            }
        }
        return found;
    }

    public VpnProfile get(String uuid) {
        return uuid == null ? null : profiles.get(uuid);
    }

    public void l(Context context, VpnProfile profile) {
        profiles.remove(profile.getUUID().toString());
    }

    public static void q(Context context) {
        // remembering the connected profile, to reconnect it at boot, is the device's part
    }
}
