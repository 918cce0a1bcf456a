/*
 * Writes info and error lines to the Android log under one tag; a static flag turns all output on
 * or off.
 */
package logging;

import android.util.Log;

/**
 * The app's log. Nothing is written while enabled is false.
 */
public final class AppLog {

    public static boolean enabled = true;

    private static final String TAG = "selveza";

    private AppLog() {
    }

    public static void info(String message) {
        // String.valueOf logs a null message as the text "null".
        if (enabled) Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        if (enabled) Log.e(TAG, String.valueOf(message));
    }
}
