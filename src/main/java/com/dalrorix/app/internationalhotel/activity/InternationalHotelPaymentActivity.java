/*
 * Runs the payment step for an international hotel order. The order details come either from a
 * network request in fetchOrderDetail or from an intent extra in loadOrderFromIntent, and both
 * store the model in orderDetail. The price, score, contact and result-bundle overrides all read
 * orderDetail.getResult() without null checks, so they rely on one of those loaders having set it
 * first. Each analytics override builds its map through buildAnalyticsParams, choosing Credit or
 * Online from the current payment selection. getResultBundle packs the hotel name, order id and an
 * adjusted paid amount into a Bundle together with the incoming intent extras.
 */
package com.dalrorix.app.internationalhotel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.tracking.core.TrackingProvider;
import com.dalrorix.app.global.activity.BaseCheckoutActivity;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.CheckoutType;
import com.dalrorix.app.global.model.RedeemableScores;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.OrderService;
import com.dalrorix.app.internationalhotel.model.IntHotelOrderDetailModel;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import ir.jalvetix.R;

import retrofit2.Call;
import retrofit2.Response;

public class InternationalHotelPaymentActivity extends BaseCheckoutActivity {
    /**
     * Null until fetchOrderDetail receives a non-null body or loadOrderFromIntent reads the extra;
     * each later non-null body replaces it.
     */
    public IntHotelOrderDetailModel orderDetail;

    @Override
    protected void onStart() {
        super.onStart();
        ScreenTracker.trackScreen(ScreenTracker.Screen.INTERNATIONAL_HOTEL_ORDER_INVOICE);
    }
    @Override
    protected void trackCheckoutStep() {
        Analytics.track(AnalyticsEvent.INTERNATIONAL_HOTEL_PAYMENT);
    }

    @Override
    protected void logConfirmEvents() {
        // Both Firebase events carry identical parameters, built twice from the same checkout type
        // and discount code.
        AnalyticsTracker.track(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.Hotel, "checkout_progress", buildAnalyticsParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online,getDiscountCode()));
        AnalyticsTracker.track(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.Hotel, "confirm_hotel", buildAnalyticsParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online,getDiscountCode()));
    }

    @Override
    protected void logWebEngageCheckoutConfirmed() {
        try {
            // Unchecked cast of the extra. If the extra is absent, putAll on null throws and the
            // catch only logs it, so the WebEngage event is not sent at all.
            Map<String, Object> specificAttributes = (Map<String, Object>) getIntent().getSerializableExtra("hotelMappedSelectedAttr");
            // The base checkout attributes are merged in afterwards, so they replace any key of
            // the same name that came from the extra.
            specificAttributes.putAll(getCheckoutAttributes());
            AnalyticsTracker.track(TrackingProvider.AnalyticsProvider.WEB_ENGAGE, BusinessType.Hotel, "Checkout Confirmed - International Hotel", specificAttributes);
        } catch (Exception e) {
            NetworkUtils.logError(e);
        }
    }


    @Override
    protected void logBeginConfirmEvent() {
        AnalyticsTracker.track(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.Hotel, "begin_confirm_hotel", buildAnalyticsParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
    }

    @Override
    protected void logPaymentEvent() {
        AnalyticsTracker.track(TrackingProvider.AnalyticsProvider.FIREBASE, BusinessType.Hotel, "payment_hotel", buildAnalyticsParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
    }

    @Override
    protected long getTotalPrice() {
        return orderDetail.getResult().getTotalPrice();
    }

    @Override
    protected RedeemableScores getRedeemableScores() {
        return orderDetail.getResult().getRedeemableScores();
    }

    @Override
    protected void fetchOrderDetail() {
        // The spinner is cleared in onResponse, or inside showRequestError on failure.
        ViewUtils.setLoading(binding.progressLayout.progress, true);

        RetrofitClient.getInstance()
                .create(OrderService.class)
                .getInternationalHotelOrder(orderId)
                .enqueue(new ApiCallback<IntHotelOrderDetailModel>() {
                    @Override
                    public void onResponse(Call<IntHotelOrderDetailModel> call, Response<IntHotelOrderDetailModel> response, String errorMessage) {
                        ViewUtils.setLoading(binding.progressLayout.progress, false);

                        // A null body means no parsed model came back, so the callback's
                        // errorMessage is shown and orderDetail keeps its earlier value.
                        if (response.body() == null) {
                            showResponseError(errorMessage);
                        } else {
                            // Assigned before the success check, so a response that reports
                            // failure also replaces orderDetail.
                            orderDetail = response.body();
                            if (orderDetail.isSuccess()) {
                                showOrderDetails();
                            } else {
                                // Falls back to the generic service-failure string only when the
                                // error message is null; getError() itself must be present
                                // whenever isSuccess() is false.
                                showErrorMessage(orderDetail.getError().getMessage() != null ? orderDetail.getError().getMessage() : getString(R.string.false_service));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<IntHotelOrderDetailModel> call, Throwable t, String message) {
                        showRequestError(message);
                    }
                });
    }

    /**
     * Fixed step 3 of the checkout funnel. The coupon key is added only for a non-empty coupon.
     * Every caller passes getDiscountCode(), so the check and the stored value agree.
     */
    private Map<String, Object> buildAnalyticsParams(CheckoutType checkoutType, String couponCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("checkout_step", 3);

        if (!TextUtils.isEmpty(getDiscountCode())) {
            map.put("coupon", couponCode);
        }
        // name() yields the constant's identifier. For example, with credit selected, coupon
        // SAVE10 and a paid amount of 1500, the map becomes checkout_step=3, coupon=SAVE10,
        // checkout_option=Credit, currency=USD, value=1500.
        map.put("checkout_option", checkoutType.name());
        map.put("currency", "USD");
        // Reports the order's paid amount, not getTotalPrice().
        map.put("value", getPaidAmount());
        return map;
    }

    /**
     * Unlike the other two message helpers, this one also clears the spinner, because onFailure
     * does not clear it before calling here.
     */
    private void showRequestError(String errorMessage) {
        ViewUtils.setLoading(binding.progressLayout.progress, false);
        ViewUtils.showInfoMessage(
                binding.infoLayout.container,
                binding.infoLayout.icon,
                binding.infoLayout.message,
                R.drawable.ic_info_24dp,
                errorMessage
        );
    }

    private void showErrorMessage(String errorMessage) {
        ViewUtils.showInfoMessage(
                binding.infoLayout.container,
                binding.infoLayout.icon,
                binding.infoLayout.message,
                R.drawable.ic_info_24dp,
                errorMessage
        );
    }

    private void showResponseError(String errorMessage) {
        ViewUtils.showInfoMessage(
                binding.infoLayout.container,
                binding.infoLayout.icon,
                binding.infoLayout.message,
                R.drawable.ic_info_24dp,
                errorMessage
        );
    }

    private void showOrderDetails() {
        // Fills the views through the inherited showOrderDetail before making the content and
        // action areas visible.
        showOrderDetail();

        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.actionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bundle getResultBundle(boolean isDirectFromInvoice) {
        Bundle bundle = new Bundle();
        // This entry and originCityName below both carry the hotel's English name.
        bundle.putString("providerNameDeparture", orderDetail.getResult().getDetails().getDetail().getHotel().getName().getEn());
        bundle.putString("businessType", BusinessType.Hotel.name());
        bundle.putString("originCityName", orderDetail.getResult().getDetails().getDetail().getHotel().getName().getEn());
        bundle.putBoolean("isDirectFromInvoice", isDirectFromInvoice);
        bundle.putString("orderId", orderId);
        // Because isDiscountUsed() returns false, the ternary always subtracts the discount
        // difference. For example, paid 1000, 1200 before discount and 1000 after gives 1000 - 200
        // = 800.
        long totalPaidAmount = orderDetail.getResult().getPaidAmount()
                - (!isDiscountUsed()
                ? (getAmountBeforeDiscount() - getAmountAfterDiscount())
                : 0);
        bundle.putString("totalPaidAmount", String.valueOf(totalPaidAmount));
        // True only when credit payment is selected and the inherited hasSufficientCredit flag is
        // set.
        bundle.putBoolean("is_credit_payment", isCreditPaymentSelected() && hasSufficientCredit);
        // Added last, so any intent extra that shares one of the keys above replaces the value
        // computed here.
        bundle.putAll(getIntent().getExtras());
        return bundle;
    }

    @Override
    protected long getPaidAmount() {
        return orderDetail.getResult().getPaidAmount();
    }

    @Override
    protected String getNotificationCellphoneNumber() {
        return orderDetail.getResult().getNotificationCellphoneNumber();
    }

    @Override
    protected String getNotificationEmail() {
        return orderDetail.getResult().getNotificationEmail();
    }

    @Override
    protected void loadOrderFromIntent() {
        // The extra must hold an IntHotelOrderDetailModel; if it is missing, orderDetail stays
        // null for the getters.
        orderDetail = (IntHotelOrderDetailModel) getIntent().getSerializableExtra("order_detail_object_key");
        showOrderDetails();
        // The discount box is prefilled from the intent only when the inherited isDiscountApplied
        // flag is set.
        if (isDiscountApplied) {
            binding.discountLayout.codeInput.setText(getIntent().getStringExtra("discount_code_key"));
        }
    }

    @Override
    protected boolean isDiscountUsed() {
        // Constant false, which makes getResultBundle always subtract the discount difference.
        return false;

    }
}
