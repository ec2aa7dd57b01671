/*
 * Data-binding base for the web view layout that holds the progress image view and the custom
 * WebView. The constructor passes no binding component and zero observed local fields to
 * ViewDataBinding.
 */
package ui.webview;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.dalrorix.app.pwa.WebViewCustom;

public abstract class WebViewBinding extends ViewDataBinding {

    public final AppCompatImageView progressBar;
    public final WebViewCustom webView;

    public WebViewBinding(View view, AppCompatImageView progressBar, WebViewCustom webViewCustom) {
        super(null, view, 0);
        this.progressBar = progressBar;
        this.webView = webViewCustom;
    }

}
