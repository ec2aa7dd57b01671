/*
 * Shows the invoice preview for an international flight order by filling in the hooks of
 * BaseInvoiceActivity. onStart reads the search request and proposal from the intent.
 * fetchOrderDetail loads the order by orderId and, only on success, stores it and shows the
 * content. The price, summary, passenger and payment hooks all read orderDetail, so they depend on
 * that fetch having succeeded. goToPayment forwards the order state plus every original extra to
 * the payment screen and waits for a result. The detail sheet receives the flight bundle with the
 * proposal added.
 */
package com.dalrorix.app.internationalflight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrorix.app.global.activity.BaseInvoiceActivity;
import com.dalrorix.app.global.adapter.PassengerAdapter;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.InvoicePaxType;
import com.dalrorix.app.global.enums.RequestCode;
import com.dalrorix.app.global.fragment.InvoiceBottomSheet;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.OrderService;
import com.dalrorix.app.internationalflight.repository.model.OrderDetailResponse;
import com.dalrorix.app.internationalflight.model.Proposal;
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.dalrorix.app.widget.ItemDecoration;

import ir.jalvetix.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class InternationalFlightInvoiceActivity extends BaseInvoiceActivity {

    /**
     * Null until a successful fetch. It is replaced only by a successful response, never by a
     * failed one.
     */
    protected OrderDetailResponse orderDetail;
    private SearchInternationalFlightRequest searchRequest;
    private Proposal proposal;

    @Override
    protected void onStart() {
        super.onStart();
        ScreenTracker.trackScreen(ScreenTracker.Screen.INTERNATIONAL_FLIGHT_INVOICE_PREVIEW);

        // Read on every start. bindFlightSummary, getFlightDetailBundle and withProposal use these values, so
        // the launching intent must carry both extras.
        Intent intent = getIntent();
        searchRequest = intent.getParcelableExtra(AppConstants.SEARCH_REQUEST);
        proposal = intent.getParcelableExtra(AppConstants.PROPOSAL);

    }

    @Override
    protected void logCheckoutEvents() {
        Analytics.track(AnalyticsEvent.INTERNATIONAL_FLIGHT_CHECKOUT);

        // Both events share the parameters built by getCheckoutParams, which is called once for
        // each event.
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "checkout_international_flight", getCheckoutParams());
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "checkout_progress", getCheckoutParams());

    }

    /**
     * Valid only after fetchOrderDetail has stored a response; orderDetail is null before that.
     */
    @Override
    protected long getTotalPrice() {
        return orderDetail.getResult().getTotalPrice();
    }

    @Override
    protected void logConfirmInvoiceEvents() {

        Map<String, Object> params = new HashMap<>();
        // getPaidAmount reads orderDetail, so this logging assumes the order has already been
        // loaded.
        params.put("value", getPaidAmount());
        params.put("currency", "USD"); // ISO-4217 currency code

        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "confirm_invoice_international_flight", params);
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "confirm_invoice", params);
    }

    @Override
    protected void bindFlightSummary() {
        String from = ViewUtils.getCityName(searchRequest.getOriginCityModel());
        String to = ViewUtils.getCityName(searchRequest.getDestinationCityModel());

        // The departure text comes from the first flight detail of the first item. The date-time
        // is split at "T", and the date part is split at "-" into year, month and day. Index 2 is
        // the day, and the month index minus one goes to getMonthTitle. For example, a month part
        // of 07 gives 6.
        String departDate = String.format("%s (%s %s)", DateUtils.getDayOfWeek(orderDetail.getResult().getItems().get(0).getFlightDetails().get(0).getDepartureDateTime()),
                orderDetail.getResult().getItems().get(0).getFlightDetails().get(0).getDepartureDateTime().split("T")[0].split("-")[2],
                ViewUtils.getMonthTitle(Integer.parseInt(orderDetail.getResult().getItems().get(0).getFlightDetails().get(0).getDepartureDateTime().split("T")[0].split("-")[1]) - 1));

        String returnDate;
        // A second item is treated as the return leg, and its first flight detail is used. With a
        // single item, the return row is hidden.
        if (orderDetail.getResult().getItems().size() > 1) {
            returnDate = String.format("%s (%s %s)", DateUtils.getDayOfWeek(orderDetail.getResult().getItems().get(1).getFlightDetails().get(0).getDepartureDateTime()),
                    orderDetail.getResult().getItems().get(1).getFlightDetails().get(0).getDepartureDateTime().split("T")[0].split("-")[2],
                    ViewUtils.getMonthTitle(Integer.parseInt(orderDetail.getResult().getItems().get(1).getFlightDetails().get(0).getDepartureDateTime().split("T")[0].split("-")[1]) - 1));

            // The return title reverses the route, so it reads destination, then origin.
            binding.returnTitleText.setText(String.format(Locale.ENGLISH, "%s %s %s", to, getString(R.string.to), from));
            binding.returnDateText.setText(String.format(Locale.ENGLISH, "%s، %s %s", returnDate, getString(R.string.hour), DateUtils.formatTime(orderDetail.getResult().getItems().get(1).getFlightDetails().get(0).getDepartureDateTime())));
        } else {
            binding.returnLayout.setVisibility(View.GONE);
        }

        binding.departureTitleText.setText(String.format(Locale.ENGLISH, "%s %s %s", from, getString(R.string.to), to));
        binding.departureDateText.setText(String.format(Locale.ENGLISH, "%s، %s %s", departDate, getString(R.string.hour), DateUtils.formatTime(orderDetail.getResult().getItems().get(0).getFlightDetails().get(0).getDepartureDateTime())));
        binding.extraInfoLayout.setVisibility(View.GONE);

    }

    @Override
    protected long getPaidAmount() {
        return orderDetail.getResult().getPaidAmount();
    }

    @Override
    protected void goToPayment() {
        Intent intent = new Intent(this, InternationalFlightPaymentActivity.class);

        intent.putExtra("orderId", orderId);
        // The business type is sent by enum name here, while getFlightDetailBundle sends it as the
        // enum's int value.
        intent.putExtra("__businessType", BusinessType.InternationalFlight.name());
        intent.putExtra("order_status_in_payment", orderStatus);
        intent.putExtra("order_detail_object_key", orderDetail);
        intent.putExtra("is_discount_applied_key", isDiscountApplied);
        intent.putExtra("is_loyalty_active_ley", isLoyaltyActive);
        intent.putExtra("is_loyalty_activated_key", isLoyaltyActivated);
        intent.putExtra("discount_code_key", discountCode);
        intent.putExtra("is_auto_discounted", isAutoDiscounted);
        // All the launching intent's extras are copied in after the explicit ones, so any of the
        // same keys in that intent replace the values set above.
        intent.putExtras(getIntent());

        // The payment screen is started for a result under the GetOrderStatus request code.
        startActivityForResult(intent, RequestCode.GetOrderStatus.getValue());
    }

    @Override
    protected Bundle getFlightDetailBundle(boolean packageInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("__businessType", businessType.getValue());
        bundle.putParcelable(AppConstants.SEARCH_REQUEST, searchRequest);
        return bundle;
    }

    @Override
    protected void fetchOrderDetail() {
        // The spinner is hidden again in onResponse, or by showError on failure.
        ViewUtils.setLoading(binding.progressLayout.progress, true);

        Call<OrderDetailResponse> orderDetailCall = RetrofitClient.getInstance()
                .create(OrderService.class).getInternationalFlightOrder(orderId);

        orderDetailCall.enqueue(new ApiCallback<OrderDetailResponse>() {
            @Override
            public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response, String message) {

                ViewUtils.setLoading(binding.progressLayout.progress, false);

                // No parsed body shows the callback's message. Otherwise the response is stored
                // only when it reports success, so a failed refresh keeps the detail shown. Content
                // appears only on success, and a failure without a server message falls back to
                // false_service.
                if (response.body() == null) showEmptyResponseError(message);
                else {
                    OrderDetailResponse body = response.body();
                    if (body.isSuccess()) {
                        orderDetail = body;
                        showContent();
                    } else
                        showFailure(body.getError().getMessage() != null ? body.getError().getMessage() : getString(R.string.false_service));

                }
            }

            @Override
            public void onFailure(Call<OrderDetailResponse> call, Throwable t, String message) {
                // showError also hides the spinner, which onResponse would otherwise have done.
                showError(message);
            }
        });
    }

    private void showError(String message) {
        ViewUtils.setLoading(binding.progressLayout.progress, false);
        ViewUtils.showError(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, message);
    }

    private void showFailure(String message) {
        ViewUtils.showError(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, message);
    }

    private void showEmptyResponseError(String message) {
        ViewUtils.showError(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, message);
    }

    private void showContent() {
        // The invoice detail is filled in before the content and action layouts become visible.
        showInvoiceDetail();
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.actionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setupPassengerList() {
        // The adapter is given the order result and the size of its passenger list as the count.
        PassengerAdapter passengerAdapter = new PassengerAdapter(orderDetail.getResult(),
                orderDetail.getResult().getPassengers().size(), InvoicePaxType.InternationalFlight);
        binding.passengerList.setAdapter(passengerAdapter);
        binding.passengerList.addItemDecoration(new ItemDecoration(this));
    }

    public void showDetailBottomSheet(boolean packageInfo) {
        // The detail sheet gets the bundle from getFlightDetailBundle plus the proposal read from the
        // intent.
        InvoiceBottomSheet invoiceBottomSheet = new InvoiceBottomSheet();
        // The bundle returned by getFlightDetailBundle is extended with the proposal before it
        // becomes the sheet's arguments.
        invoiceBottomSheet.setArguments(withProposal(getFlightDetailBundle(packageInfo)));
        invoiceBottomSheet.show(getSupportFragmentManager(), invoiceBottomSheet.getTag());
    }

    private Bundle withProposal(Bundle bundle) {
        // Modifies the given bundle in place and returns that same instance.
        bundle.putParcelable(AppConstants.PROPOSAL, proposal);
        return bundle;
    }
}
