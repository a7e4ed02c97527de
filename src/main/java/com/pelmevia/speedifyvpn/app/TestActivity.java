/*
 * Drives a manual test of an OpenVPN connection. A button press fills a config template with a
 * fixed server and port, parses it into a VpnProfile, stores it through ProfileManager and hands
 * its UUID to LaunchVPN. While resumed, the activity registers itself with VpnStatus for state and
 * byte-count callbacks and binds to OpenVPNService. It turns those callbacks into text on two
 * TextViews, and onPause undoes both the registration and the bind.
 */
package com.pelmevia.speedifyvpn.app;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmevia.speedifyvpn.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import net.sfdev.oplib.LaunchVPN;
import net.sfdev.oplib.VpnProfile;
import net.sfdev.oplib.core.ConfigParser;
import net.sfdev.oplib.core.ConnectionStatus;
import net.sfdev.oplib.core.ICSOpenVPNApplication;
import net.sfdev.oplib.core.IOpenVPNServiceInternal;
import net.sfdev.oplib.core.OpenVPNService;
import net.sfdev.oplib.core.ProfileManager;
import net.sfdev.oplib.core.VpnStatus;

/**
 * Implements both VpnStatus listener interfaces so one instance can be added and removed as both
 * listeners in onResume and onPause.
 */
public class TestActivity extends AppCompatActivity implements VpnStatus.StateListener, VpnStatus.ByteCountListener {
    /**
     * Static entry used by the button handler; it only forwards to startVpn on the given instance.
     */
    public static void launchVpnWithConfig(TestActivity activity, String testOvpnConfig) {
        activity.startVpn(testOvpnConfig);
    }

    /**
     * Binder proxy set in onServiceConnected and reset to null in onServiceDisconnected, so it is
     * null until the bind started in onResume completes.
     */
    public IOpenVPNServiceInternal vpnService;
    /**
     * Set once onResume has called bindService; onPause checks it so unbindService runs only after
     * a bind, and the next onResume binds again.
     */
    public boolean bound = false;
    public VpnProfile vpnProfile;
    public ConfigParser configParser;
    public ProfileManager profileManager;

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the raw IBinder in the AIDL proxy type.
            vpnService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            vpnService = null;
        }
    };

    @SuppressLint("SetTextI18n")
    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent) {
        // The update is posted with runOnUiThread because Android allows view changes only on the
        // main thread.
        runOnUiThread(new Runnable() {
            public void run() {
                // Any error while finding or setting the view is caught here, so a bad callback
                // cannot crash the activity.
                try {
                    // Levels fall into three fixed labels: connected, the four start or handshake
                    // levels, and not connected; any other level leaves the text as it was.
                    if (level == ConnectionStatus.LEVEL_CONNECTED) {
                        ((TextView) findViewById(R.id.test_txt1)).setText("连接成功");
                    } else if (level == ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET ||
                            level == ConnectionStatus.LEVEL_START ||
                            level == ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED ||
                            level == ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT) {
                        ((TextView) findViewById(R.id.test_txt1)).setText("连接中");
                    } else if (level == ConnectionStatus.LEVEL_NOTCONNECTED) {
                        ((TextView) findViewById(R.id.test_txt1)).setText("未连接");
                    }

                } catch (Throwable th) {
                }
            }
        });
    }

    @Override
    public void setConnectedVPN(String connectedVpn) {

    }

    /**
     * Runs entirely on the calling thread; an exception after parsing is caught at the end, so a
     * failure just means LaunchVPN is not started.
     */
    public final void startVpn(String testOvpnConfig) {
        // Fill the server address and port into the config template
        testOvpnConfig = String.format(testOvpnConfig, "203.0.113.10", "36888");
        ByteArrayInputStream inputStream = null;
        BufferedReader br = null;
        try {
            // The formatted text is encoded as UTF-8 and read back through a BufferedReader
            // because parseConfig takes a Reader, not a String.
            inputStream = new ByteArrayInputStream(testOvpnConfig.getBytes(Charset.forName("UTF-8")));
        } catch (Exception e) {
        }
        try {
            br = new BufferedReader(new InputStreamReader(inputStream));
        } catch (Exception e) {
        }

        try {
            configParser = new ConfigParser();
            try {
                // A parse failure is ignored, so convertProfile still runs on whatever options
                // were read before the error.
                configParser.parseConfig(br);
            } catch (Exception e) {
            }
            vpnProfile = configParser.convertProfile();
            vpnProfile.mAllowedAppsVpnAreDisallowed = true;

            // The device model becomes the profile name, which is also the key used to look the
            // profile up again below.
            vpnProfile.mName = Build.MODEL;
            profileManager = ProfileManager.getInstance(this);

            // The profile is added and then both the profile list and the profile are saved before
            // launch, since LaunchVPN receives only a UUID and has to find the profile through
            // ProfileManager.
            profileManager.addProfile(vpnProfile);
            profileManager.saveProfileList(this);
            profileManager.saveProfile(this, vpnProfile);

            // Fetched back by name so the UUID sent is the one ProfileManager holds under that
            // name.
            vpnProfile = profileManager.getProfileByName(Build.MODEL);

            Intent intent = new Intent(this, LaunchVPN.class);
            // LaunchVPN gets only the profile UUID, under the library's shortcut extra key, with
            // ACTION_MAIN as for a shortcut launch.
            intent.putExtra("net.sfdev.oplib.shortcutProfileUUID", vpnProfile.getUUID().toString());
            intent.setAction(Intent.ACTION_MAIN);
            startActivity(intent);
        } catch (Exception ex) {
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateByteCount(final long downBytes, final long upBytes, long totalIn, long totalOut) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String byteCountString = "";
                // Each direction lands in one of three tiers with integer division: below 1000 a
                // fixed 1 Kbps, 1000 to 1000000 in thousands, above that in millions. For example,
                // downBytes 2500 gives Download: 2 Kbps, 1000000 gives 1000 Kbps and 2500000 gives
                // 2 Mbps.
                if (downBytes < 1000) {
                    byteCountString += "Download: 1 Kbps";
                } else if (downBytes >= 1000 && downBytes <= 1000000) {
                    byteCountString += "Download: " + (downBytes / 1000) + " Kbps";
                } else {
                    byteCountString += "Download: " + (downBytes / 1000000) + " Mbps";
                }

                if (upBytes < 1000) {
                    // Upload uses the same tiers and is appended after four spaces on the same
                    // line.
                    byteCountString += "    Upload: 1 Kbps";
                } else if (upBytes >= 1000 && upBytes <= 1000000) {
                    byteCountString += "    Upload: " + (upBytes / 1000) + " Kbps";
                } else {
                    byteCountString += "    Upload: " + (upBytes / 1000000) + " Mbps";
                }

                ((TextView) findViewById(R.id.test_txt2)).setText(byteCountString);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        findViewById(R.id.test_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The config template is read from the application's static m_configStr at click
                // time.
                launchVpnWithConfig(TestActivity.this, ICSOpenVPNApplication.m_configStr);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are removed on pause so the activity gets no callbacks while in the
        // background; onResume adds them back.
        VpnStatus.removeStateListener(this);
        VpnStatus.removeByteCountListener(this);
        try {
            if (bound) {
                unbindService(serviceConnection);
                bound = false;
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registration happens on every resume, paired with removal in onPause;
            // BIND_AUTO_CREATE creates the service if it is not already running.
            VpnStatus.addStateListener(this);
            VpnStatus.addByteCountListener(this);
            if (!bound) {
                Intent serviceIntent = new Intent(this, OpenVPNService.class);
                serviceIntent.setAction("net.sfdev.oplib.START_SERVICE");
                bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                bound = true;
            }
        } catch (Throwable th) {
        }
    }
}
