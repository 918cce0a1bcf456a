/*
 * Fills the message-card holder's card, three text views and share button from an inflated row,
 * finding each view by resource id and casting it to the field's type. ButterKnife.bind in the
 * holder's constructor finds this class by the holder's class name plus _ViewBinding, so this
 * class name must follow the nested holder's name. No reference is kept here, so unbind has
 * nothing to clear.
 */
package ua.com.ixvito.kubik.it.selveza.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.com.ixvito.kubik.it.selveza.R;

public class MessageHistoryAdapter$OrdersHolderInformation_ViewBinding implements Unbinder {
  public MessageHistoryAdapter$OrdersHolderInformation_ViewBinding(MessageHistoryAdapter.OrdersHolderInformation information, View view) {
    // A missing id or a view of another type throws at once, with the quoted field name in the
    // message, instead of leaving a null field for onBindViewHolder to trip over.
    information.main_cardview = Utils.castView(Utils.findRequiredView(view, R.id.item_list_orders_main_cardview, "field 'main_cardview'"), R.id.item_list_orders_main_cardview, "field 'main_cardview'", CardView.class);
    information.main_item_list_of_title = Utils.castView(Utils.findRequiredView(view, R.id.item_list_of_title, "field 'main_item_list_of_title'"), R.id.item_list_of_title, "field 'main_item_list_of_title'", TextView.class);
    information.main_item_list_of_information = Utils.castView(Utils.findRequiredView(view, R.id.item_list_of_information, "field 'main_item_list_of_information'"), R.id.item_list_of_information, "field 'main_item_list_of_information'", TextView.class);
    information.main_item_list_information_date = Utils.castView(Utils.findRequiredView(view, R.id.item_list_information_date, "field 'main_item_list_information_date'"), R.id.item_list_information_date, "field 'main_item_list_information_date'", TextView.class);
    information.main_image_button_share = Utils.castView(Utils.findRequiredView(view, R.id.image_button_share, "field 'main_image_button_share'"), R.id.image_button_share, "field 'main_image_button_share'", AppCompatImageButton.class);
  }

  @Override
  public void unbind() {
    // Nothing to release.
  }
}
