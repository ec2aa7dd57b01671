/*
 * Fills in the domestic-flight hooks of BaseInvoiceActivity for the invoice preview of one order.
 * readIntentData takes the chosen departure flight, and for two-way trips the return flight, from
 * the intent. fetchOrderDetail loads the order from OrderService and, on success, stores it in
 * orderDetail and shows the content. Most other overrides read orderDetail without a null check,
 * so they depend on that fetch having succeeded. goToPayment hands the order and the discount and
 * loyalty state to DomesticFlightPaymentActivity and waits for its result under
 * RequestCode.GetOrderStatus.
 */
package com.dalrorix.app.domesticflight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider;
import com.dalrorix.app.domesticflight.repository.model.OrderDetailResponse;
import com.dalrorix.app.global.activity.BaseInvoiceActivity;
import com.dalrorix.app.global.adapter.PassengerAdapter;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.InvoicePaxType;
import com.dalrorix.app.global.enums.RequestCode;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.OrderService;
import com.dalrorix.app.helper.retrofit.model.flight.FlightItem;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.widget.ItemDecoration;

import ir.jalvetix.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class DomesticFlightInvoiceActivity extends BaseInvoiceActivity {

    /**
     * Assigned in this class only by a successful fetchOrderDetail response. The price getters,
     * the summary, the passenger list and the flight-detail bundle all read it.
     */
    protected OrderDetailResponse  orderDetail;
    /**
     * Read by getFlightDetailBundle for flight data the order items do not carry, such as arrival
     * time, refund identity, aircraft, class and flight system.
     */
    private   FlightItem departureProduct;
    /**
     * Stays null unless the intent marks the trip as two-way, so getFlightDetailBundle(true) needs
     * that flag to have been set.
     */
    private   FlightItem returnProduct;

    @Override
    protected void onStart() {

        super.onStart();
        ScreenTracker.trackScreen(ScreenTracker.Screen.DOMESTIC_FLIGHT_INVOICE_PREVIEW);
    }

    @Override
    protected void readIntentData() {

        super.readIntentData();
        // A missing isTwoWay extra defaults to false, which means a one-way trip and leaves
        // returnProduct null.
        if (getIntent().getBooleanExtra("isTwoWay", false))
            returnProduct = getIntent().getParcelableExtra("domestic_flight_return_select_product_key");

        departureProduct = getIntent().getParcelableExtra("domestic_flight_departure_select_product_key");
    }

    @Override
    protected void logCheckoutEvents() {

        Analytics.track(AnalyticsEvent.INVOICE);
        // Both Firebase events get the same parameter map from getCheckoutParams, built separately
        // for each call.
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight, "checkout_domestic_flight", getCheckoutParams());
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight, "checkout_progress", getCheckoutParams());
    }

    @Override
    protected long getTotalPrice() {

        return orderDetail.getResult().getTotalPrice();
    }

    @Override
    protected void logConfirmInvoiceEvents() {

        Map<String, Object> bundle = new HashMap<>();
        // The value is the server's paid amount for the order, not the total price, and the
        // currency is fixed at USD.
        bundle.put("value", getPaidAmount());
        bundle.put("currency", "USD");
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight, "confirm_invoice_domestic_flight", bundle);
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight, "confirm_invoice", bundle);
    }

    @Override
    protected long getPaidAmount() {

        return orderDetail.getResult().getPaidAmount();
    }

    @Override
    protected void goToPayment() {

        // The payment screen reads the order back with getSerializableExtra under
        // order_detail_object_key, so the key names here must match what it reads.
        Intent intent = new Intent(DomesticFlightInvoiceActivity.this, DomesticFlightPaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("__businessType", BusinessType.DomesticFlight.name());
        intent.putExtra("order_status_in_payment", orderStatus);
        intent.putExtra("order_detail_object_key", orderDetail);
        intent.putExtra("is_discount_applied_key", isDiscountApplied);
        intent.putExtra("is_loyalty_active_ley", isLoyaltyActive);
        intent.putExtra("is_loyalty_activated_key", isLoyaltyActivated);
        intent.putExtra("discount_code_key", discountCode);
        intent.putExtra("is_auto_discounted", isAutoDiscounted);
        // Copies every extra of this screen's intent after the explicit puts, so an incoming extra
        // with the same key replaces the value just set. This is how isTwoWay and the
        // selected-flight extras reach the payment screen.
        intent.putExtras(getIntent());
        startActivityForResult(intent, RequestCode.GetOrderStatus.getValue());
    }

    /**
     * isReturn picks order item 1, otherwise item 0. Names, times, airline, flight number and
     * baggage come from that server item, while arrival time, refund identity, aircraft, class,
     * flight system and connection come from the product in the intent. A return request needs at
     * least two items and a non-null returnProduct.
     */
    @Override
    protected Bundle getFlightDetailBundle(boolean isReturn) {

        Bundle bundle = new Bundle();
        bundle.putInt("__businessType", businessType.getValue());
        bundle.putString("originCityName", orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getOriginName());
        bundle.putString("destinationCityName", orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getDestinationName());
        bundle.putString("leave_time_key", DateUtils.formatTime(orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getDepartureDateTime()));
        if (isReturn) {
            // When arrival and leave date-times are equal, the arrival time is left blank instead
            // of being shown as an arrival.
            if (returnProduct.getArrivalDateTime().equals(returnProduct.getLeaveDateTime()))
                bundle.putString("arrival_tme_key", "");
            else
                bundle.putString("arrival_tme_key", ViewUtils.extractTime(returnProduct.getArrivalDateTime()));
            bundle.putString("duration_key", DateUtils.getDuration(ViewUtils.extractTime(orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getDepartureDateTime()), ViewUtils.extractTime(returnProduct.getArrivalDateTime())));
            bundle.putString("refund_identity_key", returnProduct.getRefundIdentity());
            bundle.putString("aircraft_key", returnProduct.getAircraft());
            // stop_key is only written for connecting flights, so a direct flight has no such key
            // at all.
            if (returnProduct.hasConnection())
                bundle.putString("stop_key", getString(R.string.connection_with_dash));
        } else {
            if (departureProduct.getArrivalDateTime().equals(departureProduct.getLeaveDateTime()))
                bundle.putString("arrival_tme_key", "");
            else
                bundle.putString("arrival_tme_key", ViewUtils.extractTime(departureProduct.getArrivalDateTime()));
            bundle.putString("duration_key", DateUtils.getDuration(ViewUtils.extractTime(orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getDepartureDateTime()), ViewUtils.extractTime(departureProduct.getArrivalDateTime())));
            bundle.putString("refund_identity_key", departureProduct.getRefundIdentity());
            bundle.putString("aircraft_key", departureProduct.getAircraft());
            if (departureProduct.hasConnection())
                bundle.putString("stop_key", getString(R.string.connection_with_dash));
        }
        // This put replaces the duration_key written in the branch above, so this value is the one
        // kept. Here both the departure time and the arrival time go through extractTime.
        bundle.putString("duration_key", DateUtils.getDuration(ViewUtils.extractTime(orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getDepartureDateTime()), isReturn ? ViewUtils.extractTime(returnProduct.getArrivalDateTime()) : ViewUtils.extractTime(departureProduct.getArrivalDateTime())));
        bundle.putString("provider_name_key", orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getAirline());
        bundle.putString("providerLogo", ViewUtils.getAirlineLogoUrl(orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getAirlineCode()));
        bundle.putString("flight_number_key", orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getFlightNumber());
        bundle.putString("flight_class_key", isReturn ? returnProduct.getFlightClass() : departureProduct.getFlightClass());
        bundle.putString("date_time_key", DateUtils.formatDateTime(orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getDepartureDateTime()));
        // A baggage of 0 shows the unknown label. Otherwise, for 20, formatNumber("20") is
        // followed by a space and the kilogram label. Locale.ENGLISH fixes the digits produced by
        // format.
        bundle.putString("baggage_key", orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getBaggage() != 0 ? String.format(Locale.ENGLISH, "%s %s", NumberUtils.formatNumber(String.valueOf(orderDetail.getResult().getItems().get(isReturn ? 1 : 0).getBaggage())), getString(R.string.kilogram)) : getString(R.string.unknown));
        // Maps the product's flight system value to its display name.
        bundle.putString("flight_system_key", ViewUtils.getFlightSystemName(isReturn ? returnProduct.getFlightSystem() : departureProduct.getFlightSystem()));

        return bundle;
    }

    @Override
    protected void fetchOrderDetail() {

        // The spinner is turned off again in both callbacks: directly in onResult, and through
        // dismissLoadingAndShowError in onError.
        ViewUtils.setLoading(binding.progressLayout.progress, true);
        RetrofitClient.getInstance().create(OrderService.class).getOrderDetail(orderId)
                .enqueue(new ApiCallback<OrderDetailResponse>() {

                    @Override
                    public void onResult(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response, String errorMsg) {

                        ViewUtils.setLoading(binding.progressLayout.progress, false);
                        // A null body means the HTTP call did not give a parseable response.
                        // errorMsg is the text ApiCallback supplies for that case.
                        if (response.body() == null) {
                            showRequestErrorDialog(errorMsg);
                        } else {
                            // Only a successful response replaces orderDetail; a failed refresh
                            // keeps the detail already shown.
                            OrderDetailResponse body = response.body();
                            if (body.isSuccess()) {
                                orderDetail = body;
                                showDetailContent();
                            } else
                                showInfoDialog(body.getError().getMessage() != null ? body.getError().getMessage() : getString(R.string.false_service));
                        }
                    }

                    @Override
                    public void onError(Call<OrderDetailResponse> call, Throwable t, String errorMsg) {

                        dismissLoadingAndShowError(errorMsg);
                    }
                });
    }

    @Override
    protected void bindFlightSummary() {

        // More than one item is taken as a two-way order, with item 1 as the return leg. A one-way
        // order hides the whole return block. Titles read "origin, to-label, destination -
        // airline", and dates are the formatted date followed by the hour label and the time.
        if (orderDetail.getResult().getItems().size() > 1) {
            binding.returnTitleText.setText(String.format(Locale.ENGLISH, "%s %s %s - %s", orderDetail.getResult().getItems().get(1).getOriginName(), getString(R.string.to), orderDetail.getResult().getItems().get(1).getDestinationName(), orderDetail.getResult().getItems().get(1).getAirline()));
            binding.returnDateText.setText(String.format(Locale.ENGLISH, "%s، %s %s", DateUtils.formatDate(orderDetail.getResult().getItems().get(1).getDepartureDateTime()), getString(R.string.hour), DateUtils.formatTime(orderDetail.getResult().getItems().get(1).getDepartureDateTime())));
        } else
            binding.returnLayout.setVisibility(View.GONE);
        binding.departureTitleText.setText(String.format(Locale.ENGLISH, "%s %s %s - %s", orderDetail.getResult().getItems().get(0).getOriginName(), getString(R.string.to), orderDetail.getResult().getItems().get(0).getDestinationName(), orderDetail.getResult().getItems().get(0).getAirline()));
        binding.departureDateText.setText(String.format(Locale.ENGLISH, "%s، %s %s", DateUtils.formatDate(orderDetail.getResult().getItems().get(0).getDepartureDateTime()), getString(R.string.hour), DateUtils.formatTime(orderDetail.getResult().getItems().get(0).getDepartureDateTime())));
    }

    @Override
    protected void setupPassengerList() {

        // The adapter gets the whole result along with the passenger count taken from its
        // passenger list.
        PassengerAdapter passengerAdapter = new PassengerAdapter(orderDetail.getResult(), orderDetail.getResult().getPassengers().size(), InvoicePaxType.DomesticFlight);
        binding.passengerList.setAdapter(passengerAdapter);
        // Each call adds one more decoration to the list.
        binding.passengerList.addItemDecoration(new ItemDecoration(this));
    }

    /**
     * Used for transport failures, where the spinner is still showing. It clears the spinner first
     * and then shows the message in the inline info layout.
     */
    private void dismissLoadingAndShowError(String errorMessage) {

        ViewUtils.setLoading(binding.progressLayout.progress, false);
        ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, errorMessage);
    }

    /**
     * Shows the text in the inline info layout with the info icon, the same display the two error
     * helpers use.
     */
    private void showInfoDialog(String information) {

        ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, information);
    }

    private void showRequestErrorDialog(String errorMessage) {

        ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, errorMessage);
    }

    /**
     * showInvoiceDetail fills the views before the content and action layouts are made visible, so
     * the user does not see them unfilled.
     */
    private void showDetailContent() {

        showInvoiceDetail();
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.actionLayout.setVisibility(View.VISIBLE);
    }
}
