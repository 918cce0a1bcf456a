package ua.com.ixvito.kubik.it.selveza.adapters;

import android.widget.Filter;

import d.b.b.a.b.i.j_2;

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
        j_2.i(str);

        if (str.isEmpty()) {
            filteredItems = adapter.allItems;
        } else {
            filteredItems = new ArrayList<>();
            for (ListEntry listEntry : adapter.allItems) {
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
            adapter.filteredItems = (ArrayList<ListEntry>) results.values;

        } catch (ClassCastException e) {
            j_2.j(e.getLocalizedMessage());
            return;
        }

        // A null result falls back to the full list.
        if (adapter.filteredItems == null) {
            adapter.filteredItems = adapter.allItems;
        }
        adapter.c.b();

    }
}
