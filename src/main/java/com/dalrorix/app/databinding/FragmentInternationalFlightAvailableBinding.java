/*
 * Finds the international flight results' views from a root the caller passes to the public
 * constructor, since the class has no bind or inflate method. The toolbar, bottom bar and error
 * views are grouped into three holders, each built from that same root, and the remaining views
 * are plain fields.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.jalvetix.R;

/**
 * Binding of fragment_international_flight_available, the international flight results, with its
 * toolbar, bottom bar and error layout as the screen names them.
 */
public final class FragmentInternationalFlightAvailableBinding extends LayoutBinding {

    public final Toolbar toolbar;
    public final BottomBar bottomBar;
    public final ErrorLayout errorLayout;
    public final View primaryView;
    public final View secondaryView;
    public final View fakeView;
    public final View priceAlert;
    public final RecyclerView recyclerView;
    public final View loadingView;

    public FragmentInternationalFlightAvailableBinding(View root) {
        // super must come first; the holders and fields below all run findViewById on this same
        // root.
        super(root);
        toolbar = new Toolbar(root);
        bottomBar = new BottomBar(root);
        errorLayout = new ErrorLayout(root);
        // These fields are typed View, so the binding places no limit on what kind of widget each
        // id names.
        primaryView = root.findViewById(R.id.primary_view);
        secondaryView = root.findViewById(R.id.secondary_view);
        fakeView = root.findViewById(R.id.fake_view);
        priceAlert = root.findViewById(R.id.price_alert);
        recyclerView = root.findViewById(R.id.recycler_view);
        loadingView = root.findViewById(R.id.loading_view);
    }

    /**
     * Holds the back touch area, route icon, origin and destination titles and the subtitle; each
     * lookup runs on the layout root, and a missing id leaves its field null.
     */
    public static final class Toolbar {
        public final View touchBack;
        public final ImageView routeIcon;
        public final TextView originTitle;
        public final TextView destinationTitle;
        public final TextView subtitle;

        Toolbar(View root) {
            touchBack = root.findViewById(R.id.touch_back);
            routeIcon = root.findViewById(R.id.route_icon);
            originTitle = root.findViewById(R.id.origin_title);
            destinationTitle = root.findViewById(R.id.destination_title);
            subtitle = root.findViewById(R.id.subtitle);
        }
    }

    /**
     * Holds the filter and sort views, the sort anchor, the day buttons, the filter badge and a
     * progress bar. Only bottomProgress is narrower than View, so it is the only lookup here that
     * can fail a cast.
     */
    public static final class BottomBar {
        public final View filter;
        public final View sort;
        public final View sortAnchor;
        public final View nextDay;
        public final View previousDay;
        public final View filterBadge;
        public final ProgressBar bottomProgress;

        BottomBar(View root) {
            filter = root.findViewById(R.id.filter);
            sort = root.findViewById(R.id.sort);
            sortAnchor = root.findViewById(R.id.sort_anchor);
            nextDay = root.findViewById(R.id.next_day);
            previousDay = root.findViewById(R.id.previous_day);
            filterBadge = root.findViewById(R.id.filter_badge);
            bottomProgress = root.findViewById(R.id.bottom_progress);
        }
    }

    /**
     * errorIcon and errorMessage are found from the root, not from errorContainer, so they resolve
     * wherever the layout places them.
     */
    public static final class ErrorLayout {
        public final View errorContainer;
        public final ImageView errorIcon;
        public final TextView errorMessage;

        ErrorLayout(View root) {
            errorContainer = root.findViewById(R.id.error_container);
            errorIcon = root.findViewById(R.id.error_icon);
            errorMessage = root.findViewById(R.id.error_message);
        }
    }
}
