/*
 * Fills the toolbar field of PrefActivity from the main_toolbar view. If the id is missing or the
 * view is not a Toolbar, the required, typed lookup fails with an error naming the field.
 */
package ua.com.ixvito.kubik.it.selveza.preference;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ua.com.ixvito.kubik.it.selveza.R;

public class PrefActivity_ViewBinding implements Unbinder {
  public PrefActivity_ViewBinding(PrefActivity activity, View view) {
    activity.mToolBar = Utils.castView(Utils.findRequiredView(view, R.id.main_toolbar, "field 'mToolBar'"),
        R.id.main_toolbar, "field 'mToolBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // Nothing to release.
  }
}
