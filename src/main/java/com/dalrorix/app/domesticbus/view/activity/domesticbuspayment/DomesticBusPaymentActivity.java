/*
 * Shows the payment page for a domestic bus order. bindOrderDetail takes the order object passed
 * in the launching intent and reveals the content. loadOrderDetail can instead fetch the order by
 * orderId, with the same success, empty and error branches as the invoice screen. orderDetail and
 * selectedBus, which readIntentExtras reads from the intent, together feed the payment result
 * bundle, the shape-shifter model and the analytics events. Each tracking event builds its
 * parameters through buildCheckoutParams, which chooses Credit or Online from isCreditPayment.
 */
package com.dalrorix.app.domesticbus.view.activity.domesticbuspayment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.checkout.CheckoutTracker;
import com.dalrorix.app.checkout.ScreenName;
import com.dalrorix.app.databinding.ErrorLayoutBinding;
import com.dalrorix.app.domesticbus.repository.model.OrderDetailModel;
import com.dalrorix.app.global.activity.payment.BasePaymentActivity;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.CheckoutType;
import com.dalrorix.app.global.repository.model.RedeemableScores;
import com.dalrorix.app.global.repository.model.ShapeShifterRequiredDataModel;
import com.dalrorix.app.helper.network.ApiCallback;
import com.dalrorix.app.helper.network.ApiClient;
import com.dalrorix.app.helper.network.service.OrderDetailService;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.tracker.EventTracker;
import com.dalrorix.app.tracker.analytics.ScreenTracker;
import com.dalrorix.app.tracker.analytics.model.AnalyticsProvider;
import com.dalrorix.app.tracker.analytics.model.TripType;
import com.dalrorix.app.utils.AppUtils;
import com.dalrorix.app.utils.date.DateUtils;

import ir.jalvetix.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class DomesticBusPaymentActivity extends BasePaymentActivity {

    protected OrderDetailModel orderDetail;

    private BusAvailableResult selectedBus;

    private ShapeShifterRequiredDataModel buildShapeShifterModel() {
        // Origin and destination codes and the date come from the selected bus, and the seat count
        // is turned into a string from the order's seat list. For example, three seats give "3".
        return new ShapeShifterRequiredDataModel(selectedBus.getOriginCityCode(),selectedBus.getDestinationCityCode(), selectedBus.getDepartureDate(),null,""+ orderDetail.getResult().getSeatsList().size());
    }

    private Map<String, Object> buildCheckoutParams(CheckoutType checkoutType, String hint) {

        Map<String, Object> params = new HashMap<>();
        // The checkout step is always 3 on this page.
        params.put("checkout_step", 3);
        // The coupon entry is added only when a coupon code is present. Every caller passes
        // getCouponCode() as the hint, so the stored value is that code.
        if (!TextUtils.isEmpty(getCouponCode())) params.put("coupon", hint);
        params.put("checkout_option", checkoutType.name());
        params.put("currency", "USD");
        params.put("value", getPaidAmount());

        return params;

    }

    /**
     * The loading view is hidden here because onResponse, which normally hides it, does not run on
     * a network failure.
     */
    private void onOrderDetailFailure(String message) {
        AppUtils.showLoading(binding.loadingView.loadingContainer, false);
        ErrorLayoutBinding errorView = binding.errorView;
        AppUtils.showErrorView(errorView.errorLayout, errorView.errorIcon, errorView.errorText, R.drawable.ic_info_circle_filled, message);
    }

    /**
     * Only the error view is shown, since onResponse has already hidden the loading view.
     */
    private void onOrderDetailError(String message) {
        ErrorLayoutBinding errorView = binding.errorView;
        AppUtils.showErrorView(errorView.errorLayout, errorView.errorIcon, errorView.errorText, R.drawable.ic_info_circle_filled, message);
    }

    private void onEmptyOrderDetail(String message) {
        ErrorLayoutBinding errorView = binding.errorView;
        AppUtils.showErrorView(errorView.errorLayout, errorView.errorIcon, errorView.errorText, R.drawable.ic_info_circle_filled, message);
    }

    private void onOrderDetailLoaded() {
        showContent();
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bundle getPaymentResultBundle(boolean isDirectFromInvoice) {
        // Builds the extras for the payment result screen from the order, the selected bus and the
        // payment state.
        Bundle bundle = new Bundle();
        bundle.putString("providerNameDeparture", orderDetail.getResult().getCompanyName());
        bundle.putString("businessType", BusinessType.DomesticBus.name());
        bundle.putString("departureDateTime", selectedBus.getDepartureDateTime());
        bundle.putString("originCityName", orderDetail.getResult().getOrginCityName());
        bundle.putString("destinationCityName", orderDetail.getResult().getDestinationCityName());
        bundle.putBoolean("isDirectFromInvoice", isDirectFromInvoice);
        bundle.putString("orderId", orderId);
        // Subtracts the discount (original minus final amount) unless the order already used a
        // discount. For a paid amount of 100000, an original of 100000 and a final of 90000, it
        // gives "90000" when no discount was used and "100000" when one was.
        bundle.putString("totalPaidAmount", String.valueOf(orderDetail.getResult().getPaidAmount() - (isDiscountUsed() ? 0 : (getOriginalAmount() - getFinalAmount()))));
        // Marked as a credit payment only when credit was chosen and the balance is enough.
        bundle.putBoolean("is_credit_payment", (isCreditPayment() && hasEnoughCredit));
        bundle.putBoolean("isTwoWay", false);
        bundle.putString("provideNameReturn", "");
        bundle.putParcelable("shapeShifterModel", buildShapeShifterModel());
        // Added last, so any launching-intent extra with the same key overwrites the values set
        // above.
        bundle.putAll(getIntent().getExtras());
        return bundle;
    }

    @Override
    protected void trackBeginConfirm() {
        EventTracker.INSTANCE.trackEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "begin_confirm_domestic_bus", buildCheckoutParams(isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online, getCouponCode()));
    }

    @Override
    protected void trackConfirm() {
        // Each event gets its own freshly built parameter map.
        EventTracker.INSTANCE.trackEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "checkout_progress", buildCheckoutParams(isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online, getCouponCode()));
        EventTracker.INSTANCE.trackEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "confirm_domestic_bus", buildCheckoutParams(isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online, getCouponCode()));
    }

    @Override
    protected String getContactEmail() {
        // Reads the email from the stored profile in the local database when this is called.
        return AppDatabase.getInstance().profileDao().getProfile().getEmail();
    }

    @Override
    protected String getContactPhoneNumber() {
        // This key is the one the invoice screen forwards from its own intent.
        return getIntent().getStringExtra("bus_phone_number_key");
    }

    @Override
    protected long getPaidAmount() {
        return orderDetail.getResult().getPaidAmount();
    }

    @Override
    protected void trackPayment() {
        EventTracker.INSTANCE.trackEvent(AnalyticsProvider.FIREBASE, BusinessType.DomesticBus, "payment_domestic_bus", buildCheckoutParams(isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online, getCouponCode()));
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
    protected void trackCheckoutConfirmed() {
        // A new map is built from the base properties, so the entries added below stay out of the
        // map the base returns.
        HashMap properties = new HashMap(getBaseTrackingProperties());
        properties.put("Seat Count", orderDetail.getResult().getSeatsList().size());
        properties.put("Arrival City", orderDetail.getResult().getDestinationCityName());
        properties.put("Departure Date", DateUtils.toTrackingDate(orderDetail.getResult().getDepartureDate()));
        properties.put("Bus Type", orderDetail.getResult().getBusType());
        try {
            // A non-numeric orderId throws here. The exception is caught and logged, and the event
            // is then sent without "Order Id".
            properties.put("Order Id", Long.parseLong(orderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        properties.put("Price", getTotalPrice());
        properties.put("Departure City", orderDetail.getResult().getOrginCityName());
        // Always sent as a one-way trip.
        properties.put("Type", TripType.ONE_WAY.getName());
        properties.put("Company Name", selectedBus.getCompanyName());
        properties.put("Company Token", selectedBus.getCompanyToken());
        properties.put("Company Code", selectedBus.getCompanyCode());

        // Sent to WebEngage rather than Firebase, unlike the other events here.
        EventTracker.INSTANCE.trackEvent(AnalyticsProvider.WEB_ENGAGE, BusinessType.DomesticBus, "Checkout Confirmed - Bus", properties);
    }

    @Override
    protected void loadOrderDetail() {
        AppUtils.showLoading(binding.loadingView.loadingContainer, true);
        ApiClient.getInstance().create(OrderDetailService.class).getOrderDetail(orderId).enqueue(new ApiCallback<OrderDetailModel>() {
            @Override
            public void onFailure(Call<OrderDetailModel> call, Throwable throwable, String message) {
                onOrderDetailFailure(message);
            }

            @Override
            public void onResponse(Call<OrderDetailModel> call, Response<OrderDetailModel> response, String message) {
                AppUtils.showLoading(binding.loadingView.loadingContainer, false);
                if (response.body() == null) {
                    onEmptyOrderDetail(message);
                } else {
                    orderDetail = response.body();
                    if (orderDetail.isSuccess()) {
                        onOrderDetailLoaded();
                    } else {
                        onOrderDetailError(orderDetail.getError().getMessage() != null ? orderDetail.getError().getMessage() : getString(R.string.false_service));
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        ScreenTracker.track(ScreenTracker.OrderInvoiceScreen.BUS_ORDER_INVOICE);
    }

    @Override
    protected boolean isDiscountUsed() {
        // Taken from the order result, and used by getPaymentResultBundle to decide whether the
        // discount is subtracted again.
        return orderDetail.getResult().getDiscountUsed();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        selectedBus = getIntent().getParcelableExtra("bus_departure_select_product_key");
    }

    @Override
    protected void bindOrderDetail() {
        // The order object is the one the invoice screen put under this key. This does not go over
        // the network.
        orderDetail = (OrderDetailModel) getIntent().getSerializableExtra("order_detail_object_key");
        onOrderDetailLoaded();
        // The discount code field is prefilled only when the invoice screen reported that a
        // discount was applied.
        if (isDiscountApplied)
            binding.discountLayout.discountCodeInput.setText(getIntent().getStringExtra("discount_code_key"));
    }

    @Override
    protected void trackPaymentPage() {
        CheckoutTracker.trackScreen(ScreenName.CheckoutPaymentPage);
    }

}
