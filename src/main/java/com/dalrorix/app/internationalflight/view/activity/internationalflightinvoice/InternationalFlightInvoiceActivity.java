/*
 * Shows the invoice preview for an international flight order and then hands the order on to the
 * payment screen. onStart reads the search request and proposal from the launching intent.
 * fetchOrderDetail loads the order by orderId, stores it in orderDetail, fills in the route,
 * passengers and prices, and only then reveals the content and footer. The base class drives the
 * rest through the overrides: the details dialog, analytics for checkout and confirm, and
 * navigateToPayment. navigateToPayment passes the fetched order and the discount and loyalty flags
 * on to the payment activity.
 */
package com.dalrorix.app.internationalflight.view.activity.internationalflightinvoice;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.InvoicePaxType;
import com.dalrorix.app.global.repository.enums.RequestCode;
import com.dalrorix.app.internationalflight.repository.model.OrderDetailResponse;
import com.dalrorix.app.internationalflight.repository.model.Proposal;
import com.dalrorix.app.internationalflight.repository.model.SearchInternationalFlightRequest;
import com.dalrorix.app.internationalflight.view.activity.internationalflightpayment.InternationalFlightPaymentActivity;

import api.OrderDetailService;

import util.BundleKeys;
import util.FormatUtils;
import util.PriceFormatter;

import ir.jalvetix.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import analytics.AnalyticsTracker;

import analyticsmodel.AnalyticsProvider;

import httpclient.HttpCall;
import httpclient.HttpResponse;

import invoice.BaseInvoiceActivity;

import network.ServiceFactory;
import network.Callback;

import extensions.KoinExtensions;

import screentracking.BusScreenTracker;

import logging.PageLogger;

import flightdetails.FlightDetailsDialog;

import adapter.PassengerAdapter;

import listener.PassengerScrollListener;

import date.DateFormatter;

public class InternationalFlightInvoiceActivity extends BaseInvoiceActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Null until the first order response with a body arrives. It is set before the success flag
     * is checked, so a failed response still replaces it. bindRouteInfo, populatePassengers,
     * getTotalPrice2, logConfirmEvents and navigateToPayment all dereference it.
     */
    public OrderDetailResponse orderDetail;
    /**
     * Read from the intent in onStart. bindRouteInfo takes the origin and destination city names
     * from it, and buildRequestBundle forwards it to the details dialog.
     */
    public SearchInternationalFlightRequest searchRequest;
    public Proposal proposal;

    @Override
    public final void onStart() {
        super.onStart();
        BusScreenTracker.trackScreen(BusScreenTracker.InvoicePreviewScreen.INTERNATIONAL_FLIGHT_INVOICE_PREVIEW);
        // Both extras are read again on every onStart, so they always reflect the current intent.
        searchRequest = getIntent().getParcelableExtra(BundleKeys.SEARCH_REQUEST);
        proposal = getIntent().getParcelableExtra(BundleKeys.PROPOSAL);
    }

    @Override
    public final void navigateToPayment() {
        Intent intent = new Intent(this, InternationalFlightPaymentActivity.class);
        // The payment activity reads the order back with getSerializableExtra under the same
        // "order_detail_object_key" key, and reads the discount code under "discount_code_key".
        intent.putExtra("orderId", orderId);
        intent.putExtra("__businessType", BusinessType.InternationalFlight.name());
        intent.putExtra("order_status_in_payment", orderStatusInPayment);
        intent.putExtra("order_detail_object_key", orderDetail);
        intent.putExtra("is_discount_applied_key", isDiscountApplied);
        intent.putExtra("is_loyalty_active_ley", isLoyaltyActive);
        intent.putExtra("is_loyalty_activated_key", isLoyaltyActivated);
        intent.putExtra("discount_code_key", discountCode);
        intent.putExtra("is_auto_discounted", isAutoDiscounted);

        // This copies every extra of the incoming intent, such as the search request and any keys
        // the payment screen reads from its own intent. Because it runs after the explicit puts,
        // an incoming extra with the same key replaces the value set above.
        intent.putExtras(getIntent());
        startActivityForResult(intent, RequestCode.GetOrderStatus.getValue());
    }

    @Override
    public final Bundle buildRequestBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("__businessType", businessType.getValue());
        bundle.putParcelable(BundleKeys.SEARCH_REQUEST, searchRequest);

        return bundle;
    }

    @Override
    public final void showInvoiceDialog(boolean isDiscountListIconFirstTime) {
        FlightDetailsDialog dialog = new FlightDetailsDialog();
        Bundle bundle = buildRequestBundle();
        bundle.putParcelable(BundleKeys.PROPOSAL, proposal);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    @Override
    public final void logConfirmEvents() {
        Bundle analyticsOrderBundle = new Bundle();
        // Reading the paid amount dereferences orderDetail, so this needs a successful fetch to
        // have run first.
        analyticsOrderBundle.putLong("value", orderDetail.getResult().getPaidAmount());
        analyticsOrderBundle.putString("currency", "USD");
        Map<String, Object> analyticsOrderParams = new HashMap<>();
        // The bundle is copied key by key into a map because AnalyticsTracker.logEvent takes a
        // map. Both events below share the same params.
        for (String key : analyticsOrderBundle.keySet()) {
            analyticsOrderParams.put(key, analyticsOrderBundle.get(key));
        }

        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "confirm_invoice_international_flight", analyticsOrderParams);
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "confirm_invoice", analyticsOrderParams);
    }

    @Override
    public final void logCheckoutEvents() {
        PageLogger.logPage("internationalFlightInvoice");
        Map<String, Object> restParams = new HashMap<>();
        // Invoice events report checkout step 2. The payment screen reports step 3.
        restParams.put("checkout_step", 2);
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "checkout_international_flight", restParams);

        HashMap<String, Object> checkoutProgressParams = new HashMap<>();
        checkoutProgressParams.put("checkout_step", 2);
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "checkout_progress", checkoutProgressParams);
    }

    @Override
    public final void fetchOrderDetail() {
        // The spinner is shown here, and each callback path hides it first before doing anything
        // else.
        PriceFormatter.setVisible(binding.loadingLayout.loadingView, true);
        ServiceFactory.getInstance().create(OrderDetailService.class).getOrderDetail(orderId).enqueue(new Callback<OrderDetailResponse>() {
            @Override
            public final void onFailure(HttpCall<OrderDetailResponse> call, Throwable t, String errorMessage) {
                PriceFormatter.setVisible(binding.loadingLayout.loadingView, false);
                PriceFormatter.showMessage(binding.messageBar.messageLayout, binding.messageBar.messageIcon,
                        binding.messageBar.messageText, R.drawable.ic_info_circle_filled, errorMessage);
            }

            @Override
            public final void onSuccess(HttpCall<OrderDetailResponse> call, HttpResponse<OrderDetailResponse> response, String errorMessage) {
                PriceFormatter.setVisible(binding.loadingLayout.loadingView, false);

                if (response.body == null) {
                    PriceFormatter.showMessage(binding.messageBar.messageLayout, binding.messageBar.messageIcon,
                            binding.messageBar.messageText, R.drawable.ic_info_circle_filled, errorMessage);
                    return;
                }

                orderDetail = response.body;
                if (!orderDetail.isSuccess()) {
                    // The server's error message is preferred, with the false_service string as
                    // the fallback.
                    final String errorMessage2 = orderDetail.getError().getMessage() != null ?
                            orderDetail.getError().getMessage() : getString(R.string.false_service);
                    PriceFormatter.showMessage(binding.messageBar.messageLayout, binding.messageBar.messageIcon,
                            binding.messageBar.messageText, R.drawable.ic_info_circle_filled, errorMessage2);
                    return;
                }

                // The route and passengers are bound before the prices. Content and footer stay
                // hidden unless this success path is reached.
                bindRouteInfo();
                populatePassengers();
                long originalPrice = getTotalPrice2();
                long updatedPrice = orderDetail.getResult().getPaidAmount();
                // A difference between the total and the paid amount means a discount changed the
                // price. In that case the original total is shown struck through next to the paid
                // amount. When they are equal, only the paid amount is shown and the total text is
                // cleared.
                if (originalPrice != updatedPrice) {
                    String priceText = FormatUtils.localizeDigits(KoinExtensions.separateThousands(String.valueOf(originalPrice)));
                    binding.totalPriceText.setPaintFlags(binding.paidAmountText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    binding.totalPriceText.setText(priceText);
                    priceText = KoinExtensions.separateThousands(FormatUtils.localizeDigits(String.valueOf(updatedPrice)));
                    binding.paidAmountText.setText(priceText);
                } else {
                    binding.paidAmountText.setPaintFlags(defaultPaint.getFlags());
                    String amount = String.valueOf(updatedPrice);
                    String groupedAmount;
                    if (amount == null) {
                        groupedAmount = "";
                    } else {
                        // group the digits in threes, separated by commas
                        StringBuilder builder = new StringBuilder(amount);
                        int digitCount = 0;
                        // The loop walks from the rightmost digit and inserts a comma to the left
                        // of every third one. Inserting from the right leaves the earlier indexes
                        // unchanged. Trace "1234567": the first comma goes at index 4, giving
                        // "1234,567", and the next at index 1, giving "1,234,567". For "123" the
                        // index would be 0, so no leading comma is added.
                        for (int length = amount.length(); length > 0; length--) {
                            if (++digitCount == 3) {
                                int index = length - 1;
                                if (index > 0) {
                                    builder.insert(index, ",");
                                }
                                digitCount = 0;
                            }
                        }
                        groupedAmount = builder.toString();
                    }
                    binding.paidAmountText.setText(FormatUtils.localizeDigits(groupedAmount));
                    binding.totalPriceText.setText(FormatUtils.localizeDigits(""));
                }
                String.valueOf(updatedPrice);
                // A pending automatic discount is confirmed only when no manual code was applied
                // and the price actually dropped. isAutoDiscounted is then forwarded to payment as
                // "is_auto_discounted".
                if (isAutoDiscountPending && !isDiscountApplied && originalPrice != updatedPrice) {
                    isAutoDiscountPending = false;
                    isAutoDiscounted = true;
                }

                binding.contentView.setVisibility(View.VISIBLE);
                binding.footerView.setVisibility(View.VISIBLE);
            }
        });
    }

    public final long getTotalPrice2() {
        return orderDetail.getResult().getTotalPrice();
    }

    public final void populatePassengers() {
        // The adapter gets the whole result together with the passenger count.
        int count = orderDetail.getResult().getPassengers().size();
        PassengerAdapter adapter = new PassengerAdapter(orderDetail.getResult(), count, InvoicePaxType.InternationalFlight);
        binding.passengersList.setAdapter(adapter);
        binding.passengersList.addOnScrollListener(new PassengerScrollListener(this));
    }

    /**
     * Item 0 is taken as the outbound leg and item 1 as the return leg. Only the first flight
     * detail of each item is used for the day name, date and time.
     */
    public final void bindRouteInfo() {
        String departureCityName = PriceFormatter.getCityName(searchRequest.getOriginCityModel());
        String returnCityName = PriceFormatter.getCityName(searchRequest.getDestinationCityModel());
        String departureDateTime = DateFormatter.getDayName(orderDetail.getResult()
                .getItems().get(0)
                .getFlightDetails()
                .get(0)
                .getDepartureDateTime());
        // The departure value is split on "T" and then "-", so a date part in year-MM-dd form
        // gives dd here. For example, "17" from a date part ending "-05-17".
        String date = orderDetail.getResult()
                .getItems().get(0)
                .getFlightDetails().get(0)
                .getDepartureDateTime().split("T")[0].split("-")[2];
        // The month field is parsed and reduced by one to a zero-based index, so "05" becomes 4
        // before getMonthName.
        String monthName = PriceFormatter.getMonthName(
                Integer.parseInt(orderDetail.getResult()
                        .getItems().get(0).getFlightDetails()
                        .get(0).getDepartureDateTime().split("T")[0].split("-")[1]) - 1
        );
        departureDateTime = String.format("%s (%s %s)", departureDateTime, date, monthName);
        // The return block is filled only when there is more than one item. Otherwise the return
        // layout is hidden.
        if (orderDetail.getResult().getItems().size() > 1) {
            String returnDateTime = DateFormatter.getDayName(
                    orderDetail.getResult()
                            .getItems().get(1)
                            .getFlightDetails().get(0)
                            .getDepartureDateTime());
            date = orderDetail.getResult()
                    .getItems().get(1)
                    .getFlightDetails().get(0)
                    .getDepartureDateTime().split("T")[0].split("-")[2];
            monthName = PriceFormatter.getMonthName(
                    Integer.parseInt(orderDetail.getResult()
                            .getItems().get(1).getFlightDetails()
                            .get(0).getDepartureDateTime().split("T")[0].split("-")[1]) - 1
            );
            returnDateTime = String.format("%s (%s %s)", returnDateTime, date, monthName);
            // The return route swaps the city order, going from destination to origin.
            binding.returnRouteText.setText(String.format(Locale.ENGLISH, "%s %s %s",
                    returnCityName, getString(R.string.to), departureCityName));
            // The day and date are joined to the time with the Arabic comma (U+060C).
            binding.returnDateText.setText(String.format(Locale.ENGLISH, "%s\u060C %s %s", returnDateTime, getString(R.string.hour),
                    DateFormatter.getTime(orderDetail.getResult()
                            .getItems().get(1).getFlightDetails().get(0).getDepartureDateTime())));
        } else {
            binding.returnLayout.setVisibility(View.GONE);
        }

        binding.departureRouteText.setText(String.format(Locale.ENGLISH, "%s %s %s",
                departureCityName, getString(R.string.to), returnCityName));
        binding.departureDateText.setText(String.format(Locale.ENGLISH, "%s\u060C %s %s", departureDateTime, getString(R.string.hour),
                DateFormatter.getTime(orderDetail.getResult()
                        .getItems().get(0).getFlightDetails().get(0).getDepartureDateTime())));
        binding.extraInfoView.setVisibility(View.GONE);

    }
}
