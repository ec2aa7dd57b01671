/*
 * Shows what happened after a booking payment and walks the user through a four-step progress
 * display while the order is confirmed with the server. onCreate reads the intent extras, binds
 * views and listeners, then takes one of two paths: a credit payment counts as already confirmed,
 * and any other payment's bank result is parsed from the query string saved in SearchSession. A
 * confirmed payment leads to fetchOrderStatus, which polls the order until it is finalized, fails
 * or runs out of retries. A finalized order fills the ticket card and logs analytics, and the user
 * can then add trip events to the calendar, open the ticket screen or download a voucher. Failure
 * paths hand off to OrderErrorActivity and finish this screen.
 */
package co.belrario.play.global.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.PermissionId;
import co.belrario.play.global.enums.SubBusinessType;
import co.belrario.play.helper.AirportCodeMapper;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.api.BusOrderService;
import co.belrario.play.helper.retrofit.api.OrderService;
import co.belrario.play.helper.retrofit.api.TicketApi;
import co.belrario.play.helper.retrofit.model.OrderResponse;
import co.belrario.play.nationalflight.enums.ActionButtonEnum;
import co.belrario.play.nationalflight.enums.ConfirmOrderStatus;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.train.activity.TrainPackageShowTicketActivity;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.PermissionHelper;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.TextHelper;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;

import ir.jalvetix.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Locale;

/**
 * Implements the permission callback so that calendar and storage grants can resume the action
 * that asked for them.
 */
public class AfterBankActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Progress panel shown while a voucher is fetched; animateDownloadLayout slides it in and both
     * download callbacks hide it again.
     */
    protected RelativeLayout downloadLayout;

    /**
     * Last order confirmation from the server. onBackPressed lets the user leave only when its
     * status is FINALIZED, so it stays null until a response with a body arrives.
     */
    private OrderResponse orderResponse;
    /**
     * Filled from the reservenumber entry of the bank query string.
     */
    private String reserveNumber = "";
    /**
     * Holds the order id, copied in bindOneWayStepperViews, and shown as the styled reference code
     * by showProcessingStatus.
     */
    private String referenceNumber = "";
    /**
     * Raw amount string from the intent or from the bank's amount entry; it is formatted into the
     * fee view and sent with analytics, and while it is empty the fee view is left untouched.
     */
    private String totalPaidAmount = "";
    /**
     * Bank error text from parseQueryString, lowercased like the rest of the query; when it is
     * empty the generic bank_no_message is shown instead.
     */
    private String errorMessage = "";
    /**
     * Filled in bindOneWayStepperViews; its density converts the dp offsets of every slide
     * animation to pixels, so it must be filled before setupAnimations runs.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Entrance of the ticket card, started when the final green-line slide ends.
     */
    private AnimatorSet slideSet = new AnimatorSet();
    /**
     * Green-line slides for the later stepper stages: the first runs on payment confirmation, the
     * second when the order is finalized, and the final one ends by revealing the ticket card.
     */
    private ObjectAnimator firstSlideAnimator;
    private ObjectAnimator secondSlideAnimator;
    private ObjectAnimator finalSlideAnimator;
    private String queryString;
    /**
     * True when the bank reported success or the invoice path skipped the bank; decides which
     * branch showPaymentResult takes.
     */
    private boolean paymentSuccessfulFlag = false;
    /**
     * True once the voucher PDF is on disk; the voucher button and the storage permission result
     * open the file when this is set and start a download otherwise.
     */
    protected boolean voucherReady = false;

    private ImageView icBlue;
    private TextView fee;
    private TextView referenceCodeDeparture;
    private TextView titleText;
    private Button trainPackageVoucherButton;

    /**
     * Created on the first retry and reused, so every delayed status check goes through the same
     * handler.
     */
    private Handler retryHandler;
    /**
     * Cap shared by retryOrderStatus and handleNullResponse; both increment retryCount, so null
     * responses and PAID or CONFIRMED polls draw on one budget.
     */
    private int maxRetries = 6;
    private int retryCount = 0;
    private BusinessType businessType;
    /**
     * Stays Unknown when the intent has no sub_business_type_key; only TrainPackage changes
     * behaviour, by setting trainPackage.
     */
    private SubBusinessType subBusinessType = SubBusinessType.Unknown;
    private String providerNameDeparture;
    private String providerNameReturn;
    private String originCityName;
    private String destinationCityName;
    private String departureDateTime;
    private String returnDateTime;
    private String orderId;
    /**
     * When set, calendar add and remove each handle a return event as well.
     */
    private boolean twoWay;
    private boolean trainPackage;
    /**
     * Set from is_credit_payment; a credit payment skips the bank result entirely.
     */
    private boolean creditPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_bank);

        // Order matters: extras are read first, then views are found, then listeners are attached.
        // bindOneWayStepperViews needs the views and businessType, and it sets trainPackage and
        // displayMetrics, which the next steps read.
        bindStepperViews();
        updateStepper();

        clearCurrentActivity();
        bindOneWayStepperViews();

        // trainPackage is only known after bindOneWayStepperViews, so the check for a voucher
        // already on disk has to come after it.
        if (trainPackage) {
            initApplication();
        }

        setupAnimations();

        // A credit payment has no bank redirect to parse. The first step is marked done at once
        // and the status poll starts, as in the successful branch of showPaymentResult, but with
        // accept_payment text and no PaymentTrue screen event.
        if (creditPayment) {
            confirmPaymentProgress.setVisibility(View.GONE);
            confirmSuccessfulIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
            confirmPaymentText.setText(getString(R.string.accept_payment));
            confirmPaymentText.setAlpha(0.87F);
            // The second step starts spinning and the line slides toward it while the status
            // request is pending.
            referenceCodeProgress.setVisibility(View.VISIBLE);
            firstSlideAnimator.start();
            referenceCodeText.setAlpha(0.87F);
            referenceCodeText.setText(getString(R.string.issue_reference_code));
            // The fee is shown only when an amount is known, as the localized formatted number
            // followed by the currency unit.
            if (!TextUtils.isEmpty(totalPaidAmount))
                fee.setText(String.format(Locale.ENGLISH, "%s %s", ViewUtils.localizeNumber(NumberFormatter.formatPrice(totalPaidAmount)), TextHelper.getCurrencyUnit()));

            fetchOrderStatus();
        } else
            showPaymentResult();

        if (businessType == BusinessType.InternationalHotel)
            addToCalendarReturnButton.setVisibility(View.GONE);
    }

    private View greenLine;
    private CardView returnTicketLayout;
    private Button addToCalendarReturnButton;
    private ProgressBar confirmPaymentProgress;
    private ProgressBar referenceCodeProgress;
    private ProgressBar issueTicketProgress;
    private ProgressBar sendTicketInfoProgress;
    private ImageView confirmSuccessfulIcon;
    private ImageView referenceCodeSuccessfulIcon;
    private ImageView issueTicketSuccessfulIcon;
    private ImageView sendTicketInfoSuccessfulIcon;
    private TextView confirmPaymentText;
    private TextView referenceCodeText;
    private TextView issueTicketText;
    private TextView sendTicketInfoText;
    private Button errorButton;
    private TextView returnTitle;
    private Button printReturnButton;
    private ImageView touchBack;

    /**
     * Set by the failure branch of showPaymentResult and read by errorButtonClickListener; the
     * switch there needs a value before the error button is tapped.
     */
    private ActionButtonEnum actionButton;

    /**
     * Records the event time and sends a purchase event for the product; DomesticHotel sends
     * nothing. It is called only for FINALIZED orders, inside a try whose catch logs any exception
     * to Crashlytics.
     */
    private void showTwoWayStepper() {
        AnalyticsTracker.setEventTime(System.currentTimeMillis());

        switch (businessType) {
            case DomesticFlight:
                AnalyticsTracker.trackEvent(TrackingEvent.DOMESTIC_FLIGHT_PURCHASE);
                break;
            case DomesticTrain:
                AnalyticsTracker.trackEvent(trainPackage ? TrackingEvent.DOMESTIC_TRAIN_PACKAGE_PURCHASE : TrackingEvent.DOMESTIC_TRAIN_PURCHASE);
                break;
            case DomesticBus:
                AnalyticsTracker.trackEvent(TrackingEvent.DOMESTIC_BUS_PURCHASE);
                break;
            case InternationalFlight:
                AnalyticsTracker.trackEvent(TrackingEvent.INTERNATIONAL_FLIGHT_PURCHASE);
                break;

            case InternationalHotel:
                AnalyticsTracker.trackEvent(TrackingEvent.INTERNATIONAL_HOTEL_PURCHASE);
                break;
            case DomesticHotel:
                break;
        }
    }

    /**
     * Sends a screen name built from a product prefix and the action. DomesticFlight's format has
     * a space and the others don't, so PaymentTrue gives "DomesticFlightAfterBank PaymentTrue" but
     * "DomesticBusAfterBankPaymentTrue". DomesticHotel sends nothing.
     */
    private void trackPaymentEvent(String action) {
        switch (businessType) {
            case DomesticFlight:
                GlobalApplication.sendScreen(String.format("%s %s", "DomesticFlightAfterBank", action));
                break;
            case DomesticTrain:
                GlobalApplication.sendScreen(String.format("%s%s", trainPackage ? "DomesticTrainPackageAfterBank" : "DomesticTrainAfterBank", action));
                break;
            case DomesticBus:
                GlobalApplication.sendScreen(String.format("%s%s", "DomesticBusAfterBank", action));
                break;
            case InternationalFlight:
                GlobalApplication.sendScreen(String.format("%s%s", "InternationalFlightAfterBank", action));
                break;

            case InternationalHotel:
                GlobalApplication.sendScreen(String.format("%s%s", "InternationalHotelAfterBank", action));
                break;
            case DomesticHotel:
                break;
        }
    }

    /**
     * Copies the intent extras into fields. String extras default to empty, except orderId.
     * businessType has no default: Enum.valueOf throws if the extra is missing or is not an exact
     * constant name. With no extras at all, every field keeps its initial value and businessType
     * stays null.
     */
    private void bindStepperViews() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            businessType = BusinessType.valueOf(b.getString("businessType"));
            // The sub type is parsed only when present, under the same exact-name rule.
            if (!TextUtils.isEmpty(b.getString("sub_business_type_key")))
                subBusinessType = SubBusinessType.valueOf(b.getString("sub_business_type_key"));
            providerNameDeparture = b.getString("providerNameDeparture", "");
            providerNameReturn = b.getString("provideNameReturn", "");
            originCityName = b.getString("originCityName", "");
            destinationCityName = b.getString("destinationCityName", "");
            departureDateTime = b.getString("departureDateTime", "");
            returnDateTime = b.getString("returnDateTime", "");
            twoWay = b.getBoolean("isTwoWay", false);
            totalPaidAmount = b.getString("totalPaidAmount", "");
            orderId = b.getString("orderId");
            creditPayment = b.getBoolean("is_credit_payment", false);
        }
    }

    /**
     * Sets train package mode and shows its voucher button, then sets the title, the screen
     * density and the displayed reference number; updateStepper must have found the views first.
     */
    private void bindOneWayStepperViews() {
        if (subBusinessType != null && subBusinessType == SubBusinessType.TrainPackage) {
            trainPackage = true;
            trainPackageVoucherButton.setVisibility(View.VISIBLE);
        }

        titleText.setText(getString(R.string.payment_info));
        queryString = SearchSession.getPaymentQueryString();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The order id is what appears as the reference code after finalization.
        referenceNumber = orderId;
        printReturnButton.setText(getShowTicketLabel(businessType));
    }

    /**
     * Maps the product to the ticket button label; both flight types share one string, and both
     * hotel types show the voucher label.
     */
    private String getShowTicketLabel(BusinessType businessType) {
        switch (businessType) {
            case DomesticFlight:
                return getString(R.string.show_ticket_text);
            case DomesticTrain:
                return getString(R.string.show_domestic_train_ticket);
            case DomesticBus:
                return getString(R.string.show_domestic_bus_ticket);
            case InternationalFlight:
                return getString(R.string.show_ticket_text);
            case InternationalHotel:
            case DomesticHotel:
                return getString(R.string.show_voucher);
        }

        return "";
    }

    /**
     * Runs only for train packages. If a voucher is already saved under the DomesticHotel value,
     * the button opens it; otherwise the button offers a download. Any exception from the check is
     * logged and leaves the label and flag as they were.
     */
    private void initApplication() {
        try {
            if (ViewUtils.isVoucherDownloaded(orderId, BusinessType.DomesticHotel.getValue())) {
                trainPackageVoucherButton.setText(getString(R.string.show_voucher));
                voucherReady = true;
            } else {
                trainPackageVoucherButton.setText(getString(R.string.download_voucher));
                voucherReady = false;
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Finds every stepper view; this must run before anything touches them, including listener
     * setup and animation building.
     */
    private void updateStepper() {
        referenceCodeDeparture = findViewById(R.id.reference_code_departure);
        returnTicketLayout = findViewById(R.id.return_ticket_layout);
        addToCalendarReturnButton = findViewById(R.id.add_to_calendar_return);
        greenLine = findViewById(R.id.green_line);
        confirmPaymentProgress = findViewById(R.id.confirm_payment_progress);
        referenceCodeProgress = findViewById(R.id.reference_code_progress);
        issueTicketProgress = findViewById(R.id.issue_ticket_progress);
        sendTicketInfoProgress = findViewById(R.id.send_ticket_info_progress);
        confirmSuccessfulIcon = findViewById(R.id.confirm_successful);
        referenceCodeSuccessfulIcon = findViewById(R.id.reference_code_successful);
        issueTicketSuccessfulIcon = findViewById(R.id.issue_ticket_successful);
        sendTicketInfoSuccessfulIcon = findViewById(R.id.send_ticket_info_successful);
        confirmPaymentText = findViewById(R.id.confirm_payment_text);
        referenceCodeText = findViewById(R.id.reference_code_text);
        issueTicketText = findViewById(R.id.issue_ticket);
        sendTicketInfoText = findViewById(R.id.send_ticket_info);
        errorButton = findViewById(R.id.error_button);
        fee = findViewById(R.id.fee);
        returnTitle = findViewById(R.id.return_title);
        icBlue = findViewById(R.id.ic_blue);
        printReturnButton = findViewById(R.id.print_return);
        touchBack = findViewById(R.id.touch_back);
        titleText = findViewById(R.id.title);
        trainPackageVoucherButton = findViewById(R.id.train_package_voucher);
        downloadLayout = findViewById(R.id.download_layout);
    }

    /**
     * Attaches the click listeners; the listener fields are initialised when the object is
     * constructed, so they already exist here.
     */
    private void clearCurrentActivity() {
        addToCalendarReturnButton.setOnClickListener(calendarClickListener);
        errorButton.setOnClickListener(errorButtonClickListener);
        printReturnButton.setOnClickListener(showTicketClickListener);
        touchBack.setOnClickListener(backClickListener);
        trainPackageVoucherButton.setOnClickListener(voucherClickListener);
    }

    /**
     * Builds the green-line slides, converting dp to pixels by density with rounding: at density
     * 2, 280 dp gives (int)(560 + .5) = 560, so the first slide goes from -560 to -512 px. The
     * stages cover 280→256, 256→220, 220→36 and 36→0 dp, all linear; only the first starts here,
     * and the others wait for status changes. The card entrance scales from 1.5 to 1 and fades in
     * over 800 ms.
     */
    private void setupAnimations() {
        ObjectAnimator firstSlide = ObjectAnimator.ofFloat(greenLine, "translationY", -(int) (280 * displayMetrics.density + .5), -(int) (256 * displayMetrics.density + .5)).setDuration(1000);
        firstSlideAnimator = ObjectAnimator.ofFloat(greenLine, "translationY", -(int) (256 * displayMetrics.density + .5), -(int) (220 * displayMetrics.density + .5)).setDuration(1000);
        secondSlideAnimator = ObjectAnimator.ofFloat(greenLine, "translationY", -(int) (220 * displayMetrics.density + .5), -(int) (36 * displayMetrics.density + .5)).setDuration(1000);
        finalSlideAnimator = ObjectAnimator.ofFloat(greenLine, "translationY", -(int) (36 * displayMetrics.density + .5), 0).setDuration(3000);

        ObjectAnimator tagTicketCardX = ObjectAnimator.ofFloat(returnTicketLayout, "scaleX", 1.5f, 1f);
        ObjectAnimator tagTicketCardY = ObjectAnimator.ofFloat(returnTicketLayout, "scaleY", 1.5f, 1f);
        ObjectAnimator tagTicketCardAlpha = ObjectAnimator.ofFloat(returnTicketLayout, "alpha", 0f, 1f);

        slideSet.setDuration(800).playTogether(tagTicketCardX, tagTicketCardY, tagTicketCardAlpha);

        firstSlide.setInterpolator(new LinearInterpolator());
        firstSlideAnimator.setInterpolator(new LinearInterpolator());
        secondSlideAnimator.setInterpolator(new LinearInterpolator());
        finalSlideAnimator.setInterpolator(new LinearInterpolator());

        firstSlide.start();
        greenLine.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the server to confirm the order and routes the reply. A missing body counts as a retry
     * attempt, a success flag hands the status to handleOrderStatus, and a false flag or a
     * transport failure opens the error screen. Called from both payment paths, the retry handler
     * and the RETRY button.
     */
    private void fetchOrderStatus() {
        RetrofitApi.getInstance().createPrimaryService(OrderService.class).confirmOrder(orderId).enqueue(new ApiCallback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response, String errorMessage) {
                if (response.body() == null)
                    handleNullResponse();
                else {
                    // Stored before the success check, so onBackPressed sees the latest status
                    // even on the error paths.
                    orderResponse = response.body();
                    if (orderResponse.isSuccess())
                        handleOrderStatus(orderResponse.getStatus());
                    else
                        onOrderStatusInvalid();
                }
            }

            @Override
            public void onFailure(Call<OrderResponse> call, Throwable t, String errorMessage) {
                onOrderStatusFailure();
            }
        });
    }

    /**
     * PAID and CONFIRMED mean the order is still moving, so the status is polled again; FINALIZED
     * renders the finished stepper and logs the purchase. Every other status opens the error
     * screen, and only FAILED passes its name along. AWAITING_CONFIRM and NEW open the error
     * screen without logging a purchase.
     */
    private void handleOrderStatus(ConfirmOrderStatus status) {
        switch (status) {
            case AWAITING_CONFIRM:
                openOrderError("");
                break;
            case NEW:
                openOrderError("");
                break;
            case PAID:
                retryOrderStatus();
                break;
            case CONFIRMED:
                retryOrderStatus();
                break;
            case FINALIZED:
                // The header and stepper are drawn before the analytics calls.
                showProcessingStatus();

                try {
                    showTwoWayStepper();
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }

                trackPurchase("ecommerce_purchase");
                trackPaymentEvent(ConfirmOrderStatus.FINALIZED.name());
                break;
            case FINALIZATION_UNKNOWN:
                openOrderError("");
                trackPurchase("purchase_finalization_unknown");
                break;
            case CANCELLED:
                openOrderError("");
                trackPurchase("purchase_cancelled");
                break;
            case FAILED:
                openOrderError(ConfirmOrderStatus.FAILED.name());
                trackPurchase("purchase_failed");
                break;
            default:
                openOrderError("");
                trackPurchase("purchase_unknown");
                break;
        }
    }

    private void onOrderStatusFailure() {
        openOrderError("");
        trackPurchase("purchase_failure");
    }

    private void onOrderStatusInvalid() {
        openOrderError("");
        trackPurchase("purchase_false");
    }

    /**
     * A missing body uses the shared retry budget. With maxRetries at 6, the first null raises
     * retryCount to 1, which is under the cap, and retryOrderStatus then raises it to 2 before
     * scheduling. Once the count reaches the cap, the error screen opens instead.
     */
    private void handleNullResponse() {
        trackPurchase("purchase_null_response");
        retryCount++;
        if (retryCount < maxRetries)
            retryOrderStatus();
        else
            openOrderError("");
    }

    /**
     * Hands off to OrderErrorActivity with the given status name, or an empty string, under the
     * orderStatus key, then finishes so that back navigation does not return to this screen.
     */
    private void openOrderError(String extra) {
        Intent intent = new Intent(AfterBankActivity.this, OrderErrorActivity.class);
        intent.putExtra("orderStatus", extra);
        startActivity(intent);
        finish();
    }

    /**
     * Logs a purchase outcome; train packages use parameters without businessType. An
     * ecommerce_purchase also logs the product-specific name from getPurchaseEventName. Only the
     * non-package branch catches exceptions, and it logs them to Crashlytics.
     */
    @SuppressWarnings("ConstantConditions")
    private void trackPurchase(String eventName) {
        if (trainPackage) {
            AnalyticsHelper.logEvent(eventName, AnalyticsHelper.buildParams(totalPaidAmount, orderId));

            if (eventName.equals("ecommerce_purchase")) {
                String purchaseEventName = getPurchaseEventName(businessType);
                AnalyticsHelper.logEvent(purchaseEventName, AnalyticsHelper.buildParams(totalPaidAmount, orderId));
            }
        } else {
            try {
                AnalyticsHelper.logEvent(eventName, AnalyticsHelper.buildParams(businessType, totalPaidAmount, orderId));

                if (eventName.equals("ecommerce_purchase")) {
                    String purchaseEventName = getPurchaseEventName(businessType);
                    AnalyticsHelper.logEvent(purchaseEventName, AnalyticsHelper.buildParams(businessType, totalPaidAmount, orderId));
                }
            } catch (Exception ex) {
                Crashlytics.logException(ex);
            }
        }
    }

    /**
     * Maps the product to its purchase event name; train splits on package mode, and the default
     * applies only to values outside the listed ones.
     */
    private String getPurchaseEventName(BusinessType businessType) {
        switch (businessType) {
            case DomesticFlight:
                return "purchase_domestic_flight";
            case DomesticTrain:
                return (trainPackage) ? "purchase_domestic_train_package" : "purchase_domestic_train";
            case DomesticBus:
                return "purchase_domestic_bus";
            case InternationalFlight:
                return "purchase_international_flight";
            case InternationalHotel:
                return "purchase_international_hotel";
            case DomesticHotel:
                return "purchase_domestic_hotel";
            default:
                return "purchase_unknown_product";
        }
    }

    /**
     * Decides whether the bank payment went through. The isDirectFromInvoice extra counts as paid
     * without reading the bank result; otherwise parseQueryString sets paymentSuccessfulFlag.
     * Success marks the first step done and starts status polling. Failure shows the bank's
     * message, offers a way back, releases a bus order and stops there.
     */
    private void showPaymentResult() {
        // Dimmed until a result is known; both branches raise it to 0.87.
        confirmPaymentText.setAlpha(0.5F);
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isDirectFromInvoice", false)) {
            paymentSuccessfulFlag = true;
        } else {
            parseQueryString();
        }

        if (paymentSuccessfulFlag) {
            confirmPaymentProgress.setVisibility(View.GONE);
            confirmSuccessfulIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
            confirmPaymentText.setText(getString(R.string.online_pay));
            confirmPaymentText.setAlpha(0.87F);
            referenceCodeProgress.setVisibility(View.VISIBLE);
            firstSlideAnimator.start();
            referenceCodeText.setAlpha(0.87F);
            referenceCodeText.setText(getString(R.string.issue_reference_code));
            if (!TextUtils.isEmpty(totalPaidAmount))
                fee.setText(String.format(Locale.ENGLISH, "%s %s", ViewUtils.localizeNumber(NumberFormatter.formatPrice(totalPaidAmount)), TextHelper.getCurrencyUnit()));
            trackPaymentEvent("PaymentTrue");
            fetchOrderStatus();
        } else {
            confirmPaymentProgress.setVisibility(View.GONE);
            confirmSuccessfulIcon.setImageResource(R.drawable.ic_false_red_24dp);
            // The bank text arrives lowercased from parseQueryString.
            confirmPaymentText.setText(TextUtils.isEmpty(errorMessage) ? getString(R.string.bank_no_message) : errorMessage);
            if (!TextUtils.isEmpty(totalPaidAmount))
                fee.setText(String.format(Locale.ENGLISH, "%s %s", ViewUtils.localizeNumber(NumberFormatter.formatPrice(totalPaidAmount)), TextHelper.getCurrencyUnit()));
            errorButton.setText(getString(R.string.back_to_search_page));
            errorButton.setVisibility(View.VISIBLE);
            confirmPaymentText.setAlpha(0.87F);
            // Tells errorButtonClickListener that the error button goes back.
            actionButton = ActionButtonEnum.BACK;

            // Only bus orders are released after a failed payment.
            if(businessType == BusinessType.DomesticBus) {
                sendBusOrderNotification();
            }

            trackPaymentEvent("PaymentFalse");
        }
    }

    /**
     * Asks the server to release the bus order; both callbacks are empty, so the outcome is
     * ignored and the screen does not wait for it.
     */
    private void sendBusOrderNotification() {
        RetrofitApi.getInstance().createPrimaryService(BusOrderService.class).releaseOrder(orderId).enqueue(new ApiCallback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response, String errorMessage) {
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t, String errorMessage) {
            }
        });
    }

    /**
     * Reads the payment result fields from the query string returned by the bank.
     */
    private void parseQueryString() {
        // Reloads the query string from SearchSession and lowercases all of it, values included,
        // then splits on & and =. Only entries with exactly one key and one value are read. The
        // checks go by substring, so issuesuccessful= is kept out of the successful test, a key
        // merely ending in amount also matches, and a bank amount overwrites the intent's.
        // Example: "Successful=True&ReserveNumber=123&Amount=50000" gives paymentSuccessfulFlag
        // true, reserveNumber "123" and totalPaidAmount "50000".
        queryString = SearchSession.getPaymentQueryString();
        String[] splitString = queryString.toLowerCase().split("&");
        for (int index = 0; index < splitString.length; index++) {
            if (splitString[index].split("=").length == 2) {
                if ((splitString[index].contains("successful=")) && !splitString[index].contains("issuesuccessful="))
                    paymentSuccessfulFlag = Boolean.parseBoolean(splitString[index].split("=")[1]);
                else if (splitString[index].contains("reservenumber="))
                    reserveNumber = splitString[index].split("=")[1];
                else if (splitString[index].contains("referencenumber="))
                    continue;
                else if (splitString[index].contains("amount="))
                    totalPaidAmount = splitString[index].split("=")[1];
                else if (splitString[index].contains("result=") || splitString[index].contains("issuesuccessful="))
                    continue;
                else if (splitString[index].contains("errormessage="))
                    errorMessage = splitString[index].split("=")[1];
            }
        }
    }

    /**
     * The calendar button toggles the trip's calendar events through setupWindow, which also
     * handles the permission request.
     */
    private View.OnClickListener calendarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setupWindow();
        }
    };

    /**
     * With storage permission, a saved voucher is opened: train packages under the DomesticHotel
     * value and international hotels under their own. An unsaved voucher shows the download panel,
     * which downloads only for train packages. Without permission it asks, and
     * onRequestPermissionsResult resumes the action.
     */
    private View.OnClickListener voucherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PermissionHelper.hasPermission(AfterBankActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (voucherReady) {
                    if (trainPackage)
                        ViewUtils.openVoucher(AfterBankActivity.this, orderId, BusinessType.DomesticHotel.getValue());
                    else if (businessType == BusinessType.InternationalHotel)
                        ViewUtils.openVoucher(AfterBankActivity.this, orderId, BusinessType.InternationalHotel.getValue());
                } else
                    showOneWayStepper();
            } else
                PermissionHelper.askPermissions(AfterBankActivity.this, PermissionId.STORAGE.getValue(), AppConstants.STORAGE_PERMISSIONS);
        }
    };

    /**
     * Snackbar text confirming the calendar add; both flight types share one message, and unlisted
     * products fall back to a generic one.
     */
    private String getCalendarButtonText() {
        switch (businessType) {
            case DomesticFlight:
            case InternationalFlight:
                return getString(R.string.flight_detail_add_to_calendar);
            case DomesticTrain:
                return getString(trainPackage ? R.string.train_package_detail_add_to_calendar : R.string.train_detail_add_to_calendar);
            case DomesticBus:
                return getString(R.string.bus_detail_add_to_calendar);
            default:
                return getString(R.string.default_add_ticket_to_calendar_msg);
        }
    }

    /**
     * Acts on actionButton: CALL dials the first support number, BACK goes through onBackPressed,
     * and RETRY resets the reference step and requests the status again.
     */
    private View.OnClickListener errorButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (actionButton) {
                case CALL:
                    FileUtils.callPhone(AfterBankActivity.this, AppConstants.SUPPORT_PHONES.get(0));
                    break;
                case BACK:
                    onBackPressed();
                    break;
                case RETRY:
                    referenceCodeProgress.setVisibility(View.VISIBLE);
                    referenceCodeText.setText(getString(R.string.issue_reference_code));
                    referenceCodeDeparture.setText("");
                    errorButton.setVisibility(View.GONE);
                    fetchOrderStatus();
                    break;
            }
        }
    };

    /**
     * Adds one event through AirportCodeMapper and switches the button label; the caller sets
     * addedToCalendar, since a two-way trip calls this twice.
     */
    private void saveCalendarEvent(String departureTime, String origin, String destination, String provider) {
        AirportCodeMapper.getInstance().addCalendarEvent(orderId, departureTime, businessType, origin, destination, provider);
        addToCalendarReturnButton.setText(getString(R.string.remove_from_calendar));
    }

    /**
     * Polls the status again after 4 seconds. retryCount is raised first and then compared with
     * maxRetries, so with the cap at 6 the first six calls schedule a check and the seventh opens
     * the error screen. That is about 24 seconds of polling when nothing else uses the budget.
     */
    private void retryOrderStatus() {
        if (retryHandler == null)
            retryHandler = new Handler();

        retryCount++;
        if (retryCount > maxRetries)
            openOrderError("");
        else {
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchOrderStatus();
                }
            }, 4000);
        }
    }

    /**
     * Builds the ticket card title and icon. Domestic flight, bus and international flight read
     * the two-way flag from the saved search request, while train uses the twoWay extra and train
     * packages show only the destination. The hotel title passes two empty strings, which leaves
     * two trailing spaces; DomesticHotel keeps an empty title and the flight icon.
     */
    private void setTicketHeader() {
        String title = "";
        int icon = R.drawable.ic_flight_takeoff_white_24dp;

        switch (businessType) {
            case DomesticFlight:
                title = SearchSession.getDomesticFlightSearchRequest().isTwoWay() ? String.format(Locale.ENGLISH, "%s %s %s %s"
                        , getString(R.string.flight_two_ways), originCityName, getString(R.string.to), destinationCityName)
                        : String.format(Locale.ENGLISH, "%s %s %s %s", getString(R.string.flight),
                        originCityName, getString(R.string.to), destinationCityName);
                break;
            case DomesticTrain:
                icon = R.drawable.ic_directions_railway_white;
                title = trainPackage ? String.format(Locale.ENGLISH, "%s %s", getString(R.string.package_train_tour), destinationCityName)
                        : twoWay ? String.format(Locale.ENGLISH, "%s %s %s %s", getString(R.string.train_two_ways), originCityName, getString(R.string.to), destinationCityName)
                        : String.format(Locale.ENGLISH, "%s %s %s %s", getString(R.string.train), originCityName, getString(R.string.to), destinationCityName);
                break;
            case DomesticBus:
                icon = R.drawable.ic_directions_bus_true_white_24dp;
                title = SearchSession.getBusSearchRequest().isTwoWay() ? String.format(Locale.ENGLISH, "%s %s %s %s", getString(R.string.bus_two_ways), originCityName,
                        getString(R.string.to), destinationCityName) : String.format(Locale.ENGLISH, "%s %s %s %s", getString(R.string.bus),
                        originCityName, getString(R.string.to), destinationCityName);
                break;
            case InternationalFlight:
                title = SearchSession.getInternationalFlightSearchRequest().isTwoWays() ? String.format(Locale.ENGLISH, "%s %s %s %s",
                        getString(R.string.flight_two_ways), originCityName, getString(R.string.to), destinationCityName) :
                        String.format(Locale.ENGLISH, "%s %s %s %s", getString(R.string.flight),
                                originCityName, getString(R.string.to), destinationCityName);
                break;
            case InternationalHotel:
                icon = R.drawable.ic_hotel_black_24dp;
                title = String.format(Locale.ENGLISH, "%s %s %s %s", getString(R.string.hotel), providerNameDeparture, "", "");
                break;
        }

        returnTitle.setText(title);
        icBlue.setImageResource(icon);
    }

    /**
     * Draws the finished stepper in one pass. The reference step turns green and shows the
     * reference number in bold dark cyan at 1.5× size. The issue step is marked done at once, and
     * its in-processing text is replaced in the same pass. The send step then spins while
     * finalSlideAnimator runs for 3 seconds.
     */
    private void showProcessingStatus() {
        setTicketHeader();
        referenceCodeProgress.setVisibility(View.GONE);
        referenceCodeSuccessfulIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
        issueTicketProgress.setVisibility(View.VISIBLE);
        secondSlideAnimator.start();
        issueTicketText.setAlpha(0.87F);
        referenceCodeText.setText(getString(R.string.reference_code));

        SpannableString reference = new SpannableString(referenceNumber);
        reference.setSpan(new StyleSpan(Typeface.BOLD), 0, referenceNumber.length(), 0);
        reference.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_cyan)), 0, referenceNumber.length(), 0);
        reference.setSpan(new RelativeSizeSpan(1.5f), 0, referenceNumber.length(), 0);
        referenceCodeDeparture.setText(reference);

        issueTicketText.setText(getString(R.string.ticket_in_processing));
        issueTicketProgress.setVisibility(View.GONE);
        issueTicketSuccessfulIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
        issueTicketText.setText(getString(R.string.ticket_succeed));
        sendTicketInfoText.setText(getString(R.string.sending_ticket_info));
        sendTicketInfoProgress.setVisibility(View.VISIBLE);
        sendTicketInfoText.setAlpha(0.87F);
        finalSlideAnimator.start();

        // Registered after start, which still works because the animation ends 3 seconds later; at
        // the end the send step turns green and the ticket card appears with its entrance
        // animation.
        finalSlideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                sendTicketInfoProgress.setVisibility(View.GONE);
                sendTicketInfoSuccessfulIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
                returnTicketLayout.setVisibility(View.VISIBLE);
                sendTicketInfoText.setText(getString(R.string.ticket_info_was_send_to_email_phone));

                slideSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Opens the ticket screen for this product; the created activity instance only supplies its
     * class for the Intent. When forBusinessType gives null, nothing opens.
     */
    private View.OnClickListener showTicketClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseTicketActivity ticketActivity = null;

            if (trainPackage) {
                ticketActivity = new TrainPackageShowTicketActivity();
            } else
                ticketActivity = BaseTicketActivity.Companion.forBusinessType(businessType);

            if (ticketActivity != null) {
                Intent intent = null;
                intent = new Intent(AfterBankActivity.this, ticketActivity.getClass());
                intent.putExtras(buildExtras());
                startActivity(intent);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Leaving is allowed only for a finalized order, which goes to the main page; any other
        // state, including no response yet, shows a wait message and stays here.
        if (orderResponse != null && orderResponse.getStatus() != null && orderResponse.getStatus() == ConfirmOrderStatus.FINALIZED)
            FileUtils.goToMainPage();
        else
            ViewUtils.showSnackbar((View) findViewById(R.id.after_bank_root), getString(R.string.please_wait_until_determine_order_status));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Resumes the action that asked. A calendar grant reruns setupWindow; a storage grant
        // opens the saved voucher under businessType's own value or starts the download panel.
        // Denials show the permission-denied notice, and other request codes go to the base class.
        if (requestCode == PermissionId.CALENDAR.getValue()) {
            if (PermissionHelper.isGranted(grantResults))
                setupWindow();
            else
                PermissionHelper.showPermissionDenied(findViewById(R.id.after_bank_root), this);
        } else if (requestCode == PermissionId.STORAGE.getValue()) {
            if (PermissionHelper.isGranted(grantResults)) {
                if (voucherReady)
                    ViewUtils.openVoucher(this, orderId, businessType.getValue());
                else
                    showOneWayStepper();
            } else
                PermissionHelper.showPermissionDenied(findViewById(R.id.after_bank_root), this);
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Whether this order has calendar events saved; loaded from the database in onResume and
     * flipped by setupWindow.
     */
    private boolean addedToCalendar;

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A stored order detail row means events were added; the label is refreshed on every
            // resume.
            addedToCalendar = AppDatabase.getInstance().getOrderDetailDao().findByOrderId(orderId) != null;
            if (addedToCalendar)
                addToCalendarReturnButton.setText(getString(R.string.remove_from_calendar));
            else
                addToCalendarReturnButton.setText(getString(R.string.add_to_calendar));
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Toggles calendar events. Removing reads the stored event id, deletes that event and, for
     * two-way trips, also the one before it, then drops the database row. Adding saves the
     * departure event and, for two-way trips, a return event with origin and destination swapped
     * and the return provider. Without WRITE_CALENDAR it requests permission, and
     * onRequestPermissionsResult calls back here.
     */
    public void setupWindow() {
        if (PermissionHelper.hasPermission(this, Manifest.permission.WRITE_CALENDAR)) {
            if (addedToCalendar) {
                long id = Long.parseLong(AppDatabase.getInstance().getOrderDetailDao().findByOrderId(orderId).getEventId());
                ViewUtils.deleteCalendarEvent(id);
                if (twoWay) {
                    try {
                        // the return event is stored right before the departure event
                        ViewUtils.deleteCalendarEvent(id - 1);
                    } catch (Exception ex) {
                        Crashlytics.logException(ex);
                    }
                }
                // The row is dropped only after the departure delete, so an exception from that
                // delete leaves the row in place.
                AppDatabase.getInstance().getOrderDetailDao().deleteByOrderId(orderId);
                addedToCalendar = false;
                addToCalendarReturnButton.setText(getString(R.string.add_to_calendar));
            } else {
                saveCalendarEvent(departureDateTime, originCityName, destinationCityName, providerNameDeparture);
                if (twoWay)
                    saveCalendarEvent(returnDateTime, destinationCityName, originCityName, providerNameReturn);

                addedToCalendar = true;
                addToCalendarReturnButton.setText(getString(R.string.remove_from_calendar));
                ViewUtils.showSnackbar((View) findViewById(R.id.after_bank_root), getCalendarButtonText());
            }
        } else {
            PermissionHelper.requestPermissions(this, PermissionId.CALENDAR.getValue(), AppConstants.CALENDAR_PERMISSIONS);
        }
    }

    /**
     * Shows the download panel with its entrance animation; only train packages start a download
     * here, and both download callbacks hide the panel again.
     */
    protected final void showOneWayStepper() {
        animateDownloadLayout();
        downloadLayout.setVisibility(View.VISIBLE);

        if (trainPackage)
            downloadVoucher();
    }

    /**
     * Slides the panel up from 56 dp below its place and fades it in over 600 ms; at density 3, 56
     * dp is (int)(168 + .5) = 168 px.
     */
    private void animateDownloadLayout() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(downloadLayout, "translationY", (int) (56 * displayMetrics.density + .5), 0),
                ObjectAnimator.ofFloat(downloadLayout, "alpha", 0, 1f));
        set.setDuration(600);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    private void downloadVoucher() {
        // Fetches the voucher as a PDF using the current transaction token, saves it as the order
        // id plus .pdf in the voucher directory, and opens it under the DomesticHotel value. The
        // panel is hidden in every callback.
        RetrofitApi.getInstance().createPrimaryService(TicketApi.class)
                .getVoucher(orderId, AppDatabase.getInstance().getTransactionDao().getCurrent().getToken(), "PDF")
                .enqueue(new ApiCallback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response, String errorMessage) {
                        downloadLayout.setVisibility(View.GONE);

                        if (response.body() == null) {
                            // errorMessage here is the callback's parameter, not the field.
                            Snackbar.make(findViewById(R.id.after_bank_root), errorMessage, Snackbar.LENGTH_SHORT).show();
                        } else {
                            try {
                                FileUtils.saveToFile(response.body(), AppConstants.VOUCHER_DIRECTORY, orderId + ".pdf");
                            } catch (Exception ex) {
                                // A save failure returns before voucherReady is set, so the next
                                // tap tries the download again.
                                Crashlytics.logException(ex);
                                Snackbar.make(findViewById(R.id.after_bank_root), getString(R.string.download_voucher_failed), Snackbar.LENGTH_SHORT).show();
                                return;
                            }

                            voucherReady = true;
                            trainPackageVoucherButton.setText(getString(R.string.show_voucher));

                            ViewUtils.openVoucher(AfterBankActivity.this, orderId, BusinessType.DomesticHotel.getValue());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t, String errorMessage) {
                        downloadLayout.setVisibility(View.GONE);
                        Snackbar.make(findViewById(R.id.after_bank_root), getString(R.string.download_voucher_failed), Snackbar.LENGTH_SHORT).show();
                    }
                });
    }
    
    private Bundle buildExtras() {
        // Only the product, order id and return time are passed to the ticket screen.
        Bundle extras = new Bundle();
        extras.putString("businessType", businessType.name());
        extras.putString("orderId", orderId);
        extras.putString("returnDateTime", returnDateTime);

        return extras;
    }
}
