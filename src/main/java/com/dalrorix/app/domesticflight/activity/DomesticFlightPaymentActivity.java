/*
 * Fills in the domestic-flight hooks of BaseCheckoutActivity for paying an order. orderDetail
 * comes either from the serialized order passed by the invoice screen (loadOrderFromIntent) or
 * from a network fetch. Every price, discount, loyalty-score and contact getter reads it. The
 * analytics hooks send Firebase events built by buildCheckoutParams and a WebEngage event that
 * merges intent attributes with checkout attributes. getResultBundle packs the order outcome
 * together with all incoming intent extras.
 */
package com.dalrorix.app.domesticflight.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider;
import com.dalrorix.app.domesticflight.repository.model.OrderDetailResponse;
import com.dalrorix.app.global.activity.BaseCheckoutActivity;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.CheckoutType;
import com.dalrorix.app.global.model.RedeemableScores;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.OrderService;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class DomesticFlightPaymentActivity extends BaseCheckoutActivity {

    /**
     * Replaced by any non-null fetch body, even an unsuccessful one. Until loadOrderFromIntent or
     * a fetch sets it, the getters below would dereference null.
     */
    public OrderDetailResponse orderDetail;

    @Override
    protected boolean isDiscountUsed() {

        return orderDetail.getResult().getDiscountUsed();
    }

    @Override
    protected RedeemableScores getRedeemableScores() {

        return orderDetail.getResult().getRedeemableScores();
    }

    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    protected void prepareViews() {
        super.prepareViews();
    }

    @Override
    protected void onStart() {

        super.onStart();
        ScreenTracker.trackScreen(ScreenTracker.Screen.DOMESTIC_FLIGHT_ORDER_INVOICE);
    }

    @Override
    protected void logConfirmEvents() {

        // Checkout type is Credit while credit payment is selected and Online otherwise. The
        // parameters are rebuilt for each event, so both events reflect the same state.
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight, "checkout_progress", buildCheckoutParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight, "confirm_domestic_flight", buildCheckoutParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
    }

    @Override
    protected void logWebEngageCheckoutConfirmed() {

        // The map comes from the flightMappedSelectedAttr intent extra and is changed in place. If
        // that extra is absent, getSerializableExtra returns null and putAll throws. Checkout
        // attributes with the same key replace the flight attributes.
        Map mappedAtt = (Map) getIntent().getSerializableExtra("flightMappedSelectedAttr");
        mappedAtt.putAll(getCheckoutAttributes());

        AnalyticsTracker.logEvent(AnalyticsProvider.WEB_ENGAGE, BusinessType.DomesticFlight, "Checkout Confirmed - Domestic Flights", mappedAtt);
    }

    @Override
    protected void logBeginConfirmEvent() {

        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight, "begin_confirm_domestic_flight", buildCheckoutParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
    }

    @Override
    protected void logPaymentEvent() {

        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticFlight, "payment_domestic_flight", buildCheckoutParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
    }

    @Override
    protected void fetchOrderDetail() {

        ViewUtils.setLoading(binding.progressLayout.progress, true);
        RetrofitClient.getInstance().create(OrderService.class).getOrderDetail(orderId).enqueue(new ApiCallback<OrderDetailResponse>() {

            @Override
            public void onResult(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response, String errorMsg) {

                ViewUtils.setLoading(binding.progressLayout.progress, false);
                if (response.body() == null) {
                    showErrorDialog(errorMsg);
                } else {
                    // Stored before the success check, so an error response also becomes the
                    // current order detail.
                    orderDetail = response.body();
                    if (orderDetail.isSuccess())
                        showOrderDetailContent();
                    else
                        showInfoDialog(orderDetail.getError().getMessage() != null ? orderDetail.getError().getMessage() : getString(R.string.false_service));
                }
            }

            @Override
            public void onError(Call<OrderDetailResponse> call, Throwable t, String errorMsg) {

                dismissLoadingAndShowError(errorMsg);
            }
        });
    }

    /**
     * For an Online checkout with no discount code, the result is checkout_step 3, checkout_option
     * "Online", currency USD and value equal to the paid amount, with no coupon key. The presence
     * test uses getDiscountCode, while the stored coupon is the couponId argument; callers pass
     * getDiscountCode for both.
     */
    private Map<String, Object> buildCheckoutParams(CheckoutType checkoutType, String couponId) {

        Map<String, Object> params = new HashMap<>();
        params.put("checkout_step", 3);
        // TextUtils.isEmpty treats null and "" alike, so neither adds a coupon.
        if (!TextUtils.isEmpty(getDiscountCode()))
            params.put("coupon", couponId);
        params.put("checkout_option", checkoutType.name());
        params.put("currency", "USD");
        params.put("value", getPaidAmount());
        return params;
    }

    /**
     * Used for transport failures. It clears the spinner left on by fetchOrderDetail and then
     * shows the message.
     */
    private void dismissLoadingAndShowError(String errorMessage) {

        ViewUtils.setLoading(binding.progressLayout.progress, false);
        ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, errorMessage);
    }

    private void showInfoDialog(String information) {

        ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, information);
    }

    private void showErrorDialog(String errorMessage) {

        ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, errorMessage);
    }

    /**
     * showOrderDetail fills the views before the content and action layouts become visible.
     */
    private void showOrderDetailContent() {

        showOrderDetail();
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.actionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bundle getResultBundle(boolean isDirectFromInvoice) {

        Bundle bundle = new Bundle();
        bundle.putString("providerNameDeparture", orderDetail.getResult().getItems().get(0).getAirline());
        bundle.putString("businessType", BusinessType.DomesticFlight.name());
        bundle.putString("departureDateTime", orderDetail.getResult().getItems().get(0).getDepartureDateTime());
        bundle.putString("originCityName", orderDetail.getResult().getItems().get(0).getOriginName());
        bundle.putString("destinationCityName", orderDetail.getResult().getItems().get(0).getDestinationName());
        // Only exactly two items count as two-way, and only then are the return fields below
        // added.
        bundle.putBoolean("isTwoWay", orderDetail.getResult().getItems().size() == 2);
        bundle.putBoolean("isDirectFromInvoice", isDirectFromInvoice);
        bundle.putString("orderId", orderId);
        // Reported as a credit payment only when credit is selected and the balance is sufficient.
        bundle.putBoolean("is_credit_payment", isCreditPaymentSelected() && hasSufficientCredit);
        // When the server already reports the discount as used, the paid amount is passed as is.
        // Otherwise the local discount is subtracted. For example, paid 500, before-discount 500
        // and after-discount 450 with the discount not used gives 500 - (500 - 450) = 450.
        bundle.putString("totalPaidAmount", String.valueOf(orderDetail.getResult().getPaidAmount() - (isDiscountUsed() ? 0L : getAmountBeforeDiscount() - getAmountAfterDiscount())));
        if (orderDetail.getResult().getItems().size() == 2) {
            bundle.putString("returnDateTime", orderDetail.getResult().getItems().get(1).getDepartureDateTime());
            bundle.putString("provideNameReturn", orderDetail.getResult().getItems().get(1).getAirline());
        }
        // Added last, so an intent extra with the same key, such as isTwoWay or orderId, replaces
        // the value computed above.
        bundle.putAll(getIntent().getExtras());
        return bundle;
    }

    @Override
    protected long getTotalPrice() {

        return orderDetail.getResult().getTotalPrice();
    }

    @Override
    protected long getPaidAmount() {

        return orderDetail.getResult().getPaidAmount();
    }

    @Override
    protected void trackCheckoutStep() {

        Analytics.track(AnalyticsEvent.PAYMENT);
    }

    @Override
    protected void loadOrderFromIntent() {

        // Uses the order the invoice screen already fetched, so the content is shown at once
        // without a network request.
        orderDetail = (OrderDetailResponse) getIntent().getSerializableExtra("order_detail_object_key");
        showOrderDetailContent();
        // The discount code is pre-filled only when the invoice screen reported a discount as
        // applied.
        if (isDiscountApplied)
            binding.discountLayout.codeInput.setText(getIntent().getStringExtra("discount_code_key"));
    }

    @Override
    protected String getNotificationCellphoneNumber() {

        return orderDetail.getResult().getNotificationCellphoneNumber();
    }

    @Override
    protected String getNotificationEmail() {

        return orderDetail.getResult().getNotificationEmail();
    }
}
