/*
 * Fills the toolbar, web view and progress bar fields of CreditsActivity from the given root view,
 * looking each one up by id. Each lookup is required and typed, so a missing id or a view of
 * another class fails with an error naming the field rather than leaving a null.
 */
package ua.com.ixvito.kubik.it.selveza.other;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ua.com.ixvito.kubik.it.selveza.R;

public class CreditsActivity_ViewBinding implements Unbinder{
  public CreditsActivity_ViewBinding(CreditsActivity activity, View view) {
    activity.mToolBar = Utils.castView(Utils.findRequiredView(view, R.id.toolbar, "field 'mToolBar'"),
        R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    activity.mWebView = Utils.castView(Utils.findRequiredView(view, R.id.webView, "field 'mWebView'"),
        R.id.webView, "field 'mWebView'", WebView.class);
    activity.mProgressBar = Utils.castView(Utils.findRequiredView(view, R.id.progressbar, "field 'mProgressBar'"),
        R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // Nothing to release.
  }
}
