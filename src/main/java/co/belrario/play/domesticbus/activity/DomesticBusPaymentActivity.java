/*
 * Runs the payment step for a domestic bus order. The order detail arrives in one of two ways.
 * loadOrderDetail refetches it by orderId and shows the content on success. restoreOrderState
 * takes the serialized order that the invoice screen put in the intent and reapplies any discount
 * display. The stored orderDetail then supplies prices and a bundle of trip and payment facts.
 * Tracking hooks tag checkout events as Credit or Online from isCreditEnabled(), and pass any
 * exception to Crashlytics rather than letting it escape into the checkout flow.
 */
package co.belrario.play.domesticbus.activity;

import android.os.Bundle;
import android.view.View;

import co.belrario.play.analytics.AnalyticsTracker;
import co.belrario.play.analytics.TrackingEvent;
import co.belrario.play.domesticbus.model.DomesticBusOrderResponse;
import co.belrario.play.global.activity.BasePaymentActivity;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.CheckoutType;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.service.OrderService;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;

import h.b_2;
import h.l;

import ir.jalvetix.R;

public class DomesticBusPaymentActivity extends BasePaymentActivity {

    /**
     * Null until loadOrderDetail receives a body or restoreOrderState reads the intent. Every
     * price and bundle hook dereferences getResult() on it.
     */
    protected DomesticBusOrderResponse orderDetail;

    @Override
    protected void trackProgress() {
        // Builds the checkout bundle separately for each event. If the first logEvent throws, the
        // second is skipped and only the exception is recorded.
        try {
            AnalyticsHelper.logEvent("checkout_progress", AnalyticsHelper.createCheckoutBundle(BusinessType.DomesticBus, isCreditEnabled() ? CheckoutType.Credit : CheckoutType.Online));
            AnalyticsHelper.logEvent("confirm_domestic_bus", AnalyticsHelper.createCheckoutBundle(BusinessType.DomesticBus, isCreditEnabled() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void trackConfirmBegin() {
        try {
            AnalyticsHelper.logEvent("begin_confirm_domestic_bus", AnalyticsHelper.createCheckoutBundle(BusinessType.DomesticBus, isCreditEnabled() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void trackPayment() {
        try {
            AnalyticsHelper.logEvent("payment_domestic_bus", AnalyticsHelper.createCheckoutBundle(BusinessType.DomesticBus, isCreditEnabled() ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Same flow as the invoice screen: spinner on, fetch by orderId, then either show the detail
     * or route to one of the error helpers.
     */
    @Override
    protected void loadOrderDetail() {
        ViewUtils.showLoading(binding.loadingLayout.loadingView, true);
        RetrofitApi.getInstance()
                .createPrimaryService(OrderService.class)
                .getBusOrder(orderId)
                .a(new ApiCallback<DomesticBusOrderResponse>() {
                    @Override
                    public void onResponse(b_2<DomesticBusOrderResponse> call, l<DomesticBusOrderResponse> response, String message) {
                        DomesticBusPaymentActivity activity = DomesticBusPaymentActivity.this;
                        // Hidden before any branch, so the error views and the content both appear
                        // without the spinner.
                        ViewUtils.showLoading(activity.binding.loadingLayout.loadingView, false);
                        if (response.e() == null) {
                            activity.showEmptyResponse(message);
                            return;
                        }
                        activity.orderDetail = response.e();
                        if (activity.orderDetail.isSuccess()) {
                            activity.showOrderDetail();
                        } else {
                            // Uses the server's error message when present, otherwise the
                            // false_service string.
                            activity.showServerError((activity.orderDetail.getError().getMessage() != null) ? activity.orderDetail.getError().getMessage() : activity.getString(R.string.false_service));
                        }
                    }

                    @Override
                    public void onFailure(b_2<DomesticBusOrderResponse> call, Throwable throwable, String message) {
                        DomesticBusPaymentActivity.this.showLoadFailure(message);
                    }
                });
    }

    /**
     * Only the transport-failure path needs to hide the spinner here, because onResponse already
     * hid it before reaching the other helpers.
     */
    private void showLoadFailure(String message) {
        ViewUtils.showLoading(binding.loadingLayout.loadingView, false);
        ViewUtils.showErrorView(binding.errorLayout.errorRoot, binding.errorLayout.errorIcon, binding.errorLayout.errorText, R.drawable.ic_info_24dp, message);
    }

    private void showServerError(String errorMessage) {
        ViewUtils.showErrorView(binding.errorLayout.errorRoot, binding.errorLayout.errorIcon, binding.errorLayout.errorText, R.drawable.ic_info_24dp, errorMessage);
    }

    private void showEmptyResponse(String message) {
        ViewUtils.showErrorView(binding.errorLayout.errorRoot, binding.errorLayout.errorIcon, binding.errorLayout.errorText, R.drawable.ic_info_24dp, message);
    }

    /**
     * The content and footer become visible only after initPaymentViews, on success or restore.
     */
    private void showOrderDetail() {
        initPaymentViews();
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.footerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bundle buildBundle(boolean isDirectFromInvoice) {
        Bundle args = new Bundle();
        args.putString("providerNameDeparture", orderDetail.getResult().getProviderName());
        args.putString("businessType", BusinessType.DomesticBus.name());
        args.putString("departureDateTime", SearchSession.getSelectedTrip().getDepartureDateTime());
        args.putString("originCityName", orderDetail.getResult().getOriginCityName());
        args.putString("destinationCityName", orderDetail.getResult().getDestinationCityName());
        args.putBoolean("isDirectFromInvoice", isDirectFromInvoice);
        args.putString("orderId", orderId);
        args.putString("totalPaidAmount", String.valueOf(orderDetail.getResult().getPayableAmount()));
        args.putBoolean("is_credit_payment", isCreditEnabled() && useCredit);
        args.putBoolean("isTwoWay", false);
        args.putString("provideNameReturn", "");
        return args;
    }

    /**
     * Together with getPayablePrice, this gives the discount amount shown in restoreOrderState.
     */
    @Override
    protected long getBasePrice() {
        return orderDetail.getResult().getTotalAmount();
    }

    @Override
    protected long getPayablePrice() {
        return orderDetail.getResult().getPayableAmount();
    }

    @Override
    protected void initAnalytics() {
        AnalyticsTracker.track(TrackingEvent.BUS_PAYMENT);
        GlobalApplication.sendScreen("DomesticBusPayment");
    }

    @Override
    protected void restoreOrderState() {
        // The key matches the one openPayment uses on the invoice screen. Without that extra,
        // orderDetail stays null and the getResult() calls below would throw.
        orderDetail = (DomesticBusOrderResponse) getIntent().getSerializableExtra("order_detail_object_key");
        // Views are initialised before the discount is applied, so the discount fields are already
        // on screen.
        showOrderDetail();
        if (isDiscountApplied) {
            // Example: a base price of 500000 and a payable price of 450000 show a discount of
            // 50000.
            showDiscount(getBasePrice() - getPayablePrice());
            binding.discountLayout.discountCode.setText(getIntent().getStringExtra("discount_code_key"));
        }
    }

}
