package com.dalrorix.app.databinding;

import android.view.View;

import ir.jalvetix.R;

/** Binding of activity_reset_password: the toolbar and the container of the reset's steps. */
public final class ActivityResetPasswordBinding extends LayoutBinding {

    public final IncludeToolbarBinding resetPasswordToolbar;
    public final View fragmentContainer;

    public ActivityResetPasswordBinding(View root) {
        super(root);
        resetPasswordToolbar = IncludeToolbarBinding.bind(root.findViewById(R.id.reset_password_toolbar));
        fragmentContainer = root.findViewById(R.id.fragment_container);
    }
}
