/*
 * Toggles MainService when a broadcast carries a true click_shied flag. A running service is
 * stopped; otherwise it is started through ServiceController.startServiceCompat. The controller's
 * context is used in both cases.
 */
package service.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

import ua.com.ixvito.kubik.it.selveza.metadata.App;
import ua.com.ixvito.kubik.it.selveza.service.MainService;

public class ShieldToggleReceiver extends BroadcastReceiver {
    public final ServiceController controller;

    public ShieldToggleReceiver(ServiceController serviceController) {
        controller = serviceController;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent must carry extras. If the flag is missing it defaults to false and the
        // broadcast is ignored.
        boolean shieldClick = intent.getExtras().getBoolean("click_shied", false);
        if (shieldClick) {
            ServiceController serviceController = this.controller;
            Objects.requireNonNull(serviceController);
            boolean running = App.getInstance().isServiceRunning(MainService.class);
            // The intent is built with the controller's context, not the one passed to onReceive,
            // so that context must be set beforehand.
            Intent serviceIntent = new Intent(serviceController.context, MainService.class);
            if (!running) {
                serviceController.startServiceCompat(serviceIntent);
            } else {
                serviceController.context.stopService(serviceIntent);
            }
        }
    }
}
