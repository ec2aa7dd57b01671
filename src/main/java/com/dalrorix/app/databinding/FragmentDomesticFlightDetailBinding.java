/*
 * Holds one domestic flight's detail views, resolved once in the constructor from the root that is
 * also given to LayoutBinding. Most views are public fields for the caller to fill, while the
 * airline name, price and continue control are private and reached only through setItem and
 * setFragment. setItem writes the airline name and a formatted price into the layout, and
 * setFragment routes the continue tap to the fragment. The price summary group searches the whole
 * root for its route, date and back views.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.domesticflight.fragment.DomesticFlightDetailFragment;
import com.dalrorix.app.helper.retrofit.model.flight.FlightItem;
import com.dalrorix.app.utils.NumberUtils;

import ir.jalvetix.R;

/**
 * Binding of fragment_domestic_flight_detail, one flight's detail: the item shows its airline and
 * fare, and continue calls the fragment set.
 */
public final class FragmentDomesticFlightDetailBinding extends LayoutBinding {

    public final TextView routeTitle;
    public final TextView flightNumber;
    public final ImageView airlineLogo;
    public final RecyclerView crcnRecyclerView;
    public final TextView noCrcnText;
    public final TextView departureRouteTitle;
    public final TextView returnRouteTitle;
    public final PriceSummary priceSummary;
    private final TextView airlineName;
    private final TextView priceText;
    private final View continueButton;

    public FragmentDomesticFlightDetailBinding(View root) {
        super(root);
        routeTitle = root.findViewById(R.id.detail_route_title);
        flightNumber = root.findViewById(R.id.detail_flight_number);
        airlineLogo = root.findViewById(R.id.detail_airline_logo);
        crcnRecyclerView = root.findViewById(R.id.detail_crcn_list);
        noCrcnText = root.findViewById(R.id.detail_no_crcn);
        departureRouteTitle = root.findViewById(R.id.detail_departure_route);
        returnRouteTitle = root.findViewById(R.id.detail_return_route);
        priceSummary = new PriceSummary(root);
        airlineName = root.findViewById(R.id.detail_airline_name);
        priceText = root.findViewById(R.id.detail_price);
        continueButton = root.findViewById(R.id.detail_continue);
    }

    /**
     * Only the continue control is wired here; the price summary's back button gets no listener in
     * this binding.
     */
    public void setFragment(DomesticFlightDetailFragment fragment) {
        continueButton.setOnClickListener(v -> fragment.onContinueClicked());
    }

    public void setItem(FlightItem item) {
        airlineName.setText(item.getAirlineName());
        // The price is turned into text with String.valueOf, passed through
        // NumberUtils.formatNumber and placed into the flight_detail_price string resource as its
        // format argument, using the context of the root view.
        priceText.setText(getRoot().getContext().getString(R.string.flight_detail_price, NumberUtils.formatNumber(String.valueOf(item.getPrice()))));
    }

    public static final class PriceSummary {
        public final TextView originCityText;
        public final TextView destinationCityText;
        public final TextView dateText;
        public final View backButton;

        PriceSummary(View root) {
            originCityText = root.findViewById(R.id.detail_origin_city);
            destinationCityText = root.findViewById(R.id.detail_destination_city);
            dateText = root.findViewById(R.id.detail_date);
            backButton = root.findViewById(R.id.detail_back_button);
        }
    }
}
