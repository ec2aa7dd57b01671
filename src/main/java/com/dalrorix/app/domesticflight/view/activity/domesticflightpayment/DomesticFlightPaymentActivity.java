/*
 * Runs the payment step of a domestic flight order on top of BasePaymentActivity. readIntentExtras
 * takes the order from the invoice screen's "order_detail_object_key" extra and shows content at
 * once. fetchOrderDetail can reload the order, replacing orderDetail only when the response
 * reports success. buildPaymentArguments and buildShapeShifterData turn the order's legs
 * (departure at index 0, return at index 1), passenger count and price figures into the argument
 * bundle. The tracking overrides build their parameters with buildCheckoutParams, and the getters
 * expose the price, score and contact fields of the order result.
 */
package com.dalrorix.app.domesticflight.view.activity.domesticflightpayment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.analytics.AnalyticsHelper;
import com.dalrorix.app.analytics.ScreenName;
import com.dalrorix.app.domesticflight.repository.model.OrderDetailResponse;
import com.dalrorix.app.global.base.payment.BasePaymentActivity;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.CheckoutType;
import com.dalrorix.app.global.repository.model.RedeemableScores;
import com.dalrorix.app.global.repository.model.ShapeShifterRequiredDataModel;
import com.dalrorix.app.helper.network.ApiCallback;
import com.dalrorix.app.helper.network.ApiClient;
import com.dalrorix.app.helper.network.service.OrderDetailService;
import com.dalrorix.app.tracker.Tracker;
import com.dalrorix.app.tracker.core.ScreenTracker;
import com.dalrorix.app.tracker.core.provider.TrackerProvider;
import com.dalrorix.app.utils.IntentKeys;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class DomesticFlightPaymentActivity extends BasePaymentActivity {

    /**
     * First filled from the intent in readIntentExtras, and later replaced only by a successful
     * fetchOrderDetail.
     */
    public OrderDetailResponse orderDetail;

    /**
     * The return-leg keys are only added when the order has exactly two items, and "isTwoWay" is
     * computed the same way.
     */
    @Override
    protected Bundle buildPaymentArguments(boolean isDirectFromInvoice) {
        Bundle bundle = new Bundle();
        bundle.putString("providerNameDeparture", orderDetail.getResult().getItems().get(0).getAirline());
        bundle.putString("businessType", BusinessType.DomesticFlight.name());
        bundle.putString("departureDateTime", orderDetail.getResult().getItems().get(0).getDepartureDateTime());
        bundle.putString("originCityName", orderDetail.getResult().getItems().get(0).getOriginName());
        bundle.putString("destinationCityName",  orderDetail.getResult().getItems().get(0).getDestinationName());
        bundle.putBoolean("isTwoWay", orderDetail.getResult().getItems().size() == 2);
        bundle.putBoolean("isDirectFromInvoice", isDirectFromInvoice);
        bundle.putString("orderId", orderId);
        // True only when credit payment is chosen and credit is enabled.
        bundle.putBoolean("is_credit_payment", isCreditPayment() && creditEnabled);
        bundle.putParcelable("shapeShifterModel", buildShapeShifterData());
        // When no discount has been used, the difference between the original and payable amounts
        // is subtracted. For example, paid 1000, original 1000 and payable 900 give "900", while a
        // used discount leaves "1000".
        bundle.putString("totalPaidAmount", String.valueOf(orderDetail.getResult().getPaidAmount() - (isDiscountUsed() ? 0 : (getOriginalAmount() - getPayableAmount()))));
        if (orderDetail.getResult().getItems().size() == 2) {
            bundle.putString("returnDateTime", orderDetail.getResult().getItems().get(1).getDepartureDateTime());
            bundle.putString("provideNameReturn", orderDetail.getResult().getItems().get(1).getAirline());
        }
        // Added last, so any key with the same name in the launching intent, such as "orderId" or
        // "isTwoWay", replaces the value computed above.
        bundle.putAll(getIntent().getExtras());

        return bundle;
    }

    /**
     * The price-change callback class path and activity name are passed through from the intent.
     * The passenger count is sent as a string, for example "3". returnFlightTime stays null for a
     * one-leg order.
     */
    private ShapeShifterRequiredDataModel buildShapeShifterData() {
        String changePriceCallbackClassPath = getIntent().getStringExtra(IntentKeys.CHANGE_PRICE_CALLBACK_CLASS_PATH);
        String changePriceCallbackActivityName = getIntent().getStringExtra(IntentKeys.CHANGE_PRICE_CALLBACK_ACTIVITY_NAME);

        String numberOfPassengers = "" + orderDetail.getResult().getPassengers().size();
        String departureFlightTime = orderDetail.getResult().getItems().get(0).getDepartureDateTime();

        String returnFlightTime = null;
        if(orderDetail.getResult().getItems().size() > 1) {
            departureFlightTime = orderDetail.getResult().getItems().get(0).getDepartureDateTime();
            returnFlightTime = orderDetail.getResult().getItems().get(1).getDepartureDateTime();
        }

        return new ShapeShifterRequiredDataModel(
                changePriceCallbackClassPath, changePriceCallbackActivityName,
                departureFlightTime, returnFlightTime,
                numberOfPassengers);
    }

    /**
     * The step is fixed at 3, the currency is fixed, and the value is the paid amount. "coupon" is
     * only added when getDiscountCode() is non-empty, and it carries the discountCode argument.
     */
    private Map<String, Object> buildCheckoutParams(CheckoutType checkoutType, String discountCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("checkout_step", 3);
        if (!TextUtils.isEmpty(getDiscountCode()))
            map.put("coupon", discountCode);
        map.put("checkout_option", checkoutType.name());
        map.put("currency", "USD");
        map.put("value", getPaidAmount());
        return map;
    }

    @Override
    protected void onResetState() {
        super.onResetState();
    }

    /**
     * showContent runs immediately, so setupViews works on the order from the intent without
     * waiting for a fetch.
     */
    @Override
    protected void readIntentExtras() {
        orderDetail = (OrderDetailResponse) getIntent().getSerializableExtra("order_detail_object_key");
        showContent();
        // Puts the code from the invoice screen back into the discount field when a code was
        // already applied.
        if(isDiscountCodeApplied)
            binding.discountLayout.discountCodeEditText.setText(getIntent().getStringExtra("discount_code_key"));
    }

    @Override
    protected void logCheckpointView() {
        AnalyticsHelper.logCheckpoint(ScreenName.DOMESTIC_FLIGHT_PAYMENT);
    }

    @Override
    protected void trackBeginConfirm() {
        // The checkout option is Credit when isCreditPayment() is true and Online otherwise; the
        // other tracking methods choose it the same way.
        Tracker.INSTANCE.logEvent(TrackerProvider.FIREBASE, BusinessType.DomesticFlight, "begin_confirm_domestic_flight",
                buildCheckoutParams(isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
    }

    @Override
    protected void trackCheckoutProgress() {
        // Two events are logged, each with its own freshly built parameter map.
        Tracker.INSTANCE.logEvent(TrackerProvider.FIREBASE, BusinessType.DomesticFlight, "checkout_progress",
                buildCheckoutParams(isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
        Tracker.INSTANCE.logEvent(TrackerProvider.FIREBASE, BusinessType.DomesticFlight, "confirm_domestic_flight",
                buildCheckoutParams(isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
    }

    @Override
    protected void trackPaymentPage() {
        Tracker.INSTANCE.logEvent(TrackerProvider.FIREBASE, BusinessType.DomesticFlight, "payment_domestic_flight",
                buildCheckoutParams(isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
    }

    @Override
    protected void trackCheckoutConfirmed() {
        // Mutates the map taken from the "flightMappedSelectedAttr" extra. On a key clash, the
        // values from getTrackingAttributes() replace the extra's values before the event goes to
        // WEB_ENGAGE.
        Map flightMappedSelectedAttr = (Map) getIntent().getSerializableExtra("flightMappedSelectedAttr");
        flightMappedSelectedAttr.putAll(getTrackingAttributes());
        Tracker.INSTANCE.logEvent(TrackerProvider.WEB_ENGAGE, BusinessType.DomesticFlight, "Checkout Confirmed - Domestic Flights", flightMappedSelectedAttr);
    }

    @Override
    protected boolean isDiscountUsed() {
        // Decides in buildPaymentArguments whether the discount difference is subtracted from the
        // paid amount.
        return orderDetail.getResult().getDiscountUsed();
    }

    /**
     * Shows the loading view and requests the order. A failure or a null body shows the error
     * state. An unsuccessful body leaves the existing orderDetail in place and shows its message,
     * or false_service when the message is null.
     */
    @Override
    protected void fetchOrderDetail() {
        ViewUtils.setLoadingVisible(binding.loadingLayout.progressView, true);
        ApiClient.getInstance().createService(OrderDetailService.class)
                .getOrderDetail(orderId)
                .enqueue(new ApiCallback<OrderDetailResponse>() {
                    @Override
                    public void onFailure(Call<OrderDetailResponse> call, Throwable t, String message) {
                        hideLoadingAndShowFailure(message);
                    }

                    @Override
                    public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response, String message) {
                        ViewUtils.setLoadingVisible(binding.loadingLayout.progressView, false);
                        if (response.body() == null)
                            showServerError(message);
                        else {
                            OrderDetailResponse body = response.body();
                            if (body.isSuccess()) {
                                orderDetail = body;
                                showContent();
                            } else
                                showErrorMessage(body.getError().getMessage() != null ? body.getError().getMessage() : getString(R.string.false_service));
                        }
                    }
                });
    }

    /**
     * Also hides the loading view, because onFailure is reached without the onResponse branch that
     * hides it.
     */
    private void hideLoadingAndShowFailure(String message) {
        ViewUtils.setLoadingVisible(binding.loadingLayout.progressView, false);
        ViewUtils.showErrorState(binding.errorLayout.errorContainer, binding.errorLayout.errorIcon, binding.errorLayout.errorMessage, R.drawable.ic_info_circle_filled, message);
    }

    private void showErrorMessage(String message) {
        ViewUtils.showErrorState(binding.errorLayout.errorContainer, binding.errorLayout.errorIcon, binding.errorLayout.errorMessage, R.drawable.ic_info_circle_filled, message);
    }

    private void showServerError(String message) {
        ViewUtils.showErrorState(binding.errorLayout.errorContainer, binding.errorLayout.errorIcon, binding.errorLayout.errorMessage, R.drawable.ic_info_circle_filled, message);
    }

    /**
     * setupViews runs before the layouts are made visible.
     */
    private void showContent() {
        setupViews();
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.footerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected RedeemableScores getRedeemableScores() {
        return orderDetail.getResult().getRedeemableScores();
    }

    @Override
    protected long getPaidAmount() {
        return orderDetail.getResult().getPaidAmount();
    }

    @Override
    protected long getTotalPrice() {
        return orderDetail.getResult().getTotalPrice();
    }

    @Override
    protected String getNotificationEmail() {
        return orderDetail.getResult().getNotificationEmail();
    }

    @Override
    protected String getNotificationPhone() {
        return orderDetail.getResult().getNotificationCellphoneNumber();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tracked on every start, including when the activity comes back to the foreground.
        ScreenTracker.trackOrderInvoice(ScreenTracker.OrderInvoiceScreen.DOMESTIC_FLIGHT_ORDER_INVOICE);
    }

}
