/*
 * Hosts a RecyclerView of call history rows driven by CallHistoryAdapter, which gets this fragment
 * as its AdapterHost and the grouped flag fixed at construction. The three tag dialog listeners
 * share selectedTagIndex and selectedItem: the choice listener records the checked index, confirm
 * sends that tag and cancel resets it. Whatever shows the dialog must set selectedItem before
 * either button fires. onResume and onPause come in pairs: each resume builds a fresh
 * ServiceController with its ShieldToggleReceiver and registers it, and the next pause unregisters
 * that same receiver.
 */
package ua.com.ixvito.kubik.it.selveza.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.callmonitor.SendCommentTask;
import app.phonelist.model.CallHistory;
import service.control.ServiceController;
import service.control.ServiceHolder;
import service.control.ServiceLauncher;
import service.control.ShieldToggleReceiver;
import ui.helpers.CallHistorySwipeCallback;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.adapters.CallHistoryAdapter;

/**
 * The call history: every call with its date, or one row per number with a call count when
 * grouped. A long press tags the number, a swipe deletes it and the search filters the rows.
 */
public class CallHistoryFragment extends Fragment implements CallHistoryAdapter.AdapterHost, ServiceHolder {

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.list_orders_main)
    public RecyclerView list_call_history;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.searchView)
    public SearchView mSearchView;

    /**
     * Created in onCreateView, so anything that uses it, including the reload in onResume, needs
     * the view to have been built first.
     */
    public CallHistoryAdapter adapter;
    /**
     * Read once, when onCreateView hands it to the adapter; a different mode needs a new fragment.
     */
    public final boolean grouped;
    /**
     * The row of the last long press; the tag listeners act on it.
     */
    public CallHistory selectedItem;
    /**
     * Index into the tag dialog's items; the dialog opens with the first one checked.
     */
    public int selectedTagIndex = 0;
    /**
     * Replaced on every resume; onPause reads controller.receiver from it, so the two must stay
     * paired or the receiver left registered is one that can no longer be reached.
     */
    public ServiceController controller;
    public ServiceLauncher serviceLauncher;

    public DialogInterface.OnClickListener tagChoiceListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // For a single-choice list, which is the position of the tapped item, e.g. 2 for the
            // third tag.
            selectedTagIndex = which;
        }
    };

    /**
     * Sends the checked tag for the selected number, the index going along as the item choice.
     */
    public DialogInterface.OnClickListener tagConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String[] tags = getResources().getStringArray(R.array.tag_сhoice_by_number);
            // With index 2 checked, tags[2] is the text passed to execute and 2 goes along with
            // it, so the array order must match the order the dialog lists its items.
            new SendCommentTask(selectedItem.number, false, selectedTagIndex).execute(tags[selectedTagIndex]);
            // Reset so the next dialog starts again from the first item, which is the one it shows
            // checked.
            selectedTagIndex = 0;
        }
    };

    public DialogInterface.OnClickListener tagCancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancelling resets too, so a choice left over from a cancelled dialog is never sent
            // the next time.
            selectedTagIndex = 0;
        }
    };

    public CallHistoryFragment() {
        // The no-argument form is the one the fragment manager uses when it recreates the
        // fragment, and it gives the ungrouped list.
        this(false);
    }

    public CallHistoryFragment(boolean grouped) {
        this.grouped = grouped;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_call_history, container, false);
        // Binding has to come before the setup below, because it fills list_call_history and
        // mSearchView from the inflated view.
        ButterKnife.bind(this, view);

        adapter = new CallHistoryAdapter(getActivity(), this, grouped);
        // The swipe callback is given the adapter, so a swiped row is handled through the
        // adapter's own data.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new CallHistorySwipeCallback(adapter));
        list_call_history.setLayoutManager(new LinearLayoutManager(getActivity()));
        itemTouchHelper.attachToRecyclerView(list_call_history);
        list_call_history.setAdapter(adapter);

        // Matches number or comment text, see CallHistoryFilter.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.getFilter().filter(query);
                // Returning false lets SearchView go on with its default action once the filter
                // has started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });
        // Keeps the search field from taking focus on its own when the list opens.
        mSearchView.setFocusable(false);

        return view;
    }

    /**
     * Reloads the rows, so the notice cards follow the service and permission state, and listens
     * for the shield click while the screen is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.reload();

        controller = new ServiceController(this, getActivity());
        controller.context = getActivity();
        // The receiver holds the controller and is stored back on it, so onPause can find the same
        // instance to unregister.
        controller.receiver = new ShieldToggleReceiver(controller);
        serviceLauncher = new ServiceLauncher(controller);
        // Registered through LocalBroadcastManager, so only in-app broadcasts with exactly this
        // action reach it, and only between resume and pause.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(controller.receiver,
                new IntentFilter("ua.com.it-kubik-service.local_broadcast_action_click_shield"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(controller.receiver);
    }
}
