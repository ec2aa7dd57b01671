/*
 * Shows the pre-invoice for a domestic hotel booking and follows its reservation status until the
 * user can pay. The hotel and rooms come as JSON from SessionHelper, and the stored order id is
 * used for every status and payment request. loadReserveStatus fetches the status, and
 * handleReserveResponse reads its code (201, 202, 401 or 402) and expiry time. From these it fills
 * one of two bottom sheets, one for hotel acceptance and one for payment, and starts a countdown
 * whose end may reload the status. isWaitingForAccept chooses which sheet, loader, error layout
 * and timer text each step touches, and countDownTimer holds the single running countdown. Payment
 * goes through submitPayment, online or by credit after checkCreditAndPay offers a balance dialog,
 * and opens a voucher or bank screen.
 */
package ir.jalvetix.hotel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import okhttp3.Headers;

import ir.jalvetix.R;
import ir.jalvetix.payment.HotelInvoiceListener;
import ir.jalvetix.payment.InvoicePaymentHelper;
import ir.jalvetix.analytics.AnalyticsEvent;
import ir.jalvetix.analytics.AnalyticsTracker;
import ir.jalvetix.global.activity.BaseActivity;
import ir.jalvetix.global.activity.ChargeActivity;
import ir.jalvetix.global.activity.ManagementSchemeActivity;
import ir.jalvetix.global.dialog.ChargeFailedDialog;
import ir.jalvetix.global.dialog.ChargeSuccessDialog;
import ir.jalvetix.global.dialog.CreditBalanceDialog;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.enums.CheckoutType;
import ir.jalvetix.global.enums.RequestCode;
import ir.jalvetix.global.enums.ServiceTagName;
import ir.jalvetix.global.listener.ServiceCallback;
import ir.jalvetix.global.model.ResultCharge;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.service.api.model.ServiceInfoResponse;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.ApiService;
import ir.jalvetix.helper.retrofit.api.CityApi;
import ir.jalvetix.helper.retrofit.request.hotel.PayRequest;
import ir.jalvetix.helper.retrofit.response.hotel.PayResponse;
import ir.jalvetix.helper.retrofit.response.hotel.ReserveResponse;
import ir.jalvetix.hotel.adapter.SelectedRoomAdapter;
import ir.jalvetix.hotel.fragment.HotelSearchParams;
import ir.jalvetix.hotel.listener.HotelReserveCallback;
import co.belrario.play.hotel.model.SelectedHotelInfo;
import co.belrario.play.hotel.model.SelectedRoom;
import ir.jalvetix.nationalflight.adapter.SpinnerAdapter;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.fragment.LawFragment;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.utils.AnalyticsHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.UiUtils;
import ir.jalvetix.utils.ViewUtils;
import ir.jalvetix.useraccountmanager.AccountHelper;
import ir.jalvetix.utils.LoginUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class HotelFactorActivity extends BaseActivity implements View.OnClickListener, HotelInvoiceListener, ServiceCallback {
    private TextView reserveTitleText, timerText, titleText, payablePriceText, paymentTitleText,
            acceptRulesText, totalPriceText, addressText, nightsText, enterDateText, exitDateText, discountPriceText, hotelNameText, paymentTimerText, paymentDescText, reserveNumberText, reserveDescText;
    private Button closeOthersButton, redeemButton, creditPayButton, onlinePayButton, acceptSendButton, retryPaymentButton, retryWaitingButton, researchButton1, researchButton2;
    private ImageView touchBack, oneStar, twoStar, threeStar, fourStar, fiveStar;
    private View waitingAcceptView, waitingPaymentView, disableGiftView, loadingOverlay;
    private BottomSheetBehavior waitingAcceptSheet, paymentSheet;
    private EditText mailInput, phoneInput, redeemCodeInput;
    private RelativeLayout giftCodeLayout, lawLayout, sendLayout, paymentLoadingLayout, paymentErrorLayout, waitingLoadingLayout, waitingErrorLayout, starLayout, hotelInfoHeader;
    private AppCompatSpinner sendToOthersSpinner;
    /**
     * Holds exactly two entries built by setupSendToSpinner: index 0 is the stored profile's
     * contact and index 1 is the session contact for another person; the spinner listener and
     * close_others rely on this order.
     */
    private ArrayList<String> spinnerItems = new ArrayList<>();
    /**
     * True once another person's contact has been selected or validated; setupSendToSpinner reads
     * it after rebuilding the adapter to reselect entry 1.
     */
    private boolean sendToOthersSelected = false;
    private boolean hasPendingRedeem = false;
    private boolean isReserveLoaded = false;
    /**
     * Set before a programmatic selection of entry 1 so the listener hides the send form instead
     * of opening and refilling it; the listener clears it after one use.
     */
    private boolean suppressSpinnerAction = false;
    private SpinnerAdapter spinnerAdapter;
    private RecyclerView roomRecycler;
    private SelectedRoomAdapter roomAdapter;
    private ArrayList<SelectedRoom> selectedRooms;
    /**
     * Replaced in onCreate by the object parsed from the session JSON; the initial instance is
     * only a placeholder until then.
     */
    private SelectedHotelInfo selectedHotel = new SelectedHotelInfo();
    private Gson gson = new Gson();
    private CountDownTimer countDownTimer;
    private ImageView timeIcon, hotelImage, paymentIcon;
    private String orderId;
    /**
     * Server clock at the last status reply, read from the Date header, or device time when that
     * fails; every remaining time is the expiry instant minus this value.
     */
    private long serverTimeMillis;
    private TextView reserveCodeOnlineText;
    /**
     * Starts true (acceptance phase). handleReserveResponse sets it false on status 202 and true
     * on 201, and loadReserveStatus, updateTimer, onFinish and the null-reply path all branch on
     * it.
     */
    private boolean isWaitingForAccept = true;
    /**
     * Static, so it is shared by all instances and can be set before this activity starts;
     * handleReserveResponse reports each successful reply to it when it is set.
     */
    private static HotelReserveCallback hotelCallback;
    private InvoicePaymentHelper paymentHelper;
    /**
     * Set by submitPayment to the opposite of its credit flag, so it tells which kind of payment
     * was sent last.
     */
    private boolean isOnlineCheckout = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before bindViews, because every findViewById call there needs
        // the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_factor);
        // Records the domestic hotel business type in SearchSession before analytics and payment
        // code on this screen run.
        SearchSession.setBusinessType(BusinessType.DomesticHotel);
        // bindViews fills every view field and must run before setClickListeners and any other
        // line here, since they all dereference those fields.
        bindViews();
        setClickListeners();
        String hotelJson = SessionHelper.getSelectedHotel();
        // Gson returns null for a null string, so a selected hotel must already be stored in
        // SessionHelper when this screen opens.
        selectedHotel = gson.fromJson(hotelJson, SelectedHotelInfo.class);
        // The order id set here is used by every status request, payment request and notification
        // match below.
        orderId = SessionHelper.getOrderId();
        selectedRooms = selectedHotel.getSelectedRooms();
        roomRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        roomRecycler.setHasFixedSize(true);
        // The room adapter is set only when the parsed hotel carries a room list; otherwise the
        // list stays empty.
        if (selectedRooms != null) {
            roomAdapter = new SelectedRoomAdapter(this, this, selectedRooms);
            roomRecycler.setAdapter(roomAdapter);
            roomRecycler.setNestedScrollingEnabled(false);
        }
        titleText.setText("پیش فاکتور");
        hotelNameText.setText(selectedHotel.getPlaceName());
        addressText.setText(selectedHotel.getHotelAddress());
        // The night count comes from the static check-in and check-out in HotelSearchParams, not
        // from the stored hotel, and its digits are localized.
        nightsText.setText(TextFormatter.localizeDigits(String.valueOf(UiUtils.computeNights(HotelSearchParams.checkIn, HotelSearchParams.checkOut))) + " شب");
        enterDateText.setText("تاریخ ورود : " + TextFormatter.localizeDigits(UiUtils.getPersianDate(HotelSearchParams.checkIn)));
        exitDateText.setText("تاریخ خروج : " + TextFormatter.localizeDigits(UiUtils.getPersianDate(HotelSearchParams.checkOut)));
        reserveNumberText.setText(TextFormatter.localizeDigits(orderId));
        // The star value is stored as a string and parsed twice; a non-numeric value throws
        // NumberFormatException, and 0 hides the whole star row.
        if (Integer.parseInt(selectedHotel.getHotelStar()) != 0) {
            showHotelStars(Integer.parseInt(selectedHotel.getHotelStar()));
        } else {
            starLayout.setVisibility(View.GONE);
        }
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view's layout
        // parameters carry a BottomSheetBehavior, so both sheet views must be set up that way in
        // the layout.
        waitingAcceptSheet = BottomSheetBehavior.from(waitingAcceptView);
        paymentSheet = BottomSheetBehavior.from(waitingPaymentView);
        Glide.with(this)
                .load(selectedHotel.getImageLink())
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(hotelImage);
        // Both branches load the status; the offline branch first collapses both sheets, forces
        // the acceptance phase and logs a different screen name.
        if (selectedHotel.isOnlineReserve()) {
            GlobalApplication.sendScreenView("DomesticHotelInvoiceOnline");
            loadReserveStatus();
        } else {
            waitingAcceptSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            paymentSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            isWaitingForAccept = true;
            GlobalApplication.sendScreenView("DomesticHotelInvoiceOffline");
            loadReserveStatus();
        }
        // The rules text joins three string parts with single spaces and styles from the start of
        // part two. With part one of 10 characters and part two of 6, both spans run from index 11
        // to 18 exclusive, which is part two plus the space after it.
        SpannableString ss = new SpannableString(getString(R.string.accept_rules_part1_hotel) + " " + getString(R.string.accept_rules_part2_hotel) + " " + getString(R.string.accept_rules_part3_hotel));
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00b8d4")), getString(R.string.accept_rules_part1_hotel).length() + 1, getString(R.string.accept_rules_part1_hotel).length() + getString(R.string.accept_rules_part2_hotel).length() + 2, 0);
        ss.setSpan(new StyleSpan(Typeface.BOLD), getString(R.string.accept_rules_part1_hotel).length() + 1, getString(R.string.accept_rules_part1_hotel).length() + getString(R.string.accept_rules_part2_hotel).length() + 2, 0);
        acceptRulesText.setText(ss);
        // Until a status reply arrives, the payable price is the stored hotel total;
        // handleReserveResponse later writes the server total into totalPriceText.
        payablePriceText.setText(TextFormatter.localizeDigits(TextFormatter.formatPrice(TextFormatter.localizeDigits(String.valueOf(selectedHotel.getTotalPrice())))));
        setupSendToSpinner();
        // Waits until the header has been measured, then gives the hotel photo the header's
        // height. The listener removes itself on its first call so this runs once, using the older
        // method name below API 16.
        hotelInfoHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    hotelInfoHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    hotelImage.getLayoutParams().height = hotelInfoHeader.getHeight();
                } else {
                    hotelInfoHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    hotelImage.getLayoutParams().height = hotelInfoHeader.getHeight();
                }
            }
        });
        AnalyticsTracker.trackEvent(AnalyticsEvent.HOTEL_INVOICE);
        // Analytics errors are only logged to Crashlytics so they can never stop the screen from
        // opening.
        try {
            AnalyticsHelper.logEvent("checkout_progress", AnalyticsHelper.buildBusinessParams(BusinessType.DomesticHotel));
            AnalyticsHelper.logEvent("checkout_domestic_hotel", AnalyticsHelper.buildBusinessParams(BusinessType.DomesticHotel));
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Because the field is static, the callback can be set before the activity exists; on each
     * successful reply it receives the order id as an integer for status 201, or 0 otherwise.
     */
    public static void setHotelCallback(HotelReserveCallback callback) {
        hotelCallback = callback;
    }

    /**
     * Looks up every view of activity_hotel_factor once; the casts assume the layout types match.
     */
    private void bindViews() {
        roomRecycler = (RecyclerView) findViewById(R.id.selected_room_rv);
        titleText = (TextView) findViewById(R.id.title);
        totalPriceText = (TextView) findViewById(R.id.total_price);
        nightsText = (TextView) findViewById(R.id.nights);
        enterDateText = (TextView) findViewById(R.id.enter_date);
        exitDateText = (TextView) findViewById(R.id.exit_date);
        addressText = (TextView) findViewById(R.id.address);
        hotelNameText = (TextView) findViewById(R.id.hotel_name);
        hotelImage = (ImageView) findViewById(R.id.hotel_image);
        timerText = (TextView) findViewById(R.id.timer);
        paymentTimerText = (TextView) findViewById(R.id.timer_payment);
        oneStar = (ImageView) findViewById(R.id.one_star);
        twoStar = (ImageView) findViewById(R.id.two_star);
        threeStar = (ImageView) findViewById(R.id.three_star);
        fourStar = (ImageView) findViewById(R.id.four_star);
        fiveStar = (ImageView) findViewById(R.id.five_star);
        touchBack = (ImageView) findViewById(R.id.touch_back);
        waitingAcceptView = findViewById(R.id.waiting_for_accept_reserve);
        waitingPaymentView = findViewById(R.id.waiting_for_payment);
        acceptRulesText = (TextView) findViewById(R.id.accept_rules);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        mailInput = (EditText) findViewById(R.id.mail_input);
        sendToOthersSpinner = (AppCompatSpinner) findViewById(R.id.send_to_others_menu);
        closeOthersButton = (Button) findViewById(R.id.close_others);
        payablePriceText = (TextView) findViewById(R.id.payablePrice);
        discountPriceText = (TextView) findViewById(R.id.payable_price_with_discount);
        creditPayButton = (Button) findViewById(R.id.credit_pay);
        sendLayout = (RelativeLayout) findViewById(R.id.layout_send);
        onlinePayButton = (Button) findViewById(R.id.online_pay);
        giftCodeLayout = (RelativeLayout) findViewById(R.id.gift_code_layout);
        lawLayout = (RelativeLayout) findViewById(R.id.law_layout);
        redeemCodeInput = (EditText) findViewById(R.id.redeem_code);
        disableGiftView = findViewById(R.id.disable_gift);
        acceptSendButton = (Button) findViewById(R.id.accept_send_to_others);
        redeemButton = (Button) findViewById(R.id.do_redeem_code);
        hotelInfoHeader = (RelativeLayout) findViewById(R.id.hotel_info_header);
        reserveNumberText = (TextView) findViewById(R.id.reserve_number);
        paymentDescText = (TextView) findViewById(R.id.payment_des);
        paymentLoadingLayout = (RelativeLayout) findViewById(R.id.loading_payment_time);
        retryPaymentButton = (Button) findViewById(R.id.retry_payment_time_service);
        paymentErrorLayout = (RelativeLayout) findViewById(R.id.error_payment_time);
        paymentTitleText = (TextView) findViewById(R.id.payment_title);
        reserveTitleText = (TextView) findViewById(R.id.reserve_title);
        reserveDescText = (TextView) findViewById(R.id.reserve_des);
        waitingLoadingLayout = (RelativeLayout) findViewById(R.id.loading_for_waiting_to_accept);
        waitingErrorLayout = (RelativeLayout) findViewById(R.id.error_waiting_time);
        retryWaitingButton = (Button) findViewById(R.id.retry_waiting_time_service);
        paymentIcon = (ImageView) findViewById(R.id.payment_icon_title);
        timeIcon = (ImageView) findViewById(R.id.time_icon_title);
        starLayout = (RelativeLayout) findViewById(R.id.star_layout);
        loadingOverlay = findViewById(R.id.fake_view_on_loading);
        researchButton1 = (Button) findViewById(R.id.btn_research1);
        researchButton2 = (Button) findViewById(R.id.btn_research2);
        reserveCodeOnlineText = (TextView) findViewById(R.id.reserve_code_online);
    }

    /**
     * All these views route to onClick, which switches on the view id, so a view added here needs
     * a matching case there. loadingOverlay has no case, so taps on it are absorbed and do
     * nothing.
     */
    private void setClickListeners() {
        touchBack.setOnClickListener(this);
        closeOthersButton.setOnClickListener(this);
        acceptSendButton.setOnClickListener(this);
        lawLayout.setOnClickListener(this);
        waitingAcceptView.setOnClickListener(this);
        waitingPaymentView.setOnClickListener(this);
        hotelInfoHeader.setOnClickListener(this);
        creditPayButton.setOnClickListener(this);
        onlinePayButton.setOnClickListener(this);
        retryPaymentButton.setOnClickListener(this);
        retryWaitingButton.setOnClickListener(this);
        loadingOverlay.setOnClickListener(this);
        researchButton1.setOnClickListener(this);
        researchButton2.setOnClickListener(this);
    }

    /**
     * Runs a one-second countdown and keeps it in countDownTimer, which touch_back,
     * onBackPressed and onDestroy cancel. res is the response that started it and decides what
     * happens at zero.
     */
    private void startCountdown(final TextView countDownTextView, long milliseconds, final ReserveResponse res) {
        // The colour is reset to green on every start because onFinish turns it red.
        countDownTextView.setTextColor(getResources().getColor(R.color.paris_green));
        // The earlier timer is cancelled so only one countdown ticks and an old onFinish cannot
        // act on a stale response.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks once per second over the given span, which is the expiry instant minus
        // serverTimeMillis.
        countDownTimer = new CountDownTimer(milliseconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each unit drops what the larger units took. For 5,400,000 ms: hours 1, minutes
                // 90 minus 60 = 30, seconds 5,400 minus 5,400 = 0, giving 01:30:00.
                countDownTextView.setText(
                        "" + String.format("%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
                );
            }

            @Override
            public void onFinish() {
                countDownTextView.setText(TextFormatter.localizeDigits("00:00:00"));
                countDownTextView.setTextColor(getResources().getColor(R.color.error_color));
                // The phase is read when the timer ends, not when it started, while the status
                // comes from the response captured at start.
                if (isWaitingForAccept) {
                    // In the acceptance phase with status 201, the sheet collapses and the status
                    // is reloaded to see whether the hotel has answered; the green colour is
                    // restored for the next countdown.
                    if (res.getResult().getStatus() == 201) {
                        waitingAcceptSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        waitingLoadingLayout.setVisibility(View.VISIBLE);
                        loadReserveStatus();
                        countDownTextView.setTextColor(getResources().getColor(R.color.paris_green));
                    }
                } else {
                    // In the payment phase with status 202 there is no reload: the text switches
                    // to the timeout strings, both pay buttons are disabled and greyed, and the
                    // icon changes.
                    if (res.getResult().getStatus() == 202) {
                        paymentTitleText.setText(R.string.payment_timeout);
                        paymentDescText.setText(R.string.domestic_hotel_payment_time_expired);
                        onlinePayButton.setEnabled(false);
                        creditPayButton.setEnabled(false);
                        creditPayButton.setBackgroundColor(getResources().getColor(R.color.Manatee));
                        onlinePayButton.setBackgroundColor(getResources().getColor(R.color.Manatee));
                        paymentIcon.setImageResource(R.drawable.ic_timer_off_black_24dp);
                    } else if (res.getResult().getStatus() == 201) {
                        paymentSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        paymentLoadingLayout.setVisibility(View.VISIBLE);
                        loadReserveStatus();
                        countDownTextView.setTextColor(getResources().getColor(R.color.paris_green));
                    }
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Stars light from the five end inward: 1 lights only fiveStar, 3 lights three to five, and 5
     * lights all. Values outside 1 to 5 change nothing.
     */
    private void showHotelStars(int stars) {
        switch (stars) {
            case 1:
                fiveStar.setImageResource(R.drawable.hotel_star_active);
                break;
            case 2:
                fourStar.setImageResource(R.drawable.hotel_star_active);
                fiveStar.setImageResource(R.drawable.hotel_star_active);
                break;
            case 3:
                threeStar.setImageResource(R.drawable.hotel_star_active);
                fourStar.setImageResource(R.drawable.hotel_star_active);
                fiveStar.setImageResource(R.drawable.hotel_star_active);
                break;
            case 4:
                twoStar.setImageResource(R.drawable.hotel_star_active);
                threeStar.setImageResource(R.drawable.hotel_star_active);
                fourStar.setImageResource(R.drawable.hotel_star_active);
                fiveStar.setImageResource(R.drawable.hotel_star_active);
                break;
            case 5:
                oneStar.setImageResource(R.drawable.hotel_star_active);
                twoStar.setImageResource(R.drawable.hotel_star_active);
                threeStar.setImageResource(R.drawable.hotel_star_active);
                fourStar.setImageResource(R.drawable.hotel_star_active);
                fiveStar.setImageResource(R.drawable.hotel_star_active);
                break;
        }
    }

    /**
     * Rebuilds both entries in order each time it is called, including after validateContactInfo
     * saves new contact details. Entry 0 reads the stored user profile twice, so a profile must
     * exist in the database.
     */
    private void setupSendToSpinner() {
        spinnerItems.clear();
        spinnerItems.add(TextFormatter.localizeDigits(AppDatabase.getInstance().getUserProfileDao().getUser().getPhone()) + "/" + AppDatabase.getInstance().getUserProfileDao().getUser().getEmail() + "/خودم");
        spinnerItems.add(SessionHelper.getPhone() + "/" + SessionHelper.getEmail() + "/شخص دیگر");
        // A new adapter is made on every call, so entry 1 shows the latest session phone and
        // email.
        spinnerAdapter = new SpinnerAdapter(spinnerItems, this);
        sendToOthersSpinner.setAdapter(spinnerAdapter);
        // Position 0 hides the form and clears the flag. Any other position opens and refills the
        // form, unless suppressSpinnerAction is set, in which case the form stays hidden and the
        // flag is consumed.
        sendToOthersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position == 0) {
                    sendLayout.setVisibility(View.GONE);
                    sendToOthersSelected = false;
                } else {
                    if (suppressSpinnerAction) {
                        sendLayout.setVisibility(View.GONE);
                        suppressSpinnerAction = false;
                    } else {
                        sendLayout.setVisibility(View.VISIBLE);
                        sendToOthersSelected = true;
                        fillContactFields();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // After a rebuild, entry 1 is reselected with the suppress flag set, so the validated
        // contact shows without reopening the form.
        if (sendToOthersSelected) {
            suppressSpinnerAction = true;
            sendToOthersSpinner.setSelection(1);
        }
    }

    public void fillContactFields() {
        // A session email equal to the same literal used as the email hint is treated as unset, so
        // only hints are shown; otherwise both fields are prefilled from the session.
        if (SessionHelper.getEmail().equals("ایمیل")) {
            mailInput.setHint("ایمیل");
            phoneInput.setHint("تلفن همراه");
        } else {
            mailInput.setText(SessionHelper.getEmail());
            phoneInput.setText(SessionHelper.getPhone());
        }
    }

    /**
     * Email must be non-empty and pass UiUtils.isEmailValid. Phone must be exactly 11 characters
     * after trimming and start with 09, so 09123456789 passes and 9123456789 fails the length
     * check. Each field gets its own error, so both can show at once.
     */
    public boolean validateContactInfo() {
        boolean isValid;
        if (mailInput.getText().toString().trim().length() == 0) {
            mailInput.setError(getString(R.string.email_null_error));
            isValid = false;
        } else if (UiUtils.isEmailValid(mailInput.getText().toString().trim())) {
            isValid = true;
        } else {
            mailInput.setError(getString(R.string.email_wrong_format));
            isValid = false;
        }
        // The phone checks only assign isValid on failure, so a valid phone keeps the result of
        // the email check.
        if (phoneInput.getText().toString().trim().length() == 0) {
            phoneInput.setError(getString(R.string.mobile_null_error));
            isValid = false;
        } else if (phoneInput.getText().toString().trim().length() != 11) {
            phoneInput.setError(getString(R.string.mobile_number_digit_error));
            isValid = false;
        } else if (!phoneInput.getText().toString().trim().startsWith("09")) {
            phoneInput.setError(getString(R.string.mobile_format_error));
            isValid = false;
        }
        // On success, the trimmed values are stored with digits normalized, the flag is set and
        // the spinner is rebuilt so entry 1 shows them; on failure the flag is cleared.
        if (isValid) {
            SessionHelper.setPhone(TextFormatter.normalizeDigits(phoneInput.getText().toString().trim()));
            SessionHelper.setEmail(TextFormatter.normalizeDigits(mailInput.getText().toString().trim()));
            sendToOthersSelected = true;
            setupSendToSpinner();
        } else {
            sendToOthersSelected = false;
        }
        return isValid;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.accept_send_to_others:
                validateContactInfo();
                break;
            case R.id.btn_research1:
            case R.id.btn_research2:
                // Both research buttons are the ones shown for status 402. They return to
                // MainActivity with Kind Hotel and StatusCode 402, clearing activities above it.
                Intent intent = new Intent(HotelFactorActivity.this, MainActivity.class);
                intent.putExtra("Kind", "Hotel");
                intent.putExtra("StatusCode", "402");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.close_others:
                // Hides the form and moves the spinner back to entry 0, the user's own contact.
                sendLayout.setVisibility(View.GONE);
                sendToOthersSelected = false;
                suppressSpinnerAction = true;
                sendToOthersSpinner.setSelection(0);
                suppressSpinnerAction = false;
                break;
            case R.id.credit_pay:
                // Without a network only a snackbar shows. Otherwise the activity passes itself,
                // which implements HotelInvoiceListener and ServiceCallback; their methods
                // onCreditPayment and onServiceResult lead to refreshPaymentState.
                if (!ViewUtils.isNetworkAvailable(HotelFactorActivity.this)) {
                    ViewUtils.showSnackbar(findViewById(R.id.root), getString(R.string.NonetMessage));
                } else {
                    paymentHelper = new InvoicePaymentHelper(HotelFactorActivity.this, HotelFactorActivity.this, this);
                    paymentHelper.payByCredit();
                }
                break;
            case R.id.law_layout:
                // The rules fragment goes into the first_fragment container; onBackPressed pops it
                // before closing the screen.
                ViewUtils.addFragment(HotelFactorActivity.this, new LawFragment(), R.id.first_fragment);
                break;
            case R.id.online_pay:
                // The loader shows and the sheet collapses before the request; submitPayment's
                // handlers reverse both.
                paymentLoadingLayout.setVisibility(View.VISIBLE);
                paymentSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                submitPayment(false);
                break;
            case R.id.retry_payment_time_service:
                // Each retry hides its error layout and reloads the status; loadReserveStatus
                // shows the loader of the current phase.
                paymentErrorLayout.setVisibility(View.GONE);
                loadReserveStatus();
                break;
            case R.id.retry_waiting_time_service:
                waitingErrorLayout.setVisibility(View.GONE);
                loadReserveStatus();
                break;
            case R.id.touch_back:
                // The timer is cancelled before finishing so no tick or finish callback touches
                // views afterwards.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                finish();
                break;
            case R.id.waiting_for_accept_reserve:
                // Tapping a sheet toggles it between expanded and collapsed; any state other than
                // expanded counts as collapsed.
                if (waitingAcceptSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    waitingAcceptSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    waitingAcceptSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            case R.id.waiting_for_payment:
                if (paymentSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    paymentSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    paymentSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
        }
    }

    /** A push about this order's reservation status, while this screen is shown: it is loaded again. */
    public void changeStatusFromNotification(String notifiedOrderId) {
        if (orderId != null && orderId.equals(notifiedOrderId))
            loadReserveStatus();
    }

    /**
     * Shows the current phase's loader and the tap-absorbing overlay before the request. Success
     * passes the body and headers to handleReserveResponse; failure passes nulls, and an HTTP
     * error body of null takes the same retry path.
     */
    public void loadReserveStatus() {
        if (isWaitingForAccept) {
            waitingLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            paymentLoadingLayout.setVisibility(View.VISIBLE);
        }
        loadingOverlay.setVisibility(View.VISIBLE);
        RetrofitApi.getInstance().createService(CityApi.class).getReserveStatus(orderId).enqueue(new RetrofitCallback<ReserveResponse>() {
            @Override
            public void onSuccess(Call<ReserveResponse> call, Response<ReserveResponse> response, String errorMessage) {
                HotelFactorActivity.this.handleReserveResponse(response.body(), response.headers());
            }

            @Override
            public void onFailure(Call<ReserveResponse> call, Throwable t, String errorMessage) {
                HotelFactorActivity.this.handleReserveResponse(null, null);
            }
        });
    }

    private void submitPayment(final boolean isCredit) {
        // The amount is the stored hotel total as a string, sent with the user token and the order
        // id.
        PayRequest payRequest = new PayRequest();
        payRequest.setAmount(String.valueOf(selectedHotel.getTotalPrice()));
        payRequest.setUserToken(AccountHelper.getUserToken());
        payRequest.setOrderId(orderId);
        // The credit flag sent to the server and isOnlineCheckout are always opposite.
        if (isCredit) {
            isOnlineCheckout = false;
            payRequest.setCredit(true);
        } else {
            isOnlineCheckout = true;
            payRequest.setCredit(false);
        }
        RetrofitApi.getInstance().createService(CityApi.class).pay(payRequest).enqueue(new RetrofitCallback<PayResponse>() {
            @Override
            public void onSuccess(Call<PayResponse> call, Response<PayResponse> response, String errorMessage) {
                PayResponse payResponse = response.body();
                // A null body only shows a message and returns before the loader and overlay are
                // hidden.
                if (payResponse == null) {
                    ViewUtils.showMessage(getString(R.string.failed_response), findViewById(R.id.root));
                    return;
                }
                // Statuses are compared as exact strings; any other value skips all three branches
                // and only restores the sheet below.
                if (payResponse.getStatus().equals("Failed")) {
                    ViewUtils.showMessage(payResponse.getMessage(), findViewById(R.id.root));
                } else if (payResponse.getStatus().equals("Succeed")) {
                    // On Succeed the voucher screen opens with request code 1; onActivityResult
                    // only handles the credit request code.
                    logCheckoutEvent(isCredit);
                    Intent intent = new Intent(HotelFactorActivity.this, HotelVoucherAfterBankActivity.class);
                    intent.putExtra("isCredit", true);
                    intent.putExtra("orderId", orderId);
                    startActivityForResult(intent, 1);
                } else if (payResponse.getStatus().equals("Pending")) {
                    // On Pending the bank URL from the reply is passed to
                    // ManagementSchemeActivity, which opens it with this order id.
                    logCheckoutEvent(isCredit);
                    Intent i = new Intent(HotelFactorActivity.this, ManagementSchemeActivity.class);
                    i.putExtra("isCredit", false);
                    i.putExtra("orderId", orderId);
                    i.putExtra("comeFomInvoice", true);
                    i.putExtra("bankUrl", payResponse.getBankUrl());
                    HotelFactorActivity.this.startActivity(i);
                }
                // After any non-null body, the loader and overlay are hidden and the payment sheet
                // is reopened, reversing the online_pay and dialog handlers.
                paymentLoadingLayout.setVisibility(View.GONE);
                loadingOverlay.setVisibility(View.GONE);
                paymentSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            @Override
            public void onFailure(Call<PayResponse> call, Throwable t, String errorMessage) {
                // On failure the loader is hidden and the sheet reopened before the error text
                // from RetrofitCallback is shown.
                paymentLoadingLayout.setVisibility(View.GONE);
                paymentSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                ViewUtils.showMessage(errorMessage, findViewById(R.id.root));
            }
        });
    }

    /**
     * Both events carry the business type and Credit or Online checkout type; any exception goes
     * to Crashlytics so the payment flow continues.
     */
    private void logCheckoutEvent(boolean isCreditCheckout) {
        try {
            AnalyticsHelper.logEvent("checkout_progress", AnalyticsHelper.buildCheckoutParams(BusinessType.DomesticHotel, isCreditCheckout ? CheckoutType.Credit : CheckoutType.Online));
            AnalyticsHelper.logEvent("confirm_domestic_hotel", AnalyticsHelper.buildCheckoutParams(BusinessType.DomesticHotel, isCreditCheckout ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Below 60,000 ms gives seconds (45,000 gives 45). Up to 3,539,999 gives whole minutes,
     * truncated (150,000 gives 2). From 3,540,000 up gives hours, plus minutes unless the value is
     * an exact hour: 7,200,000 gives 2 hours, and 3,540,000 gives hours 0 and minutes 59.
     */
    private String formatRemainingTime(long milliseconds) {
        String result = "";
        if (milliseconds < 60000) {
            result = TextFormatter.localizeDigits(String.valueOf(milliseconds / 1000)) + " ثانیه";
        } else if (milliseconds >= 60000 && milliseconds < 3540000) {
            result = TextFormatter.localizeDigits(String.valueOf(milliseconds / 60000L)) + " دقیقه";
        } else if (milliseconds >= 3540000) {
            if (milliseconds % 3600000 == 0) {
                result = TextFormatter.localizeDigits(String.valueOf(milliseconds / 3600000)) + " ساعت";
            } else {
                long hours = milliseconds / 3600000;
                result = TextFormatter.localizeDigits(String.valueOf(hours)) + " ساعت و " + TextFormatter.localizeDigits(String.valueOf((milliseconds - (hours * 3600000)) / 60000)) + " دقیقه";
            }
        } else {
            result = " دقایقی ";
        }
        return result;
    }

    private void updateTimer(ReserveResponse response, Calendar barCalendar) {
        // Expired (401) and unavailable (402) show zeros in the current phase's timer text. 201
        // and 202 start a countdown to the expiry; other codes change nothing.
        if (((response.getResult().getStatus() == 402) || (response.getResult().getStatus() == 401))) {
            if (isWaitingForAccept) {
                timerText.setText("۰۰:۰۰:۰۰");
            } else {
                paymentTimerText.setText("۰۰:۰۰:۰۰");
            }
        } else if (response.getResult().getStatus() == 202 || response.getResult().getStatus() == 201) {
            // The phase is read at call time, which is why the 202 branches set isWaitingForAccept
            // to false before calling this, so the countdown runs in the payment timer.
            if (isWaitingForAccept) {
                startCountdown(timerText, barCalendar.getTimeInMillis() - serverTimeMillis, response);
            } else {
                startCountdown(paymentTimerText, barCalendar.getTimeInMillis() - serverTimeMillis, response);
            }
        }
    }

    private void checkCreditAndPay() {
        // Does nothing unless a user is logged in.
        if (LoginUtils.isLoggedIn()) {
            RetrofitApi.getInstance().createService(ApiService.class).getServiceInfo().enqueue(new RetrofitCallback<ServiceInfoResponse>() {
                @Override
                public void onSuccess(Call<ServiceInfoResponse> call, Response<ServiceInfoResponse> response, String errorMessage) {
                    // The loader and overlay are hidden and the sheet reopened before the body is
                    // checked, so every reply restores the payment sheet.
                    ViewUtils.setViewVisibility(paymentLoadingLayout, false);
                    loadingOverlay.setVisibility(View.GONE);
                    paymentSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    if (response.body() == null) {
                        ViewUtils.showSnackbar(findViewById(R.id.root), errorMessage);
                        return;
                    }
                    ServiceInfoResponse serviceInfoResponse = response.body();
                    if (!serviceInfoResponse.isSuccess()) {
                        // A missing error object or message falls back to the generic
                        // failed_response string.
                        ViewUtils.showMessage(serviceInfoResponse.getError() ==
                                null || serviceInfoResponse.getError().getMessage() == null ? getString(R.string.failed_response) : serviceInfoResponse.getError().getMessage(), findViewById(R.id.root));
                    } else {
                        // The balance is stored in SearchSession, and the dialog learns whether it
                        // covers the stored total: for example credit 500,000 against a total of
                        // 450,000 passes true.
                        SearchSession.setUserCredit(serviceInfoResponse.getResult().getCredit());
                        new CreditBalanceDialog(HotelFactorActivity.this,
                                serviceInfoResponse.getResult().getCredit() >= selectedHotel.getTotalPrice()) {
                            @Override
                            protected void onPayByCredit() {
                                // Same order as the online_pay click: show the loader and collapse
                                // the sheet, then send the credit payment, whose handlers reverse
                                // both.
                                paymentLoadingLayout.setVisibility(View.VISIBLE);
                                paymentSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                submitPayment(true);
                            }

                            @Override
                            protected void onDismissed() {
                            }

                            @Override
                            protected void onChargeCredit() {
                                // Opens the charge screen for a result under RequestCode.Credit,
                                // which onActivityResult turns into a success or failure dialog.
                                Intent rialnet = new Intent(HotelFactorActivity.this, ChargeActivity.class);
                                startActivityForResult(rialnet, RequestCode.Credit.getValue());
                            }

                            @Override
                            protected void onPayOnline() {
                                paymentLoadingLayout.setVisibility(View.VISIBLE);
                                paymentSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                submitPayment(false);
                            }
                        }.show();
                    }
                }

                @Override
                public void onFailure(Call<ServiceInfoResponse> call, Throwable t, String errorMessage) {
                    // On failure only the loader is hidden and the error text shown.
                    ViewUtils.setViewVisibility(paymentLoadingLayout, false);
                    ViewUtils.showSnackbar(findViewById(R.id.root), errorMessage);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the credit charge result is handled here; with RESULT_OK the result extra is
        // required, since a null Intent or extra would throw.
        if (requestCode == RequestCode.Credit.getValue()) {
            if (resultCode == RESULT_OK) {
                ResultCharge resultCharge = parseChargeResult(data.getStringExtra("result"));
                if (resultCharge.isSuccessful()) {
                    new ChargeSuccessDialog(HotelFactorActivity.this, String.valueOf(resultCharge.getAmount())).show();
                } else {
                    new ChargeFailedDialog(HotelFactorActivity.this).show();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(HotelFactorActivity.this, "پرداخت انجام نشد", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public ResultCharge parseChargeResult(String rawResult) {
        ResultCharge result = new ResultCharge();
        // Each pair is split at its first '=' and matched by its name, so an empty value reads as
        // "": "successful=" reads as false, while "amount=" gives "" and Long.valueOf throws. A
        // pair without '=' still throws on the index.
        String[] rawArray = (rawResult.toLowerCase() + " ").split("&");
        for (int i = 0; i < rawArray.length; i++) {
            String[] pair = rawArray[i].split("=", 2);
            if (pair[0].contains("successful")) {
                result.setSuccessful(Boolean.valueOf(pair[1].trim()));
            } else if (pair[0].contains("errormessage")) {
                result.setErrorMessage(pair[1].trim());
            } else if (pair[0].contains("amount")) {
                result.setAmount(Long.valueOf(pair[1].trim()));
            }
        }
        return result;
    }

    /**
     * Handles one status reply: null, successful or unsuccessful. A successful reply updates the
     * total, analytics and callback, handles 402 at once, then uses the expiry to drive the
     * acceptance or payment phase.
     */
    public void handleReserveResponse(ReserveResponse reserveResponse, Headers headers) {
        // A null body (or no reply) shows the retry layout of the current phase in place of its
        // loader; its retry button calls loadReserveStatus again.
        if (reserveResponse == null) {
            if (isWaitingForAccept) {
                waitingLoadingLayout.setVisibility(View.GONE);
                waitingErrorLayout.setVisibility(View.VISIBLE);
            } else {
                paymentLoadingLayout.setVisibility(View.GONE);
                paymentErrorLayout.setVisibility(View.VISIBLE);
            }
            loadingOverlay.setVisibility(View.GONE);
            return;
        }
        if (reserveResponse.isSuccess()) {
            // For guests uId stays empty, so order 1234 with status 201 sends the label 1234__201.
            String uId = "";
            if (LoginUtils.isLoggedIn()) {
                uId = AccountHelper.getUserId();
            }
            totalPriceText.setText(TextFormatter.formatPrice(TextFormatter.localizeDigits(String.valueOf(reserveResponse.getResult().getTotalPrice()))));
            GlobalApplication.sendEvent("Hotel", "Factor", String.format("%s_%s_%s", orderId, uId, String.valueOf(reserveResponse.getResult().getStatus())), 1L);
            totalPriceText.setText(TextFormatter.formatPrice(TextFormatter.localizeDigits(String.valueOf(reserveResponse.getResult().getTotalPrice()))));
            totalPriceText.setText(TextFormatter.formatPrice(TextFormatter.localizeDigits(String.valueOf(reserveResponse.getResult().getTotalPrice()))));
            if (hotelCallback != null) {
                // Integer.valueOf throws NumberFormatException when the order id is not numeric.
                if (reserveResponse.getResult().getStatus() == 201) {
                    hotelCallback.onReserveChecked(Integer.valueOf(orderId));
                } else {
                    hotelCallback.onReserveChecked(0);
                }
            }
            // Status 402 is handled before the expiry is read. In the acceptance phase it shows
            // the first research button in the acceptance sheet; in the payment phase it shows the
            // second in the payment sheet. Both hide the timer and return.
            if (reserveResponse.getResult().getStatus() == 402) {
                if (isWaitingForAccept) {
                    researchButton1.setVisibility(View.VISIBLE);
                    reserveTitleText.setText("عدم موجودی");
                    reserveDescText.setText("متاسفانه هتل رزرو شده در تاریخ مورد نظر تکمیل می باشد، لطفا مجددا جستجو نمایید.");
                    waitingPaymentView.setVisibility(View.GONE);
                    waitingErrorLayout.setVisibility(View.GONE);
                    waitingLoadingLayout.setVisibility(View.GONE);
                    loadingOverlay.setVisibility(View.GONE);
                    waitingAcceptSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    timerText.setVisibility(View.GONE);
                    timeIcon.setImageResource(R.drawable.ic_cancel_red_24dp);
                } else {
                    researchButton2.setVisibility(View.VISIBLE);
                    paymentTitleText.setText("عدم موجودی");
                    paymentDescText.setText("متاسفانه هتل رزرو شده در تاریخ مورد نظر تکمیل می باشد، لطفا مجددا جستجو نمایید.");
                    waitingAcceptSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    waitingAcceptView.setVisibility(View.GONE);
                    paymentLoadingLayout.setVisibility(View.GONE);
                    loadingOverlay.setVisibility(View.GONE);
                    paymentErrorLayout.setVisibility(View.GONE);
                    waitingPaymentView.setVisibility(View.VISIBLE);
                    paymentSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    timerText.setVisibility(View.GONE);
                    paymentIcon.setImageResource(R.drawable.ic_cancel_red_24dp);
                }
                return;
            }
            // A null or empty expiry leads to onBackPressed, which pops an open fragment or else
            // closes the screen.
            if (reserveResponse.getResult().getExpireTime() != null && !reserveResponse.getResult().getExpireTime().equals("")) {
                // Everything after the first dot or slash is dropped. The rest is read as
                // year-month-day, then T, then hour:minute, and seconds are not read.
                String serverTimeStr = reserveResponse.getResult().getExpireTime().replace(".", "/").split("/")[0];
                // The deadline arrives in UTC; it is shown in Tehran local time
                Calendar barCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                // The month is reduced by one because Calendar months start at 0; a value not in
                // this shape throws while parsing.
                barCalendar.set(Integer.valueOf(serverTimeStr.split("T")[0].split("-")[0]),
                        Integer.valueOf(serverTimeStr.split("T")[0].split("-")[1]) - 1,
                        Integer.valueOf(serverTimeStr.split("T")[0].split("-")[2]),
                        Integer.valueOf(serverTimeStr.split("T")[1].split(":")[0]),
                        Integer.valueOf(serverTimeStr.split("T")[1].split(":")[1]));
                // The Tehran copy is turned into a date-T-time string, each field passed through
                // UiUtils.fixMonthDayFormat. The 202 message uses its time part and a Persian
                // rendering of it.
                Calendar iranCalendar = new GregorianCalendar(TimeZone.getTimeZone("Asia/Tehran"));
                iranCalendar.setTimeInMillis(barCalendar.getTimeInMillis());
                String date = String.valueOf(iranCalendar.get(Calendar.YEAR)) + "-" +
                        UiUtils.fixMonthDayFormat(String.valueOf(iranCalendar.get(Calendar.MONTH) + 1)) + "-" +
                        UiUtils.fixMonthDayFormat(String.valueOf(iranCalendar.get(Calendar.DAY_OF_MONTH))) + "T" +
                        UiUtils.fixMonthDayFormat(String.valueOf(iranCalendar.get(Calendar.HOUR_OF_DAY))) + ":" +
                        UiUtils.fixMonthDayFormat(String.valueOf(iranCalendar.get(Calendar.MINUTE)));
                // Both error layouts are hidden whenever a usable expiry arrives, whichever phase
                // is current.
                waitingErrorLayout.setVisibility(View.GONE);
                paymentErrorLayout.setVisibility(View.GONE);
                // Prefer the server's clock so the countdown does not depend on the device time
                try {
                    serverTimeMillis = headers.getDate("date").getTime();
                } catch (Exception ex) {
                    serverTimeMillis = System.currentTimeMillis();
                }
                if (isWaitingForAccept) {
                    // Only 401, 201 and 202 are handled here; 402 already returned above.
                    switch (reserveResponse.getResult().getStatus()) {
                        // Expired in the acceptance phase: the payment sheet is hidden, the
                        // acceptance sheet opens with fixed Persian text and a cancel icon.
                        case 401:
                            reserveTitleText.setText("اتمام مهلت پرداخت");
                            reserveDescText.setText("متاسفانه مهلت پرداخت شما به پایان رسیده است، لطفا با پشتیبانی تماس حاصل نمایید");
                            waitingPaymentView.setVisibility(View.GONE);
                            waitingErrorLayout.setVisibility(View.GONE);
                            waitingLoadingLayout.setVisibility(View.GONE);
                            loadingOverlay.setVisibility(View.GONE);
                            waitingAcceptSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                            timeIcon.setImageResource(R.drawable.ic_cancel_red_24dp);
                            break;
                        case 201:
                            // Reservation type 10 has no timer and shows the server description
                            // unchanged.
                            if (reserveResponse.getResult().getReserveType() == 10) {
                                timerText.setVisibility(View.GONE);
                                reserveDescText.setText(reserveResponse.getResult().getDescription());
                            } else {
                                // When the deadline has already passed, the timer is hidden and
                                // the description is left as it was.
                                if (barCalendar.getTimeInMillis() - serverTimeMillis < 0) {
                                    timerText.setVisibility(View.GONE);
                                } else {
                                    timerText.setVisibility(View.VISIBLE);
                                    updateTimer(reserveResponse, barCalendar);
                                    // In the description, '#' becomes the remaining time from
                                    // formatRemainingTime and '$' becomes the first entry of
                                    // AppConfig.callCenterNumbers. For example, 5,400,000 ms left
                                    // renders as 1 hour and 30 minutes.
                                    reserveDescText.setText(((reserveResponse.getResult().getDescription()).replace("#", formatRemainingTime(barCalendar.getTimeInMillis() - serverTimeMillis))).replace("$", TextFormatter.localizeDigits(AppConfig.callCenterNumbers.get(0))));
                                }
                            }
                            // Whether or not a timer runs, the acceptance sheet opens with its
                            // title, and the payment sheet and loaders are hidden.
                            reserveTitleText.setText("رزرو شما در سیستم ثبت شده است");
                            waitingPaymentView.setVisibility(View.GONE);
                            waitingErrorLayout.setVisibility(View.GONE);
                            waitingLoadingLayout.setVisibility(View.GONE);
                            loadingOverlay.setVisibility(View.GONE);
                            waitingAcceptSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                            isWaitingForAccept = true;
                            break;
                        case 202:
                            // Switching to the payment phase first makes updateTimer use the
                            // payment timer and sends later loads and errors to the payment sheet.
                            isWaitingForAccept = false;
                            paymentTitleText.setText("تایید و در انتظار پرداخت");
                            updateTimer(reserveResponse, barCalendar);
                            // Joins p1, the time, p2, the Persian date and p3 with single spaces.
                            // With p1 of 20 characters and a time of 5, the first span colours
                            // indices 21 to 26 exclusive, the time. The second span's bounds come
                            // from p1, the time, p2 and the Gregorian date part lengths.
                            SpannableString ss1 = new SpannableString(getString(R.string.hotel_payment_p1) + " " + TextFormatter.localizeDigits(date.split("T")[1]) + " " + getString(R.string.hotel_payment_p2) + " " + TextFormatter.localizeDigits(UiUtils.getPersianDate(date) + " " + getString(R.string.hotel_payment_p3)));
                            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), getString(R.string.hotel_payment_p1).length() + 1, getString(R.string.hotel_payment_p1).length() + date.split("T")[1].length() + 1, 0);
                            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), getString(R.string.hotel_payment_p1).length() + date.split("T")[1].length() + getString(R.string.hotel_payment_p2).length() + 2, getString(R.string.hotel_payment_p1).length() + date.split("T")[1].length() + getString(R.string.hotel_payment_p2).length() + date.split("T")[0].length() + 3, 0);
                            paymentDescText.setText(ss1);
                            // The acceptance sheet is collapsed and hidden so that only the
                            // payment sheet remains, opened with the reservation code below.
                            waitingAcceptSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            waitingAcceptView.setVisibility(View.GONE);
                            paymentLoadingLayout.setVisibility(View.GONE);
                            loadingOverlay.setVisibility(View.GONE);
                            paymentErrorLayout.setVisibility(View.GONE);
                            waitingPaymentView.setVisibility(View.VISIBLE);
                            paymentSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                            reserveCodeOnlineText.setText(TextFormatter.localizeDigits(String.valueOf(reserveResponse.getResult().getReserveCode())));
                            break;
                    }
                } else {
                    switch (reserveResponse.getResult().getStatus()) {
                        // Expired in the payment phase: the acceptance sheet is hidden and the
                        // payment sheet opens with fixed Persian text and a cancel icon.
                        case 401:
                            paymentTitleText.setText("اتمام مهلت پرداخت");
                            paymentDescText.setText("متاسفانه مهلت پرداخت شما به پایان رسیده است، لطفا با پشتیبانی تماس حاصل نمایید");
                            waitingAcceptSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            waitingAcceptView.setVisibility(View.GONE);
                            paymentLoadingLayout.setVisibility(View.GONE);
                            loadingOverlay.setVisibility(View.GONE);
                            paymentErrorLayout.setVisibility(View.GONE);
                            waitingPaymentView.setVisibility(View.VISIBLE);
                            paymentSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                            paymentIcon.setImageResource(R.drawable.ic_cancel_red_24dp);
                            break;
                        // Status 201 while in the payment phase moves the screen back to
                        // acceptance. Unlike the acceptance branch, the description is replaced
                        // whenever the reservation type is not 10, even when the deadline has
                        // passed.
                        case 201:
                            if (reserveResponse.getResult().getReserveType() == 10) {
                                timerText.setVisibility(View.GONE);
                                reserveDescText.setText(reserveResponse.getResult().getDescription());
                            } else {
                                if (barCalendar.getTimeInMillis() - serverTimeMillis < 0) {
                                    timerText.setVisibility(View.GONE);
                                } else {
                                    timerText.setVisibility(View.VISIBLE);
                                    updateTimer(reserveResponse, barCalendar);
                                }
                                reserveDescText.setText(((reserveResponse.getResult().getDescription()).replace("#", formatRemainingTime(barCalendar.getTimeInMillis() - serverTimeMillis))).replace("$", TextFormatter.localizeDigits(AppConfig.callCenterNumbers.get(0))));
                            }
                            reserveTitleText.setText("رزرو شما در سیستم ثبت شده است");
                            waitingPaymentView.setVisibility(View.GONE);
                            waitingErrorLayout.setVisibility(View.GONE);
                            waitingLoadingLayout.setVisibility(View.GONE);
                            paymentLoadingLayout.setVisibility(View.GONE);
                            loadingOverlay.setVisibility(View.GONE);
                            paymentErrorLayout.setVisibility(View.GONE);
                            // Collapsing the payment sheet and expanding the acceptance sheet,
                            // with the flag set true, makes later loads and countdowns target the
                            // acceptance phase.
                            paymentSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            waitingAcceptSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                            isWaitingForAccept = true;
                            break;
                        case 202:
                            // Same handling as 202 in the acceptance branch, reached again after
                            // reloads during the payment phase, so the countdown and message are
                            // refreshed.
                            isWaitingForAccept = false;
                            paymentTitleText.setText("تایید و در انتظار پرداخت");
                            updateTimer(reserveResponse, barCalendar);
                            SpannableString ss1 = new SpannableString(getString(R.string.hotel_payment_p1) + " " + TextFormatter.localizeDigits(date.split("T")[1]) + " " + getString(R.string.hotel_payment_p2) + " " + TextFormatter.localizeDigits(UiUtils.getPersianDate(date)) + " " + getString(R.string.hotel_payment_p3));
                            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), getString(R.string.hotel_payment_p1).length() + 1, getString(R.string.hotel_payment_p1).length() + date.split("T")[1].length() + 1, 0);
                            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), getString(R.string.hotel_payment_p1).length() + date.split("T")[1].length() + getString(R.string.hotel_payment_p2).length() + 2, getString(R.string.hotel_payment_p1).length() + date.split("T")[1].length() + getString(R.string.hotel_payment_p2).length() + date.split("T")[0].length() + 3, 0);
                            paymentDescText.setText(ss1);
                            waitingAcceptSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            waitingAcceptView.setVisibility(View.GONE);
                            paymentLoadingLayout.setVisibility(View.GONE);
                            paymentErrorLayout.setVisibility(View.GONE);
                            loadingOverlay.setVisibility(View.GONE);
                            waitingPaymentView.setVisibility(View.VISIBLE);
                            paymentSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                            reserveCodeOnlineText.setText(TextFormatter.localizeDigits(String.valueOf(reserveResponse.getResult().getReserveCode())));
                            break;
                    }
                }
            } else {
                onBackPressed();
            }
        } else if (!reserveResponse.isSuccess()) {
            // An unsuccessful reply clears every loader and error layout and reopens the
            // acceptance sheet with the server message.
            waitingErrorLayout.setVisibility(View.GONE);
            paymentErrorLayout.setVisibility(View.GONE);
            waitingLoadingLayout.setVisibility(View.GONE);
            paymentLoadingLayout.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
            paymentSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            waitingAcceptSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            // If showing the server message throws, a fixed Persian message is shown instead.
            try {
                ViewUtils.showMessage(reserveResponse.getMessage(), findViewById(R.id.root));
            } catch (Exception ex) {
                ViewUtils.showMessage("عدم تایید رزرو درخواستی", findViewById(R.id.root));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Open fragments such as the rules page are popped first; only with an empty back stack is
        // the timer cancelled and the screen closed.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            try {
                // The catch covers the case where no countdown was ever started and the field is
                // still null.
                countDownTimer.cancel();
            } catch (Exception ex) {

            }
            super.onBackPressed();
        } else getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the countdown from updating views or reloading after the activity
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    public void handleOrderUpdate(String updatedOrderId) {
        // Unlike changeStatusFromNotification, this collapses the acceptance sheet and shows its
        // loader and the overlay before reloading.
        if (updatedOrderId.equals(orderId)) {
            waitingAcceptSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            waitingLoadingLayout.setVisibility(View.VISIBLE);
            loadingOverlay.setVisibility(View.VISIBLE);
            loadReserveStatus();
        }
    }

    @Override
    public void onCreditPayment() {
        // After a credit payment reported by the helper, the balance is checked again and the
        // choice dialog reopened.
        refreshPaymentState();
    }

    @Override
    public void onServiceResult(Object data, ServiceTagName serviceTagName) {
        // data must be a Boolean; false leaves the screen unchanged, and the tag name is not read.
        boolean isSuccessful = (Boolean) data;
        if (isSuccessful) {
            refreshPaymentState();
        }
    }

    private void refreshPaymentState() {
        // Shows the payment loader and collapses the sheet; checkCreditAndPay's handlers hide the
        // loader and reopen it.
        paymentLoadingLayout.setVisibility(View.VISIBLE);
        paymentSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        checkCreditAndPay();
    }

    /** The signed-in user's profile as the older profile call gives it (null on failure): its credit is kept. */
    public void afterUserProfileService(ir.jalvetix.nationalflight.model.Profile profile) {
        // The credit is kept only when the profile is present, marked successful and carries a
        // credit value.
        if (profile != null && profile.getSuccessful() && profile.getCredit() != null)
            ir.jalvetix.utils.SearchSession.setUserCredit(profile.getCredit());
    }
}
