/*
 * A broadcast receiver bound to one fragment; every broadcast runs the same three steps on it,
 * whatever the intent carries.
 */
package app.selveza.client.core.main.common.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ua.com.ixvito.kubik.it.selveza.fragments.MessageHistoryFragment;

/**
 * Gets the "messages loaded" broadcast, sent for each outcome of a load: the fragment's list is
 * read again from the database, and its progress bar and pull-to-refresh spinner are ended.
 */
public class MessageReceiver extends BroadcastReceiver {

    public final MessageHistoryFragment fragment;

    public MessageReceiver(MessageHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The adapter may not exist yet, so the refresh is skipped then, while the progress bar
        // and spinner are still ended.
        if (fragment.adapter != null) fragment.adapter.refreshMessages();
        fragment.hideProgress();
        fragment.mSwiperefreshLayout.setRefreshing(false);
    }
}
