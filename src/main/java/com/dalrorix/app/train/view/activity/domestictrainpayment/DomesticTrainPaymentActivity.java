/*
 * Supplies the domestic-train parts of a payment screen by overriding hooks of
 * BasePaymentActivity: amounts, contact details, discount state, payment arguments and analytics
 * events. The order detail is set in one of two ways. loadOrderFromIntent reads it from the
 * launching intent, and loadOrderDetail fetches it by orderId. Either way, the invoice and payment
 * layouts are shown once it is set. Nearly every override dereferences orderDetail.getResult()
 * without a check, so those overrides can only run after one of the two loads has stored an order.
 * Confirmation tracking also depends on search and train extras being present in the launching
 * intent.
 */
package com.dalrorix.app.train.view.activity.domestictrainpayment;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalrorix.app.analytics.CheckoutTracker;
import com.dalrorix.app.analytics.ScreenName;
import com.dalrorix.app.databinding.ActivityInvoiceErrorBinding;
import com.dalrorix.app.global.payment.base.BasePaymentActivity;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.CheckoutType;
import com.dalrorix.app.global.repository.model.RedeemableScores;
import com.dalrorix.app.global.repository.model.ShapeShifterRequiredDataModel;
import com.dalrorix.app.helper.model.train.order.TrainOrderDetail;
import com.dalrorix.app.helper.model.train.search.result.TrainInfo;
import com.dalrorix.app.helper.network.ApiCallback;
import com.dalrorix.app.helper.network.ApiClient;
import com.dalrorix.app.helper.network.service.OrderDetailService;
import com.dalrorix.app.tracker.Tracker;
import com.dalrorix.app.tracker.event.ScreenTracker;
import com.dalrorix.app.tracker.event.TrackingParams;
import com.dalrorix.app.tracker.event.provider.TrackerProvider;
import com.dalrorix.app.train.repository.model.SearchTrainRequest;
import com.dalrorix.app.utils.IntentKeys;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class DomesticTrainPaymentActivity extends BasePaymentActivity {
    /**
     * Filled only inside trackOrderConfirmed from the intent extras; nothing else in this class
     * reads it.
     */
    private TrainInfo departureTrainInfo;
    protected TrainOrderDetail orderDetail;
    private TrainInfo returnTrainInfo;
    private SearchTrainRequest searchRequest;

    /**
     * Takes the city names from intent extras and everything else from the order. Adult is the
     * passenger count as a string. Departure is the first item's departure time, and the return
     * date stays null unless there is a second item. Example: 3 passengers and two items give
     * adult "3" and a return date taken from item 1.
     */
    private ShapeShifterRequiredDataModel createShapeShifterModel() {
        String originCityName = getIntent().getStringExtra(IntentKeys.ORIGIN_CITY_NAME);
        String destinationCityName = getIntent().getStringExtra(IntentKeys.DESTINATION_CITY_NAME);
        String adult = String.valueOf(this.orderDetail.getResult().getPassengers().size());
        String departureDate = this.orderDetail.getResult().getItems().get(0).getDepartureDateTime();
        String returnDate = null;
        if (this.orderDetail.getResult().getItems().size() > 1) {
            departureDate = this.orderDetail.getResult().getItems().get(0).getDepartureDateTime();
            returnDate = this.orderDetail.getResult().getItems().get(1).getDepartureDateTime();
        }
        return new ShapeShifterRequiredDataModel(originCityName, destinationCityName, departureDate, returnDate, adult);
    }

    /**
     * Builds the Firebase checkout payload: checkout step 3, the checkout type's enum name, a
     * fixed "USD" currency and getPaidAmount() as the value. The coupon key is added only when
     * getCouponCode() is non-empty, and every caller passes getCouponCode() as couponCode.
     */
    private Map<String, Object> createCheckoutParams(CheckoutType checkoutType, String couponCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("checkout_step", 3);
        if (!TextUtils.isEmpty(getCouponCode())) {
            params.put("coupon", couponCode);
        }
        params.put("checkout_option", checkoutType.name());
        params.put("currency", "USD");
        params.put("value", getPaidAmount());
        return params;
    }

    /**
     * Used for transport failures. It hides the progress view itself, because no response callback
     * runs on this path to hide it.
     */
    private void showRequestError(String errorMessage) {
        ViewUtils.setVisible(this.binding.loadingLayout.progressView, false);
        ActivityInvoiceErrorBinding activityInvoiceErrorBinding = this.binding.errorLayout;
        ViewUtils.showErrorView(activityInvoiceErrorBinding.errorRoot, activityInvoiceErrorBinding.errorIcon, activityInvoiceErrorBinding.errorText, R.drawable.ic_info_circle_filled, errorMessage);
    }

    /**
     * No progress handling here: the response callback has already hidden the progress view before
     * calling this or showNetworkError.
     */
    private void showApiError(String errorMessage) {
        ActivityInvoiceErrorBinding activityInvoiceErrorBinding = this.binding.errorLayout;
        ViewUtils.showErrorView(activityInvoiceErrorBinding.errorRoot, activityInvoiceErrorBinding.errorIcon, activityInvoiceErrorBinding.errorText, R.drawable.ic_info_circle_filled, errorMessage);
    }

    private void showNetworkError(String errorMessage) {
        ActivityInvoiceErrorBinding activityInvoiceErrorBinding = this.binding.errorLayout;
        ViewUtils.showErrorView(activityInvoiceErrorBinding.errorRoot, activityInvoiceErrorBinding.errorIcon, activityInvoiceErrorBinding.errorText, R.drawable.ic_info_circle_filled, errorMessage);
    }

    private void showPaymentDetails() {
        setupInvoiceViews();
        // 0 is View.VISIBLE.
        this.binding.invoiceLayout.setVisibility(0);
        this.binding.paymentLayout.setVisibility(0);
    }

    @Override
    protected Bundle buildPaymentArguments(boolean isDirectFromInvoice) {
        // Requires at least one order item, and a departure provider on the first item, or the
        // get(0) calls throw.
        Bundle arguments = new Bundle();
        arguments.putString("providerNameDeparture", this.orderDetail.getResult().getItems().get(0).getProviders().getDepartureProviders().get(0).getName());
        arguments.putString("businessType", this.businessType.name());
        arguments.putString("departureDateTime", this.orderDetail.getResult().getItems().get(0).getDepartureDateTime());
        arguments.putString("originCityName", this.orderDetail.getResult().getItems().get(0).getOriginCityName());
        arguments.putString("destinationCityName", this.orderDetail.getResult().getItems().get(0).getDestinationCityName());
        // Round trip is inferred from exactly two items. The return keys further down are added
        // only in that same case.
        arguments.putBoolean("isTwoWay", this.orderDetail.getResult().getItems().size() == 2);
        arguments.putString("orderId", this.orderId);
        // Paid amount minus the discount difference, unless a discount is already used. Example:
        // paid 1000, discount not used, before 1200 and after 1000 gives 1000 - 200 = 800; with a
        // discount already used it stays 1000.
        arguments.putString("totalPaidAmount", String.valueOf(this.orderDetail.getResult().getPaidAmount() - (isDiscountUsed() ? 0L : getAmountBeforeDiscount() - getAmountAfterDiscount())));
        // True only when credit payment applies and the user has also selected credit.
        arguments.putBoolean("is_credit_payment", isCreditPayment() && this.creditSelected);
        arguments.putParcelable("shapeShifterModel", createShapeShifterModel());
        arguments.putBoolean("isDirectFromInvoice", isDirectFromInvoice);
        if (this.orderDetail.getResult().getItems().size() == 2) {
            arguments.putString("returnDateTime", this.orderDetail.getResult().getItems().get(1).getDepartureDateTime());
            arguments.putString("provideNameReturn", this.orderDetail.getResult().getItems().get(1).getProviders().getReturnProviders().get(0).getName());
        }
        // Added last, so any launching-intent extra with the same key replaces the value computed
        // above.
        arguments.putAll(getIntent().getExtras());
        return arguments;
    }

    @Override
    protected void trackBeginConfirm() {
        // The checkout type is Credit when isCreditPayment() is true, otherwise Online. The other
        // tracking overrides use the same rule.
        Tracker.INSTANCE.trackEvent(TrackerProvider.FIREBASE, BusinessType.DomesticTrain, "begin_confirm_domestic_train", createCheckoutParams(isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online, getCouponCode()));
    }

    @Override
    protected void trackCheckoutProgress() {
        // Sends two Firebase events for this step, each with its own freshly built but identical
        // parameter map.
        Tracker.INSTANCE.trackEvent(TrackerProvider.FIREBASE, BusinessType.DomesticTrain, "checkout_progress", createCheckoutParams(isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online, getCouponCode()));
        Tracker.INSTANCE.trackEvent(TrackerProvider.FIREBASE, BusinessType.DomesticTrain, "confirm_domestic_train", createCheckoutParams(isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online, getCouponCode()));
    }

    @Override
    protected String getNotificationEmail() {
        // These getters read straight from the loaded order result. Called before an order is
        // stored, they throw on the null orderDetail.
        return this.orderDetail.getResult().getNotificationEmail();
    }

    @Override
    protected String getNotificationPhone() {
        return this.orderDetail.getResult().getNotificationCellphoneNumber();
    }

    @Override
    protected long getPaidAmount() {
        return this.orderDetail.getResult().getPaidAmount();
    }

    @Override
    protected void trackPaymentStarted() {
        Tracker.INSTANCE.trackEvent(TrackerProvider.FIREBASE, BusinessType.DomesticTrain, "payment_domestic_train", createCheckoutParams(isCreditPayment() ? CheckoutType.Credit : CheckoutType.Online, getCouponCode()));
    }

    @Override
    protected RedeemableScores getRedeemableScores() {
        return this.orderDetail.getResult().getRedeemableScores();
    }

    @Override
    protected long getTotalPrice() {
        return this.orderDetail.getResult().getTotalPrice();
    }

    @Override
    protected void trackOrderConfirmed() {
        // Search request and train infos are read from the intent at confirmation time. A missing
        // search request makes the isReturn() call below throw.
        this.searchRequest = (SearchTrainRequest) getIntent().getParcelableExtra(IntentKeys.SEARCH_REQUEST);
        this.departureTrainInfo = (TrainInfo) getIntent().getParcelableExtra("departureTrainInfo");
        this.returnTrainInfo = (TrainInfo) getIntent().getParcelableExtra("returnTrainInfo");
        Map<String, Object> attributes = TrackingParams.buildTrainAttributes(this.departureTrainInfo, this.returnTrainInfo, this.searchRequest.isReturn(), this.searchRequest);
        // Base-class attributes are merged over the train attributes, so they win on shared keys.
        attributes.putAll(getTrackingAttributes());
        try {
            // A non-numeric orderId leaves "Order Id" out. The stack trace is printed and the
            // event is still sent.
            attributes.put("Order Id", Long.parseLong(this.orderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        attributes.put("Is Exclusive Compartment", this.searchRequest.isExclusiveCompartment());
        Tracker.INSTANCE.trackEvent(TrackerProvider.WEB_ENGAGE, BusinessType.DomesticTrain, "Checkout Confirmed - Domestic Train", attributes);
    }

    @Override
    protected void loadOrderDetail() {
        // The progress view shown here is hidden in both callbacks: by showRequestError on
        // failure, or at the top of the response handler.
        ViewUtils.setVisible(this.binding.loadingLayout.progressView, true);
        ApiClient.getInstance().create(OrderDetailService.class).getOrderDetail(this.orderId).enqueue(new ApiCallback<TrainOrderDetail>() {
            @Override
            public void onRequestFailure(Call<TrainOrderDetail> call, Throwable t, String errorMessage) {
                DomesticTrainPaymentActivity.this.showRequestError(errorMessage);
            }

            @Override
            public void onRequestResponse(Call<TrainOrderDetail> call, Response<TrainOrderDetail> response, String errorMessage) {
                ViewUtils.setVisible(DomesticTrainPaymentActivity.this.binding.loadingLayout.progressView, false);
                // A null body counts as a network error and leaves orderDetail unchanged.
                if (response.body() == null) {
                    DomesticTrainPaymentActivity.this.showNetworkError(errorMessage);
                    return;
                }
                DomesticTrainPaymentActivity.this.orderDetail = response.body();
                if (DomesticTrainPaymentActivity.this.orderDetail.isSuccess()) {
                    DomesticTrainPaymentActivity.this.showPaymentDetails();
                } else {
                    DomesticTrainPaymentActivity domesticTrainPaymentActivity = DomesticTrainPaymentActivity.this;
                    // This assumes getError() is non-null whenever the result is unsuccessful. It
                    // falls back to the generic false_service text when the error has no message.
                    domesticTrainPaymentActivity.showApiError(domesticTrainPaymentActivity.orderDetail.getError().getMessage() != null ? DomesticTrainPaymentActivity.this.orderDetail.getError().getMessage() : DomesticTrainPaymentActivity.this.getString(R.string.false_service));
                }
            }
        });
    }

    @Override
    protected void onStart() {
        // onStart runs on every return to the foreground, so the screen event can be logged
        // several times per visit.
        super.onStart();
        ScreenTracker.trackScreen(ScreenTracker.OrderInvoiceScreen.TRAIN_ORDER_INVOICE);
    }

    @Override
    protected boolean isDiscountUsed() {
        return this.orderDetail.getResult().getDiscountUsed();
    }

    @Override
    protected void loadOrderFromIntent() {
        // Uses the serialized order passed in by the previous screen and shows the details at
        // once, with no network call.
        this.orderDetail = (TrainOrderDetail) getIntent().getSerializableExtra("order_detail_object_key");
        showPaymentDetails();
        // Pre-fills the discount input only when the base class reports that a discount code was
        // supplied.
        if (this.hasDiscountCode) {
            this.binding.discountLayout.discountCodeInput.setText(getIntent().getStringExtra("discount_code_key"));
        }
    }

    @Override
    protected void trackScreenView() {
        CheckoutTracker.logCheckoutScreen(ScreenName.TRAIN_PAYMENT);
    }
}
