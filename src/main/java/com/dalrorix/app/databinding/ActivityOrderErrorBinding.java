package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrorix.app.global.activity.OrderErrorActivity;

import ir.jalvetix.R;

/**
 * Binding of activity_order_error: title, message and the action button, whose click runs the
 * screen's action (back home or call support).
 */
public final class ActivityOrderErrorBinding extends LayoutBinding {

    public final TextView titleText;
    public final TextView messageText;
    public final Button actionButton;

    public ActivityOrderErrorBinding(View root) {
        super(root);
        titleText = root.findViewById(R.id.title_text);
        messageText = root.findViewById(R.id.message_text_view);
        actionButton = root.findViewById(R.id.action_button);
        OrderErrorActivity activity = contextOf(root, OrderErrorActivity.class);
        if (activity != null) {
            actionButton.setOnClickListener(view -> activity.initGlobalApplication());
        }
    }
}
