package net.sfdev.oplib.core;

import android.app.Application;

/**
 * Stand-in for the OpenVPN client library's application (the library is not served here):
 * m_configStr is a plain client config template, with %s for the server's host and port.
 */
public class ICSOpenVPNApplication extends Application {
    public static String m_configStr = "client\n"
            + "dev tun\n"
            + "proto udp\n"
            + "remote %s %s\n"
            + "nobind\n"
            + "persist-key\n"
            + "persist-tun\n"
            + "verb 3\n";
}
