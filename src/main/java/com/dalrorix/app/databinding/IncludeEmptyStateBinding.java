/*
 * Binds an included empty state: the image, title, description and a single button, all found by
 * id under the include's root.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/**
 * View binding of layout_empty_state (included by the global screens): image, title, description
 * and the button, which the screens name actionButton or loginButton.
 */
public final class IncludeEmptyStateBinding implements ViewBinding {

    private final View root;
    public final ImageView imageView;
    public final TextView titleText;
    public final TextView descriptionText;
    public final Button actionButton;
    public final Button loginButton;

    private IncludeEmptyStateBinding(View root) {
        this.root = root;
        imageView = root.findViewById(R.id.empty_state_image);
        titleText = root.findViewById(R.id.empty_state_title);
        descriptionText = root.findViewById(R.id.empty_state_description);
        actionButton = root.findViewById(R.id.empty_state_button);
        // Both button fields point to the same view, so a click listener or text set through
        // either one replaces whatever was set through the other.
        loginButton = actionButton;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Expects the include's own root; the ids are looked up beneath it, and a missing one leaves
     * its field null.
     */
    public static IncludeEmptyStateBinding bind(View root) {
        return new IncludeEmptyStateBinding(root);
    }
}
