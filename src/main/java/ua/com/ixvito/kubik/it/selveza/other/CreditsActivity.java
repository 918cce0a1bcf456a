/*
 * Shows a toolbar with a back arrow over a web view. The integer "mode" extra of the starting
 * intent picks the content: a bundled asset page, a fixed online page, or HTML or a URL given by
 * the caller. ButterKnife fills the view fields, so they can be used only after the bind call in
 * onCreate. Up navigation returns to the message history screen.
 */
package ua.com.ixvito.kubik.it.selveza.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.selveza.client.core.main.common.callbacks.ProgressListener;
import ui.helpers.CreditsWebViewClient;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.activity.MsgHistoryActivity;

public class CreditsActivity extends AppCompatActivity {

  @BindView(R.id.toolbar)
  @SuppressLint("NonConstantResourceId")
  public Toolbar mToolBar;
  @BindView(R.id.webView)
  @SuppressLint("NonConstantResourceId")
  public WebView mWebView;
  @BindView(R.id.progressbar)
  @SuppressLint("NonConstantResourceId")
  public ProgressBar mProgressBar;

  /**
   * Shows or hides the bound progress bar, so it must not run before onCreate has bound the views.
   */
  public final ProgressListener progressListener = new ProgressListener() {

    @Override
    public void showProgress() {
      mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
      mProgressBar.setVisibility(View.GONE);
    }
  };
  public final Activity hostActivity = this;

  /**
   * Up navigation goes to the message history screen. CLEAR_TOP with SINGLE_TOP reuses an instance
   * already in the task and closes the screens above it, instead of stacking a new one. The
   * support variant below builds the same intent, so both action bar paths agree.
   */
  @Override
  public Intent getParentActivityIntent() {
    Intent upIntent = new Intent(this, MsgHistoryActivity.class);
    upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    return upIntent;
  }

  @Override
  public Intent getSupportParentActivityIntent() {
    Intent upIntent = new Intent(this, MsgHistoryActivity.class);
    upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    return upIntent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_credits);
    // Binding must come after setContentView, since the views are looked up in the inflated
    // layout.
    ButterKnife.bind(this, getWindow().getDecorView());

    setSupportActionBar(mToolBar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
    }

    mWebView.setWebChromeClient(new WebChromeClient());

    Bundle extras = getIntent().getExtras();
    // 1: bundled credits page, 2: online help page, 3: given message or URL; other modes show nothing.
    // An intent with no extras shows the credits page.
    int mode = extras == null ? 1 : extras.getInt("mode", 1);
    switch (mode) {
      case 2:
        progressListener.showProgress();
        mWebView.setWebViewClient(new CreditsWebViewClient(this));
        mWebView.loadUrl("https://site.example/%d0%bf%d0%be%d0%bc%d0%be%d1%89%d1%8c/");
        return;
      case 3:
        // Mode 3 always has extras, because a null bundle gives mode 1. An empty url means msg is
        // shown as inline HTML.
        String msg = extras.getString("msg", "");
         String url = extras.getString("url", "");
        if (url.isEmpty()) {
          mWebView.loadData(msg, "text/html", "UTF-8");
        } else {
          progressListener.showProgress();
          mWebView.setWebViewClient(new CreditsWebViewClient(this));
          mWebView.loadUrl(url);
        }
        return;
      case 1:
        mWebView.loadUrl("file:///android_asset/credits.html");
    }
  }
}
