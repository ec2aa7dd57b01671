/*
 * Binds the business message: its text and close button, found once by id under the root. It can
 * wrap an existing view through bind or a new one through inflate.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/**
 * View binding of message_layout, a product's business message with its close button.
 */
public final class MessageLayoutBinding implements ViewBinding {

    private final View root;
    public final TextView messageText;
    public final ImageView closeButton;

    private MessageLayoutBinding(View root) {
        this.root = root;
        messageText = root.findViewById(R.id.business_message_text);
        closeButton = root.findViewById(R.id.business_message_close);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static MessageLayoutBinding bind(View root) {
        // Wraps whatever view it is given; the two lookups search beneath it.
        return new MessageLayoutBinding(root);
    }

    public static MessageLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passes attachToParent straight to the inflater; with true it returns parent, which bind
        // then wraps as the root.
        return bind(inflater.inflate(R.layout.message_layout, parent, attachToParent));
    }
}
