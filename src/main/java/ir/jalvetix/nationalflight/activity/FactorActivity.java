/*
 * Shows the fare summary for a chosen domestic flight, either one-way or a departure/return pair
 * read from shared preferences, with its passengers, totals and a discount-code box, and takes
 * payment online through a bank page or from account credit. The order arrives as JSON in the
 * "OrderConfirm" extra and is replaced whenever afterConfirmOrderService or
 * afterConfirmOrderServiceChangePrice receives a new one. A payment tap may first validate the
 * send-to-someone-else contact form, then reserveFlightTicket posts the reservation and
 * afterReserveService routes the reply. Results from the credit and charge screens return through
 * onActivityResult with request codes 1 and 2. The flags mSendToOther, mIsOnlinePay, isRedeemDone
 * and isGift carry state between these steps.
 */
package ir.jalvetix.nationalflight.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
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

import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.ChargeActivity;
import ir.jalvetix.global.activity.ManagementSchemeActivity;
import ir.jalvetix.global.enums.FunnelStep;
import ir.jalvetix.global.model.ResultCharge;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.adapter.PassengersAdapter;
import ir.jalvetix.nationalflight.adapter.SpinnerAdapter;
import ir.jalvetix.nationalflight.fragment.WebViewFragment;
import ir.jalvetix.nationalflight.model.AvailableFlight;
import ir.jalvetix.nationalflight.model.ConfirmPassenger;
import ir.jalvetix.nationalflight.model.Order;
import ir.jalvetix.nationalflight.model.Reserve;
import ir.jalvetix.nationalflight.service.ConfirmOrderService;
import ir.jalvetix.nationalflight.service.ReserveService;
import ir.jalvetix.utils.AppConstants;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * prefs and getResultChargeFromReturnUrl are used here but not declared in this class, so they
 * come from BaseActivity or its ancestors. Service classes are handed this activity, and the
 * public after… methods accept their replies.
 */
public class FactorActivity extends BaseActivity {

    private DataBaseHelper db;
    /**
     * Hour and minute parts of the flight duration, as strings. Only initialButtonSheet writes
     * them, just before it shows the duration.
     */
    private String hour, min;
    /**
     * Used only to carry STRIKE_THRU_TEXT_FLAG. Its flags are copied onto mPayableAmount when the
     * order total differs from the sum of the passenger prices.
     */
    private Paint paint;
    /**
     * Drives the single flight-detail sheet. Its callback hides mShadow whenever the sheet settles
     * collapsed, including when the user drags it shut.
     */
    private BottomSheetBehavior behavior;
    private RelativeLayout mReturnDetail, loadingLayout, mPayOnline, mPayByCredit, mDepartureDetail, mLayoutSend, mGiftCodeLayout, mLawLayout;
    private Gson gson;
    /**
     * Duration in minutes, computed by initialButtonSheet from the leave and arrival texts and
     * then split into hour and min.
     */
    private int minute;
    private TextView mAirline, mAcceptRules, mPrimaryTextDeparture, mSecondaryDeparture, pay_price_with_discount, mCreditTextBackground, show_return_ticket, show_departure_ticket, mPrimaryTextReturn, mSecondaryReturn, mOnlineTextBackground, mArrivalTime, mDurationTime, mLeaveTime, mFlightClass, mRefundIdentity, mAircraft, mSystem, mSpecialService, mFrom, mTo, mShowFrom, mShowTo, mFlightNumber, mPayableAmount;
    private View mShadow, mDiasbleGiftCode;
    private EditText phone, mail, mRedeemCode;
    private ImageView mAirlineLogo, mTouchBack;
    private String passengersString, arrivalTime, leaveTime, mDepartureLeaveTime, mReturnLeaveTime;
    /**
     * Set in onCreate from the TwoWays preference. It is static, so it keeps the last screen's
     * value for the life of the process.
     */
    public static boolean isReturn = false;
    private ListView mPassengerList;
    /**
     * Flat list shown in mPassengerList and summed by getTotalPayment. For a round trip it holds
     * two entries per person, one per leg.
     */
    private ArrayList<ConfirmPassenger> mPassengers = new ArrayList<>();
    private NumberUtil mNumberUtil;
    private Dialog waitDialog;
    private AvailableFlight mFlight;
    /**
     * onCreate fills mDepartureFlight and mReturnFlight for a round trip and mOneWayFlight
     * otherwise. As static fields, the ones not set keep whatever an earlier screen left in them.
     */
    public static AvailableFlight mReturnFlight, mOneWayFlight, mDepartureFlight;
    /**
     * mSendToOther means tickets go to the contact typed in the send form rather than to the
     * account owner. mIsOnlinePay remembers the last chosen channel so TryPayAgain and the
     * price-change path retry the same way.
     */
    private boolean mSendToOther = false, mIsOnlinePay = false;
    /**
     * mTotalPriceBackup is the order total as first received. afterConfirmOrderService treats any
     * later total that differs from it as a discount being in effect.
     */
    private String returnUrl, mTotalPriceBackup;
    private Button mCloseOther, mAcceptSendToOthers, mDoRedeemCode;
    private Context context;
    private Order mOrder;
    private ArrayList<String> mListOfPersons = new ArrayList<>();
    private SpinnerAdapter mSpinnerAdapter;
    private AppCompatSpinner mSendToOtherSpinner;
    /**
     * setSelection marks a spinner selection made by code, so the listener hides the send form
     * instead of opening it. isRedeemDone is true while a code is applied. isGift marks a confirm
     * call started from the code button rather than from the credit button.
     */
    private boolean setSelection = false, isRedeemDone = false, isGift = false;
    /**
     * flight holds the raw JSON of the departure or one-way leg. mOrderConfirm holds the raw order
     * JSON from the intent.
     */
    public static String flight, mOrderConfirm;

    /**
     * Order matters here. Flights and mOrder must be parsed before setValues and bindViews, since
     * both read mOrder, and setValues also builds the passenger list from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factor);

        gson = new Gson();
        db = DataBaseHelper.getInstance(this);
        context = this;

        paint = new Paint();

        // This extra is required. Gson returns null for a null string, and mOrder.getTotalPrice
        // further down would then throw.
        mOrderConfirm = getIntent().getStringExtra("OrderConfirm");

        mReturnDetail = (RelativeLayout) findViewById(R.id.return_detail);
        mDepartureDetail = (RelativeLayout) findViewById(R.id.departure_detail);
        mPrimaryTextDeparture = (TextView) findViewById(R.id.primary_txt_departure);
        mSecondaryDeparture = (TextView) findViewById(R.id.secondary_txt_departure);
        mPrimaryTextReturn = (TextView) findViewById(R.id.primary_txt_return);
        mAcceptSendToOthers = (Button) findViewById(R.id.accept_send_to_others);
        mDoRedeemCode = (Button) findViewById(R.id.do_redeem_code);
        mSecondaryReturn = (TextView) findViewById(R.id.secondary_txt_return);
        mAcceptRules = (TextView) findViewById(R.id.accept_rules);
        mNumberUtil = new NumberUtil(this);
        show_departure_ticket = (TextView) findViewById(R.id.show_departure_ticket);
        show_return_ticket = (TextView) findViewById(R.id.show_return_ticket);
        mShadow = findViewById(R.id.shadow);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        mGiftCodeLayout = (RelativeLayout) findViewById(R.id.gift_code_layout);
        mLawLayout = (RelativeLayout) findViewById(R.id.law_layout);

        mRedeemCode = (EditText) findViewById(R.id.redeem_code);

        mDiasbleGiftCode = findViewById(R.id.disable_gift);

        behavior = BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet));
        // Only the collapsed state has an action. The other states are listed but do nothing.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;

                    case BottomSheetBehavior.STATE_COLLAPSED:
                        mShadow.setVisibility(View.GONE);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // Defining Views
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
        mPayableAmount = (TextView) findViewById(R.id.payablePrice);
        mPassengerList = (ListView) findViewById(R.id.passengerList);
        pay_price_with_discount = (TextView) findViewById(R.id.payable_price_with_discount);

        // Round trip: both legs were stored as JSON by an earlier screen. flight takes the
        // departure leg, so mFlight and the reservation use that leg's seller data.
        if (prefs.getBoolean("TwoWays", false)) {
            isReturn = true;

            mReturnFlight = gson.fromJson(prefs.getString("ReturnFlightInfo", " "), AvailableFlight.class);
            mDepartureFlight = gson.fromJson(prefs.getString("DepartureFlightInfo", " "), AvailableFlight.class);

            flight = prefs.getString("DepartureFlightInfo", " ");

            // The third slash-separated field of the Persian date is the day and the second is the
            // month. Only days 01 to 09 start with a zero, and they hold one zero, so removing
            // every zero digit turns ۰۵ into ۵.
            String day = mDepartureFlight.getLeaveDateFa().split("/")[2];
            if ((day.startsWith(mNumberUtil.toPersianNumber("0")))) {
                day = day.replace(mNumberUtil.toPersianNumber("0"), "");
            }

            String day2 = mReturnFlight.getLeaveDateFa().split("/")[2];
            if ((day2.startsWith(mNumberUtil.toPersianNumber("0")))) {
                day2 = day2.replace(mNumberUtil.toPersianNumber("0"), "");
            }

            // Both leave times must be non-empty before either is reformatted. If one is empty,
            // neither string is rebuilt here.
            if (!mDepartureFlight.getLeaveTime().equals("") && !mReturnFlight.getLeaveTime().equals("")) {
                mDepartureLeaveTime = mDepartureFlight.getLeaveTime();
                mReturnLeaveTime = mReturnFlight.getLeaveTime();
                // The value is read as HHmm, so "1405" becomes ۱۴:۰۵; with a "+" the "+"
                // part is not shown. Shorter strings throw StringIndexOutOfBoundsException.
                mDepartureLeaveTime = mNumberUtil.toPersianNumber(mDepartureLeaveTime.substring(0, 2)) + ":" + mNumberUtil.toPersianNumber(mDepartureLeaveTime.substring(2, 4));
                mReturnLeaveTime = mNumberUtil.toPersianNumber(mReturnLeaveTime.substring(0, 2)) + ":" + mNumberUtil.toPersianNumber(mReturnLeaveTime.substring(2, 4));
            }
            // The return row is shown only on this branch. The one-way branch hides it.
            mReturnDetail.setVisibility(View.VISIBLE);
            mPrimaryTextDeparture.setText("پرواز رفت به " + mDepartureFlight.getToShowName() + "   " + mDepartureFlight.getAirLine());
            mSecondaryDeparture.setText(mDepartureFlight.getDayOfWeek() + "  " + mNumberUtil.toPersianNumber(day) + " " + UiUtils.getStringMonth(this, mDepartureFlight.getLeaveDateFa().split("/")[1]) + "، " + "  ساعت  " + mDepartureLeaveTime);

            mPrimaryTextReturn.setText("پرواز برگشت به " + mReturnFlight.getToShowName() + "   " + mReturnFlight.getAirLine());
            mSecondaryReturn.setText(mReturnFlight.getDayOfWeek() + "  " + mNumberUtil.toPersianNumber(day2) + " " + UiUtils.getStringMonth(this, mReturnFlight.getLeaveDateFa().split("/")[1]) + "، " + "  ساعت  " + mReturnLeaveTime);
        } else {
            isReturn = false;

            // One-way: the leg comes from OneWayFlightInfo, and flight gets the same JSON so
            // mFlight mirrors it.
            mOneWayFlight = gson.fromJson(prefs.getString("OneWayFlightInfo", " "), AvailableFlight.class);
            flight = prefs.getString("OneWayFlightInfo", " ");

            String day = mOneWayFlight.getLeaveDateFa().split("/")[2];
            if ((day.startsWith(mNumberUtil.toPersianNumber("0")))) {
                day = day.replace(mNumberUtil.toPersianNumber("0"), "");
            }

            // Same HHmm reformatting as the round-trip branch, skipped when the leave time is
            // empty.
            if (!mOneWayFlight.getLeaveTime().equals("")) {
                mDepartureLeaveTime = mOneWayFlight.getLeaveTime();
                mDepartureLeaveTime = mNumberUtil.toPersianNumber(mDepartureLeaveTime.substring(0, 2)) + ":" + mNumberUtil.toPersianNumber(mDepartureLeaveTime.substring(2, 4));
            }
            mReturnDetail.setVisibility(View.GONE);
            mPrimaryTextDeparture.setText("یکطرفه ، پرواز به " + mOneWayFlight.getToShowName() + "، " + mOneWayFlight.getAirLine());
            mSecondaryDeparture.setText(mOneWayFlight.getDayOfWeek() + "  " + mNumberUtil.toPersianNumber(day) + " " + UiUtils.getStringMonth(this, mOneWayFlight.getLeaveDateFa().split("/")[1]) + "   " +
                    "ساعت  " + mDepartureLeaveTime);
        }

        // A second, separate parse of the JSON behind mDepartureFlight or mOneWayFlight.
        // reserveFlightTicket and afterReserveService read seller data and price from this copy.
        mFlight = gson.fromJson(flight, AvailableFlight.class);
        mOrder = gson.fromJson(mOrderConfirm, Order.class);

        // Snapshot of the original total. afterConfirmOrderService compares new totals against it
        // to tell whether a code changed the price.
        mTotalPriceBackup = mOrder.getTotalPrice();

        // A non-zero server discount reveals the disable_gift view. Integer.valueOf needs a plain
        // integer string, so a value with separators would throw NumberFormatException in
        // onCreate.
        if (mOrder.getTotalDiscount() != null) {
            if (Integer.valueOf(mOrder.getTotalDiscount()) != 0) {
                mDiasbleGiftCode.setVisibility(View.VISIBLE);
            }
        }

        setValues();

        bindViews();

        // Setting a listener makes the panel clickable, so taps on its empty area are consumed
        // there instead of reaching views beneath it.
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

        // The three rule strings are joined with single spaces. The spans below locate the middle
        // part from those lengths.
        SpannableString ss = new SpannableString(getString(R.string.accept_rules_part1) + " " + getString(R.string.accept_rules_part2) + " " + getString(R.string.accept_rules_part3));


        // Example: with part1 of length 5 and part2 of length 4, part2 starts at index 6 and the
        // exclusive end is 11. The colour and bold therefore cover part2 plus the following space.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00b8d4")), getString(R.string.accept_rules_part1).length() + 1, getString(R.string.accept_rules_part1).length() + getString(R.string.accept_rules_part2).length() + 2, 0);
        ss.setSpan(new StyleSpan(Typeface.BOLD), getString(R.string.accept_rules_part1).length() + 1, getString(R.string.accept_rules_part1).length() + getString(R.string.accept_rules_part2).length() + 2, 0);

        mAcceptRules.setText(ss);

        // Opens the rules page as a fragment on the back stack. onBackPressed pops it while it is
        // the only entry.
        mLawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new WebViewFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);

                fragmentTransaction.replace(R.id.second_fragment, fragment, fragment.toString());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Must run after the spinner and mLayoutSend are looked up, since the listener it installs
        // shows and hides that layout.
        initialSpinnerAdapter();

        // Returns to the own-contact entry. setSelection is raised around the programmatic
        // selection and then cleared.
        mCloseOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutSend.setVisibility(View.GONE);
                mSendToOther = false;
                setSelection = true;
                mSendToOtherSpinner.setSelection(0);
                setSelection = false;
            }
        });

        // Validates and saves the typed contact. On success InitialSendParams rebuilds the
        // spinner, which then selects the other-person entry.
        mAcceptSendToOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitialSendParams();
            }
        });

        // Toggles the detail sheet. Its views are refilled from the chosen leg before each expand:
        // the departure leg on a round trip, otherwise the one-way leg.
        show_departure_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    if (prefs.getBoolean("TwoWays", false)) {
                        initialButtonSheet(mDepartureFlight);
                    } else {
                        initialButtonSheet(mOneWayFlight);
                    }

                    mShadow.setVisibility(View.VISIBLE);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    mShadow.setVisibility(View.GONE);
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        // Same toggle as above, filled from mReturnFlight.
        show_return_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    initialButtonSheet(mReturnFlight);

                    mShadow.setVisibility(View.VISIBLE);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    mShadow.setVisibility(View.GONE);
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        // Tapping the dim overlay collapses the sheet. The sheet callback then hides the overlay.
        mShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (behavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        mDoRedeemCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a code applied, the button removes it. Because isRedeemDone and isGift are
                // both true, initialConfirmOrderService sends an empty SaleTicket.
                if (isRedeemDone) {
                    isGift = true;
                    loadingLayout.setVisibility(View.VISIBLE);
                    initialConfirmOrderService(false, null);
                } else {
                    // Applying needs a non-empty code. Otherwise the field shows an error and no
                    // request is sent.
                    if (mRedeemCode.getText().toString().length() > 0) {
                        isGift = true;
                        loadingLayout.setVisibility(View.VISIBLE);
                        initialConfirmOrderService(false, null);
                    } else {
                        mRedeemCode.setError("کد تخفیف را وارد نمایید");
                    }
                }
            }
        });
    }

    private void setValues() {
        // The saved passengers string only decides which branch runs. The entries themselves
        // always come from the first group of mOrder.getAllPassengers.
        passengersString = prefs.getString("passengers", null);
        if (passengersString != null) {
            mPassengers.clear();
            // Checking whether this is a two way flight ticket or not
            if (prefs.getBoolean("TwoWays", false)) {

                // Interleaves the legs by index. Two people give D0, R0, D1, R1, so the return
                // list must be at least as long as the departure list.
                for (int i = 0; i < mOrder.getAllPassengers().get(0).get(0).size(); i++) {
                    mPassengers.add(mOrder.getAllPassengers().get(0).get(0).get(i));
                    mPassengers.add(mOrder.getAllPassengers().get(0).get(1).get(i));
                }
            } else {
                for (int i = 0; i < mOrder.getAllPassengers().get(0).get(0).size(); i++) {
                    mPassengers.add(mOrder.getAllPassengers().get(0).get(0).get(i));
                }
            }
        } else {
            mPassengers = new ArrayList<>();
        }

        final PassengersAdapter adapter = new PassengersAdapter(this, mPassengers);
        mPassengerList.setAdapter(adapter);

        // Saved so other screens can read the passenger count. For a round trip this is twice the
        // number of people.
        prefs.edit().putInt("passengersCount", mPassengers.size()).apply();

        paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // totalpay is the undiscounted sum of passenger prices. totalpaydiscount is the server
        // total as text, still with its separators.
        prefs.edit().putInt("totalpay", (int) getTotalPayment()).apply();
        prefs.edit().putString("totalpaydiscount", mOrder.getTotalPrice()).apply();
        // Example: passenger prices 1200000 and 1200000 sum to 2400000. A total of "2,400,000"
        // matches, so plain text is shown. "2,100,000" does not, so the sum is struck through and
        // shrunk, and the server total is shown beside it.
        if (String.valueOf(getTotalPayment()).equals(mOrder.getTotalPrice().replace(",", ""))) {
            mPayableAmount.setText(mNumberUtil.toPersianNumber(UiUtils.formatPrice(String.valueOf(getTotalPayment()))));
        } else {
            mPayableAmount.setPaintFlags(paint.getFlags());
            mPayableAmount.setText(mNumberUtil.toPersianNumber(UiUtils.formatPrice(String.valueOf(getTotalPayment()))));
            pay_price_with_discount.setText(mNumberUtil.toPersianNumber(mOrder.getTotalPrice()));
            mPayableAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mPayableAmount.setPadding(0, 16, 0, 0);
        }
    }

    // Bind Onclick Actions To Views
    private void bindViews() {
        // Redirect user to online payment through the bank gateway
        mOnlineTextBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the checks so a later retry uses the online channel. Picking the
                // other-person spinner entry sets mSendToOther without validation, so the form is
                // validated here and reopened if it fails.
                mIsOnlinePay = true;
                if (UiUtils.isNetworkOn(context)) {
                    if (mSendToOther) {
                        if (InitialSendParams()) {
                            // Disabled until afterReserveService makes it clickable again.
                            // setOnClickListener replaces earlier listeners, so calling bindViews
                            // again does not stack handlers.
                            mPayOnline.setClickable(false);
                            reserveFlightTicket(true);
                        } else {
                            mLayoutSend.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mPayOnline.setClickable(false);
                        reserveFlightTicket(true);
                    }
                } else {
                    ShowSnackBar(getString(R.string.NonetMessage));
                }
            }
        });

        // Redirect user to pay ticket price with credit
        mCreditTextBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UiUtils.isNetworkOn(context)) {
                    // When credit cannot be used, the order is refreshed first.
                    // afterConfirmOrderService then calls payCredit because isGift is false here,
                    // and payCredit re-reads isCanUseCredit from the new order.
                    if (!mOrder.isCanUseCredit()) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        isGift = false;
                        initialConfirmOrderService(false, null);
                    } else {
                        payCredit();
                    }
                } else {
                    ShowSnackBar(getString(R.string.NonetMessage));
                }
            }
        });
    }

    // Pay ticket price with credit
    private void payCredit() {
        // Both branches end in the same choice. A confirm dialog appears when the order allows
        // credit, and a dialog offering online payment or top-up appears when it does not.
        mIsOnlinePay = false;
        if (UiUtils.isNetworkOn(context)) {
            if (mSendToOther) {
                if (InitialSendParams()) {
                    if (mOrder.isCanUseCredit()) {
                        ConfirmCreditPayDialog();
                    } else {
                        RejectCreditPayDialog();
                    }
                } else {
                    mLayoutSend.setVisibility(View.VISIBLE);
                }
            } else {
                if (mOrder.isCanUseCredit()) {
                    ConfirmCreditPayDialog();
                } else {
                    RejectCreditPayDialog();
                }
            }
        } else {
            ShowSnackBar(getString(R.string.NonetMessage));
        }
    }

    /* Send params contain payment with credit or IPG to service
     * for reserve ticket
     */
    private void reserveFlightTicket(boolean bankPayment) {
        // The wait dialog cannot be cancelled. afterReserveService dismisses it, so the screen
        // stays blocked until a reply arrives.
        waitDialog = new Dialog(this);
        waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        waitDialog.setCancelable(false);
        waitDialog.setContentView(R.layout.dialog_please_wait);
        waitDialog.show();

        // Seller data comes from mFlight, which is the departure or one-way leg. BankPayment tells
        // the server which payment channel was chosen.
        RequestParams params = new RequestParams();
        params.put("sellerId", mFlight.getSellerId());
        params.put("sellerReference", mFlight.getSellerReference());
        params.put("privateKey", db.getUser().getPrivateKey());
        params.put("ReserveRequestId", mOrder.getReserveRequestId());
        params.put("BankPayment", Boolean.valueOf(bankPayment));
        // Contact details are the ones InitialSendParams saved under mobile and email when sending
        // to someone else, otherwise the account owner's.
        if (mSendToOther) {
            params.put("cell", prefs.getString("mobile", ""));
            params.put("email", prefs.getString("email", ""));
        } else {
            params.put("cell", db.getUser().getCellPhone());
            params.put("email", db.getUser().getMailAddress());
        }

        // afterReserveService takes a Reserve and the same bankPayment flag, so it handles the
        // reply to this request.
        new ReserveService().reserve(this, context, params, bankPayment);
    }

    public void afterReserveService(Reserve body, boolean bankPayment) {
        // A failure while dismissing the wait dialog is ignored, so button re-enabling and result
        // routing below still run.
        try {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
        } catch (Exception ex) {

        }

        // Event and ticket labels for analytics. A round trip joins both flight ids with an
        // underscore, e.g. the ids 12 and 34 give "12_34".
        String event = "";
        String ticket = "";
        if (prefs.getBoolean("TwoWays", false)) {
            event = "ReserveTicket_TwoWays";
            ticket = String.format("%s_%s", mDepartureFlight.getId(), mReturnFlight.getId());
        } else {
            event = "ReserveTicket";
            ticket = mOneWayFlight.getId();
        }

        // Both pay buttons are re-enabled for every outcome, including a null reply.
        mPayOnline.setClickable(true);
        mPayByCredit.setClickable(true);


        // Null reply: the event gets suffix _-1, and its label is mail, passenger count and ticket
        // joined by underscores.
        if (body == null) {
            GlobalApplication.sendEvent("Ticket", String.format("%s_-1", event), String.format("%s_%d_%s", db.getUser().getMailAddress(), mPassengers.size(), ticket), 1L);
            GlobalApplication.sendReserveTicketEventFirebase(String.format("%s_-1", event), db.getUser().getMailAddress(), String.valueOf(mPassengers.size()), ticket, "");

            ShowSnackBar(getString(R.string.error_message_service));
        } else {
            // Success records a checkout product for each leg, passing the full order total as the
            // price each time. The coupon is sent only while a code is applied and the field is
            // not empty.
            if (body.isSuccessful()) {
                if (prefs.getBoolean("TwoWays", false)) {
                    GlobalApplication.setProductAction(
                            GlobalApplication.setReserveProduct(
                                    mDepartureFlight.getId(),
                                    "TwoWaysDomesticFlightTicket",
                                    "Flight/Domestic/" + (mDepartureFlight.getSystemKeyName().equals("سیستمی") ? "System" : "Charter") + "/" + mDepartureFlight.getAirLineEnglish() + "/" + mDepartureFlight.getFrom() + "-" + mDepartureFlight.getTo(),
                                    mDepartureFlight.getAirLineEnglish(),
                                    mDepartureFlight.getDescription(),
                                    mOrder.getAllPassengers().get(0).get(0).size(),
                                    Double.valueOf(mOrder.getTotalPrice().replace(",", "")),
                                    isRedeemDone && !mRedeemCode.getText().toString().isEmpty() ? mRedeemCode.getText().toString() : ""),
                            new ProductAction("checkout")
                                    .setProductActionList("TwoWaysDomesticFlightReserveProduct")
                                    .setCheckoutStep(FunnelStep.ReserveProduct.getValue())
                                    .setCheckoutOptions(bankPayment ? "Online" : "Credit"),
                            "Flight Factor Page");

                    GlobalApplication.setProductAction(
                            GlobalApplication.setReserveProduct(
                                    mReturnFlight.getId(),
                                    "TwoWaysDomesticFlightTicket",
                                    "Flight/Domestic/" + (mReturnFlight.getSystemKeyName().equals("سیستمی") ? "System" : "Charter") + "/" + mReturnFlight.getAirLineEnglish() + "/" + mReturnFlight.getFrom() + "-" + mReturnFlight.getTo(),
                                    mReturnFlight.getAirLineEnglish(),
                                    mReturnFlight.getDescription(),
                                    mOrder.getAllPassengers().get(0).get(1).size(),
                                    Double.valueOf(mOrder.getTotalPrice().replace(",", "")),
                                    isRedeemDone && !mRedeemCode.getText().toString().isEmpty() ? mRedeemCode.getText().toString() : ""),
                            new ProductAction("checkout")
                                    .setProductActionList("TwoWaysDomesticFlightReserveProduct")
                                    .setCheckoutStep(FunnelStep.ReserveProduct.getValue())
                                    .setCheckoutOptions(bankPayment ? "Online" : "Credit"),
                            "Flight Factor Page");

                } else {
                    GlobalApplication.setProductAction(
                            GlobalApplication.setReserveProduct(
                                    mOneWayFlight.getId(),
                                    "OneWayDomesticFlightTicket",
                                    "Flight/Domestic/" + (mOneWayFlight.getSystemKeyName().equals("سیستمی") ? "System" : "Charter") + "/" + mOneWayFlight.getAirLineEnglish() + "/" + mOneWayFlight.getFrom() + "-" + mOneWayFlight.getTo(),
                                    mOneWayFlight.getAirLineEnglish(),
                                    mOneWayFlight.getDescription(),
                                    mOrder.getAllPassengers().get(0).get(0).size(),
                                    Double.valueOf(mOrder.getTotalPrice().replace(",", "")),
                                    isRedeemDone && !mRedeemCode.getText().toString().isEmpty() ? mRedeemCode.getText().toString() : ""),
                            new ProductAction("checkout")
                                    .setProductActionList("OneWayDomesticFlightReserveProduct")
                                    .setCheckoutStep(FunnelStep.ReserveProduct.getValue())
                                    .setCheckoutOptions(bankPayment ? "Online" : "Credit"),
                            "Flight Factor Page");
                }

                // Success is logged with suffix _1. Failures use _0 and also carry the server's
                // error message.
                GlobalApplication.sendEvent("Ticket", String.format("%s_1", event), String.format("%s_%d_%s", db.getUser().getMailAddress(), mPassengers.size(), ticket), 1L);
                GlobalApplication.sendReserveTicketEventFirebase(String.format("%s_1", event), db.getUser().getMailAddress(), String.valueOf(mPassengers.size()), ticket, "");

                String paymentAddress = body.getPaymentAddress();
                // priceticket uses Integer.parseInt, so the flight price must be plain digits.
                // SendOthers stores whether the ticket went to another contact.
                prefs.edit().putString("bankUrl", paymentAddress)
                        .putInt("priceticket", Integer.parseInt(mFlight.getPrice()))
                        .putBoolean("SendOthers", mSendToOther)
                        .apply();
                // Online: the bank page opens from the host URL plus the payment address. Credit:
                // the issuance id is saved, and AfterCreditActivity reports back under request
                // code 1.
                if (bankPayment) {
                    Intent intent = new Intent(this, ManagementSchemeActivity.class);
                    intent.putExtra("bankUrl", AppConstants.getHostUrl() + paymentAddress);
                    startActivity(intent);
                } else {
                    prefs.edit().putString("isid", body.getIssuanceId()).apply();
                    Intent intent = new Intent(this, AfterCreditActivity.class);
                    startActivityForResult(intent, 1);
                }
            } else if (!body.isSuccessful()) {
                // Only a one-way failure that carries a new price offers to retry at that price.
                // Every other failure is logged and shown as a snackbar.
                if (!prefs.getBoolean("TwoWays", false) && body.getNewPriceFrom() != null && !body.getNewPriceFrom().equals("")) {
                    showDialogChangePrice(body.getErrorMessage(), body.getNewPriceFrom());
                } else {
                    GlobalApplication.sendEvent("Ticket", String.format("%s_0", event), String.format("%s_%d_%s_%s", db.getUser().getMailAddress(), mPassengers.size(), ticket, body.getErrorMessage()), 1L);
                    GlobalApplication.sendReserveTicketEventFirebase(String.format("%s_0", event), db.getUser().getMailAddress(), String.valueOf(mPassengers.size()), ticket, body.getErrorMessage());
                    ShowSnackBar(body.getErrorMessage());
                }
            }
        }
    }

    /**
     * Accepting discards any applied code and sends the order again at the new price.
     * afterConfirmOrderServiceChangePrice then reserves with the same channel.
     */
    private void showDialogChangePrice(String msg, final String amount) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(msg)
                .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int whichButton) {
                        isRedeemDone = false;
                        isGift = false;
                        initialConfirmOrderService(true, amount);
                    }
                })
                .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setCancelable(false).show();
        // The font is set after show because AlertDialog creates its message view and buttons only
        // when shown. Before that, getButton returns null.
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        Typeface face = Typeface.createFromAsset(getAssets(), "shabnam.ttf");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(face);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(face);
        textView.setTypeface(face);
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
     * method for showing errors to users
     *
     * @param errorText error text
     */
    public void ShowSnackBar(String errorText) {
        // Anchored to the RootFactor view, so that view must be in the current layout.
        View coordinatorLayout = findViewById(R.id.RootFactor);
        Snackbar snackbar = Snackbar.make(coordinatorLayout, errorText,
                Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * Method for send ticket to other person
     */
    public boolean InitialSendParams() {
        // Every check runs even after one fails, so mail and phone errors can show together.
        boolean validate = true;
        if (mail.getText().toString().trim().length() == 0) {
            mail.setError(getString(R.string.email_null_error));
            validate = false;
        } else if (!UiUtils.isEmailValid(mail.getText().toString().trim())) {
            mail.setError(getString(R.string.email_wrong_format));
            validate = false;
        }
        // The phone must be exactly 11 characters after trimming and start with 09, e.g. 09
        // followed by nine digits.
        if (phone.getText().toString().trim().length() == 0) {
            phone.setError(getString(R.string.mobile_null_error));
            validate = false;
        } else if (phone.getText().toString().trim().length() != 11) {
            phone.setError(getString(R.string.mobile_number_digit_error));
            validate = false;
        } else if (!phone.getText().toString().trim().startsWith("09")) {
            phone.setError(getString(R.string.mobile_format_error));
            validate = false;
        }
        // Values are stored with digits converted to Latin, and the spinner is rebuilt so its
        // second entry shows the new contact.
        if (validate) {
            prefs.edit().putString("mobile", mNumberUtil.toLatinNumber(phone.getText().toString().trim())).apply();
            prefs.edit().putString("email", mNumberUtil.toLatinNumber(mail.getText().toString().trim())).apply();
            mSendToOther = true;
            initialSpinnerAdapter();
        } else {
            mSendToOther = false;
        }
        return validate;
    }

    public void InitialEdittext() {
        // The default value also serves as the "nothing saved" marker. Only the hints are set
        // then. Otherwise both fields are prefilled from the saved contact.
        if (prefs.getString("email", "ایمیل").equals("ایمیل")) {
            mail.setHint("ایمیل");
            phone.setHint("تلفن همراه");
        } else {
            mail.setText(prefs.getString("email", "ایمیل"));
            phone.setText(prefs.getString("mobile", "تلفن همراه"));
        }
    }

    /**
     * Offered when the credit result screen reports failure. Yes repeats reserveFlightTicket with
     * the channel used last.
     */
    public void TryPayAgain() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View alertLayout = inflater.inflate(R.layout.custom_layout_dialog, null);
        Button yes = (Button) alertLayout.findViewById(R.id.positive);
        Button no = (Button) alertLayout.findViewById(R.id.negative);
        alertDialogBuilder.setView(alertLayout);

        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reserveFlightTicket(mIsOnlinePay);
                dialog.cancel();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Method for get result of activities
     *
     * @param requestCode request code of activity after finish
     * @param resultCode  result of service
     * @param data        message after getting pay of user
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 comes from AfterCreditActivity. Only a result of "failed" reacts, and other
        // results are ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                if (result.equals("failed")) {
                    TryPayAgain();
                }
            }
        } else if (requestCode == 2) {
            // Code 2 comes from ChargeActivity. Its returned text is converted to a ResultCharge,
            // which picks the success or failure dialog. A cancel shows a short toast.
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                ResultCharge resultCharge = getResultChargeFromReturnUrl(result);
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

    private void afterChargeFailedDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View alertLayout = inflater.inflate(R.layout.custom_layout_dialog, null);
        Button yes = (Button) alertLayout.findViewById(R.id.positive);
        Button no = (Button) alertLayout.findViewById(R.id.negative);
        alertDialogBuilder.setView(alertLayout);
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        // The positive button is hidden, leaving only the close action.
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    private void afterChargeSuccessfulDialog(String amount) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View alertLayout = inflater.inflate(R.layout.custom_layout_after_charge, null);
        Button yes = (Button) alertLayout.findViewById(R.id.positive);
        TextView textView = (TextView) alertLayout.findViewById(R.id.credit);

        // Digits are converted to Persian before formatPrice adds grouping.
        textView.setText(UiUtils.formatPrice(mNumberUtil.toPersianNumber(amount)));
        alertDialogBuilder.setView(alertLayout);
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Method for get confirm of user for pay with credit
     */
    public void ConfirmCreditPayDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View alertLayout = inflater.inflate(R.layout.confirm_credit_pay_dialog_layout, null);
        Button yes = (Button) alertLayout.findViewById(R.id.positive);
        Button no = (Button) alertLayout.findViewById(R.id.negative);
        TextView textView = (TextView) alertLayout.findViewById(R.id.credit);

        // Shows the user's credit from the current order, with Persian digits.
        textView.setText(mNumberUtil.toPersianNumber(mOrder.getUserCredit()));
        alertDialogBuilder.setView(alertLayout);
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reserves with bankPayment false, so the ticket is paid from credit.
                reserveFlightTicket(false);
                dialog.cancel();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Method for get confirm of user for charge credit
     */
    public void RejectCreditPayDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View alertLayout = inflater.inflate(R.layout.reject_credit_pay_dialog_layout, null);
        Button yes = (Button) alertLayout.findViewById(R.id.positive);
        Button no = (Button) alertLayout.findViewById(R.id.negative);
        alertDialogBuilder.setView(alertLayout);
        final AlertDialog dialog = alertDialogBuilder.create();
        TextView textView = (TextView) alertLayout.findViewById(R.id.credit);
        dialog.show();

        textView.setText(mNumberUtil.toPersianNumber(mOrder.getUserCredit()));

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes switches to online payment and reserves right away.
                mIsOnlinePay = true;
                reserveFlightTicket(true);
                dialog.cancel();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No opens the top-up screen. Its result comes back under code 2.
                Intent intent = new Intent(FactorActivity.this, ChargeActivity.class);
                intent.putExtra("UserCredit", mNumberUtil.toPersianNumber(mOrder.getUserCredit()));
                // The shortfall is total minus credit, both with commas removed. For example
                // "2,400,000" and "1,000,000" give 1400000 as a long extra.
                intent.putExtra("DifferenceCredit", (Long.valueOf(mOrder.getTotalPrice().replace(",", "")) - Long.valueOf(mOrder.getUserCredit().replace(",", ""))));
                startActivityForResult(intent, 2);
                dialog.cancel();
            }
        });
    }

    /**
     * Sums the trimmed per-passenger prices. Long.parseLong throws on separators, so each price
     * must be plain digits. A round trip adds both legs for each person.
     */
    private long getTotalPayment() {
        long totalPayment = 0;
        for (int i = 0; i < mPassengers.size(); i++) {
            totalPayment = totalPayment + Long.parseLong(mPassengers.get(i).getPrice().trim());
        }
        return totalPayment;
    }

    /**
     * Rebuilt whenever the saved contact changes. Entry 0 is the account owner's phone, mail and
     * own label. Entry 1 is the saved mobile and email, or a single space for each when none is
     * saved.
     */
    private void initialSpinnerAdapter() {
        mListOfPersons.clear();
        mListOfPersons.add(mNumberUtil.toPersianNumber(db.getUser().getCellPhone()) + "/" + db.getUser().getMailAddress() + "/" + "خودم");
        mListOfPersons.add(prefs.getString("mobile", " ") + "/" + prefs.getString("email", " ") + "/" + "شخص دیگر");
        mSpinnerAdapter = new SpinnerAdapter(mListOfPersons, getBaseContext());
        mSendToOtherSpinner.setAdapter(mSpinnerAdapter);
        mSendToOtherSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Entry 0 always hides the form and turns sending to others off.
                if (position == 0) {
                    mLayoutSend.setVisibility(View.GONE);
                    mSendToOther = false;
                } else {
                    // A selection made by code consumes the flag and keeps the form hidden. A user
                    // selection opens the form, sets mSendToOther before any validation, and
                    // prefills saved values.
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
        // After a successful save, entry 1 is selected by code with the flag raised, so the form
        // closes while the other contact stays chosen.
        if (mSendToOther) {
            setSelection = true;
            mSendToOtherSpinner.setSelection(1);
        }
    }

    /**
     * The parameter hides the mFlight field, so this fills the sheet from the leg passed in. Views
     * are looked up again on each call.
     */
    private void initialButtonSheet(AvailableFlight mFlight) {
        mFrom = (TextView) findViewById(R.id.from);
        mTo = (TextView) findViewById(R.id.to);
        mLeaveTime = (TextView) findViewById(R.id.LeaveTime);
        mArrivalTime = (TextView) findViewById(R.id.ArrivalTime);
        mShowFrom = (TextView) findViewById(R.id.FromCity);
        mShowTo = (TextView) findViewById(R.id.ToCity);
        mFlightNumber = (TextView) findViewById(R.id.flightNumber);
        mFlightClass = (TextView) findViewById(R.id.flight_class);
        mRefundIdentity = (TextView) findViewById(R.id.ticketClassInfo);
        mAircraft = (TextView) findViewById(R.id.aircraft);
        mSystem = (TextView) findViewById(R.id.systemKeyName);
        mSpecialService = (TextView) findViewById(R.id.special_service);
        mAirline = (TextView) findViewById(R.id.airline);
        mAirlineLogo = (ImageView) findViewById(R.id.airlineIcon);
        mDurationTime = (TextView) findViewById(R.id.duration);
        mFrom.setText(mFlight.getFromShowName());
        mTo.setText(mFlight.getToShowName());
        mShowFrom.setText(mFlight.getFromShowName());
        mShowTo.setText(mFlight.getToShowName());
        mFlightNumber.setText(mFlight.getFlightNumber());
        mFlightClass.setText(mFlight.getKind());
        // Only the part after the first colon of the ticket class is shown. Without a colon, the
        // previous text stays.
        if (mFlight.getTicketClass().contains(":")) {
            mRefundIdentity.setText(mFlight.getTicketClass().split(":")[1]);
        }
        mAircraft.setText(mFlight.getAircraft());
        mSystem.setText(mFlight.getSystemKeyName());
        mSpecialService.setText(mFlight.getSpecialServices());
        mAirline.setText(mFlight.getAirLine());
        mAirlineLogo.setImageDrawable(UiUtils.getDrawable(this, UiUtils.geAirLineIconLarge(mFlight.getAirLineEnglish())));
        // Leave time is read as HHmm, the same as in onCreate.
        if (!mFlight.getLeaveTime().equals("")) {
            leaveTime = mFlight.getLeaveTime();
            leaveTime = mNumberUtil.toPersianNumber(leaveTime.substring(0, 2)) + ":" + mNumberUtil.toPersianNumber(leaveTime.substring(2, 4));
            mLeaveTime.setText(leaveTime);
        } else {
            mLeaveTime.setText("");
        }
        // After an optional "+" suffix is removed, the first colon-separated part is skipped and
        // parts 1 and 2 are hour and minute.
        if (!mFlight.getArrivalTime().trim().equals("")) {
            arrivalTime = mFlight.getArrivalTime();
            String timeParts[];
            String nextDay;
            if (arrivalTime.contains("+")) {
                timeParts = mFlight.getArrivalTime().split("\\+");
                nextDay = timeParts[1] + "+";
                timeParts = timeParts[0].split("\\:");
            } else {
                timeParts = mFlight.getArrivalTime().split("\\:");
            }
            // A blank hour part leaves the arrival view unchanged.
            if (timeParts[1].trim().length() != 0) {
                arrivalTime = mNumberUtil.toPersianNumber(timeParts[1].trim()) + ":" + mNumberUtil.toPersianNumber(timeParts[2].trim());
                mArrivalTime.setText(arrivalTime);
            }
        } else {
            mArrivalTime.setText(" ");
        }
        // Integer.parseInt goes through Character.digit, which accepts the Persian digits written
        // into the views. Any parse or index error is caught, and the duration text is left as it
        // was.
        try {
            if (!mArrivalTime.equals(" ")) {
                if (Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) != Integer.parseInt(mArrivalTime.getText().toString().split(":")[0])) {
                    // Example: 14:05 to 16:30 gives 55 + 30 + 60 = 145 minutes.
                    if (Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) > 1) {
                        minute = (60 - Integer.parseInt(mLeaveTime.getText().toString().split(":")[1])) + Integer.parseInt(mArrivalTime.getText().toString().split(":")[1]) + ((Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) - 1) * 60);
                    } else if (Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) == 1) {
                        minute = (60 - Integer.parseInt(mLeaveTime.getText().toString().split(":")[1])) + Integer.parseInt(mArrivalTime.getText().toString().split(":")[1]);
                    } else if (Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) < -1) {
                        minute = (60 - Integer.parseInt(mLeaveTime.getText().toString().split(":")[1])) + Integer.parseInt(mArrivalTime.getText().toString().split(":")[1]) + ((Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) - 1 + 24) * 60);
                    } else if (Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) == -1) {
                        minute = (60 - Integer.parseInt(mLeaveTime.getText().toString().split(":")[1])) + Integer.parseInt(mArrivalTime.getText().toString().split(":")[1]);
                    }
                } else if (Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) == Integer.parseInt(mArrivalTime.getText().toString().split(":")[0])) {
                    minute = Integer.parseInt(mArrivalTime.getText().toString().split(":")[1]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[1]);
                }
                // Integer division splits the total, so 165 becomes hour "2" and min "45".
                hour = String.valueOf((int) Math.floor(minute / 60));
                min = String.valueOf((int) (minute - (int) Integer.valueOf(hour) * 60));
                mDurationTime.setText(mNumberUtil.toPersianNumber(hour) + " ساعت و " + mNumberUtil.toPersianNumber(min) + " دقیقه");
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onBackPressed() {
        // Exactly one back stack entry means the rules fragment is open, so it is closed first.
        // Next an expanded sheet is collapsed, and only then is the activity left.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            getSupportFragmentManager().popBackStackImmediate();
        } else if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mShadow.setVisibility(View.GONE);
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reply to a price-change confirm. On success the new order replaces mOrder, listeners are
     * rebound, and the reservation is sent again with the last channel.
     */
    public void afterConfirmOrderServiceChangePrice(Order responseOrder, String responseResult) {
        if (responseOrder == null) {
            ShowSnackBar(getString(R.string.failed_response));
        } else {
            if (responseOrder.isSuccessful()) {
                mOrder = responseOrder;
                bindViews();
                reserveFlightTicket(mIsOnlinePay);
            } else if (!responseOrder.isSuccessful()) {
                ShowSnackBar(responseOrder.getErrorMessage());
            }
        }
    }

    private void hideKeyboard() {
        // Does nothing when no view has focus, since there is no window token to hide from.
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Reply to a confirm started by the code button or the credit button. It refreshes totals and
     * code state, then continues to payCredit only for the credit case.
     */
    public void afterConfirmOrderService(Order responseOrder, String responseResult) {
        loadingLayout.setVisibility(View.GONE);
        if (responseOrder == null) {
            ShowSnackBar(getString(R.string.failed_response));
        } else {
            if (responseOrder.isSuccessful()) {
                mOrder = responseOrder;
                // The stored user credit is updated from the reply, with separators removed before
                // Long.valueOf.
                db.UpdateUserCredit(Long.valueOf(mOrder.getUserCredit().replace(",", "")));
                // mOrder is re-parsed from the raw response text, so everything below reads this
                // copy.
                mOrder = gson.fromJson(responseResult, Order.class);
                prefs.edit().putInt("totalpay", (int) getTotalPayment()).apply();
                prefs.edit().putString("totalpaydiscount", mOrder.getTotalPrice()).apply();
                // An unchanged total means no discount is in effect. If a code had been applied,
                // the display returns to one plain 18sp total, and the code field is cleared and
                // unlocked.
                if (mTotalPriceBackup.equals(mOrder.getTotalPrice())) {
                    if (isRedeemDone) {
                        mPayableAmount.setText(mNumberUtil.toPersianNumber(UiUtils.formatPrice(String.valueOf(getTotalPayment()))));
                        mPayableAmount.setPaintFlags(0);
                        mPayableAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        mPayableAmount.setPadding(0, 0, 0, 0);
                        pay_price_with_discount.setText("");

                        mRedeemCode.setText("");
                        isRedeemDone = false;
                        mRedeemCode.setEnabled(true);
                    }


                    // The label still holds the previous state here. Removing a code leaves the
                    // remove label, so no error shows. Applying a code that leaves the total
                    // unchanged shows the invalid-code message.
                    if (!mDoRedeemCode.getText().toString().equals("حذف کد") && isGift) {
                        hideKeyboard();
                        ShowSnackBar("کد تخفیف نامعتبر می باشد");

                    }
                } else {
                    // A changed total is shown struck through beside the server total, the same
                    // layout setValues uses.
                    mPayableAmount.setPaintFlags(paint.getFlags());
                    mPayableAmount.setText(mNumberUtil.toPersianNumber(UiUtils.formatPrice(String.valueOf(getTotalPayment()))));
                    pay_price_with_discount.setText(mNumberUtil.toPersianNumber(mOrder.getTotalPrice()));
                    mPayableAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    mPayableAmount.setPadding(0, 16, 0, 0);
                    // Totals that differ only in separators count as no discount, and the code is
                    // reset. Otherwise the code is marked applied and its field is locked.
                    if (mTotalPriceBackup.replace(",", "").equals(mOrder.getTotalPrice().replace(",", ""))) {
                        isRedeemDone = false;
                        mRedeemCode.setEnabled(true);

                        mRedeemCode.setText("");
                    } else {
                        isRedeemDone = true;
                        mRedeemCode.setEnabled(false);
                    }
                }

                // The button label follows isRedeemDone, so the next tap either removes or
                // applies.
                if (isRedeemDone) {
                    mDoRedeemCode.setText("حذف کد");
                } else {
                    mDoRedeemCode.setText("اعمال کد");
                }

                // Only the credit-button path continues to payment. Code actions stop here.
                if (!isGift) {
                    payCredit();
                }
            } else if (!responseOrder.isSuccessful()) {
                ShowSnackBar(responseOrder.getErrorMessage());
            }
        }

    }

    /**
     * Builds the confirm request from the stored passengersJSONObject preference. A missing or
     * malformed value throws JSONException, which ends the call without a request.
     */
    private void initialConfirmOrderService(boolean isChangePrice, String newPrice) {
        try {
            JSONObject passengers = new JSONObject(prefs.getString("passengersJSONObject", ""));
            if (isChangePrice) {
                // Gson round trip through PassengerJSONObject and Passenger. Keys not declared in
                // those classes are dropped from the request, so new fields must be added there.
                PassengerJSONObject result = gson.fromJson(passengers.toString(), PassengerJSONObject.class);
                for (int i = 0; i < result.getPassengers().size(); i++) {
                    // Only passengers with age type ADL get the new class price. The ticket price
                    // is set to the same value.
                    if (result.getPassengers().get(i).getAgeType().equals("ADL")) {
                        result.getPassengers().get(i).setClassPrice(newPrice);
                    }
                }
                result.setTicketPrice(newPrice);
                passengers = new JSONObject(gson.toJson(result));
            }

            // An empty SaleTicket removes an applied code. In every other case the current field
            // text is sent, possibly empty.
            if(isRedeemDone && isGift){
                passengers.put("SaleTicket", "");
            }else{
                passengers.put("SaleTicket", mRedeemCode.getText().toString());
            }




            // The round-trip flag is read from isTwoWaysTicket, not from the TwoWays key used
            // elsewhere. isChangePrice selects which reply handler applies.
            new ConfirmOrderService().confirmOrder(this, this, passengers, prefs.getBoolean("isTwoWaysTicket", false), isChangePrice);
        } catch (JSONException ex) {
        }
    }

    /**
     * Gson shape of one entry in the stored passenger request. Each field maps to the JSON key in
     * its SerializedName.
     */
    public class Passenger {

        @SerializedName("AgeType")
        @Expose
        private String ageType;
        @SerializedName("DateOfBirth")
        @Expose
        private String dateOfBirth;
        @SerializedName("FirstName")
        @Expose
        private String firstName;
        @SerializedName("Id")
        @Expose
        private Integer id;
        @SerializedName("LastName")
        @Expose
        private String lastName;
        @SerializedName("NationalId")
        @Expose
        private String nationalId;
        @SerializedName("PersianFirstName")
        @Expose
        private String persianFirstName;
        @SerializedName("PersianLastName")
        @Expose
        private String persianLastName;
        @SerializedName("Title")
        @Expose
        private String title;
        /**
         * The field initialConfirmOrderService rewrites for ADL passengers when a new price is
         * accepted.
         */
        @SerializedName("classPrice")
        @Expose
        private String classPrice;
        @SerializedName("isSelected")
        @Expose
        private Boolean isSelected;
        @SerializedName("selectedId")
        @Expose
        private Integer selectedId;

        public String getClassPrice() {
            return classPrice;
        }

        public void setClassPrice(String classPrice) {
            this.classPrice = classPrice;
        }

        public Boolean getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(Boolean isSelected) {
            this.isSelected = isSelected;
        }

        public Integer getSelectedId() {
            return selectedId;
        }

        public void setSelectedId(Integer selectedId) {
            this.selectedId = selectedId;
        }

        public String getAgeType() {
            return ageType;
        }

        public void setAgeType(String ageType) {
            this.ageType = ageType;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getNationalId() {
            return nationalId;
        }

        public void setNationalId(String nationalId) {
            this.nationalId = nationalId;
        }

        public String getPersianFirstName() {
            return persianFirstName;
        }

        public void setPersianFirstName(String persianFirstName) {
            this.persianFirstName = persianFirstName;
        }

        public String getPersianLastName() {
            return persianLastName;
        }

        public void setPersianLastName(String persianLastName) {
            this.persianLastName = persianLastName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * Gson shape of the whole stored confirm request. Only its declared fields survive the
     * change-price round trip.
     */
    public class PassengerJSONObject {

        @SerializedName("cell")
        @Expose
        private String cell;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("privateKey")
        @Expose
        private String privateKey;
        @SerializedName("sellerId")
        @Expose
        private String sellerId;
        @SerializedName("sellerReference")
        @Expose
        private String sellerReference;
        @SerializedName("ticketId")
        @Expose
        private String ticketId;
        @SerializedName("ticketPrice")
        @Expose
        private String ticketPrice;
        /**
         * null until Gson fills it. The change-price loop reads its size, so the stored JSON must
         * contain a passengers array.
         */
        @SerializedName("passengers")
        @Expose
        private List<Passenger> passengers = null;

        public List<Passenger> getPassengers() {
            return passengers;
        }

        public void setPassengers(List<Passenger> passengers) {
            this.passengers = passengers;
        }

        public String getTicketPrice() {
            return ticketPrice;
        }

        public void setTicketPrice(String ticketPrice) {
            this.ticketPrice = ticketPrice;
        }

        public String getTicketId() {
            return ticketId;
        }

        public void setTicketId(String ticketId) {
            this.ticketId = ticketId;
        }

        public String getCell() {
            return cell;
        }

        public void setCell(String cell) {
            this.cell = cell;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getSellerReference() {
            return sellerReference;
        }

        public void setSellerReference(String sellerReference) {
            this.sellerReference = sellerReference;
        }

        public String getPrivateKey() {
            return privateKey;
        }

        public void setPrivateKey(String privateKey) {
            this.privateKey = privateKey;
        }

    }
}
