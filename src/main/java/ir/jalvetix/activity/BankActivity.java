/*
 * Loads a bank payment page in a WebView at the ApiConfig base URL plus the stored "bankUrl" path.
 * A non-cancelable progress dialog covers each page load and is removed when the page finishes.
 * When a page starts loading a URL with the return prefix, the whole URL goes to AfterBankActivity
 * as "returnUrl" and this activity finishes. Back tears the WebView down and pauses its timers
 * before finishing.
 */
package ir.jalvetix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.AnalyticsApplication;
import ir.jalvetix.utils.ApiConfig;

public class BankActivity extends BaseActivity {

    private String bankUrl;
    /**
     * Shows each URL as its page starts loading.
     */
    TextView urlTextView;

    /**
     * Null while no dialog is up; onPageStarted creates one only when null, so redirects don't
     * stack dialogs.
     */
    private ProgressDialog loadingDialog;

    private Context context;

    private boolean trustSslErrors = false;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;

        urlTextView = (TextView) findViewById(R.id.tv_WebView_Url);
        // With no "bankUrl" stored, the base URL alone is loaded.
        bankUrl = ApiConfig.getBaseUrl() + preferences.getString("bankUrl", "");
        setupWebView();
        AnalyticsApplication.sendScreenView("bank page");


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupWebView() {
        webView = (WebView) findViewById(R.id.wv_Bank);
        // pauseTimers() and resumeTimers() act on every WebView in the process, so this undoes the
        // pause made by onBackPressed of an earlier instance.
        webView.resumeTimers();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setUseWideViewPort(false);

        webView.setWebChromeClient(new WebChromeClient());


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);


                if (loadingDialog == null) {

                    loadingDialog = new ProgressDialog(BankActivity.this);
                    loadingDialog.setMessage(getString(R.string.loading));
                    loadingDialog.setCancelable(false);
                    // show() can throw once the activity window is gone; the dialog is then
                    // skipped.
                    try {
                        loadingDialog.show();
                    } catch (Exception ignored) {
                    }
                }

                // the payment gateway redirects to this scheme once the payment is done
                if (url.startsWith("iosexample://example?successful=")) {
                    // CLEAR_TOP plus finish() keeps the bank page off the back stack after
                    // payment.
                    Intent intent = new Intent(BankActivity.this, AfterBankActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("returnUrl", url);
                    startActivity(intent);
                    finish();
                }

                urlTextView.setText(url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The dialog may already be null, for example after the SSL branch dismissed it;
                // the resulting exception is ignored.
                try {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                } catch (Exception ignored) {
                }

            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {

                // Only when the flag is set does the load go on past an SSL error; otherwise
                // cancel() stops it.
                if (trustSslErrors) {
                    handler.proceed();
                    try {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

        });


        if (Build.VERSION.SDK_INT >= 19) {
            // chromium, enable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        // Replaces the LOAD_DEFAULT set above, so pages are always fetched from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.requestFocus(View.FOCUS_DOWN);

        webView.loadUrl(bankUrl);
    }

    @Override
    public void onBackPressed() {
        // Blanking the page and pausing timers stops any running script before the reference is
        // dropped.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.pauseTimers();
            webView = null;

        }
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes only for request code 1 with RESULT_OK and a "result" extra equal to "finish".
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                if (result.equals("finish")) {
                    finish();
                }
            }
        }
    }
}
