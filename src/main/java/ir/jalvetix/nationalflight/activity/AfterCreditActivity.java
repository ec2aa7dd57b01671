/*
 * Shows the progress of ticket issue after a credit payment and then the issued tickets. onCreate
 * reads the flights, passengers and fee saved in shared preferences. It sends the issue request
 * through IssueService, or through RetryIssueService when the saved passenger list is "[]", and
 * animates a green line down a four-stage progress column. The results come back through
 * afterIssueService and afterRetryIssueService, which show an error, or show the reference codes
 * and after mWaitingTime reveal the ticket cards. The cards let the user open a ticket in a
 * WebViewFragment and add or remove a calendar event, whose id is kept in the local database. The
 * "TwoWays" preference picks one-way or departure/return handling in every step, and backToHome
 * clears it.
 */
package ir.jalvetix.nationalflight.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import ir.jalvetix.R;
import ir.jalvetix.global.enums.FunnelStep;
import ir.jalvetix.helper.CalendarHelper;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.fragment.WebViewFragment;
import ir.jalvetix.nationalflight.model.AvailableFlight;
import ir.jalvetix.nationalflight.model.EventId;
import ir.jalvetix.nationalflight.model.IssueFlightTicket;
import ir.jalvetix.nationalflight.model.Order;
import ir.jalvetix.nationalflight.model.Passenger;
import ir.jalvetix.nationalflight.service.IssueService;
import ir.jalvetix.nationalflight.service.RetryIssueService;
import ir.jalvetix.utils.AppConstants;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.ScheduleNotification;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class AfterCreditActivity extends BaseActivity {


    /**
     * The read and write calendar permissions, the same pair that RunTimePermissionCalendar checks
     * one at a time through addPermission.
     */
    private static String[] PERMISSIONS_PHONE_STATE = {Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};
    private View mTouchBack;
    private TextView mReferenceCodeText;
    private TextView mReferenceCodeTextReturn;
    private TextView mReferenceCodeRetun;
    private final Gson gson = new Gson();


    /**
     * Both issueFlightTicket and RetryIssueFlightTicket set this to false before they send their
     * request.
     */
    private boolean tryPay = true;
    private String ErrorMessage = null;


    /**
     * Holds the passenger JSON from the "passengers" preference. When that list is empty, it holds
     * the copy kept under "passengersAnalytics" instead.
     */
    private String passengersString;

    /**
     * Only its size is read here, as the passenger count in every analytics label.
     */
    private List<Passenger> passengers = new ArrayList<>();
    /**
     * The static flights are filled by mode: the departure/return pair when "TwoWays" is set,
     * otherwise mOneWayFlight. Each onCreate overwrites only the fields of the current mode, so
     * the other mode's fields keep whatever an earlier run left in them.
     */
    public static AvailableFlight mDepartureFlight;
    public static AvailableFlight mSelectedFlight;
    public static AvailableFlight mReturnFlight;
    public static AvailableFlight mOneWayFlight;
    /**
     * Set once a ticket is issued successfully. After that, onBackPressed sends the user home
     * instead of doing the default back action.
     */
    private boolean issueSuccess = false;
    private CardView mDepartureTicketLayout;
    private CardView mReturnTicketLayout;
    private TextView mDepartureTitle;
    private TextView mReferenceCodeDeparture;
    private TextView mReturnTitle;
    /**
     * In one-way mode the return card's button (mAddToCalendarReturn) serves the single flight,
     * and this departure button is not wired.
     */
    public Button mAddToCalendarDeparture;
    public Button mAddToCalendarReturn;
    private Button mPrintReturn;
    private Button mPrintDeparture;
    /**
     * Calendar event ids kept as strings. The delete handlers parse them with Integer.parseInt, so
     * they must be numeric when a delete runs. One-way mode uses only EIdDeparture.
     */
    private String EIdDeparture;
    private String EIdReturn;
    private View mGreenLine;
    private ImageView mConfirmPaymentIcon;
    private ImageView mReferenceCodeIcon;
    private ImageView mIssueTicketIcon;
    private ProgressBar mConFirmPaymentProgress;
    private ProgressBar mReferenceCodeProgress;
    private ProgressBar mIssueTicketProgress;
    /**
     * Four stages of one translationY animation on mGreenLine, each started when the matching step
     * of the issue flow begins; see onCreate for the offsets.
     */
    private ObjectAnimator anim_green_line_part1;
    private ObjectAnimator anim_green_line_part2;
    private ObjectAnimator anim_green_line_part3;
    private ProgressBar mSendTicketInfoProgress;
    private ImageView mSendTicketInfoIcon;
    private ObjectAnimator anim_green_line_part4;
    private ObjectAnimator animScaleinXDeparture;
    private ObjectAnimator animScaleinXReturn;
    private ObjectAnimator animScaleinYDeparture;
    private ObjectAnimator animScaleinYReturn;
    private ObjectAnimator animFadeinDeparture;
    private ObjectAnimator animFadeinReturn;
    private TextView mIssueTicketText;
    private Button mErrorButton;
    private TextView mTicketInfoText;
    /**
     * Taken from the "returnUrl" intent extra.
     */
    private String returnUrl;
    private TextView mFee;
    private TextView mConfirmPaymentText;
    /**
     * Parsed from FactorActivity.flight, so that static JSON must be set before this activity
     * starts.
     */
    private AvailableFlight mFlight;
    private Context context;
    /**
     * The ticket URL returned by UrlWebView. The issue callbacks set it, and initialBundle
     * overwrites it for each ticket just before a ticket fragment is shown.
     */
    private String mURL;
    /**
     * The last successful issue result. addToCalendar, addReminderInCalendar and initialBundle
     * read its reference codes and addresses, so they can run only after a success has stored it.
     */
    private IssueFlightTicket flightTicket;

    /**
     * Parsed from FactorActivity.mOrderConfirm. Only the one-way purchase analytics in
     * afterIssueService read it, for the passenger count and the total price.
     */
    private Order mOrder;
    private DataBaseHelper db;
    /**
     * Remembers which leg the last calendar click was for. onRequestPermissionsResult and
     * addReminderInCalendar cannot receive that choice as an argument, so they read it from here.
     */
    private boolean isReturnEvent = false;
    private String mUrlTo;
    private String mUrlFrom;
    private NumberUtil mNumberUtil;
    /**
     * 20000 ms in two-way mode and 10000 ms in one-way mode. It is both the length of the third
     * green-line stage and the delay before the "issued" step, so the line reaches its last stage
     * just as the timer fires.
     */
    private int mWaitingTime;
    /**
     * Holds only the most recently scheduled timer. onDestroy cancels it so its delayed UI work
     * does not run on a destroyed activity.
     */
    private Timer mIssueTimer;
    /**
     * Filled in onCreate from the default display. Its density turns the dp offsets of the green
     * line into pixels.
     */
    private final DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * The permission request code that onRequestPermissionsResult matches. Any other code is
     * passed on to super.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Each set plays a card's scale from 1.5 to 1 on both axes together with a fade-in. In one-way
     * mode only ReturnSet runs, on the single card.
     */
    private AnimatorSet DepartureSet = new AnimatorSet();
    private AnimatorSet ReturnSet = new AnimatorSet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_after_credit);
    // Shared database helper, used for the user's private key and mail address and for the stored
    // calendar events.
    db = DataBaseHelper.getInstance(this);
    context = this;
    mNumberUtil = new NumberUtil(context);
    Intent intent = getIntent();
    returnUrl = intent.getStringExtra("returnUrl");

        // Read again further down, where the empty-list fallback is handled.
        passengersString = prefs.getString("passengers", null);

        // Two-way mode loads both legs and waits twice as long as one-way mode before showing the
        // issued tickets.
        if (prefs.getBoolean("TwoWays", false)) {
            mReturnFlight = gson.fromJson(prefs.getString("ReturnFlightInfo", " "), AvailableFlight.class);
            mDepartureFlight = gson.fromJson(prefs.getString("DepartureFlightInfo", " "), AvailableFlight.class);
            mWaitingTime = 20000;

        } else {
            mOneWayFlight = gson.fromJson(prefs.getString("OneWayFlightInfo", " "), AvailableFlight.class);
            mWaitingTime = 10000;
        }
        // Both FactorActivity statics are JSON strings set by that screen. mOrder is used later
        // for purchase analytics.
        mFlight = gson.fromJson(FactorActivity.flight, AvailableFlight.class);
        mOrder = gson.fromJson(FactorActivity.mOrderConfirm, Order.class);
        // Back arrow. Its listener is set at the end of onCreate and replaced by changeTitle.
        mTouchBack = findViewById(R.id.touch_back);
    mReturnTitle = (TextView) findViewById(R.id.return_title);
    mDepartureTitle = (TextView) findViewById(R.id.departure_title);
    mReferenceCodeDeparture = (TextView) findViewById(R.id.reference_code_departure);
    mDepartureTicketLayout = (CardView) findViewById(R.id.departure_ticket_layout);
    mReturnTicketLayout = (CardView) findViewById(R.id.return_ticket_layout);
    mPrintDeparture = (Button) findViewById(R.id.print_departure);
    mPrintReturn = (Button) findViewById(R.id.print_return);
    mAddToCalendarDeparture = (Button) findViewById(R.id.add_to_calendar_departure);
    mAddToCalendarReturn = (Button) findViewById(R.id.add_to_calendar_return);
        mGreenLine = findViewById(R.id.green_line);
        mConFirmPaymentProgress = (ProgressBar) findViewById(R.id.confirm_payment_progress);
        mReferenceCodeProgress = (ProgressBar) findViewById(R.id.reference_code_progress);
        mIssueTicketProgress = (ProgressBar) findViewById(R.id.issue_ticket_progress);
        mSendTicketInfoProgress = (ProgressBar) findViewById(R.id.send_ticket_info_progress);
        mConfirmPaymentIcon = (ImageView) findViewById(R.id.confirm_successful);
        mReferenceCodeIcon = (ImageView) findViewById(R.id.reference_code_successful);
    mIssueTicketIcon = (ImageView) findViewById(R.id.issue_ticket_successful);
    mSendTicketInfoIcon = (ImageView) findViewById(R.id.send_ticket_info_successful);
        mConfirmPaymentText = (TextView) findViewById(R.id.confirm_payment_text);
        mReferenceCodeText = (TextView) findViewById(R.id.reference_code_text);
        mIssueTicketText = (TextView) findViewById(R.id.issue_ticket);
        mTicketInfoText = (TextView) findViewById(R.id.send_ticket_info);
        mErrorButton = (Button) findViewById(R.id.error_button);
        mReferenceCodeTextReturn = (TextView) findViewById(R.id.reference_code_text_return);
        mReferenceCodeRetun = (TextView) findViewById(R.id.reference_code_return);
        mFee = (TextView) findViewById(R.id.fee);


        // Fills displayMetrics, which the pixel conversions below need.
        Display display = this.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        // Offsets are dp turned into pixels with rounding: at density 2.0, 280 dp gives
        // (int)(560.5) = 560, so the line starts at -560 px. The stages move it from -280 to -256
        // dp over 1 s, from -256 to -220 dp over 1 s, from -220 to -36 dp over mWaitingTime, and
        // from -36 dp to 0 over 3 s.
        anim_green_line_part1 = ObjectAnimator
                .ofFloat(
                        mGreenLine,
                        "translationY",
                        new float[]{
                                -(int) (280 * displayMetrics.density + 0.5),
                                -(int) (256 * displayMetrics.density + 0.5)}).setDuration(1000);
        anim_green_line_part2 = ObjectAnimator
                .ofFloat(
                        mGreenLine,
                        "translationY",
                        new float[]{
                                -(int) (256 * displayMetrics.density + 0.5),
                                -(int) (220 * displayMetrics.density + 0.5)}).setDuration(1000);
        // This stage's length is mWaitingTime, so in two-way mode it crawls for 20 s. It ends
        // together with the timer started on a successful issue.
        anim_green_line_part3 = ObjectAnimator
                .ofFloat(
                        mGreenLine,
                        "translationY",
                        new float[]{
                                -(int) (220 * displayMetrics.density + 0.5),
                                -(int) (36 * displayMetrics.density + 0.5)}).setDuration(mWaitingTime);
        // The last stage ends at translation 0, the line's laid-out position. Its end listener,
        // added in the issue callbacks, reveals the ticket cards.
        anim_green_line_part4 = ObjectAnimator
                .ofFloat(
                        mGreenLine,
                        "translationY",
                        new float[]{
                                -(int) (36 * displayMetrics.density + 0.5),
                                (int) (0)}).setDuration(3000);

        // The cards start 1.5 times larger and shrink to their normal size while they fade in from
        // alpha 0.
        animScaleinXDeparture = ObjectAnimator.ofFloat(mDepartureTicketLayout, "scaleX", new float[]{1.5F, 1});
        animScaleinXReturn = ObjectAnimator.ofFloat(mReturnTicketLayout, "scaleX", new float[]{1.5F, 1});

        animScaleinYDeparture = ObjectAnimator.ofFloat(mDepartureTicketLayout, "scaleY", new float[]{1.5F, 1});
        animScaleinYReturn = ObjectAnimator.ofFloat(mReturnTicketLayout, "scaleY", new float[]{1.5F, 1});

        animFadeinReturn = ObjectAnimator.ofFloat(mReturnTicketLayout, "alpha", new float[]{0.0F, 1});
        animFadeinDeparture = ObjectAnimator.ofFloat(mDepartureTicketLayout, "alpha", new float[]{0.0F, 1});

        // The set's duration overrides every child's, so all three animations of a card take 800
        // ms together.
        DepartureSet.setDuration(800).playTogether(animScaleinXDeparture, animScaleinYDeparture, animFadeinDeparture);
        ReturnSet.setDuration(800).playTogether(animScaleinXReturn, animScaleinYReturn, animFadeinReturn);

        // Linear interpolation keeps each stage at constant speed, so the stages join without
        // easing pauses.
        anim_green_line_part1.setInterpolator(new LinearInterpolator());
        anim_green_line_part2.setInterpolator(new LinearInterpolator());
        anim_green_line_part3.setInterpolator(new LinearInterpolator());
        anim_green_line_part4.setInterpolator(new LinearInterpolator());

        // The first stage starts at once and runs to -256 dp, where the reference-code step sits.
        anim_green_line_part1.start();
        mGreenLine.setVisibility(View.VISIBLE);

        // A non-empty list is copied to "passengersAnalytics". An empty list ("[]", which a
        // successful issue writes) is replaced by that copy. So reopening after a success still
        // reports the passenger count, for example 3 instead of 0.
        passengersString = prefs.getString("passengers", null);
        if (passengersString != null) {
            passengers = gson.fromJson(passengersString,
                    new TypeToken<ArrayList<Passenger>>() {
                    }.getType());

            if (passengers.size() > 0) {
                prefs.edit().putString("passengersAnalytics", passengersString).apply();
            } else {
                passengersString = prefs.getString("passengersAnalytics", null);
                passengers = gson.fromJson(passengersString,
                        new TypeToken<ArrayList<Passenger>>() {
                        }.getType());
            }
        }


        // The payment step is shown as done at once, with its progress hidden and a green check.
        mConfirmPaymentText.setAlpha(0.5f);
        mConFirmPaymentProgress.setVisibility(View.GONE);
        mConfirmPaymentIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
        mConfirmPaymentText.setText("تایید پرداخت");
        mConfirmPaymentText.setAlpha(0.87f);
        // Commas are stripped before formatting, so a stored "1,250,000" becomes "1250000". It is
        // then formatted, turned to Persian digits and suffixed with the currency word.
        mFee.setText(mNumberUtil.toPersianNumber(UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ").replace(",", ""))) + " ریال");

        // The reference-code step starts: its progress is shown and the line moves to -220 dp.
        mReferenceCodeProgress.setVisibility(View.VISIBLE);
        anim_green_line_part2.start();
        mReferenceCodeText.setAlpha(0.87f);
        mReferenceCodeText.setText("در حال صدور کد مرجع");
        // A missing key defaults to "[]", as does the list a successful issue leaves behind.
        // Either way the retry service is used, and only a non-empty passenger list sends a fresh
        // issue request.
        if (!prefs.getString("passengers", "[]").equals("[]")) {
            issueFlightTicket();
        } else {
            RetryIssueFlightTicket();
        }
        // While no fragment is on the back stack the arrow goes home. Otherwise it pops the ticket
        // fragment, and changeTitle then rebinds the arrow so its next tap always goes home.
        mTouchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    backToHome();
                } else {
                    getSupportFragmentManager().popBackStackImmediate();
                    changeTitle();
                }


            }
        });


    }

    /**
     * Sends the first issue request for the stored issuance id, signed with the user's private
     * key. The activity is passed to the service together with the TwoWays flag.
     */
    private void issueFlightTicket() {
        tryPay = false;

        // The "isid" preference defaults to an empty string when it was never saved.
        RequestParams params = new RequestParams();
        params.put("IssuanceId", prefs.getString("isid", ""));
        params.put("PrivateKey", db.getUser().getPrivateKey());

        new IssueService().issue(this, context, params, prefs.getBoolean("TwoWays", false));
    }

    /**
     * Same parameters as issueFlightTicket, sent to RetryIssueService. It is called from onCreate
     * when the passenger list is empty and from retryDialoge.
     */
    private void RetryIssueFlightTicket() {
        tryPay = false;

        RequestParams params = new RequestParams();
        params.put("IssuanceId", prefs.getString("isid", ""));
        params.put("PrivateKey", db.getUser().getPrivateKey());
        new RetryIssueService().retryIssue(this, context, params, prefs.getBoolean("TwoWays", false));

    }


    /**
     * Handles the issue result in three ways. A null ticket means a connection error and opens the
     * retry dialog. An unsuccessful ticket shows the airline's refusal with a support dial link. A
     * successful ticket shows the codes, clears the saved passengers and starts the timed reveal.
     * Each outcome sends analytics with the suffix -1, 0 or 1.
     */
    public void afterIssueService(IssueFlightTicket flightTicket) {
        String referenceId;
        String eventAction;
        if (prefs.getBoolean("TwoWays", false)) {
            // For flight ids "12" and "34" the reference id is "12_34". One-way mode uses the
            // single flight id.
            referenceId = String.format("%s_%s", mDepartureFlight.getId(), mReturnFlight.getId());
            eventAction = "IssueTicket_CreditBuy_TwoWays";

        } else {
            referenceId = mOneWayFlight.getId();
            eventAction = "IssueTicket_CreditBuy";
        }
        // No result object at all, so the request did not get through.
        if (flightTicket == null) {


            mReferenceCodeProgress.setVisibility(View.GONE);
            mReferenceCodeIcon.setImageResource(R.drawable.ic_false_red_24dp);
            mReferenceCodeText.setText("خطا در برقراری ارتباط");
            mReferenceCodeDeparture.setText(" ");
            // false makes the retry button send RetryIssueFlightTicket at once instead of after a
            // delay.
            retryDialoge(false);
            // The label packs the mail address, passenger count, reference id, formatted price and
            // issuance id, joined by underscores. The action becomes, for example,
            // "IssueTicket_CreditBuy_-1".
            GlobalApplication
                    .sendEvent(
                            "Ticket",
                            String.format("%s_-1", eventAction),
                            String.format("%s_%d_%s_%s_%s", db.getUser().getMailAddress(), passengers.size(), referenceId, UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ").replace(",", "")) + " ریال", prefs.getString("isid", "")),
                            1L);

            // The same outcome is also sent through the second event method, with an empty error
            // field.
            GlobalApplication.sendIssueTicketEventFirebase(String.format("%s_-1", eventAction), db.getUser().getMailAddress(), String.valueOf(passengers.size()),
                    referenceId, UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ").replace(",", "")) + " ریال", "", prefs.getString("isid", ""));
            GlobalApplication.sendScreenView("Flight After Credit Page(Failed)");

        } else {
            if (!flightTicket.isSuccessful()) {
                mReferenceCodeProgress.setVisibility(View.GONE);
                mReferenceCodeIcon.setImageResource(R.drawable.ic_false_red_24dp);
                mReferenceCodeText.setText("عدم صدور بلیط از سوی هواپیمایی");
                mReferenceCodeDeparture.setText("تماس با پشتیبانی");
                // Tapping the reference-code text opens the dialer with the first support number.
                // Any failure to start the dialer is ignored.
                mReferenceCodeDeparture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppConstants.ALIBABA_SUPPORT_NUMBER.get(0)));
                            startActivity(call);
                        } catch (Exception ignored) {

                        }

                    }
                });

                // Unlike the other outcomes, this label also carries the ticket's error message
                // before the issuance id.
                GlobalApplication
                        .sendEvent(
                                "Ticket",
                                String.format("%s_0", eventAction),
                                String.format("%s_%d_%s_%s_%s_%s", db.getUser().getMailAddress(), passengers.size(), referenceId, UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ").replace(",", "")) + " ریال", flightTicket.getErrorMessage(), prefs.getString("isid", "")),
                                1L);

                GlobalApplication.sendIssueTicketEventFirebase(String.format("%s_0", eventAction), db.getUser().getMailAddress(), String.valueOf(passengers.size()),
                        referenceId, UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ").replace(",", "")) + " ریال", flightTicket.getErrorMessage(), prefs.getString("isid", ""));
                GlobalApplication.sendScreenView("Flight After Credit Page(False)");


            } else {
                if (flightTicket.isSuccessful()) {
                    // Kept for the calendar, ticket view and vote helpers, which all read the
                    // codes from this field.
                    this.flightTicket = flightTicket;
                    issueSuccess = true;
                    mReferenceCodeProgress.setVisibility(View.GONE);
                    mReferenceCodeIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
                    mIssueTicketProgress.setVisibility(View.VISIBLE);
                    // The third stage runs as long as the timer below, so the line reaches -36 dp
                    // just as the tickets are marked issued.
                    anim_green_line_part3.start();
                    mIssueTicketText.setAlpha(0.87f);

                    if (!prefs.getBoolean("TwoWays", false)) {

                        // Purchase tracking is sent only for one-way tickets. The category path
                        // reads "Flight/Domestic/" + System or Charter + "/" + airline + "/" +
                        // from-to. The quantity is the size of the first inner passenger list of
                        // the order. The price is the order total with commas removed, so
                        // "1,250,000" becomes 1250000.0.
                        GlobalApplication.setProductAction(GlobalApplication.setPurchaseProduct(mOneWayFlight.getId(), "OneWayDomesticFlightTicket",
                                        "Flight/Domestic/" +
                                                ((mOneWayFlight.getSystemKeyName().equals("سیستمی")) ? "System" : "Charter") +
                                                "/" + mOneWayFlight.getAirLineEnglish() + "/" + mOneWayFlight.getFrom() + "-" + mOneWayFlight.getTo(), mOneWayFlight.getAirLineEnglish(), mOneWayFlight.getDescription(), mOrder.getAllPassengers().get(0).get(0).size(), Double.valueOf(mOrder.getTotalPrice().replace(",", "")), "")
                                , new ProductAction(ProductAction.ACTION_PURCHASE).setProductActionList("OneWayDomesticFlightReserveProduct").setCheckoutStep(FunnelStep.ReserveProduct.getValue()), "Flight After Credit Page(Success)");
                    }
                    // Two-way mode shows both reference codes and builds each leg's ticket URL by
                    // putting the host URL in front of its ticket address.
                    if (prefs.getBoolean("TwoWays", false)) {
                        mReferenceCodeText.setText("کد مرجع بلیط رفت : ");
                        mReferenceCodeTextReturn.setText("کد مرجع بلیط برگشت : ");
                        mReferenceCodeDeparture.setText(flightTicket.getReferenceCodeFrom());
                        mReferenceCodeRetun.setText(flightTicket.getReferenceCodeTo());
                        mReferenceCodeTextReturn.setVisibility(View.VISIBLE);
                        mReferenceCodeRetun.setVisibility(View.VISIBLE);
                        mUrlFrom = AppConstants.getHostUrl() + Uri.parse(flightTicket.getTicketAddressFrom());
                        mUrlTo = AppConstants.getHostUrl() + Uri.parse(flightTicket.getTicketAddressTo());
                        mIssueTicketText.setText("در حال صدور بلیط رفت  و برگشت");
                    } else {
                        mReferenceCodeText.setText("کد مرجع");
                        // One span set covers the whole code: bold, the teal colour and 1.5 times
                        // the text size.
                        SpannableString mReferenceCode = new SpannableString(flightTicket.getReferenceCode());
                        mReferenceCode.setSpan(new StyleSpan(Typeface.BOLD), 0, flightTicket.getReferenceCode().length(), 0);
                        mReferenceCode.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), 0, flightTicket.getReferenceCode().length(), 0);
                        mReferenceCode.setSpan(new RelativeSizeSpan(1.5f), 0, flightTicket.getReferenceCode().length(), 0);
                        mReferenceCodeDeparture.setText(mReferenceCode);
                        mURL = AppConstants.getHostUrl() + Uri.parse(flightTicket.getTicketAddress());
                        mIssueTicketText.setText("در حال صدور بلیط");
                    }
                    // Both writes leave "passengers" as "[]", because Gson writes an empty list
                    // that way. A later onCreate therefore takes the retry path. "history" keeps
                    // the reference code and ticket address joined by "&&".
                    prefs.edit().putString("passengers", "[]").apply();
                    prefs.edit().putString("history", flightTicket.getReferenceCode() + "&&" + flightTicket.getTicketAddress()).apply();
                    List<Passenger> newPassengers = new ArrayList<>();
                    prefs.edit().putString("passengers", gson.toJson(newPassengers)).apply();
                    // Timer tasks run on a background thread, so the UI work inside is posted back
                    // with runOnUiThread.
                    final Timer t = new Timer();
                    mIssueTimer = t;
                    t.schedule(new TimerTask() {
                        public void run() {
                            AfterCreditActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mIssueTicketProgress.setVisibility(View.GONE);
                                    mIssueTicketIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
                                    if (!prefs.getBoolean("TwoWays", false)) {
                                        mIssueTicketText.setText("بلیط با موفقیت صادر شد");
                                        mTicketInfoText.setText("درحال ارسال اطلاعات بلیط");
                                    } else {
                                        mIssueTicketText.setText("بلیط ها با موفقیت صادر شدند");
                                        mTicketInfoText.setText("درحال ارسال اطلاعات بلیط ها");

                                    }


                                    mSendTicketInfoProgress.setVisibility(View.VISIBLE);
                                    mTicketInfoText.setAlpha(0.87f);
                                    // The listener is attached right after start. It still
                                    // receives the end of this run, which fires about 3 s later.
                                    anim_green_line_part4.start();
                                    anim_green_line_part4.addListener(new Animator.AnimatorListener() {

                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            mSendTicketInfoProgress.setVisibility(View.GONE);
                                            mSendTicketInfoIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);

                                            // Two-way mode reveals both cards. One-way mode
                                            // reveals only the return card, which initialsTickets
                                            // fills with the single flight.
                                            if (prefs.getBoolean("TwoWays", false)) {
                                                mDepartureTicketLayout.setVisibility(View.VISIBLE);
                                                mReturnTicketLayout.setVisibility(View.VISIBLE);
                                                mTicketInfoText.setText("اطلاعات بلیط ها به شماره موبایل و ایمیل منتخب ارسال شدند");
                                                DepartureSet.start();
                                                ReturnSet.start();
                                            } else {
                                                mTicketInfoText.setText("اطلاعات بلیط به شماره موبایل و ایمیل منتخب ارسال شد");
                                                mReturnTicketLayout.setVisibility(View.VISIBLE);
                                                ReturnSet.start();
                                            }

                                            // Runs only after the cards are visible, and after
                                            // flightTicket has been stored, which the calendar
                                            // lookups need.
                                            initialsTickets(prefs.getBoolean("TwoWays", false));


                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    });


                                }
                            });
                        }
                    }, mWaitingTime);

                    // When tickets were also sent to someone else, the extra event records the
                    // user's address together with the saved "email" preference.
                    if (prefs.getBoolean("SendOthers", false)) {
                        GlobalApplication
                                .sendEvent("SendToOthers", db.getUser().getMailAddress(),
                                        prefs.getString("email", ""), 1L);
                        GlobalApplication.sendToOthersEventFirebase(db.getUser().getMailAddress(), prefs.getString("email", ""));
                    }
                    // The success events use the suffix 1 and an empty error field.
                    GlobalApplication
                            .sendEvent("Ticket", String.format("%s_1", eventAction),
                                    String.format("%s_%d_%s_%s_%s", db.getUser().getMailAddress(), passengers.size(), referenceId, UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ").replace(",", "")) + " ریال", prefs.getString("isid", "")),
                                    1L);
                    GlobalApplication.sendIssueTicketEventFirebase(String.format("%s_1", eventAction), db.getUser().getMailAddress(), String.valueOf(passengers.size()),
                            referenceId, UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ").replace(",", "")) + " ریال", "", prefs.getString("isid", ""));
                    GlobalApplication.sendScreenView("Flight After Credit Page(Success)");

                }
            }
        }
    }


    /**
     * Mirrors afterIssueService, with these differences. A null ticket opens the retry dialog in
     * delayed mode. A refusal shows the support button mErrorButton instead of making the code
     * text tappable. No purchase product or screen-view events are sent, and the refusal event
     * carries no error message.
     */
    public void afterRetryIssueService(IssueFlightTicket flightTicket) {

        String eventAction;
        String referenceId;
        if (prefs.getBoolean("TwoWays", false)) {
            eventAction = "RetryIssueTicket_CreditBuy_TwoWays";
            referenceId = String.format("%s_%s", mDepartureFlight.getId(), mReturnFlight.getId());

        } else {
            eventAction = "RetryIssueTicket_CreditBuy";
            referenceId = mOneWayFlight.getId();
        }

        if (flightTicket == null) {

            mReferenceCodeProgress.setVisibility(View.GONE);
            mReferenceCodeIcon.setImageResource(R.drawable.ic_false_red_24dp);
            mReferenceCodeText.setText("خطا در برقراری ارتباط");
            // The icon is made visible again because a retry through retryDialoge hides it.
            mReferenceCodeIcon.setVisibility(View.VISIBLE);
            // true makes the retry button wait 12 s before sending the retry request.
            retryDialoge(true);

            GlobalApplication
                    .sendEvent(
                            "Ticket",
                            String.format("%s_-1", eventAction),
                            String.format("%s_%d_%s_%s_%s", db.getUser().getMailAddress(), passengers.size(), referenceId, UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ").replace(",", "")) + " ریال", prefs.getString("isid", "")),
                            1L);
            GlobalApplication.sendIssueTicketEventFirebase(String.format("%s_-1", eventAction), db.getUser().getMailAddress(), String.valueOf(passengers.size()),
                    referenceId, UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ").replace(",", "")) + " ریال", "", prefs.getString("isid", ""));


        } else {
            if (!flightTicket.isSuccessful()) {

                mReferenceCodeProgress.setVisibility(View.GONE);
                mReferenceCodeIcon.setImageResource(R.drawable.ic_false_red_24dp);
                mReferenceCodeIcon.setVisibility(View.VISIBLE);
                mReferenceCodeText.setText("عدم صدور بلیط از سوی هواپیمایی");
                mReferenceCodeDeparture.setText(" ");
                // A separate button opens the dialer with the first support number. Errors from
                // starting it are ignored.
                mErrorButton.setVisibility(View.VISIBLE);
                mErrorButton.setText("تماس با پشتیبانی");
                mErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppConstants.ALIBABA_SUPPORT_NUMBER.get(0)));
                            startActivity(call);
                        } catch (Exception ignored) {

                        }

                    }
                });
                GlobalApplication
                        .sendEvent(
                                "Ticket",
                                String.format("%s_0", eventAction),
                                String.format("%s_%d_%s_%s_%s", db.getUser().getMailAddress(), passengers.size(), referenceId, UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ").replace(",", "")) + " ریال", prefs.getString("isid", "")),
                                1L);

                GlobalApplication.sendIssueTicketEventFirebase(String.format("%s_0", eventAction), db.getUser().getMailAddress(), String.valueOf(passengers.size()),
                        referenceId, UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ").replace(",", "")) + " ریال", "", prefs.getString("isid", ""));

            } else {
                if (flightTicket.isSuccessful()) {

                    // From here on, the success path does the same work as in afterIssueService,
                    // apart from the purchase tracking and the screen view.
                    this.flightTicket = flightTicket;
                    issueSuccess = true;
                    mReferenceCodeProgress.setVisibility(View.GONE);
                    mReferenceCodeIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
                    mIssueTicketProgress.setVisibility(View.VISIBLE);
                    anim_green_line_part3.start();
                    mIssueTicketText.setAlpha(0.87f);
                    if (prefs.getBoolean("TwoWays", false)) {
                        mReferenceCodeText.setText("کد مرجع بلیط رفت : ");
                        mReferenceCodeTextReturn.setText("کد مرجع بلیط برگشت : ");
                        mReferenceCodeDeparture.setText(flightTicket.getReferenceCodeFrom());
                        mReferenceCodeRetun.setText(flightTicket.getReferenceCodeTo());
                        mReferenceCodeTextReturn.setVisibility(View.VISIBLE);
                        mReferenceCodeRetun.setVisibility(View.VISIBLE);
                        mUrlFrom = AppConstants.getHostUrl() + Uri.parse(flightTicket.getTicketAddressFrom());
                        mUrlTo = AppConstants.getHostUrl() + Uri.parse(flightTicket.getTicketAddressTo());
                        mIssueTicketText.setText("در حال صدور بلیط رفت  و برگشت");
                    } else {
                        mReferenceCodeText.setText("کد مرجع");
                            SpannableString mReferenceCode = new SpannableString(flightTicket.getReferenceCode());
                            mReferenceCode.setSpan(new StyleSpan(Typeface.BOLD), 0, flightTicket.getReferenceCode().length(), 0);
                            mReferenceCode.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), 0, flightTicket.getReferenceCode().length(), 0);
                            mReferenceCode.setSpan(new RelativeSizeSpan(1.5f), 0, flightTicket.getReferenceCode().length(), 0);
                        mReferenceCodeDeparture.setText(mReferenceCode);
                        mURL = AppConstants.getHostUrl() + Uri.parse(flightTicket.getTicketAddress());
                        mIssueTicketText.setText("در حال صدور بلیط");
                    }

                    // As in afterIssueService, the saved passengers become "[]" so any later open
                    // goes through the retry service.
                    prefs.edit().putString("passengers", "[]").apply();
                    prefs.edit().putString("history", flightTicket.getReferenceCode() + "&&" + flightTicket.getTicketAddress()).apply();
                    List<Passenger> newPassengers = new ArrayList<>();
                    prefs.edit().putString("passengers", gson.toJson(newPassengers)).apply();
                    final Timer t = new Timer();
                    mIssueTimer = t;
                    // Runs after mWaitingTime, the same length as the third green-line stage
                    // started above.
                    t.schedule(new TimerTask() {
                        public void run() {
                            AfterCreditActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mIssueTicketProgress.setVisibility(View.GONE);
                                    mIssueTicketIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
                                    if (!prefs.getBoolean("TwoWays", false)) {
                                        mIssueTicketText.setText("بلیط با موفقیت صادر شد");
                                        mTicketInfoText.setText("درحال ارسال اطلاعات بلیط");
                                    } else {
                                        mIssueTicketText.setText("بلیط ها با موفقیت صادر شدند");
                                        mTicketInfoText.setText("درحال ارسال اطلاعات بلیط ها");

                                    }


                                    mSendTicketInfoProgress.setVisibility(View.VISIBLE);
                                    mTicketInfoText.setAlpha(0.87f);
                                    anim_green_line_part4.start();
                                    anim_green_line_part4.addListener(new Animator.AnimatorListener() {

                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            mSendTicketInfoProgress.setVisibility(View.GONE);
                                            mSendTicketInfoIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);

                                            if (prefs.getBoolean("TwoWays", false)) {
                                                mDepartureTicketLayout.setVisibility(View.VISIBLE);
                                                mReturnTicketLayout.setVisibility(View.VISIBLE);
                                                mTicketInfoText.setText("اطلاعات بلیط ها به شماره موبایل و ایمیل منتخب ارسال شدند");
                                                DepartureSet.start();
                                                ReturnSet.start();
                                            } else {
                                                mTicketInfoText.setText("اطلاعات بلیط به شماره موبایل و ایمیل منتخب ارسال شد");
                                                mReturnTicketLayout.setVisibility(View.VISIBLE);
                                                ReturnSet.start();
                                            }

                                            initialsTickets(prefs.getBoolean("TwoWays", false));


                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    });

                                }
                            });
                        }
                    }, mWaitingTime);

                    // The same "SendOthers" event as in afterIssueService.
                    if (prefs.getBoolean("SendOthers", false)) {
                        GlobalApplication
                                .sendEvent("SendToOthers", db.getUser().getMailAddress(),
                                        prefs.getString("email", ""), 1L);
                        GlobalApplication.sendToOthersEventFirebase(db.getUser().getMailAddress(), prefs.getString("email", ""));
                    }
                    GlobalApplication
                            .sendEvent("Ticket", String.format("%s_1", eventAction),
                                    String.format("%s_%d_%s_%s_%s", db.getUser().getMailAddress(), passengers.size(), referenceId, UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ").replace(",", "")) + " ریال", prefs.getString("isid", "")),
                                    1L);

                    GlobalApplication.sendIssueTicketEventFirebase(String.format("%s_1", eventAction), db.getUser().getMailAddress(), String.valueOf(passengers.size()),
                            referenceId, UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ").replace(",", "")) + " ریال", "", prefs.getString("isid", ""));

                }

            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Timer.cancel drops the pending task, so a delayed reveal or a delayed retry cannot touch
        // views after the activity is destroyed.
        if (mIssueTimer != null) {
            mIssueTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // An open ticket fragment is closed first. Without one, the default back action applies
        // only before a successful issue. After a success, back goes home and clears the flow
        // flags.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
        getSupportFragmentManager().popBackStackImmediate();
        } else {
            if (!issueSuccess) {
                super.onBackPressed();
            } else {
                backToHome();
            }
        }

    }

    /**
     * After this call the back arrow goes home even while fragments remain on the back stack. The
     * hardware back key still pops them in onBackPressed.
     */
    public void changeTitle() {

        mTouchBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backToHome();
            }
        });

    }

    /**
     * Returns the ticket URL last set by an issue callback or by initialBundle. initialBundle sets
     * it just before showTicket builds the fragment.
     */
    public String UrlWebView() {
        return mURL;
    }

    private void backToHome() {

        // Clears the flow flags so the next search starts fresh. CLEAR_TOP with NEW_TASK removes
        // the activities above an existing MainActivity.
        prefs.edit().putBoolean("SendOthers", false).putBoolean("DepartureSelected", false).putBoolean("TwoWays", false).putBoolean("ReturnSelected", false).apply();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);

    }

        /**
         * Wires the revealed cards. In two-way mode, the departure and return cards get titles,
         * calendar label states and print and calendar handlers for their own leg. In one-way
         * mode, only the return card is used, for the single flight.
         */
        private void initialsTickets(Boolean TwoWays) {
            if (TwoWays) {
                mReturnTitle.setText("پرواز برگشت به " + mReturnFlight.getToShowName());
                mDepartureTitle.setText("پرواز رفت به " + mDepartureFlight.getToShowName());
                // addToCalendar sets each button's label from the stored events, which the click
                // handlers then test.
                addToCalendar(mAddToCalendarDeparture, false);
                addToCalendar(mAddToCalendarReturn, true);
                // Each print button opens the ticket fragment for its leg. The isReturn flag picks
                // the matching ticket address and reference code.
                mPrintDeparture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTicket(mDepartureFlight, false);
                    }
                });
                mPrintReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTicket(mReturnFlight, true);
                    }
                });
                mAddToCalendarDeparture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recorded before any permission request, because the permission callback
                        // reads it to know which leg to add.
                        isReturnEvent = false;
                        // The button's own label is the state. The delete label means an event
                        // already exists, so the tap removes it from the local table and from the
                        // calendar provider. Any other label adds a new event.
                        if (mAddToCalendarDeparture.getText().equals("حذف از تقویم")) {
                            db.deleteItemEvent(EIdDeparture);
                            mAddToCalendarDeparture.setText("افزودن به تقویم");
                            DeleteCalendarEntry(Integer.parseInt(EIdDeparture));
                            Snackbar.make(findViewById(R.id.after_crdit_root), "اطلاعات پرواز از تقویم حذف شد", Snackbar.LENGTH_SHORT)
                                    .show();
                        } else {
                            // From API 23 calendar access needs a runtime grant, so adding goes
                            // through RunTimePermissionCalendar. Older versions flip the label and
                            // add at once.
                            if (Build.VERSION.SDK_INT >= 23) {
                                RunTimePermissionCalendar(false);
                            } else {
                                mAddToCalendarDeparture.setText("حذف از تقویم");
                                addReminderInCalendar(mDepartureFlight);
                            }

                        }
                    }

                });
        mAddToCalendarReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the departure button, but for the return leg, using EIdReturn.
                isReturnEvent = true;
                if (mAddToCalendarReturn.getText().equals("حذف از تقویم")) {
                    db.deleteItemEvent(EIdReturn);
                    mAddToCalendarReturn.setText("افزودن به تقویم");
                    DeleteCalendarEntry(Integer.parseInt(EIdReturn));
                    Snackbar.make(findViewById(R.id.after_crdit_root), "اطلاعات پرواز از تقویم حذف شد", Snackbar.LENGTH_SHORT)
                            .show();
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        RunTimePermissionCalendar(true);
                    } else {
                        mAddToCalendarReturn.setText("حذف از تقویم");
                        addReminderInCalendar(mReturnFlight);
                    }
                }
            }
        });
            } else {
                // One-way mode uses the return card for the only flight, and its calendar button
                // stores its event id in EIdDeparture.
                mReturnTitle.setText("پرواز رفت به " + mOneWayFlight.getToShowName());
                addToCalendar(mAddToCalendarReturn, false);
                mPrintReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTicket(mOneWayFlight, false);
                    }
                });
                mAddToCalendarReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // false makes the permission callback add the one-way flight, since in
                        // one-way mode it ignores the leg anyway.
                        isReturnEvent = false;
                        if (mAddToCalendarReturn.getText().equals("حذف از تقویم")) {
                            db.deleteItemEvent(EIdDeparture);
                            mAddToCalendarReturn.setText("افزودن به تقویم");
                            DeleteCalendarEntry(Integer.parseInt(EIdDeparture));
                            Snackbar.make(findViewById(R.id.after_crdit_root), "اطلاعات پرواز از تقویم حذف شد", Snackbar.LENGTH_SHORT)
                                    .show();
                        } else {
                            if (Build.VERSION.SDK_INT >= 23) {
                                RunTimePermissionCalendar(false);
                            } else {
                                mAddToCalendarReturn.setText("حذف از تقویم");
                                addReminderInCalendar(mOneWayFlight);
                            }
                        }

                    }
                });
            }
        }


    /**
     * Sets the button's label from the local event table. A stored entry whose ticket number
     * equals this ticket's reference code gives the delete label and fills EIdReturn or
     * EIdDeparture with its event id. Otherwise the add label is shown.
     */
    public void addToCalendar(Button mAddToCalendar, Boolean mIsReturn) {
        List<EventId> mEventId = db.getEventId();
        String mTicketNo;
        // Picks the reference code to match: the "To" or "From" code per leg in two-way mode, the
        // single code otherwise.
        if (prefs.getBoolean("TwoWays", false)) {
            mTicketNo = mIsReturn ?
                    flightTicket.getReferenceCodeTo() :
                    flightTicket.getReferenceCodeFrom();
        } else
            mTicketNo = flightTicket.getReferenceCode();
        if (mEventId.size() != 0) {
            // The loop is 1-based and reads entry i - 1. For stored ticket numbers "A1" and "B2"
            // with mTicketNo "B2", the first pass sets the add label, the second matches, sets the
            // delete label and stops.
            for (int i = 1; i <= mEventId.size(); i++) {
                if ((mEventId.get(i - 1).getTicketNumber()).equals(mTicketNo)) {
                    mAddToCalendar.setText("حذف از تقویم");
                    if (prefs.getBoolean("TwoWays", false)) {
                        if (mIsReturn)
                            EIdReturn = mEventId.get(i - 1).getEventID();
                        else
                            EIdDeparture = mEventId.get(i - 1).getEventID();

                    } else
                        EIdDeparture = mEventId.get(i - 1).getEventID();
                    // a later non-matching entry must not reset the label
                    break;
                } else mAddToCalendar.setText("افزودن به تقویم");

            }
        } else {
            // With an empty table, the event id field is filled with the ticket's reference code
            // and the add label is shown.
            if (prefs.getBoolean("TwoWays", false)) {
                if (mIsReturn)
                    EIdReturn = flightTicket.getReferenceCodeTo();
                else
                    EIdDeparture = flightTicket.getReferenceCodeFrom();

            } else
                EIdDeparture = flightTicket.getReferenceCode();

            mAddToCalendar.setText("افزودن به تقویم");
        }


    }

        /**
         * Creates a calendar event for the flight with two alerts, in the device's first calendar
         * that takes new events, stores "eventId/ticketNo" in the local table and flips the button
         * label. With no such calendar it says so and the button offers adding again. Leave time
         * must have at least 4 characters, or 6 when it contains '+'.
         */
        private void addReminderInCalendar(AvailableFlight mFlight) {
            // A Persian calendar date, converted to Gregorian below through JalaliCalendar.
            String mLeaveDate = mFlight.getLeaveDateFa();
            String mLeaveH;
            String mLeaveM;
            String mLeaveTime;
            String mTicketsNumberArray;
            String mFromName = mFlight.getFromShowName();
            String mToName = mFlight.getToShowName();
            String mDescription;
            String mLeaveString;
            // An empty leave time schedules the event at 00:00 on the flight day.
            if (!mFlight.getLeaveTime().equals("")) {
                mLeaveString = mFlight.getLeaveTime();
                // "1545" becomes "15:45"; with '+', the '+' part is not used.
                mLeaveH = mLeaveString.substring(0, 2);
                mLeaveM = mLeaveString.substring(2, 4);

                mLeaveTime = mLeaveH + ":" + mLeaveM;
            } else {
                mLeaveTime = "00:00";

            }
            Uri mCalendarUri = Uri.parse(getCalendarUriBase(true) + "events");
            ContentResolver mContentResolver = getContentResolver();
            TimeZone mTimeZone = TimeZone.getDefault();
            Calendar cal = Calendar.getInstance();
            // Only the year, month and day of the converted date are used. The month stays
            // zero-based, as Calendar.set expects.
            Calendar mCalenderDate = JalaliCalendar.getTrueGregorianDate(mLeaveDate);
            int mLeaveDateYear = mCalenderDate.get(Calendar.YEAR);
            int mLeaveDateMounth = mCalenderDate.get(Calendar.MONTH);
            int mLeaveDateDay = mCalenderDate.get(Calendar.DAY_OF_MONTH);
            // Sets the date and the hour and minute, so "15:45" gives hour 15 and minute 45.
            // Seconds and milliseconds keep the values of the current time.
            cal.set(mLeaveDateYear, mLeaveDateMounth, mLeaveDateDay, Integer.parseInt(mLeaveTime.split(":")[0]), Integer.parseInt(mLeaveTime.split(":")[1]));
            // The calendar chosen to receive the event. Without one, nothing is written to the
            // provider or the local table.
            Long calendarId = CalendarHelper.getInstance().writableCalendarId();
            // Resets the label of the button that was tapped, which is the departure button only
            // for the departure leg in two-way mode. A message is shown and the method returns
            // before any insert.
            if (calendarId == null) {
                (prefs.getBoolean("TwoWays", false) && !isReturnEvent ? mAddToCalendarDeparture : mAddToCalendarReturn).setText("افزودن به تقویم");
                Snackbar.make(findViewById(R.id.after_crdit_root), "اطلاعات پرواز به تقویم اضافه نشد", Snackbar.LENGTH_SHORT)
                        .show();
                return;
            }
            ContentValues mEventData = new ContentValues();
            // The event goes into the first calendar found above.
            mEventData.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            mEventData.put(CalendarContract.Events.TITLE, getString(R.string.reminder_text_part1) + " " + mToName + "  " + getString(R.string.reminder_text_part2));
            mDescription = "پرواز " + mFromName + " به " + mToName + " -  هواپیمایی " + mFlight.getAirLine();
            mEventData.put(CalendarContract.Events.DESCRIPTION, mDescription);
            mEventData.put(CalendarContract.Events.ALL_DAY, 0);
            mEventData.put(CalendarContract.Events.DTSTART, cal.getTimeInMillis());
            // The event lasts two hours: 2 * 3600000 = 7,200,000 ms after the start.
            mEventData.put(CalendarContract.Events.DTEND, cal.getTimeInMillis() + (2 * 3600000));
            mEventData.put(CalendarContract.Events.EVENT_TIMEZONE, mTimeZone.getID());
            mEventData.put(CalendarContract.Events.HAS_ALARM, 1);
            // The returned URI ends with the new event's id. That id is stored below and used for
            // deletes and reminders.
            Uri mReminderEvent = mContentResolver.insert(mCalendarUri, mEventData);
            // Stores entries as "eventId/ticketNo", for example "57/ABC123". In two-way mode the
            // return code is built first and is replaced by the departure code when the event is
            // for the departure leg.
            if (prefs.getBoolean("TwoWays", false)) {
                mTicketsNumberArray = mReminderEvent.getLastPathSegment() + "/" + flightTicket.getReferenceCodeTo();
                if (isReturnEvent) {
                    EIdReturn = mReminderEvent.getLastPathSegment();
                    db.InsertEventItem(mTicketsNumberArray);
                } else {
                    EIdDeparture = mReminderEvent.getLastPathSegment();
                    mTicketsNumberArray = mReminderEvent.getLastPathSegment() + "/" + flightTicket.getReferenceCodeFrom();
                    db.InsertEventItem(mTicketsNumberArray);
                }

            } else {
                // One-way mode keeps the id in EIdDeparture, which the return card's delete
                // handler reads.
                EIdDeparture = mReminderEvent.getLastPathSegment();
                mTicketsNumberArray = mReminderEvent.getLastPathSegment() + "/" + flightTicket.getReferenceCode();
                db.InsertEventItem(mTicketsNumberArray);
            }

            // Two reminders are attached to the new event. METHOD 1 is
            // CalendarContract.Reminders.METHOD_ALERT. They fire 180 minutes and 1440 minutes (one
            // day) before departure.
            Uri uri = Uri.parse(getCalendarUriBase(true) + "reminders");
            ContentValues eventReminderData = new ContentValues();
            eventReminderData.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(mReminderEvent.getLastPathSegment()));
            eventReminderData.put(CalendarContract.Reminders.METHOD, 1);
            eventReminderData.put(CalendarContract.Reminders.MINUTES, 3 * 60);
            mContentResolver.insert(uri, eventReminderData);
            uri = Uri.parse(getCalendarUriBase(true) + "reminders");
            ContentValues eventReminderDataDay = new ContentValues();
            eventReminderDataDay.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(mReminderEvent.getLastPathSegment()));
            eventReminderDataDay.put(CalendarContract.Reminders.METHOD, 1);
            eventReminderDataDay.put(CalendarContract.Reminders.MINUTES, 24 * 60);
            mContentResolver.insert(uri, eventReminderDataDay);
            // The tapped button now shows the delete label, so its next tap removes this event.
            if (prefs.getBoolean("TwoWays", false)) {
                if (isReturnEvent)
                    mAddToCalendarReturn.setText("حذف از تقویم");
                else
                    mAddToCalendarDeparture.setText("حذف از تقویم");
            } else
                mAddToCalendarReturn.setText("حذف از تقویم");
            Snackbar.make(findViewById(R.id.after_crdit_root), "اطلاعات پرواز به تقویم اضافه شد", Snackbar.LENGTH_SHORT)
                    .show();
            // When Google Play services are available, a navigation notification is scheduled
            // NAVIGATION_AIRPORT_NATIONAL_TIME minutes before departure, with the current time cut
            // to an int as its id. Any exception is ignored.
            if (UiUtils.isGooglePlayServicesAvailable(this)) {
                try {
                    ScheduleNotification.scheduleNotificationNavigate(this, cal.getTimeInMillis() - AppConstants.NAVIGATION_AIRPORT_NATIONAL_TIME * 60 * 1000, (int) System.currentTimeMillis(), mFlight.getFrom(), mFlight.getToShowName(), "Navigation", null, null, null);
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Builds the provider URI as text. SDK 7 and older use the "calendar" authority, later
         * versions "com.android.calendar". true gives the base with a trailing slash, to which
         * callers append "events" or "reminders". false gives the calendars table.
         */
        private String getCalendarUriBase(boolean eventUri) {
            Uri calendarURI = null;
            try {
                if (Build.VERSION.SDK_INT <= 7) {
                    if (eventUri) {
                        calendarURI = Uri.parse("content://calendar/");
                } else {
                        calendarURI = Uri.parse("content://calendar/calendars");
                }
                } else {
                    if (eventUri) {
                        calendarURI = Uri.parse("content://com.android.calendar/");
                } else {
                        calendarURI = Uri.parse("content://com.android.calendar/calendars");
                }
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return calendarURI.toString();
        }

        /**
         * When both calendar permissions are granted, the event is added straight away for the leg
         * picked by isReturn. Otherwise an explanation dialog is shown, and its button asks for
         * the missing permissions. The grant result arrives in onRequestPermissionsResult.
         */
        private void RunTimePermissionCalendar(Boolean isReturn) {
        List<String> permissionsNeeded = new ArrayList<>();

            final List<String> permissionsList = new ArrayList<>();

            // addPermission returns false exactly when it adds the permission to permissionsList.
            // Both lists therefore grow together, and the dialog path is taken whenever anything
            // is missing.
            if (!addPermission(permissionsList, Manifest.permission.READ_CALENDAR))
            permissionsNeeded.add("Read Calendar");
            if (!addPermission(permissionsList, Manifest.permission.WRITE_CALENDAR))
            permissionsNeeded.add("Write Calendar");

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                String message = "با دادن اجازه دسترسی به تقویم دستگاه، امکان اضافه شدن اطلاعات و زمان پرواز به تقویمتان میسر میشود.";
                showMessageOKCancel(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                    }
                });
                return;
            }
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }
        // Both permissions are granted, so the event for the chosen leg is written at once.
        if (prefs.getBoolean("TwoWays", false)) {
            if (isReturn)
                addReminderInCalendar(mReturnFlight);
            else
                addReminderInCalendar(mDepartureFlight);
        } else
            addReminderInCalendar(mOneWayFlight);
    }

        /**
         * Returns true when the permission is already granted. Otherwise it adds the permission to
         * the list. When the system would not show a rationale, as on a first request or after a
         * permanent denial, it also shows a long snackbar (duration 0 is LENGTH_LONG) whose action
         * opens this app's settings page.
         */
        private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);

            if (!shouldShowRequestPermissionRationale(permission)) {
                Snackbar mySnackbar = Snackbar.make(findViewById(R.id.after_crdit_root), "عدم اجازه دسترسی به تقویم", 0);
                mySnackbar.setAction("دسترسی", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // "package:" plus the package name points the details settings screen at
                        // this app.
                        Uri packageUri = Uri.parse("package:" + getApplicationContext().getPackageName());
                        Intent permissionChageIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                packageUri);
                        permissionChageIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        permissionChageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(permissionChageIntent);
                    }
                });
                mySnackbar.show();

            }
            return false;
        }
        return true;
    }

        @Override
        public void onRequestPermissionsResult(int requestCode,
                                               String permissions[], int[] grantResults) {
        // Only this activity's request code is handled. When both calendar permissions end up
        // granted, the label is flipped and the event is added for the leg in isReturnEvent. A
        // denial changes nothing.
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {

                // Both permissions default to their current grant state, so a permission missing
                // from the result arrays is judged by whether it is already granted.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_CALENDAR, ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALENDAR));
                perms.put(Manifest.permission.WRITE_CALENDAR, ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CALENDAR));
                // The arrays are parallel: grantResults[i] is the result for permissions[i].
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    if (prefs.getBoolean("TwoWays", false)) {
                        if (isReturnEvent) {
                            mAddToCalendarReturn.setText("حذف از تقویم");
                            addReminderInCalendar(mReturnFlight);
                        } else {
                            mAddToCalendarDeparture.setText("حذف از تقویم");
                            addReminderInCalendar(mDepartureFlight);
                        }

                    } else {
                        mAddToCalendarReturn.setText("حذف از تقویم");
                        addReminderInCalendar(mOneWayFlight);
                    }
                }
            }
                break;
            default:
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        }
    }

        /**
         * The dialog has only a positive button. Closing it any other way means no permission
         * request is made.
         */
        private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
            new AlertDialog.Builder(this)
                    .setMessage(message)
                .setPositiveButton("خُب", okListener)
                    .create()
                    .show();
    }

        private int DeleteCalendarEntry(int entryID) {
            Uri uri = ContentUris.withAppendedId(getCalendarUriBase(), entryID);
        int rows = getApplicationContext().getContentResolver().delete(uri, null, null);
        return rows;
    }

        /**
         * Events table URI, with the same SDK 7 switch as the string version above.
         */
        private Uri getCalendarUriBase() {

            Uri eventUri;
            if (android.os.Build.VERSION.SDK_INT <= 7) {
                eventUri = Uri.parse("content://calendar/events");
        } else {
                eventUri = Uri.parse("content://com.android.calendar/events");
        }

        return eventUri;
    }

        /**
         * The ticket fragment replaces the R.id.Webview_Ticket container with custom enter and
         * exit animations. It is added to the back stack, so the back key and the back arrow pop
         * it.
         */
        private void showTicket(AvailableFlight mFlight, boolean isReturn) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = initialBundle(mFlight, isReturn);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
        fragmentTransaction.replace(R.id.Webview_Ticket, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

        /**
         * Builds the fragment arguments for one leg: kind, from, to, time, date, airline and
         * reference code. As a side effect it sets mURL to that leg's ticket address. The leave
         * time "1545" becomes "15:45", and an empty time becomes a single space.
         */
        private Bundle initialBundle(AvailableFlight mFlight, boolean isReturn) {

            String mLeaveH;
            String mLeaveM;
            String mLeaveTime;
            String mLeaveString;
            if (!mFlight.getLeaveTime().equals("")) {
                mLeaveString = mFlight.getLeaveTime();
                mLeaveH = mLeaveString.substring(0, 2);
                mLeaveM = mLeaveString.substring(2, 4);

                mLeaveTime = mLeaveH + ":" + mLeaveM;
            } else {
                mLeaveTime = " ";

            }
            Bundle bundle = new Bundle();
            // The "kind" value is "return", "departure" or "oneway". The reference code under
            // "ticket_number" follows the same choice.
            if (prefs.getBoolean("TwoWays", false)) {
                if (isReturn) {
                    bundle.putString("kind", "return");
                    mURL = "https://www.flights.example/" + Uri.parse(flightTicket.getTicketAddressTo());
                } else {
                    bundle.putString("kind", "departure");
                    mURL = "https://www.flights.example/" + Uri.parse(flightTicket.getTicketAddressFrom());
                }
            } else {
                bundle.putString("kind", "oneway");
                mURL = "https://www.flights.example/" + Uri.parse(flightTicket.getTicketAddress());
            }
            bundle.putString("from", mFlight.getFromShowName());
            bundle.putString("to", mFlight.getToShowName());
            bundle.putString("leave_time", mLeaveTime);
            bundle.putString("flight_date", mFlight.getLeaveDateFa());
            bundle.putString("airline", mFlight.getAirLine());
            if (prefs.getBoolean("TwoWays", false))
                if (isReturn)
                    bundle.putString("ticket_number", flightTicket.getReferenceCodeTo());
                else
                    bundle.putString("ticket_number", flightTicket.getReferenceCodeFrom());
            else
                bundle.putString("ticket_number", flightTicket.getReferenceCode());

            return bundle;
        }

        /**
         * Shows a retry dialog that cannot be dismissed by back or an outside tap. The only way
         * out is its retry button, which resets the reference-code step to its loading state and
         * closes the dialog. With retryIssue true the retry request waits 10000 + 2000 = 12,000 ms
         * on a timer. Otherwise it is sent at once.
         */
        private void retryDialoge(final boolean retryIssue) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
            LayoutInflater li = LayoutInflater.from(context);
            View view = li.inflate(R.layout.retry_dialog, null);
            Button mRetryBtn = (Button) view.findViewById(R.id.retry_btn);
        builder.setView(view);
            final android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
        @Override
            public void onClick(View view) {
                if (retryIssue) {
                    // Stored in mIssueTimer so onDestroy can cancel a pending retry. The task
                    // posts back to the UI thread, because RetryIssueFlightTicket and its callback
                    // touch views.
                    final Timer t = new Timer();
                    mIssueTimer = t;
                    t.schedule(new TimerTask() {
                        public void run() {
                            AfterCreditActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RetryIssueFlightTicket();
                                }
                            });
                        }
                    }, 10000 + 2000);
                    mReferenceCodeProgress.setVisibility(View.VISIBLE);
                    mReferenceCodeIcon.setVisibility(View.GONE);
                    mReferenceCodeText.setText("در حال صدور کد مرجع");
                    mReferenceCodeDeparture.setText("");
                } else {
                    mReferenceCodeProgress.setVisibility(View.VISIBLE);
                    mReferenceCodeIcon.setVisibility(View.GONE);
                    mReferenceCodeText.setText("در حال صدور کد مرجع");
                    mReferenceCodeDeparture.setText(" ");
                    RetryIssueFlightTicket();
                }
                dialog.cancel();
            }
        });

        }

        /**
         * Schedules a "Vote" notification for one leg at departure time plus
         * UiUtils.getVoteTimeOffset(hour) minutes. It passes the airline names and the text that
         * follows the first "&brId" in that leg's ticket address.
         */
        private void setVoteNotification(boolean isReturn) {
            if (isReturn) {
                String mTicketsNumberArray;
                String mLeaveDate = mDepartureFlight.getLeaveDateFa();
                String mLeaveH;
                String mLeaveM;
                String mLeaveTime;
                String mLeaveString;
                if (mReturnFlight.getLeaveTime() != "") {
                    mLeaveString = mReturnFlight.getLeaveTime();
                    mLeaveH = mLeaveString.substring(0, 2);
                    mLeaveM = mLeaveString.substring(2, 4);
                    mLeaveTime = mLeaveH + ":" + mLeaveM;
                } else {
                    mLeaveTime = " ";
                }
                Calendar mCalendarDepertureTime = Calendar.getInstance();
                String mTripDate = UiUtils.getGregorianDate(mLeaveDate);
                // Dashes become slashes before splitting, so the parts are year, month and day
                // whichever separator the date used. The month is lowered by one for Calendar.set.
                String[] dateTrip = mTripDate.replace("-", "/").split("/");
                mCalendarDepertureTime.set(Integer.valueOf(dateTrip[0]), Integer.valueOf(dateTrip[1]) - 1, Integer.valueOf(dateTrip[2]), Integer.parseInt(mLeaveTime.split(":")[0]), Integer.parseInt(mLeaveTime.split(":")[1]));
                mTicketsNumberArray = flightTicket.getTicketAddressTo().split("&brId")[1];
                // getVoteTimeOffset gets the departure hour. Its result is in minutes, turned into
                // milliseconds by * 60 * 1000.
                ScheduleNotification.scheduleNotificationNavigate(context, mCalendarDepertureTime.getTimeInMillis() + UiUtils.getVoteTimeOffset(Integer.parseInt(mLeaveTime.split(":")[0])) * 60 * 1000, (int) System.currentTimeMillis(), null, null, "Vote", mReturnFlight.getAirLineEnglish(), mReturnFlight.getAirLine(), mTicketsNumberArray);

            } else {
                String mTicketsNumberArray;
                String mLeaveDate;
                String mLeaveH;
                String mLeaveM;
                String mLeaveTime;
                String mLeaveString;
                // A non-return vote uses the departure leg in two-way mode and the single flight
                // in one-way mode.
                if (prefs.getBoolean("TwoWays", false)) {
                    if (mDepartureFlight.getLeaveTime() != "") {
                        mLeaveString = mDepartureFlight.getLeaveTime();
                        mLeaveH = mLeaveString.substring(0, 2);
                        mLeaveM = mLeaveString.substring(2, 4);
                        mLeaveTime = mLeaveH + ":" + mLeaveM;
                    } else {
                        mLeaveTime = " ";
                    }
                    Calendar mCalendarDepertureTime = Calendar.getInstance();
                    mLeaveDate = mDepartureFlight.getLeaveDateFa();
                    String mTripDate = UiUtils.getGregorianDate(mLeaveDate);
                    String[] dateTrip = mTripDate.replace("-", "/").split("/");
                    mCalendarDepertureTime.set(Integer.valueOf(dateTrip[0]), Integer.valueOf(dateTrip[1]) - 1, Integer.valueOf(dateTrip[2]), Integer.parseInt(mLeaveTime.split(":")[0]), Integer.parseInt(mLeaveTime.split(":")[1]));
                    mTicketsNumberArray = flightTicket.getTicketAddressFrom().split("&brId")[1];
                    ScheduleNotification.scheduleNotificationNavigate(context, mCalendarDepertureTime.getTimeInMillis() + UiUtils.getVoteTimeOffset(Integer.parseInt(mLeaveTime.split(":")[0])) * 60 * 1000, (int) System.currentTimeMillis(), null, null, "Vote", mDepartureFlight.getAirLineEnglish(), mDepartureFlight.getAirLine(), mTicketsNumberArray);
                } else {
                    if (mOneWayFlight.getLeaveTime() != "") {
                        mLeaveString = mOneWayFlight.getLeaveTime();
                        mLeaveH = mLeaveString.substring(0, 2);
                        mLeaveM = mLeaveString.substring(2, 4);
                        mLeaveTime = mLeaveH + ":" + mLeaveM;
                    } else {
                        mLeaveTime = " ";
                    }
                    Calendar mCalendarDepertureTime = Calendar.getInstance();
                    mLeaveDate = mOneWayFlight.getLeaveDateFa();
                    String mTripDate = UiUtils.getGregorianDate(mLeaveDate);
                    String[] dateTrip = mTripDate.replace("-", "/").split("/");
                    mCalendarDepertureTime.set(Integer.valueOf(dateTrip[0]), Integer.valueOf(dateTrip[1]) - 1, Integer.valueOf(dateTrip[2]), Integer.parseInt(mLeaveTime.split(":")[0]), Integer.parseInt(mLeaveTime.split(":")[1]));
                    // split("&brId")[1] is the text after the first "&brId". The address must
                    // contain that marker, or indexing the split result throws.
                    mTicketsNumberArray = flightTicket.getTicketAddress().split("&brId")[1];
                    ScheduleNotification.scheduleNotificationNavigate(context, mCalendarDepertureTime.getTimeInMillis() + UiUtils.getVoteTimeOffset(Integer.parseInt(mLeaveTime.split(":")[0])) * 60 * 1000, (int) System.currentTimeMillis(), null, null, "Vote", mOneWayFlight.getAirLineEnglish(), mOneWayFlight.getAirLine(), mTicketsNumberArray);


                }
            }
        }
    }
