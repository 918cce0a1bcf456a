/*
 * Shows one list of phone numbers, chosen by the "mode" argument, in a swipeable RecyclerView with
 * a digits-only search box, an add button and an ad banner. onAttach creates the
 * BlackWhiteListResult presenter around this fragment and hands it the context. onCreateView then
 * builds the adapter around that presenter and copies the mode into presenter.listType, which the
 * add button later reads. The add dialog is targeted back at this fragment, so its result arrives
 * in onActivityResult and is passed on to presenter.onResult.
 */
package ua.com.ixvito.kubik.it.selveza.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.dialogs.AddEntryDialogFragment;
import app.phone.calls.guard.core.main.listeners.SearchQueryListener;
import blacklist.result.BlackWhiteListHost;
import blacklist.result.BlackWhiteListResult;
import ui.helpers.BlackWhiteListSwipeCallback;
import com.app.common.utils.AppUtils;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.adapters.BlackWhiteListAdapter;

public class BlackWhiteListFragment extends Fragment implements BlackWhiteListHost {

    /**
     * Created in onAttach, so it is null until the fragment is attached; onCreateView and the add
     * button both read it and rely on that order.
     */
    public BlackWhiteListResult presenter;

    public BlackWhiteListAdapter adapter;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.searchView)
    public SearchView mSearchView;

    @BindView(R.id.fb_add)
    public FloatingActionButton fb_add;

    @BindView(R.id.adView)
    public AdView mAdView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fresh presenter is built on every attach, so any state the previous one held is not
        // carried over.
        presenter = new BlackWhiteListResult(this);
        // onCreateView uses this context to build the adapter, and onClickFbAdd uses it to load
        // the dialog title; onDetach sets it back to null.
        presenter.context = context;
    }

    public BlackWhiteListFragment() {
    }

    @OnClick(R.id.fb_add)
    public void onClickFbAdd() {

        // List type 0 is the black list, any other value the white list
        int titleId;
        if (presenter.listType == 0) {
            titleId = R.string.main_menu_template_db_black_list_title;
        } else {
            titleId = R.string.main_menu_template_db_white_list_title;
        }
        // The dialog gets the list title, no existing entry and the value 100, the same value that
        // is passed as the request code below.
        AddEntryDialogFragment dialog = AddEntryDialogFragment.newInstance(presenter.context.getString(titleId), null, 100);
        // The dialog is targeted and shown through the presenter's host cast back to this fragment
        // type, not through this directly.
        BlackWhiteListFragment fragment = (BlackWhiteListFragment) presenter.host;
        // Setting the target fragment routes the dialog's result to this fragment's
        // onActivityResult with request code 100.
        dialog.setTargetFragment(fragment, 100);
        dialog.show(fragment.getActivity().getSupportFragmentManager(), "TAG");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_black_white_list, container, false);
        ButterKnife.bind(this, rootView);

        // getArguments() is non-null only when the fragment was built by newInstance; a missing
        // "mode" key falls back to 0, the black list.
        int mode = getArguments().getInt("mode", 0);

        adapter = new BlackWhiteListAdapter(presenter.context, mode, presenter);
        BlackWhiteListSwipeCallback swipeHandler = new BlackWhiteListSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeHandler);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        // listType is set after the adapter is created, so the adapter gets the mode directly as
        // its own argument.
        presenter.listType = mode;

        mSearchView.setOnQueryTextListener(new SearchQueryListener(this));

        mSearchView.setFocusable(false);
        EditText searchEditText =  mSearchView.findViewById(R.id.search_src_text);
        // The SearchView's inner text field is limited to the characters 0 to 9, so queries can
        // only be phone digits.
        searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        AppUtils.loadAd(getActivity(), mAdView);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter itself is kept, but its context is now null until the next onAttach
        // replaces the presenter.
        presenter.context = null;
    }

    /**
     * Puts the list mode into the arguments bundle, which onCreateView reads back under the key
     * "mode".
     */
    public static BlackWhiteListFragment newInstance(int mode) {
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        BlackWhiteListFragment fragment = new BlackWhiteListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter takes the result code first and the request code second, the reverse of
        // this method's parameter order.
        presenter.onResult(resultCode, requestCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
