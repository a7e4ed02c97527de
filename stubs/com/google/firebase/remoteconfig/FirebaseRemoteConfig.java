package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config, under the names the code calls: getInstance(),
 * setConfigSettingsAsync(settings), setDefaultsAsync(xml) the defaults read from a defaults-map XML
 * resource, fetchAndActivate(), getLong(key) and getString(key). Its server side is the map that
 * setServerValues fills; only a test or a run calls that.
 */
public final class FirebaseRemoteConfig {
    private static final String TAG = "RemoteConfig";
    private static FirebaseRemoteConfig instance;
    private static final Map<String, String> server = new HashMap<>();

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    public FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The server side: the values that the next fetchAndActivate() fetches. */
    public static synchronized void setServerValues(Map<String, String> values) {
        server.clear();
        server.putAll(values);
    }

    /**
     * The settings are stored but never read, so minimumFetchIntervalSeconds limits no fetch here;
     * Firebase throttles fetches by it, and its setter returns a Task<Void>.
     */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setDefaultsAsync(int xmlResId) {
        defaults.clear();
        try (XmlResourceParser parser = application().getResources().getXml(xmlResId)) {
            String tag = "", key = null, value = "";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if (tag.equals("entry")) {
                        key = null;
                        value = "";
                    }
                } else if (event == XmlPullParser.TEXT && tag.equals("key")) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && tag.equals("value")) {
                    value = parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("entry") && key != null) {
                        defaults.put(key, value);
                    }
                    tag = "";
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "defaults not read", ex);
        }
    }

    /** Fetches the server side and activates it over the defaults; true when a value changed. */
    public Task<Boolean> fetchAndActivate() {
        // The Task is already complete when it is returned, since nothing goes over the network,
        // while Firebase completes it only after its fetch.
        TaskCompletionSource<Boolean> result = new TaskCompletionSource<>();
        Map<String, String> fetched;
        synchronized (FirebaseRemoteConfig.class) {
            fetched = new HashMap<>(server);
        }
        boolean changed = !fetched.equals(active);
        active.clear();
        active.putAll(fetched);
        result.setResult(changed);
        return result.getTask();
    }

    public String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        String value = getString(key);
        // A value that is not a number throws NumberFormatException here, while Firebase falls
        // back to the default and then to 0.
        return value.isEmpty() ? 0L : Long.parseLong(value);
    }

    private static Context application() throws ReflectiveOperationException {
        // the app that this process runs, as the real library's default app finds it
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
