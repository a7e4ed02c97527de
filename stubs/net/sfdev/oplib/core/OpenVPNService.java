package net.sfdev.oplib.core;

import android.content.Intent;
import android.net.TrafficStats;
import android.net.VpnService;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import net.sfdev.oplib.LaunchVPN;
import net.sfdev.oplib.VpnProfile;

/**
 * Stand-in for the OpenVPN client library's service (the library is not served here). The tunnel
 * itself, the openvpn process and its server are the device's part and are not run: a profile with a
 * remote reports LEVEL_START, then LEVEL_CONNECTED, and while connected the byte counts of each
 * second (the device's TrafficStats deltas, then totals since connecting); a profile without one,
 * or a stop, reports LEVEL_NOTCONNECTED. It opens no socket.
 */
public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "net.sfdev.oplib.START_SERVICE";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startRx, startTx, lastRx, lastTx;

    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            stopVpn();
            return true;
        }
    };

    private final Runnable byteCounter = new Runnable() {
        @Override
        public void run() {
            // These are device-wide totals, so the counts include traffic outside the tunnel,
            // while the library reports the tunnel's own bytes.
            long rx = Math.max(TrafficStats.getTotalRxBytes(), 0);
            long tx = Math.max(TrafficStats.getTotalTxBytes(), 0);
            VpnStatus.updateByteCount(rx - lastRx, tx - lastTx, rx - startRx, tx - startTx);
            lastRx = rx;
            lastTx = tx;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction())) {
            return binder;
        }
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String uuid = intent == null ? null : intent.getStringExtra(LaunchVPN.EXTRA_KEY);
        VpnProfile profile = ProfileManager.getInstance(this).get(uuid);
        if (profile == null) {
            return START_NOT_STICKY;
        }
        // No foreground notification is posted here, unlike the library's service.
        VpnStatus.updateStateString("CONNECTING", profile.mName, ConnectionStatus.LEVEL_START);
        if (profile.mServerName == null) {
            VpnStatus.updateStateString("NOPROCESS", "no remote", ConnectionStatus.LEVEL_NOTCONNECTED);
            stopSelf();
            return START_NOT_STICKY;
        }
        handler.post(() -> {
            VpnStatus.setConnectedVPN(uuid);
            VpnStatus.updateStateString("CONNECTED", profile.mServerName + ":" + profile.mServerPort,
                    ConnectionStatus.LEVEL_CONNECTED);
            startRx = lastRx = Math.max(TrafficStats.getTotalRxBytes(), 0);
            startTx = lastTx = Math.max(TrafficStats.getTotalTxBytes(), 0);
            handler.postDelayed(byteCounter, 1000);
        });
        return START_STICKY;
    }

    private void stopVpn() {
        handler.removeCallbacksAndMessages(null);
        if (VpnStatus.getLevel() != ConnectionStatus.LEVEL_NOTCONNECTED) {
            VpnStatus.setConnectedVPN(null);
            VpnStatus.updateStateString("NOPROCESS", "stopped", ConnectionStatus.LEVEL_NOTCONNECTED);
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        stopVpn();
        super.onDestroy();
    }
}
