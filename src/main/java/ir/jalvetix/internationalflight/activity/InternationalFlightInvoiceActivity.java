/*
 * Shows the invoice of an international flight order and fills in the checkout hooks of
 * BaseCheckoutActivity. loadOrderDetail fetches the order by orderId and stores the reply in
 * orderDetail; on success it runs setupInvoice and shows the details and actions layouts. The
 * ticket, passenger, payment-result and price overrides all read orderDetail, so they rely on a
 * successful load. The tracking overrides read the search and selected proposal from SearchSession
 * instead, so those must still be set. The logEvent calls are wrapped, so a failure goes to
 * Crashlytics instead of stopping the screen.
 */
package ir.jalvetix.internationalflight.activity;

import android.os.Bundle;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import retrofit2.Response;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.global.adapter.PassengerInvoiceAdapter;
import ir.jalvetix.global.activity.BaseCheckoutActivity;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.CheckoutType;
import ir.jalvetix.global.enums.FunnelStep;
import ir.jalvetix.global.enums.InvoicePaxType;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.InvoiceService;
import ir.jalvetix.internationalflight.enums.PaxType;
import ir.jalvetix.internationalflight.model.OrderDetailResponse;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.Locale;

public class InternationalFlightInvoiceActivity extends BaseCheckoutActivity {

    /**
     * Null until the first reply with a body arrives; it is stored even when that reply reports
     * failure.
     */
    protected OrderDetailResponse orderDetail;

    /**
     * Sends the screen view and the tracker event, then logs two checkout events for the
     * InternationalFlight business type.
     */
    @Override
    protected void trackScreenView() {
        GlobalApplication.sendScreenView("InternationalFlightInvoice");
        AnalyticsTracker.trackEvent(AnalyticsEvent.INTERNATIONAL_FLIGHT_INVOICE);
        try {
            AnalyticsHelper.logEvent("checkout_progress", AnalyticsHelper.buildCheckoutParams(BusinessType.InternationalFlight));
            AnalyticsHelper.logEvent("checkout_international_flight", AnalyticsHelper.buildCheckoutParams(BusinessType.InternationalFlight));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected Bundle getServiceCostParams(boolean isFromInvoice) {
        Bundle data = new Bundle();
        data.putInt("__businessType", businessType.getValue());
        return data;
    }

    @Override
    protected void bindTicketInfo() {
        // from and to are display names, while from2 and to2 are city codes shown beside the route
        // titles.
        String from = SearchSession.getInternationalFlightSearch() != null ? ViewUtils.getCityName(SearchSession.getInternationalFlightSearch().getOriginCityModel()) : "";
        String to = SearchSession.getInternationalFlightSearch() != null ? ViewUtils.getCityName(SearchSession.getInternationalFlightSearch().getDestinationCityModel()) : "";
        // The city names and codes fall back to "" when the search request or its city model is
        // null.
        String from2 = SearchSession.getInternationalFlightSearch() != null && SearchSession.getInternationalFlightSearch().getOriginCityModel() != null ? SearchSession.getInternationalFlightSearch().getOriginCityModel().getCode() : "";
        String to2 = SearchSession.getInternationalFlightSearch() != null && SearchSession.getInternationalFlightSearch().getDestinationCityModel() != null ? SearchSession.getInternationalFlightSearch().getDestinationCityModel().getCode() : "";

        // The departure text is weekday plus day and month name, taken from the first flight
        // detail of the first item. The date part before T is split on "-", so index 2 is the day
        // and index 1 the month; a month of 03 parses to 3 and is looked up at index 2.
        String departure = (String.format("%s (%s %s)", DateFormatter.getDayOfWeek(orderDetail.getResult().getItems().get(0).getFlightDetails().get(0).getDepartureDateTime()), orderDetail.getResult().getItems().get(0).getFlightDetails().get(0).getDepartureDateTime().split("T")[0].split("-")[2], ViewUtils.getMonthNameByIndex(Integer.parseInt(orderDetail.getResult().getItems().get(0).getFlightDetails().get(0).getDepartureDateTime().split("T")[0].split("-")[1]) - 1)));

        // A second order item is treated as the return leg; with one item the return container is
        // hidden.
        if (orderDetail.getResult().getItems().size() > 1) {
            String arriving = (String.format("%s (%s %s)", DateFormatter.getDayOfWeek(orderDetail.getResult()
                    .getItems().get(1).getFlightDetails().get(0).getDepartureDateTime()), orderDetail
                    .getResult().getItems().get(1).getFlightDetails().get(0)
                    .getDepartureDateTime().split("T")[0].split("-")[2], ViewUtils
                    .getMonthNameByIndex(Integer.parseInt(orderDetail.getResult().getItems().get(1)
                            .getFlightDetails().get(0).getDepartureDateTime()
                            .split("T")[0].split("-")[1]) - 1)));

            // routeTextView shows the return route, destination to origin, followed by the origin
            // code.
            routeTextView.setText(String.format(Locale.ENGLISH, "%s %s %s  %s", to, getString(R.string.to), from, from2));

            returnText.setText(String.format(Locale.ENGLISH, "%s، %s %s", arriving, getString(R.string.hour), DateFormatter.getTime(orderDetail.getResult().getItems().get(1).getFlightDetails().get(0).getDepartureDateTime())
            ));
        } else {
            returnContainer.setVisibility(View.GONE);
        }

        // The title shows the outbound route with the destination code after it.
        titleText.setText(String.format(Locale.ENGLISH, "%s %s %s  %s", from, getString(R.string.to), to, to2));
        departureText.setText(String.format(Locale.ENGLISH, "%s، %s %s", departure, getString(R.string.hour), DateFormatter.getTime(orderDetail.getResult().getItems().get(0).getFlightDetails().get(0).getDepartureDateTime()
        )));
        // The price block is hidden on every call.
        priceContainer.setVisibility(View.GONE);
    }

    @Override
    protected void setupPassengersList() {
        // The adapter gets the whole result plus the size of its passengers list.
        final PassengerInvoiceAdapter adapter = new PassengerInvoiceAdapter(orderDetail.getResult(), orderDetail.getResult().getPassengers().size(), InvoicePaxType.InternationalFlight);
        passengersList.setAdapter(adapter);
    }

    @Override
    protected void trackBeginConfirm() {
        try {
            // The checkout type follows SearchSession.isCreditPayment: credit payments log Credit
            // and all others log Online.
            AnalyticsHelper.logEvent("begin_confirm_international_flight", AnalyticsHelper.buildCheckoutOptionParams(BusinessType.InternationalFlight, SearchSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void trackPaymentMethod() {
        try {
            AnalyticsHelper.logEvent("payment_method_international_flight", AnalyticsHelper.buildCheckoutOptionParams(BusinessType.InternationalFlight, SearchSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void trackPayment() {
        try {
            AnalyticsHelper.logEvent("payment_international_flight", AnalyticsHelper.buildCheckoutOptionParams(BusinessType.InternationalFlight, SearchSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void trackConfirm() {
        // Runs trackPaxCheckout for each passenger type with a non-zero count in the stored
        // search, before the two confirm events are logged.
        if (Integer.valueOf(SearchSession.getInternationalFlightSearch().getAdult()) != 0)
            trackPaxCheckout(PaxType.Adult);

        if (Integer.valueOf(SearchSession.getInternationalFlightSearch().getChild()) != 0)
            trackPaxCheckout(PaxType.Child);

        if (Integer.valueOf(SearchSession.getInternationalFlightSearch().getInfant()) != 0)
            trackPaxCheckout(PaxType.Infant);

        try {
            AnalyticsHelper.logEvent("checkout_progress", AnalyticsHelper.buildCheckoutOptionParams(BusinessType.InternationalFlight, SearchSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
            AnalyticsHelper.logEvent("confirm_international_flight", AnalyticsHelper.buildCheckoutOptionParams(BusinessType.InternationalFlight, SearchSession.isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void loadOrderDetail() {
        ViewUtils.toggleLoading(loadingLayout, true);

        // orderId comes from the base class and must be set before this runs.
        RetrofitApi.getInstance().createService(InvoiceService.class)
                .getOrderDetail(orderId)
                .enqueue(new RetrofitCallback<OrderDetailResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<OrderDetailResponse> call, Response<OrderDetailResponse> response, String errorBody) {
                        // Loading is hidden before any branch, so the null-body and API-error
                        // paths also clear it.
                        ViewUtils.toggleLoading(loadingLayout, false);
                        if (response.body() == null) {
                            showRequestError(errorBody);
                            return;
                        }

                        // The reply is stored before the success check, so later reads see the
                        // latest reply even after an API error.
                        orderDetail = response.body();
                        if (orderDetail.isSuccess()) {
                            showOrderDetails();
                        } else {
                            // The server message is used when present, otherwise the generic
                            // false_service string.
                            showApiError(orderDetail.getError().getMessage() != null
                                    ? orderDetail.getError().getMessage()
                                    : getString(R.string.false_service));
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<OrderDetailResponse> call, Throwable t, String errorBody) {
                        // showFetchError hides the loading layout itself, because the toggle in
                        // onResponse does not run on this path.
                        showFetchError(errorBody);
                    }
                });
    }

    private void showFetchError(String errorBody) {
        ViewUtils.toggleLoading(loadingLayout, false);
        ViewUtils.showError(errorLayout, errorIcon, errorMessage, R.drawable.ic_info_24dp, errorBody);
    }

    /**
     * The parameter shadows the errorMessage view field, so the view is reached through this.
     */
    private void showApiError(String errorMessage) {
        ViewUtils.showError(errorLayout, this.errorIcon, this.errorMessage, R.drawable.ic_info_24dp, errorMessage);
    }

    private void showRequestError(String errorMessage) {
        ViewUtils.showError(errorLayout, errorIcon, this.errorMessage, R.drawable.ic_info_24dp, errorMessage);
    }

    private void showOrderDetails() {

        setupInvoice();
        detailsLayout.setVisibility(View.VISIBLE);
        actionsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bundle getPaymentResultBundle(boolean isDirectFromInvoice) {

        Bundle data = new Bundle();
        data.putString("providerNameDeparture",
                (orderDetail.getResult().getItems().get(0).getAirline() != null) ? orderDetail.getResult().getItems().get(0).getAirline() : "");
        data.putString("businessType", BusinessType.InternationalFlight.name());
        data.putString("departureDateTime", orderDetail.getResult().getItems().get(0).getFlightDetails().get(0).getDepartureDateTime());

        data.putString("originCityName", orderDetail.getResult().getItems().get(0).getOriginName());
        data.putString("destinationCityName", orderDetail.getResult().getItems().get(0).getDestinationName());
        data.putBoolean("isDirectFromInvoice", isDirectFromInvoice);
        data.putString("orderId", this.orderId);
        data.putString("totalPaidAmount", String.valueOf(orderDetail.getResult().getPaidAmount()));
        // isTwoWay is true only for exactly two items, and the return keys are added under the
        // same condition.
        data.putBoolean("isTwoWay", orderDetail.getResult().getItems().size() == 2);
        if (orderDetail.getResult().getItems().size() == 2) {
            data.putString("returnDateTime", orderDetail.getResult().getItems().get(1).getFlightDetails().get(0).getDepartureDateTime());
            data.putString("provideNameReturn",
                    (orderDetail.getResult().getItems().get(1).getAirline() != null) ? orderDetail.getResult().getItems().get(1).getAirline() : "");
        }

        return data;
    }

    /**
     * This is called once per passenger type, so buildCheckoutEvent's event is sent once for each
     * type that has passengers. Product actions carry the Confirm funnel step, the coupon code,
     * and Credit or Bank as the checkout option; two-way searches add the returning group.
     */
    private void trackPaxCheckout(PaxType paxType) {
        AnalyticsHelper.trackCheckoutEvent(buildCheckoutEvent());

        AnalyticsHelper.sendProductAction(
                AnalyticsHelper.createProduct(SearchSession.getSelectedProposal().getLeavingFlightGroup(), paxType, AnalyticsHelper.getCouponCode()),
                new com.google.android.gms.analytics.ecommerce.ProductAction("checkout_option")
                        .setProductActionList("InternationalFlight")
                        .setCheckoutStep(FunnelStep.Confirm.getValue())
                        .setCheckoutOptions(SearchSession.isCreditPayment() ? "Credit" : "Bank"), "InternationalFlightInvoice");

        if (SearchSession.getInternationalFlightSearch().isTwoWays()) {
            AnalyticsHelper.sendProductAction(
                    AnalyticsHelper.createProduct(SearchSession.getSelectedProposal().getReturningFlightGroup(), paxType, AnalyticsHelper.getCouponCode()),
                    new com.google.android.gms.analytics.ecommerce.ProductAction("checkout_option")
                            .setProductActionList("InternationalFlight")
                            .setCheckoutStep(FunnelStep.Confirm.getValue())
                            .setCheckoutOptions(SearchSession.isCreditPayment() ? "Credit" : "Bank"), "InternationalFlightInvoice");
        }

    }

    @Override
    protected long getTotalPrice2() {
        return orderDetail.getResult().getTotalPrice();
    }

    @Override
    protected long getPaidAmount2() {
        return orderDetail.getResult().getPaidAmount();
    }

}
