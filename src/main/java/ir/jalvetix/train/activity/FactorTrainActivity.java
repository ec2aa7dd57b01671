/*
 * Shows the checkout screen for a one-way or round-trip train booking. It rebuilds the chosen
 * trains, the search and the confirmed order from shared preferences and an intent extra, then
 * lists passengers and totals and lets the user pay from account credit or online. Payment runs
 * reserveTrainTicket and then afterReserveService, which opens a bank page or a credit follow-up
 * screen whose result returns through onActivityResult. A discount code goes through
 * initialSaveTrainTicketService, afterSaveTrainTicketService and a refreshed confirm-order call
 * that redraws prices through setNewPrice and setValues. The flags mSendToOther, setSelection and
 * isAcceptedCode tie the contact spinner, the contact form and the redeem button together.
 */
package ir.jalvetix.train.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.ChargeActivity;
import ir.jalvetix.global.activity.ManagementSchemeActivity;
import ir.jalvetix.global.model.ResultCharge;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.adapter.SpinnerAdapter;
import ir.jalvetix.nationalflight.fragment.WebViewFragment;
import ir.jalvetix.train.adapter.PassengersTrainAdapter;
import ir.jalvetix.train.model.AvailableTrain;
import ir.jalvetix.train.model.ResponseSaveTrainTicket;
import ir.jalvetix.train.model.ResponseTrainConfirmOrder;
import ir.jalvetix.train.model.SearchTrainRequest;
import ir.jalvetix.train.model.TrainReserve;
import ir.jalvetix.train.service.ReserveTrainService;
import ir.jalvetix.train.service.SaveTrainTicketService;
import ir.jalvetix.train.service.TrainConfirmOrderService;
import ir.jalvetix.utils.AppConstants;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the whole checkout flow. Network work is started from here and finished in the
 * public after... methods, which take the parsed response and update views and preferences.
 */
public class FactorTrainActivity extends BaseActivity {

    private RelativeLayout mLayoutSend, mLoadingLayout;
    private ImageView mTouchBack;
    /**
     * mSendToOther chooses which contact goes to the reserve call: the saved "mobile"/"email"
     * preferences when true, the stored user's own contact when false. mIsOnlinePay remembers the
     * last chosen method so TryPayAgain can repeat it.
     */
    private boolean mSendToOther = false, mIsOnlinePay = false;
    private RelativeLayout mPayByCredit, mPayOnline;
    private Context context;
    private TextView mCreditTextBackground, mOnlineTextBackground;
    private EditText phone, mail;
    private DataBaseHelper db;
    private Gson gson;
    private Dialog waitDialog;
    /**
     * These are static, so the order, the trains and the raw order JSON live on the class rather
     * than on one instance, and each onCreate overwrites them.
     */
    public static ResponseTrainConfirmOrder mOrder;
    public static AvailableTrain mOneWayTrain, mReturnTrain, mDepartureTrain;
    public static String mOrderConfirm;
    private String passengersString;
    /**
     * Rows shown in the passenger list. For a round trip each passenger appears twice, once per
     * leg, so its size is the number of rows, not of people.
     */
    private ArrayList<ResponseTrainConfirmOrder.Passenger> mPassengers = new ArrayList<>();
    TextView payablePriceView;
    ListView passengerListView;
    TextView payablePriceWithDiscountView;
    private JalaliCalendar weekjalaliCalendar;
    private TextView mPrimaryTextDeparture, mSecondaryDeparture, mPrimaryTextReturn, mSecondaryReturn, mAcceptRules;
    private RelativeLayout mReturnDetail, mDepartureDetail;
    private NumberUtil mNumberUtil;
    private TextView show_departure_ticket, show_return_ticket;
    private String mDepartureLeaveTime, mReturnLeaveTime;
    private BottomSheetBehavior behavior;
    private View mShadow;
    private AppCompatSpinner mSendToOtherSpinner;
    private Button mCloseOther, mAcceptSendToOthers, doRedeemCode;
    private ArrayList<String> mListOfPersons = new ArrayList<>();
    private SpinnerAdapter mSpinnerAdapter;
    /**
     * setSelection is true while the spinner is being moved by code, so the next onItemSelected
     * hides the contact form instead of opening it. isAcceptedCode is true while a discount code
     * is applied and the redeem button acts as a remove button.
     */
    private boolean setSelection = false, isAcceptedCode = false;
    /**
     * Public and static; it selects mDepartureTrain over mOneWayTrain wherever the departure leg
     * is needed, for example the gender preference and the unique key used in analytics.
     */
    public static boolean isReturn = false;
    private EditText mRedeemCode;
    private SearchTrainRequest mSearchTrainRequest;
    private TextView mFrom, mTo, mLeaveTime, mArrivalTime, mShowFrom, mShowTo,
            mTrainNumber, mWagonCapacity, mWagonName, mTrainName, mDurationTime, mAdultPrice;
    /**
     * Working values for the travel duration computed in initialButtonSheet; minute is the total
     * and hour/min are its split.
     */
    private String hour, min;
    private int minute;
    private ImageView mTrainLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_factor);
        gson = new Gson();
        db = DataBaseHelper.getInstance(this);
        context = this;
        weekjalaliCalendar = new JalaliCalendar();
        // passengersString is only checked against null in setValues, which then builds the
        // passenger rows from mOrder instead.
        passengersString = prefs.getString("TrainPassengers", null);
        mOrderConfirm = getIntent().getStringExtra("OrderConfirm");
        // The search request supplies the departure date and the from/to display names. If
        // "SearchTrain" is missing, the default is a single space, and the calls on
        // mSearchTrainRequest below depend on a real stored search.
        mSearchTrainRequest = gson.fromJson(prefs.getString("SearchTrain", " "), SearchTrainRequest.class);
        mReturnDetail = (RelativeLayout) findViewById(R.id.return_detail);
        mDepartureDetail = (RelativeLayout) findViewById(R.id.departure_detail);
        mPrimaryTextDeparture = (TextView) findViewById(R.id.primary_txt_departure);
        mSecondaryDeparture = (TextView) findViewById(R.id.secondary_txt_departure);
        mPrimaryTextReturn = (TextView) findViewById(R.id.primary_txt_return);
        mAcceptSendToOthers= (Button) findViewById(R.id.accept_send_to_others);
        mSecondaryReturn = (TextView) findViewById(R.id.secondary_txt_return);
        mAcceptRules = (TextView) findViewById(R.id.accept_rules);
        mNumberUtil = new NumberUtil(this);
        show_departure_ticket = (TextView) findViewById(R.id.show_departure_ticket);
        show_return_ticket = (TextView) findViewById(R.id.show_return_ticket);
        mLoadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        mShadow = findViewById(R.id.shadow);
        behavior = BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet));
        mRedeemCode = (EditText) findViewById(R.id.redeem_code);
        doRedeemCode = (Button) findViewById(R.id.do_redeem_code);
        // Pressing the redeem button either applies the typed code or, when isAcceptedCode is
        // true, sends an empty code to remove it. See initialSaveTrainTicketService.
        doRedeemCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                initialSaveTrainTicketService();

            }
        });

        // When the sheet reaches the collapsed state by any means, including a drag, the dimming
        // shadow is hidden so it cannot keep catching taps.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        mShadow.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // The stored date is year/month/day split on "/". The month is lowered by one before set,
        // so a stored "1398/07/15" is passed as 1398, 6, 15. The calendar is only read later for
        // the one-way day-of-week label.
        weekjalaliCalendar.set(Integer.valueOf(mSearchTrainRequest.getDepartureDate().split("/")[0]),
                Integer.valueOf(mSearchTrainRequest.getDepartureDate().split("/")[1] ) - 1,
                Integer.valueOf(mSearchTrainRequest.getDepartureDate().split("/")[2]));

        // The "TwoWaysTrain" preference chooses the layout: a round trip fills both the departure
        // and return summary rows, a one-way trip hides the return row.
        if (prefs.getBoolean("TwoWaysTrain", false)) {
            isReturn = true;
            mReturnTrain = gson.fromJson(prefs.getString("ReturnTrainInfo", " "), AvailableTrain.class);
            mDepartureTrain = gson.fromJson(prefs.getString("DepartureTrainInfo", " "), AvailableTrain.class);

            // The day is the third "/" field of the Persian departure date. When it starts with a
            // Persian zero, every Persian zero is removed, so "۰۵" is shown as "۵".
            String mDepartureDay = mDepartureTrain.getDeparturePersian().split("/")[2];
            if (mDepartureDay.startsWith(mNumberUtil.toPersianNumber("0"))) {
                mDepartureDay = mDepartureDay.replace(mNumberUtil.toPersianNumber("0"), "");
            }

            String mReturnDay = mReturnTrain.getDeparturePersian().split("/")[2];
            if (mReturnDay.startsWith(mNumberUtil.toPersianNumber("0"))) {
                mReturnDay = mReturnDay.replace(mNumberUtil.toPersianNumber("0"), "");
            }

            // The times are only reformatted when both legs have a non-empty departure time.
            // Otherwise mDepartureLeaveTime and mReturnLeaveTime stay null and print as "null" in
            // the labels below.
            if (!mDepartureTrain.getDepartureTime().equals("") && !mReturnTrain.getDepartureTime().equals("")) {

                mDepartureLeaveTime = mDepartureTrain.getDepartureTime();
                mReturnLeaveTime = mReturnTrain.getDepartureTime();
                // Times containing "+" take characters 0–3 as the hour part and 4–5 as minutes.
                // Other times take 0–1 and 2–3, so "0830" becomes "08:30" with Persian digits.
                if (mDepartureLeaveTime.contains("+")) {
                    mDepartureLeaveTime = mNumberUtil.toPersianNumber(mDepartureLeaveTime.substring(0, 4)) + ":" +
                            mNumberUtil.toPersianNumber(mDepartureLeaveTime.substring(4, 6));
                } else {
                    mDepartureLeaveTime = mNumberUtil.toPersianNumber(mDepartureLeaveTime.substring(0, 2)) + ":" +
                            mNumberUtil.toPersianNumber(mDepartureLeaveTime.substring(2, 4));
                }

                if (mReturnLeaveTime.contains("+")) {
                    mReturnLeaveTime = mNumberUtil.toPersianNumber(mReturnLeaveTime.substring(0, 4)) + ":" +
                            mNumberUtil.toPersianNumber(mReturnLeaveTime.substring(4, 6));
                } else {
                    mReturnLeaveTime = mNumberUtil.toPersianNumber(mReturnLeaveTime.substring(0, 2)) + ":" +
                            mNumberUtil.toPersianNumber(mReturnLeaveTime.substring(2, 4));
                }
            }


            mReturnDetail.setVisibility(View.VISIBLE);
            // The owner code is parsed as an int to look up the operator name, so a non-numeric
            // owner throws here and onCreate fails.
            mPrimaryTextDeparture.setText("رفت به " + mSearchTrainRequest.getToShowName() + "   "
                    + UiUtils.getTrainName(Integer.parseInt(mDepartureTrain.getOwner())));
            mSecondaryDeparture.setText(mNumberUtil.toPersianNumber(mDepartureDay) + " " +
                    UiUtils.getStringMonth(this, mDepartureTrain.getDeparturePersian().split("/")[1]) + "،   ساعت  " + mDepartureLeaveTime);
            mPrimaryTextReturn.setText("برگشت به " + mSearchTrainRequest.getFromShowName() + "   "
                    + UiUtils.getTrainName(Integer.parseInt(mReturnTrain.getOwner())));
            mSecondaryReturn.setText(mNumberUtil.toPersianNumber(mReturnDay) + " " +
                    UiUtils.getStringMonth(this, mReturnTrain.getDeparturePersian().split("/")[1]) + "،   ساعت  " + mReturnLeaveTime);

        } else {

            isReturn = false;
            mOneWayTrain = gson.fromJson(prefs.getString("OneWayTrainInfo", " "), AvailableTrain.class);
            String mDayPerian = mOneWayTrain.getDeparturePersian().split("/")[2];
            if (mDayPerian.startsWith(mNumberUtil.toPersianNumber("0"))) {
                mDayPerian = mDayPerian.replace(mNumberUtil.toPersianNumber("0"), "");
            }

            mReturnDetail.setVisibility(View.GONE);
            mPrimaryTextDeparture.setText("رفت به " + mSearchTrainRequest.getToShowName() + " - " + UiUtils.getTrainName(Integer.parseInt(mOneWayTrain.getOwner())));

            // Date.toString starts with a three-letter English weekday such as "Mon", and that
            // prefix is mapped to the Persian weekday name.
            mSecondaryDeparture.setText(UiUtils.getDayOfWeekPersian(weekjalaliCalendar.getTime().toString().substring(0, 3)) + "  " + mNumberUtil.toPersianNumber(mDayPerian) + " "

                    + UiUtils.getStringMonth(this, mOneWayTrain.getDeparturePersian().split("/")[1]) + "   ساعت  " + mNumberUtil.toPersianNumber(mOneWayTrain.getDepartureTime()));
        }

        // mOrder comes from the "OrderConfirm" intent extra. Most price and credit logic below
        // reads it, so an absent or unparsable extra leaves it null and setValues fails.
        mOrder = gson.fromJson(mOrderConfirm, ResponseTrainConfirmOrder.class);
        mPayByCredit = (RelativeLayout) findViewById(R.id.credit_pay);
        mLayoutSend = (RelativeLayout) findViewById(R.id.layout_send);
        mPayOnline = (RelativeLayout) findViewById(R.id.online_pay);
        mCreditTextBackground = (TextView) findViewById(R.id.credit_txt_bg);
        mOnlineTextBackground = (TextView) findViewById(R.id.online_txt_bg);
        phone = (EditText) findViewById(R.id.phone_input);
        mail = (EditText) findViewById(R.id.mail_input);
        mTouchBack = (ImageView) findViewById(R.id.touch_back);
        mSendToOtherSpinner = (AppCompatSpinner) findViewById(R.id.send_to_others_menu);
        mCloseOther = (Button) findViewById(R.id.close_others);

        // The screen view is reported twice per onCreate, once here and once under another name at
        // the end.
        GlobalApplication.sendScreenView("Factor page");
        bindViews();
        setValues();

        // An empty listener still makes the contact layout clickable, so taps on it are consumed
        // and do not reach views behind it.
        mLayoutSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mTouchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The rules text is part1 + space + part2 + space + part3. The span runs from after the
        // first space to one character past part2. With part1 of length 5 and part2 of length 4 it
        // covers indices 6 to 10, which is part2 plus the space after it.
        SpannableString ruleAcceptanceSpannableStr = new SpannableString(getString(R.string.accept_rules_part1) + " "
                + getString(R.string.accept_rules_part2) + " " + getString(R.string.accept_rules_part3));
        ruleAcceptanceSpannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#00BCD4")), getString(R.string.accept_rules_part1).length() + 1,
                getString(R.string.accept_rules_part1).length() + getString(R.string.accept_rules_part2).length() + 2, 0);

        ruleAcceptanceSpannableStr.setSpan(new StyleSpan(Typeface.BOLD), getString(R.string.accept_rules_part1).length() + 1,
                getString(R.string.accept_rules_part1).length() + getString(R.string.accept_rules_part2).length() + 2, 0);

        mAcceptRules.setText(ruleAcceptanceSpannableStr);
        mAcceptRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules page is a WebViewFragment in the second_fragment container. It is
                // added to the back stack so onBackPressed can pop it.
                Fragment mAlertDialogFragment = new WebViewFragment();
                FragmentTransaction mDialogFragmentTransaction = getSupportFragmentManager().beginTransaction();
                mDialogFragmentTransaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
                mDialogFragmentTransaction.replace(R.id.second_fragment, mAlertDialogFragment, mAlertDialogFragment.toString());
                mDialogFragmentTransaction.addToBackStack(null);
                mDialogFragmentTransaction.commit();
            }
        });

        // The spinner is filled before the close and accept listeners exist; its own listener may
        // show or hide the contact form.
        initialSpinnerAdapter();
        mCloseOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the form goes back to the user's own contact. setSelection is set around
                // the programmatic move to item 0; the position-0 branch ignores the flag and just
                // hides the form.
                mLayoutSend.setVisibility(View.GONE);
                mSendToOther = false;
                setSelection = true;
                mSendToOtherSpinner.setSelection(0);
                setSelection = false;
            }
        });

        mAcceptSendToOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept only validates and stores the other person's contact; the return value is
                // not used here. Payment is started from the payment buttons.
                InitialSendParams();
            }
        });

        show_departure_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same button opens and closes the sheet. Before opening, the sheet is
                // refilled with the departure leg of a round trip or with the one-way train.
                if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                            if(prefs.getBoolean("TwoWaysTrain",false)){
                                initialButtonSheet(mDepartureTrain);
                            }else {
                                initialButtonSheet(mOneWayTrain);
                            }

                    mShadow.setVisibility(View.VISIBLE);

                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    mShadow.setVisibility(View.GONE);
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                }
            }
        });
        show_return_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {

                    // Only reachable through the return row, which is visible only for round
                    // trips, so mReturnTrain is set when this runs.
                    initialButtonSheet(mReturnTrain);
                    mShadow.setVisibility(View.VISIBLE);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                } else {
                    mShadow.setVisibility(View.GONE);
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                }
            }
        });
        mShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the shadow collapses the sheet. The sheet callback then hides the shadow
                // itself.
                if(behavior.getState() != BottomSheetBehavior.STATE_COLLAPSED)
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            }
        });

        GlobalApplication.sendScreenView("Train Factor Page");
    }

    /**
     * Binds the price and passenger views and wires both payment buttons. It must run before
     * setValues, which writes into these views.
     */
    private void bindViews() {
        payablePriceView = (TextView) findViewById(R.id.payablePrice);
        passengerListView = (ListView) findViewById(R.id.passengerList);
        payablePriceWithDiscountView = (TextView) findViewById(R.id.payable_price_with_discount);


        mOnlineTextBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online payment needs a network. When paying for someone else, the form must
                // validate first; if it doesn't, the form is reopened with its errors. The online
                // view is made non-clickable until afterReserveService turns it back on.
                mIsOnlinePay = true;
                if (UiUtils.isNetworkOn(context)) {
                    if (mSendToOther) {
                        if (InitialSendParams()) {
                            mPayOnline.setClickable(false);
                            reserveTrainTicket(true);
                        } else {
                            mLayoutSend.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mPayOnline.setClickable(false);
                        reserveTrainTicket(true);
                    }
                } else {
                    ShowSnackBar(getString(R.string.NonetMessage));
                }
            }
        });

        mCreditTextBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UiUtils.isNetworkOn(context)) {
                    // If the last confirmed order says credit cannot be used, the order is
                    // confirmed again first, since the balance may have changed.
                    // afterConfirmOrderService handles a non-refreshed response by calling
                    // payCredit. Otherwise payCredit runs at once.
                    if (!mOrder.getConfirmResult().getDetails().isCanUseCredit()) {
                       mLoadingLayout.setVisibility(View.VISIBLE);
                        initialConfirmOrderService();
                    } else {
                        payCredit();
                    }
                } else {
                    ShowSnackBar(getString(R.string.NonetMessage));
                }
            }
        });

    }

    /**
     * Marks the payment as credit, validates the other person's contact when needed, then shows
     * either the confirm dialog when credit covers the order or the reject dialog that offers
     * online payment or a top-up.
     */
    private void payCredit(){
        mIsOnlinePay = false;
        if (UiUtils.isNetworkOn(context)) {
            if (mSendToOther) {
                if (InitialSendParams()) {
                    if (mOrder.getConfirmResult().getDetails().isCanUseCredit()) {
                        ConfirmCreditPayDialog();
                    } else {
                        RejectCreditPayDialog();
                    }
                } else {
                    mLayoutSend.setVisibility(View.VISIBLE);
                }
            } else {
                if (mOrder.getConfirmResult().getDetails().isCanUseCredit()) {
                    ConfirmCreditPayDialog();
                } else {
                    RejectCreditPayDialog();
                }
            }
        } else {
            ShowSnackBar(getString(R.string.NonetMessage));
        }
    }

    /**
     * Re-confirms the current request id with the user's private key. The false flag stands for a
     * plain re-check, as opposed to the true flag used after a discount code is saved.
     */
    private void initialConfirmOrderService() {
        RequestParams mParams = new RequestParams();
        mParams.put("id", prefs.getString("RequestTrainId", ""));
        mParams.put("PrivateKey", db.getUser().getPrivateKey());
        new TrainConfirmOrderService(false).confirmOrderRequest(this,this, mParams);

    }

    /**
     * Callback for the confirm-order service. A valid response replaces mOrder and saves the
     * returned credit, with commas removed, so "1,250,000" is stored as 1250000. A refreshed
     * response redraws prices from the raw JSON; a plain re-check continues to payCredit. A null
     * response or one without a confirm result only shows a toast.
     */
    public void afterConfirmOrderService(ResponseTrainConfirmOrder response,String confirmOrder,boolean isRefreshed){
        mLoadingLayout.setVisibility(View.GONE);
        if (response != null && response.getConfirmResult() != null) {

            mOrder = response;
            db.UpdateUserCredit(Long.valueOf(mOrder.getConfirmResult().getDetails().getCredit().replace(",", "")));

            if (!isRefreshed) {
                payCredit();
            } else {
                setNewPrice(confirmOrder);
            }
        } else {
            Toast.makeText(this, getString(R.string.failed_response), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Re-parses the raw order JSON into mOrder before redrawing, so prices and passengers come
     * from the refreshed order.
     */
    private void setNewPrice(String mOrderConfirm) {
        mOrder = gson.fromJson(mOrderConfirm, ResponseTrainConfirmOrder.class);
        setValues();
    }

    /**
     * Rebuilds the passenger rows and price labels from mOrder and saves the passenger count, the
     * summed fee and the discounted total to preferences. It then settles the redeem-code widgets
     * into one of three states.
     */
    private void setValues() {

        if (passengersString != null) {
            mPassengers.clear();
            // For a round trip each passenger is added twice in a row, one row per leg. Two
            // passengers give four rows: A, A, B, B.
            if(prefs.getBoolean("TwoWaysTrain",false)){
            for (int i = 0; i < mOrder.getConfirmResult().getPass().size(); i++) {
                mPassengers.add(mOrder.getConfirmResult().getPass().get(i));
                mPassengers.add(mOrder.getConfirmResult().getPass().get(i));

            }}else {
                for (int i = 0; i < mOrder.getConfirmResult().getPass().size(); i++) {
                    mPassengers.add(mOrder.getConfirmResult().getPass().get(i));

                }
            }

        } else {
            mPassengers = new ArrayList<>();
        }



        PassengersTrainAdapter adapter = new PassengersTrainAdapter(this, mPassengers);
        passengerListView.setAdapter(adapter);

        prefs.edit().putInt("passengersCountTrain", mPassengers.size()).apply();
        // The stored total is the sum of the rows' discounted fees (see getTotalPayment), cast to
        // int. The "TotalPayDiscountTrain" value is the order's total text as is.
        prefs.edit().putInt("totalPayTrain", (int) getTotalPayment()).apply();
        prefs.edit().putString("TotalPayDiscountTrain", mOrder.getConfirmResult().getDetails().getTotal()).apply();

        // An accepted code whose order now shows no discount (base price equals total) means the
        // code was removed, so the input and button go back to their apply state.
        if (isAcceptedCode && mOrder.getConfirmResult().getDetails().getBasePrice().
                equals(mOrder.getConfirmResult().getDetails().getTotal())) {
            payablePriceWithDiscountView.setText("");
            doRedeemCode.setText("اعمال کد");
            mRedeemCode.setEnabled(true);
            isAcceptedCode = false;
            mRedeemCode.setText("");
        } else if (!mOrder.getConfirmResult().getDetails().getBasePrice().
                equals(mOrder.getConfirmResult().getDetails().getTotal()) &&
                !mRedeemCode.getText().toString().isEmpty()) {
            Paint paint = new Paint();
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            payablePriceWithDiscountView.setText(mNumberUtil.toPersianNumber(mOrder.getConfirmResult().
                    getDetails().getBasePrice()));
            payablePriceWithDiscountView.setPaintFlags(paint.getFlags());
            isAcceptedCode = true;
            doRedeemCode.setText("حذف کد");
            mRedeemCode.setEnabled(false);
        } else {
            // No discount came back. If text was typed, the code is treated as invalid, cleared
            // and reported. An empty input just resets the widgets.
            if (!mRedeemCode.getText().toString().trim().isEmpty()) {
                mRedeemCode.setText("");
                ShowSnackBar("کد نامعتبر است");
            }
            payablePriceWithDiscountView.setText("");
            doRedeemCode.setText("اعمال کد");
            mRedeemCode.setEnabled(true);
        }

        // The payable price always shows the order total, whatever the code state.
        payablePriceView.setText(mNumberUtil.toPersianNumber(mOrder.getConfirmResult().getDetails().getTotal()));
    }

    /**
     * Shows a non-cancelable wait dialog, which afterReserveService dismisses, then sends the
     * reserve request. A round trip uses the departure train's gender preference. The contact is
     * the other person's saved "mobile"/"email" when mSendToOther is set, otherwise the stored
     * user's.
     */
    private void reserveTrainTicket(boolean isPayOnline) {
        waitDialog = new Dialog(this);
        waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        waitDialog.setCancelable(false);
        waitDialog.setContentView(R.layout.dialog_please_wait);
        waitDialog.show();
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("privateKey", db.getUser().getPrivateKey());
        mRequestParams.put("id", prefs.getString("RequestTrainId", " "));
        mRequestParams.put("genderPreferenceId", (isReturn ? mDepartureTrain : mOneWayTrain).getPreferredGender());
        mRequestParams.put("BankPayment",isPayOnline);
        if (mSendToOther) {
            mRequestParams.put("cell", prefs.getString("mobile", ""));
            mRequestParams.put("email", prefs.getString("email", ""));
        } else {
            mRequestParams.put("cell", db.getUser().getCellPhone());
            mRequestParams.put("email", db.getUser().getMailAddress());
        }
        new ReserveTrainService().reserve(this,context,mRequestParams, isPayOnline);
    }

    /**
     * Callback for the reserve service; it needs waitDialog from reserveTrainTicket. It re-enables
     * both payment views, then handles three outcomes, each logged with a suffix: -1 for no
     * response, 1 for success, 0 for a server refusal with its alert text.
     */
    public void afterReserveService(TrainReserve mTrainReserve, boolean isPayOnline){
        String mUniqueKey = (isReturn ? mDepartureTrain : mOneWayTrain).getUniqueKey();
        waitDialog.dismiss();
        mPayOnline.setClickable(true);
        mPayByCredit.setClickable(true);
        if (mTrainReserve == null) {
            GlobalApplication.sendEvent("TrainTicket",
                    String.format("%s_-1", "TrainReserveTicket"),
                    String.format("%s_%d_%s_%s", db.getUser().getMailAddress(), mPassengers.size(),
                            mUniqueKey, ""), 1l);
            GlobalApplication.sendTrainReserveTicketEventFirebase(String.format("%s_-1", "TrainReserveTicket"),
                    db.getUser().getMailAddress(), String.valueOf(mPassengers.size()),
                    mUniqueKey, "");

            ShowSnackBar(getString(R.string.error_message_service));
        } else if (mTrainReserve.isStatus()) {
            // The send-to-others choice and the payment address are saved for whichever screen
            // handles the next step.
            prefs.edit().putBoolean("SendOthersTrain",mSendToOther).apply();

            GlobalApplication.sendEvent("TrainTicket",
                    String.format("%s_1", "TrainReserveTicket"),
                    String.format("%s_%d_%s_%s", db.getUser().getMailAddress(), mPassengers.size(),
                            mUniqueKey, ""), 1l);
            GlobalApplication.sendTrainReserveTicketEventFirebase(String.format("%s_1", "TrainReserveTicket"),
                    db.getUser().getMailAddress(), String.valueOf(mPassengers.size()),
                    mUniqueKey, "");
            prefs.edit().putString("bankUrlTrain", mTrainReserve.getPaymentAddress()).apply();

            // Online payment opens the bank page at the host URL plus the returned payment path.
            // Credit payment saves the issuance id and waits for request code 1 in
            // onActivityResult.
            if (isPayOnline) {
                Intent intent = new Intent(FactorTrainActivity.this, ManagementSchemeActivity.class);
                intent.putExtra("bankUrl", AppConstants.getHostUrl() + mTrainReserve.getPaymentAddress());
                startActivity(intent);
            } else {
                prefs.edit().putString("isidTrain", mTrainReserve.getIssuanceId()).apply();
                startActivityForResult(new Intent(FactorTrainActivity.this, AfterCreditTrainActivity.class), 1);
            }

        } else {
            GlobalApplication.sendEvent("TrainTicket", String.format("%s_0", "TrainReserveTicket"),
                    String.format("%s_%d_%s_%s", db.getUser().getMailAddress(), mPassengers.size(),
                            mUniqueKey, mTrainReserve.getAlert()), 1l);

            GlobalApplication.sendTrainReserveTicketEventFirebase(String.format("%s_0", "TrainReserveTicket"),
                    db.getUser().getMailAddress(), String.valueOf(mPassengers.size()),
                    mUniqueKey, mTrainReserve.getAlert());
            // The server's alert text is shown as is; a null alert would give an empty snackbar.
            ShowSnackBar(mTrainReserve.getAlert());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * All snackbars in this screen are anchored to the RootFactor view.
     */
    public void ShowSnackBar(String message) {
        Snackbar mySnackbar = Snackbar.make(findViewById(R.id.RootFactor), message, Snackbar.LENGTH_LONG);
        mySnackbar.show();
    }

    /**
     * Validates both contact fields, setting an error on each bad field so both can show at once.
     * Email must be non-empty and pass the format check. The phone must be 11 characters starting
     * with "09", as in "09XXXXXXXXX". On success the values are saved with Latin digits and the
     * spinner is rebuilt so its second entry shows them; on failure mSendToOther is cleared.
     */
    public boolean InitialSendParams() {
        boolean isValid = true;
        if (mail.getText().toString().trim().length() == 0) {
            mail.setError(getString(R.string.email_null_error));
            isValid = false;
        } else if (!UiUtils.isEmailValid(mail.getText().toString().trim())) {
            mail.setError(getString(R.string.email_wrong_format));
            isValid = false;
        }

        if (phone.getText().toString().trim().length() == 0) {
            phone.setError(getString(R.string.mobile_null_error));
            isValid = false;
        } else if (phone.getText().toString().trim().length() != 11) {
            phone.setError(getString(R.string.mobile_number_digit_error));
            isValid = false;
        } else if (!phone.getText().toString().trim().startsWith("09")) {
            phone.setError(getString(R.string.mobile_format_error));
            isValid = false;
        }

        if (isValid) {
            prefs.edit().putString("mobile", mNumberUtil.toLatinNumber(phone.getText().toString().trim())).apply();
            prefs.edit().putString("email", mNumberUtil.toLatinNumber(mail.getText().toString().trim())).apply();
            mSendToOther = true;
            initialSpinnerAdapter();

        } else {
            mSendToOther = false;
        }

        return isValid;
    }

    /**
     * The default email value doubles as a marker: when the stored email equals it, no contact has
     * been saved, so hints are shown. Otherwise the saved mobile and email are filled in.
     */
    public void InitialEdittext() {
        if (prefs.getString("email", "ایمیل").equals("ایمیل")) {
            mail.setHint("ایمیل");
            phone.setHint("تلفن همراه");
        } else {
            mail.setText(prefs.getString("email", "ایمیل"));
            phone.setText(prefs.getString("mobile", "تلفن همراه"));
        }
    }

    /**
     * Offered after the credit follow-up screen reports failure. Retry repeats the reservation
     * with the last method in mIsOnlinePay.
     */
    public void TryPayAgain() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        final View mDialogView = LayoutInflater.from(context).inflate(R.layout.custom_layout_dialog, null);
        Button mPositive = (Button) mDialogView.findViewById(R.id.positive);
        Button mNegative = (Button) mDialogView.findViewById(R.id.negative);
        mBuilder.setView(mDialogView);
        final AlertDialog Dialog = mBuilder.create();
        Dialog.show();

        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reserveTrainTicket(mIsOnlinePay);
                Dialog.cancel();
            }
        });

        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.cancel();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is the credit follow-up screen. Only a result extra equal to "failed"
        // triggers a retry offer; an OK result without that extra throws on equals.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data.getStringExtra("result").equals("failed"))
                    TryPayAgain();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                ResultCharge resultCharge = getResultChargeFromReturnUrl(data.getStringExtra("result"));
                if (resultCharge.isSuccessful()) {
                    afterChargeSuccessfulDialog(String.valueOf(resultCharge.getAmount()));
                } else {
                    afterChargeFailedDialog();
                }

            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "پرداخت انجام نشد", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reuses the generic two-button layout with only the negative button kept, which closes the
     * dialog.
     */
    private void afterChargeFailedDialog() {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        final View mDialogView = LayoutInflater.from(context).inflate(R.layout.custom_layout_dialog, null);
        Button mPositive = (Button) mDialogView.findViewById(R.id.positive);
        Button mNegative = (Button) mDialogView.findViewById(R.id.negative);
        mBuilder.setView(mDialogView);
        final AlertDialog Dialog = mBuilder.create();
        Dialog.show();
        mPositive.setVisibility(View.GONE);
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.cancel();
            }
        });
    }

    /**
     * The amount is converted to Persian digits and then formatted as a price before it is shown.
     */
    private void afterChargeSuccessfulDialog(String money) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        final View mDialogView = LayoutInflater.from(context).inflate(R.layout.custom_layout_after_charge, null);
        Button mPositive = (Button) mDialogView.findViewById(R.id.positive);
        TextView mCreditResulit = (TextView) mDialogView.findViewById(R.id.credit);
        mCreditResulit.setText(UiUtils.formatPrice(mNumberUtil.toPersianNumber(money)));

        mBuilder.setView(mDialogView);
        final AlertDialog Dialog = mBuilder.create();
        Dialog.show();
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.cancel();
            }
        });
    }

    /**
     * Shows the current credit from mOrder. Confirming reserves with credit (isPayOnline false).
     */
    public void ConfirmCreditPayDialog() {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        final View mDialogView = LayoutInflater.from(context).inflate(R.layout.confirm_credit_pay_dialog_layout, null);
        Button mPositive = (Button) mDialogView.findViewById(R.id.positive);
        Button mNegative = (Button) mDialogView.findViewById(R.id.negative);
        TextView mCreditResulit = (TextView) mDialogView.findViewById(R.id.credit);
        mCreditResulit.setText(mNumberUtil.toPersianNumber(mOrder.getConfirmResult().getDetails().getCredit()));

        mBuilder.setView(mDialogView);
        final AlertDialog Dialog = mBuilder.create();
        Dialog.show();
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reserveTrainTicket(false);
                Dialog.cancel();
            }
        });
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.cancel();
            }
        });
    }

    /**
     * Shown when credit does not cover the order. Positive switches to online payment. Negative
     * opens the top-up screen with the shortfall, total minus credit with commas removed:
     * "1,500,000" and "400,000" give 1100000.
     */
    public void RejectCreditPayDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        final View mDialogView = LayoutInflater.from(context).inflate(R.layout.reject_credit_pay_dialog_layout, null);
        Button mPositive = (Button) mDialogView.findViewById(R.id.positive);
        Button mNegative = (Button) mDialogView.findViewById(R.id.negative);
        TextView mCreditText = (TextView) mDialogView.findViewById(R.id.credit);
        mCreditText.setText(mNumberUtil.toPersianNumber(mOrder.getConfirmResult().getDetails().getCredit()));
        mBuilder.setView(mDialogView);
        final AlertDialog Dialog = mBuilder.create();
        Dialog.show();
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsOnlinePay = true;
                reserveTrainTicket(true);
                Dialog.cancel();
            }
        });
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FactorTrainActivity.this, ChargeActivity.class);
                intent.putExtra("UserCredit", mNumberUtil.toPersianNumber(mOrder.getConfirmResult().getDetails().getCredit()));

                intent.putExtra("DifferenceCredit", Long.valueOf(mOrder.getConfirmResult().
                        getDetails().getTotal().replace(",", "")) - Long.valueOf(mOrder.getConfirmResult().getDetails().getCredit().replace(",", "")));
                startActivityForResult(intent, 2);
                Dialog.cancel();
            }
        });
    }

    /**
     * Sums each row's discounted fee after removing commas and spaces, so "120,000" adds 120000.
     * For a round trip each passenger is counted once per leg because rows are duplicated. A fee
     * that isn't a number throws NumberFormatException.
     */
    private long getTotalPayment() {
        long totalPays = 0;
        for (int i = 0; i < mPassengers.size(); i++) {
            totalPays += Long.parseLong(mPassengers.get(i).getFeeDiscount().replace(",", "").trim());
        }
        return totalPays;
    }

    /**
     * Fills the spinner with two fixed entries: position 0 is the user's own phone/email, position
     * 1 the saved other contact. Picking 1 by hand opens the form and sets mSendToOther. A
     * programmatic pick while setSelection is true only hides the form and clears the flag.
     * Picking 0 always hides the form and clears mSendToOther.
     */
    private void initialSpinnerAdapter() {

        mListOfPersons.clear();
        mListOfPersons.add(mNumberUtil.toPersianNumber(db.getUser().getCellPhone()) + "/" + db.getUser().getMailAddress() + "/خودم");
        mListOfPersons.add(prefs.getString("mobile", " ") + "/" + prefs.getString("email", " ") + "/شخص دیگر");
        mSpinnerAdapter = new SpinnerAdapter(mListOfPersons, getBaseContext());
        mSendToOtherSpinner.setAdapter(mSpinnerAdapter);
        mSendToOtherSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {
                    mLayoutSend.setVisibility(View.GONE);
                    mSendToOther = false;
                } else {
                    if (setSelection) {
                        mLayoutSend.setVisibility(View.GONE);
                        setSelection = false;
                    } else {
                        mLayoutSend.setVisibility(View.VISIBLE);
                        mSendToOther = true;
                        InitialEdittext();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // After a successful InitialSendParams, the rebuilt spinner is moved back to the
        // other-person entry without reopening the form.
        if (mSendToOther) {
            setSelection = true;
            mSendToOtherSpinner.setSelection(1);
        }
    }

    /**
     * Fills the bottom sheet with one train's details. Views are looked up again on each call,
     * which keeps them pointed at the current layout.
     */
    private void initialButtonSheet(AvailableTrain availableTrain) {
        mFrom = (TextView) findViewById(R.id.from);
        mTo = (TextView) findViewById(R.id.to);
        mLeaveTime = (TextView) findViewById(R.id.LeaveTime);
        mArrivalTime = (TextView) findViewById(R.id.ArrivalTime);
        mShowFrom = (TextView) findViewById(R.id.FromCity);
        mShowTo = (TextView) findViewById(R.id.ToCity);
        mTrainNumber = (TextView) findViewById(R.id.train_number);
        mWagonCapacity = (TextView) findViewById(R.id.wagon_capacity);
        mWagonName = (TextView) findViewById(R.id.wagon_type);
        mTrainName = (TextView) findViewById(R.id.train_name);
        mTrainLogo = (ImageView) findViewById(R.id.train_logo);
        mDurationTime = (TextView) findViewById(R.id.duration);
        mAdultPrice = (TextView) findViewById(R.id.price);
        mFrom.setText(mSearchTrainRequest.getFromShowName());
        mTo.setText(mSearchTrainRequest.getToShowName());
        mLeaveTime.setText(mNumberUtil.toPersianNumber(availableTrain.getDepartureTime()));
        mArrivalTime.setText(mNumberUtil.toPersianNumber(availableTrain.getTimeOfArrival()));
        mShowFrom.setText(mSearchTrainRequest.getFromShowName());
        mShowTo.setText(mSearchTrainRequest.getToShowName());
        mTrainNumber.setText(availableTrain.getTrainNumber());
        // A compartment capacity of exactly "0" gets a fixed label; any other value is shown with
        // a person-count suffix.
        if (!availableTrain.getCompartmentCapacity().equals("0")) {
            mWagonCapacity.setText(mNumberUtil.toPersianNumber(availableTrain.getCompartmentCapacity()) + "نفر");
        } else {
            mWagonCapacity.setText("سالنی");
        }

        mWagonName.setText(availableTrain.getWagonName());
        mTrainName.setText(UiUtils.getTrainName(Integer.parseInt(availableTrain.getOwner())));
        mAdultPrice.setText(UiUtils.formatPrice(mNumberUtil.toPersianNumber(availableTrain.getCost())));
        mTrainLogo.setImageDrawable(UiUtils.getDrawable(this, UiUtils.getTrainLogo(Integer.parseInt(availableTrain.getOwner()))));

        // Travel duration from the leave and arrival "hh:mm" texts
        try {
            if (!mArrivalTime.equals(" ")) {
                if (Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) != Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) &&
                        Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) > 1) {
                    minute = 60 - Integer.parseInt(mLeaveTime.getText().toString().split(":")[1]) + Integer.parseInt(mArrivalTime.getText().toString().split(":")[1])
                            + (Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) - 1) * 60;

                } else if (Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) != Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) &&
                        Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) == 1) {
                    minute = 60 - Integer.parseInt(mLeaveTime.getText().toString().split(":")[1]) + Integer.parseInt(mArrivalTime.getText().toString().split(":")[1]);


                } else if (Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) != Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) &&
                        Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) < -1) {
                    minute = 60 - Integer.parseInt(mLeaveTime.getText().toString().split(":")[1]) + Integer.parseInt(mArrivalTime.getText().toString().split(":")[1])
                            + (Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) - 1 + 24) * 60;


                } else if (Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) != Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) &&
                        Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) == -1) {
                    minute = 60 - Integer.parseInt(mLeaveTime.getText().toString().split(":")[1]) + Integer.parseInt(mArrivalTime.getText().toString().split(":")[1]);

                } else if (Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) == Integer.parseInt(mArrivalTime.getText().toString().split(":")[0])) {
                    minute = Integer.parseInt(mArrivalTime.getText().toString().split(":")[1]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[1]);


                }
                // Integer division already floors a non-negative total, so 165 minutes gives hour
                // "2" and min "45".
                hour = String.valueOf((int) Math.floor(minute / 60));

                min = String.valueOf(minute - Integer.valueOf(hour) * 60);

                mDurationTime.setText(mNumberUtil.toPersianNumber(hour) + " ساعت و " + mNumberUtil.toPersianNumber(min) + " دقیقه");

            }
        } catch (Exception error) {

        }

    }

    /**
     * Re-saves the ticket with the stored passenger/food JSON plus a SaleTicket field: empty while
     * a code is accepted, which removes it, otherwise the typed code. The loading layout stays up
     * until afterSaveTrainTicketService or the confirm callback hides it.
     */
    private void initialSaveTrainTicketService() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        try {
            JSONObject jsonObject = new JSONObject(prefs.getString("RequestPassengersAndFoodTrainSaveTicket", ""));
            if (isAcceptedCode) {
                jsonObject.put("SaleTicket", "");

            } else {
                jsonObject.put("SaleTicket",mRedeemCode.getText().toString());
            }

            new SaveTrainTicketService().saveTrainTicketRequest(this, this,jsonObject);

        } catch (JSONException e) {

        }
    }

    /**
     * A null response or a non-empty alert with an empty id ends with a toast. Otherwise the
     * returned id becomes the new "RequestTrainId" used by later confirm and reserve calls, and
     * the order is confirmed again with the refresh flag, whose callback redraws prices through
     * setNewPrice.
     */
    public void afterSaveTrainTicketService(ResponseSaveTrainTicket response){


        if (response == null) {
            Toast.makeText(this, getString(R.string.failed_response), Toast.LENGTH_LONG).show();
            mLoadingLayout.setVisibility(View.GONE);


        } else if (response.getAlert() != null &&
                response.getId() != null &&
                !response.getAlert().equals("") &&
                response.getId().equals("")) {
            Toast.makeText(this, response.getAlert(), Toast.LENGTH_LONG).show();
            mLoadingLayout.setVisibility(View.GONE);

        } else {

            RequestParams mParams = new RequestParams();
            mParams.put("id", response.getId());
            mParams.put("PrivateKey", db.getUser().getPrivateKey());

            prefs.edit().putString("RequestTrainId",response.getId()).apply();

            new TrainConfirmOrderService(true).confirmOrderRequest(this, this, mParams);

        }
    }

    /**
     * Back first pops the rules fragment when exactly one entry is on the back stack, then
     * collapses an expanded sheet, and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {

        if (getSupportFragmentManager().getBackStackEntryCount() == 1) getSupportFragmentManager().popBackStackImmediate();
        else {
            if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                mShadow.setVisibility(View.GONE);
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            else
                super.onBackPressed();
        }
    }

    /**
     * Uses the focused view's window token; with nothing focused there is no keyboard to hide, so
     * nothing is done.
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
