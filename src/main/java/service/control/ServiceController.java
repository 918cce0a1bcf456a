/*
 * Gives the service UI a shared context for starting the main service and for announcing its state
 * on the in-process broadcast bus. It also holds a database handle that is read once at
 * construction. The activity passed in must implement both ServiceCallback and ServiceMarker.
 * context is not set by the constructor and must be assigned before startServiceCompat is called.
 */
package service.control;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import logging.AppLog;

import app.phonelist.model.CallHistory;

import ua.com.ixvito.kubik.it.selveza.metadata.App;

public class ServiceController {

    public final ServiceHolder host;
    public final ServiceCallback callback;
    public final ServiceMarker marker;
    public BroadcastReceiver receiver;
    public Context context;
    public final ServiceDatabaseHolder repository = new ServiceDatabaseHolder();

    /**
     * Both casts throw ClassCastException if the activity lacks either interface.
     */
    public ServiceController(ServiceHolder serviceHolder, FragmentActivity activity) {
        this.host = serviceHolder;
        this.callback = (ServiceCallback) activity;
        this.marker = (ServiceMarker) activity;
    }

    public ComponentName startServiceCompat(Intent i) {
        // From Android 8.0 a background start must use startForegroundService, and the service
        // then has to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.startForegroundService(i);
        } else {
            return context.startService(i);
        }
    }


    public void broadcastServiceState() {
        // Sends the service state on the local broadcast bus.
        Intent i = new Intent("ua.com.it-kubik-service.local_broadcast_action");
        i.putExtra("mode", 1);
        i.putExtra("result", true);
        i.putExtra("msg", "");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(i);
    }

    public interface ServiceCallback {
        void onCallRecordUpdated(CallHistory record, boolean isInsert);
    }

    public interface ServiceMarker {
    }
}
