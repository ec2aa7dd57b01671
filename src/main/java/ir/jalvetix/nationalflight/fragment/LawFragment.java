package ir.jalvetix.nationalflight.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ir.jalvetix.R;
import ir.jalvetix.utils.AppConstants;

/**
 * The terms and conditions of a purchase, the site's page in a web view (shown from a checkout).
 */
public class LawFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_page, container, false);
        WebView webView = (WebView) view.findViewById(R.id.web_page);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AppConstants.getHostUrl() + "termsAndCondition.aspx");
        return view;
    }
}
