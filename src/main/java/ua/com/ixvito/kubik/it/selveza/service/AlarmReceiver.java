/*
 * Schedules one exact wake-up alarm whose broadcast comes back to this receiver, and the receiver
 * hands that intent to AlarmJobIntentService as queued work. scheduleAlarm calls cancelAlarm
 * before setting the new alarm, and both build the PendingIntent through getAlarmPendingIntent.
 * The delay comes from the check_time_protection_task_killer preference, read as whole seconds.
 */
package ua.com.ixvito.kubik.it.selveza.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.JobIntentService;

import logging.AppLog;

import ua.com.ixvito.kubik.it.selveza.metadata.App;
import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        AppLog.info("Catch AlarmReceiver");

        // The received intent is passed on unchanged as the job's work item.
        JobIntentService.enqueueWork(context, AlarmJobIntentService.class, 1000, intent);

        AppLog.info("set enqueueWork");
    }

    public static void cancelAlarm() {
        AlarmManager am = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);

        if (am != null) {
            try {
                am.cancel(getAlarmPendingIntent());
            } catch (Exception e) {
                AppLog.error(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Builds a broadcast PendingIntent with a fixed action and request code 0; FLAG_CANCEL_CURRENT
     * cancels an existing matching PendingIntent before creating the new one.
     */
    public static PendingIntent getAlarmPendingIntent() {

        Intent intent = new Intent(App.getInstance(), AlarmReceiver.class);
        intent.setAction("ua.com.it-kubik-service.intent.action.ALARM");

        return PendingIntent.getBroadcast(App.getInstance(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public static void scheduleAlarm(boolean now) {

        Context context = App.getInstance();

        cancelAlarm();

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (am == null) return;

        int timeThreshold;

        // A missing or non-numeric value throws NumberFormatException, and Integer.parseInt(null)
        // does too, so either case falls back to 0.
        try {
            timeThreshold = Integer.parseInt(PreferenceStore.getString("check_time_protection_task_killer"));
        } catch (NumberFormatException e) {
            timeThreshold = 0;
        }

        long interval = 5 * 1000L;

        // Zero or negative keeps the 5 second default; for example "30" gives 30 * 1000 = 30000
        // ms.
        if (timeThreshold > 0) {
            interval = timeThreshold * 1000;
        }

        long time = System.currentTimeMillis();

        // With now set, the alarm is due at the current time and fires at once.
        if (!now) {
            time += interval;
        }

        // Before Android 6.0 setExact is used; from 6.0 setExactAndAllowWhileIdle lets the alarm
        // fire during Doze idle.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            am.setExact(AlarmManager.RTC_WAKEUP, time, getAlarmPendingIntent());
        } else {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, getAlarmPendingIntent());
        }
    }
}
