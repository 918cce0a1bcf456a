/*
 * Shows a list of phone numbers with a digit-only search box, a progress bar and an ad banner.
 * onCreateView binds the views, wires the adapter and list, attaches a QueryTextListener to the
 * search view, limits its text field to digits and starts loading the ad. The fragment serves the
 * adapter both as its PhoneNumberListener and as the ProgressListener whose methods toggle the
 * bar.
 */
package ua.com.ixvito.kubik.it.selveza.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import app.selveza.client.core.main.common.listeners.QueryTextListener;
import app.selveza.client.core.main.common.callbacks.ProgressListener;

import com.app.common.utils.AppUtils;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.adapters.PhoneNumberBDAdapter;

public class PhoneNumberDBFragment extends Fragment
        implements PhoneNumberBDAdapter.PhoneNumberListener, ProgressListener {

    /**
     * The four view fields are null until ButterKnife.bind in onCreateView fills them.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.list_phone_number)
    public RecyclerView list_phone_number;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.progressbar)
    public ProgressBar mProgressBar;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.searchView)
    public SearchView mSearchView;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.adView)
    public AdView mAdView;

    public PhoneNumberBDAdapter adapter;

    @Override
    public void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater,
                             final @Nullable ViewGroup container,
                             final @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(
                R.layout.fragment_phone_number_db, container, false);

        ButterKnife.bind(this, view);

        // The fragment fills both listener arguments, since it implements PhoneNumberListener and
        // ProgressListener.
        adapter = new PhoneNumberBDAdapter(getActivity(), this, this);

        final RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(getActivity());

        // Tells the RecyclerView that changes in the adapter's content will not change its own
        // size, so item updates need no full relayout.
        list_phone_number.setHasFixedSize(true);

        list_phone_number.setLayoutManager(layoutManager);
        list_phone_number.setAdapter(adapter);

        mSearchView.setOnQueryTextListener(
                new QueryTextListener(this));
        mSearchView.setFocusable(false);

        // The SearchView's inner text field is fetched by its search_src_text id so that its key
        // handling can be replaced.
        final EditText searchEditText = mSearchView.
                findViewById(R.id.search_src_text);

        // DigitsKeyListener accepts only the characters 0 to 9 from the keyboard, so a typed query
        // holds digits alone, with no plus sign, spaces or dashes.
        searchEditText.setKeyListener(DigitsKeyListener
                .getInstance("0123456789"));

        // The banner request goes out once per view creation, so it is made again each time the
        // view is rebuilt.
        AppUtils.loadAd(getActivity(), mAdView);

        return view;

    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

}
