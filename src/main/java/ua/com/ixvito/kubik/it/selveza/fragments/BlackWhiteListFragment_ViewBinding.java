/*
 * Finds the list fragment's four views in the inflated layout, casts each to its expected type and
 * stores it in the matching field of the target. It also wires the add button's clicks to
 * onClickFbAdd.
 */
package ua.com.ixvito.kubik.it.selveza.fragments;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ua.com.ixvito.kubik.it.selveza.R;

public class BlackWhiteListFragment_ViewBinding implements Unbinder {
  /**
   * Holds the add button view that the click listener is attached to.
   */
  public View fbAddView;

  public BlackWhiteListFragment_ViewBinding(BlackWhiteListFragment target, View source) {
    // findRequiredView throws if the id is absent from the layout, so every bound id must exist in
    // the inflated view.
    target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fb_add, "field 'fb_add' and method 'onClickFbAdd'");
    target.fb_add = Utils.castView(view, R.id.fb_add, "field 'fb_add'", FloatingActionButton.class);
    fbAddView = view;
    // The debouncing listener ignores a click that arrives right after another one, so a fast
    // double tap calls onClickFbAdd only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFbAdd();
      }
    });
    target.mAdView = Utils.castView(Utils.findRequiredView(source, R.id.adView, "field 'mAdView'"), R.id.adView, "field 'mAdView'", AdView.class);
    target.mSearchView = Utils.castView(Utils.findRequiredView(source, R.id.searchView, "field 'mSearchView'"), R.id.searchView, "field 'mSearchView'", SearchView.class);
  }

  @Override
  public void unbind() {

  }
}
