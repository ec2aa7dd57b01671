/*
 * Shows the site's MyTickets page inside a WebView, under a fixed title and a back button.
 * onCreateView inflates the layout and calls initWebView. initWebView configures the WebView,
 * installs a client that drives a loading dialog and an error overlay, and loads the page, adding
 * the stored user's private key to the query when the user is logged in. The client callbacks
 * share progressDialog and mRecieveErrorHtml: a page start creates the dialog, a page finish or an
 * SSL error dismisses it, and some main-frame errors hide the WebView behind mFailedLayout.
 */
package ir.jalvetix.nationalflight.fragment;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.controller.AuthenticationController;
import ir.jalvetix.utils.AppConstants;

public class RefundFragment extends Fragment implements View.OnClickListener {

    private View view;
    private String url;


    private TextView mTitle;
    private ImageView mTouchBack;
    private RelativeLayout mFailedLayout;
    private WebView webView;
    private ProgressDialog progressDialog;
    /**
     * Set by the error callbacks. Once it is true, onPageFinished no longer restores the WebView's
     * alpha, so the failure layout stays in view. Nothing in this class sets it back to false.
     */
    private boolean mRecieveErrorHtml = false;
    private AuthenticationController authenticationController;
    private DataBaseHelper db;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_refund, container, false);
        mTouchBack = (ImageView) view.findViewById(R.id.touch_back);
        webView = (WebView) view.findViewById(R.id.webv);
        mTitle = (TextView) view.findViewById(R.id.title);
        mFailedLayout = (RelativeLayout) view.findViewById(R.id.failed_layout);
        db = DataBaseHelper.getInstance(getContext());

        mTitle.setText("استرداد");
        mTouchBack.setOnClickListener(this);

        initWebView();

        return view;
    }


    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT < 18) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setUseWideViewPort(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Only one dialog exists at a time. onPageFinished nulls the field after
                // dismissing it, so the next page load builds a fresh one, while a load that
                // restarts with a dialog already up reuses it.
                if (null == progressDialog) {
                    progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMessage(getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The catch also absorbs the null dereference when no dialog is present, for
                // example when a second finish callback arrives after the field was already
                // cleared.
                try {
                    if (!mRecieveErrorHtml) {
                        webView.setAlpha(1);
                    }

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load. The dialog is then closed here as well,
                // guarded by the same catch as in onPageFinished.
                handler.cancel();

                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Only a host-lookup failure switches to the failure overlay; every other code
                // leaves the page as it is.
                if (errorCode == android.webkit.WebViewClient.ERROR_HOST_LOOKUP) {
                    webView.setAlpha(0);
                    mFailedLayout.setVisibility(View.VISIBLE);
                    mRecieveErrorHtml = true;
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // Errors from sub-resources such as images or scripts are ignored, so a missing
                // asset does not replace the whole page with the failure layout.
                if (!request.isForMainFrame()) {
                    return;
                }

                // Reuses the older overload so that a host-lookup failure is handled the same way
                // on both callback paths. The check below adds one more error code that also shows
                // the overlay.
                onReceivedError(view,
                        error.getErrorCode(),
                        error.getDescription().toString(),
                        request.getUrl().toString());

                if (error.getErrorCode() == -6) {
                    mRecieveErrorHtml = true;
                    webView.setAlpha(0);
                    mFailedLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webView.requestFocus(View.FOCUS_DOWN);

        authenticationController = new AuthenticationController();
        // A logged-out user gets the plain page. A logged-in user has the stored user's private
        // key appended, e.g. host + "MyTickets.aspx?app=true&privatekey=" + key.
        if (!authenticationController.checkLogin(getContext())) {
            webView.loadUrl(AppConstants.getHostUrl() + "MyTickets.aspx?app=true");
        } else {
            webView.loadUrl(AppConstants.getHostUrl() + "MyTickets.aspx?app=true&privatekey=" + db.getUser().getPrivateKey());
        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.touch_back:
                ((MainActivity) getContext()).onBackPressed();
                break;
        }
    }
}
