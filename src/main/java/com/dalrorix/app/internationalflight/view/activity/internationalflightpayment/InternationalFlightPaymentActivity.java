/*
 * Runs the payment step for an international flight order and supplies the order's values to
 * BasePaymentActivity. loadOrderFromIntent binds the order handed over by the invoice screen.
 * fetchOrderDetail re-fetches the order by orderId and rebinds it only when the response succeeds.
 * The price, discount, contact and score getters read the current orderDetail. buildPaymentBundle
 * and the analytics methods turn that order and the chosen payment options into bundles and event
 * parameters.
 */
package com.dalrorix.app.internationalflight.view.activity.internationalflightpayment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.global.activity.basepayment.BasePaymentActivity;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.CheckoutType;
import com.dalrorix.app.global.repository.model.RedeemableScores;
import com.dalrorix.app.global.repository.model.ShapeShifterRequiredDataModel;
import com.dalrorix.app.internationalflight.repository.model.OrderDetailResponse;
import com.dalrorix.app.internationalflight.repository.model.SearchInternationalFlightRequest;

import api.OrderDetailService;

import util.BundleKeys;
import util.PriceFormatter;

import ir.jalvetix.R;

import java.util.HashMap;
import java.util.Map;

import analytics.AnalyticsTracker;

import screentracking.BusScreenTracker;

import analyticsmodel.AnalyticsProvider;
import analyticsmodel.PaymentMethodType;

import httpclient.HttpCall;
import httpclient.HttpResponse;

import network.ServiceFactory;
import network.Callback;

import logging.PageLogger;

public class InternationalFlightPaymentActivity extends BasePaymentActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * This is the order received from the invoice screen's intent, later replaced by a successful
     * refetch. Every getter below dereferences it.
     */
    public OrderDetailResponse orderDetail;

    @Override
    public final void onStart() {
        super.onStart();
        SearchInternationalFlightRequest searchRequest = getIntent().getParcelableExtra(BundleKeys.SEARCH_REQUEST);
        BusScreenTracker.trackScreen(BusScreenTracker.OrderInvoiceScreen.INTERNATIONAL_FLIGHT_ORDER_INVOICE);
    }

    @Override
    public final void logScreenView() {
        PageLogger.logPage("internationalFlightPayment");
    }

    @Override
    public final void loadOrderFromIntent() {
        // The key matches the one the invoice activity puts in navigateToPayment.
        orderDetail = (OrderDetailResponse) getIntent().getSerializableExtra("order_detail_object_key");
        bindInvoice();

        binding.contentView.setVisibility(View.VISIBLE);
        binding.footerView.setVisibility(View.VISIBLE);

        // The applied code is restored from the intent so that the discount field shows it again.
        if (isDiscountApplied) {
            binding.discountLayout.discountCodeInput.setText(getIntent().getStringExtra("discount_code_key"));
        }
    }

    @Override
    public final long getPaidAmount2() {
        return orderDetail.getResult().getPaidAmount();
    }

    @Override
    public final long getTotalPrice3() {
        return orderDetail.getResult().getTotalPrice();
    }

    @Override
    public final boolean isDiscountUsed() {
        return orderDetail.getResult().getDiscountUsed();
    }

    @Override
    public final String getNotificationEmail2() {
        return orderDetail.getResult().getNotificationEmail();
    }

    @Override
    public final String getNotificationCellphone() {
        return orderDetail.getResult().getNotificationCellphoneNumber();
    }

    @Override
    public final void fetchOrderDetail() {
        PriceFormatter.setVisible(binding.loadingLayout.loadingView, true);
        ServiceFactory.getInstance().create(OrderDetailService.class).getOrderDetail(orderId).enqueue(new Callback<OrderDetailResponse>() {
            @Override
            public final void onFailure(HttpCall<OrderDetailResponse> call, Throwable t, String errorMessage) {
                PriceFormatter.setVisible(binding.loadingLayout.loadingView, false);
                PriceFormatter.showMessage(binding.messageBar.messageLayout, binding.messageBar.messageIcon, binding.messageBar.messageText,
                        R.drawable.ic_info_circle_filled, errorMessage);
            }

            @Override
            public final void onSuccess(HttpCall<OrderDetailResponse> call, HttpResponse<OrderDetailResponse> response, String errorMessage) {
                PriceFormatter.setVisible(binding.loadingLayout.loadingView, false);

                if (response.body == null) {
                    PriceFormatter.showMessage(binding.messageBar.messageLayout, binding.messageBar.messageIcon, binding.messageBar.messageText,
                            R.drawable.ic_info_circle_filled, errorMessage);
                    return;
                }

                // Replaced only when a successful body arrives. On any failure the order handed over by the
                // invoice screen stays bound.
                final OrderDetailResponse body = response.body;
                if (!body.isSuccess()) {
                    final String errorMessage2 = body.getError() != null && body.getError().getMessage() != null ?
                            body.getError().getMessage() : getString(R.string.false_service);
                    PriceFormatter.showMessage(binding.messageBar.messageLayout, binding.messageBar.messageIcon, binding.messageBar.messageText,
                            R.drawable.ic_info_circle_filled, errorMessage2);
                    return;
                }

                orderDetail = body;
                bindInvoice();
                binding.contentView.setVisibility(View.VISIBLE);
                binding.footerView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public final void logBeginConfirm() {
        // Credit payment maps to CheckoutType.Credit, and anything else maps to Online.
        CheckoutType checkoutType = isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online;
        HashMap<String, Object> params = buildCheckoutParams(checkoutType, getDiscountCode());
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "begin_confirm_international_flight", params);
    }

    @Override
    public final void logConfirmEvents() {
        CheckoutType type = isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online;
        HashMap<String, Object> restParams = buildCheckoutParams(type, getDiscountCode());
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "checkout_progress", restParams);

        HashMap<String, Object> restParams2 = buildCheckoutParams(type, getDiscountCode());
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "confirm_international_flight", restParams2);
    }

    @Override
    public final void logPaymentEvent() {
        HashMap<String, Object> params = buildCheckoutParams(isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode());
        AnalyticsTracker.logEvent(AnalyticsProvider.FIREBASE, BusinessType.InternationalFlight, "payment_international_flight", params);
    }

    /**
     * The params hold checkout step 3, the option name, the currency and the current paid amount.
     * The coupon is included only when getDiscountCode() is non-empty.
     */
    public final HashMap<String, Object> buildCheckoutParams(CheckoutType type, final String couponCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("checkout_step", 3);
        if (!TextUtils.isEmpty(getDiscountCode())) {
            params.put("coupon", couponCode);
        }
        params.put("checkout_option", type.name());
        params.put("currency", "USD");
        params.put("value", getPaidAmount2());
        return params;
    }

    @Override
    public final Bundle buildPaymentBundle(final boolean isDirectFromInvoice) {
        Bundle bundle = new Bundle();
        // A missing airline becomes an empty string, not null.
        bundle.putString("providerNameDeparture",
                orderDetail.getResult().getItems()
                        .get(0).getAirline() != null ? orderDetail.getResult()
                        .getItems().get(0).getAirline() : "");

        bundle.putString("businessType", BusinessType.InternationalFlight.name());
        bundle.putString("departureDateTime", orderDetail.getResult()
                .getItems().get(0).getFlightDetails()
                .get(0).getDepartureDateTime());
        bundle.putString("originCityName", orderDetail.getResult()
                .getItems().get(0).getOriginName());
        bundle.putString("destinationCityName", orderDetail.getResult()
                .getItems().get(0).getDestinationName());
        bundle.putBoolean("isDirectFromInvoice", isDirectFromInvoice);
        bundle.putString("orderId", orderId);
        // amount not yet deducted from the paid amount when no discount is stored on the order
        long dis = isDiscountUsed() ? 0 : getTotalDiscount() - (isDiscountApplied ? discountAmount : 0);
        bundle.putString("totalPaidAmount", String.valueOf(getPaidAmount2() - dis));
        // This is true only when the payment is by credit and credit is also selected.
        bundle.putBoolean("is_credit_payment", isCreditPayment() && isCreditSelected);

        // These keys reach this screen through the invoice activity copying its own intent extras.
        String inventoryKey = getIntent().getStringExtra(BundleKeys.INVENTORY_KEY);
        String redisKey = getIntent().getStringExtra(BundleKeys.REDIS_KEY);
        String numberOfPassengers = orderDetail.getResult().getPassengers().size() + "";
        String departureDateTime = orderDetail.getResult().getItems().get(0).getDepartureDateTime();
        // returnDateTime stays null for a one-way order.
        String returnDateTime = null;
        if (orderDetail.getResult().getItems().size() > 1) {
            departureDateTime = orderDetail.getResult().getItems().get(0).getDepartureDateTime();
            returnDateTime = orderDetail.getResult().getItems().get(1).getDepartureDateTime();
        }
        ShapeShifterRequiredDataModel model =
                new ShapeShifterRequiredDataModel(inventoryKey, redisKey, departureDateTime, returnDateTime, numberOfPassengers);

        bundle.putParcelable("shapeShifterModel", model);
        // Here two-way means exactly two items. The return-date check above in this method uses
        // more than one item.
        bundle.putBoolean("isTwoWay", orderDetail.getResult().getItems().size() == 2);
        if (orderDetail.getResult().getItems().size() == 2) {
            bundle.putString("returnDateTime", orderDetail.getResult()
                    .getItems().get(1).getFlightDetails()
                    .get(0).getDepartureDateTime());
            bundle.putString("provideNameReturn", orderDetail.getResult()
                    .getItems().get(1).getAirline() != null ? orderDetail.getResult()
                    .getItems().get(1).getAirline() : "");
        }

        return bundle;
    }

    @Override
    public final RedeemableScores getRedeemableScores2() {
        return orderDetail.getResult().getRedeemableScores();
    }

    @Override
    public final void trackCheckoutConfirmed() {
        // Credit selected with full credit payment gives USER_CREDIT. Credit selected otherwise
        // gives HYBRID. No credit gives INTERNET_BANKING.
        final String paymentMethod = isCreditSelected ? (isCreditPayment() ? PaymentMethodType.USER_CREDIT :
                PaymentMethodType.HYBRID).getName() : PaymentMethodType.INTERNET_BANKING.getName();
        // The flight attributes come from the intent chain via the invoice screen's extras copy.
        // The payment attributes are merged into this same map before it is sent.
        Map<String, Object> contentAttr = (Map<String, Object>) getIntent().getSerializableExtra("flightMappedSelectedAttr");
        Map<String, Object> paymentClickAttr = new HashMap<>();
        paymentClickAttr.put("Payment Method", paymentMethod);
        final String discountCode;
        // The coupon code is reported only when a discount was applied and the input text is
        // non-null. Otherwise only "Coupon Used" false is sent.
        if (isDiscountApplied && binding.discountLayout.discountCodeInput.getText() != null) {
            discountCode = getDiscountCode();
            paymentClickAttr.put("Coupon Code", discountCode);
            paymentClickAttr.put("Coupon Used", true);
        } else {
            paymentClickAttr.put("Coupon Used", false);
        }
        contentAttr.putAll(paymentClickAttr);
        AnalyticsTracker.logEvent(AnalyticsProvider.WEB_ENGAGE, BusinessType.InternationalFlight,
                "Checkout Confirmed - International Flights", contentAttr);
    }
}
