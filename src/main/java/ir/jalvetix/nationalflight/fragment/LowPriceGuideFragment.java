/*
 * Inflates the shared web-page layout and opens the "low-price-guide" path under the configured
 * base URL inside it.
 */
package ir.jalvetix.nationalflight.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ir.jalvetix.R;
import ir.jalvetix.utils.AppConfig;

/**
 * The guide to finding low fares, the site's page in a web view.
 */
public class LowPriceGuideFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_page, container, false);
        WebView webView = (WebView) view.findViewById(R.id.web_page);
        // Without a WebViewClient, link taps would leave for an outside browser; this one keeps
        // the navigation inside the page.
        webView.setWebViewClient(new WebViewClient());
        // The relative path is joined on as is, so the base URL needs its trailing slash.
        webView.loadUrl(AppConfig.getBaseUrl() + "low-price-guide");
        return view;
    }
}
