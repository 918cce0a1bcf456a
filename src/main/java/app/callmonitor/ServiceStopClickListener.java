/*
 * On click, tries to answer the call and removes the overlay only when answerCall reports success.
 * callStatus becomes 3 either way and is later saved with the call record.
 */
package app.callmonitor;

import android.view.View;

import ua.com.ixvito.kubik.it.selveza.service.MainService;

public class ServiceStopClickListener implements View.OnClickListener {

    public final MainService service;

    public ServiceStopClickListener(MainService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        if (MainService.answerCall(service)) {
            MainService.removeOverlay(service);
        }
        service.callStatus = 3;
    }
}
