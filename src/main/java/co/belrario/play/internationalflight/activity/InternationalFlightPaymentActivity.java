/*
 * Runs the payment screen for an international flight order on top of BasePaymentActivity, filling
 * in the order data, analytics and payment extras the base class asks for through its overrides.
 * The order comes either from the launching intent in initOrder or from the server in
 * requestOrderDetail. Both paths store it in orderDetail before showPaymentContent makes the
 * invoice visible. The price getters and buildPaymentBundle all read orderDetail, so they may only
 * run once one of those paths has set it. Analytics calls choose Credit or Online (Credit or Bank
 * for product actions) from isCreditCheckout, and each logEvent call is wrapped so a thrown
 * exception goes to Crashlytics.
 */
package co.belrario.play.internationalflight.activity;

import android.os.Bundle;
import android.view.View;

import co.belrario.play.global.activity.BasePaymentActivity;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.CheckoutType;
import co.belrario.play.global.enums.FunnelStep;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.service.OrderService;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.internationalflight.enums.PaxType;
import co.belrario.play.internationalflight.model.OrderDetailResponse;
import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;

import h.l;

import ir.jalvetix.R;

public class InternationalFlightPaymentActivity extends BasePaymentActivity {

    /**
     * Set only by initOrder or by a successful requestOrderDetail response and null until then;
     * every method that reads it assumes it is set.
     */
    protected OrderDetailResponse orderDetail;

    @Override
    protected void trackScreen() {
        AnalyticsTracker.track(TrackingEvent.INTERNATIONAL_FLIGHT_PAYMENT);
        GlobalApplication.sendScreen("InternationalFlightPayment");
    }

    @Override
    protected void trackConfirmEvent() {
        try {
            // Exceptions from building or logging the bundle are sent to Crashlytics and
            // swallowed, so a tracking failure does not interrupt the confirm step.
            AnalyticsHelper.logEvent("begin_confirm_international_flight", AnalyticsHelper.createCheckoutBundle(BusinessType.InternationalFlight, isCreditCheckout() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void trackPaymentEvent() {
        try {
            AnalyticsHelper.logEvent("payment_international_flight", AnalyticsHelper.createCheckoutBundle(BusinessType.InternationalFlight, isCreditCheckout() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void trackCheckoutProgress() {
        // Makes one trackPassengerPurchase call for each passenger type with a non-zero count: for
        // 2 adults, 0 children and 1 infant it runs for Adult and Infant only. These calls sit
        // outside the try block below, so only the two logEvent calls are guarded.
        if (Integer.valueOf(SearchSession.getSearchRequest().getAdult()) != 0)
            trackPassengerPurchase(PaxType.Adult);
        if (Integer.valueOf(SearchSession.getSearchRequest().getChild()) != 0)
            trackPassengerPurchase(PaxType.Child);
        if (Integer.valueOf(SearchSession.getSearchRequest().getInfant()) != 0)
            trackPassengerPurchase(PaxType.Infant);

        try {
            AnalyticsHelper.logEvent("checkout_progress", AnalyticsHelper.createCheckoutBundle(BusinessType.InternationalFlight, isCreditCheckout() ? CheckoutType.Credit : CheckoutType.Online));
            AnalyticsHelper.logEvent("confirm_international_flight", AnalyticsHelper.createCheckoutBundle(BusinessType.InternationalFlight, isCreditCheckout() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void requestOrderDetail() {
        // The spinner is turned off on every callback branch: directly at the top of onResponse,
        // and through showConnectionError in onFailure.
        ViewUtils.setLoading(binding.loadingView.progress, true);
        RetrofitApi.getInstance().createPrimaryService(OrderService.class)
                .getOrderDetail(orderId).a(new ApiCallback<OrderDetailResponse>() {
            @Override
            public void onResponse(h.b_2<OrderDetailResponse> call, l<OrderDetailResponse> response, String message) {
                ViewUtils.setLoading(binding.loadingView.progress, false);
                if (response.e() == null) {
                    showResponseError(message);
                } else {
                    OrderDetailResponse body = response.e();
                    if (body.isSuccess()) {
                        orderDetail = body;
                        showPaymentContent();
                    } else {
                        // Falls back to the generic false_service text when the error object or
                        // its message is absent; the order loaded before stays.
                        showServerError(body.getError() != null && body.getError().getMessage() != null ? body.getError().getMessage() : getString(R.string.false_service));
                    }
                }
            }

            @Override
            public void onFailure(h.b_2<OrderDetailResponse> call, Throwable t, String message) {
                // Unlike onResponse, this branch has not hidden the spinner yet, which is why
                // showConnectionError hides it itself.
                showConnectionError(message);
            }
        });
    }

    private void showConnectionError(String error) {
        ViewUtils.setLoading(binding.loadingView.progress, false);
        ViewUtils.showErrorLayout(binding.errorView.errorLayout, binding.errorView.errorText, binding.errorView.errorButton, R.drawable.ic_info_24dp, error);
    }

    /**
     * Leaves the loading indicator alone because its only caller has already hidden it.
     */
    private void showServerError(String message) {
        ViewUtils.showErrorLayout(binding.errorView.errorLayout, binding.errorView.errorText, binding.errorView.errorButton, R.drawable.ic_info_24dp, message);
    }

    private void showResponseError(String response) {
        ViewUtils.showErrorLayout(binding.errorView.errorLayout, binding.errorView.errorText, binding.errorView.errorButton, R.drawable.ic_info_24dp, response);
    }

    private void showPaymentContent() {
        // The invoice is filled before the content and the payment button become visible, so the
        // content is populated before it is shown.
        fillInvoice();
        binding.paymentContent.setVisibility(View.VISIBLE);
        binding.paymentButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bundle buildPaymentBundle(boolean isDirectFromInvoice) {
        Bundle bundle = new Bundle();
        // Item 0 supplies all the departure values and must exist. A missing airline is sent as an
        // empty string rather than null.
        bundle.putString("providerNameDeparture",
                orderDetail.getResult().getItems().get(0).getAirline() != null
                        ? orderDetail.getResult().getItems().get(0).getAirline() : "");
        bundle.putString("businessType", BusinessType.InternationalFlight.name());
        bundle.putString("departureDateTime", orderDetail.getResult().getItems().get(0).getDepartureDateTime());
        bundle.putString("originCityName", orderDetail.getResult().getItems().get(0).getOriginName());
        bundle.putString("destinationCityName", orderDetail.getResult().getItems().get(0).getDestinationName());
        bundle.putBoolean("isDirectFromInvoice", isDirectFromInvoice);
        bundle.putString("orderId", orderId);
        bundle.putString("totalPaidAmount", String.valueOf(orderDetail.getResult().getPaidAmount()));
        // True only when the checkout is a credit checkout and creditPayment is also set; if
        // either is false, the value is false.
        bundle.putBoolean("is_credit_payment", isCreditCheckout() && creditPayment);
        // True only when there are exactly two items, matching the return keys below.
        bundle.putBoolean("isTwoWay", orderDetail.getResult().getItems().size() == 2);

        // With one item, or with more than two, the return keys are left out of the bundle
        // entirely.
        if (orderDetail.getResult().getItems().size() == 2) {
            bundle.putString("returnDateTime",
                    orderDetail.getResult().getItems().get(1).getDepartureDateTime());

            bundle.putString("provideNameReturn",
                    orderDetail.getResult().getItems().get(1).getAirline() != null
                            ? orderDetail.getResult().getItems().get(1).getAirline() : "");
        }

        return bundle;
    }

    private void trackPassengerPurchase(PaxType paxType) {
        // Runs once for each passenger type present, so the purchase event is tracked again for
        // each type, e.g. three times when adults, children and infants are all booked.
        AnalyticsHelper.trackPurchase(getPurchaseEvent());
        AnalyticsHelper.sendProductAction(AnalyticsHelper.createProduct(
                SearchSession.getSelectedFlights().getLeavingFlightGroup(),
                paxType,
                AnalyticsHelper.getCurrency()),
                new com.google.android.gms.analytics.a.b_2("checkout_option")
                        .b("InternationalFlight")
                        .a(FunnelStep.Confirm.getValue())
                        .a(isCreditCheckout() ? "Credit" : "Bank"),
                "InternationalFlightInvoice");
        // The returning flight group is reported only for a two-way search, which gives two
        // product actions per passenger type in that case.
        if (SearchSession.getSearchRequest().isTwoWays())
            AnalyticsHelper.sendProductAction(AnalyticsHelper.createProduct(
                    SearchSession.getSelectedFlights().getReturningFlightGroup(),
                    paxType,
                    AnalyticsHelper.getCurrency()),
                    new com.google.android.gms.analytics.a.b_2("checkout_option")
                            .b("InternationalFlight")
                            .a(FunnelStep.Confirm.getValue())
                            .a(isCreditCheckout() ? "Credit" : "Bank"),
                    "InternationalFlightInvoice");
    }

    @Override
    protected long getTotalPrice3() {
        // Both price getters read orderDetail directly and throw if it has not been set.
        return orderDetail.getResult().getTotalPrice();
    }

    @Override
    protected long getPaidAmount3() {
        return orderDetail.getResult().getPaidAmount();
    }

    @Override
    protected void initOrder() {
        // Takes the order from the launching intent instead of the network, so no loading
        // indicator or error handling applies here. The extra must hold an OrderDetailResponse, or
        // the cast fails.
        orderDetail = (OrderDetailResponse) getIntent().getSerializableExtra("order_detail_object_key");
        showPaymentContent();
        if (hasDiscountCode) {
            // The discount shown is the gap between the total and the paid amount, e.g. a total of
            // 1,200,000 with 1,000,000 paid gives 200,000.
            showDiscount(getTotalPrice3() - getPaidAmount3());
            binding.discountView.discountCodeField.setText(getIntent().getStringExtra("discount_code_key"));
        }
    }
}
