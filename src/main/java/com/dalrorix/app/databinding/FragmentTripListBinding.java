/*
 * Binds the trips list screen: plain views are found by id, and the toolbar, skeleton and empty
 * state are wrapped in bindings built on their included roots. A click handler is kept in a field
 * and read and written through its accessors. Nothing in this class calls the handler, so the code
 * that owns the binding decides when it is used.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrorix.app.homepage.interfaces.TripClickHandler;

import ir.jalvetix.R;

/** Binding of fragment_trip_list: a product's trips list with its toolbar, loading and empty states. */
public final class FragmentTripListBinding extends LayoutBinding {

    public final IncludeToolbarBinding toolbar;
    public final FragmentMyTripsBinding.Skeleton skeleton;
    public final IncludeEmptyStateBinding emptyState;
    public final SwipeRefreshLayout pullToRefresh;
    public final RecyclerView recyclerView;
    public final View loadingOverlay;
    /**
     * Null until setHandler is called; getHandler returns whatever was last set, including null.
     */
    private TripClickHandler handler;

    public FragmentTripListBinding(View root) {
        super(root);
        // Each included layout is bound through its own root view, so its children are looked up
        // inside that include rather than across the whole screen.
        toolbar = IncludeToolbarBinding.bind(root.findViewById(R.id.toolbar));
        skeleton = new FragmentMyTripsBinding.Skeleton(root.findViewById(R.id.skeleton));
        emptyState = IncludeEmptyStateBinding.bind(root.findViewById(R.id.empty_state));
        pullToRefresh = root.findViewById(R.id.pull_to_refresh);
        recyclerView = root.findViewById(R.id.recycler_view);
        loadingOverlay = root.findViewById(R.id.loading_overlay);
    }

    public static FragmentTripListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the inflater returns parent, so every lookup above then starts
        // from parent.
        return new FragmentTripListBinding(inflater.inflate(R.layout.fragment_trip_list, parent, attachToParent));
    }

    public TripClickHandler getHandler() {
        return handler;
    }

    public void setHandler(TripClickHandler handler) {
        this.handler = handler;
    }
}
