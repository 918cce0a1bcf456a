/*
 * Holds static constants only; the private constructor blocks instances.
 */
package app.utils;

/**
 * Fixed values of the app.
 */
public final class AppConstants {

    /** The application's id for the server. */
    public static final int appId = 1;

    /** The comments screen's mode. */
    public static final int MODE = 0;

    private AppConstants() {
    }
}
