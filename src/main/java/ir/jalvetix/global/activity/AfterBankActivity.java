/*
 * Shows the outcome of a payment, then polls the server for the order's status while a four-step
 * progress list fills in: payment confirmed, reference code, ticket issued and ticket info sent. A
 * green line animates down between the steps. onCreate reads the intent extras and binds the
 * views. It then either marks a credit payment done at once or parses the bank's scheme query. A
 * confirmed payment leads to fetchOrderStatus, which retries through a shared counter, opens
 * OrderErrorActivity, or shows the success card and sends analytics. The card offers the ticket
 * screen, a calendar toggle backed by the order-detail table and, for train packages, a voucher
 * PDF.
 */
package ir.jalvetix.global.activity;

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

import com.crashlytics.android.Crashlytics;

import okhttp3.ResponseBody;

import ir.jalvetix.R;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.FlightAgeType;
import ir.jalvetix.global.enums.FunnelStep;
import ir.jalvetix.global.enums.PermissionId;
import ir.jalvetix.global.enums.SubBusinessType;
import ir.jalvetix.helper.CalendarHelper;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.service.DomesticBusApi;
import ir.jalvetix.helper.retrofit.api.InvoiceService;
import ir.jalvetix.helper.retrofit.api.PdfApi;
import ir.jalvetix.helper.retrofit.model.OrderResponse;
import ir.jalvetix.internationalflight.enums.PaxType;
import ir.jalvetix.nationalflight.enums.ActionButtonEnum;
import ir.jalvetix.nationalflight.enums.ConfirmOrderStatus;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.train.activity.TrainPackageShowTicketActivity;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.CurrencyUtil;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.utils.PermissionUtils;
import ir.jalvetix.utils.SessionUtils;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.Locale;

/**
 * Implements the permission-result callback so that calendar and storage requests started here
 * come back to onRequestPermissionsResult, which replays the action the user tapped once access is
 * granted.
 */
public class AfterBankActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private TextView returnTitleText, feeText, titleText;
    private Button addToCalendarReturnButton, errorButton, printReturnButton, trainPackageVoucherButton;
    private TextView referenceCodeDepartureText;
    private CardView returnTicketLayout;
    private View greenLine;

    /**
     * Each animator moves greenLine through one stage. They are built in setupAnimations and
     * started as the matching step completes, so they are null until onCreate has called it.
     */
    private ObjectAnimator referenceAnimator;
    private ObjectAnimator issueTicketAnimator;
    private ObjectAnimator sendTicketAnimator;

    /**
     * Each of the four progress steps has a progress bar, a success icon and a text, in the order
     * payment confirmed, reference code, ticket issued and ticket info sent.
     */
    private ProgressBar confirmPaymentProgress, referenceCodeProgress, issueTicketProgress, sendTicketInfoProgress;
    private ImageView confirmSuccessful, referenceCodeSuccessful, issueTicketSuccessful, sendTicketInfoSuccessful;
    private ImageView icBlue, touchBack;
    private TextView confirmPaymentText, referenceCodeText, issueTicketText, sendTicketInfoText;

    private BusinessType businessType;

    /**
     * Filled from the reservenumber query parameter by parseQueryString.
     */
    private String referenceNumber = "";
    private String queryString;
    private String destinationCityName, originCityName, providerNameDeparture, providerNameReturn,
            departureDateTime, returnDateTime;
    /**
     * orderReference is copied from orderId in initData and is what showSuccessState prints as the
     * reference code.
     */
    private String orderReference = "", orderId;
    /**
     * Starts as the totalPaidAmount extra, and parseQueryString overwrites it when the query has
     * an amount parameter. It feeds the fee text, the analytics products and the train revenue,
     * which parses it as a double.
     */
    private String totalPaidAmount = "";
    private String errorMessage = "";
    /**
     * maxRetries bounds the retryCount shared by scheduleOrderRetry and onNullResponse. Both
     * increment it and neither resets it, so the RETRY button continues from the count already
     * used.
     */
    private int maxRetries = 6;
    private int retryCount = 0;
    /**
     * Filled with the display's metrics in initData. setupAnimations and animateDownloadLayout
     * multiply dp values by its density, so both must run after initData.
     */
    private DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Plays the pop-in of the ticket card, scaling from 1.5 to 1 while fading in, once the last
     * green-line stage ends.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * isSuccessful is set by parseQueryString or by the isDirectFromInvoice extra. inCalendar
     * mirrors whether the order has a row in the order-detail table and is refreshed in onResume.
     */
    private boolean isSuccessful = false, isTwoWay, inCalendar = false, isTrainPackage = false;
    /**
     * True once the voucher PDF exists locally; it decides whether a voucher tap opens the file or
     * downloads it first.
     */
    protected boolean voucherAvailable = false;
    protected RelativeLayout downloadLayout;
    /**
     * Created on first use by scheduleOrderRetry to post the delayed status fetches.
     */
    private Handler handler;
    /**
     * Last parsed invoice body; onBackPressed stays blocked until its status is FINALIZED.
     */
    private OrderResponse orderResponse;
    /**
     * Chooses what the error button does; handlePaymentResult sets it to BACK on a failed payment.
     */
    private ActionButtonEnum actionButton;
    /**
     * Stays Unknown unless the sub_business_type_key extra is present; initData treats
     * TrainPackage as the train-package flow.
     */
    private SubBusinessType subBusinessType = SubBusinessType.Unknown;

    /**
     * Calendar taps go through toggleCalendarEvent, which also asks for the calendar permission
     * when it is missing.
     */
    private View.OnClickListener calendarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleCalendarEvent();
        }
    };

    /**
     * Storage permission is checked first because the voucher is opened or saved as a file.
     * Without it the request is sent and onRequestPermissionsResult finishes the action. The
     * voucher is looked up under the DomesticHotel business value for this order id.
     */
    private View.OnClickListener voucherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (PermissionUtils.hasPermission(AfterBankActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (voucherAvailable)
                    ViewUtils.openTicket(AfterBankActivity.this, orderId, BusinessType.DomesticHotel.getValue());
                else showDownloadLayout();
            } else {
                PermissionUtils.requestPermission(AfterBankActivity.this, PermissionId.STORAGE.getValue(),
                        AppConfig.storagePermissions);
            }
        }
    };

    /**
     * Maps actionButton to an action, and CALL dials the first configured call-centre number.
     * RETRY puts the reference-code step back to its waiting look and fetches the status again
     * without touching retryCount.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (actionButton) {
                case CALL:
                    LoginUtils.callNumber(AfterBankActivity.this, AppConfig.callCenterNumbers.get(0));
                    break;
                case BACK:
                    onBackPressed();
                    break;
                case RETRY:
                    referenceCodeProgress.setVisibility(View.VISIBLE);
                    referenceCodeText.setText(getString(R.string.issue_reference_code));
                    referenceCodeDepartureText.setText("");
                    errorButton.setVisibility(View.GONE);
                    fetchOrderStatus();
                    break;
            }
        }
    };

    /**
     * The activity instance is used only for its class when building the intent. Train packages
     * get their own ticket screen and other types come from the factory; a null result leaves the
     * tap without effect.
     */
    private View.OnClickListener ticketClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BaseTicketActivity activity;
            if (isTrainPackage)
                activity = new TrainPackageShowTicketActivity();
            else activity = BaseTicketActivity
                    .TicketActivityFactory
                    .create(businessType);
            if (activity == null) return;
            Intent intent = new Intent(AfterBankActivity.this, activity.getClass());
            intent.putExtras(buildBundle());
            startActivity(intent);
        }
    };


    /**
     * Goes through onBackPressed, so leaving stays blocked until the order is finalized.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_bank);
        // The order matters. readExtras sets businessType and subBusinessType, which initData
        // needs, and findViews must run before any view is touched. initData fills metrics before
        // setupAnimations converts dp to pixels. updateVoucherButton depends on initData having
        // set isTrainPackage.
        readExtras();
        findViews();
        setClickListeners();
        initData();

        if (isTrainPackage)
            updateVoucherButton();

        setupAnimations();

        // A credit payment has no bank redirect to parse, so the payment step is marked done at
        // once and the order status is fetched. Unlike handlePaymentResult, this path sends no
        // PaymentTrue screen view.
        if (SearchSession.isCreditPayment()) {
            confirmPaymentProgress.setVisibility(View.GONE);
            confirmSuccessful.setImageResource(R.drawable.ic_check_circle_green_24dp);
            confirmPaymentText.setText(getString(R.string.accept_payment));
            confirmPaymentText.setAlpha(.87f);

            referenceCodeProgress.setVisibility(View.VISIBLE);
            referenceAnimator.start();
            referenceCodeText.setAlpha(.87f);
            referenceCodeText.setText(getString(R.string.issue_reference_code));

            // The fee line is set only when an amount is known. The amount is normalized,
            // formatted as a price and followed by the currency unit.
            if (!TextUtils.isEmpty(totalPaidAmount)) {
                feeText.setText(String.format(
                        Locale.ENGLISH,
                        "%s %s",
                        ViewUtils.formatPrice(TextFormatter.normalizeAmount(totalPaidAmount)),
                        CurrencyUtil.getCurrencyUnit()));
            }

            // Polling starts while the reference stage of the green line is still animating.
            fetchOrderStatus();
        } else handlePaymentResult();
    }

    /**
     * Records the time of this event and sends one funnel event per business type; hotels send
     * nothing. It is called only after an order reaches FINALIZED.
     */
    private void trackFunnelStep() {
        AnalyticsTracker.setLastEventTime(System.currentTimeMillis());

        switch (businessType) {
            case DomesticFlight:
                AnalyticsTracker.trackEvent(AnalyticsEvent.DOMESTIC_FLIGHT);
                break;
            case DomesticTrain:
                AnalyticsTracker.trackEvent(isTrainPackage ?
                        AnalyticsEvent.DOMESTIC_TRAIN_PACKAGE :
                        AnalyticsEvent.DOMESTIC_TRAIN);
                break;
            case DomesticBus:
                AnalyticsTracker.trackEvent(AnalyticsEvent.DOMESTIC_BUS);
                break;
            case InternationalFlight:
                AnalyticsTracker.trackEvent(AnalyticsEvent.INTERNATIONAL_FLIGHT);
                break;
            case DomesticHotel:
                break;
            case InternationalHotel:
                break;
        }
    }

    /**
     * Screen names join a per-type prefix with the suffix. The DomesticFlight format puts a space
     * between them, so FINALIZED gives "DomesticFlightAfterBank FINALIZED" while a bus gives
     * "DomesticBusAfterBankFINALIZED". Hotels send no screen view.
     */
    private void trackScreen(String suffix) {
        switch (businessType) {
            case DomesticFlight:
                GlobalApplication.sendScreenView(String.format("%s %s", "DomesticFlightAfterBank", suffix));
                break;
            case DomesticTrain:
                GlobalApplication.sendScreenView(String.format("%s%s",
                        isTrainPackage ?
                                "DomesticTrainPackageAfterBank" :
                                "DomesticTrainAfterBank", suffix));
                break;
            case DomesticBus:
                GlobalApplication.sendScreenView(String.format("%s%s", "DomesticBusAfterBank", suffix));
                break;
            case InternationalFlight:
                GlobalApplication.sendScreenView(String.format("%s%s", "InternationalFlightAfterBank", suffix));
                break;
            case DomesticHotel:
                break;
            case InternationalHotel:
                break;
        }
    }

    /**
     * Reads the checkout data passed from the previous screen. BusinessType.valueOf throws when
     * the businessType extra is missing or is not an enum name, and the whole activity relies on
     * businessType being set here. String extras default to empty, except orderId, which stays
     * null when absent.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            businessType = BusinessType.valueOf(bundle.getString("businessType"));

            // The sub type is parsed only when present, so the Unknown default survives an empty
            // or missing key.
            if (!TextUtils.isEmpty(bundle.getString("sub_business_type_key"))) {
                subBusinessType = SubBusinessType.valueOf(bundle.getString("sub_business_type_key"));
            }
            providerNameDeparture = bundle.getString("providerNameDeparture", "");
            // The return provider is read from the provideNameReturn key, so the sender must use
            // that exact key.
            providerNameReturn = bundle.getString("provideNameReturn", "");
            originCityName = bundle.getString("originCityName", "");
            destinationCityName = bundle.getString("destinationCityName", "");
            departureDateTime = bundle.getString("departureDateTime", "");
            returnDateTime = bundle.getString("returnDateTime", "");
            isTwoWay = bundle.getBoolean("isTwoWay", false);
            totalPaidAmount = bundle.getString("totalPaidAmount", "");
            orderId = bundle.getString("orderId");
        }
    }

    private void initData() {
        // Only a train package makes the voucher button visible; other flows keep the layout's own
        // visibility for it.
        if (subBusinessType != null && subBusinessType == SubBusinessType.TrainPackage) {
            isTrainPackage = true;
            trainPackageVoucherButton.setVisibility(View.VISIBLE);
        }
        titleText.setText(getString(R.string.payment_info));

        // The scheme data is read here and read again in parseQueryString.
        queryString = SessionUtils.getSchemeData();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        orderReference = orderId;

        printReturnButton.setText(getShowTicketText(businessType));
    }

    /**
     * Gives the label for the show-ticket button. Both flight types share one text, both hotel
     * types show the voucher text, and any other value yields an empty label.
     */
    private String getShowTicketText(BusinessType type) {
        switch (type) {
            case DomesticFlight:
                return getString(R.string.show_ticket_text);
            case DomesticTrain:
                return getString(R.string.show_domestic_train_ticket);
            case DomesticBus:
                return getString(R.string.show_domestic_bus_ticket);
            case InternationalFlight:
                return getString(R.string.show_ticket_text);
            case DomesticHotel:
                return getString(R.string.show_voucher);
            case InternationalHotel:
                return getString(R.string.show_voucher);
            default:
                return "";
        }
    }

    /**
     * Labels the voucher button as show or download, depending on whether a voucher file already
     * exists for this order. Any exception from the check is logged and leaves the text and the
     * flag as they were.
     */
    private void updateVoucherButton() {
        try {
            if (ViewUtils.isVoucherAvailable(orderId, BusinessType.DomesticHotel.getValue())) {
                trainPackageVoucherButton.setText(getString(R.string.show_voucher));
                voucherAvailable = true;
            } else {
                trainPackageVoucherButton.setText(getString(R.string.download_voucher));
                voucherAvailable = false;
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Binds every view field used elsewhere, so it must run before any listener or data setup.
     */
    private void findViews() {
        referenceCodeDepartureText = findViewById(R.id.reference_code_departure);
        returnTicketLayout = findViewById(R.id.return_ticket_layout);
        addToCalendarReturnButton = findViewById(R.id.add_to_calendar_return);
        greenLine = findViewById(R.id.green_line);
        confirmPaymentProgress = findViewById(R.id.confirm_payment_progress);
        referenceCodeProgress = findViewById(R.id.reference_code_progress);
        issueTicketProgress = findViewById(R.id.issue_ticket_progress);
        sendTicketInfoProgress = findViewById(R.id.send_ticket_info_progress);
        confirmSuccessful = findViewById(R.id.confirm_successful);
        referenceCodeSuccessful = findViewById(R.id.reference_code_successful);
        issueTicketSuccessful = findViewById(R.id.issue_ticket_successful);
        sendTicketInfoSuccessful = findViewById(R.id.send_ticket_info_successful);
        confirmPaymentText = findViewById(R.id.confirm_payment_text);
        referenceCodeText = findViewById(R.id.reference_code_text);
        issueTicketText = findViewById(R.id.issue_ticket);
        sendTicketInfoText = findViewById(R.id.send_ticket_info);
        errorButton = findViewById(R.id.error_button);
        feeText = findViewById(R.id.fee);
        returnTitleText = findViewById(R.id.return_title);
        icBlue = findViewById(R.id.ic_blue);
        printReturnButton = findViewById(R.id.print_return);
        touchBack = findViewById(R.id.touch_back);
        titleText = findViewById(R.id.title);
        trainPackageVoucherButton = findViewById(R.id.train_package_voucher);
        downloadLayout = findViewById(R.id.download_layout);
    }

    private void setClickListeners() {
        addToCalendarReturnButton.setOnClickListener(calendarClickListener);
        errorButton.setOnClickListener(errorClickListener);
        printReturnButton.setOnClickListener(ticketClickListener);
        touchBack.setOnClickListener(backClickListener);
        trainPackageVoucherButton.setOnClickListener(voucherClickListener);
    }

    /**
     * Builds the green-line stages along translationY in pixels from dp: -280 to -256 at once,
     * -256 to -220 when payment is confirmed, and -220 to -36 when the order is finalized. The
     * last stage runs from -36 to 0 over three seconds while ticket info is sent. Each value is
     * rounded with +0.5 and cast before negation, so with density 2, 280 dp gives -(int)560.5 =
     * -560 px.
     */
    private void setupAnimations() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(greenLine, "translationY",
                -(int) (280f * metrics.density + 0.5),
                -(int) (256f * metrics.density + 0.5)).setDuration(1000);

        // Starts where the first stage ends, so the line moves on without jumping; the same holds
        // between each later pair of stages.
        referenceAnimator = ObjectAnimator.ofFloat(greenLine, "translationY",
                -(int) (256f * metrics.density + 0.5),
                -(int) (220f * metrics.density + 0.5)).setDuration(1000);

        issueTicketAnimator = ObjectAnimator.ofFloat(greenLine, "translationY",
                -(int) (220f * metrics.density + 0.5),
                -(int) (36f * metrics.density + 0.5)).setDuration(1000);

        sendTicketAnimator = ObjectAnimator.ofFloat(greenLine, "translationY",
                -(int) (36f * metrics.density + 0.5), 0).setDuration(3000);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(returnTicketLayout, "scaleX", 1.5f, 1.f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(returnTicketLayout, "scaleY", 1.5f, 1.f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(returnTicketLayout, "alpha", 0, 1);
        // The reveal set is only configured here; the send-ticket listener in showSuccessState
        // starts it.
        animatorSet.setDuration(800).playTogether(scaleX, scaleY, alpha);

        anim.setInterpolator(new LinearInterpolator());
        referenceAnimator.setInterpolator(new LinearInterpolator());
        issueTicketAnimator.setInterpolator(new LinearInterpolator());
        sendTicketAnimator.setInterpolator(new LinearInterpolator());
        // Only the first stage starts here; the later stages are started by the payment and
        // order-status code.
        anim.start();
        greenLine.setVisibility(View.VISIBLE);
    }

    /**
     * Asks InvoiceService for the order's invoice. A null body counts as a retryable null
     * response, while a body whose isOk is false, or a transport failure, goes straight to the
     * error screen. The body is stored in orderResponse before its status is handled, so
     * onBackPressed sees it.
     */
    private void fetchOrderStatus() {
        RetrofitApi.getInstance()
                .createService(InvoiceService.class)
                .getInvoice(orderId)
                .enqueue(new RetrofitCallback<OrderResponse>() {
                    @Override
                    public void onResponse(
                            final retrofit2.Call<OrderResponse> call,
                            retrofit2.Response<OrderResponse> response, String errorMessage) {
                        if (response.body() == null) {
                            onNullResponse();
                        } else {
                            orderResponse = response.body();
                            if (orderResponse.isOk()) {
                                handleOrderStatus(orderResponse.getStatus());
                            } else {
                                onOrderStatusFalse();
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<OrderResponse> call, Throwable t, String message) {
                        onOrderStatusFailure();
                    }
                });
    }

    /**
     * PAID and CONFIRMED are treated as still in progress and polled again, FINALIZED shows
     * success, and every other status opens OrderErrorActivity. Only FAILED passes its name on as
     * the orderStatus extra; the rest pass an empty string. AWAITING_CONFIRM and NEW are not
     * logged.
     */
    private void handleOrderStatus(ConfirmOrderStatus status) {
        switch (status) {
            case AWAITING_CONFIRM:
                openErrorActivity("");
                break;
            case NEW:
                openErrorActivity("");
                break;
            case PAID:
            case CONFIRMED: // retry
                scheduleOrderRetry();
                break;
            case FINALIZED:
                showSuccessState();
                // The funnel and purchase tracking read search session data and parse amounts, so
                // their exceptions are logged here and the purchase event and screen view still go
                // out.
                try {
                    trackFunnelStep();
                    trackPurchase();
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
                logPurchase("ecommerce_purchase");
                trackScreen(ConfirmOrderStatus.FINALIZED.name());
                break;
            case FINALIZATION_UNKNOWN:
                openErrorActivity("");
                logPurchase("purchase_finalization_unknown");
                break;
            case CANCELLED:
                openErrorActivity("");
                logPurchase("purchase_cancelled");
                break;
            case FAILED:
                openErrorActivity(ConfirmOrderStatus.FAILED.name());
                logPurchase("purchase_failed");
                break;
            default:
                openErrorActivity("");
                logPurchase("purchase_unknown");
                break;
        }
    }

    /**
     * A transport failure is not retried, unlike a null body.
     */
    private void onOrderStatusFailure() {
        openErrorActivity("");
        logPurchase("purchase_failure");
    }

    /**
     * An invoice whose isOk is false is treated as final and is not retried.
     */
    private void onOrderStatusFalse() {
        openErrorActivity("");
        logPurchase("purchase_false");
    }

    /**
     * Each null body uses up two counts of the shared counter: one here and one in
     * scheduleOrderRetry. With maxRetries 6 the count runs 2, 4 and 6 over three posted retries.
     * The fourth null body makes it 7, which fails the check and opens the error screen.
     */
    private void onNullResponse() {
        logPurchase("purchase_null_response");
        retryCount++;

        if (retryCount < maxRetries) {
            scheduleOrderRetry(); // retry
        } else {
            openErrorActivity(""); // to error page (OrderErrorActivity)
        }
    }

    /**
     * finish removes this screen, so going back from the error page does not return to the pending
     * status screen.
     */
    private void openErrorActivity(String orderStatus) {
        Intent intent = new Intent(AfterBankActivity.this, OrderErrorActivity.class);
        intent.putExtra("orderStatus", orderStatus);
        startActivity(intent);
        finish();
    }

    /**
     * Logs the event with a product built from the paid amount: the train-package product for
     * packages, otherwise a product for the business type. A successful purchase also logs a
     * second event named by getPurchaseEventName. Only the non-package branch catches and logs
     * exceptions.
     */
    private void logPurchase(String eventName) {
        if (isTrainPackage) {
            AnalyticsHelper.logEvent(eventName, AnalyticsHelper.getTrainPackageProduct(totalPaidAmount));

            if (eventName.equals("ecommerce_purchase")) {
                AnalyticsHelper.logEvent(getPurchaseEventName(businessType),
                        AnalyticsHelper.getTrainPackageProduct(totalPaidAmount));
            }
        } else {
            try {
                AnalyticsHelper.logEvent(eventName,
                        AnalyticsHelper.getProduct(businessType, totalPaidAmount));

                if (eventName.equals("ecommerce_purchase")) {
                    AnalyticsHelper.logEvent(getPurchaseEventName(businessType),
                            AnalyticsHelper.getProduct(businessType, totalPaidAmount));
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Gives the per-type purchase event name; InternationalHotel and any other unlisted type get
     * purchase_unknown_product.
     */
    private String getPurchaseEventName(BusinessType type) {
        switch (type) {
            case DomesticFlight:
                return "purchase_domestic_flight";
            case DomesticTrain:
                return (isTrainPackage) ? "purchase_domestic_train_package" : "purchase_domestic_train";
            case DomesticBus:
                return "purchase_domestic_bus";
            case InternationalFlight:
                return "purchase_international_flight";
            case DomesticHotel:
                return "purchase_domestic_hotel";
            default:
                return "purchase_unknown_product";
        }
    }

    /**
     * Sends ecommerce purchase actions only for flights and plain trains; buses, hotels and train
     * packages send none.
     */
    private void trackPurchase() {
        switch (businessType) {
            case DomesticTrain:
                if (!isTrainPackage) trackDomesticTrainPurchase();
                break;
            case DomesticFlight:
                trackDomesticFlightPurchase();
                break;
            case DomesticBus:
                break;
            case InternationalFlight:
                trackInternationalFlightPurchase();
                break;
            case DomesticHotel:
                break;
            case InternationalHotel:
                break;
        }
    }

    /**
     * The counts only decide which passenger types get an event, and each type sends one product
     * per leg however many passengers it has. Integer.valueOf throws on a non-numeric value, and
     * handleOrderStatus logs the exception.
     */
    private void trackInternationalFlightPurchase() {
        int adultCount, childCount, infantCount;
        adultCount = Integer.valueOf(SearchSession.getInternationalFlightSearch().getAdult());
        childCount = Integer.valueOf(SearchSession.getInternationalFlightSearch().getChild());
        infantCount = Integer.valueOf(SearchSession.getInternationalFlightSearch().getInfant());

        if (adultCount != 0) trackInternationalPax(PaxType.Adult);

        if (childCount != 0) trackInternationalPax(PaxType.Child);

        if (infantCount != 0) trackInternationalPax(PaxType.Infant);
    }

    /**
     * Sends one purchase action for the outbound flight group and, on a two-way search, another
     * for the return group, both with the same per-type price. Revenue is the price divided by
     * 10000, so a pax price of 2,500,000 is reported as 250.0. The payment method is reported as
     * Credit or Bank from the session.
     */
    private void trackInternationalPax(PaxType type) {
        AnalyticsHelper.sendProductAction(
                AnalyticsHelper.createProduct(
                        SearchSession.getSelectedProposal().getLeavingFlightGroup(),
                        type,
                        AnalyticsHelper.getCurrency()),
                new com.google.android.gms.analytics.ecommerce.ProductAction("purchase")
                        .setTransactionId(orderId)
                        .setTransactionRevenue(AnalyticsHelper.getPaxPrice(type) / 10000d)
                        .setTransactionCouponCode(AnalyticsHelper.getCurrency())
                        .setTransactionAffiliation("Example Travel Agency")
                        .setProductActionList("InternationalFlight")
                        .setCheckoutStep(FunnelStep.Purchase.getValue())
                        .setCheckoutOptions(SearchSession.isCreditPayment() ? "Credit" : "Bank"),
                "InternationalFlightReceipt");

        if (SearchSession.getInternationalFlightSearch().isTwoWays()) {
            AnalyticsHelper.sendProductAction(
                    AnalyticsHelper.createProduct(
                            SearchSession.getSelectedProposal().getReturningFlightGroup(),
                            type,
                            AnalyticsHelper.getCurrency()),
                    new com.google.android.gms.analytics.ecommerce.ProductAction("purchase")
                            .setProductActionList("InternationalFlight")
                            .setTransactionRevenue(AnalyticsHelper.getPaxPrice(type) / 10000d)
                            .setTransactionCouponCode(AnalyticsHelper.getCurrency())
                            .setTransactionId(orderId)
                            .setTransactionAffiliation("Example Travel Agency")
                            .setCheckoutStep(FunnelStep.Purchase.getValue())
                            .setCheckoutOptions(SearchSession.isCreditPayment() ? "Credit" : "Bank"),
                    "InternationalFlightReceipt");
        }
    }

    /**
     * Unlike the international flow, the passenger count is passed into the product, so one event
     * covers all passengers of an age type.
     */
    private void trackDomesticFlightPurchase() {
        int adultCount, childCount, infantCount;
        adultCount = AnalyticsHelper.getAdultCount();
        childCount = AnalyticsHelper.getChildCount();
        infantCount = AnalyticsHelper.getInfantCount();

        if (adultCount != 0) trackDomesticFlightPax(FlightAgeType.ADULT, adultCount);

        if (childCount != 0) trackDomesticFlightPax(FlightAgeType.CHILD, childCount);

        if (infantCount != 0) trackDomesticFlightPax(FlightAgeType.INFANT, infantCount);
    }

    /**
     * Revenue is totalPaidAmount divided by 10000, so 1,200,000 reports 120.0. An empty amount
     * makes Double.parseDouble throw NumberFormatException before anything is sent.
     */
    private void trackDomesticTrainPurchase() {
        AnalyticsHelper.sendProductAction(
                AnalyticsHelper.createProduct(
                        SearchSession.getDepartureTrain(),
                        AnalyticsHelper.getCurrency()),
                new com.google.android.gms.analytics.ecommerce.ProductAction("purchase")
                        .setTransactionId(orderId)
                        .setTransactionRevenue(Double.parseDouble(totalPaidAmount) / 10000d)
                        .setTransactionCouponCode(AnalyticsHelper.getCurrency())
                        .setTransactionAffiliation("Example Travel Agency")
                        .setProductActionList("DomesticTrain")
                        .setCheckoutStep(FunnelStep.Purchase.getValue())
                        .setCheckoutOptions(SearchSession.isCreditPayment() ? "Credit" : "Bank"),
                "DomesticTrainReceipt");

        // The return train is sent only when the search was a return trip, and it reports the same
        // total again as its revenue.
        if (SearchSession.getTrainSearchRequest().isReturn()) {
            AnalyticsHelper.sendProductAction(
                    AnalyticsHelper.createProduct(
                            SearchSession.getReturnTrain(),
                            AnalyticsHelper.getCurrency()),
                    new com.google.android.gms.analytics.ecommerce.ProductAction("purchase")
                            .setTransactionId(orderId)
                            .setTransactionCouponCode(AnalyticsHelper.getCurrency())
                            .setTransactionRevenue(Double.parseDouble(totalPaidAmount) / 10000d)
                            .setTransactionAffiliation("Example Travel Agency")
                            .setProductActionList("DomesticTrain")
                            .setCheckoutStep(FunnelStep.Purchase.getValue())
                            .setCheckoutOptions(SearchSession.isCreditPayment() ? "Credit" : "Bank"),
                    "DomesticTrainReceipt");
        }
    }

    /**
     * Revenue here is the per-passenger price for the given age type on that leg, divided by
     * 10000; the return leg uses the return flight's own price.
     */
    private void trackDomesticFlightPax(FlightAgeType ageType, int count) {
        AnalyticsHelper.sendProductAction(
                AnalyticsHelper.createProduct(
                        SearchSession.getDepartureFlight(),
                        ageType,
                        count,
                        AnalyticsHelper.getCurrency()),
                new com.google.android.gms.analytics.ecommerce.ProductAction("purchase")
                        .setTransactionId(orderId)
                        .setTransactionRevenue(AnalyticsHelper.getDomesticFlightPaxPrice(
                                SearchSession.getDepartureFlight(),
                                ageType) / 10000d)
                        .setTransactionCouponCode(AnalyticsHelper.getCurrency())
                        .setTransactionAffiliation("Example Travel Agency")
                        .setProductActionList("DomesticFlight")
                        .setCheckoutStep(FunnelStep.Purchase.getValue())
                        .setCheckoutOptions(SearchSession.isCreditPayment() ? "Credit" : "Bank"),
                "DomesticFlightReceipt");

        if (SearchSession.getFlightSearchRequest().isTwoWay()) {
            AnalyticsHelper.sendProductAction(
                    AnalyticsHelper.createProduct(
                            SearchSession.getReturnFlight(),
                            ageType,
                            count,
                            AnalyticsHelper.getCurrency()),
                    new com.google.android.gms.analytics.ecommerce.ProductAction("purchase")
                            .setTransactionId(orderId)
                            .setTransactionCouponCode(AnalyticsHelper.getCurrency())
                            .setTransactionAffiliation("Example Travel Agency")
                            .setTransactionRevenue(AnalyticsHelper.getDomesticFlightPaxPrice(
                                    SearchSession.getReturnFlight(),
                                    ageType) / 10000d)
                            .setProductActionList("DomesticFlight")
                            .setCheckoutStep(FunnelStep.Purchase.getValue())
                            .setCheckoutOptions(SearchSession.isCreditPayment() ? "Credit" : "Bank"),
                    "DomesticFlightReceipt");
        }
    }

    /**
     * Decides whether the bank payment succeeded. An isDirectFromInvoice extra counts as success
     * without parsing; otherwise the scheme query sets isSuccessful. The confirm step starts
     * dimmed at 0.5 alpha and is raised to 0.87 once the result is shown.
     */
    private void handlePaymentResult() {
        confirmPaymentText.setAlpha(.5f);

        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isDirectFromInvoice", false)) {
            isSuccessful = true;
        } else parseQueryString();

        // On success the payment step turns green and the reference-code step starts waiting with
        // its green-line stage. Then the order status is polled.
        if (isSuccessful) {
            confirmPaymentProgress.setVisibility(View.GONE);
            confirmSuccessful.setImageResource(R.drawable.ic_check_circle_green_24dp);
            confirmPaymentText.setText(getString(R.string.accept_payment));
            confirmPaymentText.setAlpha(.87f);

            referenceCodeProgress.setVisibility(View.VISIBLE);
            referenceAnimator.start();
            referenceCodeText.setAlpha(.87f);
            referenceCodeText.setText(getString(R.string.issue_reference_code));

            if (!TextUtils.isEmpty(totalPaidAmount)) {
                feeText.setText(String.format(
                        Locale.ENGLISH,
                        "%s %s",
                        ViewUtils.formatPrice(TextFormatter.normalizeAmount(totalPaidAmount)),
                        CurrencyUtil.getCurrencyUnit()));
            }

            trackScreen("PaymentTrue");
            fetchOrderStatus();
        } else { // failed state

            // On failure no status is fetched. The bank's error message is shown, or a default
            // text when the query had none, and the error button is set to go back to search.
            confirmPaymentProgress.setVisibility(View.GONE);
            confirmSuccessful.setImageResource(R.drawable.ic_false_red_24dp);
            confirmPaymentText.setText(TextUtils.isEmpty(errorMessage) ?
                    getString(R.string.bank_no_message) : errorMessage);

            if (!TextUtils.isEmpty(totalPaidAmount)) {
                feeText.setText(String.format(
                        Locale.ENGLISH,
                        "%s %s",
                        ViewUtils.formatPrice(TextFormatter.normalizeAmount(totalPaidAmount)),
                        CurrencyUtil.getCurrencyUnit()));
            }

            errorButton.setText(getString(R.string.back_to_search_page));
            errorButton.setVisibility(View.VISIBLE);
            confirmPaymentText.setAlpha(.87f);
            actionButton = ActionButtonEnum.BACK;

            // Only bus orders tell the server that the payment failed.
            if (businessType == BusinessType.DomesticBus) {
                notifyBusPaymentFailed();
            }

            trackScreen("PaymentFalse");
        }
    }

    /**
     * The call's outcome is not used: both callbacks are empty, so neither a response nor a
     * failure changes the screen.
     */
    private void notifyBusPaymentFailed() {
        RetrofitApi.getInstance()
                .createService(DomesticBusApi.class)
                .notifyPaymentFailed(orderId)
                .enqueue(new RetrofitCallback<Object>() {
                    @Override
                    public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response, String errorMessage) {

                    }

                    @Override
                    public void onFailure(retrofit2.Call<Object> call, Throwable t, String message) {

                    }
                });
    }

    /**
     * The whole query is lowercased before parsing, so keys match case-insensitively and values
     * such as errormessage arrive in lowercase. Pairs that do not split into exactly two parts on
     * "=" are skipped, which also drops values that contain "=". For
     * "Successful=True&ReserveNumber=AB1&Amount=5000", isSuccessful becomes true, referenceNumber
     * becomes "ab1" and totalPaidAmount becomes "5000".
     */
    private void parseQueryString() {
        queryString = SessionUtils.getSchemeData();
        String[] params = queryString.toLowerCase().split("&");
        for (int i = 0; i < params.length; i++) {
            if (params[i].split("=").length != 2) continue;
            // Keys are matched with contains, so the order of checks matters. issuesuccessful=
            // also contains successful=, so it is excluded here and falls to the skip branch
            // below. Boolean.parseBoolean makes any value other than "true" false.
            if (params[i].contains("successful=") && !params[i].contains("issuesuccessful=")) {
                isSuccessful = Boolean.parseBoolean(params[i].split("=")[1]);
            } else if (params[i].contains("reservenumber=")) {
                referenceNumber = params[i].split("=")[1];
            } else if (params[i].contains("referencenumber=")) {
                // referencenumber, result and issuesuccessful pairs are passed over without
                // storing anything.
                continue;
            } else if (params[i].contains("amount=")) {
                totalPaidAmount = params[i].split("=")[1];
            } else if (params[i].contains("result=") || params[i].contains("issuesuccessful=")) {
                continue;
            } else if (params[i].contains("errormessage=")) {
                errorMessage = params[i].split("=")[1];
            }
        }
    }

    /**
     * Adds one calendar entry keyed by the order id and switches the button to its remove text;
     * toggleCalendarEvent calls it once per leg.
     */
    private void addCalendarEvent(String departureDateTime, String departureCity,
                                  String arrivalCity, String agencyName) {
        CalendarHelper helper = CalendarHelper.getInstance();
        helper.addEvent(orderId, departureDateTime, businessType, departureCity, arrivalCity, agencyName);
        addToCalendarReturnButton.setText(getString(R.string.remove_from_calendar));
    }

    /**
     * Gives the message shown after adding to the calendar. Both flight types share one text,
     * trains pick the package or plain text, and hotels and any other type use the default.
     */
    private String getCalendarMessage() {
        switch (businessType) {
            case DomesticFlight:
            case InternationalFlight:
                return getString(R.string.flight_detail_add_to_calendar);
            case DomesticTrain:
                return getString(isTrainPackage ?
                        R.string.train_package_detail_add_to_calendar :
                        R.string.train_detail_add_to_calendar);
            case DomesticBus:
                return getString(R.string.bus_detail_add_to_calendar);
            case DomesticHotel:
                return getString(R.string.default_add_ticket_to_calendar_msg);
            case InternationalHotel:
                return getString(R.string.default_add_ticket_to_calendar_msg);
            default:
                return getString(R.string.default_add_ticket_to_calendar_msg);
        }
    }

    /**
     * A PAID or CONFIRMED status, or a null body, lands here, and each call counts as one try.
     * While the count is at most maxRetries the status is fetched again after 4000 ms. Status
     * polling alone therefore allows six delayed retries, about 24 seconds plus request time,
     * before the error screen. The Handler binds to the looper of the thread that first calls
     * this.
     */
    private void scheduleOrderRetry() {
        if (handler == null) handler = new Handler();

        retryCount++;
        if (retryCount > maxRetries)
            openErrorActivity("");
        else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchOrderStatus();
                }
            }, 4000);
        }
    }

    /**
     * Hotels keep an empty title and the flight icon. Train titles use the isTwoWay extra; the
     * other types read two-way from SearchSession.
     */
    private void bindTripTitle() {
        String title = "";
        int resId = R.drawable.ic_flight_takeoff_white_24dp;

        switch (businessType) {
            case DomesticFlight:
                // Titles read as the one-way or two-way label, then the origin, the "to" text and
                // the destination, joined by single spaces.
                title = (SearchSession.getFlightSearchRequest().isTwoWay() ?
                        String.format(Locale.ENGLISH, "%s %s %s %s",
                                getString(R.string.flight_two_ways),
                                originCityName,
                                getString(R.string.to),
                                destinationCityName) :
                        String.format(Locale.ENGLISH, "%s %s %s %s",
                                getString(R.string.flight),
                                originCityName,
                                getString(R.string.to),
                                destinationCityName));
                break;
            case DomesticTrain:
                resId = R.drawable.ic_directions_railway_white;
                // A train package title names only the destination after the package label; plain
                // trains use the two-way extra instead of the session.
                title = isTrainPackage ?
                        String.format(Locale.ENGLISH, "%s %s", getString(R.string.package_train_tour), destinationCityName) :
                        (isTwoWay ?
                                String.format(Locale.ENGLISH, "%s %s %s %s",
                                        getString(R.string.train_two_ways),
                                        originCityName,
                                        getString(R.string.to),
                                        destinationCityName) :
                                String.format(Locale.ENGLISH, "%s %s %s %s",
                                        getString(R.string.train),
                                        originCityName,
                                        getString(R.string.to),
                                        destinationCityName));
                break;
            case DomesticBus:
                resId = R.drawable.ic_directions_bus_true_white_24dp;
                title = (SearchSession.getBusSearchQuery().isTwoWay() ?
                        String.format(Locale.ENGLISH, "%s %s %s %s",
                                getString(R.string.bus_two_ways),
                                originCityName,
                                getString(R.string.to),
                                destinationCityName) :
                        String.format(Locale.ENGLISH, "%s %s %s %s",
                                getString(R.string.bus),
                                originCityName,
                                getString(R.string.to),
                                destinationCityName));
                break;
            case InternationalFlight:
                title = (SearchSession.getInternationalFlightSearch().isTwoWays() ?
                        String.format(Locale.ENGLISH, "%s %s %s %s",
                                getString(R.string.flight_two_ways),
                                originCityName,
                                getString(R.string.to),
                                destinationCityName) :
                        String.format(Locale.ENGLISH, "%s %s %s %s",
                                getString(R.string.flight),
                                originCityName,
                                getString(R.string.to),
                                destinationCityName));
                break;
            case DomesticHotel:
                break;
            case InternationalHotel:
                break;
        }

        returnTitleText.setText(title);
        icBlue.setImageResource(resId);
    }

    /**
     * Marks the reference step done and prints the order reference. The issue step is marked done
     * within the same call, so only its final text is seen, while the issue and send stages of the
     * green line still animate. When the three-second send stage ends, the last step turns green,
     * the ticket card appears and its pop-in set starts.
     */
    private void showSuccessState() {
        bindTripTitle();

        referenceCodeProgress.setVisibility(View.GONE);
        referenceCodeSuccessful.setImageResource(R.drawable.ic_check_circle_green_24dp);

        issueTicketProgress.setVisibility(View.VISIBLE);
        issueTicketAnimator.start();
        issueTicketText.setAlpha(.87f);

        referenceCodeText.setText(getString(R.string.reference_code));
        // The whole reference string gets bold, dark cyan and 1.5x size spans. orderReference
        // comes from orderId, so it must be non-null here.
        SpannableString spanString = new SpannableString(orderReference);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, orderReference.length(), 0);
        spanString.setSpan(new ForegroundColorSpan(getResources()
                .getColor(R.color.dark_cyan)), 0, orderReference.length(), 0);
        spanString.setSpan(new RelativeSizeSpan(1.5f), 0, orderReference.length(), 0);
        referenceCodeDepartureText.setText(spanString);
        issueTicketText.setText(getString(R.string.ticket_in_processing));

        issueTicketProgress.setVisibility(View.GONE);
        issueTicketSuccessful.setImageResource(R.drawable.ic_check_circle_green_24dp);
        issueTicketText.setText(getString(R.string.ticket_succeed));
        sendTicketInfoText.setText(getString(R.string.sending_ticket_info));

        sendTicketInfoProgress.setVisibility(View.VISIBLE);
        sendTicketInfoText.setAlpha(.87f);
        sendTicketAnimator.start();

        // The listener is attached right after start and still receives the end, because the
        // animation runs over later frames.
        sendTicketAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                sendTicketInfoProgress.setVisibility(View.GONE);
                sendTicketInfoSuccessful.setImageResource(R.drawable.ic_check_circle_green_24dp);
                returnTicketLayout.setVisibility(View.VISIBLE);

                sendTicketInfoText.setText(getString(R.string.ticket_info_was_send_to_email_phone));

                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Back is refused with a message until the last fetched order is FINALIZED. After that it goes
     * home through LoginUtils rather than calling super.
     */
    @Override
    public void onBackPressed() {
        if (orderResponse == null ||
                orderResponse.getStatus() == null ||
                orderResponse.getStatus() != ConfirmOrderStatus.FINALIZED) {
            ViewUtils.showMessage(
                    findViewById(R.id.after_bank_root),
                    getString(R.string.please_wait_until_determine_order_status));
            return;
        }

        LoginUtils.backToHome();
    }

    /**
     * Replays what the user tried before the permission dialog: the calendar toggle, or opening or
     * downloading the voucher. A denial shows the permission-denied message, and other request
     * codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PermissionId.CALENDAR.getValue()) {
            if (PermissionUtils.isGranted(grantResults)) {
                toggleCalendarEvent();
            } else {
                PermissionUtils.showPermissionDenied(findViewById(R.id.after_bank_root), this);
            }
        } else if (requestCode == PermissionId.STORAGE.getValue()) {
            if (PermissionUtils.isGranted(grantResults)) {
                if (voucherAvailable)
                    ViewUtils.openTicket(this, orderId, businessType.getValue());
                else showDownloadLayout();
            } else {
                PermissionUtils.showPermissionDenied(findViewById(R.id.root), this);
            }
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads whether the order has a saved calendar row each time the screen returns, so the
        // button text matches the table. A database error is logged and leaves inCalendar as it
        // was.
        try {
            inCalendar = AppDatabase.getInstance().getOrderDetailDao().
                    findByOrderId(orderId) != null;
            if (inCalendar) addToCalendarReturnButton.setText(getString(R.string.remove_from_calendar));
            else addToCalendarReturnButton.setText(getString(R.string.add_to_calendar));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Needs the write-calendar permission; without it the method asks for it, and
     * onRequestPermissionsResult calls back here once granted. Removing reads the event time
     * stored for the order, removes that event, and for a two-way trip also the event one
     * millisecond earlier, then deletes the row. Adding creates the departure event and, for
     * two-way trips, a return event with the cities swapped and the return provider.
     */
    public void toggleCalendarEvent() {
        if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_CALENDAR)) {
            if (inCalendar) {
                long dateInMillis = Long.parseLong(AppDatabase.getInstance()
                        .getOrderDetailDao()
                        .findByOrderId(orderId)
                        .getEventTime());

                ViewUtils.removeCalendarEvent(dateInMillis);

                if (isTwoWay) {
                    try {
                        // A failure removing the second event is logged, so the row is still
                        // deleted and the state still flips.
                        ViewUtils.removeCalendarEvent(dateInMillis - 1);
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }

                AppDatabase.getInstance().getOrderDetailDao().deleteByOrderId(orderId);
                inCalendar = false;
                addToCalendarReturnButton.setText(getString(R.string.add_to_calendar));
            } else {
                addCalendarEvent(departureDateTime, originCityName, destinationCityName, providerNameDeparture);

                if (isTwoWay) {
                    addCalendarEvent(returnDateTime, destinationCityName, originCityName, providerNameReturn);
                }

                inCalendar = true;
                addToCalendarReturnButton.setText(getString(R.string.remove_from_calendar));
                ViewUtils.showMessage(findViewById(R.id.after_bank_root), getCalendarMessage());
            }
        } else {
            PermissionUtils.requestPermission(this, PermissionId.CALENDAR.getValue(), AppConfig.CALENDAR_PERMISSIONS);
        }
    }

    /**
     * Shows the download panel with its slide-in and starts the PDF request; the panel hides again
     * when the request ends either way.
     */
    protected final void showDownloadLayout() {
        animateDownloadLayout();
        downloadLayout.setVisibility(View.VISIBLE);
        downloadVoucherPdf();
    }

    /**
     * Slides the panel up from 56 dp below its place while fading it in over 600 ms. At density 3
     * the start offset is (int)168.5 = 168 px.
     */
    private void animateDownloadLayout() {
        AnimatorSet animSet = new AnimatorSet();

        ObjectAnimator translation = ObjectAnimator.ofFloat(downloadLayout, "translationY",
                (int) (56f * metrics.density + 0.5), 0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(downloadLayout, "alpha", 0f, 1f);

        animSet.playTogether(translation, alpha);
        animSet.setDuration(600);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.start();
    }

    /**
     * Requests the order's voucher as a PDF with the stored user's getUunToken value. A null body
     * shows the callback's message. A body is saved as orderId + ".pdf" in the download folder,
     * and only after a successful save is the voucher marked available, the button relabelled and
     * the file opened. Save errors and transport failures show the download-failed message.
     */
    private void downloadVoucherPdf() {
        RetrofitApi.getInstance().createService(PdfApi.class)
                .downloadPdf(
                        orderId,
                        AppDatabase.getInstance().getUserProfileDao().getUser().getUunToken(),
                        "PDF")
                .enqueue(new RetrofitCallback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response, String message) {
                        downloadLayout.setVisibility(View.GONE);

                        if (response.body() == null) {
                            Snackbar.make(findViewById(R.id.root), message, Snackbar.LENGTH_SHORT).show();
                        } else {
                            try {
                                LoginUtils.saveFile(response.body(), AppConfig.downloadDir, orderId + ".pdf");
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                Snackbar.make(findViewById(R.id.root),
                                        getString(R.string.download_voucher_failed),
                                        Snackbar.LENGTH_SHORT).show();
                                return;
                            }
                            voucherAvailable = true;
                            trainPackageVoucherButton.setText(getString(R.string.show_voucher));
                            ViewUtils.openTicket(AfterBankActivity.this, orderId, BusinessType.DomesticHotel.getValue());
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t, String message) {
                        downloadLayout.setVisibility(View.GONE);
                        Snackbar.make(findViewById(R.id.root),
                                getString(R.string.download_voucher_failed),
                                Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Carries only the business type, the order id and the return date to the ticket screen.
     */
    private Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("businessType", businessType.name());
        bundle.putString("orderId", orderId);
        bundle.putString("returnDateTime", returnDateTime);
        return bundle;
    }
}
