/*
 * A set of stateless static helpers that reach system services through the App singleton or a
 * passed Context. None of them keeps state between calls. The work helpers match by tag, so every
 * work that carries a tag is cancelled or checked together.
 */
package com.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Locale;

import ua.com.ixvito.kubik.it.selveza.metadata.App;

/**
 * Static helpers of the app: network state, the WorkManager checks by tag, the ad slot, locale,
 * time, per-screen window settings and short messages.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** True when the active network is connected. */
    public static boolean isOnline() {
        ConnectivityManager manager =
                (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no connectivity service, the device counts as offline.
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is still connecting, gives false.
        return info != null && info.isConnected();
    }

    public static void cancelWork(Context context, String tag) {
        // Cancels every work that carries the tag, not just the latest one.
        WorkManager.getInstance(context).cancelAllWorkByTag(tag);
    }

    /** True while a work with this tag is enqueued, running or blocked (not finished). */
    public static boolean isWorkActive(String tag) {
        // Reads the LiveData's current value directly, with no observer attached.
        List<WorkInfo> infos = WorkManager.getInstance(App.getInstance())
                .getWorkInfosByTagLiveData(tag).getValue();
        // A null list counts as no active work.
        if (infos == null) return false;
        for (WorkInfo info : infos) {
            // One unfinished work is enough; for example, one SUCCEEDED and one RUNNING gives
            // true.
            if (!info.getState().isFinished()) return true;
        }
        return false;
    }

    /** Ads are not loaded: the AdView stays a placeholder box. */
    public static void loadAd(Context context, AdView adView) {
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    /** The current time in milliseconds since the epoch. */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Keeps the screen on while the activity shows (true: the update and the web pages) or lets
     * it turn off (false).
     */
    public static void applyActivitySettings(Activity activity, boolean keepScreenOn) {
        // Adding or clearing the same window flag makes repeated calls harmless either way.
        if (keepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void showMessage(Context context, String message) {
        // LENGTH_LONG keeps the message on screen for the longer system duration.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
