/*
 * Wraps the default SharedPreferences behind static typed getters and setters, so callers pass
 * only a key. One stored random id answers every identity getter, and each generate method
 * replaces it. Writes go through apply().
 */
package ua.com.ixvito.kubik.it.selveza.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

import ua.com.ixvito.kubik.it.selveza.metadata.App;

/**
 * Static access to the app's default SharedPreferences, the file the preference screens write, so
 * the settings, the service and the workers read the same keys. Booleans default to false, strings
 * to "" and longs to 0.
 */
public final class PreferenceStore {

    /** The id sent to the server with every call (user id, token, device id and api key alike). */
    private static final String KEY_ID = "user_id";

    private PreferenceStore() {
    }

    private static SharedPreferences prefs() {
        // Fetched on every call; the framework keeps one instance per file, so repeated calls are
        // cheap and all see the same values.
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static String getString(String key) {
        String value = prefs().getString(key, "");
        // Makes sure callers never get null; RetrofitApiUtils, for example, passes the result
        // straight to baseUrl.
        return value == null ? "" : value;
    }

    public static String get(String key) {
        return getString(key);
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void put(String key, boolean value) {
        // apply() writes to disk in the background, but reads in this process see the new value at
        // once.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getUserId() {
        // Empty until generateId has run once, since getString returns "" for a missing key.
        return getString(KEY_ID);
    }

    public static String getToken() {
        return getUserId();
    }

    public static String getDeviceId() {
        return getUserId();
    }

    public static String getApiKey() {
        return getUserId();
    }

    /** Stores a new random id; the getters above return it from then on. */
    public static void generateId() {
        put(KEY_ID, UUID.randomUUID().toString());
    }

    public static void generateDeviceId() {
        // Both aliases replace the one shared id, so a new device id also changes the token and
        // the api key.
        generateId();
    }

    public static void generateKey() {
        generateId();
    }
}
