/*
 * Holds direct references to the trips screen's views, found from the inflated root when the
 * object is constructed, in addition to whatever the LayoutBinding base keeps. The skeleton and
 * the empty state are wrapped in their own holders, each given the view found under its include
 * id. A TripClickHandler can be stored and read back, but the binding itself attaches no listener
 * with it.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrorix.app.homepage.interfaces.TripClickHandler;
import com.facebook.shimmer.ShimmerFrameLayout;

import ir.jalvetix.R;

/** Binding of fragment_my_trips: the title, the product chips, the trips list and its empty and loading states. */
public final class FragmentMyTripsBinding extends LayoutBinding {

    public final TextView title;
    public final View toolbarBackground;
    public final View guestTitle;
    public final RecyclerView businessList;
    public final View listTitle;
    public final Skeleton skeleton;
    public final IncludeEmptyStateBinding emptyStateTrip;
    public final SwipeRefreshLayout pullToRefresh;
    public final RecyclerView recentTripList;
    public final View snackbarAnchor;
    /**
     * Not final and null until setHandler is called; getHandler returns whatever was last set,
     * including null.
     */
    private TripClickHandler handler;

    public FragmentMyTripsBinding(View root) {
        super(root);
        title = root.findViewById(R.id.title);
        toolbarBackground = root.findViewById(R.id.toolbar_background);
        guestTitle = root.findViewById(R.id.guest_title);
        businessList = root.findViewById(R.id.business_list);
        listTitle = root.findViewById(R.id.list_title);
        // The view under R.id.skeleton must exist, because Skeleton casts it and then calls
        // findViewById on it, which throws on a null root.
        skeleton = new Skeleton(root.findViewById(R.id.skeleton));
        emptyStateTrip = IncludeEmptyStateBinding.bind(root.findViewById(R.id.empty_state_trip));
        pullToRefresh = root.findViewById(R.id.pull_to_refresh);
        recentTripList = root.findViewById(R.id.recent_trip_list);
        snackbarAnchor = root.findViewById(R.id.snackbar_anchor);
    }

    public static FragmentMyTripsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentMyTripsBinding(inflater.inflate(R.layout.fragment_my_trips, parent, attachToParent));
    }

    public TripClickHandler getHandler() {
        return handler;
    }

    public void setHandler(TripClickHandler handler) {
        this.handler = handler;
    }

    /** The included layout_trip_skeleton: the shimmer and the placeholder cards it covers. */
    public static final class Skeleton {
        public final ShimmerFrameLayout shimmerLayout;
        public final View container;

        Skeleton(View root) {
            // The included root is itself the shimmer, so it is cast rather than looked up; a view
            // of any other type throws ClassCastException here.
            shimmerLayout = (ShimmerFrameLayout) root;
            container = root.findViewById(R.id.container);
        }
    }
}
