package ir.jalvetix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ir.jalvetix.R;
import ir.jalvetix.utils.ApiConfig;

/** The train tab: the server's train booking pages. Back goes back through them first. */
public class TrainFragment extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_train_web, container, false);
        webView = (WebView) view.findViewById(R.id.train_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiConfig.getBaseUrl() + "train");
        return view;
    }

    /** The back key on the train tab: the previous train page, else the home screen's back. */
    public void handleBackKey(int position) {
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else
            getActivity().onBackPressed();
    }
}
