package com.dalrorix.app.databinding;

import android.view.View;

/**
 * Binding of activity_main_product_layout: the products' navigation host.
 */
public final class ActivityMainProductLayoutBinding extends LayoutBinding {

    public ActivityMainProductLayoutBinding(View root) {
        super(root);
    }
}
