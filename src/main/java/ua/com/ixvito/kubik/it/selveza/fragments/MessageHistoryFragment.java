/*
 * Shows the message history in a list with pull-to-refresh, a progress bar and bottom navigation.
 * onCreateView binds the views, builds the adapter and wires the refresh and navigation listeners.
 * onResume registers a MessageReceiver for the local broadcast of loaded messages, and onStop
 * removes it again. A refresh starts a LoadMessagesTask with the adapter's current filter, and the
 * fragment itself serves as the ProgressListener that shows and hides the bar.
 */
package ua.com.ixvito.kubik.it.selveza.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.callmonitor.LoadMessagesTask;
import app.selveza.client.core.main.common.listeners.BottomNavListener;
import app.selveza.client.core.main.common.listeners.MessageReceiver;
import app.selveza.client.core.main.common.callbacks.ProgressListener;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.adapters.MessageHistoryAdapter;
import ua.com.ixvito.kubik.it.selveza.metadata.App;

public class MessageHistoryFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, ProgressListener {

    /**
     * The four view fields stay null until ButterKnife.bind in onCreateView fills them, so nothing
     * may touch them before that.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.list_orders_main)
    public RecyclerView list_msg_history;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.btmNavView)
    public BottomNavigationView mBtmNavView;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.swiperefreshlayout)
    public SwipeRefreshLayout mSwiperefreshLayout;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.progressbar)
    public ProgressBar mProgressBar;

    /**
     * Made in onCreateView; onRefresh reads its filterType, which works because the refresh
     * listener is also attached in onCreateView, after the adapter exists.
     */
    public MessageHistoryAdapter adapter;
    /**
     * Non-null only while registered; onStop clears it so that onResume can tell whether it must
     * register again.
     */
    public BroadcastReceiver msgReceiver;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new receiver is made on a resume after onStop, which unregisters it and drops the
        // reference. A resume after a pause alone keeps the registered one.
        if (msgReceiver != null) return;
        msgReceiver = new MessageReceiver(this);

        // Only intents sent with exactly this action string reach the receiver.
        final IntentFilter intentFilter =
                new IntentFilter("ua.com.it-kubik-service.local_broadcast_action_load_msg");

        LocalBroadcastManager
                .getInstance(getActivity())
                .registerReceiver(msgReceiver, intentFilter);

    }

    @Nullable
    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater,
                             final @Nullable ViewGroup container,
                             final @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(
                R.layout.fragment_msg_list_history, container, false);

        // Binding has to come before the uses of the view fields below, which would otherwise find
        // them null.
        ButterKnife.bind(this, view);

        adapter = new MessageHistoryAdapter(getActivity(), this);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

        list_msg_history.setLayoutManager(layoutManager);
        list_msg_history.setAdapter(adapter);

        // The fragment's onRefresh runs on each pull-down gesture.
        mSwiperefreshLayout.setOnRefreshListener(this);

        mBtmNavView.setOnNavigationItemSelectedListener(
                new BottomNavListener(this));

        return view;

    }

    @Override
    public void onStop() {
        super.onStop();

        // LocalBroadcastManager.getInstance hands back one manager per process, so going through
        // the application object here reaches the receiver registered through the activity in
        // onResume.
        LocalBroadcastManager
                .getInstance(App.getInstance())
                .unregisterReceiver(msgReceiver);

        msgReceiver = null;

    }

    // Pull-to-refresh shows the progress bar and loads the messages; MessageReceiver gets the
    // load's broadcast, reloads the list and hides the bar.
    @Override
    public void onRefresh() {
        showProgress();
        new LoadMessagesTask(adapter.filterType).execute();
    }

    @Override
    public void showProgress() {
        // Shown by onRefresh and hidden once the loaded messages arrive; GONE rather than
        // INVISIBLE also frees the bar's space in the layout.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

}
