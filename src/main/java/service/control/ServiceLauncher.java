/*
 * Holds one mutable intent. setIntent must run before launch, which starts that intent and then
 * has the controller broadcast the state, in that order.
 */
package service.control;

import android.content.Intent;

/**
 * Starts the intent set last through the controller, then tells MainActivity that the shield is on.
 */
public class ServiceLauncher {

    public final ServiceController controller;
    /**
     * Null until setIntent is called.
     */
    public Intent intent;

    public ServiceLauncher(ServiceController controller) {
        this.controller = controller;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void launch() {
        controller.startServiceCompat(intent);
        controller.broadcastServiceState();
    }
}
