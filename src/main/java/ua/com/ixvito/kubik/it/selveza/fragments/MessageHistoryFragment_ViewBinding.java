/*
 * Fills MessageHistoryFragment's four public view fields from an inflated layout, looking each one
 * up by id and casting it to the field's type.
 */
package ua.com.ixvito.kubik.it.selveza.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ua.com.ixvito.kubik.it.selveza.R;

public class MessageHistoryFragment_ViewBinding implements Unbinder {
  public MessageHistoryFragment_ViewBinding(MessageHistoryFragment target, View source) {
    // findRequiredView throws when the id is absent from source, and castView throws when the view
    // has another type, each naming the field in its message, so the layout must hold all four
    // ids.
    target.list_msg_history = Utils.castView(Utils.findRequiredView(source, R.id.list_orders_main, "field 'list_msg_history'"), R.id.list_orders_main, "field 'list_msg_history'", RecyclerView.class);
    target.mBtmNavView = Utils.castView(Utils.findRequiredView(source, R.id.btmNavView, "field 'mBtmNavView'"), R.id.btmNavView, "field 'mBtmNavView'", BottomNavigationView.class);
    target.mSwiperefreshLayout = Utils.castView(Utils.findRequiredView(source, R.id.swiperefreshlayout, "field 'mSwiperefreshLayout'"), R.id.swiperefreshlayout, "field 'mSwiperefreshLayout'", SwipeRefreshLayout.class);
    target.mProgressBar = Utils.castView(Utils.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'"), R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
  }

  /**
   * Leaves the four fields set, because nothing here clears them.
   */
  public void unbind() {
  }
}
