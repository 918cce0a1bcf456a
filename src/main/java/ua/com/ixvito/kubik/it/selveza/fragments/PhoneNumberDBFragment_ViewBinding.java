/*
 * Fills and clears PhoneNumberDBFragment's four public view fields. The constructor looks each
 * view up by id in the inflated layout and casts it to the field's type, and unbind later sets the
 * fields back to null on the target it kept.
 */
package ua.com.ixvito.kubik.it.selveza.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import ua.com.ixvito.kubik.it.selveza.R;

public class PhoneNumberDBFragment_ViewBinding implements Unbinder {
  private final PhoneNumberDBFragment target;

  public PhoneNumberDBFragment_ViewBinding(PhoneNumberDBFragment target, View source) {
    this.target = target;
    // findRequiredView throws if the id is missing from source, and castView throws if the view's
    // type differs, each naming the field in its message, so the layout must contain all four ids.
    target.list_phone_number = Utils.castView(Utils.findRequiredView(source, R.id.list_phone_number, "field 'list_phone_number'"), R.id.list_phone_number, "field 'list_phone_number'", RecyclerView.class);
    target.mSearchView = Utils.castView(Utils.findRequiredView(source, R.id.searchView, "field 'mSearchView'"), R.id.searchView, "field 'mSearchView'", SearchView.class);
    target.mAdView = Utils.castView(Utils.findRequiredView(source, R.id.adView, "field 'mAdView'"), R.id.adView, "field 'mAdView'", AdView.class);
    target.mProgressBar = Utils.castView(Utils.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'"), R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
  }

  /**
   * Clears the four bound fields, so the destroyed views are no longer held.
   */
  public void unbind() {
    target.list_phone_number = null;
    target.mSearchView = null;
    target.mAdView = null;
    target.mProgressBar = null;
  }
}
