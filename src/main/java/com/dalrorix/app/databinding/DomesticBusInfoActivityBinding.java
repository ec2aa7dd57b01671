/*
 * Looks up every view of the bus detail screen once from the root handed to the constructor,
 * grouping the route header, the seat map's loading view and its error views into small nested
 * holders. The holders search the same root as the other fields, so they only name groups and do
 * not scope lookups; every id must be unique across the whole layout. Only the select button is
 * wired, and only once setActivity is called; filling texts, lists and visibility is left to the
 * activity.
 */
package com.dalrorix.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.domesticbus.activity.DomesticBusInfoActivity;

import ir.jalvetix.R;

/**
 * Binding of domestic_bus_info_activity, the program's bus detail: the route header, the bus, its
 * route stops, the visa note, the cancellation policy, the seat map with its loading and error
 * views, and the select button, whose click goes to the activity's seat selection.
 */
public final class DomesticBusInfoActivityBinding extends LayoutBinding {

    /**
     * The three holder fields are built from the screen root like the plain fields, not from an
     * included view.
     */
    public final RouteInfo routeInfo;
    public final ImageView companyLogo;
    public final TextView companyNameText;
    public final TextView busTypeText;
    public final TextView departureTimeText;
    public final TextView descriptionText;
    public final TextView priceText;
    public final TextView currencyText;
    public final RecyclerView routeList;
    public final TextView finalDestinationView;
    /**
     * The visa section's header, divider and body are separate fields; nothing here groups them,
     * so each must be shown or hidden on its own.
     */
    public final View visaHeader;
    public final View visaDivider;
    public final View visaInfo;
    /**
     * The refund section's header, divider, loading view, policy list, container and message are
     * each looked up directly, and their visibility is left to the activity.
     */
    public final View refundHeader;
    public final View refundDivider;
    public final View policyLoading;
    public final RecyclerView refundPolicyList;
    public final View policyContainer;
    public final TextView policyMessageView;
    public final View seatMapContainer;
    public final RecyclerView seatMapList;
    public final LoadingLayout loadingLayout;
    public final ErrorLayout errorLayout;
    public final Button selectButton;

    public DomesticBusInfoActivityBinding(View root) {
        super(root);
        // RouteInfo gets the whole root; its ids carry the bus_info_ prefix like the rest.
        routeInfo = new RouteInfo(root);
        companyLogo = root.findViewById(R.id.bus_info_logo);
        companyNameText = root.findViewById(R.id.bus_info_company);
        busTypeText = root.findViewById(R.id.bus_info_bus_type);
        departureTimeText = root.findViewById(R.id.bus_info_departure_time);
        descriptionText = root.findViewById(R.id.bus_info_description);
        priceText = root.findViewById(R.id.bus_info_price);
        currencyText = root.findViewById(R.id.bus_info_currency);
        routeList = root.findViewById(R.id.bus_info_route_list);
        finalDestinationView = root.findViewById(R.id.bus_info_final_destination);
        visaHeader = root.findViewById(R.id.bus_info_visa_header);
        visaDivider = root.findViewById(R.id.bus_info_visa_divider);
        visaInfo = root.findViewById(R.id.bus_info_visa_info);
        refundHeader = root.findViewById(R.id.bus_info_refund_header);
        refundDivider = root.findViewById(R.id.bus_info_refund_divider);
        policyLoading = root.findViewById(R.id.bus_info_policy_loading);
        refundPolicyList = root.findViewById(R.id.bus_info_refund_list);
        policyContainer = root.findViewById(R.id.bus_info_policy_container);
        policyMessageView = root.findViewById(R.id.bus_info_policy_message);
        seatMapContainer = root.findViewById(R.id.bus_info_seat_map_container);
        seatMapList = root.findViewById(R.id.bus_info_seat_map);
        // Both holders search the whole root, so the seat map's loading and error views are found
        // by their own ids, not under seatMapContainer.
        loadingLayout = new LoadingLayout(root);
        errorLayout = new ErrorLayout(root);
        selectButton = root.findViewById(R.id.bus_info_select);
    }

    /**
     * The listener captures the activity passed here; calling again replaces it, and before the
     * first call the select button has no listener.
     */
    public void setActivity(DomesticBusInfoActivity activity) {
        selectButton.setOnClickListener(view -> activity.onSelectSeatClick());
    }

    /**
     * Back button and the route's origin, destination and date texts, looked up from the screen
     * root.
     */
    public static final class RouteInfo {
        public final ImageView backButton;
        public final TextView originText;
        public final TextView destinationText;
        public final TextView departureDateText;

        RouteInfo(View root) {
            backButton = root.findViewById(R.id.bus_info_back);
            originText = root.findViewById(R.id.bus_info_origin);
            destinationText = root.findViewById(R.id.bus_info_destination);
            departureDateText = root.findViewById(R.id.bus_info_date);
        }
    }

    /**
     * Wraps the single seat map loading view, so callers reach it as loadingLayout.progressBar.
     */
    public static final class LoadingLayout {
        public final View progressBar;

        LoadingLayout(View root) {
            progressBar = root.findViewById(R.id.bus_info_seat_map_loading);
        }
    }

    /**
     * The error view, icon and message are each found by id from the root; the constructor does
     * not check that the icon and message lie inside errorView.
     */
    public static final class ErrorLayout {
        public final View errorView;
        public final ImageView errorIcon;
        public final TextView errorMessage;

        ErrorLayout(View root) {
            errorView = root.findViewById(R.id.bus_info_error);
            errorIcon = root.findViewById(R.id.bus_info_error_icon);
            errorMessage = root.findViewById(R.id.bus_info_error_message);
        }
    }
}
