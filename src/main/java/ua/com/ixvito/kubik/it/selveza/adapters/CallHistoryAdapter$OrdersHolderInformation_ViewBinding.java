/*
 * Fills an information row holder's card, title and text views from its inflated layout, looking
 * each up by id and casting it to the field's type; unbind is empty, so the fields stay set.
 */
package ua.com.ixvito.kubik.it.selveza.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.ixvito.kubik.it.selveza.R;

public class CallHistoryAdapter$OrdersHolderInformation_ViewBinding implements Unbinder {
  public CallHistoryAdapter$OrdersHolderInformation_ViewBinding(CallHistoryAdapter.OrdersHolderInformation information, View view) {
    // A missing id or a view of another class makes the required lookup fail while the holder is
    // being constructed, before any row is bound.
    information.main_cardview = Utils.castView(Utils.findRequiredView(view, R.id.item_list_orders_main_cardview, "field 'main_cardview'"), R.id.item_list_orders_main_cardview, "field 'main_cardview'", CardView.class);
    information.main_item_list_of_title = Utils.castView(Utils.findRequiredView(view, R.id.item_list_of_title, "field 'main_item_list_of_title'"), R.id.item_list_of_title, "field 'main_item_list_of_title'", TextView.class);
    information.main_item_list_of_information = Utils.castView(Utils.findRequiredView(view, R.id.item_list_of_information, "field 'main_item_list_of_information'"), R.id.item_list_of_information, "field 'main_item_list_of_information'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
