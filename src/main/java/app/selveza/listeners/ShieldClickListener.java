/*
 * Toggles the blocking service from the shield button by sending a local broadcast. It then flips
 * the shield icon on MainActivity without waiting for the service to report back.
 */
package app.selveza.listeners;

import android.content.Intent;
import android.view.View;

import ua.com.ixvito.kubik.it.selveza.MainActivity;
import ua.com.ixvito.kubik.it.selveza.metadata.App;
import ua.com.ixvito.kubik.it.selveza.service.MainService;

public class ShieldClickListener implements View.OnClickListener
{
    public final MainActivity activity;

    public ShieldClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        boolean onOff = App.getInstance().isServiceRunning(MainService.class);

        Intent intent = new Intent("ua.com.it-kubik-service.local_broadcast_action_click_shield");
        intent.putExtra("click_shied", true);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);

        // The running state was read before the broadcast, so the icon shows the expected state
        // after the toggle; for example, a service running before the click gives the off icon.
        activity.setShieldIcon(!onOff);
    }
}
