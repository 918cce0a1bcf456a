/*
 * Receives a broadcast and, only when the run_after_reboot preference is true, starts MainService.
 */
package ua.com.ixvito.kubik.it.selveza.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import logging.AppLog;

import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;

public class ActionBootCompleted extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {

		AppLog.info("Есть контакт!");

		if (!PreferenceStore.getBoolean("run_after_reboot")) {
			return;
		}

		AppLog.info("Запуск сервиса !");

		Intent intentService = new Intent(context, MainService.class);

		// From Android 8.0 (API 26) a background start must use startForegroundService; older
		// versions use plain startService.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(intentService);
		} else {
			context.startService(intentService);
		}
	}
}
