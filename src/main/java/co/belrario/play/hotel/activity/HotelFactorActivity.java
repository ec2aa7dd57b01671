/*
 * Shows the pre-invoice for a domestic hotel reservation and takes the user from waiting for the
 * hotel's acceptance to paying. onCreate reads the selected hotel and order id from preferences,
 * fills the header, dates, rooms and price, then calls bindStepperViews to fetch the reservation
 * status. updateReserveState then picks one of two bottom sheets (acceptance or payment) from
 * isWaitingForAccept and the status code, and may start a countdown whose onFinish fetches the
 * status again. Payment goes from credit_pay through CreditPaymentHandler, or from the overridden
 * setupWindow and onServiceTagResult, to showPaymentLoading, a credit lookup, PaymentMethodDialog
 * and requestPayment. The phase flag, the reference time startTimeMillis and the single
 * countDownTimer are shared by all of these paths.
 */
package co.belrario.play.hotel.activity;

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

import co.belrario.play.global.activity.BaseActivity;
import co.belrario.play.global.activity.ChargeActivity;
import co.belrario.play.global.activity.ManagementSchemeActivity;
import co.belrario.play.global.dialog.ChargeFailedDialog;
import co.belrario.play.global.dialog.ChargeSuccessDialog;
import co.belrario.play.global.dialog.PaymentMethodDialog;
import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.CheckoutType;
import co.belrario.play.global.enums.RequestCode;
import co.belrario.play.global.enums.ServiceTagName;
import co.belrario.play.global.listener.ActivityListener;
import co.belrario.play.global.model.ResultCharge;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.account.credit.model.CreditResponse;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.request.hotel.PaymentRequest;
import co.belrario.play.helper.retrofit.response.hotel.PaymentResponse;
import co.belrario.play.helper.retrofit.response.hotel.ReserveStatusResponse;
import co.belrario.play.helper.retrofit.service.ApiService;
import co.belrario.play.helper.retrofit.service.HotelApiService;
import co.belrario.play.hotel.adapter.SelectedRoomAdapter;
import co.belrario.play.hotel.listener.CategoryListener;
import co.belrario.play.hotel.model.SelectedHotelInfo;
import co.belrario.play.hotel.model.SelectedRoom;
import co.belrario.play.nationalflight.activity.MainActivity;
import co.belrario.play.nationalflight.adapter.HotelFactorAdapter;
import co.belrario.play.nationalflight.fragment.RulesFragment;
import co.belrario.play.payment.CreditPaymentHandler;
import co.belrario.play.payment.PaymentCallback;
import co.belrario.play.room.database.AppDatabase;
import co.belrario.play.tracking.AnalyticsTracker;
import co.belrario.play.tracking.TrackingEvent;
import co.belrario.play.useraccountmanager.UserAccountManager;
import co.belrario.play.utils.AnalyticsHelper;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.NumberFormatter;
import co.belrario.play.utils.SearchSession;
import co.belrario.play.utils.ViewUtils;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import f.s;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Handles its own clicks through onClick, and also supplies parseCharge, setupWindow and
 * onServiceTagResult as overrides for the payment and activity callbacks it implements.
 */
public class HotelFactorActivity extends BaseActivity implements View.OnClickListener, PaymentCallback, ActivityListener {


    /**
     * Both behaviors are taken from the two sheet views in onCreate, so they are null until then;
     * acceptBottomSheet belongs to the acceptance phase and paymentBottomSheet to the payment
     * phase.
     */
    private BottomSheetBehavior acceptBottomSheet, paymentBottomSheet;
    private ImageView touchBackView;
    private View waitingForAcceptView, waitingForPaymentView;
    private HotelFactorAdapter sendToOthersAdapter;
    private AppCompatSpinner sendToOthersSpinner;
    private RelativeLayout hotelInfoHeader, layoutSend, giftCodeLayout, lawLayout, loadingPaymentLayout, errorPaymentLayout;
    private RelativeLayout loadingWaitingLayout, errorWaitingLayout, starLayout;
    private Button acceptSendToOthersButton, closeOthersButton, creditPayButton, retryWaitingTimeButton;
    private Button onlinePayButton, doRedeemCodeButton, retryPaymentTimeButton, research1Button, research2Button;
    private TextView reserveDesText, paymentDesText, acceptRulesText, hotelNameText, addressText, enterDateText, exitDateText, nightsText, totalPriceText;
    private TextView timerText, payablePriceText, payableWithDiscountText, paymentTimerText, reserveNumberText, titleText, paymentTitleText, reserveTitleText, reserveCodeOnlineText;
    private EditText phoneInput, mailInput, redeemCodeInput;
    private ImageView oneStarImage, twoStarImage, threeStarImage, fourStarImage, fiveStarImage, hotelImage, paymentIcon, timeIcon;
    private View fakeLoadingView, disableGiftView;
    private ArrayList<String> sendToOthersItems = new ArrayList<>();
    private CreditPaymentHandler creditPayment;
    /**
     * ignoreSpinnerEvent lets one programmatic selection of the "other person" spinner item pass
     * without reopening the contact form; sendToOthersChecked records that such a contact was
     * saved, so updateStepper can select it again after rebuilding the list.
     */
    private boolean sendToOthersChecked = false, isGiftCodeApplied = false, isDiscountApplied = false, ignoreSpinnerEvent = false;
    private RecyclerView selectedRoomsRecycler;
    private SelectedHotelInfo selectedHotelInfo = new SelectedHotelInfo();
    private SelectedRoomAdapter roomsAdapter;
    private String orderId;
    private ArrayList<SelectedRoom> selectedRooms;
    private Gson gson = new Gson();
    /**
     * Reference "now" for the deadline, taken from the status reply's date header or from the
     * device clock; every countdown length and remaining-time text is the deadline in millis minus
     * this value.
     */
    private long startTimeMillis;
    /**
     * isWaitingForAccept picks which sheet, loader, error layout and timer text the status code
     * applies to. It starts true, becomes false on status 202 and true again on status 201.
     */
    private boolean isWaitingForAccept = true, isOnlinePayment = false;
    /**
     * Static, so one listener serves every instance of this screen and stays set after an instance
     * is gone, until setHotelCallback replaces it; updateReserveState reports to it only when it
     * is non-null.
     */
    private static CategoryListener hotelCallback;
    /**
     * Holds only the latest countdown, so a new one can cancel the old before two timers write to
     * the same text.
     */
    private CountDownTimer countDownTimer;

    /**
     * Called from outside before the screen is shown; passing null turns off the status reports in
     * updateReserveState.
     */
    public static void setHotelCallback(CategoryListener hotelCallback) {
        HotelFactorActivity.hotelCallback = hotelCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hotel_factor);
        // Marks the session as domestic hotel before anything else reads it; the analytics calls
        // at the end of onCreate pass the same business type.
        SearchSession.setBusinessType(BusinessType.DomesticHotel);
        // Views must be bound before initApplication sets listeners on them, otherwise those calls
        // hit null fields.
        bindOneWayStepperViews();
        initApplication();
        // Replaces the field's default with the stored JSON. This needs a stored hotel: Gson
        // returns null for a null string, and the next lines would then throw.
        selectedHotelInfo = gson.fromJson(PrefsHelper.getSelectedHotelJson(), SelectedHotelInfo.class);
        orderId = PrefsHelper.getOrderId();
        selectedRooms = selectedHotelInfo.getSelectedRooms();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        selectedRoomsRecycler.setLayoutManager(layoutManager);
        selectedRoomsRecycler.setHasFixedSize(true);
        // The adapter is attached only when the hotel carries a room list; with none, the recycler
        // stays empty and has no adapter.
        if (selectedRooms != null) {
            roomsAdapter = new SelectedRoomAdapter(this, this, selectedRooms);
            selectedRoomsRecycler.setAdapter(roomsAdapter);
            selectedRoomsRecycler.setNestedScrollingEnabled(false);
        }
        titleText.setText("پیش فاکتور");
        hotelNameText.setText(selectedHotelInfo.getPlaceName());
        addressText.setText(selectedHotelInfo.getHotelAddress());
        // Nights are counted from the search session's check-in and checkout, turned into Persian
        // digits, and followed by the word for nights.
        nightsText.setText(NumberFormatter.toPersianDigits(String.valueOf(ViewUtils.getNightsCount(SearchSession.getSearchInfo().getCheckIn(), SearchSession.getSearchInfo().getCheckout()))) + " شب");
        enterDateText.setText("تاریخ ورود : " + NumberFormatter.toPersianDigits(ViewUtils.toPersianDate(SearchSession.getSearchInfo().getCheckIn())));
        exitDateText.setText("تاریخ خروج : " + NumberFormatter.toPersianDigits(ViewUtils.toPersianDate(SearchSession.getSearchInfo().getCheckout())));
        reserveNumberText.setText(NumberFormatter.toPersianDigits(orderId));
        // The star count comes as a String and is parsed twice; a non-numeric value throws
        // NumberFormatException here, and 0 hides the whole star row.
        if (Integer.parseInt(selectedHotelInfo.getHotelStar()) != 0) {
            setStarRating(Integer.parseInt(selectedHotelInfo.getHotelStar()));
        } else {
            starLayout.setVisibility(View.GONE);
        }
        // BottomSheetBehavior.from throws IllegalArgumentException unless each view is a child of
        // a CoordinatorLayout with a bottom sheet behavior set in the layout.
        acceptBottomSheet = BottomSheetBehavior.from(waitingForAcceptView);
        paymentBottomSheet = BottomSheetBehavior.from(waitingForPaymentView);
        ViewUtils.loadImage(selectedHotelInfo.getImageLink(), hotelImage);
        // Both branches fetch the status through bindStepperViews. The offline branch first
        // collapses both sheets and sets isWaitingForAccept, which already starts as true, so the
        // first reply is read as acceptance phase.
        if (selectedHotelInfo.isOnlineReserve()) {
            GlobalApplication.sendScreen("DomesticHotelInvoiceOnline");
            bindStepperViews();
        } else {
            acceptBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            paymentBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            isWaitingForAccept = true;
            GlobalApplication.sendScreen("DomesticHotelInvoiceOffline");
            bindStepperViews();
        }
        // The rules text is part1, space, part2, space, part3. The color and bold spans run from
        // len(part1)+1 to len(part1)+len(part2)+2; with part1 of 10 chars and part2 of 5, that is
        // index 11 up to 17, covering part2 and the space after it.
        SpannableString acceptRules = new SpannableString(getString(R.string.accept_rules_part1_hotel) + " " + getString(R.string.accept_rules_part2_hotel) + " " + getString(R.string.accept_rules_part3_hotel));
        acceptRules.setSpan(new ForegroundColorSpan(Color.parseColor("#00b8d4")), getString(R.string.accept_rules_part1_hotel).length() + 1,
                getString(R.string.accept_rules_part1_hotel).length() + getString(R.string.accept_rules_part2_hotel).length() + 2, 0);
        acceptRules.setSpan(new StyleSpan(Typeface.BOLD), getString(R.string.accept_rules_part1_hotel).length() + 1,
                getString(R.string.accept_rules_part1_hotel).length() + getString(R.string.accept_rules_part2_hotel).length() + 2, 0);
        acceptRulesText.setText(acceptRules);
        // The total is turned into Persian digits before formatPrice groups it, then converted
        // again, so any digits formatPrice adds are Persian as well.
        payablePriceText.setText(NumberFormatter.toPersianDigits(ViewUtils.formatPrice(NumberFormatter.toPersianDigits(String.valueOf(selectedHotelInfo.getTotalPrice())))));
        // Fills the recipient spinner; this has to run after the views are bound and can run again
        // later from showTwoWayStepper.
        updateStepper();
        // The header's height is known only after layout, so the listener copies it to the hotel
        // image on the first global layout and then removes itself. removeGlobalOnLayoutListener
        // is the older name of the same call on releases before Jelly Bean.
        hotelInfoHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    hotelInfoHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    hotelImage.getLayoutParams().height = hotelInfoHeader.getHeight();
                } else {
                    hotelInfoHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    hotelImage.getLayoutParams().height = hotelInfoHeader.getHeight();
                }
            }
        });
        AnalyticsTracker.track(TrackingEvent.HOTEL_FACTOR);
        // Analytics failures are caught and sent to Crashlytics so they cannot stop onCreate at
        // its last step.
        try {
            AnalyticsHelper.logEvent("checkout_progress", AnalyticsHelper.getBusinessParams(BusinessType.DomesticHotel));
            AnalyticsHelper.logEvent("checkout_domestic_hotel", AnalyticsHelper.getBusinessParams(BusinessType.DomesticHotel));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Binds every view field by id from activity_hotel_factor; an id missing from the layout
     * leaves its field null and the first use throws.
     */
    private void bindOneWayStepperViews() {
        selectedRoomsRecycler = (RecyclerView) findViewById(R.id.selected_room_rv);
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
        oneStarImage = (ImageView) findViewById(R.id.one_star);
        twoStarImage = (ImageView) findViewById(R.id.two_star);
        threeStarImage = (ImageView) findViewById(R.id.three_star);
        fourStarImage = (ImageView) findViewById(R.id.four_star);
        fiveStarImage = (ImageView) findViewById(R.id.five_star);
        touchBackView = (ImageView) findViewById(R.id.touch_back);
        waitingForAcceptView = findViewById(R.id.waiting_for_accept_reserve);
        waitingForPaymentView = findViewById(R.id.waiting_for_payment);
        acceptRulesText = (TextView) findViewById(R.id.accept_rules);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        mailInput = (EditText) findViewById(R.id.mail_input);
        sendToOthersSpinner = (AppCompatSpinner) findViewById(R.id.send_to_others_menu);
        closeOthersButton = (Button) findViewById(R.id.close_others);
        payablePriceText = (TextView) findViewById(R.id.payablePrice);
        payableWithDiscountText = (TextView) findViewById(R.id.payable_price_with_discount);
        creditPayButton = (Button) findViewById(R.id.credit_pay);
        layoutSend = (RelativeLayout) findViewById(R.id.layout_send);
        onlinePayButton = (Button) findViewById(R.id.online_pay);
        giftCodeLayout = (RelativeLayout) findViewById(R.id.gift_code_layout);
        lawLayout = (RelativeLayout) findViewById(R.id.law_layout);
        redeemCodeInput = (EditText) findViewById(R.id.redeem_code);
        disableGiftView = findViewById(R.id.disable_gift);
        acceptSendToOthersButton = (Button) findViewById(R.id.accept_send_to_others);
        doRedeemCodeButton = (Button) findViewById(R.id.do_redeem_code);
        hotelInfoHeader = (RelativeLayout) findViewById(R.id.hotel_info_header);
        reserveNumberText = (TextView) findViewById(R.id.reserve_number);
        paymentDesText = (TextView) findViewById(R.id.payment_des);
        loadingPaymentLayout = (RelativeLayout) findViewById(R.id.loading_payment_time);
        retryPaymentTimeButton = (Button) findViewById(R.id.retry_payment_time_service);
        errorPaymentLayout = (RelativeLayout) findViewById(R.id.error_payment_time);
        paymentTitleText = (TextView) findViewById(R.id.payment_title);
        reserveTitleText = (TextView) findViewById(R.id.reserve_title);
        reserveDesText = (TextView) findViewById(R.id.reserve_des);
        loadingWaitingLayout = (RelativeLayout) findViewById(R.id.loading_for_waiting_to_accept);
        errorWaitingLayout = (RelativeLayout) findViewById(R.id.error_waiting_time);
        retryWaitingTimeButton = (Button) findViewById(R.id.retry_waiting_time_service);
        paymentIcon = (ImageView) findViewById(R.id.payment_icon_title);
        timeIcon = (ImageView) findViewById(R.id.time_icon_title);
        starLayout = (RelativeLayout) findViewById(R.id.star_layout);
        fakeLoadingView = findViewById(R.id.fake_view_on_loading);
        research1Button = (Button) findViewById(R.id.btn_research1);
        research2Button = (Button) findViewById(R.id.btn_research2);
        reserveCodeOnlineText = (TextView) findViewById(R.id.reserve_code_online);
    }

    /**
     * Every view registered here is dispatched by id in onClick. fakeLoadingView has no case
     * there, so while visible it takes taps and does nothing.
     */
    private void initApplication() {
        touchBackView.setOnClickListener(this);
        closeOthersButton.setOnClickListener(this);
        acceptSendToOthersButton.setOnClickListener(this);
        lawLayout.setOnClickListener(this);
        waitingForAcceptView.setOnClickListener(this);
        waitingForPaymentView.setOnClickListener(this);
        hotelInfoHeader.setOnClickListener(this);
        creditPayButton.setOnClickListener(this);
        onlinePayButton.setOnClickListener(this);
        retryPaymentTimeButton.setOnClickListener(this);
        retryWaitingTimeButton.setOnClickListener(this);
        fakeLoadingView.setOnClickListener(this);
        research1Button.setOnClickListener(this);
        research2Button.setOnClickListener(this);
    }

    /**
     * Only the most recent timer is kept in countDownTimer, and that is the one cancelled by
     * touch_back, onBackPressed and onDestroy. The timer ticks every 1000 ms, and the response
     * passed in is the one that was current when the timer started.
     */
    private void startCountDown(final TextView textView, long time, final ReserveStatusResponse response) {
        // The color is reset to green on each start because onFinish may have turned it to the
        // error color.
        textView.setTextColor(getResources().getColor(R.color.paris_green));
        // Cancelling the previous timer keeps an old countdown from overwriting the text or firing
        // its own onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remainder into hours, minutes left over, and seconds left over. For
                // 3,725,000 ms: 1 hour, 62 minus 60 = 2 minutes, 3725 minus 3720 = 5 seconds,
                // giving "01:02:05". %02d is a minimum width, so 100 hours or more prints three
                // digits.
                textView.setText("" + String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            @Override
            public void onFinish() {
                textView.setText(NumberFormatter.toPersianDigits("00:00:00"));
                textView.setTextColor(getResources().getColor(R.color.error_color));
                // The phase is read when the timer ends, not when it started, so a phase change
                // during the countdown sends onFinish down the other branch.
                if (isWaitingForAccept) {
                    // In the acceptance phase only a response that had status 201 polls again: the
                    // sheet collapses, the loader shows, and bindStepperViews fetches a fresh
                    // status.
                    if (response.getResult().getStatus() == 201) {
                        acceptBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        loadingWaitingLayout.setVisibility(View.VISIBLE);
                        bindStepperViews();
                        textView.setTextColor(getResources().getColor(R.color.paris_green));
                    }
                } else {
                    // In the payment phase, status 202 locks both pay buttons, greys them and
                    // shows the timeout text and icon; status 201 polls again as in the acceptance
                    // phase.
                    if (response.getResult().getStatus() == 202) {
                        paymentTitleText.setText(R.string.payment_timeout);
                        paymentDesText.setText(R.string.domestic_hotel_payment_time_expired);
                        onlinePayButton.setEnabled(false);
                        creditPayButton.setEnabled(false);
                        creditPayButton.setBackgroundColor(getResources().getColor(R.color.Manatee));
                        onlinePayButton.setBackgroundColor(getResources().getColor(R.color.Manatee));
                        paymentIcon.setImageResource(R.drawable.ic_timer_off_black_24dp);
                    } else if (response.getResult().getStatus() == 201) {
                        paymentBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        loadingPaymentLayout.setVisibility(View.VISIBLE);
                        bindStepperViews();
                        textView.setTextColor(getResources().getColor(R.color.paris_green));

                    }
                }
            }
        }.start();
    }

    /**
     * Sets star images starting from fiveStarImage; a value outside 1 to 5 matches no case and
     * leaves every star as the layout drew it.
     */
    private void setStarRating(int star) {
        switch (star) {
            case 1:
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);
                break;
            case 2:
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);
                fourStarImage.setImageResource(R.drawable.hotel_star_active);
                break;
            case 3:
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);
                fourStarImage.setImageResource(R.drawable.hotel_star_active);
                threeStarImage.setImageResource(R.drawable.hotel_star_active);
                break;
            case 4:
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);
                twoStarImage.setImageResource(R.drawable.hotel_star_active);
                threeStarImage.setImageResource(R.drawable.hotel_star_active);
                fourStarImage.setImageResource(R.drawable.hotel_star_active);
                break;
            case 5:
                oneStarImage.setImageResource(R.drawable.hotel_star_active);
                twoStarImage.setImageResource(R.drawable.hotel_star_active);
                threeStarImage.setImageResource(R.drawable.hotel_star_active);
                fourStarImage.setImageResource(R.drawable.hotel_star_active);
                fiveStarImage.setImageResource(R.drawable.hotel_star_active);
                break;
        }
    }

    private void updateStepper() {
        // Cleared first because updateStepper runs again after every saved contact, and the list
        // would otherwise gain two entries each time.
        sendToOthersItems.clear();
        // The first entry is built from the user row stored in the Room database as
        // mobile/email/label, with the mobile in Persian digits; the second comes from the values
        // showTwoWayStepper saves to preferences.
        sendToOthersItems.add(NumberFormatter.toPersianDigits(AppDatabase.getInstance().getTransactionDao().getUser().getMobile()) + "/" + AppDatabase.getInstance().getTransactionDao().getUser().getEmail() + "/خودم");
        sendToOthersItems.add(PrefsHelper.getMobile() + "/" + PrefsHelper.getEmail() + "/شخص دیگر");
        // A new adapter is created on each call and replaces the old one, so the spinner goes back
        // to its first item.
        sendToOthersAdapter = new HotelFactorAdapter(sendToOthersItems, this);
        sendToOthersSpinner.setAdapter(sendToOthersAdapter);
        sendToOthersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the user's own contact: the form hides and no other recipient is
                // active.
                if (position == 0) {
                    layoutSend.setVisibility(View.GONE);
                    sendToOthersChecked = false;
                } else {
                    // This branch eats the one selection that updateStepper sets up
                    // programmatically, so restoring item 1 does not reopen the form, and it
                    // resets the flag for the next real pick.
                    if (ignoreSpinnerEvent) {
                        layoutSend.setVisibility(View.GONE);
                        ignoreSpinnerEvent = false;
                    } else {
                        layoutSend.setVisibility(View.VISIBLE);
                        sendToOthersChecked = true;
                        showOneWayStepper();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // After a saved contact, item 1 is selected again because the new adapter started at item
        // 0. The flag is set first so the listener treats this as programmatic; the listener may
        // run later, when the spinner handles the change.
        if (sendToOthersChecked) {
            ignoreSpinnerEvent = true;
            sendToOthersSpinner.setSelection(1);

        }
    }

    /**
     * A stored email equal to the hint word counts as nothing saved, so the fields show hints;
     * otherwise they are filled with the saved email and mobile.
     */
    public void showOneWayStepper() {
        if (PrefsHelper.getEmail().equals("ایمیل")) {
            mailInput.setHint("ایمیل");
            phoneInput.setHint("تلفن همراه");
        } else {
            mailInput.setText(PrefsHelper.getEmail());
            phoneInput.setText(PrefsHelper.getMobile());
        }


    }

    /**
     * Checks both fields on each call so both errors can show at once. The email must be non-empty
     * and pass isValidEmail. The phone must be non-empty, exactly 11 characters after trim, and
     * start with "09"; "09123456789" passes.
     */
    public boolean showTwoWayStepper() {
        boolean isCompleted = true;
        if (mailInput.getText().toString().trim().length() == 0) {
            mailInput.setError(getString(R.string.email_null_error));
            isCompleted = false;
        } else if (!ViewUtils.isValidEmail(mailInput.getText().toString().trim())) {
            mailInput.setError(getString(R.string.email_wrong_format));
            isCompleted = false;
        }

        if (phoneInput.getText().toString().trim().length() == 0) {
            phoneInput.setError(getString(R.string.mobile_null_error));
            isCompleted = false;
        } else if (!(phoneInput.getText().toString().trim().length() == 11)) {
            phoneInput.setError(getString(R.string.mobile_number_digit_error));
            isCompleted = false;
        } else if (!(phoneInput.getText().toString().trim().startsWith("09"))) {
            phoneInput.setError(getString(R.string.mobile_format_error));
            isCompleted = false;
        }

        // On success the contact is saved with English digits and updateStepper rebuilds the list,
        // so item 1 shows the new values and is selected again. On failure the flag is cleared.
        // onClick ignores the returned result.
        if (isCompleted) {
            PrefsHelper.setMobile(NumberFormatter.toEnglishDigits(phoneInput.getText().toString().trim()));
            PrefsHelper.setEmail(NumberFormatter.toEnglishDigits(mailInput.getText().toString().trim()));
            sendToOthersChecked = true;
            updateStepper();

        } else {
            sendToOthersChecked = false;
        }


        return isCompleted;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_back:
                // The timer is cancelled before finishing so its ticks and onFinish do not run
                // against a closed screen.
                CountDownTimer timer = countDownTimer;
                if (timer != null) {
                    timer.cancel();
                }
                finish();
                break;
            case R.id.close_others:
                layoutSend.setVisibility(View.GONE);
                sendToOthersChecked = false;
                // The flag is set and cleared around setSelection(0); the listener's position-0
                // branch does not read it, so it only protects a later selection that might arrive
                // before the reset.
                ignoreSpinnerEvent = true;
                sendToOthersSpinner.setSelection(0);
                ignoreSpinnerEvent = false;
                break;
            case R.id.accept_send_to_others:
                showTwoWayStepper();
                break;
            case R.id.law_layout:
                // The rules fragment goes into the first_fragment container; onBackPressed pops it
                // before it lets the activity close.
                ViewUtils.addFragment(this, new RulesFragment(), R.id.first_fragment);
                break;
            case R.id.waiting_for_accept_reserve:
                // Tapping the sheet toggles it: expanded collapses, and any other state, collapsed
                // or settling, expands. The payment sheet below works the same way.
                if (acceptBottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    acceptBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    acceptBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            case R.id.waiting_for_payment:
                if (paymentBottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    paymentBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    paymentBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            case R.id.credit_pay:
                // A new CreditPaymentHandler is made for each tap, and only with network; without
                // network a snackbar appears on the root view.
                if (ViewUtils.isNetworkAvailable(this)) {
                    creditPayment = new CreditPaymentHandler(this, this, this);
                    creditPayment.start();
                } else {
                    ViewUtils.showSnackbar((View) findViewById(R.id.root), getString(R.string.NonetMessage));
                }
                break;
            case R.id.online_pay:
                // Online pay skips the payment-method dialog and calls requestPayment(false)
                // directly, with the loader shown and the sheet collapsed until the reply.
                loadingPaymentLayout.setVisibility(View.VISIBLE);
                paymentBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                requestPayment(false);
                break;
            case R.id.retry_payment_time_service:
                // Both retry buttons hide their error layout and poll the status again;
                // bindStepperViews shows the loader that matches the current phase.
                errorPaymentLayout.setVisibility(View.GONE);
                bindStepperViews();
                break;
            case R.id.retry_waiting_time_service:
                errorWaitingLayout.setVisibility(View.GONE);
                bindStepperViews();
                break;
            case R.id.btn_research1:
            case R.id.btn_research2:
                // Both search-again buttons open MainActivity with the hotel kind and status "402"
                // extras; FLAG_ACTIVITY_CLEAR_TOP closes the screens above an existing
                // MainActivity.
                Intent intent = new Intent(HotelFactorActivity.this, MainActivity.class);
                intent.putExtra("Kind", "Hotel");
                intent.putExtra("StatusCode", "402");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

        }
    }

    /**
     * Shows the loader of the current phase plus the tap-blocking overlay, then asks the reseller
     * hotel service for this order's status. Each reply, success or failure, goes to
     * updateReserveState, which hides them again; orderId has to be set before the first call.
     */
    public void bindStepperViews() {

        if (isWaitingForAccept) {
            loadingWaitingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingPaymentLayout.setVisibility(View.VISIBLE);
        }
        fakeLoadingView.setVisibility(View.VISIBLE);

        RetrofitApi.getInstance().createResellerService(HotelApiService.class)
                .getReserveStatus(orderId)
                .a(new ApiCallback<ReserveStatusResponse>() {

                    @Override
                    public void onSuccess(h.b_2<ReserveStatusResponse> call, h.l<ReserveStatusResponse> response, String message) {
                        updateReserveState(response.e(), response.c());
                    }

                    @Override
                    public void onError(h.b_2<ReserveStatusResponse> call, Throwable t, String message) {
                        // A failed call takes the null-response path of updateReserveState, which
                        // swaps the phase loader for its error layout and retry button.
                        updateReserveState(null, null);
                    }
                });
    }

    private void requestPayment(final boolean isOnline) {
        // The request carries the hotel's total price as a String, the logged-in user's id and the
        // order id.
        PaymentRequest request = new PaymentRequest();
        request.setAmount(String.valueOf(selectedHotelInfo.getTotalPrice()));
        request.setUserId(UserAccountManager.getUserId());
        request.setOrderId(orderId);
        // A true argument asks for a credit payment (setCredit(true)) and a false one for a bank
        // payment. Only the dialog's credit option passes true; the online button and the dialog's
        // online option pass false.
        if (isOnline) {
            isOnlinePayment = false;
            request.setCredit(true);
        } else {
            isOnlinePayment = true;
            request.setCredit(false);
        }

        RetrofitApi.getInstance().createResellerService(HotelApiService.class)
                .pay(request)
                .a(new ApiCallback<PaymentResponse>() {

                    @Override
                    public void onSuccess(h.b_2<PaymentResponse> call, h.l<PaymentResponse> response, String message) {
                        PaymentResponse bankCallbackResponse = response.e();
                        // With no payment response a generic failure snackbar is shown and the
                        // method stops before the loader is hidden.
                        if (bankCallbackResponse == null) {
                            ViewUtils.showSnackbar((View) findViewById(R.id.root), getString(R.string.failed_response));
                            return;
                        }
                        // The status is compared with exact, case-sensitive strings. Succeed opens
                        // the voucher screen with request code 1, Pending opens the scheme screen
                        // with the bank URL, Failed shows the server message, and any other status
                        // just falls through.
                        if (bankCallbackResponse.getStatus().equals("Failed")) {
                            ViewUtils.showSnackbar((View) findViewById(R.id.root), bankCallbackResponse.getMessage());
                        } else if (bankCallbackResponse.getStatus().equals("Succeed")) {
                            logCheckoutEvent(isOnline);
                            Intent intent = new Intent(HotelFactorActivity.this, HotelVoucherAfterBankActivity.class);
                            intent.putExtra("isCredit", true);
                            intent.putExtra("orderId", orderId);
                            startActivityForResult(intent, 1);
                        } else if (bankCallbackResponse.getStatus().equals("Pending")) {
                            logCheckoutEvent(isOnline);
                            Intent intent = new Intent(HotelFactorActivity.this, ManagementSchemeActivity.class);
                            intent.putExtra("isCredit", false);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("comeFomInvoice", true);
                            intent.putExtra("bankUrl", bankCallbackResponse.getBankUrl());
                            startActivity(intent);
                        }
                        // Every non-null reply, whatever its status, ends by hiding the loader and
                        // overlay and expanding the payment sheet again.
                        loadingPaymentLayout.setVisibility(View.GONE);
                        fakeLoadingView.setVisibility(View.GONE);
                        paymentBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }

                    @Override
                    public void onError(h.b_2<PaymentResponse> call, Throwable t, String message) {
                        // On a failed call the loader is hidden and the sheet expanded, and the
                        // snackbar shows the callback's message text.
                        loadingPaymentLayout.setVisibility(View.GONE);
                        paymentBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                        ViewUtils.showSnackbar((View) findViewById(R.id.root), message);
                    }
                });
    }

    private void logCheckoutEvent(boolean onlinePayment) {
        try {
            // true maps to CheckoutType.Credit and false to CheckoutType.Online; both events get
            // the same parameters, and any exception is sent to Crashlytics rather than thrown to
            // the payment callback.
            AnalyticsHelper.logEvent("checkout_progress", AnalyticsHelper.getCheckoutParams(BusinessType.DomesticHotel, onlinePayment ? CheckoutType.Credit : CheckoutType.Online));
            AnalyticsHelper.logEvent("confirm_domestic_hotel", AnalyticsHelper.getCheckoutParams(BusinessType.DomesticHotel, onlinePayment ? CheckoutType.Credit : CheckoutType.Online));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    // Turns a remaining time in milliseconds into a readable seconds / minutes / hours text
    private String formatRemainingTime(long remaining) {
        // Thresholds in ms: below 60,000 gives whole seconds (45,000 gives 45); a negative value
        // also lands here. From 60,000 up to 3,539,999 gives whole minutes rounded down (3,539,999
        // gives 58).
        if (remaining < 60000) {
            return NumberFormatter.toPersianDigits(String.valueOf(remaining / 1000)) + " ثانیه";
        } else if (remaining >= 60000 && remaining < 3540000) {
            return NumberFormatter.toPersianDigits(String.valueOf(remaining / 60000)) + " دقیقه";
        } else if (remaining >= 3540000) {
            if (remaining % 3600000 == 0) {
                return NumberFormatter.toPersianDigits(String.valueOf(remaining / 3600000)) + " ساعت";
            } else {
                long hour = remaining / 3600000;
                long minute = (remaining % 3600000) / 60000;
                return NumberFormatter.toPersianDigits(String.valueOf(hour)) + " ساعت و " + NumberFormatter.toPersianDigits(String.valueOf(minute)) + " دقیقه";
            }
        } else {
            return " دقایقی ";
        }
    }

    /**
     * Statuses 401 and 402 only zero the timer text of the current phase. Statuses 201 and 202
     * count down from deadline minus startTimeMillis; with a deadline 30 minutes past the server
     * time that is 1,800,000 ms. Any other status changes nothing.
     */
    private void updateTimer(ReserveStatusResponse response, Calendar cal) {
        if (response.getResult().getStatus() == 402 || response.getResult().getStatus() == 401) {
            if (isWaitingForAccept) {
                timerText.setText("۰۰:۰۰:۰۰");
            } else {
                paymentTimerText.setText("۰۰:۰۰:۰۰");
            }
        } else if (response.getResult().getStatus() == 202 || response.getResult().getStatus() == 201) {
            if (isWaitingForAccept) {
                startCountDown(timerText, cal.getTimeInMillis() - startTimeMillis, response);
            } else {
                startCountDown(paymentTimerText, cal.getTimeInMillis() - startTimeMillis, response);
            }
        }
    }

    /**
     * Runs only for a logged-in user. It fetches the account credit and offers payment methods
     * through a dialog, telling it whether the balance covers the hotel's total price.
     */
    private void clearCurrentActivity() {
        if (FileUtils.isLoggedIn()) {
            RetrofitApi.getInstance().createPrimaryService(ApiService.class)
                    .getCredit()
                    .a(new ApiCallback<CreditResponse>() {
                        @Override
                        public void onSuccess(h.b_2<CreditResponse> call, h.l<CreditResponse> response, String message) {
                            // The loader, overlay and sheet are restored before the reply is
                            // checked, so every success path leaves the sheet expanded.
                            ViewUtils.setVisible(loadingPaymentLayout, false);
                            fakeLoadingView.setVisibility(View.GONE);
                            paymentBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                            // A missing body shows the callback's message; a reply that is not a
                            // success shows the server's error message when there is one, else the
                            // generic failure text.
                            if (response.e() == null) {
                                ViewUtils.showSnackbar((View) findViewById(R.id.root), message);
                                return;
                            }

                            CreditResponse receivedInfoData = response.e();
                            if (!receivedInfoData.isSuccess()) {
                                if (receivedInfoData.getError() != null && receivedInfoData.getError().getMessage() != null) {
                                    ViewUtils.showSnackbar((View) findViewById(R.id.root), receivedInfoData.getError().getMessage());
                                } else {
                                    ViewUtils.showSnackbar((View) findViewById(R.id.root), getString(R.string.failed_response));
                                }
                            } else {
                                // The balance is stored in SearchSession before the dialog opens.
                                // With a balance of 500,000 and a total of 450,000, the dialog
                                // gets true.
                                SearchSession.setCredit(receivedInfoData.getResult().getBalance());
                                // The dialog is told whether the credit covers the total price
                                new PaymentMethodDialog(HotelFactorActivity.this, receivedInfoData.getResult().getBalance() >= selectedHotelInfo.getTotalPrice()) {
                                    @Override
                                    protected void onCreditPay() {
                                        loadingPaymentLayout.setVisibility(View.VISIBLE);
                                        paymentBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                        requestPayment(true);
                                    }

                                    @Override
                                    protected void onCancel() {

                                    }

                                    @Override
                                    protected void onCharge() {
                                        Intent profileIntent = new Intent(HotelFactorActivity.this, ChargeActivity.class);
                                        startActivityForResult(profileIntent, RequestCode.Credit.getValue());
                                    }

                                    @Override
                                    protected void onOnlinePay() {
                                        loadingPaymentLayout.setVisibility(View.VISIBLE);
                                        paymentBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                        requestPayment(false);
                                    }
                                }.show();
                            }
                        }

                        @Override
                        public void onError(h.b_2<CreditResponse> call, Throwable t, String message) {
                            // On a failed credit call only the loader is hidden before the message
                            // shows.
                            ViewUtils.setVisible(loadingPaymentLayout, false);
                            ViewUtils.showSnackbar((View) findViewById(R.id.root), message);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 is handled here; other results, such as code 1 from the voucher
        // screen, are ignored. With RESULT_OK the intent has to be non-null and carry a "result"
        // string for parseCharge.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                ResultCharge resultCharge = parseCharge(result);
                if (resultCharge.isSuccessful()) {
                    new ChargeSuccessDialog(this, String.valueOf(resultCharge.getAmount())).show();
                } else {
                    new ChargeFailedDialog(this).show();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "پرداخت انجام نشد", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Parses a "key=value&key=value" charge result
    @Override
    public ResultCharge parseCharge(String params) {
        // Fields not present in the text keep whatever ResultCharge starts with.
        ResultCharge result = new ResultCharge();

        // Lower-casing makes the key match case-insensitive, and it also lower-cases the error
        // message value.
        params = params.toLowerCase();
        // Each item is split at its first '=' only, so a key with an empty value, for example
        // "errormessage=", gives two parts and the value trims to "".
        params += " ";
        // "Successful=True&Amount=50000" becomes "successful=true&amount=50000 ", which splits
        // into two items: successful becomes true and "50000 " trims to 50000.
        String[] chargeItems = params.split("&");

        String[] value;
        for (int i = 0; i < chargeItems.length; i++) {
            // Keys are matched by the item's name before '=', in this order.
            if (chargeItems[i].split("=")[0].contains("successful")) {
                value = chargeItems[i].split("=", 2);
                // Boolean.valueOf gives false for anything but "true". Long.valueOf throws
                // NumberFormatException on a non-numeric amount. A matching key with no '=' leaves
                // value with one element, so value[1] throws ArrayIndexOutOfBoundsException.
                result.setSuccessful(Boolean.valueOf(value[1].trim()));
            } else if (chargeItems[i].split("=")[0].contains("errormessage")) {
                value = chargeItems[i].split("=", 2);
                result.setErrorMessage(value[1].trim());
            } else if (chargeItems[i].split("=")[0].contains("amount")) {
                value = chargeItems[i].split("=", 2);
                result.setAmount(Long.valueOf(value[1].trim()));
            }
        }

        return result;
    }

    public void updateReserveState(ReserveStatusResponse response, s header) {
        // A null response (or no reply) shows the error layout of the current phase in place of
        // its loading layout. Its retry button calls bindStepperViews again.
        if (response == null) {
            if (isWaitingForAccept) {
                loadingWaitingLayout.setVisibility(View.GONE);
                errorWaitingLayout.setVisibility(View.VISIBLE);
            } else {
                loadingPaymentLayout.setVisibility(View.GONE);
                errorPaymentLayout.setVisibility(View.VISIBLE);
            }
            fakeLoadingView.setVisibility(View.GONE);

        } else {
            if (response.isSuccess()) {
                // The user name stays empty for a guest, so the event label is
                // orderId_user_status, such as "1234__201" with no login.
                String userName = "";
                if(FileUtils.isLoggedIn())
                    userName = UserAccountManager.getUserName();

                totalPriceText.setText(ViewUtils.formatPrice(NumberFormatter.toPersianDigits(String.valueOf(response.getResult().getTotalPrice()))));
                GlobalApplication.sendEvent("Hotel", "Factor", String.format("%s_%s_%s", orderId, userName , String.valueOf(response.getResult().getStatus())), 1L);

                totalPriceText.setText(ViewUtils.formatPrice(NumberFormatter.toPersianDigits(String.valueOf(response.getResult().getTotalPrice()))));

                totalPriceText.setText(ViewUtils.formatPrice(NumberFormatter.toPersianDigits(String.valueOf(response.getResult().getTotalPrice()))));
                // The listener gets the order id as an int on status 201 and 0 otherwise.
                // Integer.valueOf throws if the stored order id is not numeric.
                if (hotelCallback != null) {
                    if (response.getResult().getStatus() == 201) {
                        hotelCallback.onReserveUpdated(Integer.valueOf(orderId));
                    } else {
                        hotelCallback.onReserveUpdated(0);
                    }
                }
                // 402: the hotel is no longer available
                if (response.getResult().getStatus() == 402) {
                    // Only the current phase's sheet shows the no-availability text and its
                    // search-again button; in the payment phase the acceptance sheet is hidden and
                    // the payment sheet is shown expanded.
                    if (isWaitingForAccept) {
                        research1Button.setVisibility(View.VISIBLE);
                        reserveTitleText.setText("عدم موجودی");
                        reserveDesText.setText("متاسفانه هتل رزرو شده در تاریخ مورد نظر تکمیل می باشد، لطفا مجددا جستجو نمایید.");

                        waitingForPaymentView.setVisibility(View.GONE);
                        errorWaitingLayout.setVisibility(View.GONE);
                        loadingWaitingLayout.setVisibility(View.GONE);
                        fakeLoadingView.setVisibility(View.GONE);
                        acceptBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                        timerText.setVisibility(View.GONE);
                        timeIcon.setImageResource(R.drawable.ic_cancel_red_24dp);
                    } else {
                        research2Button.setVisibility(View.VISIBLE);
                        paymentTitleText.setText("عدم موجودی");
                        paymentDesText.setText("متاسفانه هتل رزرو شده در تاریخ مورد نظر تکمیل می باشد، لطفا مجددا جستجو نمایید.");

                        acceptBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        waitingForAcceptView.setVisibility(View.GONE);
                        loadingPaymentLayout.setVisibility(View.GONE);
                        fakeLoadingView.setVisibility(View.GONE);
                        errorPaymentLayout.setVisibility(View.GONE);
                        waitingForPaymentView.setVisibility(View.VISIBLE);
                        paymentBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                        timerText.setVisibility(View.GONE);
                        paymentIcon.setImageResource(R.drawable.ic_cancel_red_24dp);
                    }
                } else {
                    // A null or empty deadline leaves the screen through onBackPressed, which pops
                    // an open fragment first if there is one.
                    if (response.getResult().getDeadline() == null || response.getResult().getDeadline().equals("")) {

                        onBackPressed();
                    } else {
                        // Deadline comes as UTC "yyyy-MM-ddTHH:mm..."; it is shown in Tehran time
                        String checkOutStr = response.getResult().getDeadline().replace(".", "/").split("/")[0];


                        // The deadline string is cut at its first '.' (turned into '/'), which
                        // drops fractional seconds, then read as year, month, day, hour and minute
                        // in UTC. Month is reduced by 1 because Calendar months start at 0, and
                        // seconds and milliseconds keep the clock values getInstance read.
                        Calendar commitCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                        commitCal.set(Integer.valueOf(checkOutStr.split("T")[0].split("-")[0]),
                                Integer.valueOf(checkOutStr.split("T")[0].split("-")[1]) - 1,
                                Integer.valueOf(checkOutStr.split("T")[0].split("-")[2]),
                                Integer.valueOf(checkOutStr.split("T")[1].split(":")[0]),
                                Integer.valueOf(checkOutStr.split("T")[1].split(":")[1]));

                        // The same instant is read again in Asia/Tehran fields and written as a
                        // zero-padded "yyyy-MM-ddTHH:mm" string; only the status 202 description
                        // uses it.
                        Calendar check_in_tehran = new GregorianCalendar(TimeZone.getTimeZone("Asia/Tehran"));
                        check_in_tehran.setTimeInMillis(commitCal.getTimeInMillis());
                        String checkOutStrP = String.valueOf(check_in_tehran.get(Calendar.YEAR)) + "-" + ViewUtils.padWithZero(String.valueOf(check_in_tehran.get(Calendar.MONTH) + 1)) + "-" + ViewUtils.padWithZero(String.valueOf(check_in_tehran.get(Calendar.DAY_OF_MONTH))) + "T" + ViewUtils.padWithZero(String.valueOf(check_in_tehran.get(Calendar.HOUR_OF_DAY))) + ":" + ViewUtils.padWithZero(String.valueOf(check_in_tehran.get(Calendar.MINUTE)));

                        errorWaitingLayout.setVisibility(View.GONE);
                        errorPaymentLayout.setVisibility(View.GONE);
                        // Server time from the response's "date" header, device time as fallback
                        try {
                            // Any exception, including a null header or a missing date value,
                            // falls back to the device clock.
                            startTimeMillis = header.b("date").getTime();
                        } catch (Exception e) {
                            startTimeMillis = System.currentTimeMillis();
                        }
                        // 401: payment time is over, 201: waiting for acceptance, 202: accepted and waiting for payment
                        if (isWaitingForAccept) {
                            switch (response.getResult().getStatus()) {
                                case 401:
                                    reserveTitleText.setText("اتمام مهلت پرداخت");
                                    reserveDesText.setText("متاسفانه مهلت پرداخت شما به پایان رسیده است، لطفا با پشتیبانی تماس حاصل نمایید");
                                    waitingForPaymentView.setVisibility(View.GONE);
                                    errorWaitingLayout.setVisibility(View.GONE);
                                    loadingWaitingLayout.setVisibility(View.GONE);
                                    fakeLoadingView.setVisibility(View.GONE);
                                    acceptBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                                    timeIcon.setImageResource(R.drawable.ic_cancel_red_24dp);
                                    break;
                                case 201:
                                    // Reserve type 10 shows no timer and uses the server
                                    // description as it is, with no placeholders filled.
                                    if (response.getResult().getReserveType() == 10) {
                                        timerText.setVisibility(View.GONE);
                                        reserveDesText.setText(response.getResult().getDescription());
                                    } else {
                                        // A deadline already past hides the timer. Otherwise the
                                        // countdown starts and '#' in the description becomes the
                                        // remaining-time text, with 5,400,000 ms giving 1 hour and
                                        // 30 minutes, and '$' becomes the first support number.
                                        if (commitCal.getTimeInMillis() - startTimeMillis < 0) {
                                            timerText.setVisibility(View.GONE);
                                        } else {
                                            timerText.setVisibility(View.VISIBLE);
                                            updateTimer(response, commitCal);
                                            reserveDesText.setText(response.getResult().getDescription().replace("#", formatRemainingTime(commitCal.getTimeInMillis() - startTimeMillis)).replace("$", NumberFormatter.toPersianDigits(AppConstants.SUPPORT_NUMBERS.get(0))));
                                        }
                                    }
                                    isWaitingForAccept = true;
                                    reserveTitleText.setText("رزرو شما در سیستم ثبت شده است");
                                    waitingForPaymentView.setVisibility(View.GONE);
                                    errorWaitingLayout.setVisibility(View.GONE);
                                    loadingWaitingLayout.setVisibility(View.GONE);
                                    fakeLoadingView.setVisibility(View.GONE);
                                    acceptBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                                    break;
                                case 202:
                                    // The phase flag is switched before updateTimer, because
                                    // updateTimer reads it to send the countdown to the payment
                                    // timer text rather than the acceptance one.
                                    isWaitingForAccept = false;
                                    paymentTitleText.setText("تایید و در انتظار پرداخت");
                                    updateTimer(response, commitCal);
                                    // The description is p1, the Tehran time, p2, the Persian
                                    // date, p3. The first span covers the time: with p1 of 20
                                    // chars and time "14:30", it runs from index 21 to 26. The
                                    // second span starts after p2 and covers the date's length
                                    // plus one.
                                    SpannableString paymentDes = new SpannableString(getString(R.string.hotel_payment_p1) + " " + NumberFormatter.toPersianDigits(checkOutStrP.split("T")[1]) + " " + getString(R.string.hotel_payment_p2) + " " + NumberFormatter.toPersianDigits(ViewUtils.toPersianDate(checkOutStrP) + " " + getString(R.string.hotel_payment_p3)));
                                    paymentDes.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), getString(R.string.hotel_payment_p1).length() + 1,
                                            getString(R.string.hotel_payment_p1).length() + checkOutStrP.split("T")[1].length() + 1, 0);
                                    paymentDes.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), getString(R.string.hotel_payment_p1).length() + checkOutStrP.split("T")[1].length() + getString(R.string.hotel_payment_p2).length() + 2,
                                            getString(R.string.hotel_payment_p1).length() + checkOutStrP.split("T")[1].length() + getString(R.string.hotel_payment_p2).length() + checkOutStrP.split("T")[0].length() + 3, 0);
                                    paymentDesText.setText(paymentDes);
                                    acceptBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                    waitingForAcceptView.setVisibility(View.GONE);
                                    loadingPaymentLayout.setVisibility(View.GONE);
                                    fakeLoadingView.setVisibility(View.GONE);
                                    errorPaymentLayout.setVisibility(View.GONE);
                                    waitingForPaymentView.setVisibility(View.VISIBLE);
                                    paymentBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                                    // The reserve code shown on the payment sheet comes from this
                                    // reply, in Persian digits.
                                    reserveCodeOnlineText.setText(NumberFormatter.toPersianDigits(String.valueOf(response.getResult().getReserveCode())));
                                    break;
                            }
                        } else {
                            switch (response.getResult().getStatus()) {
                                // In the payment phase, 401 keeps the payment sheet visible with
                                // the timeout text and a cancel icon, and hides the acceptance
                                // sheet.
                                case 401:
                                    paymentTitleText.setText("اتمام مهلت پرداخت");
                                    paymentDesText.setText("متاسفانه مهلت پرداخت شما به پایان رسیده است، لطفا با پشتیبانی تماس حاصل نمایید");
                                    acceptBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                    waitingForAcceptView.setVisibility(View.GONE);
                                    loadingPaymentLayout.setVisibility(View.GONE);
                                    fakeLoadingView.setVisibility(View.GONE);
                                    errorPaymentLayout.setVisibility(View.GONE);
                                    waitingForPaymentView.setVisibility(View.VISIBLE);
                                    paymentBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                                    paymentIcon.setImageResource(R.drawable.ic_cancel_red_24dp);
                                    break;
                                // Status 201 while paying sends the screen back to the acceptance
                                // phase: the flag is set to true and the payment sheet collapses
                                // while the acceptance sheet expands.
                                case 201:
                                    if (response.getResult().getReserveType() == 10) {
                                        timerText.setVisibility(View.GONE);
                                        reserveDesText.setText(response.getResult().getDescription());
                                    } else {
                                        if (commitCal.getTimeInMillis() - startTimeMillis < 0) {
                                            timerText.setVisibility(View.GONE);
                                        } else {
                                            timerText.setVisibility(View.VISIBLE);
                                            updateTimer(response, commitCal);
                                        }
                                        reserveDesText.setText(response.getResult().getDescription().replace("#", formatRemainingTime(commitCal.getTimeInMillis() - startTimeMillis)).replace("$", NumberFormatter.toPersianDigits(AppConstants.SUPPORT_NUMBERS.get(0))));
                                    }
                                    isWaitingForAccept = true;
                                    reserveTitleText.setText("رزرو شما در سیستم ثبت شده است");
                                    waitingForPaymentView.setVisibility(View.GONE);
                                    errorWaitingLayout.setVisibility(View.GONE);
                                    loadingWaitingLayout.setVisibility(View.GONE);
                                    loadingPaymentLayout.setVisibility(View.GONE);
                                    fakeLoadingView.setVisibility(View.GONE);
                                    errorPaymentLayout.setVisibility(View.GONE);
                                    paymentBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                    acceptBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                                    break;
                                case 202:
                                    isWaitingForAccept = false;
                                    paymentTitleText.setText("تایید و در انتظار پرداخت");
                                    updateTimer(response, commitCal);
                                    SpannableString paymentDes = new SpannableString(getString(R.string.hotel_payment_p1) + " " + NumberFormatter.toPersianDigits(checkOutStrP.split("T")[1]) + " " + getString(R.string.hotel_payment_p2) + " " + NumberFormatter.toPersianDigits(ViewUtils.toPersianDate(checkOutStrP)) + " " + getString(R.string.hotel_payment_p3));
                                    paymentDes.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), getString(R.string.hotel_payment_p1).length() + 1,
                                            getString(R.string.hotel_payment_p1).length() + checkOutStrP.split("T")[1].length() + 1, 0);
                                    paymentDes.setSpan(new ForegroundColorSpan(Color.parseColor("#008498")), getString(R.string.hotel_payment_p1).length() + checkOutStrP.split("T")[1].length() + getString(R.string.hotel_payment_p2).length() + 2,
                                            getString(R.string.hotel_payment_p1).length() + checkOutStrP.split("T")[1].length() + getString(R.string.hotel_payment_p2).length() + checkOutStrP.split("T")[0].length() + 3, 0);
                                    paymentDesText.setText(paymentDes);
                                    acceptBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                    waitingForAcceptView.setVisibility(View.GONE);
                                    loadingPaymentLayout.setVisibility(View.GONE);
                                    errorPaymentLayout.setVisibility(View.GONE);
                                    fakeLoadingView.setVisibility(View.GONE);
                                    waitingForPaymentView.setVisibility(View.VISIBLE);
                                    paymentBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                                    reserveCodeOnlineText.setText(NumberFormatter.toPersianDigits(String.valueOf(response.getResult().getReserveCode())));
                                    break;
                            }
                        }
                    }
                }
            } else {
                if (!response.isSuccess()) {
                    // A reply that is not a success clears every loader and error layout, shows
                    // the acceptance sheet and the server message; if reading that message throws,
                    // a fixed rejection text is shown.
                    errorWaitingLayout.setVisibility(View.GONE);
                    errorPaymentLayout.setVisibility(View.GONE);
                    loadingWaitingLayout.setVisibility(View.GONE);
                    loadingPaymentLayout.setVisibility(View.GONE);
                    fakeLoadingView.setVisibility(View.GONE);
                    paymentBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    acceptBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    try {
                        ViewUtils.showSnackbar((View) findViewById(R.id.root), response.getMessage());
                    } catch (Exception e) {
                        ViewUtils.showSnackbar((View) findViewById(R.id.root), "عدم تایید رزرو درخواستی");
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no fragment on the back stack the timer is stopped and the activity closes; the
        // empty catch covers a timer that was never created. Otherwise only the top fragment, such
        // as the rules page, is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            try {
                countDownTimer.cancel();
            } catch (Exception e) {

            }
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick or onFinish touches views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    public void onReserveAccepted(String orderid) {
        // Only an id equal to this screen's order id starts a fresh status poll; ids of other
        // orders are ignored.
        if (orderid.equals(orderId)) {
            acceptBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            loadingWaitingLayout.setVisibility(View.VISIBLE);
            fakeLoadingView.setVisibility(View.VISIBLE);
            bindStepperViews();
        }
    }

    @Override
    public void setupWindow() {
        showPaymentLoading();
    }

    @Override
    public void onServiceTagResult(Object result, ServiceTagName serviceTagName) {
        // The result is cast and unboxed, so a null or non-Boolean result throws; the tag name is
        // not read, and only true starts the payment loader.
        boolean isOnline = (Boolean) result;
        if (isOnline) {
            showPaymentLoading();
        }
    }

    private void showPaymentLoading() {
        // The loader is shown and the sheet collapsed before the credit request; the credit reply
        // hides the loader and expands the sheet again.
        loadingPaymentLayout.setVisibility(View.VISIBLE);
        paymentBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        clearCurrentActivity();
    }
}
