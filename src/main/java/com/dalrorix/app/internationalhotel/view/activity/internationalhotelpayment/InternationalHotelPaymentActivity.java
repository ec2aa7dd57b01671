/*
 * Shows and pays for an international hotel order on top of BasePaymentActivity, supplying the
 * order data and tracking hooks that the base class calls. The order model arrives in one of two
 * ways: serialized in the launching intent through readOrderDetailFromIntent, or from the
 * order-detail request in loadOrderDetail. Both paths store it in orderDetail, and then
 * showContent binds it and reveals the content and payment layouts. Every amount and contact
 * getter reads orderDetail.getResult(), so one of those paths must have filled orderDetail first.
 * The payment result bundle combines order values, a deduction-adjusted paid amount, passenger
 * data from the search parameters and all intent extras.
 */
package com.dalrorix.app.internationalhotel.view.activity.internationalhotelpayment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.analytics.AnalyticsEvent;
import com.dalrorix.app.analytics.AnalyticsLogger;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.CheckoutType;
import com.dalrorix.app.global.repository.model.RedeemableScores;
import com.dalrorix.app.global.repository.model.ShapeShifterRequiredDataModel;
import com.dalrorix.app.global.view.payment.BasePaymentActivity;
import com.dalrorix.app.helper.network.ApiCallback;
import com.dalrorix.app.helper.network.ApiClient;
import com.dalrorix.app.helper.network.api.OrderApi;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Room;
import com.dalrorix.app.internationalhotel.repository.model.IntHotelOrderDetailModel;
import com.dalrorix.app.tracker.EventTracker;
import com.dalrorix.app.tracker.core.ScreenTracker;
import com.dalrorix.app.tracker.core.enums.TrackerType;
import com.dalrorix.app.utils.AppUtils;
import com.dalrorix.app.utils.ErrorLogger;

import ir.jalvetix.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class InternationalHotelPaymentActivity extends BasePaymentActivity {

    /**
     * Shared by both loading paths and read by every getter below; it stays null until one of them
     * has run.
     */
    public IntHotelOrderDetailModel orderDetail;

    @Override
    protected boolean isDeductionDisabled() {
        // Always false, so base deductions stay enabled and getPaymentResultBundle subtracts the
        // used deduction from the paid amount.
        return false;
    }

    @Override
    protected void readOrderDetailFromIntent() {
        orderDetail = (IntHotelOrderDetailModel) getIntent().getSerializableExtra("order_detail_object_key");

        // Binds at once with no network request, because the whole order model came with the
        // intent.
        showContent();

        // The code field is refilled only when the incoming state marks a discount as applied, so
        // the input shows the code already in use.
        if (discountApplied) {
            binding.discountLayout.discountCodeInput.setText(getIntent().getStringExtra("discount_code_key"));
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        ScreenTracker.trackHotelScreen(ScreenTracker.HotelScreen.INTERNATIONAL_HOTEL_ORDER_INVOICE);

    }

    @Override
    protected void trackPayment() {
        AnalyticsLogger.log(AnalyticsEvent.INTERNATIONAL_HOTEL_PAYMENT);
    }

    @Override
    protected void loadOrderDetail() {
        AppUtils.setLoading(binding.loadingLayout.progress, true);
        ApiClient.getInstance().create(OrderApi.class).getInternationalHotelOrderDetail(orderId).enqueue(new ApiCallback<IntHotelOrderDetailModel>() {
            @Override
            public void onError(Call<IntHotelOrderDetailModel> call, Throwable t, String noError) {
                showRequestError(noError);
            }

            @Override
            public void onResult(Call<IntHotelOrderDetailModel> call, Response<IntHotelOrderDetailModel> response, String badRequest) {

                // Loading is cleared before branching, so the spinner stops for empty, failed and
                // successful replies alike.
                AppUtils.setLoading(binding.loadingLayout.progress, false);
                if (response.body() == null) {
                    showEmptyBodyError(badRequest);
                } else {
                    // Stored even when isSuccess is false, so orderDetail then holds the error
                    // reply rather than staying null.
                    orderDetail = response.body();
                    if (orderDetail.isSuccess()) {
                        showContent();
                    } else {
                        // Falls back to the generic service-failure string when the server error
                        // carries no message.
                        showServiceError(orderDetail.getError().getMessage() != null ? orderDetail.getError().getMessage() : getString(R.string.false_service));

                    }
                }
            }
        });
    }

    private void showRequestError(String noError) {
        // The network-failure path clears loading itself, because onError does not pass through
        // onResult.
        AppUtils.setLoading(binding.loadingLayout.progress, false);
        AppUtils.showError(binding.errorLayout.errorLayout, binding.errorLayout.errorImage, binding.errorLayout.errorText, R.drawable.ic_info_circle_filled, noError);

    }

    private void showServiceError(String message) {
        AppUtils.showError(binding.errorLayout.errorLayout, binding.errorLayout.errorImage, binding.errorLayout.errorText, R.drawable.ic_info_circle_filled, message);
    }


    private void showEmptyBodyError(String badRequest) {
        AppUtils.showError(binding.errorLayout.errorLayout, binding.errorLayout.errorImage, binding.errorLayout.errorText, R.drawable.ic_info_circle_filled, badRequest);
    }

    private void showContent() {
        bindOrderDetail();
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.paymentLayout.setVisibility(View.VISIBLE);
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
    protected long getPaidAmount() {
        // Also supplies the value field of every checkout event built by getCheckoutParams.
        return orderDetail.getResult().getPaidAmount();
    }

    @Override
    protected RedeemableScores getRedeemableScores() {
        return orderDetail.getResult().getRedeemableScores();
    }

    @Override
    protected long getTotalPrice() {
        return orderDetail.getResult().getTotalPrice();
    }

    @Override
    protected void logCheckoutConfirmed() {
        try {
            // If the extra is missing, extras is null and putAll throws; the catch logs that or a
            // failed cast, and the event is then not sent.
            Map<String,Object> extras =(Map<String, Object>) getIntent().getSerializableExtra("hotelMappedSelectedAttr");
            extras.putAll(getTrackingAttributes());
            EventTracker.INSTANCE.logEvent(TrackerType.WEB_ENGAGE, BusinessType.Hotel,"Checkout Confirmed - International Hotel",extras);
        }catch (Exception exception){
            ErrorLogger.log(exception);
        }
    }

    @Override
    protected void logPayment() {
        EventTracker.INSTANCE.logEvent(TrackerType.FIREBASE, BusinessType.Hotel, "payment_hotel", getCheckoutParams(isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));

    }

    @Override
    protected void logConfirm() {
        EventTracker.INSTANCE.logEvent(TrackerType.FIREBASE, BusinessType.Hotel, "checkout_progress", getCheckoutParams(isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
        // The same parameters go to checkout_progress and confirm_hotel, so both events carry
        // identical option, coupon and value.
        EventTracker.INSTANCE.logEvent(TrackerType.FIREBASE, BusinessType.Hotel, "confirm_hotel", getCheckoutParams(isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
    }

    @Override
    protected void logBeginConfirm() {
        EventTracker.INSTANCE.logEvent(TrackerType.FIREBASE, BusinessType.Hotel, "begin_confirm_hotel", getCheckoutParams(isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode()));
    }

    @Override
    protected Bundle getPaymentResultBundle(boolean isFromExpire) {
        Bundle bundle = new Bundle();
        bundle.putString("providerNameDeparture", orderDetail.getResult().getDetails().getDetail().getHotel().getName().getEn());
        bundle.putString("businessType", BusinessType.Hotel.name());
        bundle.putString("originCityName", orderDetail.getResult().getDetails().getDetail().getHotel().getName().getEn());
        bundle.putBoolean("isDirectFromInvoice",isFromExpire);
        bundle.putString("orderId", orderId);
        // Paid amount minus the part of the deduction used so far; with paid 1000, deduction base
        // 300 and remaining 100, the bundle gets "800".
        bundle.putString("totalPaidAmount", String.valueOf(orderDetail.getResult().getPaidAmount() - (isDeductionDisabled() ? 0 : (getDeductionBaseAmount() - getDeductionRemainingAmount()))));
        // True only when credit payment is available and the user also selected it.
        bundle.putBoolean("is_credit_payment", isCreditPayment() && creditPaymentSelected);
        bundle.putParcelable("shapeShifterModel",getShapeShifterModel());
        // Added last, so any intent extra whose key is already used here, such as orderId,
        // replaces the value set above.
        bundle.putAll(getIntent().getExtras());
        return bundle;
    }

    private Map<String, Object> getCheckoutParams(CheckoutType checkoutOption, String disCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("checkout_step", 3);
        // The coupon key is added only when a discount code is present; otherwise the event has no
        // coupon entry.
        if (!TextUtils.isEmpty(getDiscountCode()))
            map.put("coupon", disCode);
        map.put("checkout_option", checkoutOption.name());
        map.put("currency", "USD");
        map.put("value", getPaidAmount());
        return map;
    }

    private ShapeShifterRequiredDataModel getShapeShifterModel(){
        // Requires the search parameters in the intent; if the extra is absent, reading its rooms
        // fails.
        HotelSearchParam searchParam = getIntent().getParcelableExtra("hotel_search_params_key");
        // adults and children of all rooms
        int passengerCount =0;
        // Two rooms, one with 2 adults and 1 child and one with 1 adult, give 4, which is sent as
        // the string "4".
        for (Room r : searchParam.getRooms()) {
            passengerCount += r.getAdults().size() + r.getChildren().size();
        }
        return new ShapeShifterRequiredDataModel(null,
                searchParam.getDestination().getId(),
                 searchParam.getCheckIn(),
                searchParam.getCheckOut(),
                String.valueOf(passengerCount)
        );
    }
}
