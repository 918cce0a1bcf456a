/*
 * Reacts to phone-state broadcasts for one MainService: when the phone rings it starts a lookup of
 * the caller's number, and when it returns to idle it closes the info overlay and may store the
 * call. All state sits on the service and is shared with other classes: lookupInProgress and
 * currentCall gate the idle branch, windowManager and overlayView own the window, and callStatus,
 * set by the click listeners, is saved with the history row and then reset.
 */
package app.callmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import logging.AppLog;

import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;
import app.phonelist.model.CallHistory;

import ua.com.ixvito.kubik.it.selveza.service.MainService;

public class CallStateReceiver extends BroadcastReceiver {

    /**
     * Service instance whose fields this receiver reads and changes; the lookup task works on the
     * same instance.
     */
    public final MainService service;

    public CallStateReceiver(MainService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Only RINGING and IDLE are handled; any other state, such as OFFHOOK, falls through and
        // does nothing.
        String state = bundle.getString(TelephonyManager.EXTRA_STATE);
        /* входящий звонок */
        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            // A ringing broadcast whose extras hold only the state carries no number, so it is
            // ignored.
            if (bundle.size() < 2) return;
            String callNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
            AppLog.info("Звонок, вызываем ProcessNumber -> " + callNumber);
            // The lookup is an inner task of the service, so it writes to this same service's
            // fields.
            service.new IncomingCallLookupTask(null)
                    .execute(callNumber, false);
        } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            /* звонок завершён */
            if (service.lookupInProgress & service.currentCall != null) {
                // Cleared first, so a repeated idle broadcast for the same call skips this whole
                // block.
                service.lookupInProgress = false;
                /* закрываем окно с информацией*/
                if (service.overlayView != null) {
                    service.windowManager.removeView(service.overlayView);
                    // Nulled so the window is never removed a second time.
                    service.overlayView = null;
                }
                /* записываем звонок в базу по настройке */
                if (!service.currentCall.needEndCall || PreferenceStore.getBoolean("save_all_calls")) {
                    // The row is saved unless needEndCall is true and save_all_calls is off.
                    CallHistory callHistory = new CallHistory(service.currentCall, service.callStatus);
                    service.database.getCommentDao().insert(callHistory);
                }

                // Reset to 0 so the next call does not inherit this call's button choice.
                service.callStatus = 0;
            }
        }
    }
}
