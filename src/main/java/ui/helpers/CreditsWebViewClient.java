/*
 * Ties page loading in the credits WebView to the activity's progress indicator and reports load
 * errors with a toast. A page start shows the progress. A finished page hides it and re-applies
 * the host activity's settings with the flag true.
 */
package ui.helpers;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.other.CreditsActivity;

public class CreditsWebViewClient extends WebViewClient {

    public final CreditsActivity activity;

    public CreditsWebViewClient(CreditsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressListener.hideProgress();
        com.app.common.utils.AppUtils.applyActivitySettings(activity.hostActivity, true);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressListener.showProgress();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error) {
        super.onReceivedError(view, request, error);
        // This overload also fires for failed subresources, so a single page can produce several
        // toasts.
        Toast.makeText(activity, R.string.message_load_url_error,
                Toast.LENGTH_LONG).show();
    }
}
