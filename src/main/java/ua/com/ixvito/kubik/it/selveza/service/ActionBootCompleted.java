package ua.com.ixvito.kubik.it.selveza.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import d.b.b.a.b.i.j_2;

import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;

public class ActionBootCompleted extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {

		j_2.i("Есть контакт!");

		// The service is started on boot only if the user turned on run_after_reboot. Otherwise
		// the broadcast is logged and ignored.
		if (!PreferenceStore.getBoolean("run_after_reboot")) {
			return;
		}

		j_2.i("Запуск сервиса !");

		Intent intentService = new Intent(context, MainService.class);

		if (j_2.k()) {
			context.startForegroundService(intentService);
		} else {
			context.startService(intentService);
		}
	}
}
