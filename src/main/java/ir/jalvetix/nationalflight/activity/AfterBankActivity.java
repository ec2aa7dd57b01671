/*
 * Shows the outcome of a flight payment from the result URL passed in the intent, then drives
 * ticket issuance and the actions that follow it. onCreate restores the chosen flights from shared
 * preferences and either parses that URL in beforeIssueFlightTicket or goes straight to a retry
 * request. The issue or retry response is handled by afterIssueService or afterRetryIssueService,
 * which update a four-step progress column while a green line slides down it. On success they
 * reveal ticket cards after a timed delay. The cards open a ticket in a WebView fragment and add
 * or remove a calendar event with alerts, behind runtime calendar permissions. The TwoWays
 * preference chooses between a departure/return pair and a single one-way ticket almost
 * everywhere, and the calendar button labels themselves hold whether an event is in the calendar.
 */
package ir.jalvetix.nationalflight.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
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
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import ir.jalvetix.R;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every shared-preference read and write goes through prefs, which this class does not declare and
 * so inherits from BaseActivity.
 */
public class AfterBankActivity extends BaseActivity {

    private final Gson gson = new Gson();
    private CardView mReturnTicketLayout;
    private CardView mDepartureTicketLayout;
    private Context context;
    private boolean tryPay = true;
    /**
     * Public static, so the chosen flights stay reachable outside this instance; onCreate fills
     * the departure/return pair when TwoWays is set and mOneWayFlight otherwise, and leaves the
     * other fields holding whatever they had before.
     */
    public static AvailableFlight mDepartureFlight;
    public static AvailableFlight mReturnFlight;
    public static AvailableFlight mOneWayFlight;
    /**
     * Value of the errormessage segment of the lowercased return URL; it stays null when the URL
     * has no such segment, and then the generic failed_response text is shown.
     */
    private String ErrorMessage = null;
    private AvailableFlight mFlight;
    private Order mOrder;
    private NumberUtil mNumberUtil;
    /**
     * Read only for its size in analytics labels; when the stored list is empty, onCreate restores
     * it from the passengersAnalytics backup so the count still reflects the purchase.
     */
    private List<Passenger> passengers = new ArrayList<Passenger>();
    private DataBaseHelper db;
    /**
     * Calendar event ids behind the two toggle buttons; one-way mode uses EIdDeparture with the
     * return card's button. Once an event is added they hold the provider's numeric id, which the
     * removal path parses as an int.
     */
    private String EIdDeparture, EIdReturn;
    /**
     * Set by a successful issuance; from then on the back key sends the user home instead of
     * finishing back to the previous screen.
     */
    private boolean issueSuccess = false;

    /**
     * Full ticket addresses for the two-way case, built from the host URL plus the two addresses
     * in the issuance response.
     */
    private String mUrlFrom, mUrlTo;
    private View mTouchBack;
    private TextView mReturnTitle, mDepartureTitle;
    private ProgressBar mConFirmPaymentProgress, mReferenceCodeProgress, mIssueTicketProgress, mSendTicketInfoProgress;
    private ImageView mConfirmPaymentIcon, mReferenceCodeIcon, mIssueTicketIcon, mSendTicketInfoIcon;
    private TextView mConfirmPaymentText, mReferenceCodeText, mIssueTicketText, mTicketInfoText;
    public Button mAddToCalendarDeparture, mAddToCalendarReturn;
    private Button mPrintDeparture, mPrintReturn;
    private String passengersString;
    private Button mErrorButton;
    private TextView mFee;
    private TextView mReferenceCodeDeparture;
    private View mGreenLine;

    //animation
    private final DisplayMetrics displayMetrics = new DisplayMetrics();
    private ObjectAnimator alpha;
    /**
     * The four parts move the line down in stages, one per progress step: 280→256 dp when the
     * screen opens, 256→220 dp once payment is confirmed, 220→36 dp over mWaitingTime while the
     * ticket issues, and 36→0 dp over 3 s while ticket info is sent.
     */
    private ObjectAnimator anim_green_line_part1;
    private ObjectAnimator anim_green_line_part2;
    private ObjectAnimator anim_green_line_part3;
    private ObjectAnimator anim_green_line_part4;
    /**
     * Scaling from 1.5 to 1 while fading from 0 to 1 makes each ticket card shrink into place as
     * it appears; these run through DepartureSet and ReturnSet.
     */
    private ObjectAnimator animScaleinXDeparture;
    private ObjectAnimator animScaleinYDeparture;
    private ObjectAnimator animScaleinXReturn;
    private ObjectAnimator animScaleinYReturn;
    private ObjectAnimator animFadeinReturn;
    private ObjectAnimator animFadeinDeparture;

    /**
     * 10 s for one way, 20 s for two ways. It sets both the length of the third green-line part
     * and the delay of the timer that marks issuance done, so the line reaches the last step just
     * as that timer fires.
     */
    private int mWaitingTime;
    private TextView mReferenceCodeTextReturn;
    private TextView mReferenceCodeRetun;
    /**
     * Successful issuance response. addToCalendar, addReminderInCalendar, initialBundle and
     * setVoteNotification read reference codes and ticket addresses from it, so they may only run
     * after a success has stored it.
     */
    private IssueFlightTicket flightTicket;
    private String mURL;
    private String returnUrl;

    private static String[] PERMISSIONS_PHONE_STATE = {Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};
    /**
     * Request code that onRequestPermissionsResult matches to recognise the calendar permission
     * request.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Which flight the next calendar insert is for. The button handler sets it before any
     * permission request, so the later result callback and addReminderInCalendar pick the right
     * flight and id field.
     */
    private boolean isReturnEvent = false;

    /**
     * Each set plays its card's two scales and its fade together for 800 ms.
     */
    private AnimatorSet DepartureSet = new AnimatorSet();
    private AnimatorSet ReturnSet = new AnimatorSet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_bank);
        db = DataBaseHelper.getInstance(this);
        context = this;
        mNumberUtil = new NumberUtil(context);

        // The result URL from the intent; beforeIssueFlightTicket decodes and parses it.
        returnUrl = getIntent().getStringExtra("returnUrl");
        passengersString = prefs.getString("passengers", null);

        // Two-way mode gives the issuing step twice as long to run, 20 s against 10 s.
        if (prefs.getBoolean("TwoWays", false)) {
            mReturnFlight = gson.fromJson(prefs.getString("ReturnFlightInfo", " "), AvailableFlight.class);
            mDepartureFlight = gson.fromJson(prefs.getString("DepartureFlightInfo", " "), AvailableFlight.class);
            mWaitingTime = 20000;
        } else {
            mOneWayFlight = gson.fromJson(prefs.getString("OneWayFlightInfo", " "), AvailableFlight.class);
            mWaitingTime = 10000;
        }

        // mFlight and mOrder are parsed from JSON strings that FactorActivity keeps in static
        // fields.
        mFlight = gson.fromJson(FactorActivity.flight, AvailableFlight.class);
        mOrder = gson.fromJson(FactorActivity.mOrderConfirm, Order.class);

        mTouchBack = (View) findViewById(R.id.touch_back);
        mReturnTitle = (TextView) findViewById(R.id.return_title);
        mDepartureTitle = (TextView) findViewById(R.id.departure_title);
        mReferenceCodeDeparture = (TextView) findViewById(R.id.reference_code_departure);

        mDepartureTicketLayout = (CardView) findViewById(R.id.departure_ticket_layout);
        mReturnTicketLayout = (CardView) findViewById(R.id.return_ticket_layout);
        mPrintDeparture = (Button) findViewById(R.id.print_departure);
        mPrintReturn = (Button) findViewById(R.id.print_return);
        mAddToCalendarDeparture = (Button) findViewById(R.id.add_to_calendar_departure);
        mAddToCalendarReturn = (Button) findViewById(R.id.add_to_calendar_return);
        mGreenLine = (View) findViewById(R.id.green_line);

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

        //animation
        WindowManager windowmanager = getWindowManager();
        Display d = windowmanager.getDefaultDisplay();
        d.getMetrics(displayMetrics);
        // Each dp value becomes pixels as (int)(dp × density + 0.5); at density 2, 280 dp gives
        // 560 px. The translations are negative, so the line starts above its laid-out position
        // and each part slides it down toward 0.
        anim_green_line_part1 = ObjectAnimator.ofFloat(mGreenLine, "translationY", -(int) (280 * displayMetrics.density + 0.5f), -(int) (256 * displayMetrics.density + 0.5f)).setDuration(1000);
        anim_green_line_part2 = ObjectAnimator.ofFloat(mGreenLine, "translationY", -(int) (256 * displayMetrics.density + 0.5f), -(int) (220 * displayMetrics.density + 0.5f)).setDuration(1000);
        anim_green_line_part3 = ObjectAnimator.ofFloat(mGreenLine, "translationY", -(int) (220 * displayMetrics.density + 0.5f), -(int) (36 * displayMetrics.density + 0.5f)).setDuration(mWaitingTime);
        anim_green_line_part4 = ObjectAnimator.ofFloat(mGreenLine, "translationY", -(int) (36 * displayMetrics.density + 0.5f), 0).setDuration(3000);

        animScaleinXDeparture = ObjectAnimator.ofFloat(mDepartureTicketLayout, "scaleX", 1.5f, 1f);
        animScaleinXReturn = ObjectAnimator.ofFloat(mReturnTicketLayout, "scaleX", 1.5f, 1f);
        animScaleinYDeparture = ObjectAnimator.ofFloat(mDepartureTicketLayout, "scaleY", 1.5f, 1f);
        animScaleinYReturn = ObjectAnimator.ofFloat(mReturnTicketLayout, "scaleY", 1.5f, 1f);

        animFadeinReturn = ObjectAnimator.ofFloat(mReturnTicketLayout, "alpha", 0f, 1f);
        animFadeinDeparture = ObjectAnimator.ofFloat(mDepartureTicketLayout, "alpha", 0f, 1f);

        DepartureSet.setDuration(800).playTogether(animScaleinXDeparture, animScaleinYDeparture, animFadeinDeparture);
        ReturnSet.setDuration(800).playTogether(animScaleinXReturn, animScaleinYReturn, animFadeinReturn);

        anim_green_line_part1.setInterpolator(new LinearInterpolator());
        anim_green_line_part2.setInterpolator(new LinearInterpolator());
        anim_green_line_part3.setInterpolator(new LinearInterpolator());
        anim_green_line_part4.setInterpolator(new LinearInterpolator());
        // Only the first part starts here. Parts 2, 3 and 4 start as the payment, reference-code
        // and issue steps complete.
        anim_green_line_part1.start();

        mGreenLine.setVisibility(View.VISIBLE);

        // passengersString is read again here, because this value is the one the backup logic
        // below works on.
        passengersString = prefs.getString("passengers", null);
        if (passengersString != null) {
            passengers = gson.fromJson(passengersString, new TypeToken<ArrayList<Passenger>>() {
            }.getType());

            if (passengers.size() > 0) {
                // passenger json string is not empty
                // so must be saved
                prefs.edit()
                        .putString("passengersAnalytics", passengersString)
                        .apply();
            } else {
                // passenger json string is empty
                // so must be recovered
                passengersString = prefs.getString("passengersAnalytics", null);

                passengers = gson.fromJson(passengersString, new TypeToken<ArrayList<Passenger>>() {
                }.getType());
            }
        }
        // A successful issuance writes "[]" into this key. A real list therefore leads to parsing
        // the bank URL, while "[]" or a missing value skips the URL and sends the stored isid
        // straight to the retry service.
        if (!prefs.getString("passengers", "[]").equals("[]")) {
            beforeIssueFlightTicket();
        } else {
            RetryIssueFlightTicket();
        }

        // Back arrow. With no fragment shown it resets the trip flags and returns to MainActivity.
        // With a ticket fragment open it pops it, and changeTitle then swaps in a listener that
        // goes home on every later tap.
        mTouchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    // clear data
                    prefs.edit().putBoolean("SendOthers", false).putBoolean("DepartureSelected", false).putBoolean("TwoWays", false).putBoolean("ReturnSelected", false).apply();
                    // go to home
                    Intent intent = new Intent(AfterBankActivity.this, MainActivity.class);
                    // CLEAR_TOP removes the activities stacked above an existing MainActivity, so
                    // the purchase screens are not left behind it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    getSupportFragmentManager().popBackStackImmediate();
                    changeTitle();
                }
            }
        });
    }

    /**
     * Sends the stored issuance id and the user's private key to IssueService, together with this
     * activity and the two-way flag. When no isid was stored, an empty string is sent.
     */
    private void issueFlightTicket() {
        tryPay = false;
        RequestParams params = new RequestParams();
        params.put("IssuanceId", prefs.getString("isid", ""));
        params.put("PrivateKey", db.getUser().getPrivateKey());
        IssueService issueService = new IssueService();
        issueService.issue(AfterBankActivity.this, context, params, prefs.getBoolean("TwoWays", false));

    }

    /**
     * The same request as issueFlightTicket, but through RetryIssueService. It is used from
     * onCreate once the passenger list has been cleared, and from the retry dialog.
     */
    private void RetryIssueFlightTicket() {
        tryPay = false;
        RequestParams params = new RequestParams();
        params.put("IssuanceId", prefs.getString("isid", ""));
        params.put("PrivateKey", db.getUser().getPrivateKey());
        RetryIssueService issueService = new RetryIssueService();
        issueService.retryIssue(AfterBankActivity.this, context, params, prefs.getBoolean("TwoWays", false));
    }

    /**
     * Updates the reference-code step from an issuance response. Null means no response and opens
     * the retry dialog. isSuccessful() false means the airline did not issue and turns the code
     * text into a support-call link. True stores the ticket, shows the reference codes and
     * schedules the remaining steps. Every branch sends a Ticket event whose action ends in _-1,
     * _0 or _1 for these outcomes.
     */
    public void afterIssueService(IssueFlightTicket flightTicket) {

        String name;
        String route;
        // In two-way mode route joins the two flight ids with an underscore; ids 12 and 34 give
        // "12_34".
        if (prefs.getBoolean("TwoWays", false)) {
            name = "IssueTicket_OnlineBuy_TwoWays";
            route = String.format("%s_%s", mDepartureFlight.getId(), mReturnFlight.getId());
        } else {
            name = "IssueTicket_OnlineBuy";
            route = mOneWayFlight.getId();
        }

        if (flightTicket == null) {

            // unsuccessful issuance flag
            mReferenceCodeProgress.setVisibility(View.GONE);
            mReferenceCodeIcon.setImageResource(R.drawable.ic_false_red_24dp);
            mReferenceCodeText.setText("خطا در برقراری ارتباط");
            mReferenceCodeDeparture.setText(" ");
            // retryDialoge(false) lets the next attempt go out at once, without the 12 s wait used
            // after a failed retry.
            retryDialoge(false);
            // issue ticket analytics after bank
            GlobalApplication.sendEvent("Ticket", String.format("%s_-1", name), String.format("%s_%d_%s_%s_%s",
                    db.getUser().getMailAddress(),
                    passengers.size(),
                    route,
                    UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ")
                            .replace(",", "")) + " ریال",
                    prefs.getString("isid", "")), 1);

            // The second analytics call sends the same facts as separate fields: mail, passenger
            // count, route, price, an empty error text and the isid.
            GlobalApplication.sendIssueTicketEventFirebase(String.format("%s_-1", name),
                    db.getUser().getMailAddress(),
                    String.valueOf(passengers.size()),
                    route,
                    UiUtils.formatPrice(
                            prefs.getString("totalpaydiscount", " ")
                                    .replace(",", "")
                    ) + " ریال",
                    "",
                    prefs.getString("isid", ""));

        } else {
            // parse flight ticket response
            if (!flightTicket.isSuccessful()) {

                // unsuccessful issuance flag
                mReferenceCodeProgress.setVisibility(View.GONE);
                mReferenceCodeIcon.setImageResource(R.drawable.ic_false_red_24dp);
                mReferenceCodeText.setText("عدم صدور بلیط از سوی هواپیمایی");
                mReferenceCodeDeparture.setText("تماس با پشتیبانی");
                // The reference-code text becomes a tap target that opens the dialer with the
                // first support number; any failure to start the dialer is ignored.
                mReferenceCodeDeparture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppConstants.ALIBABA_SUPPORT_NUMBER.get(0))));
                        } catch (Exception e) {
                        }
                    }
                });

                // issue ticket analytics after bank
                GlobalApplication.sendEvent("Ticket", String.format("%s_0", name), String.format("%s_%d_%s_%s_%s_%s",
                        db.getUser().getMailAddress(),
                        passengers.size(),
                        route,
                        UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ")
                                .replace(",", "")) + " ریال",
                        flightTicket.getErrorMessage(),
                        prefs.getString("isid", "")), 1);

                // Unlike the other outcomes, this failure passes the airline's error message in
                // both analytics calls.
                GlobalApplication.sendIssueTicketEventFirebase(String.format("%s_0", name),
                        db.getUser().getMailAddress(),
                        String.valueOf(passengers.size()),
                        route,
                        UiUtils.formatPrice(
                                prefs.getString("totalpaydiscount", " ")
                                        .replace(",", "")
                        ) + " ریال",
                        flightTicket.getErrorMessage(),
                        prefs.getString("isid", ""));

            } else if (flightTicket.isSuccessful()) {
                // Stored for the calendar, print and vote actions, which read reference codes and
                // ticket addresses from this field.
                this.flightTicket = flightTicket;
                issueSuccess = true;

                    // successful issuance flag
                    mReferenceCodeProgress.setVisibility(View.GONE);
                    mReferenceCodeIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
                    mIssueTicketProgress.setVisibility(View.VISIBLE);
                    // Part 3 runs for mWaitingTime, the same delay as the timer below, so the line
                    // arrives at the issue step as that timer fires.
                    anim_green_line_part3.start();
                    mIssueTicketText.setAlpha(0.87f);

                    if (prefs.getBoolean("TwoWays", false)) {

                        mReferenceCodeText.setText("کد مرجع بلیط رفت : ");
                        mReferenceCodeTextReturn.setText("کد مرجع بلیط برگشت : ");
                        mReferenceCodeDeparture.setText(flightTicket.getReferenceCodeFrom());
                        mReferenceCodeRetun.setText(flightTicket.getReferenceCodeTo());
                        mReferenceCodeTextReturn.setVisibility(View.VISIBLE);
                        mReferenceCodeRetun.setVisibility(View.VISIBLE);
                        // Uri.parse is concatenated through its string form, so the host URL is
                        // simply prefixed to the address returned by the server.
                        mUrlFrom = AppConstants.getHostUrl() + Uri.parse(flightTicket.getTicketAddressFrom());
                        mUrlTo = AppConstants.getHostUrl() + Uri.parse(flightTicket.getTicketAddressTo());
                        mIssueTicketText.setText("در حال صدور بلیط رفت  و برگشت");

                    } else {
                        mReferenceCodeText.setText("کد مرجع");
                        // The one-way reference code is styled over its whole length: bold, teal
                        // #008498, and 1.5 times the normal text size.
                        SpannableString ss = new SpannableString(flightTicket.getReferenceCode());
                        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, flightTicket.getReferenceCode().length(), 0);
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), 0, flightTicket.getReferenceCode().length(), 0);
                        ss.setSpan(new RelativeSizeSpan(1.5f), 0, flightTicket.getReferenceCode().length(), 0);
                        mReferenceCodeDeparture.setText(ss);
                        mURL = AppConstants.getHostUrl() + Uri.parse(flightTicket.getTicketAddress());
                        mIssueTicketText.setText("در حال صدور بلیط");
                    }
                // Clearing the stored passenger list marks this purchase as issued, so a later
                // onCreate takes the retry path instead of parsing the bank URL again.
                prefs.edit().putString("passengers", "[]").apply();
                //keep the latest reference code in preferences
                prefs.edit().putString("history", flightTicket.getReferenceCode() + "&&" + flightTicket.getTicketAddress()).apply();
                // Gson writes an empty list as "[]", so this stores the same value as the line
                // above.
                List emptyPassengers = new ArrayList();
                String passengersString = gson.toJson(emptyPassengers);
                prefs.edit().putString("passengers", passengersString).apply();
                // A one-shot timer waits mWaitingTime and then cancels itself. The UI work is
                // posted with runOnUiThread because a TimerTask runs on the timer's own thread.
                final Timer t = new Timer();
                t.schedule(new TimerTask() {
                    public void run() {
                        t.cancel();
                        runOnUiThread(new Runnable() {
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
                                // The listener is added right after start. The animation lasts 3
                                // s, so its end is still delivered; at that point the send step is
                                // marked done and the cards appear.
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
                                            // One-way mode shows its single ticket on the return
                                            // card, so only ReturnSet runs.
                                            mReturnTicketLayout.setVisibility(View.VISIBLE);
                                            ReturnSet.start();
                                        }
                                        // Called only once the cards are visible, after
                                        // flightTicket has been stored above.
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

                // When the ticket also goes to another address, an extra event records the user's
                // mail and that address.
                if (prefs.getBoolean("SendOthers", false)) {
                    // send ticket to other analytics
                    GlobalApplication.sendEvent("SendToOthers",
                            db.getUser().getMailAddress(),
                            prefs.getString("email", ""), 1);
                    GlobalApplication.sendToOthersEventFirebase(
                            db.getUser().getMailAddress(),
                            prefs.getString("email", ""));
                }

                // issue ticket analytics after bank
                GlobalApplication.sendEvent("Ticket", String.format("%s_1", name), String.format("%s_%d_%s_%s_%s",
                        db.getUser().getMailAddress(),
                        passengers.size(),
                        route,
                        UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ")
                                .replace(",", "")) + " ریال",
                        prefs.getString("isid", "")), 1);

                GlobalApplication.sendIssueTicketEventFirebase(String.format("%s_1", name),
                        db.getUser().getMailAddress(),
                        String.valueOf(passengers.size()),
                        route,
                        UiUtils.formatPrice(
                                prefs.getString("totalpaydiscount", " ")
                                        .replace(",", "")
                        ) + " ریال",
                        "",
                        prefs.getString("isid", ""));
            }
        }
    }

    /**
     * Handles a retry response the same way afterIssueService handles a first response, with
     * Retry-prefixed event names. On no response it shows the icon again and opens a dialog whose
     * next attempt waits 12 s. On refusal the support call goes on the error button instead of the
     * code text, and the failure label leaves out the error message.
     */
    public void afterRetryIssueService(IssueFlightTicket flightTicket) {

        String name;
        String route;
        if (prefs.getBoolean("TwoWays", false)) {
            name = "RetryIssueTicket_OnlineBuy_TwoWays";
            route = String.format("%s_%s", mDepartureFlight.getId(), mReturnFlight.getId());
        } else {
            name = "RetryIssueTicket_OnlineBuy";
            route = mOneWayFlight.getId();
        }

        if (flightTicket == null) {

            // unsuccessful issuance flag
            mReferenceCodeProgress.setVisibility(View.GONE);
            mReferenceCodeIcon.setImageResource(R.drawable.ic_false_red_24dp);
            mReferenceCodeText.setText("خطا در برقراری ارتباط");
            // The retry dialog hides this icon while a retry runs, so it has to be made visible
            // again.
            mReferenceCodeIcon.setVisibility(View.VISIBLE);
            retryDialoge(true);

            // issue ticket analytics after bank
            GlobalApplication.sendEvent("Ticket", String.format("%s_-1", name), String.format("%s_%d_%s_%s_%s",
                    db.getUser().getMailAddress(),
                    passengers.size(),
                    route,
                    UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ")
                            .replace(",", "")) + " ریال",
                    prefs.getString("isid", "")), 1);

            GlobalApplication.sendIssueTicketEventFirebase(String.format("%s_-1", name),
                    db.getUser().getMailAddress(),
                    String.valueOf(passengers.size()),
                    route,
                    UiUtils.formatPrice(
                            prefs.getString("totalpaydiscount", " ")
                                    .replace(",", "")
                    ) + " ریال",
                    "",
                    prefs.getString("isid", ""));

        } else {
            // parse flight ticket response
            if (!flightTicket.isSuccessful()) {

                // unsuccessful issuance flag
                mReferenceCodeProgress.setVisibility(View.GONE);
                mReferenceCodeIcon.setImageResource(R.drawable.ic_false_red_24dp);
                mReferenceCodeIcon.setVisibility(View.VISIBLE);
                mReferenceCodeText.setText("عدم صدور بلیط از سوی هواپیمایی");
                mReferenceCodeDeparture.setText(" ");

                // The error button is reused as the support-call button, replacing its
                // return-to-invoice action from a failed payment.
                mErrorButton.setVisibility(View.VISIBLE);
                mErrorButton.setText("تماس با پشتیبانی");
                mErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppConstants.ALIBABA_SUPPORT_NUMBER.get(0))));
                        } catch (Exception e) {
                        }

                    }
                });

                // issue ticket analytics after bank
                GlobalApplication.sendEvent("Ticket", String.format("%s_0", name), String.format("%s_%d_%s_%s_%s",
                        db.getUser().getMailAddress(),
                        passengers.size(),
                        route,
                        UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ")
                                .replace(",", "")) + " ریال",
                        prefs.getString("isid", "")), 1);

                GlobalApplication.sendIssueTicketEventFirebase(String.format("%s_0", name),
                        db.getUser().getMailAddress(),
                        String.valueOf(passengers.size()),
                        route,
                        UiUtils.formatPrice(
                                prefs.getString("totalpaydiscount", " ")
                                        .replace(",", "")
                        ) + " ریال",
                        "",
                        prefs.getString("isid", ""));

            } else if (flightTicket.isSuccessful()) {
                // From here on the success path matches afterIssueService step for step, including
                // clearing the passenger list and the timed reveal of the cards.
                this.flightTicket = flightTicket;
                issueSuccess = true;

                // successful issuance flag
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
                    SpannableString ss = new SpannableString(flightTicket.getReferenceCode());
                    ss.setSpan(new StyleSpan(Typeface.BOLD), 0, flightTicket.getReferenceCode().length(), 0);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), 0, flightTicket.getReferenceCode().length(), 0);
                    ss.setSpan(new RelativeSizeSpan(1.5f), 0, flightTicket.getReferenceCode().length(), 0);
                    mReferenceCodeDeparture.setText(ss);
                    mURL = AppConstants.getHostUrl() + Uri.parse(flightTicket.getTicketAddress());
                    mIssueTicketText.setText("در حال صدور بلیط");
                }
                prefs.edit().putString("passengers", "[]").apply();
                //keep the latest reference code in preferences
                prefs.edit().putString("history", flightTicket.getReferenceCode() + "&&" + flightTicket.getTicketAddress()).apply();
                List emptyPassengers = new ArrayList();
                String passengersString = gson.toJson(emptyPassengers);
                prefs.edit().putString("passengers", passengersString).apply();
                // The same self-cancelling one-shot timer as in afterIssueService; it reveals the
                // issued state after mWaitingTime.
                final Timer t = new Timer();
                t.schedule(new TimerTask() {
                    public void run() {
                        t.cancel();
                        runOnUiThread(new Runnable() {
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

                if (prefs.getBoolean("SendOthers", false)) {
                    // send ticket to other analytics
                    GlobalApplication.sendEvent("SendToOthers",
                            db.getUser().getMailAddress(),
                            prefs.getString("email", ""), 1);
                    GlobalApplication.sendToOthersEventFirebase(
                            db.getUser().getMailAddress(),
                            prefs.getString("email", ""));
                }

                // issue ticket analytics after bank
                GlobalApplication.sendEvent("Ticket", String.format("%s_1", name), String.format("%s_%d_%s_%s_%s",
                        db.getUser().getMailAddress(),
                        passengers.size(),
                        route,
                        UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ")
                                .replace(",", "")) + " ریال",
                        prefs.getString("isid", "")), 1);

                GlobalApplication.sendIssueTicketEventFirebase(String.format("%s_1", name),
                        db.getUser().getMailAddress(),
                        String.valueOf(passengers.size()),
                        route,
                        UiUtils.formatPrice(
                                prefs.getString("totalpaydiscount", " ")
                                        .replace(",", "")
                        ) + " ریال",
                        "",
                        prefs.getString("isid", ""));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the payment result from returnUrl. It then either confirms the payment and starts
     * issuance, or shows the failure with a way back. Along the way it stores the issuance id in
     * preferences as isid for the issue request, and sends an analytics event and a screen view
     * for either outcome.
     */
    private void beforeIssueFlightTicket() {

        String name;
        if (prefs.getBoolean("TwoWays", false)) {
            name = "AfterBank_TwoWays";
        } else {
            name = "AfterBank";
        }
        // dim the payment step until the bank result is parsed
        mConfirmPaymentText.setAlpha(.5f);

        try {
            // UTF-8 is a charset every Java platform supports, so returnUrl is replaced by its
            // decoded form; the catch exists only because the method declares the checked
            // exception.
            returnUrl = URLDecoder.decode(returnUrl, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Lowercasing makes key matching case-insensitive. The trailing space gives a final "key="
        // segment a value: "key= ".split("=") has two parts, while "key=".split("=") drops the
        // empty part and indexing [1] would throw.
        String param = returnUrl.toLowerCase() + " ";
        String[] tmp = param.split("&");
        String successful = null;


        // A matched key without '=' throws inside this loop, which ends it and leaves the later
        // segments unread.
        try {
            for (int i = 0; i < tmp.length; i++) {
                // Keys are matched with contains and in this order. The issuance id is stored
                // unless a successful=false segment came earlier in the URL.
                if (tmp[i].contains("successful")) {
                    // Keeps the text after '=', for example "true" or "false".
                    successful = tmp[i].split("=")[1].trim();
                } else if (tmp[i].contains("errormessage")) {
                    // This is still the text from the single decode above; it is decoded once more
                    // before being shown.
                    ErrorMessage = tmp[i].split("=")[1].trim();
                } else if (tmp[i].contains("issuanceid") && !"false".equals(successful)) {
                    String issuanceId = tmp[i].split("=")[1].trim() + "=";
                    // The id is cut from the decoded URL in its original case, not from the
                    // lowercased segment: the value of this same pair. split("=") drops every '=',
                    // so one is added back: "…?successful=true&issuanceid=AbC" stores "AbC=".
                    prefs.edit().putString("isid", (returnUrl + " ").split("&")[i].split("=")[1].trim() + "=").apply();
                }
            }
        } catch (Exception e) {
        }

        // confirm payment analytics
        GlobalApplication.sendEvent("Ticket", mNumberUtil.toLatinNumber(
                String.format("%s_%d", name, Boolean.valueOf(successful) ? 1 : 0)
        ), String.format("%s_%s",
                db.getUser().getMailAddress(),
                returnUrl), 1);

        // Boolean.valueOf is true only for "true" in any case and false for null, so the label
        // reads AfterBank_1 or AfterBank_0, with the _TwoWays variant when set; it passes through
        // toLatinNumber before sending.
        GlobalApplication.sendAfterBankEventFirebase(
                mNumberUtil.toLatinNumber(
                        String.format("%s_%d", name, Boolean.valueOf(successful) ? 1 : 0)
                ),
                returnUrl,
                db.getUser().getMailAddress());

        // The try covers the URLDecoder.decode call below. Its checked exception, and any other
        // failure in either branch, is swallowed here.
        try {
            // With no successful segment, successful is null and the failure branch is taken.
            if ("true".equals(successful)) {

                // successful payment flag
                mConFirmPaymentProgress.setVisibility(View.GONE);
                mConfirmPaymentIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
                mConfirmPaymentText.setText("تایید پرداخت");
                mConfirmPaymentText.setAlpha(.87f);
                // The paid amount is the stored total with commas removed, formatted, passed
                // through toPersianNumber and followed by the Rial suffix.
                mFee.setText(mNumberUtil.toPersianNumber(UiUtils.formatPrice(prefs.getString("totalpaydiscount", " ").replace(",", "") + "")) + " ریال");
                mReferenceCodeProgress.setVisibility(View.VISIBLE);
                // Part 2 moves the line to the reference-code step before the issue request goes
                // out.
                anim_green_line_part2.start();
                mReferenceCodeText.setAlpha(.87f);
                mReferenceCodeText.setText("در حال صدور کد مرجع");

                // start issue flight ticket
                issueFlightTicket();

                // factor confirm success analytics
                GlobalApplication.sendScreenView("Flight After Bank Page(Success)");
            } else {

                // not successful payment flag
                mConFirmPaymentProgress.setVisibility(View.GONE);
                mConfirmPaymentIcon.setImageResource(R.drawable.ic_false_red_24dp);
                // When the URL carried no error message, the failed_response string is shown
                // instead.
                mConfirmPaymentText.setText(ErrorMessage != null ? URLDecoder.decode(ErrorMessage, "UTF-8") : getString(R.string.failed_response));
                mFee.setText(" ");
                mErrorButton.setText("بازگشت به صفحه فاکتور");
                mErrorButton.setVisibility(View.VISIBLE);
                mConfirmPaymentText.setAlpha(.87f);
                // finish() closes this screen and returns to the activity beneath it.
                mErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                // factor confirm failure analytics
                GlobalApplication.sendScreenView("Flight After Bank Page(False)");
            }
        } catch (Exception e) {

        }

    }

    /**
     * Back first closes an open ticket fragment. Otherwise it behaves as the default back before
     * issuance, and after issuance it goes through backToHome, which resets the trip flags.
     */
    @Override
    public void onBackPressed() {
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
     * Replaces the back-arrow listener with one that always returns home. It is called after the
     * first fragment pop, so later taps skip the back-stack check.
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
     * Returns the ticket address prepared last: set on a one-way success, and set again by
     * initialBundle each time a ticket is opened.
     */
    public String UrlWebView() {
        return mURL;
    }

    /**
     * Resets the SendOthers, DepartureSelected, TwoWays and ReturnSelected flags, then brings
     * MainActivity to the front with the activities above it cleared.
     */
    private void backToHome() {
        // clear data
        prefs.edit().putBoolean("SendOthers", false).putBoolean("DepartureSelected", false).putBoolean("TwoWays", false).putBoolean("ReturnSelected", false).apply();
        // go to home
        Intent intent = new Intent(AfterBankActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Fills the ticket cards after issuance: titles, the current calendar state through
     * addToCalendar, print buttons and calendar toggles. Each toggle chooses between add and
     * remove by comparing its button label with the removal label, so the label is the state the
     * toggle reads.
     */
    private void initialsTickets(Boolean isTwoWays) {
        if (isTwoWays) {

            mReturnTitle.setText("پرواز برگشت به " + mReturnFlight.getToShowName());
            mDepartureTitle.setText("پرواز رفت به " + mDepartureFlight.getToShowName());

            addToCalendar(mAddToCalendarDeparture, false);
            addToCalendar(mAddToCalendarReturn, true);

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
                    // Set before any permission request, so that an insert arriving later through
                    // onRequestPermissionsResult is for the departure flight.
                    isReturnEvent = false;
                    if (mAddToCalendarDeparture.getText().equals("حذف از تقویم")) {
                        // delete item from data base
                        db.deleteItemEvent(EIdDeparture);
                        // delete event from calendar
                        mAddToCalendarDeparture.setText("افزودن به تقویم");

                        // The stored id must be numeric. It becomes numeric when
                        // addReminderInCalendar or a matching database entry sets it, which is
                        // also when the label turns to removal.
                        DeleteCalendarEntry(Integer.parseInt(EIdDeparture));

                        Snackbar.make(findViewById(R.id.after_bank_root), "اطلاعات پرواز از تقویم حذف شد", Snackbar.LENGTH_SHORT).show();

                    } else {
                        // From Android 6.0 calendar access is granted at runtime.
                        // RunTimePermissionCalendar either adds the event now or leaves it to
                        // onRequestPermissionsResult.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            RunTimePermissionCalendar(false);
                        } else {
                            // On older versions the permissions are granted at install, so the
                            // event is added directly and the label changes when the insert
                            // succeeds.
                            if (addReminderInCalendar(mDepartureFlight))
                                mAddToCalendarDeparture.setText("حذف از تقویم");
                        }
                    }
                }
            });

            mAddToCalendarReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isReturnEvent = true;
                    if (mAddToCalendarReturn.getText().equals("حذف از تقویم")) {

                        // delete item from data base
                        db.deleteItemEvent(EIdReturn);
                        // delete event from calendar
                        mAddToCalendarReturn.setText("افزودن به تقویم");

                        DeleteCalendarEntry(Integer.parseInt(EIdReturn));

                        Snackbar.make(findViewById(R.id.after_bank_root), "اطلاعات پرواز از تقویم حذف شد", Snackbar.LENGTH_SHORT).show();

                    } else {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            RunTimePermissionCalendar(true);
                        } else {
                            if (addReminderInCalendar(mReturnFlight))
                                mAddToCalendarReturn.setText("حذف از تقویم");
                        }
                    }
                }
            });
        } else {

            // One-way mode shows its single ticket on the return card, but keeps the event id in
            // EIdDeparture and isReturnEvent false.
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
                    isReturnEvent = false;
                    if (mAddToCalendarReturn.getText().equals("حذف از تقویم")) {

                        // delete item from data base
                        db.deleteItemEvent(EIdDeparture);
                        // delete event from calendar
                        mAddToCalendarReturn.setText("افزودن به تقویم");

                        DeleteCalendarEntry(Integer.parseInt(EIdDeparture));

                        Snackbar.make(findViewById(R.id.after_bank_root), "اطلاعات پرواز از تقویم حذف شد", Snackbar.LENGTH_SHORT).show();

                    } else {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            RunTimePermissionCalendar(false);
                        } else {
                            if (addReminderInCalendar(mOneWayFlight))
                                mAddToCalendarReturn.setText("حذف از تقویم");
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets a card's button label from the stored event list. If any entry's ticket number equals
     * this card's reference code, the label becomes removal and the entry's event id goes into
     * EIdReturn or EIdDeparture; otherwise the label stays add. flightTicket must already be set.
     */
    public void addToCalendar(Button button, Boolean isReturn) {

        List<EventId> eventId = db.getEventId();
        String ticketNumber;
        if (prefs.getBoolean("TwoWays", false)) {
            ticketNumber = isReturn ? flightTicket.getReferenceCodeTo() : flightTicket.getReferenceCodeFrom();
        } else {
            ticketNumber = flightTicket.getReferenceCode();
        }

        if (eventId.size() != 0) {
            // Counts from 1 and reads index i − 1. Each mismatch resets the label to add, and the
            // first match sets removal and stops, so a match wins wherever it sits in the list.
            for (int i = 1; i <= eventId.size(); i++) {
                if (eventId.get(i - 1).getTicketNumber().equals(ticketNumber)) {
                    button.setText("حذف از تقویم");
                    if (prefs.getBoolean("TwoWays", false)) {
                        if (isReturn) {
                            EIdReturn = eventId.get(i - 1).getEventID();
                        } else {
                            EIdDeparture = eventId.get(i - 1).getEventID();
                        }
                    } else {
                        EIdDeparture = eventId.get(i - 1).getEventID();
                    }
                    break;
                } else {
                    button.setText("افزودن به تقویم");
                }
            }

        } else {

            // With no stored events the id field holds the reference code. The label reads add, so
            // the removal path that parses this field as an event id is not reached until an event
            // is inserted.
            if (prefs.getBoolean("TwoWays", false)) {
                if (isReturn) {
                    EIdReturn = flightTicket.getReferenceCodeTo();
                } else {
                    EIdDeparture = flightTicket.getReferenceCodeFrom();
                }
            } else {
                EIdDeparture = flightTicket.getReferenceCode();
            }
            button.setText("افزودن به تقویم");
        }
    }

    /**
     * Inserts an event at the flight's departure, in the device's first calendar that takes new
     * events, with two alerts and stores "<eventId>/<reference code>" in the database. It then
     * switches the matching button to removal and, where Google Play services exist, schedules the
     * airport navigation notification. With no such calendar it says so and returns false.
     */
    private boolean addReminderInCalendar(AvailableFlight flight) {
        // Midnight is used when the flight has no leave time.
        String leaveTime = "00:00";
        if (!flight.getLeaveTime().equals("")) {
            leaveTime = flight.getLeaveTime();
            // A leave time "0930" becomes "09:30". When it contains '+', the '+' part is
            // not used.
            leaveTime = leaveTime.substring(0, 2) + ":" + leaveTime.substring(2, 4);

        }
        Uri eventsUri = Uri.parse(getCalendarUriBase(true) + "events");
        ContentResolver cr = this.getContentResolver();
        TimeZone timeZone = TimeZone.getDefault();
        // convert the Jalali leave date to Gregorian for the event start
        Calendar calendar = Calendar.getInstance();
        // JalaliCalendar turns the Persian leave date into a Gregorian Calendar. Year, month and
        // day are copied field to field, so the month needs no shift.
        Calendar iranianDate = JalaliCalendar.getTrueGregorianDate(flight.getLeaveDateFa());

        // set does not touch seconds or milliseconds, so they keep the current time's values and
        // the start falls within a minute after the leave time.
        calendar.set(iranianDate.get(Calendar.YEAR), iranianDate.get(Calendar.MONTH),
                iranianDate.get(Calendar.DAY_OF_MONTH), Integer.parseInt(leaveTime.split(":")[0]), Integer.parseInt(leaveTime.split(":")[1]));

        // event insertion
        Long calendarId = CalendarHelper.getInstance().writableCalendarId();
        // CalendarHelper gives null when no calendar accepts new events; nothing is written in
        // that case.
        if (calendarId == null) {
            Snackbar.make(findViewById(R.id.after_bank_root), "اطلاعات پرواز به تقویم اضافه نشد", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        ContentValues eventValues = new ContentValues();
        eventValues.put(Events.CALENDAR_ID, calendarId);
        eventValues.put(Events.TITLE, getString(R.string.reminder_text_part1) + " " + flight.getToShowName() + "  " + getString(R.string.reminder_text_part2));
        eventValues.put(Events.DESCRIPTION, "پرواز " + flight.getFromShowName() + " به " + flight.getToShowName() + " -  هواپیمایی " + flight.getAirLine());
        eventValues.put(Events.ALL_DAY, 0); // 0 for false, 1 for true
        eventValues.put(Events.DTSTART, calendar.getTimeInMillis());
        // The end is the start plus 7,200,000 ms.
        eventValues.put(Events.DTEND, calendar.getTimeInMillis() + 60 * 60 * 1000 * 2); // two hours
        eventValues.put(Events.EVENT_TIMEZONE, timeZone.getID());
        eventValues.put(Events.HAS_ALARM, 1);
        // The provider returns the new event's URI. Its last segment is the event id, for example
        // "57" in …/events/57.
        Uri eventUri = cr.insert(eventsUri, eventValues);


        //insert eventId in DataBase
        if (prefs.getBoolean("TwoWays", false)) {
            if (isReturnEvent) {
                EIdReturn = eventUri.getLastPathSegment();
                //insert eventId to db
                db.InsertEventItem(eventUri.getLastPathSegment() + "/" + flightTicket.getReferenceCodeTo());
            } else {
                EIdDeparture = eventUri.getLastPathSegment();
                //insert eventId to db
                db.InsertEventItem(eventUri.getLastPathSegment() + "/" + flightTicket.getReferenceCodeFrom());
            }
        } else {
            EIdDeparture = eventUri.getLastPathSegment();
            //insert eventId to db
            db.InsertEventItem(eventUri.getLastPathSegment() + "/" + flightTicket.getReferenceCode());
        }


        // reminder insertion
        Uri remindersUri = Uri.parse(getCalendarUriBase(true) + "reminders");
        ContentValues reminderValues = new ContentValues();

        // Two alert reminders are attached to the event id: one 180 minutes and one 1440 minutes
        // before the start.
        reminderValues.put(Reminders.EVENT_ID,
                Long.parseLong(eventUri.getLastPathSegment()));
        reminderValues.put(Reminders.METHOD, Reminders.METHOD_ALERT);
        reminderValues.put(Reminders.MINUTES, 180); // 3 hours before
        cr.insert(remindersUri, reminderValues);

        remindersUri = Uri.parse(getCalendarUriBase(true) + "reminders");
        reminderValues = new ContentValues();

        reminderValues.put(Reminders.EVENT_ID,
                Long.parseLong(eventUri.getLastPathSegment()));
        reminderValues.put(Reminders.METHOD, Reminders.METHOD_ALERT);
        reminderValues.put(Reminders.MINUTES, 1440); // 24 hours before
        cr.insert(remindersUri, reminderValues);

        // The label changes here as well, so the button shows removal even when the caller is
        // RunTimePermissionCalendar, which ignores the return value.
        if (prefs.getBoolean("TwoWays", false)) {
            if (isReturnEvent) {
                mAddToCalendarReturn.setText("حذف از تقویم");
            } else {
                mAddToCalendarDeparture.setText("حذف از تقویم");
            }
        } else {
            mAddToCalendarReturn.setText("حذف از تقویم");
        }

        Snackbar.make(findViewById(R.id.after_bank_root), "اطلاعات پرواز به تقویم اضافه شد", Snackbar.LENGTH_SHORT).show();

        // The navigation notification fires NAVIGATION_AIRPORT_NATIONAL_TIME minutes before the
        // start. The current time cast to int serves as its id, and any failure to schedule it is
        // ignored.
        if (UiUtils.isGooglePlayServicesAvailable(this)) {
            try {
                ScheduleNotification.scheduleNotificationNavigate(
                        AfterBankActivity.this,
                        calendar.getTimeInMillis() - ((AppConstants.NAVIGATION_AIRPORT_NATIONAL_TIME) * 60 * 1000),
                        (int) System.currentTimeMillis(),
                        flight.getFrom(),
                        flight.getToShowName(),
                        "Navigation",
                        null,
                        null, null);

            } catch (Exception e) {
            }
        }
        return true;
    }

    private String getCalendarUriBase(boolean eventUri) {
        @SuppressLint("NewApi") Uri calendarURI = null;
        try {
            if (Build.VERSION.SDK_INT <= 7)
                calendarURI = eventUri ? Uri.parse("content://calendar/") : Uri
                        .parse("content://calendar/calendars");
            else
                calendarURI = eventUri ? Uri
                        .parse("content://com.android.calendar/") : Uri
                        .parse("content://com.android.calendar/calendars");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return calendarURI.toString();
    }

    /**
     * Checks both calendar permissions. If either is missing it shows an explanation whose button
     * requests them, and the insert waits for onRequestPermissionsResult. If both are granted it
     * adds the event for the requested flight at once.
     */
    private void RunTimePermissionCalendar(final Boolean isReturn) {
        List<String> permissions = new ArrayList<String>();

        List<String> permissionsNeeded = new ArrayList<String>();

        // addPermission records every permission that is not yet granted in the permissions list.
        if (!addPermission(permissions, Manifest.permission.READ_CALENDAR)) {
            permissionsNeeded.add("Read Calendar");
        }

        if (!addPermission(permissions, Manifest.permission.WRITE_CALENDAR)) {
            permissionsNeeded.add("Write Calendar");
        }

        if (permissions.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = "با دادن اجازه دسترسی به تقویم دستگاه، " +
                        "امکان اضافه شدن اطلاعات و زمان پرواز به" +
                        " تقویمتان میسر میشود.";

                // Copied into a final local so the dialog listener can use it.
                final List<String> finalPermissions = permissions;
                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The version check repeats here because requestPermissions exists
                                // only from Android 6.0.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    requestPermissions(finalPermissions.toArray(new String[finalPermissions
                                                    .size()]),
                                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                            }
                        });
                return;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(
                        permissions.toArray(new String[permissions.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        } else {
            // isReturn picks the flight only in two-way mode; one-way always adds mOneWayFlight.
            if (prefs.getBoolean("TwoWays", false)) {
                if (isReturn) {
                    addReminderInCalendar(mReturnFlight);
                } else {
                    addReminderInCalendar(mDepartureFlight);
                }
            } else {
                addReminderInCalendar(mOneWayFlight);
            }
        }
    }

    /**
     * Returns true only when the permission is already granted, and otherwise adds it to
     * permissionsList. On Android 6.0 and later, when the system advises no rationale, as it does
     * before the first request and after "don't ask again", an indefinite snackbar also offers to
     * open the app's settings page.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        boolean result = false;
        if (ContextCompat.checkSelfPermission(
                getApplicationContext(), permission) !=
                PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            result = false;
            // Check for Rationale Option
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!shouldShowRequestPermissionRationale(permission)) {
                    Snackbar.make(findViewById(R.id.after_bank_root), "عدم اجازه دسترسی به تقویم",
                            Snackbar.LENGTH_INDEFINITE).setAction("دسترسی", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens this app's details page in system settings, where calendar
                            // access can be turned on by hand.
                            Intent intent2 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getApplicationContext().getPackageName()));
                            intent2.addCategory(Intent.CATEGORY_DEFAULT);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent2);
                        }
                    }).show();
                }
            }
        } else result = true;
        return result;
    }

    /**
     * Merges the current grant state of both calendar permissions with the results of this
     * request. Only when both are granted is the event added, for the flight chosen by
     * isReturnEvent and the TwoWays flag; a denial changes nothing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        Map<String, Integer> perms = new HashMap<String, Integer>();
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // permissions not in the result arrays keep their current grant state
                perms.put(Manifest.permission.READ_CALENDAR, ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALENDAR));
                perms.put(Manifest.permission.WRITE_CALENDAR, ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CALENDAR));

                // Results override the current state only for the permissions the system reported
                // back.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(Manifest.permission.READ_CALENDAR)
                        == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_CALENDAR)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (prefs.getBoolean("TwoWays", false)) {
                        if (isReturnEvent) {
                            if (addReminderInCalendar(mReturnFlight))
                                mAddToCalendarReturn.setText("حذف از تقویم");
                        } else {
                            if (addReminderInCalendar(mDepartureFlight))
                                mAddToCalendarDeparture.setText("حذف از تقویم");
                        }
                    } else {
                        if (addReminderInCalendar(mOneWayFlight))
                            mAddToCalendarReturn.setText("حذف از تقویم");
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Shows the message with a single positive button that runs okListener; closing the dialog any
     * other way runs nothing.
     */
    private void showMessageOKCancel(String message,
                                     DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("خُب", okListener)
                .create()
                .show();

    }

    /**
     * Deletes the event with this id from the events table and returns the number of rows removed,
     * which the callers do not use; the caller has already deleted the database row.
     */
    private int DeleteCalendarEntry(int entryID) {
        Uri eventsUri = getCalendarUriBase();
        Uri eventUri = ContentUris.withAppendedId(eventsUri, entryID);
        int rows = getApplicationContext().getContentResolver().delete(eventUri, null, null);
        return rows;
    }

    /**
     * Uses the same authorities as getCalendarUriBase(boolean) but points straight at the events
     * table, ready for ContentUris.withAppendedId.
     */
    private Uri getCalendarUriBase() {
        Uri calendarUri = null;
        if (Build.VERSION.SDK_INT <= 7) {
            calendarUri = Uri.parse("content://calendar/events");
        } else {
            calendarUri = Uri.parse("content://com.android.calendar/events");
        }
        return calendarUri;
    }

    /**
     * Opens a WebViewFragment for one ticket in the Webview_Ticket container. Adding it to the
     * back stack lets back or the back arrow close it.
     */
    private void showTicket(AvailableFlight flight, boolean isReturn) {

        Fragment mWebviewFragment = new WebViewFragment();
        // initialBundle also sets mURL to this ticket's address before the fragment is committed.
        mWebviewFragment.setArguments(initialBundle(flight, isReturn));

        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
        mTransaction.replace(R.id.Webview_Ticket, mWebviewFragment, mWebviewFragment.toString());
        mTransaction.addToBackStack(null);
        mTransaction.commit();
    }

    /**
     * Builds the fragment arguments: kind ("departure", "return" or "oneway"), place names, leave
     * time as HH:MM, Persian date, airline and reference code. It also sets mURL to the matching
     * ticket address from flightTicket.
     */
    private Bundle initialBundle(AvailableFlight flight, boolean isReturn) {

        // A flight without a leave time sends a single space.
        String leaveTime = " ";
        if (!flight.getLeaveTime().equals("")) {
            leaveTime = flight.getLeaveTime();
            leaveTime = leaveTime.substring(0, 2) + ":" + leaveTime.substring(2, 4);

        }

        Bundle bundle = new Bundle();
        if (prefs.getBoolean("TwoWays", false)) {
            if (isReturn) {
                bundle.putString("kind", "return");
                mURL = AppConstants.getHostUrl() + Uri.parse(flightTicket.getTicketAddressTo());
            } else {
                bundle.putString("kind", "departure");
                mURL = AppConstants.getHostUrl() + Uri.parse(flightTicket.getTicketAddressFrom());
            }
        } else {
            bundle.putString("kind", "oneway");
            mURL = AppConstants.getHostUrl() + Uri.parse(flightTicket.getTicketAddress());
        }
        bundle.putString("from", flight.getFromShowName());
        bundle.putString("to", flight.getToShowName());
        bundle.putString("leave_time", leaveTime);
        bundle.putString("flight_date", flight.getLeaveDateFa());
        bundle.putString("airline", flight.getAirLine());
        if (prefs.getBoolean("TwoWays", false)) {
            if (isReturn) {
                bundle.putString("ticket_number", flightTicket.getReferenceCodeTo());
            } else {
                bundle.putString("ticket_number", flightTicket.getReferenceCodeFrom());
            }
        } else {
            bundle.putString("ticket_number", flightTicket.getReferenceCode());
        }
        return bundle;
    }

    /**
     * Shows a non-cancelable dialog whose only button requests issuance again through
     * RetryIssueFlightTicket. With retry true, after a failed retry, the request waits 12 s; with
     * false, after a failed first issue, it goes out at once. Both first put the reference-code
     * step back into its in-progress look.
     */
    private void retryDialoge(boolean retry) {


        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.retry_dialog, null);
        Button retry_btn = (Button) view.findViewById(R.id.retry_btn);
        final boolean retryIssue = retry;

        alert.setView(view);
        final android.support.v7.app.AlertDialog dialog = alert.create();
        // Not cancelable, so the retry button is the only way to close it.
        dialog.setCancelable(false);
        dialog.show();

        retry_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (retryIssue) {
                    mReferenceCodeProgress.setVisibility(View.VISIBLE);
                    mReferenceCodeIcon.setVisibility(View.GONE);
                    mReferenceCodeText.setText("در حال صدور کد مرجع");
                    mReferenceCodeDeparture.setText("");
                    // A self-cancelling one-shot timer, as in the success path; it posts the retry
                    // to the main thread after 12 s.
                    final Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        public void run() {
                            t.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // retry issuing after a delay
                                    RetryIssueFlightTicket();
                                }
                            });
                        }
                    }, 12000);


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

    // set vote notification
    private void setVoteNotification(boolean isReturn) {

        // departure or one way
        if (!isReturn) {
            // two ways
            if (prefs.getBoolean("TwoWays", false)) {
                // Leave time "HHMM" becomes "HH:MM"; for example "1845" gives "18:45".
                String leaveTime = " ";
                if (mDepartureFlight.getLeaveTime() != "") {
                    leaveTime = mDepartureFlight.getLeaveTime();
                    leaveTime = leaveTime.substring(0, 2) + ":" + leaveTime.substring(2, 4);
                }

                Calendar cc = Calendar.getInstance();
                // The Gregorian date has its dashes turned into slashes and is split into year,
                // month and day. The month is lowered by one because Calendar months start at 0,
                // so "2019/08/03" sets month index 7.
                String tempGregorianDate = UiUtils.getGregorianDate(mDepartureFlight.getLeaveDateFa()).replace("-", "/");

                // leave gregorian date
                cc.set(Integer.valueOf(tempGregorianDate.split("/")[0]),
                        Integer.valueOf(tempGregorianDate.split("/")[1]) - 1,
                        Integer.valueOf(tempGregorianDate.split("/")[2]),
                        Integer.parseInt(leaveTime.split(":")[0]),
                        Integer.parseInt(leaveTime.split(":")[1]));

                // brId is whatever follows "&brId" in the ticket address, '=' included:
                // ".../t?id=5&brId=42" yields "=42".
                String brId = flightTicket.getTicketAddressFrom().split("&brId")[1];
                // The vote notification is set for the departure time plus getVoteTimeOffset
                // minutes for the departure hour, tagged with the airline's two names and brId.
                ScheduleNotification.scheduleNotificationNavigate(
                        context,
                        cc.getTimeInMillis() + (UiUtils.getVoteTimeOffset(Integer.parseInt(leaveTime.split(":")[0])) * 60 * 1000),
                        (int) System.currentTimeMillis(),
                        null,
                        null,
                        "Vote",
                        mDepartureFlight.getAirLineEnglish(),
                        mDepartureFlight.getAirLine(),
                        brId);

            // one way
            } else {
                // The one-way case repeats the departure steps with mOneWayFlight and the single
                // ticket address.
                String leaveTime = " ";
                if (mOneWayFlight.getLeaveTime() != "") {
                    leaveTime = mOneWayFlight.getLeaveTime();
                    leaveTime = leaveTime.substring(0, 2) + ":" + leaveTime.substring(2, 4);
                }

                Calendar cc = Calendar.getInstance();
                String tempGregorianDate = UiUtils.getGregorianDate(mOneWayFlight.getLeaveDateFa()).replace("-", "/");

                // leave gregorian date
                cc.set(Integer.valueOf(tempGregorianDate.split("/")[0]),
                        Integer.valueOf(tempGregorianDate.split("/")[1]) - 1,
                        Integer.valueOf(tempGregorianDate.split("/")[2]),
                        Integer.parseInt(leaveTime.split(":")[0]),
                        Integer.parseInt(leaveTime.split(":")[1]));

                // Taken from the one-way ticket address, in the same "&brId" form as the departure
                // case.
                String brId = flightTicket.getTicketAddress().split("&brId")[1];
                ScheduleNotification.scheduleNotificationNavigate(
                        context,
                        cc.getTimeInMillis() + (UiUtils.getVoteTimeOffset(Integer.parseInt(leaveTime.split(":")[0])) * 60 * 1000),
                        (int) System.currentTimeMillis(),
                        null,
                        null,
                        "Vote",
                        mOneWayFlight.getAirLineEnglish(),
                        mOneWayFlight.getAirLine(),
                        brId);
            }
        } else {
            // The return case takes its leave time from mReturnFlight and its brId from the return
            // ticket address.
            String leaveTime = " ";
            if (mReturnFlight.getLeaveTime() != "") {
                leaveTime = mReturnFlight.getLeaveTime();
                leaveTime = leaveTime.substring(0, 2) + ":" + leaveTime.substring(2, 4);
            }

            Calendar cc = Calendar.getInstance();
            String tempGregorianDate = UiUtils.getGregorianDate(mDepartureFlight.getLeaveDateFa()).replace("-", "/");

            // leave gregorian date
            cc.set(Integer.valueOf(tempGregorianDate.split("/")[0]),
                    Integer.valueOf(tempGregorianDate.split("/")[1]) - 1,
                    Integer.valueOf(tempGregorianDate.split("/")[2]),
                    Integer.parseInt(leaveTime.split(":")[0]),
                    Integer.parseInt(leaveTime.split(":")[1]));

            // Everything after "&brId" in the return ticket address, '=' included.
            String brId = flightTicket.getTicketAddressTo().split("&brId")[1];
            ScheduleNotification.scheduleNotificationNavigate(
                    context,
                    cc.getTimeInMillis() + (UiUtils.getVoteTimeOffset(Integer.parseInt(leaveTime.split(":")[0])) * 60 * 1000),
                    (int) System.currentTimeMillis(),
                    null,
                    null,
                    "Vote",
                    mReturnFlight.getAirLineEnglish(),
                    mReturnFlight.getAirLine(),
                    brId);
        }
    }

}
