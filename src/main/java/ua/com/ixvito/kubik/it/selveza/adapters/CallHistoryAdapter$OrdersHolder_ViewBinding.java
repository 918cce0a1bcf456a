/*
 * Looks up the six views of a call row by id in the inflated call-history layout and stores them
 * in the OrdersHolder fields that onBindViewHolder later fills. Each lookup is required and each
 * result is cast to the field's class, so a layout that lacks an id, or holds a different view
 * class under it, fails as soon as the holder is built. unbind leaves every field set.
 */
package ua.com.ixvito.kubik.it.selveza.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import ua.com.ixvito.kubik.it.selveza.R;

public class CallHistoryAdapter$OrdersHolder_ViewBinding implements Unbinder {
  public CallHistoryAdapter$OrdersHolder_ViewBinding(CallHistoryAdapter.OrdersHolder holder, View view) {
    holder.main_cardview = Utils.castView(Utils.findRequiredView(view, R.id.item_list_orders_main_cardview, "field 'main_cardview'"), R.id.item_list_orders_main_cardview, "field 'main_cardview'", CardView.class);
    holder.main_item_list_call_date = Utils.castView(Utils.findRequiredView(view, R.id.item_list_call_date, "field 'main_item_list_call_date'"), R.id.item_list_call_date, "field 'main_item_list_call_date'", TextView.class);
    holder.main_item_list_of_number = Utils.castView(Utils.findRequiredView(view, R.id.item_list_of_number, "field 'main_item_list_of_number'"), R.id.item_list_of_number, "field 'main_item_list_of_number'", TextView.class);
    holder.main_item_list_of_comment = Utils.castView(Utils.findRequiredView(view, R.id.item_list_of_comment, "field 'main_item_list_of_comment'"), R.id.item_list_of_comment, "field 'main_item_list_of_comment'", TextView.class);
    // The adapter attaches the detail-screen click to the ivInfo view and sets the coloured status
    // icon on the ivBlockCall view.
    holder.image_view_info = Utils.castView(Utils.findRequiredView(view, R.id.ivInfo, "field 'image_view_info'"), R.id.ivInfo, "field 'image_view_info'", AppCompatImageView.class);
    holder.circle_image_view_user = Utils.castView(Utils.findRequiredView(view, R.id.ivBlockCall, "field 'circle_image_view_user'"), R.id.ivBlockCall, "field 'circle_image_view_user'", CircleImageView.class);
  }

  @Override
  public void unbind() {
  }
}
