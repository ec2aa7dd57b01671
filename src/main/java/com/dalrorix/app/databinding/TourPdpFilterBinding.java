/*
 * Bundles the views of the tour package filter screen but finds none itself: the public
 * constructor takes each view already resolved and stores it. Whoever builds it must pass views
 * from the same inflated tree, with root as its top ConstraintLayout.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.dalrorix.uikit.component.filtergroup.FilterGroupComponent;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

/** View binding of fragment_tour_pdp_filter: the packages' filter sections and the done button. */
public final class TourPdpFilterBinding implements ViewBinding {

    private final ConstraintLayout root;
    public final View bottomShadowView;
    public final MaterialButton filterButton;
    public final FilterGroupComponent filterGroupComponent;
    public final View footerBackgroundView;
    public final ToolbarComponent toolbar;

    public TourPdpFilterBinding(ConstraintLayout root, View bottomShadowView, MaterialButton filterButton,
            FilterGroupComponent filterGroupComponent, View footerBackgroundView, ToolbarComponent toolbar) {
        this.root = root;
        this.bottomShadowView = bottomShadowView;
        this.filterButton = filterButton;
        this.filterGroupComponent = filterGroupComponent;
        this.footerBackgroundView = footerBackgroundView;
        this.toolbar = toolbar;
    }

    /**
     * getRoot narrows the ViewBinding return type to ConstraintLayout, so callers get
     * ConstraintLayout methods without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
