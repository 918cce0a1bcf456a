/*
 * Opens the call details screen for one entry of the phone number list when it is tapped, after
 * starting a fade on the tapped view. The launch goes through the fragment that serves as the
 * adapter's listener.
 */
package app.selveza.listeners.adapter;

import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.fragment.app.Fragment;

import ua.com.ixvito.kubik.it.selveza.model.CallLogEntry;

import ua.com.ixvito.kubik.it.selveza.activity.CallInfoActivity;
import ua.com.ixvito.kubik.it.selveza.adapters.PhoneNumberBDAdapter;
import ua.com.ixvito.kubik.it.selveza.fragments.PhoneNumberDBFragment;

public class PhoneNumberClickListener extends Object implements View.OnClickListener
{
    public final PhoneNumberBDAdapter adapter;
    public final CallLogEntry item;

    public PhoneNumberClickListener(PhoneNumberBDAdapter adapter, CallLogEntry item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view)
    {
        // The fade runs from full opacity down to 10 percent on the tapped view.
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.1f);
        view.startAnimation(anim);

        PhoneNumberBDAdapter.PhoneNumberListener numberListener = adapter.listener;
        CallLogEntry entry = item;
        // The adapter's listener must be a PhoneNumberDBFragment; any other type throws
        // ClassCastException here.
        Fragment fragment = (PhoneNumberDBFragment) numberListener;
        Intent intent = new Intent(fragment.getActivity(), CallInfoActivity.class);
        // The entry is passed by its id rather than as an object, together with mode 1.
        intent.putExtra("id", entry.id);
        intent.putExtra("mode", 1);
        fragment.startActivity(intent);
    }
}
