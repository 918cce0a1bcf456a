/*
 * Main screen: it hosts the call-history fragment under a toolbar, a drawer and a bottom bar, and
 * hands itself to the listener objects that handle those controls. While it is visible it receives
 * local broadcasts through an ActionReceiver. Dialog results and updated call records become
 * comment uploads through SendCommentTask. The group menu item switches number grouping in the
 * history adapter and is visible only while the title is the app name. The header shield shows
 * whether MainService is running.
 */
package ua.com.ixvito.kubik.it.selveza;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import logging.AppLog;

import de.hdodenhof.circleimageview.CircleImageView;

import app.selveza.listeners.ActionReceiver;
import app.selveza.listeners.BottomNavListener;
import app.selveza.listeners.NavigationItemListener;
import app.selveza.listeners.ShieldClickListener;
import app.callmonitor.SendCommentTask;
import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;
import app.dialogs.AddEntryDialogFragment;
import app.phonelist.model.CallHistory;
import app.phonelist.model.ListEntry;
import service.control.ServiceController;

import java.util.Date;

import ua.com.ixvito.kubik.it.selveza.activity.MsgHistoryActivity;
import ua.com.ixvito.kubik.it.selveza.adapters.CallHistoryAdapter;
import ua.com.ixvito.kubik.it.selveza.fragments.CallHistoryFragment;
import ua.com.ixvito.kubik.it.selveza.metadata.App;
import ua.com.ixvito.kubik.it.selveza.service.MainService;

public class MainActivity extends AppCompatActivity implements
        AddEntryDialogFragment.ResultCallback,
        ServiceController.ServiceCallback, ServiceController.ServiceMarker {

    public static final int DEFAULT_MODE = 0;
    public static int state;
    public final Context context = this;
    /**
     * These four fields are filled by ButterKnife.bind in onCreate and stay null before that.
     */
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.main_drawel_layout)
    public DrawerLayout mDrawelLayout;
    @BindView(R.id.nav_view_main)
    public NavigationView mNavigationView;
    @BindView(R.id.btmNavView)
    public BottomNavigationView mBtmNavView;
    public CircleImageView profileImage;
    public TextView navHeaderName;
    public TextView navHeaderSubtitle;
    /**
     * Last bottom-bar item other than the message button; it is checked again when another
     * activity returns.
     */
    public int selectedNavId;
    /**
     * Non-null exactly while the receiver is registered.
     */
    public BroadcastReceiver msgReceiver;
    public CallHistoryFragment historyFragment;
    /**
     * True only when the add dialog was opened without an entry; sent as the new-number flag.
     */
    public boolean addMode;
    /**
     * Null until onCreateOptionsMenu runs, and until then updateTitle skips the group item.
     */
    public MenuItem groupMenuItem;
    public androidx.appcompat.app.ActionBar actionBar;

    /**
     * Replaces whatever fragment is in frame_container; commit() applies the change
     * asynchronously.
     */
    public static void showFragment(MainActivity activity, Fragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * A title equal to the app_name string shows the group item and refreshes its icon, and any
     * other title hides it. Without an action bar nothing changes.
     */
    public static void updateTitle(MainActivity activity, String title) {
        if (activity.actionBar != null) {
            activity.actionBar.setTitle(title);
            if (activity.groupMenuItem != null) {
                if (title.equals(activity.getString(R.string.app_name))) {
                    activity.groupMenuItem.setVisible(true);
                    activity.updateGroupIcon();
                } else {
                    activity.groupMenuItem.setVisible(false);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that inflated views use it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        // Turns the static AppLog flag off every time this activity is created.
        AppLog.enabled = false;

        setContentView(R.layout.activity_nav);
        // Binding runs after setContentView so the bound views exist in the decor view.
        ButterKnife.bind(this, this.getWindow().getDecorView());

        setSupportActionBar(mToolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_humburger);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // get label of navigation header
        View v = mNavigationView.getHeaderView(0);
        navHeaderName = v.findViewById(R.id.tv_nav_header);
        navHeaderSubtitle = v.findViewById(R.id.tv_nav_header_restruct);

        profileImage = v.findViewById(R.id.profile_image);
        profileImage.setOnClickListener(new ShieldClickListener(this));
        mNavigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));
        mBtmNavView.setOnNavigationItemSelectedListener(new BottomNavListener(this));

        // Kept in a field because updateGroupIcon works on this fragment's adapter.
        historyFragment = new CallHistoryFragment(false);
        showFragment(this, historyFragment);
        // The isLoaded preference is reset to false on every creation.
        PreferenceStore.put("isLoaded", Boolean.FALSE);
        setShieldIcon(App.getInstance().isServiceRunning(MainService.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        groupMenuItem = menu.findItem(R.id.main_menu_group_number);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // open the drawer on the start side
                View drawerView = mDrawelLayout.findDrawerWithGravity(Gravity.START);
                if (drawerView == null) {
                    throw new IllegalArgumentException(new StringBuilder()
                            .append("No drawer view found with gravity ")
                            .append(DrawerLayout.gravityToString(Gravity.START)).toString());
                }
                mDrawelLayout.openDrawer(drawerView, true);
                return true;
            }
            case R.id.main_menu_group_number: {
                // A checked item means grouping is on; updateGroupIcon applies the change to the
                // icon and the list.
                item.setChecked(!item.isChecked());
                updateGroupIcon();
                return true;
            }
        }
        // Returning false leaves other items to the default handling.
        return false;
    }

    public void setShieldIcon(boolean isOn) {
        // Calls made before onCreate has set profileImage are ignored.
        if (profileImage == null) return;

        int resID;

        if (isOn) {
            resID = R.drawable.menu_shield_on;
        } else {
            resID = R.drawable.menu_shield_off;
        }
        profileImage.setImageResource(resID);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume after a pause alone keeps the receiver that onStop has not yet unregistered.
        if (msgReceiver != null) return;
        msgReceiver = new ActionReceiver(this);
        // Actions must match exactly, so the longer action sent by LoadMessagesTask does not reach
        // this receiver.
        IntentFilter filter = new IntentFilter("ua.com.it-kubik-service.local_broadcast_action");
        // Registered through the App context and unregistered through the activity; both resolve
        // to the same LocalBroadcastManager singleton.
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(msgReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
        // Nulled so the next onResume registers a fresh receiver.
        msgReceiver = null;
    }

    @Override
    public void onResult(int resultCode, int requestCode, Intent data) {

        // Request code 980 only stores the "do not show" flag. Any other code sends the comment
        // from the returned extras, and a null intent sends nothing.
        switch (requestCode) {
            case 980: {
                PreferenceStore.put("do_not_show_update_local_db", Boolean.TRUE);
            }
            break;
            default: {
                if (data == null) return;
                // Precondition: a non-null intent must carry extras holding "comment" and
                // "number".
                String comment = data.getExtras().getString("comment");
                sendComment(data.getExtras().getString("number"), comment);
            }
        }
    }

    @Override
    public void onCallRecordUpdated(CallHistory callHistory, boolean addNewNumber) {
        // A record with a new number is sent at once with addMode false; any other record opens
        // the add dialog prefilled from it.
        if (addNewNumber) {
            String comment = callHistory.comment;
            String phone = callHistory.number;
            addMode = false;
            sendComment(phone, comment);
        } else {
            ListEntry listEntry = new ListEntry(callHistory, DEFAULT_MODE);
            showAddNumberDialog(listEntry);
        }
    }

    public void showAddNumberDialog(ListEntry entry) {
        // The dialog uses request code 890, so its result goes to the default branch of onResult
        // and is sent with this addMode.
        addMode = entry == null;
        String title = getString(R.string.main_menu_add_number);
        AddEntryDialogFragment dialogFragment = AddEntryDialogFragment.newInstance(title, entry, 890);
        dialogFragment.show(this.getSupportFragmentManager(), "");
    }

    public final void sendComment(String phone, String comment) {
        long now = new Date().getTime();
        // addMode is read when the task is created, and the choice is always -1.
        new SendCommentTask(phone, addMode, -1).execute(comment);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        Bundle bundle = getIntent().getExtras();
        // Mode 2 in the launch intent opens the message history for result 101. The intent is then
        // replaced with an empty one, so later fragment attachments do not open it again.
        if (bundle != null && bundle.getInt("mode", -1) == 2) {
            Intent intent = new Intent(this, MsgHistoryActivity.class);
            startActivityForResult(intent, 101);
            setIntent(new Intent());
        } else {
            int selectedItemId = mBtmNavView.getSelectedItemId();
            // The message button is never remembered, so returning from the history restores the
            // tab that was selected before.
            if (selectedItemId != R.id.btn_nav_message)
                selectedNavId = selectedItemId;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checks the remembered item again after any result, including request 101.
        MenuItem menuItem = mBtmNavView.getMenu().findItem(selectedNavId);
        if (menuItem != null)
            menuItem.setChecked(true);

        AppLog.info("MainActivity onActivityResult");
    }

    public final void updateGroupIcon() {
        // A checked item shows ic_group_off and an unchecked one shows ic_group_number.
        groupMenuItem.setIcon(groupMenuItem.isChecked()
                ? R.drawable.ic_group_off
                : R.drawable.ic_group_number
        );
        CallHistoryFragment fragment = historyFragment;
        boolean checked = groupMenuItem.isChecked();
        CallHistoryAdapter adapter = fragment.adapter;
        // Until the fragment has an adapter, only the icon changes.
        if (adapter != null) {
            adapter.groupByNumber = checked;
            // The flag is set before reload so the reloaded list uses the new grouping.
            adapter.reload();
        }
    }

}
