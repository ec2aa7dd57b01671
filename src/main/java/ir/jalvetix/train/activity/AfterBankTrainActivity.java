/*
 * Walks the user through the steps that follow a bank payment for a train ticket: it confirms the
 * payment from the bank's return URL, asks the server to issue the ticket, shows the reference
 * codes, and then offers a ticket view and calendar reminders. onCreate loads the search and the
 * chosen train or trains from shared preferences and starts a green progress line. It then either
 * parses the return URL in beforeIssueFlightTicket, which calls issueTrainTicket only on success,
 * or calls issueTrainTicket directly. issueTrainTicket hands this activity to IssueTrainService,
 * and afterIssueTrainService takes an IssueTrainTicket result, schedules the issue-complete step
 * and finally calls initialsTickets to wire the print and calendar buttons. The "TwoWaysTrain"
 * preference picks between the departure/return pair and the single one-way train throughout, and
 * the calendar methods share isReturnEvent and the EId fields.
 */
package ir.jalvetix.train.activity;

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
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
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
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.fragment.WebViewFragment;
import ir.jalvetix.nationalflight.model.EventId;
import ir.jalvetix.train.model.AvailableTrain;
import ir.jalvetix.train.model.IssueTrainTicket;
import ir.jalvetix.train.model.PhoneBook;
import ir.jalvetix.train.model.SearchTrainRequest;
import ir.jalvetix.train.service.IssueTrainService;
import ir.jalvetix.utils.AppConstants;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.NumberUtil;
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

public class AfterBankTrainActivity extends BaseActivity {
    /**
     * Parses the preference JSON for the search, the trains and the passengers, and writes the
     * emptied passenger list back after a successful issue.
     */
    private final Gson gson = new Gson();
    /**
     * Comes from the "returnUrl" intent extra. beforeIssueFlightTicket decodes it in place and
     * reads its successful, errormessage and issuanceid pairs, and the decoded text is also sent
     * with the after-bank analytics event.
     */
    private String returnUrl;
    private String mUrlFrom;
    private String mUrlTo;
    /**
     * Address of the ticket page. It is set on a one-way success and again by initialBundle each
     * time a ticket is opened, and UrlWebView returns it; it stays null until one of these runs.
     */
    private String mURL;
    /**
     * Parsed from the "SearchTrain" preference; its from and to show names feed the card titles,
     * the calendar text and the ticket bundle.
     */
    private SearchTrainRequest searchTrainRequest;
    /**
     * Public and static, so their values outlive this instance. In two-way mode onCreate fills
     * mDepartureTrain and mReturnTrain, otherwise only mOneWayTrain, and the one not loaded keeps
     * whatever it held before.
     */
    public static AvailableTrain mOneWayTrain, mDepartureTrain, mReturnTrain;
    /**
     * Set only when the issue response is successful. addToCalendar, addReminderInCalendar and
     * initialBundle all read its reference codes and ticket addresses, so they must only run after
     * initialsTickets, which the success path reaches last.
     */
    private IssueTrainTicket trainTicket;
    /**
     * The errormessage value from the return URL. It is still URL-encoded and lowercased when
     * stored, and it is decoded only when shown on the failure branch.
     */
    private String ErrorMessage = null;
    private String passengersString;
    /**
     * 20000 ms in two-way mode and 10000 ms one-way. It is both the duration of the third line
     * animation and the delay of the issue timer, so the line reaches its next stop as the issue
     * step is marked done.
     */
    private int mWaitingTime;
    /**
     * Only its size is used, as the passenger count in the issue analytics events.
     */
    private List<PhoneBook> passengers = new ArrayList<>();
    /**
     * Becomes true on a successful issue; after that, onBackPressed goes home instead of returning
     * to the previous screen.
     */
    private boolean issueSuccess = false;
    //animation
    private View mGreenLine;
    /**
     * Four segments of the green line: part1 starts in onCreate, part2 when payment is confirmed,
     * part3 once the reference code arrives, and part4 when the issue timer fires. The Departure
     * and Return animators pop in the ticket cards.
     */
    private ObjectAnimator anim_green_line_part1, anim_green_line_part2, anim_green_line_part3, anim_green_line_part4, animScaleinXDeparture, animScaleinYDeparture, animFadeinDeparture,
            animScaleinXReturn, animScaleinYReturn, animFadeinReturn;
    /**
     * Filled in onCreate; its density turns the dp offsets of the line animation into pixels.
     */
    private final DisplayMetrics displayMetrics = new DisplayMetrics();
    private TextView mFee, mReferenceCodeText, mConfirmPaymentText, mIssueTicketText, mTicketInfoText, mReferenceCodeDeparture, mReferenceCodeRetun, mDepartureTitle, mReturnTitle, mReferenceCodeTextReturn;
    private ImageView mConfirmPaymentIcon, mReferenceCodeIcon, mIssueTicketIcon, mSendTicketInfoIcon, mIcYellow, mIcBlue;
    private ProgressBar mConFirmPaymentProgress, mReferenceCodeProgress, mIssueTicketProgress, mSendTicketInfoProgress;
    private CardView mDepartureTicketLayout, mReturnTicketLayout;
    /**
     * Each set plays a 1.5x-to-1.0x scale on both axes together with a fade-in over 800 ms, giving
     * the ticket card its pop-in effect.
     */
    private AnimatorSet DepartureSet = new AnimatorSet(), ReturnSet = new AnimatorSet();
    private Button mErrorButton, mPrintDeparture, mPrintReturn;
    public static Button mAddToCalendarDeparture, mAddToCalendarReturn;
    private DataBaseHelper db;
    /**
     * Calendar event row ids, as strings, for the departure (also used for one-way) and return
     * reminders. The delete handlers parse them to int, so they must hold the numeric id taken
     * from the insert Uri.
     */
    private String EIdDeparture, EIdReturn;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * resume the calendar add.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    private static String[] PERMISSIONS_PHONE_STATE = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    /**
     * Records which calendar button was tapped last. addReminderInCalendar and
     * onRequestPermissionsResult read it, because the permission callback receives no other hint
     * of which leg to add.
     */
    private boolean isReturnEvent = false;
    private View mTouchBack;
    private Context context;
    private NumberUtil mNumberUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_bank);
        // One shared database helper gives the user's mail and private key and keeps the saved
        // calendar event records.
        db = DataBaseHelper.getInstance(this);
        context = this;
        mNumberUtil = new NumberUtil(context);
        returnUrl = getIntent().getStringExtra("returnUrl");
        String mSearttrainlSvae = prefs.getString("SearchTrain", " ");
        searchTrainRequest = gson.fromJson(mSearttrainlSvae, SearchTrainRequest.class);
        // Two-way mode loads both legs and waits 20 s for the issue step; one-way loads a single
        // train and waits 10 s.
        if (prefs.getBoolean("TwoWaysTrain", false)) {
            String ReturnInfo = prefs.getString("ReturnTrainInfo", " ");
            mReturnTrain = gson.fromJson(ReturnInfo, AvailableTrain.class);
            String DepartureInfo = prefs.getString("DepartureTrainInfo", " ");
            mDepartureTrain = gson.fromJson(DepartureInfo, AvailableTrain.class);
            mWaitingTime = 20000;
        } else {
            String OneWayInfo = prefs.getString("OneWayTrainInfo", " ");
            mOneWayTrain = gson.fromJson(OneWayInfo, AvailableTrain.class);
            mWaitingTime = 10000;
        }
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
        mIcBlue = (ImageView) findViewById(R.id.ic_blue);
        mIcYellow = (ImageView) findViewById(R.id.ic_yellow);
        //set left train logo
        if (prefs.getBoolean("TwoWaysTrain", true)) {
            mIcYellow.setImageResource(R.drawable.ic_c_white);
            mIcBlue.setImageResource(R.drawable.ic_a_white);
        } else {
            mIcBlue.setImageResource(R.drawable.ic_c_white);
        }
        mFee = (TextView) findViewById(R.id.fee);
        //////Green Line Animation
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Each segment moves translationY between two dp offsets converted to pixels with +0.5
        // rounding before the cast. At density 2.0, part1 runs from -(int)(560.5) = -560 px to
        // -512 px over 1 s. The stops are -280, -256, -220, -36 and 0 dp, and part3 spans the
        // whole waiting time.
        anim_green_line_part1 = ObjectAnimator.ofFloat(mGreenLine, "translationY", -(int) (280 * displayMetrics.density + 0.5), -(int) (256 * displayMetrics.density + 0.5)).setDuration(1000);
        anim_green_line_part2 = ObjectAnimator.ofFloat(mGreenLine, "translationY", -(int) (256 * displayMetrics.density + 0.5), -(int) (220 * displayMetrics.density + 0.5)).setDuration(1000);
        anim_green_line_part3 = ObjectAnimator.ofFloat(mGreenLine, "translationY", -(int) (220 * displayMetrics.density + 0.5), -(int) (36 * displayMetrics.density + 0.5)).setDuration(mWaitingTime);
        anim_green_line_part4 = ObjectAnimator.ofFloat(mGreenLine, "translationY", -(int) (36 * displayMetrics.density + 0.5), (int) (0)).setDuration(3000);
        animScaleinXDeparture = ObjectAnimator.ofFloat(mDepartureTicketLayout, "scaleX", 1.5f, 1.0f);
        animScaleinXReturn = ObjectAnimator.ofFloat(mReturnTicketLayout, "scaleX", 1.5f, 1.0f);
        animScaleinYDeparture = ObjectAnimator.ofFloat(mDepartureTicketLayout, "scaleY", 1.5f, 1.0f);
        animScaleinYReturn = ObjectAnimator.ofFloat(mReturnTicketLayout, "scaleY", 1.5f, 1.0f);
        animFadeinReturn = ObjectAnimator.ofFloat(mReturnTicketLayout, "alpha", 0.0f, 1.0f);
        animFadeinDeparture = ObjectAnimator.ofFloat(mDepartureTicketLayout, "alpha", 0.0f, 1.0f);
        DepartureSet.setDuration(800).playTogether(animScaleinXDeparture, animScaleinYDeparture, animFadeinDeparture);
        ReturnSet.setDuration(800).playTogether(animScaleinXReturn, animScaleinYReturn, animFadeinReturn);
        // Linear timing keeps the line's position in step with elapsed time, which matters most
        // for part3 because it lasts as long as the issue timer.
        anim_green_line_part1.setInterpolator(new LinearInterpolator());
        anim_green_line_part2.setInterpolator(new LinearInterpolator());
        anim_green_line_part3.setInterpolator(new LinearInterpolator());
        anim_green_line_part4.setInterpolator(new LinearInterpolator());
        anim_green_line_part1.start();
        mGreenLine.setVisibility(View.VISIBLE);
        //////Passengers
        passengersString = prefs.getString("TrainPassengers", null);
        if (passengersString != null) {
            passengers = gson.fromJson(passengersString,
                    new TypeToken<ArrayList<PhoneBook>>() {
                    }.getType());
            if (passengers.size() > 0) {
                prefs.edit()
                        .putString("passengersAnalytics", passengersString)
                        .apply();

            } else {
                passengersString = prefs.getString("passengersAnalytics", null);
                passengers = gson.fromJson(passengersString,
                        new TypeToken<ArrayList<PhoneBook>>() {
                        }.getType());
            }
        }
        // A non-empty passenger list means the bank return has not been handled yet, so the URL is
        // parsed first. "[]", which a successful issue writes and which is also the default for a
        // missing key, skips the URL and goes straight to issuing with the stored "isidTrain" id.
        if (!prefs.getString("TrainPassengers", "[]").equals("[]")) {
            beforeIssueFlightTicket();
        } else {
            issueTrainTicket();
        }

        // With no ticket fragment open, this resets the selection and two-way flags and opens
        // MainActivity with NEW_TASK and CLEAR_TOP. With one open, it pops the fragment instead.
        mTouchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    prefs.edit()
                            .putBoolean("SendOthersTrain", false)
                            .putBoolean("DepartureTrainSelected", false)
                            .putBoolean("TwoWaysTrain", false)
                            .putBoolean("ReturnTrainSelected", false)
                            .putString("TransportationType", "NationalFlight")
                            .apply();
                    Intent i = new Intent(AfterBankTrainActivity.this, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                } else {
                    getSupportFragmentManager().popBackStackImmediate();
                    // changeTitle swaps this listener for one that always goes home, so once a
                    // ticket view has been opened and closed, later taps never pop the stack
                    // again.
                    changeTitle();
                }
            }
        });
    }


    /**
     * Builds the issue request from the "isidTrain" id that beforeIssueFlightTicket stored, the
     * user's private key, and leg and roundtrip both false, then passes this activity and the
     * two-way flag to IssueTrainService. The retry dialog calls it again with the same parameters.
     */
    private void issueTrainTicket() {
        RequestParams params = new RequestParams();
        // The id is empty when no issuanceid was ever stored, for example when the return URL
        // lacked that pair.
        params.put("id", prefs.getString("isidTrain", ""));
        params.put("privateKey", db.getUser().getPrivateKey());
        params.put("leg", Boolean.valueOf(false));
        params.put("roundtrip", Boolean.valueOf(false));
        final IssueTrainService issueTrainService = new IssueTrainService();
        issueTrainService.issue(this, context, params, prefs.getBoolean("TwoWaysTrain", false));
    }

    /**
     * Handles three outcomes. A null response shows a connection error and a retry dialog. A
     * successful one shows the reference codes, clears the passenger list and schedules the
     * issue-complete step. Any other shows the error. Each outcome sends an event whose action
     * ends in -1, 1 or 0 respectively.
     */
    public void afterIssueTrainService(IssueTrainTicket response) {
        // In two-way mode this reads the departure train's key, otherwise the one-way train's; it
        // is only used in the analytics labels.
        String uniqueKey = prefs.getBoolean("TwoWaysTrain", false) ? mDepartureTrain.getUniqueKey() : mOneWayTrain.getUniqueKey();
        if (response == null) {
            //error and retry
            mReferenceCodeProgress.setVisibility(View.GONE);
            mReferenceCodeIcon.setImageResource(R.drawable.ic_false_red_24dp);
            mReferenceCodeText.setText("خطا در برقراری ارتباط");
            mReferenceCodeDeparture.setText(" ");
            // Passing false makes the retry button reissue at once, with no 12-second wait.
            retryDialoge(false);
            //ANALYTICS
            GlobalApplication.sendEvent(
                    "TrainTicket",
                    String.format("%s_-1",
                            "TrainIssueTicket_OnlineBuy"),
                    String.format("%s_%d_%s_%s_%s",
                            db.getUser().getMailAddress(),
                            passengers.size(),
                            uniqueKey,
                            mNumberUtil.toPersianNumber(UiUtils.formatPrice(prefs.getString("TotalPayDiscountTrain", " ").replace(",", "")))+" ریال",
                            ""),
                    1);
            // Sends the same outcome through the second analytics call, with the fields passed
            // separately instead of joined.
            GlobalApplication.sendTrainIssueTicketEventFirebase(
                    String.format("%s_-1", "TrainIssueTicket_OnlineBuy"),
                    db.getUser().getMailAddress(),
                    String.valueOf(passengers.size()),
                    uniqueKey,
                    mNumberUtil.toPersianNumber(UiUtils.formatPrice(prefs.getString("TotalPayDiscountTrain", " ").replace(",", "")))+" ریال",
                    "");
        } else {
            if (response.isSuccessful()) {
                trainTicket = response;
                // From here on, back and touch-back lead home rather than to the invoice screen.
                issueSuccess = true;
                mReferenceCodeProgress.setVisibility(View.GONE);
                mReferenceCodeIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
                mIssueTicketProgress.setVisibility(View.VISIBLE);
                //////Green Line Animation
                anim_green_line_part3.start();
                mIssueTicketText.setAlpha(0.87f);
                // Two-way mode shows the departure and return codes in two rows and unhides the
                // second row; one-way shows a single styled code.
                if (prefs.getBoolean("TwoWaysTrain", false)) {
                    mReferenceCodeText.setText("کد مرجع بلیط رفت : ");
                    mReferenceCodeTextReturn.setText("کد مرجع بلیط برگشت : ");
                    mReferenceCodeDeparture.setText(response.getReferenceCodeFrom());
                    mReferenceCodeRetun.setText(response.getReferenceCodeTo());
                    mReferenceCodeTextReturn.setVisibility(View.VISIBLE);
                    mReferenceCodeRetun.setVisibility(View.VISIBLE);
                    mIssueTicketText.setText("در حال صدور بلیط رفت  و برگشت");

                } else {
                    mReferenceCodeText.setText("کد مرجع");
                    // The three spans cover the whole code: bold, colour #008498 and 1.5 times the
                    // text size.
                    SpannableString content1 = new SpannableString(response.getReferenceCode());
                    content1.setSpan(new StyleSpan(Typeface.BOLD), 0, response.getReferenceCode().length(), 0);
                    content1.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), 0, response.getReferenceCode().length(), 0);
                    content1.setSpan(new RelativeSizeSpan(1.5f), 0, response.getReferenceCode().length(), 0);
                    mReferenceCodeDeparture.setText(content1);

                    // The one-way ticket address joined to the app's host URL; initialBundle
                    // overwrites mURL whenever a ticket is opened.
                    mURL = AppConstants.getHostUrl() + Uri.parse(response.getTicketAddress());
                    mIssueTicketText.setText("در حال صدور بلیط");
                }
                // Both writes leave "[]" in "TrainPassengers", since gson writes an empty list as
                // "[]". A recreated activity therefore skips URL parsing and falls back to
                // "passengersAnalytics" for the count.
                prefs.edit()
                        .putString("TrainPassengers", "[]")
                        .apply();
                ArrayList<PhoneBook> passengersArray = new ArrayList<>();
                prefs.edit()
                        .putString("TrainPassengers", gson.toJson(passengersArray))
                        .apply();
                // Timer runs on its own thread, so every view change goes through runOnUiThread.
                // The timer ends its thread once it fires; a closed screen is left alone.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing())
                                    return;
                                mIssueTicketProgress.setVisibility(View.GONE);
                                mIssueTicketIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
                                if (!prefs.getBoolean("TwoWaysTrain", false)) {
                                    mIssueTicketText.setText("بلیط با موفقیت صادر شد");
                                    mTicketInfoText.setText("درحال ارسال اطلاعات بلیط");
                                } else {
                                    mIssueTicketText.setText("بلیط ها با موفقیت صادر شدند");
                                    mTicketInfoText.setText("درحال ارسال اطلاعات بلیط ها");
                                }
                                mSendTicketInfoProgress.setVisibility(View.VISIBLE);
                                mTicketInfoText.setAlpha(0.87f);
                                // part4 runs for 3 s, so the listener added just after start is in
                                // place long before the animation ends.
                                anim_green_line_part4.start();
                                anim_green_line_part4.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        mSendTicketInfoProgress.setVisibility(View.GONE);
                                        mSendTicketInfoIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
                                        // Two-way shows both cards. One-way uses the return card
                                        // as its only ticket card, which matches initialsTickets
                                        // binding mPrintReturn and mAddToCalendarReturn to the
                                        // one-way train.
                                        if (prefs.getBoolean("TwoWaysTrain", false)) {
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
                                        // Needs trainTicket, which was set at the start of this
                                        // success branch.
                                        initialsTickets(prefs.getBoolean("TwoWaysTrain", false));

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
                //ANALYTICS
                if (prefs.getBoolean("SendOthersTrain", false)) {//send others analytics
                    GlobalApplication.sendEvent(
                            "SendOthersTrain",
                            db.getUser().getMailAddress(),
                            prefs.getString("email", ""),
                            1);

                    GlobalApplication.sendTrainToOthersEventFirebase(
                            db.getUser().getMailAddress(),
                            prefs.getString("email", ""));

                }
                GlobalApplication.sendEvent(
                        "TrainTicket",
                        String.format("%s_1",
                                "TrainIssueTicket_OnlineBuy"),
                        String.format("%s_%d_%s_%s_%s",
                                db.getUser().getMailAddress(),
                                passengers.size(),
                                uniqueKey,
                                mNumberUtil.toPersianNumber(UiUtils.formatPrice(prefs.getString("TotalPayDiscountTrain", " ").replace(",", "")))+" ریال",
                                ""),
                        1);
                GlobalApplication.sendTrainIssueTicketEventFirebase(
                        String.format("%s_1", "TrainIssueTicket_OnlineBuy"),
                        db.getUser().getMailAddress(),
                        String.valueOf(passengers.size()),
                        uniqueKey,
                        mNumberUtil.toPersianNumber(UiUtils.formatPrice(prefs.getString("TotalPayDiscountTrain", " ").replace(",", "")))+" ریال",
                        "");
            } else {
                mReferenceCodeProgress.setVisibility(View.GONE);
                mReferenceCodeIcon.setImageResource(R.drawable.ic_false_red_24dp);
                mReferenceCodeIcon.setVisibility(View.VISIBLE);
                // An error message containing the fixed phrase tested here is shown as it is, in
                // smaller 12 sp text. Any other message shows a generic failure text and turns the
                // code field into a link to the support number.
                if (response.getErrorMessage().contains("برای شما صادر شده است")) {
                    mReferenceCodeText.setText(response.getErrorMessage());
                    mReferenceCodeDeparture.setText(" ");
                    mReferenceCodeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else {
                    mReferenceCodeText.setText("عدم صدور بلیط");
                    mReferenceCodeDeparture.setText("تماس با پشتیبانی");
                    mReferenceCodeDeparture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // ACTION_DIAL only opens the dialer with the first support number
                                // filled in, so no call permission is involved. The exception,
                                // such as there being no dialer app, is swallowed.
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppConstants.ALIBABA_SUPPORT_NUMBER.get(0))));
                            } catch (Exception e) {
                                return;
                            }
                        }
                    });
                }
                //ANALYTICS
                GlobalApplication.sendEvent(
                        "TrainTicket",
                        String.format("%s_0",
                                "TrainIssueTicket_OnlineBuy"),
                        String.format("%s_%d_%s_%s_%s",
                                db.getUser().getMailAddress(),
                                passengers.size(),
                                uniqueKey,
                                mNumberUtil.toPersianNumber(UiUtils.formatPrice(prefs.getString("TotalPayDiscountTrain", " ").replace(",", "")))+" ریال",
                                response.getErrorMessage()),
                        1);
                GlobalApplication.sendTrainIssueTicketEventFirebase(
                        String.format("%s_0", "TrainIssueTicket_OnlineBuy"),
                        db.getUser().getMailAddress(),
                        String.valueOf(passengers.size()),
                        uniqueKey,
                        mNumberUtil.toPersianNumber(UiUtils.formatPrice(prefs.getString("TotalPayDiscountTrain", " ").replace(",", "")))+" ریال",
                        response.getErrorMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles the bank return. It decodes returnUrl, reads its pairs, logs the payment result, and
     * then either starts issuance, with the part2 animation and issueTrainTicket, or shows the
     * failure with a button that finishes this activity.
     */
    private void beforeIssueFlightTicket() {
        // Dimmed until the payment outcome is known; both branches below raise it to 0.87.
        mConfirmPaymentText.setAlpha(0.5f);
        try {
            // UTF-8 is a charset every Java platform must support, so this catch only satisfies
            // the checked exception.
            returnUrl = URLDecoder.decode(returnUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The URL is lowercased and a trailing space appended before splitting, so a bare "key="
        // still yields a second piece ("key= " splits into "key" and " ", trimmed to ""). That
        // avoids an index error. The issuanceid piece is read unless successful has already been
        // parsed as "false".
        String[] parts = (returnUrl.toLowerCase() + " ").split("&");
        String successful = null;
        String id = null;
        try {
            for (int i = 0; i < parts.length; i++) {
                // Only this test looks at the key alone; errormessage and issuanceid are matched
                // anywhere in the piece. In "successful=true&errormessage=x&issuanceid=AbC=", the
                // three pieces hit the three branches in turn.
                if (parts[i].split("=")[0].contains("successful")) {
                    successful = parts[i].split("=")[1].trim();
                } else if (parts[i].contains("errormessage")) {
                    ErrorMessage = parts[i].split("=")[1].trim();
                } else if (parts[i].contains("issuanceid")) {
                    // The test depends on order. If issuanceid comes before successful in the URL,
                    // successful is still null there, so the id is stored even when payment later
                    // reads as false.
                    if (!"false".equals(successful)) {
                        id = parts[i].split("=")[1].trim() + "=";
                        // The stored id comes from the un-lowercased URL, so it keeps its case:
                        // the value of this same pair plus "=". For example,
                        // "successful=true&issuanceid=AbC=" gives "AbC=".
                        String idn = (returnUrl + " ").split("&")[i].split("=")[1].trim() + "=";
                        // issueTrainTicket sends this value as the request's "id".
                        prefs.edit().putString("isidTrain", idn).apply();
                    }
                }
            }
        } catch (Exception e) {
        }
        //ANALYTICS
        GlobalApplication.sendEvent(
                "TrainTicket",
                mNumberUtil.toLatinNumber(String.format("%s_%d",
                        "TrainAfterBank",
                        Boolean.valueOf(successful) ? 1 : 0)),
                String.format("%s_%s",
                        db.getUser().getMailAddress(),
                        returnUrl),
                1);
        GlobalApplication.sendAfterBankEventFirebase(
                mNumberUtil.toLatinNumber(String.format("%s_%d",
                        "TrainAfterBank",
                        Boolean.valueOf(successful) ? 1 : 0)),
                returnUrl,
                db.getUser().getMailAddress());
        // A null successful (no such pair) takes the failure branch.
        try {
            // Payment confirmed: the fee is shown, the reference-code step starts with part2 of
            // the line, and the issue request goes out.
            if ("true".equals(successful)) {
                mConFirmPaymentProgress.setVisibility(View.GONE);
                mConfirmPaymentIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
                mConfirmPaymentText.setText("تایید پرداخت");
                mConfirmPaymentText.setAlpha(0.87f);
                // The same price formatting as the analytics labels: commas stripped from
                // "TotalPayDiscountTrain", reformatted, converted to Persian digits, with a rial
                // suffix.
                mFee.setText(mNumberUtil.toPersianNumber(UiUtils.formatPrice(prefs.getString("TotalPayDiscountTrain", " ").replace(",", "")))+" ریال");
                //send request for issue ticket and start green line animation
                mReferenceCodeProgress.setVisibility(View.VISIBLE);
                anim_green_line_part2.start();
                mReferenceCodeText.setAlpha(0.87f);
                mReferenceCodeText.setText("در حال صدور کد مرجع");
                issueTrainTicket();
                //ANALYTICS
                GlobalApplication.sendScreenView("Train After Bank Page(Success)");
            } else {
                mConFirmPaymentProgress.setVisibility(View.GONE);
                mConfirmPaymentIcon.setImageResource(R.drawable.ic_false_red_24dp);
                // URLDecoder.decode also throws IllegalArgumentException on a broken % escape; the
                // catch below then takes it, leaving the rest of this failure branch undone.
                mConfirmPaymentText.setText(ErrorMessage != null ? URLDecoder.decode(ErrorMessage, "UTF-8") : getString(R.string.failed_response));
                mFee.setText(" ");
                mErrorButton.setText("بازگشت به صفحه فاکتور");
                mErrorButton.setVisibility(View.VISIBLE);
                mConfirmPaymentText.setAlpha(0.87f);
                mErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishing returns to the activity below this one in the stack.
                        AfterBankTrainActivity.this.finish();
                    }
                });
                //ANALYTICS
                GlobalApplication.sendScreenView("Train After Bank Page(Failed)");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // An open ticket fragment is closed first. Otherwise, before a successful issue back
        // behaves normally, and after one backToHome resets the flags and opens MainActivity.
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
     * Called after a fragment pop; it rebinds the touch-back control so that from then on it
     * always goes home.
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
     * Resets the selection and two-way flags, sets TransportationType to "NationalFlight", and
     * starts MainActivity with NEW_TASK and CLEAR_TOP, which removes the activities above an
     * existing MainActivity. Any later preference read here sees TwoWaysTrain as false.
     */
    private void backToHome() {
        prefs.edit()
                .putBoolean("SendOthersTrain", false)
                .putBoolean("DepartureTrainSelected", false)
                .putBoolean("TwoWaysTrain", false)
                .putBoolean("ReturnTrainSelected", false)
                .putString("TransportationType", "NationalFlight")
                .apply();
        Intent i = new Intent(AfterBankTrainActivity.this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Prepares the ticket cards after issue. Two-way gives each leg its own title, print button
     * and calendar toggle. One-way wires only the return card's views, to the one-way train, and
     * stores its calendar id in EIdDeparture.
     */
    private void initialsTickets(Boolean twoTickets) {

        if (twoTickets) {
            mReturnTitle.setText("قطار برگشت به " + searchTrainRequest.getToShowName());
            mDepartureTitle.setText("قطار رفت به " + searchTrainRequest.getToShowName());
            // addToCalendar sets each button's starting label from the saved event records and
            // loads the matching EId.
            addToCalendar(mAddToCalendarDeparture, false);
            addToCalendar(mAddToCalendarReturn, true);
            mPrintDeparture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTicket(mDepartureTrain, false);
                }
            });
            mPrintReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTicket(mReturnTrain, true);
                }
            });
            mAddToCalendarDeparture.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Set before the permission flow, so onRequestPermissionsResult knows this tap
                    // was for the departure leg.
                    isReturnEvent = false;
                    // The button text is the toggle state. When it equals the label set after a
                    // successful add, the tap deletes the database record and the calendar row for
                    // EIdDeparture; otherwise it adds a reminder.
                    if (mAddToCalendarDeparture.getText().equals("حذف از تقویم")) {
                        db.deleteItemEvent(EIdDeparture);
                        mAddToCalendarDeparture.setText("افزودن به تقویم");
                        //delete in calendar
                        DeleteCalendarEntry(Integer.parseInt(EIdDeparture));
                        Snackbar.make(findViewById(R.id.after_bank_root), "اطلاعات حرکت قطار از تقویم حذف شد", Snackbar.LENGTH_SHORT).show();
                    } else {
                        //add reminder to calendar
                        if (Build.VERSION.SDK_INT >= 23) {
                            RunTimePermissionCalendar(false);
                        } else {
                            if (addReminderInCalendar(mDepartureTrain))
                                mAddToCalendarDeparture.setText("حذف از تقویم");
                        }
                    }

                }
            });
            mAddToCalendarReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks this tap as the return leg for addReminderInCalendar and the
                    // permission callback.
                    isReturnEvent = true;
                    if (mAddToCalendarReturn.getText().equals("حذف از تقویم")) {
                        db.deleteItemEvent(EIdReturn);
                        mAddToCalendarReturn.setText("افزودن به تقویم");
                        //delete in calendar
                        DeleteCalendarEntry(Integer.parseInt(EIdReturn));
                        Snackbar.make(findViewById(R.id.after_bank_root), "اطلاعات حرکت قطار از تقویم حذف شد", Snackbar.LENGTH_SHORT).show();
                    } else {
                        //add reminder to calendar
                        if (Build.VERSION.SDK_INT >= 23) {
                            RunTimePermissionCalendar(true);
                        } else {
                            if (addReminderInCalendar(mReturnTrain))
                                mAddToCalendarReturn.setText("حذف از تقویم");
                        }
                    }
                }
            });
        } else {
            mReturnTitle.setText("قطار رفت به " + searchTrainRequest.getToShowName());
            addToCalendar(mAddToCalendarReturn, false);
            mPrintReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTicket(mOneWayTrain, false);
                }
            });
            mAddToCalendarReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One-way keeps isReturnEvent false and uses EIdDeparture even on the return
                    // card's button, matching where addReminderInCalendar stores the one-way event
                    // id.
                    isReturnEvent = false;
                    if (mAddToCalendarReturn.getText().equals("حذف از تقویم")) {
                        db.deleteItemEvent(EIdDeparture);
                        mAddToCalendarReturn.setText("افزودن به تقویم");
                        //delete in calendar
                        DeleteCalendarEntry(Integer.parseInt(EIdDeparture));
                        Snackbar.make(findViewById(R.id.after_bank_root), "اطلاعات حرکت قطار از تقویم حذف شد", Snackbar.LENGTH_SHORT).show();
                    } else {
                        //add reminder to calendar
                        if (Build.VERSION.SDK_INT >= 23) {
                            RunTimePermissionCalendar(false);
                        } else {
                            if (addReminderInCalendar(mOneWayTrain))
                                mAddToCalendarReturn.setText("حذف از تقویم");
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets the button to the remove label when a saved event has this leg's reference code, and
     * loads that event's id into EIdReturn or EIdDeparture; otherwise it shows the add label.
     */
    public void addToCalendar(Button b, Boolean isReturn) {
        List<EventId> allEvent = db.getEventId();
        String ticketNumber;
        if (prefs.getBoolean("TwoWaysTrain", false)) {
            if (isReturn) {
                ticketNumber = trainTicket.getReferenceCodeTo();
            } else {
                ticketNumber = trainTicket.getReferenceCodeFrom();
            }
        } else {
            ticketNumber = trainTicket.getReferenceCode();
        }
        if (allEvent.size() != 0) {
            // k runs from 1 and reads index k-1, stopping at the first match. With saved events
            // [A, B] and this ticket matching B, the first pass sets the add label and the second
            // sets the remove label and takes B's id.
            for (int k = 1; k <= allEvent.size(); k++) {
                if (allEvent.get(k - 1).getTicketNumber().equals(ticketNumber)) {
                    b.setText("حذف از تقویم");
                    if (prefs.getBoolean("TwoWaysTrain", false)) {
                        if (isReturn) {
                            EIdReturn = allEvent.get(k - 1).getEventID();
                        } else {
                            EIdDeparture = allEvent.get(k - 1).getEventID();
                        }
                    } else {
                        EIdDeparture = allEvent.get(k - 1).getEventID();
                    }
                    break;
                } else {
                    b.setText("افزودن به تقویم");
                }
            }
        } else {
            // With no saved events at all, the EId field takes the ticket's reference code and the
            // button shows the add label.
            if (prefs.getBoolean("TwoWaysTrain", false)) {
                if (isReturn) {
                    EIdReturn = trainTicket.getReferenceCodeTo();
                } else {
                    EIdDeparture = trainTicket.getReferenceCodeFrom();
                }
            } else {
                EIdDeparture = trainTicket.getReferenceCode();
            }

            b.setText("افزودن به تقویم");
        }
    }

    // add reminder to calendar
    private boolean addReminderInCalendar(AvailableTrain availableTrain) {
        // Inserts a two-hour event, in the device's first calendar that takes new events, at the
        // train's departure, then two alert reminders for the same event. The new row id, taken
        // from the returned Uri's last path segment, is kept as EIdReturn or EIdDeparture. It is
        // also stored in the database as "eventId/referenceCode" so addToCalendar can find it
        // later. With no such calendar it says so and returns false, as it does when the insert
        // gives no row.
        String departureTime = availableTrain.getDepartureTime();
        ContentResolver cr = getContentResolver();
        TimeZone timeZone = TimeZone.getDefault();

        // To create the calendar event
        Uri eventUri = Uri.parse(getCalendarUriBase(true) + "events");
        Long calendarId = CalendarHelper.getInstance().writableCalendarId();
        if (calendarId == null) {
            Snackbar.make(findViewById(R.id.after_bank_root), "اطلاعات حرکت قطار به تقویم اضافه نشد", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        // The title is the same in every branch. The description names the route and appends
        // UiUtils.getTrainName of the owner code read from FactorTrainActivity's static trains.
        if (prefs.getBoolean("TwoWaysTrain", false)) {
            if (isReturnEvent) {
                values.put(CalendarContract.Events.TITLE, getString(R.string.reminder_text_train_part1) + " " + searchTrainRequest.getToShowName() + "  " + getString(R.string.reminder_text_train_part2));
                values.put(CalendarContract.Events.DESCRIPTION, "حرکت قطار " + searchTrainRequest.getFromShowName() + " به " + searchTrainRequest.getToShowName() + " -   " + UiUtils.getTrainName(Integer.parseInt(FactorTrainActivity.mReturnTrain.getOwner())));
            } else {
                values.put(CalendarContract.Events.TITLE, getString(R.string.reminder_text_train_part1) + " " + searchTrainRequest.getToShowName() + "  " + getString(R.string.reminder_text_train_part2));
                values.put(CalendarContract.Events.DESCRIPTION, "حرکت قطار " + searchTrainRequest.getFromShowName() + " به " + searchTrainRequest.getToShowName() + " -   " + UiUtils.getTrainName(Integer.parseInt(FactorTrainActivity.mDepartureTrain.getOwner())));
            }

        } else {
            values.put(CalendarContract.Events.TITLE, getString(R.string.reminder_text_train_part1) + " " + searchTrainRequest.getToShowName() + "  " + getString(R.string.reminder_text_train_part2));
            values.put(CalendarContract.Events.DESCRIPTION, "حرکت قطار " + searchTrainRequest.getFromShowName() + " به " + searchTrainRequest.getToShowName() + " -   " + UiUtils.getTrainName(Integer.parseInt(FactorTrainActivity.mOneWayTrain.getOwner())));
        }
        values.put(CalendarContract.Events.ALL_DAY, 0);

        Calendar time_event = Calendar.getInstance();
        // The Persian departure date is converted to a Gregorian Calendar, and its year, month and
        // day are combined with the hour and minute from departureTime. For "14:30" the hour is 14
        // and the minute 30. Calendar.set leaves the current seconds and milliseconds in place.
        Calendar Cal = JalaliCalendar.getTrueGregorianDate(availableTrain.getDeparturePersian());
        time_event.set(Cal.get(Calendar.YEAR),
                Cal.get(Calendar.MONTH),
                Cal.get(Calendar.DAY_OF_MONTH),
                Integer.parseInt(departureTime.split(":")[0]),
                Integer.parseInt(departureTime.split(":")[1]));
        values.put(CalendarContract.Events.DTSTART, time_event.getTimeInMillis());
        // The end is two hours after the start: 1000 * 60 * 60 * 2 = 7,200,000 ms.
        values.put(CalendarContract.Events.DTEND, time_event.getTimeInMillis() + 1000 * 60 * 60 * 2);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
        // Marks the event as having alarms, since the two reminder rows below are inserted for it.
        values.put(CalendarContract.Events.HAS_ALARM, 1);

        // insert event to calendar
        Uri Uri_event = cr.insert(eventUri, values);
        // A null Uri means the provider stored no row; no message is shown and the button keeps
        // its add label.
        if (Uri_event == null) {
            return false;
        }
        // The row id is saved as the leg's EId and recorded as "id/referenceCode", which
        // addToCalendar later matches on the reference code.
        if (prefs.getBoolean("TwoWaysTrain", false)) {
            if (isReturnEvent) {
                EIdReturn = Uri_event.getLastPathSegment();
                db.InsertEventItem(Uri_event.getLastPathSegment() + "/" + trainTicket.getReferenceCodeTo());
            } else {
                EIdDeparture = Uri_event.getLastPathSegment();
                db.InsertEventItem(Uri_event.getLastPathSegment() + "/" + trainTicket.getReferenceCodeFrom());
            }
        } else {
            EIdDeparture = Uri_event.getLastPathSegment();
            db.InsertEventItem(Uri_event.getLastPathSegment() + "/" + trainTicket.getReferenceCode());
        }
        // reminder hour mode
        Uri Uri_rem2 = Uri.parse(getCalendarUriBase(true) + "reminders");
        ContentValues values2 = new ContentValues();
        values2.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(Uri_event.getLastPathSegment()));
        values2.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        values2.put(CalendarContract.Reminders.MINUTES, 3 * 60);
        cr.insert(Uri_rem2, values2);

        // reminder 1 days mode
        Uri Uri_rem = Uri.parse(getCalendarUriBase(true) + "reminders");
        ContentValues values_rmdr2 = new ContentValues();
        values_rmdr2.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(Uri_event.getLastPathSegment()));
        values_rmdr2.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        values_rmdr2.put(CalendarContract.Reminders.MINUTES, 60 * 24);
        cr.insert(Uri_rem, values_rmdr2);
        // Switches the tapped leg's button to the remove label itself, so callers that also set it
        // see the same text.
        if (prefs.getBoolean("TwoWaysTrain", false)) {
            if (isReturnEvent) {
                mAddToCalendarReturn.setText("حذف از تقویم");
            } else {
                mAddToCalendarDeparture.setText("حذف از تقویم");
            }
        } else {
            mAddToCalendarReturn.setText("حذف از تقویم");
        }
        Snackbar.make(findViewById(R.id.after_bank_root), "اطلاعات حرکت قطار به تقویم اضافه شد", Snackbar.LENGTH_SHORT).show();
        return true;
    }

    private String getCalendarUriBase(boolean eventUri) {
        Uri calendarURI = null;
        try {
            if (Build.VERSION.SDK_INT <= 7) {
                calendarURI = (eventUri) ? Uri.parse("content://calendar/") : Uri.parse("content://calendar/calendars");
            } else {
                calendarURI = (eventUri) ? Uri.parse("content://com.android.calendar/") : Uri.parse("content://com.android.calendar/calendars");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendarURI.toString();

    }

    /**
     * Collects the missing read and write calendar permissions and asks for them; when both are
     * already granted it inserts the reminder for the chosen leg at once.
     */
    private void RunTimePermissionCalendar(Boolean isReturn) {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.READ_CALENDAR))
            permissionsNeeded.add("Read Calendar");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_CALENDAR))
            permissionsNeeded.add("Write Calendar");

        // Each permission added to permissionsList also adds a name to permissionsNeeded, so
        // whenever one is missing the explanatory dialog comes first and the request is made from
        // its OK button.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale

                String message = "با دادن اجازه دسترسی به تقویم دستگاه، امکان اضافه شدن اطلاعات و زمان حرکت قطار به تقویمتان میسر میشود.";
                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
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
        } else {
            // With both permissions held, addReminderInCalendar updates the button label and shows
            // the snackbar itself.
            if (prefs.getBoolean("TwoWaysTrain", false)) {
                if (isReturn) {
                    addReminderInCalendar(mReturnTrain);
                } else {
                    addReminderInCalendar(mDepartureTrain);
                }
            } else {
                addReminderInCalendar(mOneWayTrain);
            }
        }
    }

    /**
     * Returns true when the permission is granted. Otherwise it adds the permission to the list
     * and, when shouldShowRequestPermissionRationale is false, shows a lasting snackbar whose
     * action opens this app's system settings page. That value is also false before the first
     * request ever made.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        boolean hasPermission = false;
        if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission)) {
                Snackbar.make(findViewById(R.id.after_bank_root), "عدم اجازه دسترسی به تقویم", Snackbar.LENGTH_INDEFINITE).setAction("دسترسی", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getApplicationContext().getPackageName()));
                        appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        appSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(appSettingsIntent);
                    }
                }).show();
            }
        } else hasPermission = true;
        return hasPermission;
    }

    /**
     * Continues a calendar add after the permission prompt, using isReturnEvent to pick the leg.
     * Codes other than 124 go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // Both permissions start as granted and are overwritten by the returned results,
                // so only a permission actually denied in this result stops the add.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_CALENDAR, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    if (prefs.getBoolean("TwoWaysTrain", false)) {
                        if (isReturnEvent) {
                            if (addReminderInCalendar(mReturnTrain))
                                mAddToCalendarReturn.setText("حذف از تقویم");
                        } else {
                            if (addReminderInCalendar(mDepartureTrain))
                                mAddToCalendarDeparture.setText("حذف از تقویم");
                        }
                    } else {
                        if (addReminderInCalendar(mOneWayTrain))
                            mAddToCalendarReturn.setText("حذف از تقویم");
                    }

                }

            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows the message with one positive button that runs okListener. Dismissing the dialog with
     * back closes it without running the listener, so no request is made.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("خُب", okListener).create().show();
    }

    private int DeleteCalendarEntry(int entryID) {
        Uri uri = ContentUris.withAppendedId(getCalendarUriBase(), entryID);
        int rows = getApplicationContext().getContentResolver().delete(uri, null, null);
        return rows;
    }

    /**
     * Unlike the boolean overload, this gives the events table address as a Uri, ready for
     * ContentUris.withAppendedId.
     */
    private Uri getCalendarUriBase() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        Uri calendarURI = null;
        try {
            if (currentapiVersion <= 7) {
                calendarURI = Uri.parse("content://calendar/events");
            } else {
                calendarURI = Uri.parse("content://com.android.calendar/events");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendarURI;
    }

    /**
     * Shows the ticket in a WebViewFragment placed in the Webview_Ticket container. Adding it to
     * the back stack lets back and touch-back pop it.
     */
    private void showTicket(AvailableTrain train, boolean isReturn) {

        WebViewFragment webFragment = new WebViewFragment();
        // initialBundle also sets mURL for this leg before the transaction commits, so UrlWebView
        // returns the leg just opened.
        webFragment.setArguments(initialBundle(train, isReturn));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
        fragmentTransaction.replace(R.id.Webview_Ticket, webFragment, webFragment.toString());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Packs the card data for the web view: kind (oneway, departure or return), from and to, which
     * are swapped for the return leg, the train name from the owner code, the departure time and
     * Persian date, and the leg's reference code.
     */
    private Bundle initialBundle(AvailableTrain train, boolean isReturn) {
        Bundle b = new Bundle();
        if (prefs.getBoolean("TwoWaysTrain", false)) {

            if (isReturn) {
                b.putString("kind", "return");
                mURL = "https://www.ticket-site.example/" + Uri.parse(trainTicket.getTicketAddressTo());
                b.putString("from", searchTrainRequest.getToShowName());
                b.putString("to", searchTrainRequest.getFromShowName());
                b.putString("airline", UiUtils.getTrainName(Integer.parseInt(FactorTrainActivity.mReturnTrain.getOwner())));

            } else {
                b.putString("kind", "departure");
                mURL = "https://www.ticket-site.example/" + Uri.parse(trainTicket.getTicketAddressFrom());
                b.putString("from", searchTrainRequest.getFromShowName());
                b.putString("to", searchTrainRequest.getToShowName());
                b.putString("airline", UiUtils.getTrainName(Integer.parseInt(FactorTrainActivity.mDepartureTrain.getOwner())));
            }
        } else {
            b.putString("kind", "oneway");
            mURL = "https://www.ticket-site.example/" + Uri.parse(trainTicket.getTicketAddress());
            b.putString("from", searchTrainRequest.getFromShowName());
            b.putString("to", searchTrainRequest.getToShowName());
            b.putString("airline", UiUtils.getTrainName(Integer.parseInt(FactorTrainActivity.mOneWayTrain.getOwner())));
        }
        b.putString("leave_time", train.getDepartureTime());
        b.putString("flight_date", train.getDeparturePersian());
        // One-way uses the single reference code; two-way picks the "to" code for the return leg
        // and the "from" code for departure.
        b.putString("ticket_number", !prefs.getBoolean("TwoWaysTrain", false) ? trainTicket.getReferenceCode() : isReturn ? trainTicket.getReferenceCodeTo() : trainTicket.getReferenceCodeFrom());

        return b;
    }

    /**
     * Shows a dialog that cannot be cancelled, whose retry button resets the reference-code row to
     * its waiting state and calls issueTrainTicket again, after 12 s when useRef is true and at
     * once otherwise. The only call, on a null response, passes false.
     */
    private void retryDialoge(final boolean useRef) {
        android.support.v7.app.AlertDialog.Builder dialogBuilder2 = new android.support.v7.app.AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.retry_dialog, null);

        Button retry_btn = (Button) dialogView.findViewById(R.id.retry_btn);

        dialogBuilder2.setView(dialogView);
        final android.support.v7.app.AlertDialog alertDialog = dialogBuilder2.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        retry_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (useRef) {
                    mReferenceCodeProgress.setVisibility(View.VISIBLE);
                    mReferenceCodeIcon.setVisibility(View.GONE);
                    mReferenceCodeText.setText("در حال صدور کد مرجع");
                    mReferenceCodeDeparture.setText("");
                    // A one-shot 12000 ms timer. Like the issue timer, it hops back to the UI
                    // thread and does nothing if the activity is finishing.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing())
                                        return;
                                    issueTrainTicket();
                                }
                            });
                        }
                    }, 12000);
                } else {
                    mReferenceCodeProgress.setVisibility(View.VISIBLE);
                    mReferenceCodeIcon.setVisibility(View.GONE);
                    mReferenceCodeText.setText("در حال صدور کد مرجع");
                    mReferenceCodeDeparture.setText(" ");
                    issueTrainTicket();
                }
                // Closes the dialog right after scheduling or sending the retry; a further failure
                // opens a new dialog.
                alertDialog.cancel();
            }
        });
    }

    /**
     * Returns the ticket address last set by initialBundle or by the one-way success branch, or
     * null if neither has run.
     */
    public String UrlWebView() {
        return mURL;
    }

}
