/*
 * Holds the splash layout's views as public final fields. The constructor sets each field once,
 * and the code that runs the splash animations and the error state reads them.
 */
package ui.webview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binding of the splash layout (activity_splash): the logo and reveal views the entry animations
 * run on, the title texts, the version text, and the error views with their two buttons.
 */
public abstract class SplashBinding extends ViewDataBinding {

    public final AppCompatImageView logoImage;
    public final LinearLayout subtitleView;
    public final AppCompatTextView reportButton;
    public final LinearLayout errorLayout;
    public final AppCompatTextView errorMessageText;
    public final MaterialButton actionButton;
    public final TextView versionText;
    public final AppCompatTextView titleView;
    public final AppCompatImageView backgroundView;
    /**
     * revealView is typed only as View, so code that uses it can rely on no subclass methods.
     */
    public final View revealView;

    public SplashBinding(View view, AppCompatImageView logoImage, LinearLayout subtitleView,
            AppCompatTextView reportButton, LinearLayout errorLayout, AppCompatTextView errorMessageText,
            MaterialButton actionButton, TextView versionText, AppCompatTextView titleView,
            AppCompatImageView backgroundView, View revealView) {
        // No binding component and zero local fields are passed, so the binding watches no
        // observable variables and only keeps the root view and these references.
        super(null, view, 0);
        this.logoImage = logoImage;
        this.subtitleView = subtitleView;
        this.reportButton = reportButton;
        this.errorLayout = errorLayout;
        this.errorMessageText = errorMessageText;
        this.actionButton = actionButton;
        this.versionText = versionText;
        this.titleView = titleView;
        this.backgroundView = backgroundView;
        this.revealView = revealView;
    }
}
