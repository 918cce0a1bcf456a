/*
 * Exposes the App instance as a static context and returns a fresh random UUID from each
 * generateKey call.
 */
package ua.com.ixvito.kubik.it.selveza.utils;

import android.content.Context;

import java.util.UUID;

import ua.com.ixvito.kubik.it.selveza.metadata.App;

/**
 * The application context for reading string resources, and random keys for locally built
 * messages.
 */
public final class ResourceStrings {

    /**
     * Set once, when the class loads, to whatever App.getInstance() returns at that moment.
     */
    public static Context appContext = App.getInstance();

    private ResourceStrings() {
    }

    public static String generateKey() {
        // Nothing is stored, unlike PreferenceStore.generateKey, and every call gives a different
        // value.
        return UUID.randomUUID().toString();
    }
}
