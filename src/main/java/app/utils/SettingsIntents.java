/*
 * Keeps the system screens the app opens as static Intent arrays, built once when the class loads;
 * callers go through the arrays and start the intents themselves. The component entries name fixed
 * vendor activities that exist on some devices only, which is why callers check that an intent
 * resolves before starting it.
 */
package app.utils;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Intents of the system screens the app sends the user to, and the contacts permission check.
 */
public final class SettingsIntents {

    /** The overlay ("draw over other apps") permission screen. */
    public static final Intent[] intents = {
            new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
    };

    /**
     * Screens that let the app run in the background: the battery optimisation list and the
     * autostart managers of some vendors. Only the ones that resolve on the device are started.
     */
    public static final Intent[] backgroundIntents = {
            new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS),
            new Intent().setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")),
            new Intent().setComponent(new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity"))
    };

    /**
     * Only static members, so there are no instances.
     */
    private SettingsIntents() {
    }

    /**
     * Compares the runtime grant of READ_CONTACTS with PERMISSION_GRANTED. A denied permission and
     * one never asked for both give false, so check this before reading contacts.
     */
    public static boolean hasContactsPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }
}
