/*
 * Builds an invoice screen whose steps are mostly empty hooks, so a product class fills in only
 * the ones it needs. onCreate binds every view, then runs the analytics hooks and the three
 * loading hooks in a fixed order. Once the order has arrived, the product calls bindInvoice (or
 * one of its aliases), which runs the display hooks and stores totalPaidAmount. The pay buttons
 * read that stored amount when they build the payment result extras. Many fields are aliases of
 * one view, and several hook chains default through one another to a single base method, so
 * overriding any name in a chain changes the result.
 */
package ir.jalvetix.global.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.InvoiceApi;
import ir.jalvetix.helper.retrofit.request.invoice.InvoiceRequest;
import ir.jalvetix.helper.retrofit.response.invoice.InvoiceResponse;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.ViewUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The checkout of an order ("orderId" and "__businessType" extras): the product's screen loads the
 * order, then calls bindInvoice, which fills the trip's summary, the passengers and the amounts
 * through the product's hooks. Paying from the wallet opens the payment result straight away (the
 * wallet is charged first when its credit is short); paying online opens the bank page.
 * <p>
 * The products name the same hooks differently (e.g. loadOrderDetail, fetchInvoice, loadInvoice all
 * load the order): every name is declared here and called at its step; a product overrides one.
 */
public abstract class BaseCheckoutActivity extends BaseActivity {

    protected String orderId;
    /**
     * Used when the "__businessType" extra is absent or empty; it ends up in the payment result
     * extras and the analytics item category.
     */
    protected BusinessType businessType = BusinessType.DomesticFlight;
    /** The amount paid, as the payment result screen takes it. */
    protected String totalPaidAmount;

    protected View rootView;
    // loading
    protected View loadingView, loadingLayout, progressView;
    // error
    protected View errorLayout;
    protected ImageView errorTitle, errorImage, errorIcon, errorIconView;
    protected TextView errorButtonText, errorText, errorMessage, errorMessageText, errorMessageView;
    // content and actions
    protected View invoiceContainer, invoiceLayout, detailsLayout, invoiceContent, contentLayout;
    protected View actionsContainer, paymentLayout, actionsLayout, actionButtons, footerLayout;
    // departure summary
    protected TextView routeText, departureRouteText, titleText, headerTitle;
    protected TextView dateText, departureDateText, departureText, headerSubtitle, departureTimeText;
    protected View headerNote, priceContainer;
    // return summary
    protected View returnContainer, returnTicketLayout;
    protected TextView returnRouteText, routeTextView, returnDateText, returnText, returnTimeText;
    // passengers
    protected RecyclerView recyclerView, passengersRecyclerView, passengersList, passengerList;
    // package hotel
    protected ImageView hotelImageView;
    protected TextView hotelStarsView, hotelAddressView, hotelRatingView, hotelReviewView;
    protected TextView packageNameText, checkInText, checkOutText, nightsRoomsText;
    // amounts and payment
    protected TextView totalPriceText, paidAmountText, creditText;
    protected EditText discountInput;
    protected Button payOnlineButton, payByCreditButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_checkout);
        // Stays null when the extra is missing; it is then concatenated as "null" into the
        // callback URL and payment call.
        orderId = getIntent().getStringExtra("orderId");
        String type = getIntent().getStringExtra("__businessType");
        // A non-empty value must match a BusinessType constant name exactly, or valueOf throws
        // IllegalArgumentException and the screen fails to open.
        if (!TextUtils.isEmpty(type)) {
            businessType = BusinessType.valueOf(type);
        }
        // The views are bound before any hook runs, so every hook may use the view fields.
        bindViews();
        logCheckoutStart();
        trackInitialScreen();
        trackScreenView();
        setupWindow();
        trackPage();
        // All three loading hooks are called one after another; a product is expected to override
        // one of them and later call bindInvoice with the result.
        loadOrderDetail();
        fetchInvoice();
        loadInvoice();
    }

    private void bindViews() {
        rootView = findViewById(R.id.root);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.invoice);
        findViewById(R.id.touch_back).setOnClickListener(view -> onBackPressed());
        // The chained assignment makes every alias refer to the same view, so a product can use
        // whichever name it declares.
        loadingView = loadingLayout = progressView = findViewById(R.id.checkout_loading);
        errorLayout = findViewById(R.id.checkout_error);
        errorTitle = errorImage = errorIcon = errorIconView = findViewById(R.id.checkout_error_icon);
        errorButtonText = errorText = errorMessage = errorMessageText = errorMessageView = findViewById(R.id.checkout_error_message);
        invoiceContainer = invoiceLayout = detailsLayout = invoiceContent = contentLayout = findViewById(R.id.checkout_content);
        actionsContainer = paymentLayout = actionsLayout = actionButtons = footerLayout = findViewById(R.id.checkout_actions);
        routeText = departureRouteText = titleText = headerTitle = findViewById(R.id.checkout_departure_route);
        dateText = departureDateText = departureText = headerSubtitle = departureTimeText = findViewById(R.id.checkout_departure_date);
        headerNote = findViewById(R.id.checkout_header_note);
        priceContainer = findViewById(R.id.checkout_price_container);
        returnContainer = returnTicketLayout = findViewById(R.id.checkout_return_container);
        returnRouteText = routeTextView = findViewById(R.id.checkout_return_route);
        returnDateText = returnText = returnTimeText = findViewById(R.id.checkout_return_date);
        recyclerView = passengersRecyclerView = passengersList = passengerList = findViewById(R.id.checkout_passengers);
        // The passenger list gets its layout manager here; the adapter is left to the product's
        // passenger hooks.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        hotelImageView = findViewById(R.id.checkout_hotel_image);
        hotelStarsView = findViewById(R.id.checkout_hotel_stars);
        hotelAddressView = findViewById(R.id.checkout_hotel_address);
        hotelRatingView = findViewById(R.id.checkout_hotel_rating);
        hotelReviewView = findViewById(R.id.checkout_hotel_review);
        packageNameText = findViewById(R.id.checkout_package_name);
        checkInText = findViewById(R.id.checkout_check_in);
        checkOutText = findViewById(R.id.checkout_check_out);
        nightsRoomsText = findViewById(R.id.checkout_nights_rooms);
        totalPriceText = findViewById(R.id.checkout_total_price);
        paidAmountText = findViewById(R.id.checkout_paid_amount);
        creditText = findViewById(R.id.checkout_credit);
        discountInput = findViewById(R.id.checkout_discount);
        payOnlineButton = findViewById(R.id.checkout_pay_online);
        payByCreditButton = findViewById(R.id.checkout_pay_credit);
        findViewById(R.id.checkout_departure_container).setOnClickListener(view -> showLegDetail(false));
        returnContainer.setOnClickListener(view -> showLegDetail(true));
        payOnlineButton.setOnClickListener(view -> pay(false));
        payByCreditButton.setOnClickListener(view -> pay(true));
        // Content, actions and error start hidden, so showing them when the order arrives is up to
        // the product's hooks.
        contentLayout.setVisibility(View.GONE);
        actionsContainer.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /** Shows the loaded order: the trip, its passengers, the amounts and the wallet's credit. */
    protected void bindInvoice() {
        // Clears an error from an earlier failed load before the product's display hooks fill the
        // content.
        errorLayout.setVisibility(View.GONE);
        bindFlightSummary();
        updateHeaderTexts();
        bindTicketInfo();
        bindOneWayIcons();
        populateViews();
        bindRouteTexts();
        setupPassengerList();
        setupPassengerAdapter();
        setupPassengersList();
        bindTwoWayIcons();
        initRecyclerView();
        // Stored as a string before the amounts are shown, because buildDetailBundle later reads
        // this field when a payment succeeds; with the default hooks it is "0".
        totalPaidAmount = String.valueOf(getPaidAmount());
        totalPriceText.setText(ViewUtils.formatPrice(String.valueOf(getTotalPrice())));
        paidAmountText.setText(ViewUtils.formatPrice(totalPaidAmount));
        long credit = SearchSession.getUserCredit();
        // A negative credit leaves the line blank; zero or more shows the formatted credit, e.g. 0
        // gives the formatted "0".
        creditText.setText(credit < 0 ? "" : getString(R.string.checkout_credit, ViewUtils.formatPrice(String.valueOf(credit))));
    }

    /**
     * Alias of bindInvoice for products that call the step by this name.
     */
    protected void setupInvoice() {
        bindInvoice();
    }

    protected void initInvoiceViews() {
        bindInvoice();
    }

    /** The leg's details (the product's detail bundle) in a dialog. */
    private void showLegDetail(boolean isReturn) {
        Bundle bundle = getFlightDetailBundle(isReturn);
        StringBuilder text = new StringBuilder();
        // Only non-empty string values become lines of the message; numbers, booleans and empty
        // strings are skipped, so the default empty bundle gives an empty dialog.
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                text.append((String) value).append('\n');
            }
        }
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(text.toString().trim())
                .setPositiveButton(R.string.checkout_close, null).show();
    }

    /**
     * Pays the order: from the wallet (charging it first when its credit is short of the amount)
     * or online through the bank page.
     */
    private void pay(boolean credit) {
        // Stored first, so the analytics context and event label built during the hooks below
        // report the chosen method.
        SearchSession.setCreditPayment(credit);
        logBeginConfirm();
        trackBeginConfirm();
        updateStepper();
        logPaymentMethod();
        trackPaymentMethod();
        clearCurrentActivity();
        long amount = getPaidAmount();
        // The charge screen opens only for a wallet payment when the credit is known (not
        // negative) and short. Example: credit 50000, amount 120000 opens ChargeActivity with
        // "120000"; credit 200000 goes on to pay; credit -1 also goes on to pay.
        if (credit && SearchSession.getUserCredit() >= 0 && SearchSession.getUserCredit() < amount) {
            startActivity(new Intent(this, ChargeActivity.class).putExtra("totalPaidAmount", String.valueOf(amount)));
            return;
        }
        InvoiceRequest request = new InvoiceRequest();
        request.setPaymentMethod(credit ? "Credit" : "Online");
        // The discount code is trimmed, so input made only of spaces is sent as an empty string.
        request.setDiscountCode(discountInput.getText().toString().trim());
        request.setCallbackUrl(AppConfig.SITE_URL + "/payment/" + orderId);
        ViewUtils.setLoading(loadingView, true);
        // Both buttons stop taking taps while the request is pending, so a second tap cannot send
        // a second payment; every callback path turns them back on.
        payOnlineButton.setClickable(false);
        payByCreditButton.setClickable(false);
        RetrofitApi.getInstance().createService(InvoiceApi.class).payOrder(orderId, request).enqueue(new RetrofitCallback<InvoiceResponse>() {
            @Override
            public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response, String message) {
                ViewUtils.setLoading(loadingView, false);
                payOnlineButton.setClickable(true);
                payByCreditButton.setClickable(true);
                InvoiceResponse body = response.body();
                // A response counts as paid only when its body exists, reports success and carries
                // a result. For the error text, the server's own message comes first, then the
                // callback's message, then the generic service-failure string.
                if (body == null || !body.isSuccess() || body.getResult() == null) {
                    showPaymentError(body != null && body.getError() != null && body.getError().getMessage() != null ? body.getError().getMessage()
                            : (message != null ? message : getString(R.string.false_service)));
                    return;
                }
                logConfirm();
                trackConfirm();
                initApplication();
                Intent next;
                // A wallet payment goes straight to the payment result screen. An online one goes
                // to the bank page screen with the bank URL, and only that path logs the online
                // payment analytics.
                if (credit) {
                    next = new Intent(BaseCheckoutActivity.this, AfterBankActivity.class).putExtras(getPaymentResultBundle(true));
                } else {
                    logPayment();
                    trackPayment();
                    next = new Intent(BaseCheckoutActivity.this, ManagementSchemeActivity.class).putExtras(getPaymentResultBundle(false))
                            .putExtra("bankUrl", body.getResult().getBankUrl()).putExtra("comeFomInvoice", true);
                }
                startActivity(next);
            }

            @Override
            public void onFailure(Call<InvoiceResponse> call, Throwable t, String message) {
                ViewUtils.setLoading(loadingView, false);
                payOnlineButton.setClickable(true);
                payByCreditButton.setClickable(true);
                showPaymentError(message);
            }
        });
    }

    private void showPaymentError(String message) {
        ViewUtils.showMessage(message, rootView);
    }

    // Loading the order (one is overridden)
    protected void loadOrderDetail() {
    }

    /**
     * Alias of loadOrderDetail; onCreate calls all three loading hooks in turn.
     */
    protected void fetchInvoice() {
    }

    protected void loadInvoice() {
    }

    // The screen's first analytics
    protected void logCheckoutStart() {
    }

    protected void trackInitialScreen() {
    }

    protected void trackScreenView() {
    }

    protected void setupWindow() {
    }

    protected void trackPage() {
    }

    // The trip's summary
    protected void bindFlightSummary() {
    }

    protected void updateHeaderTexts() {
    }

    protected void bindTicketInfo() {
    }

    protected void bindOneWayIcons() {
    }

    /**
     * Public, unlike the other display hooks; bindInvoice calls it between bindOneWayIcons and
     * bindRouteTexts.
     */
    public void populateViews() {
    }

    protected void bindRouteTexts() {
    }

    // The passengers
    protected void setupPassengerList() {
    }

    protected void setupPassengerAdapter() {
    }

    protected void setupPassengersList() {
    }

    protected void bindTwoWayIcons() {
    }

    protected void initRecyclerView() {
    }

    // Payment analytics: begin, method, confirm, online payment
    protected void logBeginConfirm() {
    }

    protected void trackBeginConfirm() {
    }

    protected void updateStepper() {
    }

    protected void logPaymentMethod() {
    }

    protected void trackPaymentMethod() {
    }

    /**
     * Called from pay after the analytics hooks, before the amount is read and the request is
     * sent.
     */
    protected void clearCurrentActivity() {
    }

    protected void logConfirm() {
    }

    protected void trackConfirm() {
    }

    /**
     * Called after a successful payment, just before the next screen is started.
     */
    protected void initApplication() {
    }

    protected void logPayment() {
    }

    protected void trackPayment() {
    }

    /** A leg's details (isReturn: the return leg). */
    protected Bundle getFlightDetailBundle(boolean isReturn) {
        return createInvoiceBundle(isReturn);
    }

    protected Bundle createInvoiceBundle(boolean isReturn) {
        return getServiceCostParams(isReturn);
    }

    protected Bundle getServiceCostParams(boolean isReturn) {
        return buildInvoiceBundle(isReturn);
    }

    protected Bundle buildInvoiceBundle(boolean isReturn) {
        return buildInfoBundle(isReturn);
    }

    protected Bundle buildInfoBundle(boolean isReturn) {
        return new Bundle();
    }

    /** The extras of the payment result screen (isDirectFromInvoice: paid from the wallet). */
    protected Bundle getPaymentResultBundle(boolean isDirectFromInvoice) {
        return createTrackingBundle(isDirectFromInvoice);
    }

    protected Bundle createTrackingBundle(boolean isDirectFromInvoice) {
        return buildPaymentBundle(isDirectFromInvoice);
    }

    protected Bundle buildPaymentBundle(boolean isDirectFromInvoice) {
        return buildDetailBundle(isDirectFromInvoice);
    }

    protected Bundle buildDetailBundle(boolean isDirectFromInvoice) {
        Bundle bundle = new Bundle();
        // businessType is never null here unless a product sets it so, because it starts as
        // DomesticFlight and valueOf cannot return null.
        bundle.putString("businessType", businessType.name());
        bundle.putString("orderId", orderId);
        bundle.putString("totalPaidAmount", totalPaidAmount);
        bundle.putBoolean("isDirectFromInvoice", isDirectFromInvoice);
        return bundle;
    }

    // The order's total price
    protected long getTotalPrice() {
        // getTotalPrice forwards through getPayableAmount and getTotalPrice2 to
        // getStartTimeMillis, which returns 0 unless a product overrides one of them.
        return getPayableAmount();
    }

    protected long getPayableAmount() {
        return getTotalPrice2();
    }

    protected long getTotalPrice2() {
        return getStartTimeMillis();
    }

    protected long getStartTimeMillis() {
        return 0;
    }

    // The amount to pay
    protected long getPaidAmount() {
        // getPaidAmount forwards through getPaidAmount2 and getEndTimeMillis back to
        // getTotalPrice, so by default the amount to pay equals the total price. Example: a
        // product returning 120000 from getPayableAmount makes both the shown total and the paid
        // amount 120000.
        return getPaidAmount2();
    }

    protected long getPaidAmount2() {
        return getEndTimeMillis();
    }

    protected long getEndTimeMillis() {
        return getTotalPrice();
    }

    /** The order's reservation on the provider (buses). */
    protected long getReservationId() {
        return 0;
    }

    /** The checkout step's analytics context: the order, its amount and the payment method. */
    protected Bundle getCheckoutContext() {
        Bundle context = new Bundle();
        context.putString("transaction_id", orderId);
        context.putLong("value", getPaidAmount());
        // Reads the method stored by pay, so before any tap it reports whatever SearchSession last
        // held.
        context.putString("checkout_option", SearchSession.isCreditPayment() ? "Credit" : "Bank");
        return context;
    }

    /** What the order buys, as analytics items: the order with its product and payable amount. */
    protected java.util.ArrayList<Bundle> getCheckoutProducts() {
        java.util.ArrayList<Bundle> items = new java.util.ArrayList<>();
        Bundle item = new Bundle();
        item.putString("item_id", orderId);
        item.putString("item_category", businessType.name());
        // Uses the total price chain (getPayableAmount), not getPaidAmount, so the item price and
        // the context value differ only when a product makes the two chains differ.
        item.putLong("price", getPayableAmount());
        items.add(item);
        return items;
    }

    /** The checkout step's event label: the order and the payment method. */
    protected String buildCheckoutEvent() {
        // Example: order "123" paid from the wallet gives "123_Credit"; paid online it gives
        // "123_Bank".
        return String.format("%s_%s", orderId, SearchSession.isCreditPayment() ? "Credit" : "Bank");
    }
}
