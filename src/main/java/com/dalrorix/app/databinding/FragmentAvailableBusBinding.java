/*
 * Collects the bus results screen's views into fields grouped by area: a toolbar, a suggestion row
 * with flight and train fares, the list with its progress, error and empty states, and a bottom
 * bar. The constructor resolves every view once, passing the root up to LayoutBinding and building
 * each group object from it. The toolbar, error and bottom bar groups search the whole root, so
 * their ids need only be unique within this layout. Callers read the public fields and attach
 * behaviour themselves.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.domesticbus.fragment.BusAvailableFragment;

import ir.jalvetix.R;

/**
 * Binding of fragment_available_bus, the bus results: the route toolbar, the flight and train
 * suggestion row, the list with its progress, error and empty state, and the bottom bar (days, sort,
 * filter). The fragment sets its own listeners.
 */
public final class FragmentAvailableBusBinding extends LayoutBinding {

    public final Toolbar toolbar;
    public final TextView suggestionHeader;
    public final Suggestion suggestion;
    public final RecyclerView busList;
    public final ProgressBar progressBar;
    public final ErrorLayout errorLayout;
    public final IncludeEmptyStateBinding emptyState;
    public final BottomBar bottomBar;

    /**
     * The suggestion group searches only inside the bus_suggestion view found here, and the empty
     * state is handed to IncludeEmptyStateBinding.bind; the other groups receive the whole root.
     */
    public FragmentAvailableBusBinding(View root) {
        super(root);
        toolbar = new Toolbar(root);
        suggestionHeader = root.findViewById(R.id.bus_suggestion_header);
        // If bus_suggestion is absent, findViewById returns null and the Suggestion constructor
        // fails on its first lookup.
        suggestion = new Suggestion(root.findViewById(R.id.bus_suggestion));
        busList = root.findViewById(R.id.bus_list);
        progressBar = root.findViewById(R.id.bus_available_progress);
        errorLayout = new ErrorLayout(root);
        emptyState = IncludeEmptyStateBinding.bind(root.findViewById(R.id.bus_empty_state));
        bottomBar = new BottomBar(root);
    }

    public void setFragment(BusAvailableFragment fragment) {
    }

    public static final class Toolbar {
        public final ImageView backButton;
        public final TextView originText;
        public final TextView destinationText;
        public final TextView dateText;

        Toolbar(View root) {
            backButton = root.findViewById(R.id.bus_available_back);
            originText = root.findViewById(R.id.bus_available_origin);
            destinationText = root.findViewById(R.id.bus_available_destination);
            dateText = root.findViewById(R.id.bus_available_date);
        }
    }

    /**
     * Keeps its own root, unlike the other groups, so callers can reach the row container itself
     * as well as the flight and train children found inside it.
     */
    public static final class Suggestion {
        private final View root;
        public final Button flightButton;
        public final ImageView flightIcon;
        public final ProgressBar flightProgress;
        public final TextView flightPrice;
        public final TextView flightCurrency;
        public final View trainSeparator;
        public final Button trainButton;
        public final ImageView trainIcon;
        public final ProgressBar trainProgress;
        public final TextView trainPrice;
        public final TextView trainCurrency;

        Suggestion(View root) {
            this.root = root;
            flightButton = root.findViewById(R.id.bus_suggestion_flight);
            flightIcon = root.findViewById(R.id.bus_suggestion_flight_icon);
            flightProgress = root.findViewById(R.id.bus_suggestion_flight_progress);
            flightPrice = root.findViewById(R.id.bus_suggestion_flight_price);
            flightCurrency = root.findViewById(R.id.bus_suggestion_flight_currency);
            trainSeparator = root.findViewById(R.id.bus_suggestion_separator);
            trainButton = root.findViewById(R.id.bus_suggestion_train);
            trainIcon = root.findViewById(R.id.bus_suggestion_train_icon);
            trainProgress = root.findViewById(R.id.bus_suggestion_train_progress);
            trainPrice = root.findViewById(R.id.bus_suggestion_train_price);
            trainCurrency = root.findViewById(R.id.bus_suggestion_train_currency);
        }

        public View getRoot() {
            return root;
        }
    }

    /**
     * Resolves the error container, icon and message against the screen root, so the icon and
     * message are found without searching inside the container.
     */
    public static final class ErrorLayout {
        public final View errorContainer;
        public final ImageView errorIcon;
        public final TextView errorMessage;

        ErrorLayout(View root) {
            errorContainer = root.findViewById(R.id.bus_error_container);
            errorIcon = root.findViewById(R.id.bus_error_icon);
            errorMessage = root.findViewById(R.id.bus_error_message);
        }
    }

    /**
     * Holds the previous and next day buttons on either side of sort and filter; sortAnchor is a
     * plain View kept apart from sortButton, and all seven views are looked up on the screen root.
     */
    public static final class BottomBar {
        public final Button previousDayButton;
        public final View sortAnchor;
        public final Button sortButton;
        public final Button filterButton;
        public final View filterBadge;
        public final ProgressBar loadingIndicator;
        public final Button nextDayButton;

        BottomBar(View root) {
            previousDayButton = root.findViewById(R.id.bus_previous_day);
            sortAnchor = root.findViewById(R.id.bus_sort_anchor);
            sortButton = root.findViewById(R.id.bus_sort);
            filterButton = root.findViewById(R.id.bus_filter);
            filterBadge = root.findViewById(R.id.bus_filter_badge);
            loadingIndicator = root.findViewById(R.id.bus_loading_indicator);
            nextDayButton = root.findViewById(R.id.bus_next_day);
        }
    }
}
