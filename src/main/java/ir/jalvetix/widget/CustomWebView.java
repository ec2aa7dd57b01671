/*
 * Extends WebView to remove loading indicators once the page has drawn content. Callers pass in an
 * optional loading layout and progress dialog through the setters before loading.
 */
package ir.jalvetix.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class CustomWebView extends WebView {

    private RelativeLayout loadingLayout;
    private ProgressDialog progressDialog;
    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingLayout(RelativeLayout layout) {
        this.loadingLayout = layout;
    }
    public void setProgressBar(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }


    @Override
    public void invalidate() {
        super.invalidate();
        // A content height above zero is taken to mean the page has rendered.
        if (getContentHeight() > 0) {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(GONE);
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Nulled so the dialog is dismissed only once, however often invalidate runs after
                // that.
                progressDialog = null;
            }
            // Restores full opacity once content is visible.
            setAlpha(1);
        }
    }
}
