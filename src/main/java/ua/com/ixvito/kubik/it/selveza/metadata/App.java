/*
 * Application object holding process-wide state: a static reference to itself, the Room database
 * and a KeyCipher built from a stored key. onCreate sets the instance before opening the database
 * and loading the key, so code running after it can use getInstance and database. isServiceRunning
 * answers from a flag on Android O and later, and by scanning running services on older releases.
 */
package ua.com.ixvito.kubik.it.selveza.metadata;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import logging.AppLog;

import app.selveza.client.core.main.common.security.KeyCipher;
import app.selveza.client.core.main.common.utils.DatabaseFactory;
import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;

import java.util.UUID;

import ua.com.ixvito.kubik.it.selveza.database.AppDatabase;

final public class App extends Application {

    public static AppDatabase database;
    public static App instance;
    public KeyCipher cipher;
    public boolean serviceRunning;

    /**
     * Synchronized on the App instance. On O and up the answer is only as current as the last
     * write to serviceRunning. Below O it is true once any listed service's class name equals
     * serviceClass's name, and Integer.MAX_VALUE puts no cap on how many services are listed.
     */
    public synchronized boolean isServiceRunning(Class<?> serviceClass) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return serviceRunning;
        } else {
            ActivityManager manager = (ActivityManager) getInstance()
                    .getSystemService(Context.ACTIVITY_SERVICE);

            for (ActivityManager.RunningServiceInfo service :
                    manager.getRunningServices(Integer.MAX_VALUE)) {

                if (service == null) {
                    continue;
                }

                if (serviceClass.getName().equals(service.service.getClassName())) {
                    AppLog.info("service is starting " + service.started);
                    return true;
                }
            }
        }

        return false;
    }

    public static UUID zeroUuid() {
        return UUID.fromString("00000000-0000-0000-0000-000000000000");
    }

    /**
     * Returns the instance set by onCreate; when called before onCreate, it constructs a plain App
     * and keeps it until onCreate replaces it.
     */
    public static App getInstance() {

        if (instance == null) {
            instance = new App();
        }

        return instance;
    }

    /**
     * Builds the cipher only once: later calls keep the existing one, and an empty stored value
     * leaves cipher null.
     */
    public void loadKey() {

        String key = PreferenceStore.get("__key__");

        if (cipher == null && !key.isEmpty()) {
            cipher = new KeyCipher(key);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        database = DatabaseFactory.create(this);

        loadKey();

    }

}
