package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/**
 * View binding of layout_toolbar (included by the global screens): the back button and the title,
 * which the screens name title or titleText.
 */
public final class IncludeToolbarBinding implements ViewBinding {

    private final View root;
    public final ImageView backButton;
    public final ImageView touchBack;
    public final TextView title;
    public final TextView titleText;

    private IncludeToolbarBinding(View root) {
        this.root = root;
        backButton = root.findViewById(R.id.touch_back);
        touchBack = backButton;
        title = root.findViewById(R.id.toolbar_title);
        titleText = title;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static IncludeToolbarBinding bind(View root) {
        return new IncludeToolbarBinding(root);
    }
}
