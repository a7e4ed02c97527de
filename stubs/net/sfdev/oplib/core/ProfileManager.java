package net.sfdev.oplib.core;

import android.content.Context;

import net.sfdev.oplib.VpnProfile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the OpenVPN client library's profile manager (the library is not served here), under
 * the names the code calls. Profiles are kept by UUID for the life of the process.
 */
public class ProfileManager {
    private static ProfileManager instance;
    private final Map<String, VpnProfile> profiles = new LinkedHashMap<>();

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    public void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUID().toString(), profile);
    }

    public void saveProfile(Context context, VpnProfile profile) {
        // Kept only in memory, while the library also writes the profile to the app's storage.
        addProfile(profile);
    }

    public void saveProfileList(Context context) {
        // the list lives in memory, so there is nothing more to write
    }

    /** The profile of that name that was added last. */
    public VpnProfile getProfileByName(String name) {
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

    public void removeProfile(Context context, VpnProfile profile) {
        // Removed only from memory, while the library also deletes the stored profile.
        profiles.remove(profile.getUUID().toString());
    }

    public static void setConntectedVpnProfileDisconnected(Context context) {
        // remembering the connected profile, to reconnect it at boot, is the device's part
    }
}
