/*
 * Shows the result of a payment after the user returns from the bank or pays by credit, then polls
 * the order service until the order is issued or fails. onCreate reads the intent extras and
 * builds the step-slider animations. A credit payment goes straight to polling; otherwise
 * showPendingState first decides success from the bank return string. fetchOrderStatus and
 * scheduleRetry form a loop that shares retryCount, is paced by retryDelays and is capped at
 * retryLimit. A finalized order moves the UI to the success state and fires purchase analytics;
 * every other outcome hands off to OrderErrorActivity and finishes this screen. Around that flow
 * the screen offers a calendar-reminder toggle, a ticket viewer and back navigation that stays
 * blocked until the order is finalized.
 */
package com.dalrorix.app.global.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.dalrorix.app.databinding.ActivityAfterBankBinding;
import com.dalrorix.app.domesticbus.model.BusCancelSaleModel;
import com.dalrorix.app.domesticflight.enums.ActionButtonEnum;
import com.dalrorix.app.domesticflight.enums.ConfirmOrderStatus;
import com.dalrorix.app.events.Analytics;
import com.dalrorix.app.events.AnalyticsEvent;
import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.enums.OrderStepperType;
import com.dalrorix.app.global.enums.PermissionId;
import com.dalrorix.app.helper.CalendarReminderHelper;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.BusApi;
import com.dalrorix.app.helper.retrofit.api.OrderService;
import com.dalrorix.app.helper.retrofit.response.OrderStatusResponse;
import com.dalrorix.app.analytics.AnalyticsTracker;
import com.dalrorix.app.analytics.PurchaseEventType;
import com.dalrorix.app.tracking.analytics.BusFirebaseParams;
import com.dalrorix.app.tracking.analytics.DomesticRecentSearchAnalytics;
import com.dalrorix.app.tracking.analytics.HotelFirebaseParams;
import com.dalrorix.app.tracking.analytics.InternationalFlightFirebaseParams;
import com.dalrorix.app.tracking.analytics.TrainFirebaseParams;
import com.dalrorix.app.analytics.tracking.ScreenTracker;
import com.dalrorix.app.tracking.core.TrackingProvider;
import com.dalrorix.app.tracking.metrix.MetrixTracker;
import com.dalrorix.app.common.WindowUtils;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.CurrencyUtils;
import com.dalrorix.app.utils.NetworkUtils;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.PermissionUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;
import ir.metrix.sdk.MetrixCurrency;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receipt screen for every product type. It also receives runtime permission results for the
 * calendar and storage requests it issues.
 */
public class AfterBankActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Data-binding handle for activity_after_bank, set in onCreate before any other method touches
     * a view.
     */
    private ActivityAfterBankBinding binding;
    /**
     * Parsed from the "businessType" extra by enum name; nearly every branch (labels, analytics,
     * calendar, ticket screen) switches on it.
     */
    private BusinessType businessType;
    /**
     * Chooses what the action button does. The shown code sets it only to BACK, on the
     * failed-payment path.
     */
    private ActionButtonEnum actionButton;
    /**
     * Trip and order details from the extras. totalPaidAmount and errorMessage can also be
     * overwritten by parseReturnUrl. ticketCode is copied from orderId in initHeader.
     */
    private String providerNameDeparture, providerNameReturn, originCityName, destinationCityName, departureDateTime, returnDateTime, reserveNumber = "", ticketCode = "", orderId, totalPaidAmount = "", errorMessage = "";
    /**
     * isSuccessful starts false and becomes true only from the invoice flag or a "successful=true"
     * pair in the bank return string. isAddedToCalendar mirrors CalendarReminderHelper and is
     * refreshed in onResume.
     */
    private boolean isTwoWay, isSuccessful = false, isAddedToCalendar = false, isCreditPayment = false;
    /**
     * Read after the storage permission is granted: true shares the ticket, false reveals
     * slideLayout instead.
     */
    protected boolean pendingShare = false;
    /**
     * Raw bank return string (ampersand-separated key=value pairs) parsed by parseReturnUrl;
     * defaults to empty when the extra is absent.
     */
    private String bankUrlKey;
    /**
     * Filled from the default display in initHeader and used to turn dp offsets into pixels for
     * every slider animation.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Built once in setupAnimations and started as the order advances: middle on payment
     * acceptance, lower and final on finalization.
     */
    private ObjectAnimator middleSlideAnimator, lowerSlideAnimator, finalSlideAnimator;
    protected RelativeLayout slideLayout;
    /**
     * Fades and shrinks the logo in after the final slide finishes.
     */
    private AnimatorSet logoAnimator = new AnimatorSet();
    // last order status response
    private OrderStatusResponse paymentResponse;
    /**
     * Created lazily on the first retry and cleared in onDestroy so that no poll fires after the
     * screen is gone.
     */
    private Handler handler;
    /**
     * Number of order-status requests made so far, incremented at the start of each
     * fetchOrderStatus call; the first request makes it 1.
     */
    private int retryCount = 0;
    /**
     * Wait in milliseconds before each follow-up poll, chosen by retryCount - 1: eight 1 s waits,
     * then eight 3 s waits, then 5 s waits. Across the 25 waits used before the limit stops
     * polling, that is 8000 + 24000 + 45000 = 77000 ms, about 77 s.
     */
    private int[] retryDelays = new int[]{1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 3000, 3000, 3000, 3000, 3000, 3000, 3000, 3000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000};
    /**
     * Caps total status requests at the array length (26). scheduleRetry gives up once retryCount
     * reaches this value.
     */
    private int retryLimit = retryDelays.length;

    @Override
    protected void onStart() {
        super.onStart();
        ScreenTracker.trackScreen(ScreenTracker.Screen.ORDER_RECEIPT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_after_bank);
        readExtras();
        setupClickListeners();
        initHeader();
        setupAnimations();
        // A credit payment never went through the bank, so there is no return string to parse; the
        // payment row is marked accepted straight away and polling starts.
        if (isCreditPayment) {
            binding.paymentProgress.setVisibility(View.GONE);
            binding.paymentStatusIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
            binding.paymentStatusText.setText(getString(R.string.accept_payment));
            binding.paymentStatusText.setAlpha(0.87f);
            binding.referenceProgress.setVisibility(View.VISIBLE);
            middleSlideAnimator.start();
            binding.referenceStatusText.setAlpha(0.87f);
            binding.referenceStatusText.setText(getString(R.string.issue_reference_code));
            if (!TextUtils.isEmpty(totalPaidAmount))
                binding.paidAmountText.setText(String.format(Locale.ENGLISH, "%s %s", ViewUtils.toLocalDigits(NumberUtils.formatPrice(totalPaidAmount)), CurrencyUtils.getCurrencyLabel()));
            fetchOrderStatus();
        } else {
            showPendingState();
        }

        // Hotel orders get no calendar reminder, so the button is hidden for them only.
        if (businessType == BusinessType.Hotel)
            binding.calendarButton.setVisibility(View.GONE);

        initStepper();
        WindowUtils.setupWindow(getWindow(), getWindow().getDecorView().getRootView());
    }

    private void initStepper() {
        ViewUtils.setupStepper(OrderStepperType.TICKET, binding.orderStepper);
    }

    /**
     * Saves the purchase time (current epoch millis) and the product category in Analytics. A
     * business type outside the five listed cases leaves the last purchase type unchanged.
     */
    private void trackCheckout() {
        long balance = System.currentTimeMillis();
        Analytics.setLastPurchaseTime(balance);
        switch (businessType) {
            case DomesticFlight:
                Analytics.setLastPurchaseType(AnalyticsEvent.DOMESTIC_FLIGHT);
                break;
            case DomesticTrain:
                Analytics.setLastPurchaseType(AnalyticsEvent.DOMESTIC_TRAIN);
                break;
            case DomesticBus:
                Analytics.setLastPurchaseType(AnalyticsEvent.DOMESTIC_BUS);
                break;
            case InternationalFlight:
                Analytics.setLastPurchaseType(AnalyticsEvent.INTERNATIONAL_FLIGHT);
                break;
            case Hotel:
                Analytics.setLastPurchaseType(AnalyticsEvent.HOTEL);
                break;
        }


    }

    /**
     * Missing string extras fall back to "" except businessType and orderId. businessType must
     * exactly match a BusinessType constant name, since valueOf accepts nothing else. The return
     * provider name is read from the key "provideNameReturn" as written.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            businessType = BusinessType.valueOf(bundle.getString("businessType"));
            providerNameDeparture = bundle.getString("providerNameDeparture", "");
            providerNameReturn = bundle.getString("provideNameReturn", "");
            originCityName = bundle.getString("originCityName", "");
            destinationCityName = bundle.getString("destinationCityName", "");
            departureDateTime = bundle.getString("departureDateTime", "");
            returnDateTime = bundle.getString("returnDateTime", "");
            isTwoWay = bundle.getBoolean("isTwoWay", false);
            totalPaidAmount = bundle.getString("totalPaidAmount", "");
            orderId = bundle.getString("orderId");
            isCreditPayment = bundle.getBoolean("is_credit_payment", false);
            bankUrlKey = bundle.getString("return_bank_url_key", "");
        }
    }

    /**
     * Sets the toolbar title, loads display metrics for the animations, and labels the ticket
     * button by product.
     */
    private void initHeader() {
        binding.toolbar.titleText.setText(getString(R.string.payment_info));
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ticketCode = orderId;
        binding.showTicketButton.setText(getTicketLabel(businessType));
    }

    /**
     * Picks the button text by product: flights share one label, and hotels say voucher instead of
     * ticket. Any other type yields an empty label.
     */
    private String getTicketLabel(BusinessType businessType) {
        switch (businessType) {
            case DomesticFlight:
            case InternationalFlight:
                return getString(R.string.show_ticket_text);
            case DomesticTrain:
                return getString(R.string.show_domestic_train_ticket);
            case DomesticBus:
                return getString(R.string.show_domestic_bus_ticket);
            case Hotel:
                return getString(R.string.show_voucher);
        }
        return "";
    }

    private void setupClickListeners() {
        binding.calendarButton.setOnClickListener(calendarListener);
        binding.actionButton.setOnClickListener(actionListener);
        binding.showTicketButton.setOnClickListener(ticketListener);
        binding.toolbar.backButton.setOnClickListener(this::onBackClick);
    }

    /**
     * The slider moves upward through fixed dp offsets, one animator per step: -280 to -256, -256
     * to -220, -220 to -36, then -36 to 0. Each offset is rounded as (int)(dp * density + 0.5)
     * before negation; at density 2.0, 280 dp gives (int)560.5 = 560, so the slider starts at -560
     * px. Only the first step starts here; the others wait for payment and order events.
     */
    private void setupAnimations() {
        // slider animations for each step
        ObjectAnimator bottomSlideAnimator = ObjectAnimator.ofFloat(binding.stepSlider, "translationY",
                -(int) (280 * displayMetrics.density + 0.5), -(int) (256 * displayMetrics.density + 0.5))
                .setDuration(1000);
        middleSlideAnimator = ObjectAnimator.ofFloat(binding.stepSlider, "translationY",
                -(int) (256 * displayMetrics.density + 0.5), -(int) (220 * displayMetrics.density + 0.5))
                .setDuration(1000);
        lowerSlideAnimator = ObjectAnimator.ofFloat(binding.stepSlider, "translationY",
                -(int) (220 * displayMetrics.density + 0.5), -(int) (36 * displayMetrics.density + 0.5))
                .setDuration(1000);
        finalSlideAnimator = ObjectAnimator.ofFloat(binding.stepSlider, "translationY",
                -(int) (36 * displayMetrics.density + 0.5), 0)
                .setDuration(3000);
        // logo animator
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(binding.logoImage, "scaleX", 1.5f, 1.f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(binding.logoImage, "scaleY", 1.5f, 1.f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(binding.logoImage, "alpha", 0f, 1f);
        logoAnimator.setDuration(800).playTogether(scaleXAnimator, scaleYAnimator, alphaAnim);
        //  set linear interpolator
        bottomSlideAnimator.setInterpolator(new LinearInterpolator());
        middleSlideAnimator.setInterpolator(new LinearInterpolator());
        lowerSlideAnimator.setInterpolator(new LinearInterpolator());
        finalSlideAnimator.setInterpolator(new LinearInterpolator());

        // Starting the first step before making the slider visible means it appears already moving
        // from its initial offset.
        bottomSlideAnimator.start();
        binding.stepSlider.setVisibility(View.VISIBLE);
    }

    /**
     * Sends one status request for orderId and routes the result. A missing body (which Retrofit
     * returns for non-2xx responses) goes to handleNullResponse and may be retried. A body with
     * success not TRUE opens the error page at once, and so does a transport error, with no retry.
     * A successful body is stored in paymentResponse before its status is handled, which lets
     * onBackPressed check it later.
     */
    private void fetchOrderStatus() {
        // Incremented before the request so scheduleRetry can index retryDelays with retryCount -
        // 1 for the wait after this request.
        retryCount++;
        ApiCallback<OrderStatusResponse> responseApiCallback = new ApiCallback<OrderStatusResponse>() {
            @Override
            public void onResult(Call<OrderStatusResponse> call, Response<OrderStatusResponse> response, String errorMessage) {
                if (response.body() == null) {
                    handleNullResponse();
                } else {
                    paymentResponse = response.body();
                    if (Boolean.TRUE.equals(paymentResponse.getSuccess())) {
                        handleOrderStatus(paymentResponse.getResult());
                    } else
                        onPurchaseFalse();

                }
            }

            @Override
            public void onError(Call<OrderStatusResponse> call, Throwable t, String errorMessage) {
                onFetchFailure();
            }
        };
        OrderService orderService = RetrofitClient.getInstance().create(OrderService.class);
        orderService.getOrderStatus(orderId).enqueue(responseApiCallback);
    }

    /**
     * Maps the server's order state to the next step. PAID and CONFIRMED mean issuing is still in
     * progress, so polling continues until FINALIZED arrives or the retry limit is reached.
     * FINALIZED shows success and sends purchase analytics. FAILED passes its name to the error
     * page, and every other state passes an empty string.
     */
    private void handleOrderStatus(ConfirmOrderStatus status) {
        switch (status) {
            case NEW:
            case AWAITING_CONFIRM:
                openErrorPage("");
                break;
            case PAID:
            case CONFIRMED:
                scheduleRetry();
                break;
            case FINALIZED:
                showSuccessState();
                // WebEngage and checkout tracking share one try, so if trackWebEngage throws (for
                // example, a non-numeric orderId or amount in Long.valueOf), trackCheckout is
                // skipped and the exception is only logged.
                try {
                    trackWebEngage(businessType);
                    trackCheckout();
                } catch (Exception e) {
                    NetworkUtils.logException(e);
                }
                // metrix purchase event
                MetrixTracker.INSTANCE.trackRevenue(PurchaseEventType.Metrix.RegistrationEvents.PURCHASE, orderId, Double.parseDouble(totalPaidAmount), MetrixCurrency.IRR);
                // firebase purchase event
                trackFirebaseEvent("ecommerce_purchase");
                break;
            case FINALIZATION_UNKNOWN:
                openErrorPage("");
                trackFirebaseEvent("purchase_finalization_unknown");
                break;
            case CANCELLED:
                openErrorPage("");
                trackFirebaseEvent("purchase_cancelled");
                break;
            case FAILED:
                openErrorPage(ConfirmOrderStatus.FAILED.name());
                trackFirebaseEvent("purchase_failed");
                break;
            default:
                openErrorPage("");
                trackFirebaseEvent("purchase_unknown");
                break;
        }

    }

    /**
     * Sends the product-specific "Checkout Completed" event to WebEngage with the order id and
     * paid amount as longs under "Transaction Id" and "Total Value".
     */
    private void trackWebEngage(BusinessType businessType) {
        AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.WEB_ENGAGE, businessType, getCheckoutLabel(businessType), buildPurchaseParams(Long.valueOf(orderId), Long.valueOf(totalPaidAmount)));
    }

    /**
     * Returns the WebEngage event name for the product, or "" for any type not listed.
     */
    private String getCheckoutLabel(BusinessType businessType) {
        String trackLabel = "";
        switch (businessType) {
            case DomesticFlight:
                trackLabel = "Checkout Completed - Domestic Flights";
                break;
            case DomesticTrain:
                trackLabel = "Checkout Completed - Domestic Train";
                break;
            case DomesticBus:
                trackLabel = "Checkout Completed - Bus";
                break;
            case InternationalFlight:
                trackLabel = "Checkout Completed - International Flights";
                break;
            case Hotel:
                trackLabel = "Checkout Completed - International Hotel";
                break;
        }
        return trackLabel;
    }

    private HashMap<String, Object> buildPurchaseParams(Long orderId, Long totalPaidAmount) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Transaction Id", orderId);
        map.put("Total Value", totalPaidAmount);
        return map;
    }

    /**
     * A transport failure is treated as final: no retry, just the error page and a
     * "purchase_failure" event.
     */
    private void onFetchFailure() {
        openErrorPage("");
        trackFirebaseEvent("purchase_failure");
    }

    private void onPurchaseFalse() {
        openErrorPage("");
        trackFirebaseEvent("purchase_false");
    }

    /**
     * An empty body is the only response that keeps polling here; the event is logged on every
     * such attempt, not only the last. Once retryCount reaches retryLimit, the error page opens
     * instead.
     */
    private void handleNullResponse() {
        // firebase null response purchase event
        trackFirebaseEvent("purchase_null_response");
        if (retryCount < retryLimit) {
            scheduleRetry();
        } else {
            openErrorPage("");
        }
    }

    /**
     * The status string travels to OrderErrorActivity as "orderStatus". finish() removes this
     * screen so that back navigation cannot return to a half-finished receipt.
     */
    private void openErrorPage(String orderStatus) {
        Intent intent = new Intent(this, OrderErrorActivity.class);
        intent.putExtra("orderStatus", orderStatus);
        startActivity(intent);
        finish();
    }

    /**
     * Sends eventName to Firebase with product-specific purchase params built from the paid amount
     * and order id. For "ecommerce_purchase", the same params are sent again under a per-product
     * name, e.g. Hotel also sends "purchase_hotel". Parsing or tracking errors, such as an empty
     * totalPaidAmount in Long.parseLong, are caught and logged, so analytics never interrupts the
     * flow. Business types outside the five branches send nothing.
     */
    private void trackFirebaseEvent(String eventName) {
        try {
            if (businessType == BusinessType.DomesticFlight) {
                Map<String, Object> params = DomesticRecentSearchAnalytics.INSTANCE.getPurchaseParams(Long.parseLong(totalPaidAmount), orderId);
                AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, businessType, eventName, params);
                if (eventName.equals("ecommerce_purchase")) {
                    String newEventName = getFirebaseEventName(businessType);
                    AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, businessType, newEventName, params);
                }
            } else if (businessType == BusinessType.DomesticBus) {
                Map<String, Object> params = BusFirebaseParams.INSTANCE.getPurchaseParams(Long.parseLong(totalPaidAmount), orderId);
                AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, businessType, eventName, params);
                if (eventName.equals("ecommerce_purchase")) {
                    String newEventName = getFirebaseEventName(businessType);
                    AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, businessType, newEventName, params);
                }
            } else if (businessType == BusinessType.Hotel) {
                Map<String, Object> params = HotelFirebaseParams.INSTANCE.getPurchaseParams(Long.parseLong(totalPaidAmount), orderId);
                AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, businessType, eventName, params);
                if (eventName.equals("ecommerce_purchase")) {
                    String newEventName = getFirebaseEventName(businessType);
                    AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, businessType, newEventName, params);
                }
            } else if (businessType == BusinessType.InternationalFlight) {
                Map<String, Object> params = InternationalFlightFirebaseParams.INSTANCE.getPurchaseParams(Long.parseLong(totalPaidAmount), orderId);
                AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, businessType, eventName, params);
                if (eventName.equals("ecommerce_purchase")) {
                    String newEventName = getFirebaseEventName(businessType);
                    AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, businessType, newEventName, params);
                }
            } else if (businessType == BusinessType.DomesticTrain) {
                Map<String, Object> params = TrainFirebaseParams.INSTANCE.getPurchaseParams(Long.parseLong(totalPaidAmount), orderId);
                AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, businessType, eventName, params);
                if (eventName.equals("ecommerce_purchase")) {
                    String newEventName = getFirebaseEventName(businessType);
                    AnalyticsTracker.INSTANCE.track(TrackingProvider.AnalyticsProvider.FIREBASE, businessType, newEventName, params);
                }
            }
        } catch (Exception e) {
            NetworkUtils.logException(e);
        }

    }

    /**
     * Per-product purchase event name; types not listed map to "purchase_unknown_product".
     */
    private String getFirebaseEventName(BusinessType businessType) {
        switch (businessType) {
            case DomesticFlight:
                return "purchase_domestic_flight";
            case InternationalFlight:
                return "purchase_international_flight";
            case Hotel:
                return "purchase_hotel";
            case DomesticTrain:
                return "purchase_domestic_train";
            case DomesticBus:
                return "purchase_domestic_bus";
            default:
                return "purchase_unknown_product";
        }
    }

    /**
     * Decides the bank result and updates the payment row. On success it shows the check icon,
     * starts the middle slider step and begins polling. On failure it shows the bank's error text
     * (or a default message), turns the action button into a back-to-search button, and for bus
     * orders cancels the held sale.
     */
    private void showPendingState() {
        binding.paymentStatusText.setAlpha(0.5f);

        // Reads the extras again rather than a field because readExtras does not store this flag.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isDirectFromInvoice", false))
            // opened directly from an invoice: the payment is treated as successful
            isSuccessful = true;
        else
            // otherwise read the payment result from the bank return url
            parseReturnUrl();

        if (isSuccessful) {
            // payment successful and show success icon with status text
            binding.paymentProgress.setVisibility(View.GONE);
            binding.paymentStatusIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
            binding.paymentStatusText.setText(getString(R.string.online_pay));
            binding.paymentStatusText.setAlpha(.87f);

            binding.referenceProgress.setVisibility(View.VISIBLE);
            middleSlideAnimator.start();
            binding.referenceStatusText.setAlpha(.87f);
            binding.referenceStatusText.setText(getString(R.string.issue_reference_code));
            // totalPaidAmount may come from the return string by now, since parseReturnUrl
            // overwrites it when an "amount=" pair is present.
            if (!TextUtils.isEmpty(totalPaidAmount))
                binding.paidAmountText.setText(String.format(Locale.ENGLISH, "%s %s", ViewUtils.toLocalDigits(NumberUtils.formatPrice(totalPaidAmount)), CurrencyUtils.getCurrencyLabel()));
            fetchOrderStatus();
        } else {
            // payment failed and show failed icon with status text
            binding.paymentProgress.setVisibility(View.GONE);
            binding.paymentStatusIcon.setImageResource(R.drawable.ic_false_red_24dp);
            // errorMessage comes from the lowercased return string, so any bank text shown here is
            // already lowercase.
            binding.paymentStatusText.setText(TextUtils.isEmpty(errorMessage) ? getString(R.string.bank_no_message) : errorMessage);
            if (!TextUtils.isEmpty(totalPaidAmount))
                binding.paidAmountText.setText(String.format(Locale.ENGLISH, "%s %s", ViewUtils.toLocalDigits(NumberUtils.formatPrice(totalPaidAmount)), CurrencyUtils.getCurrencyLabel()));
            binding.actionButton.setText(getString(R.string.back_to_search_page));
            binding.actionButton.setVisibility(View.VISIBLE);
            binding.paymentStatusText.setAlpha(.87f);
            actionButton = ActionButtonEnum.BACK;
            // cancel the bus sale after a failed payment
            if (businessType == BusinessType.DomesticBus)
                cancelBusSale();
        }
    }

    /**
     * Fire-and-forget cancellation of the bus reservation: both callbacks are empty, so neither
     * its result nor a failure changes the screen.
     */
    private void cancelBusSale() {
        ApiCallback<BusCancelSaleModel> apiCallback = new ApiCallback<BusCancelSaleModel>() {
            @Override
            public void onResult(Call<BusCancelSaleModel> call, Response<BusCancelSaleModel> response, String errorMessage) {
            }

            @Override
            public void onError(Call<BusCancelSaleModel> call, Throwable t, String errorMessage) {

            }
        };
        BusApi busApi = RetrofitClient.getInstance().create(BusApi.class);
        busApi.cancelSale(orderId).enqueue(apiCallback);

    }

    /**
     * Lowercases the whole string, splits it on "&" and then each piece on "=", keeping only
     * pieces with exactly two parts. "successful=" is also a substring of "issuesuccessful=",
     * hence the explicit exclusion in the first test. Example:
     * "Successful=True&Amount=120000&ErrorMessage=" sets isSuccessful to true and totalPaidAmount
     * to "120000"; "errormessage=" splits to one part because split drops trailing empties, so it
     * is ignored. An empty string yields one empty piece, nothing is set, and the payment counts
     * as failed.
     */
    private void parseReturnUrl() {
        String[] extraResponse = bankUrlKey.toLowerCase().split("&"), subResponse;
        int len = extraResponse.length;
        for (int i = 0; i < len; i++) {
            subResponse = extraResponse[i].split("=");
            if (subResponse.length == 2) {
                if (extraResponse[i].contains("successful=") && !extraResponse[i].contains("issuesuccessful="))
                    isSuccessful = Boolean.parseBoolean(subResponse[1]);
                else if (extraResponse[i].contains("reservenumber="))
                    reserveNumber = subResponse[1];
                else if (extraResponse[i].contains("referencenumber="))
                    continue;
                else if (extraResponse[i].contains("amount="))
                    totalPaidAmount = subResponse[1];
                else if (extraResponse[i].contains("result="))
                    continue;
                else if (extraResponse[i].contains("issuesuccessful="))
                    continue;
                else if (extraResponse[i].contains("errormessage="))
                    errorMessage = subResponse[1];
            }
        }
    }

    // add one leg of the trip to the device calendar
    private void addToCalendar(String departureDateTime, String origin, String destination, String provider, boolean isReturn) {
        // Registers one leg with the reminder helper, keyed by orderId and the isReturn flag, then
        // flips the button to its remove label.
        CalendarReminderHelper.getInstance().addEvent(orderId, departureDateTime, businessType, origin, destination, provider, isReturn);
        binding.calendarButton.setText(getString(R.string.remove_from_calendar));
    }

    // return a reminder message to add ticket departure date to mobile calendar
    private String getCalendarMessage() {
        String message;
        switch (businessType) {
            case DomesticFlight:
            case InternationalFlight:
                message = getString(R.string.flight_detail_add_to_calendar);
                break;
            case DomesticTrain:
                message = getString(R.string.train_detail_add_to_calendar);
                break;
            case DomesticBus:
                message = getString(R.string.bus_detail_add_to_calendar);
                break;
            default:
                message = getString(R.string.default_add_ticket_to_calendar_msg);
                break;
        }
        return message;
    }

    /**
     * Posts the next fetchOrderStatus after retryDelays[retryCount - 1] ms, or opens the error
     * page once retryCount has reached retryLimit. With retryCount = 1 the wait is 1000 ms; with
     * retryCount = 17 it is retryDelays[16] = 5000 ms.
     */
    private void scheduleRetry() {
        if (handler == null)
            handler = new Handler();

        if (retryCount >= retryLimit) {
            openErrorPage("");

        } else {
            handler.postDelayed(() -> fetchOrderStatus(), retryDelays[retryCount - 1]);
        }
    }

    /**
     * Builds "<kind> <origin> <to> <destination>" for the success header. For two-way flights and
     * trains the kind uses the two-way string. Hotels use "<hotel> <provider>" followed by two
     * empty slots, which leaves two trailing spaces.
     */
    private void setRouteTitle() {
        String title = "";
        switch (businessType) {

            case DomesticFlight: {
                // Reads "isTwoWay" from the intent directly; it is the same key and default that
                // readExtras stored in isTwoWay.
                title = getIntent().getBooleanExtra("isTwoWay", false) ? String.format(Locale.ENGLISH, "%s %s %s %s", getString(R.string.flight_two_ways), originCityName, getString(R.string.to), destinationCityName) :
                        String.format(Locale.ENGLISH, "%s %s %s %s", getString(R.string.flight), originCityName, getString(R.string.to), destinationCityName);
                break;
            }
            case DomesticTrain: {
                title = isTwoWay ? String.format(Locale.ENGLISH, "%s %s %s %s", getString(R.string.train_two_ways), originCityName, getString(R.string.to), destinationCityName) :
                        String.format(Locale.ENGLISH, "%s %s %s %s", getString(R.string.train), originCityName, getString(R.string.to), destinationCityName);
                break;
            }
            case DomesticBus: {
                title = String.format(Locale.ENGLISH, "%s %s %s %s", getString(R.string.bus), originCityName, getString(R.string.to), destinationCityName);
                break;
            }
            case InternationalFlight: {
                title = isTwoWay ? String.format(Locale.ENGLISH, "%s %s %s %s", getString(R.string.flight_two_ways), originCityName, getString(R.string.to), destinationCityName) :
                        String.format(Locale.ENGLISH, "%s %s %s %s", getString(R.string.flight), originCityName, getString(R.string.to), destinationCityName);
                break;
            }
            case Hotel: {
                title = String.format(Locale.ENGLISH, "%s %s %s %s", getString(R.string.hotel), providerNameDeparture, "", "");
                break;
            }

        }
        binding.routeTitleText.setText(title);
    }

    /**
     * Moves every row to done for a finalized order: reference code shown, ticket succeeded, and
     * info being sent. It then starts the last slider step, whose end swaps in the sent-info check
     * icon and runs the logo animation.
     */
    private void showSuccessState() {
        setRouteTitle();
        binding.referenceProgress.setVisibility(View.GONE); // hide reference progress
        binding.referenceStatusIcon.setImageResource(R.drawable.ic_check_circle_green_24dp); //show check icon
        binding.ticketProgress.setVisibility(View.VISIBLE);
        lowerSlideAnimator.start(); // move the slider to the ticket step
        binding.ticketStatusText.setAlpha(.87f);
        binding.referenceStatusText.setText(getString(R.string.reference_code));
        // The reference code is orderId (copied in initHeader), shown bold, in dark_cyan and at
        // 1.5× size, each span covering the whole string.
        SpannableString ticketCodeSpannable = new SpannableString(ticketCode);
        ticketCodeSpannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, ticketCode.length(), 0);
        ticketCodeSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_cyan)), 0, ticketCode.length(), 0);
        ticketCodeSpannable.setSpan(new RelativeSizeSpan(1.5f), 0, ticketCode.length(), 0);
        binding.referenceCodeText.setText(ticketCodeSpannable); // show reference code
        binding.ticketStatusText.setText(getString(R.string.ticket_in_processing));
        binding.ticketProgress.setVisibility(View.GONE);
        binding.ticketStatusIcon.setImageResource(R.drawable.ic_check_circle_green_24dp); //show check icon
        binding.ticketStatusText.setText(getString(R.string.ticket_succeed));
        binding.sendInfoText.setText(getString(R.string.sending_ticket_info));
        binding.sendInfoProgress.setVisibility(View.VISIBLE);
        binding.sendInfoText.setAlpha(.87f);
        finalSlideAnimator.start();

        // Attached right after start(); it still receives onAnimationEnd because the 3000 ms
        // animation finishes on later frames.
        finalSlideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.sendInfoProgress.setVisibility(View.GONE);
                binding.sendInfoIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
                binding.logoImage.setVisibility(View.VISIBLE);
                binding.sendInfoText.setText(getString(R.string.ticket_info_was_send_to_email_phone));
                logoAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private View.OnClickListener calendarListener = this::onCalendarClick;

    // Handles the action button click event (call, back or retry)
    private View.OnClickListener actionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (actionButton) {
                case CALL:
                    NetworkUtils.callPhone(AfterBankActivity.this, AppConstants.SUPPORT_PHONE_NUMBERS.get(0));
                    break;
                case BACK:
                    onBackPressed();
                    break;
                case RETRY:
                    binding.referenceProgress.setVisibility(View.VISIBLE);
                    binding.referenceStatusText.setText(getString(R.string.issue_reference_code));
                    binding.referenceCodeText.setText("");
                    binding.actionButton.setVisibility(View.GONE);
                    fetchOrderStatus();
                    break;
            }
        }
    };

    /**
     * Resolves the ticket screen for the product and opens its class with businessType, orderId
     * and returnDateTime. If no screen is registered for the type, the tap does nothing.
     */
    private View.OnClickListener ticketListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseTicketActivity baseTicketActivity;
            baseTicketActivity = BaseTicketActivity.Companion.forBusinessType(businessType);
            if (baseTicketActivity != null) {
                Intent intent = new Intent(AfterBankActivity.this, baseTicketActivity.getClass());
                intent.putExtras(buildTicketExtras());
                startActivity(intent);
            }
        }
    };

    @Override
    public void onBackPressed() {
        if (paymentResponse != null && paymentResponse.getResult() != null && paymentResponse.getResult() == ConfirmOrderStatus.FINALIZED)
            NetworkUtils.openMainPage(this);
        else
            ViewUtils.showSnackbar(findViewById(R.id.after_bank_root), getString(R.string.please_wait_until_determine_order_status));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionId.CALENDAR.getValue()) {
            if (PermissionUtils.isGranted(grantResults))
                initGlobalApplication();
            else
                // Explain to the user that the feature is unavailable
                PermissionUtils.showDeniedMessage(this.findViewById(R.id.after_bank_root), this);
        } else if (requestCode == PermissionId.STORAGE.getValue()) {
            if (PermissionUtils.isGranted(grantResults)) {
                if (pendingShare)
                    ViewUtils.shareTicket(this, orderId, businessType.getValue());
                else
                    revealSlideLayout();
            } else
                // Explain to the user that the feature is unavailable
                PermissionUtils.showDeniedMessage(this.findViewById(R.id.after_bank_root), this);
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            isAddedToCalendar = CalendarReminderHelper.getInstance().isEventAdded(orderId, false);
            if (isAddedToCalendar) {
                binding.calendarButton.setText(getString(R.string.remove_from_calendar));
            } else {
                binding.calendarButton.setText(getString(R.string.add_to_calendar));
            }
        } catch (Exception e) {
            NetworkUtils.logException(e);
        }
    }

    // add Or Remove Event to Mobile  Calendar
    public void initGlobalApplication() {
        if (PermissionUtils.hasPermission(AfterBankActivity.this, android.Manifest.permission.WRITE_CALENDAR)) {
            if (isAddedToCalendar) {
                // The helper stores the event id as a string, so it is parsed to a long before
                // deletion.
                Long id = Long.parseLong(CalendarReminderHelper.getInstance().getEvent(orderId, false).getEventId());
                ViewUtils.deleteCalendarEvent(id);
                if (isTwoWay)
                    try {
                        ViewUtils.deleteCalendarEvent(id -1l);
                    }catch (Exception e) {
                        NetworkUtils.logException(e);
                    }
                CalendarReminderHelper.getInstance().removeEvent(orderId, false);
                if (isTwoWay)
                    CalendarReminderHelper.getInstance().removeEvent(orderId, true);
                isAddedToCalendar = false;
                binding.calendarButton.setText(getString(R.string.add_to_calendar));
            } else {
                // add Ticket Departure Date to Mobile Calendar
                addToCalendar(departureDateTime, originCityName, destinationCityName, providerNameDeparture, false);
                if (isTwoWay)
                    // return Ticket Date to Mobile Calendar
                    addToCalendar(returnDateTime, destinationCityName, originCityName, providerNameReturn, true);
                isAddedToCalendar = true;
                binding.calendarButton.setText(getString(R.string.remove_from_calendar));
                ViewUtils.showSnackbar(findViewById(R.id.after_bank_root), getCalendarMessage());
            }
        } else // request calendar permission
            PermissionUtils.request(this, PermissionId.CALENDAR.getValue(), AppConstants.CALENDAR_PERMISSIONS);

    }

    private void onCalendarClick(View v) {
        initGlobalApplication();
    }

    /**
     * Starts the slide-in and makes slideLayout visible in the same pass, so it appears at its
     * offset with alpha 0 and animates in.
     */
    protected final void revealSlideLayout() {
        animateSlideLayoutIn();
        slideLayout.setVisibility(View.VISIBLE);
    }

    private void animateSlideLayoutIn() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Slides up from 56 dp below its resting place (e.g. (int)(56 × 2.0 + 0.5) = 112 px at
        // density 2.0) to 0 while fading from 0 to 1 over 600 ms.
        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(slideLayout, "translationY", (int) (56 * displayMetrics.density + 0.5), 0);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(slideLayout, "alpha", 0, 1f);
        animatorSet.playTogether(slideAnim, alphaAnim);
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Uses businessType.name() so the receiving screen can parse it back with valueOf, the same
     * convention readExtras relies on.
     */
    private Bundle buildTicketExtras() {
        Bundle bundle = new Bundle();
        bundle.putString("businessType", businessType.name());
        bundle.putString("orderId", orderId);
        bundle.putString("returnDateTime", returnDateTime);
        return bundle;
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }
}
