/*
 * Holds the saved-passengers screen's views exactly as the caller passes them in, and the
 * constructor stores them without lookup or null checks.
 */
package com.dalrorix.app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.uikit.component.stateview.StateViewComponent;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;

/**
 * View binding of fragment_pax_list_profile, the profile's saved passengers.
 */
public final class FragmentPaxListProfileBinding implements ViewBinding {

    private final ConstraintLayout root;
    /**
     * Typed as a ConstraintLayout, not a button, so callers act on the whole container.
     */
    public final ConstraintLayout addPassenger;
    public final RecyclerView recyclerView;
    public final StateViewComponent stateView;
    public final ToolbarComponent toolbar;

    public FragmentPaxListProfileBinding(ConstraintLayout root, ConstraintLayout addPassenger, RecyclerView recyclerView,
            StateViewComponent stateView, ToolbarComponent toolbar) {
        this.root = root;
        this.addPassenger = addPassenger;
        this.recyclerView = recyclerView;
        this.stateView = stateView;
        this.toolbar = toolbar;
    }

    /**
     * Covariant return, so callers get the ConstraintLayout without casting.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
