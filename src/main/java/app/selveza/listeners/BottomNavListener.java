/*
 * Switches the main screen when a bottom navigation item is picked. The list items each build a
 * new fragment and title resource, and one shared tail shows the fragment and sets the title
 * through MainActivity's static helpers. The messages item instead starts MsgHistoryActivity for a
 * result, and unknown ids change nothing.
 */
package app.selveza.listeners;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ua.com.ixvito.kubik.it.selveza.MainActivity;
import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.activity.MsgHistoryActivity;
import ua.com.ixvito.kubik.it.selveza.fragments.BlackWhiteListFragment;
import ua.com.ixvito.kubik.it.selveza.fragments.CallHistoryFragment;
import ua.com.ixvito.kubik.it.selveza.fragments.PhoneNumberDBFragment;

public class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener
{
    public final MainActivity activity;

    public BottomNavListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Every branch that breaks assigns both of these, while the other branches return early,
        // so only fully assigned values reach the shared tail.
        int menuTitle;
        Fragment fragmentShow;

        switch (item.getItemId())
        {
            case R.id.btn_nav_home:
                // Each visit builds a fresh history fragment, grouped or not according to the
                // current check state of groupMenuItem, and stores it in activity.historyFragment
                // in place of the previous instance.
                activity.historyFragment = new CallHistoryFragment(activity.groupMenuItem.isChecked());
                fragmentShow = activity.historyFragment;
                menuTitle = R.string.app_name;
                break;
            case R.id.btn_nav_black_list:
                // The argument selects the list: 0 is the black list and 1 the white list.
                fragmentShow = BlackWhiteListFragment.newInstance(0);
                menuTitle = R.string.main_menu_template_db_black_list_title;
                break;
            case R.id.btn_nav_white_list:
                fragmentShow = BlackWhiteListFragment.newInstance(1);
                menuTitle = R.string.main_menu_template_db_white_list_title;
                break;
            case R.id.btn_nav_message:
                int state = MainActivity.state;
                // Request code 101 identifies this launch in the activity's result callback; the
                // visible fragment and title stay as they are.
                activity.startActivityForResult(new Intent(activity, MsgHistoryActivity.class), 101);
                return true;
            case R.id.btn_nav_db_phone:
                fragmentShow = new PhoneNumberDBFragment();
                menuTitle = R.string.main_menu_db_title;
                break;
            default:
                return true;
        }

        MainActivity.showFragment(activity, fragmentShow);
        MainActivity.updateTitle(activity, activity.getString(menuTitle));

        // Returning true lets the bottom bar show the picked item as selected.
        return true;
    }
}
