/*
 * Looks up the tabs' navigation host frame and the bottom navigation bar once, in its constructor;
 * it wires nothing between them.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ir.jalvetix.R;

/**
 * Binding of activity_home_page: the tabs' navigation host and the bottom navigation bar.
 */
public final class ActivityHomePageBinding extends LayoutBinding {

    public final FrameLayout navHostContainer;
    public final BottomNavigationView navigation;

    public ActivityHomePageBinding(View root) {
        super(root);
        navHostContainer = root.findViewById(R.id.nav_host_container);
        navigation = root.findViewById(R.id.navigation);
    }
}
