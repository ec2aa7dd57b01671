package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/**
 * View binding of layout_message (included by the global screens): an icon and a message in a
 * container that is shown for an empty list or an error.
 */
public final class IncludeMessageBinding implements ViewBinding {

    private final View root;
    public final View container;
    public final ImageView icon;
    public final TextView message;

    private IncludeMessageBinding(View root) {
        this.root = root;
        container = root;
        icon = root.findViewById(R.id.message_icon);
        message = root.findViewById(R.id.message_text);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static IncludeMessageBinding bind(View root) {
        return new IncludeMessageBinding(root);
    }
}
