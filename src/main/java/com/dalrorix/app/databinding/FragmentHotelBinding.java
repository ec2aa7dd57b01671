/*
 * Looks up the hotel list screen's views once, when the layout is inflated, and keeps them in
 * final fields grouped into nested holders, so the screen never searches for a view again. The
 * private constructor builds every holder from the one inflated root. The static inflate method is
 * the only way to get an instance from outside the class.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/**
 * View binding of fragment_hotel, the hotel list: its bar, sort and filter row, progress, map
 * button and panels (hotels, loading, empty, failed, empty with filters).
 */
public final class FragmentHotelBinding implements ViewBinding {

    /** The bar: the search's title and subtitle, and back. */
    public static final class Toolbar {
        public final TextView textViewTitle;
        public final TextView textViewSubtitle;
        public final ImageView imageViewBack;

        /**
         * Each id is searched under the whole inflated layout, and an id that is missing leaves
         * its field null instead of failing.
         */
        Toolbar(View root) {
            textViewTitle = root.findViewById(R.id.hotel_plp_title);
            textViewSubtitle = root.findViewById(R.id.hotel_plp_subtitle);
            imageViewBack = root.findViewById(R.id.hotel_plp_back);
        }
    }

    /** The row of sort and filter, between the day buttons. */
    public static final class FilterLayout {
        public final TextView sortButton;
        public final TextView filterButton;
        public final TextView nextDay;
        public final TextView previousDay;

        /**
         * As in Toolbar, every lookup runs on the layout's root, so each id must be unique in the
         * whole layout; findViewById returns the first view it finds with that id.
         */
        FilterLayout(View root) {
            sortButton = root.findViewById(R.id.hotel_plp_sort);
            filterButton = root.findViewById(R.id.hotel_plp_filter);
            nextDay = root.findViewById(R.id.hotel_plp_next_day);
            previousDay = root.findViewById(R.id.hotel_plp_previous_day);
        }
    }

    /** One panel of the list's body; retryButton where the panel has one. */
    public static final class Panel {
        public final View root;
        public final RecyclerView recyclerViewHotel;
        public final View retryButton;

        /**
         * panel is the id of the panel's own view, and button is the id of its action, or 0 when
         * it has none. The parameter root shadows the field, so the list and button lookups run on
         * the whole layout, not inside the panel.
         */
        Panel(View root, int panel, int button) {
            this.root = root.findViewById(panel);
            recyclerViewHotel = root.findViewById(R.id.hotel_plp_list);
            // A valid resource id is never 0, so 0 marks a panel with no button. The hotels,
            // loading and empty panels get null here, the error panel gets its retry view and the
            // empty-with-filters panel gets its clear-filters view.
            retryButton = button == 0 ? null : root.findViewById(button);
        }
    }

    /**
     * This is the inflated view that getRoot returns; each Panel's root field holds only its own
     * panel view.
     */
    private final View root;
    public final Toolbar toolbar;
    public final FilterLayout filterLayout;
    public final ProgressBar linearProgress;
    public final View fabShowMap;
    public final Panel viewHotel;
    public final Panel viewHotelLoading;
    public final Panel viewEmptyHotel;
    public final Panel viewErrorHotel;
    public final Panel viewEmptyHotelWithFilters;

    private FragmentHotelBinding(View root) {
        this.root = root;
        toolbar = new Toolbar(root);
        filterLayout = new FilterLayout(root);
        linearProgress = root.findViewById(R.id.hotel_plp_progress);
        fabShowMap = root.findViewById(R.id.hotel_plp_show_map);
        viewHotel = new Panel(root, R.id.hotel_plp_hotels, 0);
        viewHotelLoading = new Panel(root, R.id.hotel_plp_loading, 0);
        viewEmptyHotel = new Panel(root, R.id.hotel_plp_empty, 0);
        viewErrorHotel = new Panel(root, R.id.hotel_plp_error, R.id.hotel_plp_retry);
        viewEmptyHotelWithFilters = new Panel(root, R.id.hotel_plp_empty_filters, R.id.hotel_plp_clear_filters);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Inflates fragment_hotel and binds the result. With attachToParent true, LayoutInflater
     * returns parent instead of the new view, so the binding's root and every lookup would start
     * at the parent.
     */
    public static FragmentHotelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentHotelBinding(inflater.inflate(R.layout.fragment_hotel, parent, attachToParent));
    }
}
