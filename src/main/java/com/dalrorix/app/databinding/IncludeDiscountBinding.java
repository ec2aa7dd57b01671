/*
 * Wraps an included discount layout's root and looks up its code input once, under that root.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/**
 * View binding of layout_discount: the discount code field.
 */
public final class IncludeDiscountBinding implements ViewBinding {

    private final View root;
    public final EditText codeInput;

    private IncludeDiscountBinding(View root) {
        this.root = root;
        codeInput = root.findViewById(R.id.discount_code_input);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Takes the include's root, not the whole screen, so the lookup stays inside the include.
     */
    public static IncludeDiscountBinding bind(View root) {
        return new IncludeDiscountBinding(root);
    }
}
