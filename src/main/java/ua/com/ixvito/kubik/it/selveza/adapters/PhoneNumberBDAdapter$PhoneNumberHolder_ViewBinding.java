/*
 * Fills a phone-number row holder's view fields from the row's root view. The constructor looks up
 * each required view by id and casts it to the field's widget type, so a layout without one of
 * these ids, or holding another widget type, fails as soon as the holder is built.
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

public class PhoneNumberBDAdapter$PhoneNumberHolder_ViewBinding implements Unbinder {
    public PhoneNumberBDAdapter$PhoneNumberHolder_ViewBinding(PhoneNumberBDAdapter.PhoneNumberHolder holder, View view) {
        // The quoted text names the field only for the error message raised when the view is
        // missing or has the wrong type.
        holder.main_cardview = Utils.castView(Utils.findRequiredView(view, R.id.item_list_orders_main_cardview, "field 'main_cardview'"), R.id.item_list_orders_main_cardview, "field 'main_cardview'", CardView.class);
        holder.main_item_list_phone_number = Utils.castView(Utils.findRequiredView(view, R.id.item_list_phone_number, "field 'main_item_list_phone_number'"), R.id.item_list_phone_number, "field 'main_item_list_phone_number'", TextView.class);
        holder.main_item_list_of_comment = Utils.castView(Utils.findRequiredView(view, R.id.item_list_of_comment, "field 'main_item_list_of_comment'"), R.id.item_list_of_comment, "field 'main_item_list_of_comment'", TextView.class);
        holder.image_view_info = Utils.castView(Utils.findRequiredView(view, R.id.ivInfo, "field 'image_view_info'"), R.id.ivInfo, "field 'image_view_info'", AppCompatImageView.class);
        // The avatar field comes from the ivBlockCall id, and onBindViewHolder sets its image from
        // the entry's flags.
        holder.circle_image_view_user = Utils.castView(Utils.findRequiredView(view, R.id.ivBlockCall, "field 'circle_image_view_user'"), R.id.ivBlockCall, "field 'circle_image_view_user'", CircleImageView.class);
    }

    // Nothing is kept here to release.
    @Override
    public void unbind() {
    }
}
