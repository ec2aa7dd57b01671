/*
 * Bundles the checkout screen's views, which the caller finds and passes in. The constructor
 * stores each one without lookup or checks, and getRoot returns the stored layout typed as
 * ConstraintLayout.
 */
package com.dalrorix.app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.uikit.component.breadcrumb.BreadcrumbComponent;
import com.dalrorix.uikit.component.stateview.StateViewComponent;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

/** View binding of fragment_order: the checkout's toolbar, steps, screens' container and state view. */
public final class FragmentOrderBinding implements ViewBinding {

    private final ConstraintLayout root;
    /**
     * Host for child fragments; the binding only keeps a reference to it, so whatever is placed in
     * it is managed by the caller.
     */
    public final FragmentContainerView baseContainer;
    public final BreadcrumbComponent breadcrumbComponent;
    public final View shadowView;
    public final StateViewComponent stateView;
    public final ToolbarComponent toolbar;

    /**
     * No null checks are made, so a view passed as null is stored and fails only when a caller
     * uses that field.
     */
    public FragmentOrderBinding(ConstraintLayout root, FragmentContainerView baseContainer,
            BreadcrumbComponent breadcrumbComponent, View shadowView, StateViewComponent stateView,
            ToolbarComponent toolbar) {
        this.root = root;
        this.baseContainer = baseContainer;
        this.breadcrumbComponent = breadcrumbComponent;
        this.shadowView = shadowView;
        this.stateView = stateView;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
