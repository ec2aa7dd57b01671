/*
 * Looks up the views of the domestic flight results screen once from the given root and sorts them
 * into nested holders named after the screen's groups: toolbar, action bar, cheapest-days strip,
 * suggestions, departure summary, no-result and empty-filter states. Most holders search the whole
 * root; only the cheapest strip's loading holder and the empty-filter holder receive a specific
 * child view. The price alert button is wired only after setFragment, and nothing else here sets
 * listeners or visibility, so the fragment drives every change of state.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalrorix.app.domesticflight.fragment.DomesticFlightAvailableFragment;

import ir.jalvetix.R;

/**
 * Binding of fragment_domestic_flight_available, the domestic flight results, with its groups of
 * views as the screen names them; the price alert button calls the fragment set.
 */
public final class FlightAvailableBinding extends LayoutBinding {

    /**
     * The holders are final and built in the constructor, so they exist before any setFragment
     * call; their own fields may still be null when an id is missing from the layout.
     */
    public final Toolbar toolbar;
    public final ActionBar actionBar;
    public final Cheapest cheapestLayout;
    /**
     * Looked up directly by suggestion_container, while Suggestions.container uses
     * flight_suggestion_layout, so the two fields do not name the same view.
     */
    public final View suggestionContainer;
    public final Suggestions suggestionLayout;
    public final Departure departureLayout;
    public final RecyclerView flightList;
    public final View loadingView;
    public final NoResult noResultLayout;
    public final EmptyFilter emptyFilterLayout;
    public final Button priceAlertButton;

    public FlightAvailableBinding(View root) {
        super(root);
        // Toolbar, ActionBar, Cheapest, Suggestions, Departure and NoResult all take the full
        // root, so their ids are found anywhere in the layout.
        toolbar = new Toolbar(root);
        actionBar = new ActionBar(root);
        cheapestLayout = new Cheapest(root);
        suggestionContainer = root.findViewById(R.id.suggestion_container);
        suggestionLayout = new Suggestions(root);
        departureLayout = new Departure(root);
        flightList = root.findViewById(R.id.flight_list);
        loadingView = root.findViewById(R.id.flight_loading);
        noResultLayout = new NoResult(root);
        // EmptyFilter receives the flight_empty_filter view itself, so its button is searched only
        // under that view; a layout lacking that id throws NullPointerException here.
        emptyFilterLayout = new EmptyFilter(root.findViewById(R.id.flight_empty_filter));
        priceAlertButton = root.findViewById(R.id.price_alert_button);
    }

    /**
     * The listener captures the fragment passed here; a later call replaces it, and until the
     * first call the button does nothing.
     */
    public void setFragment(DomesticFlightAvailableFragment fragment) {
        priceAlertButton.setOnClickListener(v -> fragment.trackPriceAlertClick());
    }

    /**
     * Back button and the search's origin, destination and date texts, found from the screen root.
     */
    public static final class Toolbar {
        public final View backButton;
        public final TextView originText;
        public final TextView destinationText;
        public final TextView dateText;

        Toolbar(View root) {
            backButton = root.findViewById(R.id.flight_back_button);
            originText = root.findViewById(R.id.flight_origin_text);
            destinationText = root.findViewById(R.id.flight_destination_text);
            dateText = root.findViewById(R.id.flight_date_text);
        }
    }

    /**
     * Day paging, sort and filter controls and the search progress; sortAnchor is a separate view
     * from sortButton, and filterBadge is its own field rather than part of filterButton.
     */
    public static final class ActionBar {
        public final View previousDayButton;
        public final View nextDayButton;
        public final View sortButton;
        public final View sortAnchor;
        public final View filterButton;
        public final View filterBadge;
        public final ProgressBar progressView;

        ActionBar(View root) {
            previousDayButton = root.findViewById(R.id.flight_previous_day);
            nextDayButton = root.findViewById(R.id.flight_next_day);
            sortButton = root.findViewById(R.id.flight_sort);
            sortAnchor = root.findViewById(R.id.flight_sort_anchor);
            filterButton = root.findViewById(R.id.flight_filter);
            filterBadge = root.findViewById(R.id.flight_filter_badge);
            progressView = root.findViewById(R.id.flight_search_progress);
        }
    }

    /**
     * The cheapest-days strip: its list, week paging buttons, month range texts, error view with
     * retry and the shimmer holder, all found from the screen root except the shimmer's holder.
     */
    public static final class Cheapest {
        public final View container;
        public final RecyclerView cheapestList;
        public final View previousWeekButton;
        public final View nextWeekButton;
        public final TextView startMonthText;
        public final TextView endMonthText;
        public final View errorView;
        public final View retryButton;
        public final Loading loadingLayout;

        Cheapest(View root) {
            container = root.findViewById(R.id.cheapest_container);
            cheapestList = root.findViewById(R.id.cheapest_list);
            previousWeekButton = root.findViewById(R.id.cheapest_previous_week);
            nextWeekButton = root.findViewById(R.id.cheapest_next_week);
            startMonthText = root.findViewById(R.id.cheapest_start_month);
            endMonthText = root.findViewById(R.id.cheapest_end_month);
            errorView = root.findViewById(R.id.cheapest_error);
            retryButton = root.findViewById(R.id.cheapest_retry);
            // The argument type of Loading fixes the lookup's cast, so the cheapest_shimmer view
            // must be a ProgressBar or this line throws ClassCastException.
            loadingLayout = new Loading(root.findViewById(R.id.cheapest_shimmer));
        }
    }

    /**
     * Stores the view it is given and looks nothing up, so a null passed in by Cheapest stays
     * null.
     */
    public static final class Loading {
        public final ProgressBar shimmer;

        Loading(ProgressBar shimmer) {
            this.shimmer = shimmer;
        }
    }

    /**
     * Two parallel suggestion slots, each with button, icon, progress, price and currency, and a
     * divider between them; every view has its own id and is found from the screen root.
     */
    public static final class Suggestions {
        public final View container;
        public final Button firstSuggestionButton;
        public final ImageView firstIcon;
        public final ProgressBar firstProgress;
        public final TextView firstPriceText;
        public final TextView firstCurrencyText;
        public final View divider;
        public final Button secondSuggestionButton;
        public final ImageView secondIcon;
        public final ProgressBar secondProgress;
        public final TextView secondPriceText;
        public final TextView secondCurrencyText;

        Suggestions(View root) {
            container = root.findViewById(R.id.flight_suggestion_layout);
            firstSuggestionButton = root.findViewById(R.id.flight_first_suggestion);
            firstIcon = root.findViewById(R.id.flight_first_suggestion_icon);
            firstProgress = root.findViewById(R.id.flight_first_suggestion_progress);
            firstPriceText = root.findViewById(R.id.flight_first_suggestion_price);
            firstCurrencyText = root.findViewById(R.id.flight_first_suggestion_currency);
            divider = root.findViewById(R.id.flight_suggestion_divider);
            secondSuggestionButton = root.findViewById(R.id.flight_second_suggestion);
            secondIcon = root.findViewById(R.id.flight_second_suggestion_icon);
            secondProgress = root.findViewById(R.id.flight_second_suggestion_progress);
            secondPriceText = root.findViewById(R.id.flight_second_suggestion_price);
            secondCurrencyText = root.findViewById(R.id.flight_second_suggestion_currency);
        }
    }

    /**
     * Container, title, price and currency of the departure group, looked up from the screen root
     * by departure_flight_ ids.
     */
    public static final class Departure {
        public final View container;
        public final TextView titleText;
        public final TextView priceText;
        public final TextView currencyText;

        Departure(View root) {
            container = root.findViewById(R.id.departure_flight_layout);
            titleText = root.findViewById(R.id.departure_flight_title);
            priceText = root.findViewById(R.id.departure_flight_price);
            currencyText = root.findViewById(R.id.departure_flight_currency);
        }
    }

    /**
     * The no-flight state's container, image and message, all found from the screen root.
     */
    public static final class NoResult {
        public final View container;
        public final ImageView image;
        public final TextView messageText;

        NoResult(View root) {
            container = root.findViewById(R.id.no_flight_layout);
            image = root.findViewById(R.id.no_flight_image);
            messageText = root.findViewById(R.id.no_flight_message);
        }
    }

    /**
     * Is itself a ViewBinding whose getRoot returns the flight_empty_filter view, not the screen's
     * root.
     */
    public static final class EmptyFilter implements ViewBinding {
        private final View root;
        public final View clearFiltersButton;

        EmptyFilter(View root) {
            this.root = root;
            // Searched under the empty-filter view only, so the empty_state_button id may also
            // appear elsewhere in the screen without clashing.
            clearFiltersButton = root.findViewById(R.id.empty_state_button);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }
}
