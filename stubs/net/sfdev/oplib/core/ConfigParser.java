package net.sfdev.oplib.core;

import net.sfdev.oplib.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the OpenVPN client library's config parser (the library is not served here), under
 * the names the code calls: parseConfig(reader) reads an OpenVPN client config, convertProfile()
 * makes a profile of it. It reads the first remote (host, port, proto) and the port and proto
 * options; other options are read and left alone.
 */
public class ConfigParser {
    private final List<List<String>> remotes = new ArrayList<>();
    private String port = "1194";
    private String proto = "udp";

    public void parseConfig(BufferedReader reader) throws IOException {
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            // Splits on whitespace only, while the library's parser also honours quotes and inline
            // blocks such as <ca>, which this loop reads as plain lines.
            List<String> words = List.of(line.split("\\s+"));
            switch (words.get(0)) {
                case "remote":
                    remotes.add(words.subList(1, words.size()));
                    break;
                case "port":
                    port = words.get(1);
                    break;
                case "proto":
                    proto = words.get(1);
                    break;
                default:
            }
        }
    }

    public VpnProfile convertProfile() {
        VpnProfile profile = new VpnProfile();
        profile.mServerPort = port;
        profile.mUseUdp = proto.startsWith("udp");
        if (!remotes.isEmpty() && !remotes.get(0).isEmpty()) {
            List<String> remote = remotes.get(0);
            profile.mServerName = remote.get(0);
            if (remote.size() > 1) {
                profile.mServerPort = remote.get(1);
            }
            if (remote.size() > 2) {
                profile.mUseUdp = remote.get(2).startsWith("udp");
            }
        }
        return profile;
    }
}
