/*
 * Shows and reports checkout for a domestic train order by filling in the hooks of
 * BaseCheckoutActivity with train-specific data. The order detail comes either from
 * fetchOrderDetail, which calls the invoice endpoint with orderId, or from loadOrderFromIntent,
 * which reads a serialized copy from the intent; both end in showSuccessLayout. Every getter here,
 * and the Firebase events through getPaidAmount, reads orderDetail.getResult(), so one of those
 * two loaders must have run first. Firebase events carry checkout-step parameters, while the
 * WebEngage event rebuilds the train selection from intent extras.
 */
package com.dalrorix.app.train.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.global.activity.BaseCheckoutActivity;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.CheckoutType;
import com.dalrorix.app.global.model.RedeemableScores;
import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.tracking.core.AnalyticsParams;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.tracking.core.TrackingProvider.AnalyticsProvider;
import com.dalrorix.app.helper.data.train.available.model.TrainInfo;
import com.dalrorix.app.helper.data.train.order.TicketResponse;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.OrderService;
import com.dalrorix.app.train.model.SearchTrainRequest;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class DomesticTrainPaymentActivity extends BaseCheckoutActivity {

    /**
     * Null until fetchOrderDetail gets a response body or loadOrderFromIntent reads the intent;
     * the getters below rely on it being set.
     */
    protected TicketResponse orderDetail;
    /**
     * These three are not set in any lifecycle method; logWebEngageCheckoutConfirmed reads them
     * from intent extras each time it runs.
     */
    private SearchTrainRequest searchRequest;
    private TrainInfo departureTrainInfo;
    private TrainInfo returnTrainInfo;

    @Override
    protected boolean isDiscountUsed() {
        return orderDetail.getResult().getDiscountUsed();
    }

    @Override
    protected RedeemableScores getRedeemableScores() {
        return orderDetail.getResult().getRedeemableScores();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the screen becomes visible again, so the invoice screen view is
        // logged on every return and not only on first creation.
        ScreenTracker.trackScreen(ScreenTracker.Screen.TRAIN_ORDER_INVOICE);
    }

    @Override
    protected void trackCheckoutStep() {
        Analytics.track(AnalyticsEvent.PAYMENT);
    }

    @Override
    protected void logConfirmEvents() {
        // Firebase
        {
            // The checkout option is Credit when credit payment is selected and Online otherwise;
            // each event builds its own parameter map through buildCheckoutParams.
            AnalyticsTracker.INSTANCE.logEvent(
                AnalyticsProvider.FIREBASE,
                BusinessType.DomesticTrain,
                "checkout_progress",
                buildCheckoutParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode())
            );

            AnalyticsTracker.INSTANCE.logEvent(
                AnalyticsProvider.FIREBASE,
                BusinessType.DomesticTrain,
                "confirm_domestic_train",
                buildCheckoutParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode())
            );
        }
    }

    @Override
    protected void logWebEngageCheckoutConfirmed() {
        // WebEngage
        {
            searchRequest = getIntent().getParcelableExtra(AppConstants.EXTRA_SEARCH_TRAIN_REQUEST);
            departureTrainInfo = getIntent().getParcelableExtra("departureTrainInfo");
            returnTrainInfo = getIntent().getParcelableExtra("returnTrainInfo");
            // The return flag comes from the search request, so returnTrainInfo is used only as
            // the search request says.
            Map<String, Object> params = AnalyticsParams.selectedTrainParams(null, departureTrainInfo, returnTrainInfo, searchRequest.isReturn(), searchRequest);
            // Base-class checkout attributes are added after the train parameters, so they replace
            // any train parameter with the same key.
            params.putAll(getCheckoutAttributes());

            // orderId is a String, and parseLong throws on null or non-numeric text; the exception
            // is caught, so the event is still sent, only without "Order Id".
            try {
                params.put("Order Id", Long.parseLong(orderId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("Is Exclusive Compartment", searchRequest.isExclusiveCompartment());

            AnalyticsTracker.INSTANCE.logEvent(AnalyticsProvider.WEB_ENGAGE,
                BusinessType.DomesticTrain,
                "Checkout Confirmed - Domestic Train",
                params
            );
        }
    }

    @Override
    protected void logBeginConfirmEvent() {
        // Firebase
        {
            AnalyticsTracker.INSTANCE.logEvent(
                AnalyticsProvider.FIREBASE,
                BusinessType.DomesticTrain,
                "begin_confirm_domestic_train",
                buildCheckoutParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode())
            );
        }
    }

    @Override
    protected void logPaymentEvent() {
        // Firebase
        {
            AnalyticsTracker.INSTANCE.logEvent(
                AnalyticsProvider.FIREBASE,
                BusinessType.DomesticTrain,
                "payment_domestic_train",
                buildCheckoutParams(isCreditPaymentSelected() ? CheckoutType.Credit : CheckoutType.Online, getDiscountCode())
            );
        }
    }

    @Override
    protected void fetchOrderDetail() {
        // The loading indicator is cleared in both callbacks: directly in onResponse and through
        // showConnectionError in onFailure.
        ViewUtils.setLoading(binding.progressLayout.progress, true);
        RetrofitClient.getInstance().create(OrderService.class).getInvoice(orderId).enqueue(new ApiCallback<TicketResponse>() {
            @Override
            public void onResponse(Call<TicketResponse> call, Response<TicketResponse> response, String message) {
                ViewUtils.setLoading(binding.progressLayout.progress, false);
                // A missing body is reported with the callback's message. A body whose isSuccess
                // is false shows the server's error text, or the generic false_service string when
                // that text is null.
                if (response.body() == null) {
                    showServerError(message);
                } else {
                    orderDetail = response.body();
                    if (orderDetail.isSuccess()) {
                        showSuccessLayout();
                    } else {
                        showErrorMessage(orderDetail.getError().getMessage() != null ? orderDetail.getError().getMessage() : getString(R.string.false_service));
                    }
                }
            }

            @Override
            public void onFailure(Call<TicketResponse> call, Throwable t, String message) {
                showConnectionError(message);
            }
        });
    }

    private void showConnectionError(String message) {
        ViewUtils.setLoading(binding.progressLayout.progress, false);
        ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, message);
    }

    /**
     * Does not reset loading, because onResponse has already cleared it before this is called.
     */
    private void showErrorMessage(String error) {
        ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, error);
    }

    private void showServerError(String message) {
        ViewUtils.showInfoMessage(binding.infoLayout.container, binding.infoLayout.icon, binding.infoLayout.message, R.drawable.ic_info_24dp, message);
    }

    private void showSuccessLayout() {
        // The order is shown before the content and action containers are made visible.
        showOrderDetail();
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.actionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bundle getResultBundle(boolean isDirectFromInvoice) {
        Bundle bundle = new Bundle();
        // Journey 0 is taken as the departure leg, and the provider name comes from its first
        // departure ticket.
        bundle.putString("providerNameDeparture", orderDetail.getResult().getJourneys().get(0).getTrainDetails().getDepartureTickets().get(0).getProviderName());
        bundle.putString("businessType", BusinessType.DomesticTrain.name());
        bundle.putString("departureDateTime", orderDetail.getResult().getJourneys().get(0).getDepartureDateTime());
        bundle.putString("originCityName", orderDetail.getResult().getJourneys().get(0).getOriginName());
        bundle.putString("destinationCityName", orderDetail.getResult().getJourneys().get(0).getDestinationName());
        // Exactly two journeys marks a round trip. The same check below adds the return date and
        // provider, taken from journey 1's first return ticket.
        bundle.putBoolean("isTwoWay", orderDetail.getResult().getJourneys().size() == 2);
        bundle.putString("orderId", orderId);
        // When no discount is used, the gap between the pre- and post-discount amounts is
        // subtracted; for example, paid 500000, before 500000, after 450000 gives "450000". When a
        // discount is used, the paid amount is sent unchanged.
        bundle.putString("totalPaidAmount", String.valueOf(orderDetail.getResult().getPaidAmount() - (isDiscountUsed() ? 0 : (getAmountBeforeDiscount() - getAmountAfterDiscount()))));
        // Reported as credit only when credit was chosen and the base class found sufficient
        // credit.
        bundle.putBoolean("is_credit_payment", isCreditPaymentSelected() && hasSufficientCredit);
        bundle.putBoolean("isDirectFromInvoice", isDirectFromInvoice);

        if (orderDetail.getResult().getJourneys().size() == 2) {
            bundle.putString("returnDateTime", orderDetail.getResult().getJourneys().get(1).getDepartureDateTime());
            bundle.putString("provideNameReturn", orderDetail.getResult().getJourneys().get(1).getTrainDetails().getReturnTickets().get(0).getProviderName());
        }
        // Intent extras are added last, so any extra with one of the keys above overwrites the
        // value computed here.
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
    protected void loadOrderFromIntent() {
        // Reads the whole order from the intent instead of calling the network, then shows it
        // immediately.
        orderDetail = (TicketResponse) getIntent().getSerializableExtra("order_detail_object_key");
        showSuccessLayout();
        // Restores the discount code into the input when the base class marks a discount as
        // already applied.
        if (isDiscountApplied) {
            String discountCode = getIntent().getStringExtra("discount_code_key");
            binding.discountLayout.codeInput.setText(discountCode);
        }
    }

    /**
     * The coupon is added only when getDiscountCode() is non-empty. The value is the paid amount
     * read from orderDetail.
     */
    private Map<String, Object> buildCheckoutParams(CheckoutType type, String couponCode) {
        Map<String, Object> params = new HashMap<>();
        // This screen reports step 3, while SelectFoodActivity's begin_checkout reports step 1.
        params.put("checkout_step", 3);

        if (!TextUtils.isEmpty(getDiscountCode())) {
            params.put("coupon", couponCode);
        }

        params.put("checkout_option", type.name());

        // The currency label is fixed, and "value" is the paid amount from orderDetail with no
        // conversion.
        params.put("currency", "USD");

        params.put("value", getPaidAmount());

        return params;
    }

    @Override
    protected String getNotificationCellphoneNumber() {
        return orderDetail.getResult().getNotificationCellphoneNumber();
    }

    @Override
    protected String getNotificationEmail() {
        return orderDetail.getResult().getNotificationEmail();
    }

    /**
     * These two are not overrides; like the getters above, they need orderDetail to be loaded.
     */
    protected String getOrderCode() {
        return orderDetail.getResult().getOrderCode();
    }

    protected String getOrderTitle() {
        return orderDetail.getResult().getOrderTitle();
    }
}
