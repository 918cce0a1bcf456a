/*
 * Opens an edit dialog for one black or white list entry when its row is tapped. The title comes
 * from the list type of the adapter's listener. The dialog is tied to the hosting fragment with
 * request code 200 so that its result returns there.
 */
package app.selveza.listeners.adapter;

import android.content.Context;
import android.view.View;

import app.dialogs.AddEntryDialogFragment;
import app.phonelist.model.ListEntry;
import blacklist.result.BlackWhiteListResult;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.adapters.BlackWhiteListAdapter;
import ua.com.ixvito.kubik.it.selveza.fragments.BlackWhiteListFragment;

public class BlackWhiteClickListener implements View.OnClickListener
{
    public final BlackWhiteListAdapter adapter;
    public final ListEntry entry;

    public BlackWhiteClickListener(BlackWhiteListAdapter adapter, ListEntry entry)
    {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View view)
    {
        BlackWhiteListAdapter.Listener entryListener = adapter.listener;
        // The adapter's listener must be a BlackWhiteListResult whose view is a
        // BlackWhiteListFragment; any other type throws ClassCastException here.
        BlackWhiteListResult handler = (BlackWhiteListResult) entryListener;
        Context context;
        int title;
        // Only the title depends on the list type: 0 gives the black list title and any other
        // value gives the white list one; the context is the same either way.
        if (handler.listType == 0)
        {
            context = handler.context;
            title = R.string.main_menu_template_db_black_list_title;
        }
        else
        {
            context = handler.context;
            title = R.string.main_menu_template_db_white_list_title;
        }
        // The 200 passed here matches the request code given to setTargetFragment below.
        AddEntryDialogFragment dialog = AddEntryDialogFragment.newInstance(context.getString(title), entry, 200);
        BlackWhiteListFragment fragment = (BlackWhiteListFragment) handler.host;
        dialog.setTargetFragment(fragment, 200);
        // The host fragment must be attached to an activity, because that activity's support
        // fragment manager shows the dialog under the tag "TAG".
        dialog.show(fragment.getActivity().getSupportFragmentManager(), "TAG");
    }
}
