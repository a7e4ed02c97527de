package net.sfdev.oplib;

import java.util.HashSet;
import java.util.UUID;

/**
 * Stand-in for the OpenVPN client library's profile (the library is not served here): a name, the
 * server that ConfigParser read, and the apps kept in or out of the tunnel.
 */
public class VpnProfile {
    private final UUID uuid = UUID.randomUUID();
    public String mName;
    public String mServerName;
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    public boolean mAllowedAppsVpnAreDisallowed = true;
    public HashSet<String> mAllowedAppsVpn = new HashSet<>();

    public UUID getUUID() {
        return uuid;
    }
}
