/*
 * Sends each submitted or edited query of a SearchView straight to the filter of the fragment's
 * adapter. The adapter must be set before any text arrives.
 */
package app.phone.calls.guard.core.main.listeners;

import androidx.appcompat.widget.SearchView;

import ua.com.ixvito.kubik.it.selveza.fragments.BlackWhiteListFragment;

/**
 * Filters the black or white list shown by the fragment by the typed text.
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final BlackWhiteListFragment fragment;

    public SearchQueryListener(BlackWhiteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        fragment.adapter.getFilter().filter(query);
        // Returning false lets the SearchView also run its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        fragment.adapter.getFilter().filter(newText);
        return false;
    }
}
