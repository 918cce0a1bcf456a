/*
 * Binds the call history fragment's list and search views from its inflated layout, and keeps the
 * target so unbind can release them later.
 */
package ua.com.ixvito.kubik.it.selveza.fragments;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.ixvito.kubik.it.selveza.R;

public class CallHistoryFragment_ViewBinding implements Unbinder {
  /**
   * This reference is kept only so that unbind() can reach the fields it clears.
   */
  private final CallHistoryFragment target;

  public CallHistoryFragment_ViewBinding(CallHistoryFragment target, View source) {
    this.target = target;
    // The field list_call_history is filled from the view with id list_orders_main; the field name
    // and the id name differ.
    target.list_call_history = Utils.castView(Utils.findRequiredView(source, R.id.list_orders_main, "field 'list_call_history'"), R.id.list_orders_main, "field 'list_call_history'", RecyclerView.class);
    target.mSearchView = Utils.castView(Utils.findRequiredView(source, R.id.searchView, "field 'mSearchView'"), R.id.searchView, "field 'mSearchView'", SearchView.class);
  }

  /**
   * Clears both bound fields, so the destroyed views are no longer held.
   */
  @Override
  public void unbind() {
    target.list_call_history = null;
    target.mSearchView = null;
  }
}
