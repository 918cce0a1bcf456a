/*
 * Receives broadcasts and acts on the held MainActivity according to the integer "mode" extra.
 * Mode 0, which is also used when the extra is missing, reports a data-load result as a message,
 * and mode 1 switches the shield icon on; other modes do nothing.
 */
package app.selveza.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ua.com.ixvito.kubik.it.selveza.MainActivity;
import ua.com.ixvito.kubik.it.selveza.R;

public class ActionReceiver extends BroadcastReceiver
{
    public final MainActivity activity;

    public ActionReceiver(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        switch (intent.getIntExtra("mode", 0))
        {
            case 0:
                boolean result = intent.getBooleanExtra("result", false);
                String msg = intent.getStringExtra("msg");

                // On failure the text is the error string, then "<", then the "msg" extra; for
                // example, msg "timeout" ends the message with "<timeout".
                com.app.common.utils.AppUtils.showMessage(activity, (result) ? activity.getString(R.string.message_load_data_ok) : (activity.getString(R.string.message_load_data_error) + "<" + msg));
                break;
            case 1:
                activity.setShieldIcon(true);
                break;
        }
    }
}
