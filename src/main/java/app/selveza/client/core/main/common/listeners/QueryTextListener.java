/*
 * Hands each submitted or changed query of a SearchView to the adapter filter of the number
 * database fragment. The adapter must be set before any text arrives.
 */
package app.selveza.client.core.main.common.listeners;

import androidx.appcompat.widget.SearchView;

import ua.com.ixvito.kubik.it.selveza.fragments.PhoneNumberDBFragment;

/**
 * Filters the number list of the number database screen by the typed text.
 */
public class QueryTextListener implements SearchView.OnQueryTextListener {

    public final PhoneNumberDBFragment fragment;

    public QueryTextListener(PhoneNumberDBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        fragment.adapter.getFilter().filter(query);
        // Returning false leaves the SearchView's own submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        fragment.adapter.getFilter().filter(newText);
        return false;
    }
}
