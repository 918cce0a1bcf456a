/*
 * On click, ends the current call through MainService.endCall with true and records callStatus 1,
 * which is later saved with the call record.
 */
package app.callmonitor;

import android.view.View;

import ua.com.ixvito.kubik.it.selveza.service.MainService;

public class ServiceStartClickListener implements View.OnClickListener {

    public final MainService service;

    public ServiceStartClickListener(MainService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        MainService.endCall(service, true);
        service.callStatus = 1;
    }
}
