/*
 * Looks up the web page screen's views once from the root passed in and keeps them as final
 * fields. The toolbar is bound first because the title is taken from it rather than looked up
 * again. The close button has no listener until setActivity runs, so a click before then does
 * nothing. The activity given there is stored, read by the close listener when it fires and
 * returned by getActivity.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrorix.app.global.activity.WebViewActivity;
import com.dalrorix.app.widget.AdvancedWebView;

import ir.jalvetix.R;

/**
 * Binding of activity_webview: the page under a toolbar with its title and a progress bar, inside a
 * pull-to-refresh; the close button of the toolbar closes the activity given.
 */
public final class ActivityWebviewBinding extends LayoutBinding {

    public final IncludeToolbarBinding toolbar;
    public final TextView title;
    public final ProgressBar horizontalProgressbar;
    public final SwipeRefreshLayout pullToRefresh;
    public final AdvancedWebView webView;
    public final View closeButton;
    /**
     * Null until setActivity runs; the close listener reads this field at click time.
     */
    private WebViewActivity activity;

    public ActivityWebviewBinding(View root) {
        super(root);
        toolbar = IncludeToolbarBinding.bind(root.findViewById(R.id.toolbar));
        // Taken from the toolbar binding, so title and toolbar.title name the same TextView.
        title = toolbar.title;
        horizontalProgressbar = root.findViewById(R.id.horizontal_progressbar);
        pullToRefresh = root.findViewById(R.id.pull_to_refresh);
        webView = root.findViewById(R.id.web_view);
        closeButton = root.findViewById(R.id.close_button);
    }

    public void setActivity(WebViewActivity activity) {
        this.activity = activity;
        // Reads the field, not the parameter, so a click reaches whichever activity was set last;
        // calling setActivity again only replaces the listener.
        closeButton.setOnClickListener(view -> this.activity.handleOnClose());
    }

    public WebViewActivity getActivity() {
        return activity;
    }
}
