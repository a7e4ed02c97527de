package net.sfdev.oplib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.sfdev.oplib.core.OpenVPNService;
import net.sfdev.oplib.core.ProfileManager;

/**
 * Stand-in for the OpenVPN client library's launch screen (the library is not served here): it reads
 * the profile UUID extra, starts OpenVPNService for a known profile, and finishes. Asking the user
 * for VPN consent is the device's part.
 */
public class LaunchVPN extends Activity {
    public static final String EXTRA_KEY = "net.sfdev.oplib.shortcutProfileUUID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uuid = getIntent().getStringExtra(EXTRA_KEY);
        if (ProfileManager.getInstance(this).get(uuid) != null) {
            // Starts the service at once, with no VpnService.prepare consent step.
            startService(new Intent(this, OpenVPNService.class).putExtra(EXTRA_KEY, uuid));
        }
        finish();
    }
}
