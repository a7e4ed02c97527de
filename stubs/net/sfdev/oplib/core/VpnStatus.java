package net.sfdev.oplib.core;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the OpenVPN client library's status hub (the library is not served here), under the
 * names the code calls: a new state listener is handed the current state at once; byte-count
 * listeners get the counts the service reports. The state starts at LEVEL_NOTCONNECTED.
 */
public final class VpnStatus {
    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long totalIn, long totalOut);
    }

    private static final List<StateListener> stateListeners = new ArrayList<>();
    private static final List<ByteCountListener> byteCountListeners = new ArrayList<>();
    private static String state = "NOPROCESS";
    private static String message = "";
    private static ConnectionStatus level = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static String connectedVpn = null;

    public static synchronized void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
            // Hands over resource id 0 and a null intent here, while the library sends the state's
            // string resource.
            listener.updateState(state, message, 0, level, null);
            listener.setConnectedVPN(connectedVpn);
        }
    }

    public static synchronized void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static synchronized void addByteCountListener(ByteCountListener listener) {
        if (!byteCountListeners.contains(listener)) {
            // No counts are sent at once here, while the library hands a new listener the last
            // counts straight away.
            byteCountListeners.add(listener);
        }
    }

    public static synchronized void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    public static synchronized ConnectionStatus getLevel() {
        return level;
    }

    public static synchronized void updateStateString(String newState, String newMessage, ConnectionStatus newLevel) {
        state = newState;
        message = newMessage;
        level = newLevel;
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.updateState(state, message, 0, level, null);
        }
    }

    public static synchronized void setConnectedVPN(String uuid) {
        connectedVpn = uuid;
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.setConnectedVPN(uuid);
        }
    }

    /**
     * Passes the per-second counts first and the totals last, while the library's listeners get
     * the totals first and the differences last.
     */
    public static synchronized void updateByteCount(long in, long out, long totalIn, long totalOut) {
        for (ByteCountListener listener : new ArrayList<>(byteCountListeners)) {
            listener.updateByteCount(in, out, totalIn, totalOut);
        }
    }
}
