/*
 * Narrows the adapter's full list to entries whose number contains the typed text, ignoring case.
 * performFiltering builds the result from adapter.phoneNumbers without touching the adapter.
 * publishResults then installs it as filteredPhoneNumbers and refreshes the rows.
 */
package ua.com.ixvito.kubik.it.selveza.adapters;

import android.widget.Filter;

import logging.AppLog;

import ua.com.ixvito.kubik.it.selveza.model.CallLogEntry;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberFilter extends Filter {

    private final PhoneNumberBDAdapter adapter;

    public PhoneNumberFilter(PhoneNumberBDAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        String phoneNumber = constraint.toString();
        AppLog.info(phoneNumber);

        // An empty constraint restores the whole list. The visible list is set only in
        // publishResults, on the main thread.
        List<CallLogEntry> filter;
        if (phoneNumber.isEmpty()) {
            filter = this.adapter.phoneNumbers;
        } else {
            filter = new ArrayList<>();

            for (CallLogEntry entry : adapter.phoneNumbers) {
                // Both sides are lowercased, so "050" matches "+380501234567".
                if (entry.getNumber().toLowerCase().contains(phoneNumber.toLowerCase())) {
                    filter.add(entry);
                }
            }
        }

        Filter.FilterResults results = new FilterResults();
        results.values = filter;

        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        try {
            // If the values are not an ArrayList, such as the LinkedList phoneNumbers holds before
            // loading ends, the cast throws. The error is then logged and the rows keep their
            // current list.
            adapter.filteredPhoneNumbers = (ArrayList<CallLogEntry>) results.values;
        } catch (ClassCastException ex) {
            AppLog.error(ex.getLocalizedMessage());
            return;
        }

        if (adapter.filteredPhoneNumbers == null) {
            // Null values fall back to the full list.
            adapter.filteredPhoneNumbers = adapter.phoneNumbers;
        }

        adapter.notifyDataSetChanged();
    }
}
