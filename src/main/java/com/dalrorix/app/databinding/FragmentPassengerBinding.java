/*
 * Pairs the passenger screen's ConstraintLayout root with its RecyclerView, both passed in by the
 * caller and stored without lookup or checks.
 */
package com.dalrorix.app.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of fragment_passenger: the passenger form's cards. */
public final class FragmentPassengerBinding implements ViewBinding {

    private final ConstraintLayout root;
    public final RecyclerView rv;

    public FragmentPassengerBinding(ConstraintLayout root, RecyclerView rv) {
        this.root = root;
        this.rv = rv;
    }

    /**
     * Returns the root with its ConstraintLayout type.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
