/*
 * A static wrapper over one SharedPreferences file, opened by init(). Values are stored and read
 * by the runtime type of the value or default. Boolean, Float, Integer, Long and String map to the
 * matching SharedPreferences calls, and any other type goes through Gson as a JSON string. init
 * must run before get or put, because both use the static preferences field.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SharedPrefs {

    public SharedPrefs(Context context, String xmlName) {
        // The constructor sets the static field, so constructing a SharedPrefs points all static
        // calls at its file. init constructs only once, so later init calls with another name have
        // no effect.
        preferences = context.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
    }

    public static SharedPrefs instance;
    public static SharedPreferences preferences;

    public static void init(Context context, String xmlName) {
        if (instance == null) {
            instance = new SharedPrefs(context, xmlName);
        }
    }

    public static Object get(String key, Object defaultObject) {
        Object value = null;
        // The branch is chosen from the default's simple class name, for example get("n", 0) takes
        // the Integer branch. A null default throws here, outside the try.
        String type = defaultObject.getClass().getSimpleName();
        try {
            switch (type) {
                case "Boolean":
                    value = preferences.getBoolean(key, (Boolean) defaultObject);
                    break;
                case "Float":
                    value = preferences.getFloat(key, (Float) defaultObject);
                    break;
                case "Integer":
                    value = preferences.getInt(key, (Integer) defaultObject);
                    break;
                case "Long":
                    value = preferences.getLong(key, (Long) defaultObject);
                    break;
                case "String":
                    value = preferences.getString(key, (String) defaultObject);
                    break;
                default:
                    // other types are stored as JSON; without a stored value the default is returned
                    value = defaultObject;
                    Gson gson = new Gson();
                    String json = preferences.getString(key, "");
                    // An empty stored string counts as nothing stored, so the default is kept.
                    if (!json.equals("") && json.length() > 0) {
                        value = gson.fromJson(json, defaultObject.getClass());
                    }
            }
        } catch (Exception e) {
            // A stored value of another type, or JSON that fails to parse, makes get return null
            // rather than the default.
            value = null;
            e.printStackTrace();
        }
        return value;
    }

    public static boolean put(String key, Object object) {
        boolean success = false;
        SharedPreferences.Editor editor = preferences.edit();
        // A null object throws here, before the try.
        String type = object.getClass().getSimpleName();
        try {
            switch (type) {
                case "Boolean":
                    editor.putBoolean(key, (Boolean) object);
                    break;
                case "Float":
                    editor.putFloat(key, (Float) object);
                    break;
                case "Integer":
                    editor.putInt(key, (Integer) object);
                    break;
                case "Long":
                    editor.putLong(key, (Long) object);
                    break;
                case "String":
                    editor.putString(key, (String) object);
                    break;
                default:
                    Gson gson = new Gson();
                    String json = gson.toJson(object);
                    editor.putString(key, json);
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // apply writes asynchronously and runs even after a failure. success only reports that the
        // value was placed in the editor.
        editor.apply();
        return success;
    }
}
