/*
 * Resolves every view of the hotel map screen once, when the binding is built, and groups the
 * toolbar and filter-bar controls into nested holder objects. The only entry point is inflate,
 * which builds the tree and hands its root to the private constructor. The nested holders search
 * the whole root rather than a sub-container, so their ids must be unique across the layout.
 */
package com.dalrorix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ir.jalvetix.R;

/**
 * View binding of fragment_map_hotel: the hotel list's map under its toolbar and filter bar, with
 * the card of the hotel whose pin is tapped.
 */
public final class FragmentMapHotelBinding implements ViewBinding {

    private final View root;
    public final Toolbar toolbar;
    public final FilterLayout filterLayout;
    /**
     * Kept as a plain View, so callers can only treat the card as a generic view; the four fields
     * below are found from root, not from this card.
     */
    public final View detailCard;
    public final ImageView hotelImageView;
    public final TextView hotelTitleTextView;
    public final TextView textViewStar;
    public final TextView textViewHotelRate;
    public final TextView textViewPrice;

    private FragmentMapHotelBinding(View root) {
        this.root = root;
        // Both holders receive the same root as the constructor, so any view with a matching id
        // anywhere in the tree is the one they bind.
        toolbar = new Toolbar(root);
        filterLayout = new FilterLayout(root);
        detailCard = root.findViewById(R.id.map_hotel_card);
        hotelImageView = root.findViewById(R.id.map_hotel_image);
        hotelTitleTextView = root.findViewById(R.id.map_hotel_name);
        textViewStar = root.findViewById(R.id.map_hotel_star);
        textViewHotelRate = root.findViewById(R.id.map_hotel_rate);
        textViewPrice = root.findViewById(R.id.map_hotel_price);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * findViewById returns null for an id that is absent from fragment_map_hotel, so a field here
     * is null rather than failing at construction when the layout lacks it.
     */
    public static FragmentMapHotelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentMapHotelBinding(inflater.inflate(R.layout.fragment_map_hotel, parent, attachToParent));
    }

    /** The map's toolbar: close button, title and subtitle. */
    public static final class Toolbar {
        public final ImageButton backButton;
        public final TextView titleTextView;
        public final TextView subtitleTextView;

        Toolbar(View root) {
            backButton = root.findViewById(R.id.map_hotel_back);
            titleTextView = root.findViewById(R.id.map_hotel_title);
            subtitleTextView = root.findViewById(R.id.map_hotel_subtitle);
        }
    }

    /** The map's filter bar: the day before and after, filter and sort. */
    public static final class FilterLayout {
        public final Button previousDay;
        public final Button nextDay;
        public final Button filter;
        public final Button sort;

        FilterLayout(View root) {
            previousDay = root.findViewById(R.id.map_hotel_previous_day);
            nextDay = root.findViewById(R.id.map_hotel_next_day);
            filter = root.findViewById(R.id.map_hotel_filter);
            sort = root.findViewById(R.id.map_hotel_sort);
        }
    }
}
