/*
 * Shows the progress of issuing a train ticket after the credit payment step, then offers the
 * issued tickets. onCreate reads the search request and the chosen train models from shared
 * preferences. blindView then wires the views, starts the green progress-line animation and calls
 * issueTrainTicket. IssueTrainService reports back through afterIssueTrainService, which either
 * shows an error with a retry or support path, or advances the steps on timers until the ticket
 * cards appear. Each card can open its ticket in a WebViewFragment or add or remove a calendar
 * event, with runtime calendar permissions on API 23 and above. The TwoWaysTrain preference
 * decides on most paths whether two legs or a single one-way leg are handled.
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
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity whose service callback, timers and click listeners share state through fields.
 * trainTicket, EIdDeparture, EIdReturn and isReturnEvent carry the issued ticket and the calendar
 * state between those paths.
 */
public class AfterCreditTrainActivity extends BaseActivity {

    private static String[] PERMISSIONS_PHONE_STATE = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    private final Gson gson = new Gson();

    private DataBaseHelper db;
    private Context context;
    private SearchTrainRequest searchTrainRequest;
    private ProgressBar mIssueTicketProgress, mReferenceCodeProgress, mConFirmPaymentProgress;
    private ImageView mIssueTicketIcon, mReferenceCodeIcon, mConfirmPaymentIcon;
    private TextView mConfirmPaymentText, mReferenceCodeText, mIssueTicketText, mTicketInfoText, mDepartureTitle, mReferenceCodeTextReturn, mReferenceCodeRetun;
    /**
     * Public static, so other classes can reach them. Their label doubles as the calendar state:
     * the click listeners compare it with the label set after an event is added, and that decides
     * between adding and removing.
     */
    public static Button mAddToCalendarDeparture, mAddToCalendarReturn;
    private ProgressBar mSendTicketInfoProgress;
    private ImageView mSendTicketInfoIcon;
    private TextView mFee;
    private TextView mReferenceCodeDeparture;
    /**
     * Set only in the success branch of afterIssueTrainService. addToCalendar,
     * addReminderInCalendar and initialBundle read it, and they are reached only through buttons
     * wired after that branch has run.
     */
    private IssueTrainTicket trainTicket;
    private List<PhoneBook> passengers = new ArrayList<>();
    private String passengersString;
    /**
     * Becomes true once issuing succeeds. From then on onBackPressed goes home instead of stepping
     * back to the previous screen.
     */
    private boolean issueSuccess = false;
    private View mGreenLine;
    /**
     * Calendar event id of the departure leg, or of the single leg in one-way mode. It comes from
     * the inserted event URI or from a stored EventId. The remove path parses it with
     * Integer.parseInt.
     */
    private String EIdDeparture;
    /**
     * Same role as EIdDeparture for the return leg; written and read only in two-way mode.
     */
    private String EIdReturn;
    private Button mErrorButton, mPrintDeparture, mPrintReturn;
    /**
     * Converts digits to Persian numerals for the price text.
     */
    private NumberUtil mNumberUtil;
    private CardView mDepartureTicketLayout, mReturnTicketLayout;

    /**
     * Four green-line segments move the line down as each step is reached. The scale and fade
     * animators are grouped into DepartureSet and ReturnSet in initialAnimation.
     */
    private ObjectAnimator animScaleinXDeparture, animScaleinXReturn, animScaleinYDeparture, animScaleinYReturn, animFadeinReturn, animFadeinDeparture, anim_green_line_part1, anim_green_line_part2, anim_green_line_part3, anim_green_line_part4;
    /**
     * Filled in onCreate before blindView, because initialAnimation turns dp offsets into pixels
     * with its density.
     */
    private final DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Tags the calendar permission request so onRequestPermissionsResult can pick it out; other
     * request codes go to the superclass.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Which leg the latest calendar click was for. It is set before the permission request, so the
     * result callback and addReminderInCalendar, which run later, know which train and which
     * button to use.
     */
    private boolean isReturnEvent = false;
    private AnimatorSet DepartureSet = new AnimatorSet(), ReturnSet = new AnimatorSet();
    private ImageView mIcYellow, mIcBlue;
    /**
     * Public static train models decoded in onCreate. Two-way mode fills mDepartureTrain and
     * mReturnTrain; one-way mode fills only mOneWayTrain.
     */
    public static AvailableTrain mDepartureTrain, mReturnTrain, mOneWayTrain;
    private View mTouchBack;
    /**
     * Milliseconds the issue step is shown. It is both the duration of anim_green_line_part3 and
     * the delay of the timer in afterIssueTrainService: 20000 for two-way, 10000 for one-way.
     */
    private int mWaitingTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_credit);
        db = DataBaseHelper.getInstance(this);
        context = this;
        mNumberUtil = new NumberUtil(context);
        // The metrics must be filled before blindView, because initialAnimation reads
        // displayMetrics.density to convert the line offsets.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The search request supplies the origin and destination display names used for card
        // titles, calendar text and the ticket bundle.
        searchTrainRequest = gson.fromJson(prefs.getString("SearchTrain", " "), SearchTrainRequest.class);
        // mWaitingTime is set here, before blindView, because initialAnimation fixes part3's
        // duration from it; built any later, part3 would get the default of 0.
        if (prefs.getBoolean("TwoWaysTrain", false)) {
            mReturnTrain = gson.fromJson(prefs.getString("ReturnTrainInfo", " "), AvailableTrain.class);
            mDepartureTrain = gson.fromJson(prefs.getString("DepartureTrainInfo", " "), AvailableTrain.class);
            mWaitingTime = 20000;
        } else {
            mOneWayTrain = gson.fromJson(prefs.getString("OneWayTrainInfo", " "), AvailableTrain.class);
            mWaitingTime = 10000;
        }

        blindView();

        // When no fragment is shown, the first tap goes home. With a ticket fragment open, it pops
        // that fragment and replaces this listener with one that always goes home, so later taps
        // no longer check the back stack.
        mTouchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    backToHome();
                } else {
                    getSupportFragmentManager().popBackStackImmediate();
                    mTouchBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            backToHome();
                        }
                    });
                }
            }
        });
        GlobalApplication.sendScreenView("After Credit page");
    }

    //find views, prepare the progress steps and start issuing the ticket
    private void blindView() {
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

        // initialAnimation targets mGreenLine and both ticket cards, so it must run after those
        // lookups. It also starts part1 of the green line.
        initialAnimation();


        mGreenLine.setVisibility(View.VISIBLE);
        mIcBlue = (ImageView) findViewById(R.id.ic_blue);
        mIcYellow = (ImageView) findViewById(R.id.ic_yellow);
        // With the TwoWaysTrain flag set, both leg icons get an image; otherwise only the blue
        // icon is changed.
        if (prefs.getBoolean("TwoWaysTrain", true)) {
            mIcYellow.setImageResource(R.drawable.ic_c_white);
            mIcBlue.setImageResource(R.drawable.ic_a_white);
        } else {
            mIcBlue.setImageResource(R.drawable.ic_c_white);
        }


        // While the stored passenger list is non-empty, it is copied to passengersAnalytics. After
        // a success the list is reset to an empty JSON array, so on a later visit the empty list
        // is replaced by that copy and passengers.size() in the analytics events still counts the
        // travellers.
        passengersString = prefs.getString("TrainPassengers", null);
        if (passengersString != null) {
            passengers = gson.fromJson(passengersString, new TypeToken<ArrayList<PhoneBook>>() {
            }.getType());
            if (passengers.size() > 0) {
                prefs.edit().putString("passengersAnalytics", passengersString).apply();
            } else {
                passengersString = prefs.getString("passengersAnalytics", null);
                passengers = gson.fromJson(passengersString, new TypeToken<ArrayList<PhoneBook>>() {
                }.getType());
            }

        }

        // The payment step is shown as done at once: its spinner is hidden, the check icon is set,
        // and the text goes from 0.5 to 0.87 alpha in the same pass.
        mConfirmPaymentText.setAlpha(0.5f);
        mConFirmPaymentProgress.setVisibility(View.GONE);
        mConfirmPaymentIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
        mConfirmPaymentText.setText("تایید پرداخت");
        mConfirmPaymentText.setAlpha(0.87f);
        // The stored total may contain thousands separators, so commas are removed before
        // UiUtils.formatPrice. For example, 1,250,000 becomes 1250000. The result is written in
        // Persian digits and followed by the currency word.
        mFee.setText(mNumberUtil.toPersianNumber(UiUtils.formatPrice("" + prefs.getString("TotalPayDiscountTrain", " ").replace(",", ""))) + " " + "ریال");
        // Step two starts: its spinner shows, part2 moves the line down to it, and then the issue
        // request is sent.
        mReferenceCodeProgress.setVisibility(View.VISIBLE);
        anim_green_line_part2.start();
        mReferenceCodeText.setAlpha(0.87f);
        mReferenceCodeText.setText("در حال صدور کد مرجع");
        issueTrainTicket();


    }


    //Issuing ticket
    private void issueTrainTicket() {
        // The purchase is identified by the isidTrain preference and the user's private key from
        // the database. leg and roundtrip are both sent as false, and the two-way flag goes to the
        // service as a separate argument, together with this activity and its context.
        RequestParams params = new RequestParams();
        params.put("id", prefs.getString("isidTrain", ""));
        params.put("privateKey", db.getUser().getPrivateKey());
        params.put("leg", Boolean.valueOf(false));
        params.put("roundtrip", Boolean.valueOf(false));
        IssueTrainService issueTrainService = new IssueTrainService();
        issueTrainService.issue(this, context, params, prefs.getBoolean("TwoWaysTrain", false));
    }

    //this method is called by Issue Ticket Service after a response was received.
    public void afterIssueTrainService(IssueTrainTicket trainTicket) {
        // owner, the unique key of the departure or one-way train, is computed before the null
        // check. The matching static train model must therefore be loaded even on failure. owner
        // is part of every analytics event below.
        String owner = (prefs.getBoolean("TwoWaysTrain", false) ? mDepartureTrain : mOneWayTrain).getUniqueKey();
        // A null ticket means no usable response. The step shows a connection error, the retry
        // dialog offers an immediate new attempt, and a failure event tagged _-1 is sent.
        if (trainTicket == null) {
            mReferenceCodeProgress.setVisibility(View.GONE);
            mReferenceCodeIcon.setImageResource(R.drawable.ic_false_red_24dp);
            mReferenceCodeText.setText("خطا در برقراری ارتباط");
            mReferenceCodeDeparture.setText(" ");
            retryDialoge(false);
            // The label is TrainIssueTicket_CreditBuy plus an outcome suffix. The value joins mail
            // address, passenger count, owner, price and error text with underscores; two
            // passengers and no error give mail_2_owner_price_ with an empty last field.
            GlobalApplication.sendEvent("TrainTicket", String.format("%s_-1", "TrainIssueTicket_CreditBuy"),
                    String.format("%s_%d_%s_%s_%s", this.db.getUser().getMailAddress(), passengers.size(), owner, mNumberUtil.toPersianNumber(UiUtils.formatPrice("" + prefs.getString("TotalPayDiscountTrain", " ").replace(",", ""))) + " ریال", ""), 1);
            GlobalApplication.sendTrainIssueTicketEventFirebase(String.format("%s_-1", "TrainIssueTicket_CreditBuy"),
                    this.db.getUser().getMailAddress(), String.valueOf(passengers.size()), owner, mNumberUtil.toPersianNumber(UiUtils.formatPrice("" + prefs.getString("TotalPayDiscountTrain", " ").replace(",", ""))) + " ریال", "");
            GlobalApplication.sendScreenView("Train After Credit Page(Failed)");
        } else if (!trainTicket.isSuccessful()) {
            mReferenceCodeProgress.setVisibility(View.GONE);
            mReferenceCodeIcon.setImageResource(R.drawable.ic_false_red_24dp);
            mReferenceCodeIcon.setVisibility(View.VISIBLE);

            // A message containing this phrase is shown as it is, in 12sp text, with an empty code
            // line. Any other refusal shows a generic label and turns the code line into a link
            // that dials the first configured support number.
            if (trainTicket.getErrorMessage().contains("برای شما صادر شده است")) {
                mReferenceCodeText.setText(trainTicket.getErrorMessage());
                mReferenceCodeDeparture.setText(" ");
                mReferenceCodeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                mReferenceCodeText.setText("عدم صدور بلیط");
                mReferenceCodeDeparture.setText("تماس با پشتیبانی");
                mReferenceCodeDeparture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without an app to handle ACTION_DIAL, startActivity throws
                        // ActivityNotFoundException; the catch keeps the tap from crashing the
                        // screen.
                        try {
                            Intent mapIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppConstants.ALIBABA_SUPPORT_NUMBER.get(0)));
                            startActivity(mapIntent);
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
            // Refusals are reported with suffix _0 and carry the server's error message in the
            // last field.
            GlobalApplication.sendEvent("TrainTicket", String.format("%s_0", "TrainIssueTicket_CreditBuy"),
                    String.format("%s_%d_%s_%s_%s", this.db.getUser().getMailAddress(), passengers.size(), owner, mNumberUtil.toPersianNumber(UiUtils.formatPrice("" + prefs.getString("TotalPayDiscountTrain", " ").replace(",", ""))) + " ریال", trainTicket.getErrorMessage()), 1);


            GlobalApplication.sendTrainIssueTicketEventFirebase(String.format("%s_0", "TrainIssueTicket_CreditBuy"),
                    this.db.getUser().getMailAddress(), String.valueOf(passengers.size()), owner, mNumberUtil.toPersianNumber(UiUtils.formatPrice("" + prefs.getString("TotalPayDiscountTrain", " ").replace(",", ""))) + " ریال", trainTicket.getErrorMessage());
            GlobalApplication.sendScreenView("Train After Credit Page(False)");

        } else if (trainTicket.isSuccessful()) {
            // The ticket is stored and issueSuccess is raised first, because the calendar, print
            // and back paths read them.
            this.trainTicket = trainTicket;
            issueSuccess = true;
            mReferenceCodeProgress.setVisibility(View.GONE);
            mReferenceCodeIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
            mIssueTicketProgress.setVisibility(View.VISIBLE);
            // part3 carries the line to the issue step over mWaitingTime, the same wait the timer
            // below uses before the next step.
            anim_green_line_part3.start();
            mIssueTicketText.setAlpha(0.87f);
            // A two-way ticket carries separate From and To reference codes, shown on two lines. A
            // one-way ticket has a single code, and the three spans cover all of it: bold, teal
            // and 1.5 times the size.
            if (prefs.getBoolean("TwoWaysTrain",false)) {
                mReferenceCodeText.setText("کد مرجع بلیط رفت : ");
                mReferenceCodeTextReturn.setText("کد مرجع بلیط برگشت : ");
                mReferenceCodeDeparture.setText(trainTicket.getReferenceCodeFrom());
                mReferenceCodeRetun.setText(trainTicket.getReferenceCodeTo());
                mReferenceCodeTextReturn.setVisibility(View.VISIBLE);
                mReferenceCodeRetun.setVisibility(View.VISIBLE);
                mIssueTicketText.setText("در حال صدور بلیط رفت  و برگشت");
            } else {
                mReferenceCodeText.setText("کد مرجع");
                SpannableString content = new SpannableString(trainTicket.getReferenceCode());
                content.setSpan(new StyleSpan(Typeface.BOLD), 0, trainTicket.getReferenceCode().length(), 0);
                content.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), 0, trainTicket.getReferenceCode().length(), 0);
                content.setSpan(new RelativeSizeSpan(1.5f), 0, trainTicket.getReferenceCode().length(), 0);
                mReferenceCodeDeparture.setText(content);
                // Only the one-way path sets mURL here, from the host URL and the ticket address.
                // Two-way URLs are set per leg in initialBundle.
                mURL = AppConstants.getHostUrl() + Uri.parse(trainTicket.getTicketAddress());
                mIssueTicketText.setText("در حال صدور بلیط");

            }
            // The passenger list is cleared to an empty JSON array. The copy in
            // passengersAnalytics keeps the count for later analytics events.
            prefs.edit().putString("TrainPassengers", "[]").apply();
            // history holds the reference code and the ticket address joined by &&, so a code X
            // with address Y is stored as X&&Y.
            this.prefs.edit().putString("history", trainTicket.getReferenceCode() + "&&" + trainTicket.getTicketAddress()).apply();
            // Gson writes an empty ArrayList as [], so this stores the same value as the line
            // above.
            List<PhoneBook> updateAutoCompPhoneBook = new ArrayList<>();
            prefs.edit().putString("TrainPassengers", gson.toJson(updateAutoCompPhoneBook)).apply();


            // Timer runs its task on a background thread, so all view changes are posted back with
            // runOnUiThread. The delay matches anim_green_line_part3's duration. The timer ends its
            // thread once it fires; a closed screen is left alone.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {    //Timing animations
                @Override
                public void run() {
                    timer.cancel();
                    AfterCreditTrainActivity.this.runOnUiThread(new Runnable() {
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
                            anim_green_line_part4.start();
                            // The listener is added just after start and still catches the end,
                            // which comes about 3000 ms later. On end, the send step is marked
                            // done, the ticket cards appear and their buttons are wired.
                            anim_green_line_part4.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mSendTicketInfoProgress.setVisibility(View.GONE);
                                    mSendTicketInfoIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
                                    // Two-way mode shows both cards and runs both sets. One-way
                                    // mode shows its single ticket in the return card and runs
                                    // only ReturnSet.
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
                                    // The card buttons are wired only now, after trainTicket is
                                    // set and the cards are visible.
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
            // When the ticket was sent to another recipient, an extra event records the user's
            // mail and the email kept in prefs.
            if (prefs.getBoolean("SendOthersTrain", false)) {
                GlobalApplication.sendEvent("SendOthersTrain", db.getUser().getMailAddress(), prefs.getString("email", ""), 1);
                GlobalApplication.sendTrainToOthersEventFirebase(db.getUser().getMailAddress(), prefs.getString("email", ""));
            }
            // Success is reported with suffix _1 and an empty error field.
            GlobalApplication.sendEvent("TrainTicket", String.format("%s_1", "TrainIssueTicket_CreditBuy"),
                    String.format("%s_%d_%s_%s_%s", this.db.getUser().getMailAddress(), passengers.size(), owner, mNumberUtil.toPersianNumber(UiUtils.formatPrice("" + prefs.getString("TotalPayDiscountTrain", " ").replace(",", ""))) + " ریال", ""), 1);
            GlobalApplication.sendTrainIssueTicketEventFirebase(String.format("%s_1", "TrainIssueTicket_CreditBuy"),
                    this.db.getUser().getMailAddress(), String.valueOf(passengers.size()), owner, mNumberUtil.toPersianNumber(UiUtils.formatPrice("" + prefs.getString("TotalPayDiscountTrain", " ").replace(",", ""))) + " ریال", "");
            GlobalApplication.sendScreenView("Train After Credit Page(Success)");
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Back first closes an open ticket fragment. Without one, it leaves normally until the ticket
     * is issued; after that it goes home instead.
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

    //resets the train booking flags and navigates the user to MainActivity.
    private void backToHome() {
        // Clears the train selection flags and sets TransportationType to NationalFlight, so the
        // next booking starts without this trip's choices.
        prefs.edit().putBoolean("SendOthersTrain", false)
                .putBoolean("DepartureTrainSelected", false)
                .putBoolean("TwoWaysTrain", false)
                .putBoolean("ReturnTrainSelected", false)
                .putString("TransportationType", "NationalFlight")
                .apply();

        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, the activities above an existing MainActivity in the task, this one
        // included, are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Fills the ticket cards and wires their buttons; isDouble is the TwoWaysTrain flag. In
     * two-way mode the departure card is the outbound leg and the return card the way back.
     * One-way mode uses only the return card, but with the departure id and the one-way train.
     */
    private void initialsTickets(Boolean isDouble) {

        if (isDouble) {

            // The return leg travels back to the origin, so its title uses the origin name, while
            // the departure title uses the destination name.
            mReturnTitle.setText("قطار برگشت به " + searchTrainRequest.getFromShowName());
            mDepartureTitle.setText("قطار رفت به " + searchTrainRequest.getToShowName());

            // addToCalendar sets each button's starting label and event id from the events already
            // stored in the database.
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

            // Each click toggles by label. With the added label it deletes the stored event row
            // and the calendar event. Otherwise it adds one, through the runtime permission flow
            // on API 23 and above or directly below that.
            mAddToCalendarDeparture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isReturnEvent = false;

                    if (mAddToCalendarDeparture.getText().equals("حذف از تقویم")) {
                        db.deleteItemEvent(EIdDeparture);
                        mAddToCalendarDeparture.setText("افزودن به تقویم");
                        // EIdDeparture must hold a numeric event id here, since Integer.parseInt
                        // throws NumberFormatException on anything else.
                        DeleteCalendarEntry(Integer.parseInt(EIdDeparture));
                        Snackbar.make(findViewById(R.id.after_crdit_root), "اطلاعات حرکت قطار از تقویم حذف شد", Snackbar.LENGTH_SHORT).show();
                    } else {
                        if (Build.VERSION.SDK_INT >= 23) {
                            RunTimePermissionCalendar(false);
                        } else {
                            // addReminderInCalendar sets this label and shows its snackbar itself,
                            // so this line repeats the label only after a successful add.
                            if (addReminderInCalendar(mDepartureTrain))
                                mAddToCalendarDeparture.setText("حذف از تقویم");
                        }
                    }
                }
            });

            mAddToCalendarReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marked before the permission flow starts, because the permission result
                    // arrives later in a separate callback that reads this field.
                    isReturnEvent = true;
                    if (mAddToCalendarReturn.getText().equals("حذف از تقویم")) {
                        db.deleteItemEvent(EIdReturn);
                        mAddToCalendarReturn.setText("افزودن به تقویم");
                        DeleteCalendarEntry(Integer.parseInt(EIdReturn));
                        Snackbar.make(findViewById(R.id.after_crdit_root), "اطلاعات حرکت قطار از تقویم حذف شد", Snackbar.LENGTH_SHORT).show();
                    } else {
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
            // The one-way ticket reuses the return card widgets but keeps departure state:
            // EIdDeparture and isReturnEvent false.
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
                public void onClick(View view) {
                    isReturnEvent = false;
                    if (mAddToCalendarReturn.getText().equals("حذف از تقویم")) {
                        db.deleteItemEvent(EIdDeparture);
                        mAddToCalendarReturn.setText("افزودن به تقویم");
                        DeleteCalendarEntry(Integer.parseInt(EIdDeparture));
                        Snackbar.make(findViewById(R.id.after_crdit_root), "اطلاعات حرکت قطار از تقویم حذف شد", Snackbar.LENGTH_SHORT).show();
                    } else {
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
     * Finds whether an event for this leg's reference code is already stored. Entries are scanned
     * in order: each mismatch sets the add label, while a match sets the added label, records its
     * event id and stops. With stored tickets A and B and search value B, the label is add after
     * A, then added with B's event id. With no stored events, the reference code itself is kept as
     * the id and the add label is shown.
     */
    public void addToCalendar(Button button, Boolean returnEvent) {
        List<EventId> eventIds = db.getEventId();
        String searchValue;
        if (prefs.getBoolean("TwoWaysTrain", false)) {
            searchValue = returnEvent ? trainTicket.getReferenceCodeTo() : trainTicket.getReferenceCodeFrom();
        } else {
            searchValue = trainTicket.getReferenceCode();
        }
        if (eventIds.size() != 0) {
            // The index runs from 1 to size and reads i - 1, so every stored entry is visited
            // once.
            for (int i = 1; i <= eventIds.size(); i++) {
                if (eventIds.get(i - 1).getTicketNumber().equals(searchValue)) {
                    button.setText("حذف از تقویم");
                    if (prefs.getBoolean("TwoWaysTrain", false)) {
                        if (returnEvent) {
                            EIdReturn = eventIds.get(i - 1).getEventID();
                        } else {
                            EIdDeparture = eventIds.get(i - 1).getEventID();
                        }
                    } else {
                        EIdDeparture = eventIds.get(i - 1).getEventID();
                    }
                    break;
                } else {
                    button.setText("افزودن به تقویم");
                }
            }
        } else {
            if (prefs.getBoolean("TwoWaysTrain", false)) {
                if (returnEvent) {
                    EIdReturn = trainTicket.getReferenceCodeTo();
                } else {
                    EIdDeparture = trainTicket.getReferenceCodeFrom();
                }
            } else {
                EIdDeparture = trainTicket.getReferenceCode();
            }
            button.setText("افزودن به تقویم");
        }
    }

    /**
     * Writes the leg's departure as a calendar event with two reminders and records its id. It
     * returns false when the insert fails. On success it sets the button label and shows a
     * snackbar itself.
     */
    private boolean addReminderInCalendar(AvailableTrain trainInfo) {
        // departureTime must hold hour and minute separated by a colon; 08:30 splits into 8 and
        // 30.
        String departureTime = trainInfo.getDepartureTime();

        Uri eventUri;

        eventUri = Uri.parse(getCalendarUriBase(true) + "events");
        ContentResolver cr = getContentResolver();
        TimeZone timeZone = TimeZone.getDefault();

        // Calendar.getInstance starts from the current moment, and set(year, month, day, hour,
        // minute) leaves that moment's seconds and milliseconds in place. The Persian departure
        // date is first converted to Gregorian by JalaliCalendar.
        Calendar departureCalendar = Calendar.getInstance();
        Calendar gregorianDate = JalaliCalendar.getTrueGregorianDate(trainInfo.getDeparturePersian());
        departureCalendar.set(gregorianDate.get(Calendar.YEAR), gregorianDate.get(Calendar.MONTH), gregorianDate.get(Calendar.DAY_OF_MONTH), Integer.parseInt(departureTime.split(":")[0]), Integer.parseInt(departureTime.split(":")[1]));

        // The event goes into the device's first calendar that takes new events (access level 500,
        // contributor, or above). With none, or when the insert gives no row, false is returned.
        Long calendarId = CalendarHelper.getInstance().writableCalendarId();
        // Without a writable calendar, a failure snackbar is shown and nothing is stored in the
        // database.
        if (calendarId == null) {
            Snackbar.make(findViewById(R.id.after_crdit_root), "اطلاعات حرکت قطار به تقویم اضافه نشد", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        ContentValues eventValues = new ContentValues();
        eventValues.put("calendar_id", calendarId); // calendar id
        // Every branch uses the same title. The description names the route and the train
        // operator, which comes from FactorTrainActivity's static train for the matching leg,
        // parsed as an int for UiUtils.getTrainName.
        if (prefs.getBoolean("TwoWaysTrain", false)) {
            if (isReturnEvent) {
                eventValues.put("title", getString(R.string.reminder_text_train_part1) + ' ' + searchTrainRequest.getToShowName() + "  " + getString(R.string.reminder_text_train_part2));
                eventValues.put("description", "حرکت قطار " + searchTrainRequest.getFromShowName() + " به " + searchTrainRequest.getToShowName() + " -   " + UiUtils.getTrainName(Integer.parseInt(FactorTrainActivity.mReturnTrain.getOwner())));
            } else {
                eventValues.put("title", getString(R.string.reminder_text_train_part1) + ' ' + searchTrainRequest.getToShowName() + "  " + getString(R.string.reminder_text_train_part2));
                eventValues.put("description", "حرکت قطار " + searchTrainRequest.getFromShowName() + " به " + searchTrainRequest.getToShowName() + " -   " + UiUtils.getTrainName(Integer.parseInt(FactorTrainActivity.mDepartureTrain.getOwner())));
            }
        } else {
            eventValues.put("title", getString(R.string.reminder_text_train_part1) + ' ' + searchTrainRequest.getToShowName() + "  " + getString(R.string.reminder_text_train_part2));
            eventValues.put("description", "حرکت قطار " + searchTrainRequest.getFromShowName() + " به " + searchTrainRequest.getToShowName() + " -   " + UiUtils.getTrainName(Integer.parseInt(FactorTrainActivity.mOneWayTrain.getOwner())));
        }
        eventValues.put("allDay", 0); // 0 for false, 1 for true
        eventValues.put("dtstart", departureCalendar.getTimeInMillis()); // event  start
        // The event spans two hours: 60 * 60 * 1000 * 2 = 7,200,000 ms added to the start.
        eventValues.put("dtend", departureCalendar.getTimeInMillis() + 60 * 60 * 1000 * 2); // event end 2Hours
        // The event is tied to the device's default time zone, the same zone Calendar.getInstance
        // used to build the start time.
        eventValues.put("eventTimezone", timeZone.getID()); // time zone,
        eventValues.put("hasAlarm", 1);


        // The provider returns a URI ending in the new event's row id. Its last path segment
        // becomes the leg's event id.
        Uri insertedEventUri = cr.insert(eventUri, eventValues);
        if (insertedEventUri == null) {
            return false;
        }

        // The id is kept in the field for later removal. It is also stored in the database, joined
        // to the leg's reference code with a slash.
        if (prefs.getBoolean("TwoWaysTrain", false)) {
            if (isReturnEvent) {
                EIdReturn = insertedEventUri.getLastPathSegment();
                db.InsertEventItem(insertedEventUri.getLastPathSegment() + '/' + trainTicket.getReferenceCodeTo());
            } else {
                EIdDeparture = insertedEventUri.getLastPathSegment();
                db.InsertEventItem(insertedEventUri.getLastPathSegment() + '/' + trainTicket.getReferenceCodeFrom());
            }
        } else {
            EIdDeparture = insertedEventUri.getLastPathSegment();
            db.InsertEventItem(insertedEventUri.getLastPathSegment() + '/' + trainTicket.getReferenceCode());
        }

        //reminder 3 hours before departure
        Uri reminderUri = Uri.parse(getCalendarUriBase(true) + "reminders");
        // Method 1 is the calendar provider's alert method. minutes counts back from dtstart, so 3
        // * 60 = 180 fires three hours early.
        ContentValues reminderValues = new ContentValues();
        reminderValues.put("event_id", Long.parseLong(insertedEventUri.getLastPathSegment()));
        reminderValues.put("method", 1);
        reminderValues.put("minutes", 3 * 60);
        cr.insert(reminderUri, reminderValues);


        //reminder one day before departure
        Uri reminderUri2 = Uri.parse(getCalendarUriBase(true) + "reminders");
        ContentValues reminderValues2 = new ContentValues();
        reminderValues2.put("event_id", Long.parseLong(insertedEventUri.getLastPathSegment()));
        reminderValues2.put("method", 1);
        // 24 * 60 = 1440 minutes, one day before the start.
        reminderValues2.put("minutes", 24 * 60);
        cr.insert(reminderUri2, reminderValues2);

        // The label changes here, so callers already see the added state once true is returned.
        if (prefs.getBoolean("TwoWaysTrain", false)) {
            if (isReturnEvent) {
                mAddToCalendarReturn.setText("حذف از تقویم");
            } else {
                mAddToCalendarDeparture.setText("حذف از تقویم");
            }
        } else {
            mAddToCalendarReturn.setText("حذف از تقویم");
        }
        Snackbar.make(findViewById(R.id.after_crdit_root), "اطلاعات حرکت قطار به تقویم اضافه شد", Snackbar.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Returns the calendar provider base as a string. SDK 7 and older use the legacy calendar
     * authority, later versions com.android.calendar. With eventUri true the base ends in a slash,
     * so callers can append events or reminders; every call here passes true.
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
     * Checks both calendar permissions. If any is missing, an explanation dialog is shown whose
     * button requests the missing ones, and the add waits for onRequestPermissionsResult. With
     * both granted, the event for the leg chosen by returnEvent and the mode is added at once.
     */
    private void RunTimePermissionCalendar(final Boolean returnEvent) {
        List<String> permissions = new ArrayList<>();
        List<String> deniedPermission = new ArrayList<>();

        if (!addPermission(permissions, Manifest.permission.READ_CALENDAR))
            deniedPermission.add("Read Calendar");
        if (!addPermission(permissions, Manifest.permission.WRITE_CALENDAR))
            deniedPermission.add("Write Calendar");

        if (permissions.size() > 0) {
            if (deniedPermission.size() > 0) {
                String message = "با دادن اجازه دسترسی به تقویم دستگاه،" +
                        " امکان اضافه شدن اطلاعات و زمان حرکت قطار به تقویمتان میسر میشود.";
                showMessageOKCancel(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // requestPermissions is the API 23 Activity method; this flow is entered
                        // only on SDK 23 and above.
                        requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                    }
                });
                return;
            }
            requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        } else {
            if (prefs.getBoolean("TwoWaysTrain", false)) {
                if (returnEvent) {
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
     * Returns true when the permission is already granted. Otherwise it appends the permission to
     * the list and returns false. When the system offers no rationale, as before the first request
     * or after the user chose not to be asked again, a snackbar offers to open this app's settings
     * page.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        boolean isPermited = false;
        if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                Snackbar.make(findViewById(R.id.after_crdit_root), "عدم اجازه دسترسی به تقویم", Snackbar.LENGTH_LONG)
                        .setAction("دسترسی", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getApplicationContext().getPackageName()));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).show();
        } else
            isPermited = true;
        return isPermited;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // Both permissions start as granted and are then overwritten by the results, so
                // one left out of the request because it was already granted still counts. If only
                // WRITE_CALENDAR was asked for and granted, READ_CALENDAR keeps its granted
                // default and the event is added. isReturnEvent, set by the click, picks the leg.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_CALENDAR, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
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
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Shows the message with a single positive button that runs okListener. Dismissing the dialog
     * any other way leaves the permissions unrequested.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(AfterCreditTrainActivity.this)
                .setMessage(message)
                .setPositiveButton("خُب", okListener)
                .create()
                .show();
    }

    /**
     * Deletes the calendar event with this row id by appending the id to the events URI. It
     * returns the number of rows removed, 0 when nothing matched; the callers ignore the result.
     */
    private int DeleteCalendarEntry(int entryID) {

        int numDeleted = 0;
        Uri calendarURI = getCalendarUriBase();
        Uri eventUri = ContentUris.withAppendedId(calendarURI, entryID);

        numDeleted = getApplicationContext().getContentResolver().delete(eventUri, null, null);
        return numDeleted;
    }

    /**
     * Event table URI for the legacy or the current calendar authority, chosen by SDK level as in
     * the overload above.
     */
    private Uri getCalendarUriBase() {
        Uri calendarURI = null;
        if (Build.VERSION.SDK_INT <= 7) {
            calendarURI = Uri.parse("content://calendar/events");
        } else {
            calendarURI = Uri.parse("content://com.android.calendar/events");
        }
        return calendarURI;
    }

    /**
     * Opens the ticket in a WebViewFragment inside the Webview_Ticket container. The transaction
     * joins the back stack, so back or the touch-back view pops it. The four animations cover
     * enter, exit, pop enter and pop exit.
     */
    private void showTicket(AvailableTrain trainTicketModel, boolean isReturn) {
        Fragment WebviewFragment = new WebViewFragment();
        WebviewFragment.setArguments(initialBundle(trainTicketModel, isReturn));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.start, R.anim.constant,
                R.anim.constant, R.anim.end);
        transaction.replace(R.id.Webview_Ticket, WebviewFragment, WebviewFragment.toString());
        transaction.addToBackStack(null);
        transaction.commit();

    }

    /**
     * Ticket page URL of the leg opened last. initialBundle sets it before the fragment
     * transaction is committed, and UrlWebView returns it.
     */
    private String mURL;
    private TextView mReturnTitle;

    /**
     * Builds the fragment arguments for one leg. kind is return, departure or oneway. For the
     * return leg, from and to are swapped, and the airline key carries the train operator name. As
     * a side effect mURL is set to this leg's ticket page.
     */
    private Bundle initialBundle(AvailableTrain trainTicketModel, boolean isReturn) {
        Bundle mBundle = new Bundle();
        if (prefs.getBoolean("TwoWaysTrain", false)) {
            if (isReturn) {
                mBundle.putString("kind", "return");
                // Each leg has its own ticket address on the issued ticket, so the return and
                // departure pages differ.
                mURL = "https://www.tickets.example/" + Uri.parse(trainTicket.getTicketAddressTo());
                mBundle.putString("from", searchTrainRequest.getToShowName());
                mBundle.putString("to", searchTrainRequest.getFromShowName());
                mBundle.putString("airline", UiUtils.getTrainName(Integer.parseInt(FactorTrainActivity.mReturnTrain.getOwner())));
            } else {
                mBundle.putString("kind", "departure");
                mURL = "https://www.tickets.example/" + Uri.parse(trainTicket.getTicketAddressFrom());
                mBundle.putString("from", searchTrainRequest.getFromShowName());
                mBundle.putString("to", searchTrainRequest.getToShowName());
                mBundle.putString("airline", UiUtils.getTrainName(Integer.parseInt(FactorTrainActivity.mDepartureTrain.getOwner())));
            }
        } else {
            mBundle.putString("kind", "oneway");
            mURL = "https://www.tickets.example/" + Uri.parse(trainTicket.getTicketAddress());
            mBundle.putString("from", searchTrainRequest.getFromShowName());
            mBundle.putString("to", searchTrainRequest.getToShowName());
            mBundle.putString("airline", UiUtils.getTrainName(Integer.parseInt(FactorTrainActivity.mOneWayTrain.getOwner())));
        }
        // leave_time and flight_date come from the train model passed in, and flight_date is the
        // Persian date string unchanged. ticket_number is that leg's reference code.
        mBundle.putString("leave_time", trainTicketModel.getDepartureTime());
        mBundle.putString("flight_date", trainTicketModel.getDeparturePersian());
        mBundle.putString("ticket_number", prefs.getBoolean("TwoWaysTrain", false) ? (isReturn ? trainTicket.getReferenceCodeTo() : trainTicket.getReferenceCodeFrom()) : trainTicket.getReferenceCode());

        return mBundle;
    }


    /**
     * Returns the last ticket URL set by afterIssueTrainService or initialBundle; it is null until
     * one of them has run.
     */
    public String UrlWebView() {
        return mURL;
    }

    /**
     * Converts dp offsets to pixels with density, adding 0.5 before truncating, which rounds. At
     * density 2.0, 280 dp gives 560.5 and so 560, and part1 moves the line from -560 to -512 px.
     * The parts continue 256 to 220 to 36 to 0 dp, each starting where the last ended; only part3
     * takes its duration from mWaitingTime.
     */
    private void initialAnimation() {
        anim_green_line_part1 = ObjectAnimator.ofFloat(mGreenLine, "translationY", -(int) (280 * displayMetrics.density + 0.5), -(int) (256 * displayMetrics.density + 0.5)).setDuration(1000);
        anim_green_line_part2 = ObjectAnimator.ofFloat(mGreenLine, "translationY", -(int) (256 * displayMetrics.density + 0.5), -(int) (220 * displayMetrics.density + 0.5)).setDuration(1000);
        anim_green_line_part3 = ObjectAnimator.ofFloat(mGreenLine, "translationY", -(int) (220 * displayMetrics.density + 0.5), -(int) (36 * displayMetrics.density + 0.5)).setDuration(mWaitingTime);
        anim_green_line_part4 = ObjectAnimator.ofFloat(mGreenLine, "translationY", -(int) (36 * displayMetrics.density + 0.5), 0f).setDuration(3000);

        // The cards start at 1.5 times their size and fully transparent, and shrink and fade in
        // together over the 800 ms set on each AnimatorSet.
        animScaleinXDeparture = ObjectAnimator.ofFloat(mDepartureTicketLayout, "scaleX", 1.5f, 1f);
        animScaleinXReturn = ObjectAnimator.ofFloat(mReturnTicketLayout, "scaleX", 1.5f, 1f);
        animScaleinYDeparture = ObjectAnimator.ofFloat(mDepartureTicketLayout, "scaleY", 1.5f, 1f);
        animScaleinYReturn = ObjectAnimator.ofFloat(mReturnTicketLayout, "scaleY", 1.5f, 1f);
        animFadeinReturn = ObjectAnimator.ofFloat(mReturnTicketLayout, "alpha", 0, 1);
        animFadeinDeparture = ObjectAnimator.ofFloat(mDepartureTicketLayout, "alpha", 0, 1);
        DepartureSet.setDuration(800).playTogether(animScaleinXDeparture, animScaleinYDeparture, animFadeinDeparture);
        ReturnSet.setDuration(800).playTogether(animScaleinXReturn, animScaleinYReturn, animFadeinReturn);
        anim_green_line_part1.setInterpolator(new LinearInterpolator());
        anim_green_line_part2.setInterpolator(new LinearInterpolator());
        anim_green_line_part3.setInterpolator(new LinearInterpolator());
        anim_green_line_part4.setInterpolator(new LinearInterpolator());
        // part1 starts at once; part2 starts in blindView, part3 on a successful issue, and part4
        // from the timer that follows.
        anim_green_line_part1.start();
    }

    /**
     * Shows a dialog that back presses and outside taps cannot close; only its retry button does.
     * With retryIssueUsed, the step resets and the request is sent again after 12000 ms, back on
     * the UI thread and skipped if the screen is finishing. Without it, the request is sent again
     * at once. afterIssueTrainService passes false.
     */
    private void retryDialoge(final boolean retryIssueUsed) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.retry_dialog, null);
        Button buttonRetry = (Button) view.findViewById(R.id.retry_btn);

        builder.setView(view);
        final android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        buttonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryIssueUsed) {
                    mReferenceCodeProgress.setVisibility(View.VISIBLE);
                    mReferenceCodeIcon.setVisibility(View.GONE);
                    mReferenceCodeText.setText("در حال صدور کد مرجع");
                    mReferenceCodeDeparture.setText("");
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            AfterCreditTrainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing())
                                        return;
                                    issueTrainTicket();
                                }
                            });
                        }
                    }, 12000L);
                } else {
                    mReferenceCodeProgress.setVisibility(View.VISIBLE);
                    mReferenceCodeIcon.setVisibility(View.GONE);
                    mReferenceCodeText.setText("در حال صدور کد مرجع");
                    mReferenceCodeDeparture.setText(" ");
                    issueTrainTicket();
                }
                dialog.cancel();
            }
        });
    }
}
