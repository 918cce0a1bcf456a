/*
 * Narrows a BlackWhiteListAdapter's rows to those whose number contains the typed text, ignoring
 * case. Matching runs in performFiltering over the adapter's allItems, and publishResults then
 * stores the outcome in filteredItems and refreshes the view. An empty text restores the full
 * list.
 */
package ua.com.ixvito.kubik.it.selveza.adapters;

import android.widget.Filter;

import logging.AppLog;

import app.phonelist.model.ListEntry;

import java.util.ArrayList;
import java.util.List;

public class BlackWhiteListFilter extends Filter {

    public final BlackWhiteListAdapter adapter;

    public BlackWhiteListFilter(BlackWhiteListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        List<ListEntry> filteredItems;
        String str = constraint.toString();
        AppLog.info(str);

        if (str.isEmpty()) {
            // Hands back the adapter's own full list, not a copy.
            filteredItems = adapter.allItems;
        } else {
            filteredItems = new ArrayList<>();
            for (ListEntry listEntry : adapter.allItems) {
                // Both sides are lowercased, so "12" matches "+3801234" and any letters match
                // regardless of case.
                if (listEntry.number.toLowerCase().contains(str.toLowerCase()) ) {
                    filteredItems.add(listEntry);
                }

            }
        }
        // Filter runs this on a worker thread, so the adapter list is replaced only in
        // publishResults, on the main thread.
        FilterResults filterResults = new FilterResults();
        filterResults.values = filteredItems;
        return filterResults;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        try {
            // The result is an ArrayList in both branches when allItems came from loadItems; if
            // the cast fails, the error is logged and the view is left unrefreshed.
            adapter.filteredItems = (ArrayList<ListEntry>) results.values;

        } catch (ClassCastException e) {
            AppLog.error(e.getLocalizedMessage());
            return;
        }

        // Null results fall back to showing every row.
        if (adapter.filteredItems == null) {
            adapter.filteredItems = adapter.allItems;
        }
        adapter.notifyDataSetChanged();

    }
}
