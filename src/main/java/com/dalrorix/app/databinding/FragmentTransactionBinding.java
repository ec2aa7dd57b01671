/*
 * Wraps an inflated transaction screen view, handing the root to LayoutBinding and finding the
 * list, content group, loading view and export button by id. Four included layouts (the toolbar,
 * login prompt, empty login state and empty state) are wrapped by their own bind methods.
 */
package com.dalrorix.app.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ir.jalvetix.R;

/**
 * Binding of fragment_tranaction: the transaction list with its loading and empty states, the
 * login prompt and the export button.
 */
public final class FragmentTransactionBinding extends LayoutBinding {

    public final IncludeToolbarBinding toolbar;
    public final IncludeToolbarBinding headerBar;
    public final RecyclerView recyclerView;
    public final View contentGroup;
    public final View loadingView;
    public final View exportCsvButton;
    public final IncludeLoadingBinding loginRequired;
    public final IncludeEmptyStateBinding emptyLoginState;
    public final IncludeMessageBinding emptyState;

    /**
     * There is no inflate here; the caller inflates the layout and passes its root.
     */
    public FragmentTransactionBinding(View root) {
        super(root);
        toolbar = IncludeToolbarBinding.bind(root.findViewById(R.id.toolbar));
        // headerBar is the same object as toolbar, not a second lookup, so either name reaches the
        // one toolbar binding.
        headerBar = toolbar;
        recyclerView = root.findViewById(R.id.recycler_view);
        contentGroup = root.findViewById(R.id.content_group);
        loadingView = root.findViewById(R.id.loading_view);
        exportCsvButton = root.findViewById(R.id.export_csv);
        loginRequired = IncludeLoadingBinding.bind(root.findViewById(R.id.login_required));
        emptyLoginState = IncludeEmptyStateBinding.bind(root.findViewById(R.id.empty_login_state));
        emptyState = IncludeMessageBinding.bind(root.findViewById(R.id.empty_state));
    }
}
