package co.belrario.play.global.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ir.jalvetix.global.activity.BaseCheckoutActivity;
import ir.jalvetix.utils.SearchSession;

/**
 * The payment step of an order that its invoice screen hands on ("orderId", the order itself as
 * "order_detail_object_key", "is_discount_applied_key", "discount_code_key"): the older checkout
 * screen, which pays online through the bank page or from the wallet and opens the after-bank
 * screen, with the hooks the payment screens override under their names.
 */
public abstract class BasePaymentActivity extends BaseCheckoutActivity {

    /** The checkout screen's views under the names the payment screens use. */
    protected final PaymentViews binding = new PaymentViews();

    protected boolean discountApplied, isDiscountApplied;
    /** Whether the payment asked for was from the wallet. */
    protected boolean creditPaymentRequested, useCredit;

    public static class PaymentViews {
        public final LoadingViews loadingLayout = new LoadingViews();
        public final ErrorViews errorLayout = new ErrorViews();
        public final DiscountViews discountLayout = new DiscountViews();
        public View contentView, paymentContainer, footerView, payButtonLayout;
    }

    public static class LoadingViews {
        public View loadingView, progressView;
    }

    public static class ErrorViews {
        public View errorView, container;
        public ImageView errorTitle, icon;
        public TextView errorButton, message;
    }

    public static class DiscountViews {
        public EditText discountCodeText, discountCodeInput;
    }

    /** The order from the intent when the invoice passed it, else from the server by its id. */
    @Override
    protected void loadOrderDetail() {
        binding.loadingLayout.loadingView = binding.loadingLayout.progressView = loadingView;
        binding.errorLayout.errorView = binding.errorLayout.container = errorLayout;
        binding.errorLayout.errorTitle = binding.errorLayout.icon = errorIcon;
        binding.errorLayout.errorButton = binding.errorLayout.message = errorMessage;
        binding.contentView = binding.paymentContainer = contentLayout;
        binding.footerView = binding.payButtonLayout = actionsContainer;
        binding.discountLayout.discountCodeText = binding.discountLayout.discountCodeInput = discountInput;
        discountApplied = isDiscountApplied = getIntent().getBooleanExtra("is_discount_applied_key", false);
        if (getIntent().hasExtra("order_detail_object_key")) {
            initOrderInfo();
        } else {
            getOrderDetails();
        }
    }

    protected void initOrderInfo() {
        readIntentExtras();
    }

    protected void readIntentExtras() {
    }

    protected void getOrderDetails() {
        requestOrderStatus();
    }

    protected void requestOrderStatus() {
    }

    /** Hides the error and shows the loaded order's amounts and the wallet's credit. */
    protected void hideErrorLayout() {
        bindInvoice();
    }

    protected void showPaymentInfo() {
        bindInvoice();
    }

    /** The discount the invoice applied: its code stays, and can't be changed here. */
    protected void applyDiscount(long discount) {
        discountInput.setEnabled(false);
    }

    protected boolean isCreditCheckout() {
        return SearchSession.isCreditPayment();
    }

    protected boolean isCreditAvailable() {
        return isCreditCheckout();
    }

    @Override
    protected void logBeginConfirm() {
        creditPaymentRequested = useCredit = isCreditCheckout();
        beginCheckoutEvent();
    }

    protected void beginCheckoutEvent() {
    }

    @Override
    protected void logConfirm() {
        trackCheckout();
    }

    protected void trackCheckout() {
        trackCheckoutStart();
    }

    protected void trackCheckoutStart() {
    }

    @Override
    protected void trackPage() {
        sendAnalytics();
    }

    protected void sendAnalytics() {
        trackPaymentInit();
    }

    protected void trackPaymentInit() {
    }

    @Override
    protected long getStartTimeMillis() {
        return getDepartureTimestamp();
    }

    protected long getDepartureTimestamp() {
        return 0;
    }

    @Override
    protected long getEndTimeMillis() {
        return getReturnTimestamp();
    }

    protected long getReturnTimestamp() {
        return getTotalPrice();
    }
}
