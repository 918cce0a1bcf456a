/*
 * Finds the three views of one black/white list row inside the given root view and stores them in
 * the holder's fields; the card, number and comment views are each looked up by id and cast to
 * their type, and a missing id or a view of the wrong class makes binding fail at once.
 */
package ua.com.ixvito.kubik.it.selveza.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ua.com.ixvito.kubik.it.selveza.R;

public class BlackWhiteListAdapter$BlackWhiteListHolder_ViewBinding implements Unbinder {
  public BlackWhiteListAdapter$BlackWhiteListHolder_ViewBinding(BlackWhiteListAdapter.BlackWhiteListHolder target,
      View source) {
    target.main_cardview = Utils.castView(Utils.findRequiredView(source, R.id.main_cardview, "field 'main_cardview'"), R.id.main_cardview, "field 'main_cardview'", CardView.class);
    target.main_item_list_phone_number = Utils.castView(Utils.findRequiredView(source, R.id.item_list_phone_number, "field 'main_item_list_phone_number'"), R.id.item_list_phone_number, "field 'main_item_list_phone_number'", TextView.class);
    target.main_item_list_comment = Utils.castView(Utils.findRequiredView(source, R.id.item_list_of_comment, "field 'main_item_list_comment'"), R.id.item_list_of_comment, "field 'main_item_list_comment'", TextView.class);
  }

  /**
   * Unbinding does nothing, so the holder keeps its view references after this call.
   */
  @Override
  public void unbind() {
  }
}
