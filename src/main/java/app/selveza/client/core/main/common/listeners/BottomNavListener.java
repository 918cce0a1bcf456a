/*
 * Keeps the fragment it serves and acts on it whenever a bottom-bar item is picked. The fragment's
 * adapter must be ready before the messages item is tapped.
 */
package app.selveza.client.core.main.common.listeners;

import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.fragments.MessageHistoryFragment;

/**
 * The bottom bar of the message history screen: the messages tab reads the list again, any other
 * tab closes the screen and goes back to the main screen.
 */
public class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final MessageHistoryFragment fragment;

    public BottomNavListener(MessageHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.btn_nav_message) {
            fragment.adapter.refreshMessages();
        } else {
            FragmentActivity activity = fragment.getActivity();
            // getActivity() is null once the fragment is detached, and then the tap does nothing.
            if (activity != null) activity.finish();
        }
        // Returning true marks the tapped item as selected in both branches.
        return true;
    }
}
