/*
 * Runs text search for CallHistoryAdapter through Android's Filter: matching happens on the Filter
 * worker thread and publishing on the UI thread, followed by a full refresh. Rows with a direction
 * above 0, the notice and ad rows, appear in every result.
 */
package ua.com.ixvito.kubik.it.selveza.adapters;

import android.widget.Filter;

import logging.AppLog;

import app.phonelist.model.CallHistory;

import java.util.LinkedList;

/**
 * Search over owner.allItems; publishResults puts the result in owner.visibleItems.
 */
public class CallHistoryFilter extends Filter {

    private final CallHistoryAdapter owner;

    public CallHistoryFilter(CallHistoryAdapter owner) {
        this.owner = owner;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        String query = constraint.toString();

        AppLog.info("Запрос поиска -> " + query);

        LinkedList<CallHistory> filteredResult = new LinkedList<>();

        // An empty query returns allItems itself, not a copy, so visibleItems becomes the same
        // list as allItems again.
        if (query.isEmpty()) {
            filteredResult = owner.allItems;
        } else {
            for (CallHistory item : owner.allItems) {
                // A case-insensitive substring test on number or comment, using the default
                // locale, e.g. query "12" keeps a call whose number is "0123".
                if (item.direction > 0
                        || (item.number.toLowerCase().contains(query.toLowerCase())
                        || item.comment.toLowerCase().contains(query.toLowerCase()))) {
                    filteredResult.add(item);
                }
            }
            AppLog.info("Копирование фильтра -> " + query);
        }

        // This runs on the Filter worker thread, so owner.visibleItems is left to publishResults.
        FilterResults filterResults = new FilterResults();
        filterResults.values = filteredResult;
        return filterResults;

    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        try {
            owner.visibleItems = (LinkedList<CallHistory>) results.values;
            // A null result falls back to the full list instead of leaving visibleItems null.
            if (owner.visibleItems == null) {
                owner.visibleItems = owner.allItems;
            }
        } catch (ClassCastException e) {
            // The failed cast happens before visibleItems is replaced, so the previous list stays
            // and no refresh happens.
            AppLog.error(e.getLocalizedMessage());
            return;
        }
        owner.notifyDataSetChanged();
    }
}
