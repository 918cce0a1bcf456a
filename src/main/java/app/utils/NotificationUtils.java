/*
 * Builds notifications and posts them through the system NotificationManager, creating the shared
 * channel on first use on Android 8 and later. build and show both go through create. create first
 * gets the manager so the channel exists, then wraps a MainActivity intent carrying the id as
 * "mode" in a PendingIntent, and sets the text both as the content and as the expanded text.
 */
package app.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ua.com.ixvito.kubik.it.selveza.MainActivity;
import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.metadata.App;

/**
 * The app's notifications, posted on one channel. The int is the notification id and the "mode"
 * the notification opens MainActivity with: 0 the service's foreground notification, 1 a blocked
 * call, 2 new messages (MainActivity opens the message history for mode 2).
 */
public final class NotificationUtils {

    public static final String CHANNEL_ID = "selveza_main";

    private NotificationUtils() {
    }

    /**
     * Builds the notification; any id but 0 is also posted. Id 0 is the one the service hands to
     * startForeground itself.
     */
    public static Notification build(String text, int id) {
        Notification notification = create(text, id);
        // For example, build(text, 1) posts at once under id 1, while build(text, 0) only returns
        // the notification.
        if (id != 0) manager().notify(id, notification);
        return notification;
    }

    /**
     * Posts under any id, 0 included, and returns nothing.
     */
    public static void show(String text, int id) {
        manager().notify(id, create(text, id));
    }

    private static NotificationManager manager() {
        NotificationManager manager =
                (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 (O); the null check keeps the channel from being created
        // again on later calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    App.getInstance().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return manager;
    }

    private static Notification create(String text, int id) {
        Context context = App.getInstance();
        // Called only for its side effect: the channel must exist before a builder on O or later
        // names it.
        manager();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("mode", id);
        // The id is also the request code, so each mode gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context);
        return builder.setSmallIcon(R.drawable.menu_shield_on)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setContentIntent(pendingIntent)
                .build();
    }
}
