/*
 * Binds the card and the AdView of an ad row from an inflated layout into an OrdersHolderAd when
 * that holder is built; unbind does nothing, so the holder keeps both references.
 */
package ua.com.ixvito.kubik.it.selveza.adapters;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import ua.com.ixvito.kubik.it.selveza.R;

public class CallHistoryAdapter$OrdersHolderAd_ViewBinding implements Unbinder {
  public CallHistoryAdapter$OrdersHolderAd_ViewBinding(CallHistoryAdapter.OrdersHolderAd ad, View view) {
    ad.main_cardview = Utils.castView(Utils.findRequiredView(view, R.id.item_list_orders_main_cardview, "field 'main_cardview'"), R.id.item_list_orders_main_cardview, "field 'main_cardview'", CardView.class);
    // Either ad layout the adapter may inflate must hold this id as an AdView, or the required
    // lookup or cast fails.
    ad.ad_view = Utils.castView(Utils.findRequiredView(view, R.id.adView, "field 'ad_view'"), R.id.adView, "field 'ad_view'", AdView.class);
  }

  @Override
  public void unbind() {
  }
}
