/*
 * Wraps the inflated loyalty layout and resolves its views once, in the constructor, so callers
 * read fields instead of calling findViewById each time. Three fields are bindings of included
 * layouts, each built from the view found under its include id, while the list is looked up
 * directly. inflate builds the tree and passes it to bind, and bind is the only way to get an
 * instance because the constructor is private.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/**
 * View binding of fragment_loyality, the loyalty page: toolbar, the sign-in empty state, the
 * loading indicator and the list of the score's head and history.
 */
public final class FragmentLoyalityBinding implements ViewBinding {

    private final View root;
    public final IncludeToolbarBinding toolbar;
    public final IncludeEmptyStateBinding emptyState;
    public final IncludeLoadingBinding loading;
    public final RecyclerView rcLoyaltyTransactions;

    private FragmentLoyalityBinding(View root) {
        this.root = root;
        toolbar = IncludeToolbarBinding.bind(root.findViewById(R.id.toolbar));
        emptyState = IncludeEmptyStateBinding.bind(root.findViewById(R.id.empty_state));
        loading = IncludeLoadingBinding.bind(root.findViewById(R.id.loading));
        rcLoyaltyTransactions = root.findViewById(R.id.rc_loyalty_transactions);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentLoyalityBinding bind(View root) {
        return new FragmentLoyalityBinding(root);
    }

    /**
     * When attachToParent is true and parent is non-null, LayoutInflater returns parent itself, so
     * root becomes the parent and every lookup searches its whole tree.
     */
    public static FragmentLoyalityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_loyality, parent, attachToParent));
    }
}
