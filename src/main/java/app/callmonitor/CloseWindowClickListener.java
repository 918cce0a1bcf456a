/*
 * Handles a click on the overlay's close control: with block_call_on_close_window on, it ends the
 * call and records callStatus 1, otherwise it only removes the overlay.
 */
package app.callmonitor;

import android.view.View;

import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;

import ua.com.ixvito.kubik.it.selveza.service.MainService;

public class CloseWindowClickListener implements View.OnClickListener {

    public final MainService service;

    public CloseWindowClickListener(MainService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        if (PreferenceStore.getBoolean("block_call_on_close_window")) {
            MainService.endCall(service, true);
            service.callStatus = 1;
            return;
        }

        MainService.removeOverlay(service);
    }
}
