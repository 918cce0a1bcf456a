package d.b.b.a.b.i;

import android.os.Build;

import logging.AppLog;

/**
 * App helper kept under its short name: i logs info, j logs an error (both through AppLog), k
 * tells whether the device runs API 26 (Android O) or later.
 */
public final class j_2 {

    private j_2() {
    }

    public static void i(String message) {
        AppLog.info(message);
    }

    public static void j(String message) {
        AppLog.error(message);
    }

    public static boolean k() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
