/*
 * Routes navigation drawer picks on MainActivity. Most items map to an Intent for a separate
 * screen, some with a "mode" extra, while the add-number item opens a dialog on this screen
 * instead. After any pick, known or not, the drawer is closed and the pick is reported as handled.
 */
package app.selveza.listeners;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.Gravity;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import ua.com.ixvito.kubik.it.selveza.MainActivity;
import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.activity.BlackWhiteListActivity;
import ua.com.ixvito.kubik.it.selveza.activity.MsgHistoryActivity;
import ua.com.ixvito.kubik.it.selveza.activity.PhoneNumberDBActivity;
import ua.com.ixvito.kubik.it.selveza.activity.UpdateActivity;
import ua.com.ixvito.kubik.it.selveza.other.AboutProgramActivity;
import ua.com.ixvito.kubik.it.selveza.other.CreditsActivity;
import ua.com.ixvito.kubik.it.selveza.preference.PrefActivity;

public class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener
{
    public final MainActivity activity;

    public NavigationItemListener(MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Opens the chosen screen (the add-number dialog stays on this one) and closes the drawer.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // This stays null for the add-number item and for ids no case matches, and the null check
        // below then starts nothing.
        Intent intent = null;
        switch (item.getItemId())
        {
            case R.id.nav_add_number:
                // No Intent is set here, so only the dialog appears, and the drawer still closes
                // afterwards.
                activity.showAddNumberDialog(null);
                break;
            case R.id.nav_update_db:
                intent = new Intent(activity, UpdateActivity.class);
                break;
            case R.id.nav_settings:
                intent = new Intent(activity, PrefActivity.class);
                break;
            case R.id.nav_black_list:
                // 0 is the black list and 1 the white list, as in BottomNavListener.
                intent = new Intent(activity, BlackWhiteListActivity.class).putExtra("mode", 0);
                break;
            case R.id.nav_white_list:
                intent = new Intent(activity, BlackWhiteListActivity.class).putExtra("mode", 1);
                break;
            case R.id.nav_number_db:
                intent = new Intent(activity, PhoneNumberDBActivity.class);
                break;
            case R.id.nav_messages:
                intent = new Intent(activity, MsgHistoryActivity.class);
                break;
            case R.id.nav_help:
                // Mode 2 is the online help page, mode 1 the bundled credits page.
                intent = new Intent(activity, CreditsActivity.class).putExtra("mode", 2);
                break;
            case R.id.nav_credits:
                intent = new Intent(activity, CreditsActivity.class).putExtra("mode", 1);
                break;
            case R.id.nav_about:
                intent = new Intent(activity, AboutProgramActivity.class);
                break;
        }
        if (intent != null)
        {
            activity.startActivity(intent);
        }
        // This runs after every branch, including the dialog one, so the drawer on the start edge
        // is closed behind both a new screen and the dialog.
        activity.mDrawelLayout.closeDrawer(Gravity.START);
        // Returning true marks the picked drawer item as selected in the NavigationView.
        return true;
    }
}
