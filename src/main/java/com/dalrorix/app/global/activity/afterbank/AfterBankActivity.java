/*
 * Shows the outcome of an order after the user comes back from bank payment or pays on credit,
 * then polls the server until the order settles. onCreate reads the order from the intent extras
 * and decides whether payment succeeded from the credit flag, the invoice flag or the bank's
 * return string. Only a successful payment starts pollOrderStatus, which repeats through
 * scheduleStatusPoll and shares retryCount with it. A FINALIZED result drives the step animations
 * and purchase analytics; every other outcome opens OrderErrorActivity. Back navigation stays
 * blocked until the order is finalized.
 */
package com.dalrorix.app.global.activity.afterbank;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.t1_2;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.CancelOrderService;
import api.OrderStatusService;

import bus.BusTicketScreen;

import c9.b2_2;
import c9.u1_2;

import calendar.CalendarHelper;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrorix.app.domesticflight.repository.enums.ActionButtonEnum;
import com.dalrorix.app.domesticflight.repository.enums.ConfirmOrderStatus;
import com.dalrorix.app.global.activity.base.BaseActivity;
import com.dalrorix.app.global.activity.ordererror.OrderErrorActivity;
import com.dalrorix.app.global.repository.enums.BusinessType;
import com.dalrorix.app.global.repository.enums.OrderStepperType;
import com.dalrorix.app.global.repository.enums.PermissionId;
import com.dalrorix.app.global.repository.model.ShapeShifterRequiredDataModel;
import com.dalrorix.app.helper.retrofit.response.OrderStatusResponse;
import com.dalrorix.app.internationalflight.view.activity.internationalflightshowticket.InternationalFlightShowTicketActivity;
import com.dalrorix.app.internationalhotel.view.activity.internationalhotelshowvoucher.InternationalHotelShowVoucherActivity;

import core.BundleUtils;
import core.EventReporter;

import currency.CurrencyUnit;

import databinding.ActivityAfterBankBinding;

import events.PurchaseEvent;

import flight.FlightTicketScreen;

import ir.jalvetix.R;

import listeners.TimetableClickListener;

import logging.ErrorLogger;

import navigation.NavigationClickListener;

import network.ApiCallback;
import network.ApiManager;

import params.PurchaseParams;

import prefs.AppPreferences;

import providers.AnalyticsProvider;

import purchase.PurchaseTracker;

import receipt.FinalSlideListener;
import receipt.OrderCancelCallback;
import receipt.ShapeShifterItemListener;
import receipt.ShapeShifterStateObserver;

import resources.DrawableUtils;

import screens.BusScreenTracker;

import shapeshifter.BusSearchPageViewModel;
import shapeshifter.ShapeShifterAdapter;

import strings.StringBuilderFactory;

import ticket.TicketScreen;

import tracking.AnalyticsTracker;
import tracking.ServiceLocator;

import train.TrainTicketScreen;

import uk0.b_2;
import uk0.d0_2;

import utils.BundleKeys;
import utils.CurrencyHelper;
import utils.FileUtils;
import utils.NumberFormatter;
import utils.PermissionHelper;
import utils.PriceFormatter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Keeps the receipt state in public fields, so the anonymous listeners and the status callback can
 * read and update it. onCreate fills most of these fields once from the intent extras.
 */
public class AfterBankActivity extends BaseActivity {
    public static final int DEFAULT_INT = 0;
    public ActivityAfterBankBinding binding;
    public BusinessType businessType;
    public ObjectAnimator firstSlideAnimator;
    public ObjectAnimator secondSlideAnimator;
    public ObjectAnimator finalSlideAnimator;
    /**
     * Starts empty and may be replaced in onCreate by the extra or by the bank's amount parameter.
     * The amount formatting and the numeric parses in the analytics methods expect a plain integer
     * string such as 150000.
     */
    public String totalPaidAmount = "";
    public String referenceCode = "";
    /**
     * Filled only from an errormessage parameter in the bank's return string. When it stays empty,
     * a failed payment shows the generic bank_no_message text instead.
     */
    public String bankErrorMessage = "";
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    public AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Decides in onCreate whether polling starts at all. Credit payments bypass it and go straight
     * to polling.
     */
    public boolean isPaymentSuccessful = false;
    /**
     * onResume keeps this in step with CalendarHelper, and toggleCalendarReminder flips it. It
     * chooses both the toggle direction and the button label.
     */
    public boolean isCalendarAdded = false;
    public boolean isTwoWay = false;
    public boolean isCreditPayment = false;
    public String returnDateTime = null;
    public String departureDateTime = null;
    public String originCityName = null;
    public String destinationCityName = null;
    public String providerNameDeparture = null;
    public String providerNameReturn = null;
    /**
     * Stays null unless payment fails, in which case onCreate sets it to BACK. backClickListener
     * switches on it.
     */
    public ActionButtonEnum actionButton = null;
    public String returnBankUrlKey = null;
    public String orderId = null;
    /**
     * The first scheduleStatusPoll call creates it, and onDestroy clears its pending posts.
     */
    public Handler retryHandler = null;
    /**
     * Counts status requests. pollOrderStatus increments it before each request, so it is 1 while
     * the first response is handled. Nothing resets it, not even RETRY, so a retry keeps counting
     * toward maxRetryCount.
     */
    public int retryCount = 0;
    /**
     * Holds one delay in milliseconds per retry: 8 of 1 s, 8 of 3 s, then 10 of 5 s. Its 26
     * entries match maxRetryCount. At most 25 waits happen before the limit, so the longest total
     * wait is 8,000 + 24,000 + 9 × 5,000 = 77,000 ms.
     */
    public int[] retryDelays = {1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 3000, 3000, 3000, 3000, 3000, 3000, 3000, 3000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000};
    public int maxRetryCount = 26;
    /**
     * Obtained from ServiceLocator when the activity is constructed. onCreate uses it to record
     * the search and to observe the shape-shifter list data.
     */
    public BusSearchPageViewModel viewModel = (BusSearchPageViewModel) ServiceLocator.inject(BusSearchPageViewModel.class).getValue();
    /**
     * Set from each non-null response. onBackPressed reads its result to decide whether leaving is
     * allowed.
     */
    public OrderStatusResponse orderStatusResponse = null;
    public ShapeShifterAdapter shapeShifterAdapter = null;
    public ShapeShifterRequiredDataModel shapeShifterModel = null;
    /**
     * Attached to addToCalendarButton in onCreate.
     */
    public TimetableClickListener calendarClickListener = new TimetableClickListener(4, this);
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // onCreate only ever assigns BACK. CALL dials the first number in
            // BundleKeys.phoneNumbers. RETRY puts the reference-code row back into its loading
            // look and then polls again.
            switch (AfterBankActivity.this.actionButton) {
                case CALL:
                    FileUtils.dial(AfterBankActivity.this, BundleKeys.phoneNumbers.get(0));
                    return;
                case BACK:
                    AfterBankActivity.this.onBackPressed();
                    return;
                case RETRY:
                    // Resets the reference-code row to its loading state: spinner visible, issuing
                    // title and empty value. It also hides the button so it cannot be tapped again
                    // while the new request runs.
                    AfterBankActivity.this.binding.referenceCodeLoading.setVisibility(0);
                    AfterBankActivity afterBankActivity = AfterBankActivity.this;
                    afterBankActivity.binding.referenceCodeTitle.setText(afterBankActivity.getString(R.string.issue_reference_code));
                    AfterBankActivity.this.binding.referenceCodeValue.setText("");
                    AfterBankActivity.this.binding.actionButton.setVisibility(8);
                    AfterBankActivity.this.pollOrderStatus();
                    return;
                default:
                    return;
            }
        }
    };
    public View.OnClickListener ticketClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            TicketScreen ticketScreen;
            // Maps the business type to a screen class. The two international activities are
            // instantiated only to obtain their class for the Intent. Any other type leaves
            // ticketScreen null, so the tap does nothing.
            switch (AfterBankActivity.this.businessType) {
                case DomesticBus:
                    ticketScreen = new BusTicketScreen();
                    break;
                case DomesticFlight:
                    ticketScreen = new FlightTicketScreen();
                    break;
                case DomesticTrain:
                    ticketScreen = new TrainTicketScreen();
                    break;
                case InternationalFlight:
                    ticketScreen = new InternationalFlightShowTicketActivity();
                    break;
                case Hotel:
                    ticketScreen = new InternationalHotelShowVoucherActivity();
                    break;
                default:
                    ticketScreen = null;
                    break;
            }
            if (ticketScreen != null) {
                Intent intent = new Intent(AfterBankActivity.this, ticketScreen.getClass());
                // Passes the business type as its enum name, plus the order id and return date, so
                // the target screen can load the same order.
                Bundle bundle = new Bundle();
                bundle.putString("businessType", AfterBankActivity.this.businessType.name());
                bundle.putString("orderId", AfterBankActivity.this.orderId);
                bundle.putString("returnDateTime", AfterBankActivity.this.returnDateTime);
                intent.putExtras(bundle);
                AfterBankActivity.this.startActivity(intent);
            }
        }
    };
    /**
     * Attached to the toolbar navigation button in onCreate.
     */
    public NavigationClickListener infoClickListener = new NavigationClickListener(4, this);

    /**
     * Toggles calendar reminders for this order. Without WRITE_CALENDAR permission it only
     * requests it, and onRequestPermissionsResult calls back here once access is granted. With
     * permission, isCalendarAdded chooses between removing the stored reminders and adding one
     * event per leg.
     */
    public final void toggleCalendarReminder() {
        if (PermissionHelper.hasPermission(this, "android.permission.WRITE_CALENDAR")) {
            if (this.isCalendarAdded) {
                // Reads the reminder id stored with the departure event, which uses the false
                // flag, for this order. Long.parseLong needs that id to be a numeric string.
                long reminderId = Long.parseLong(CalendarHelper.getInstance().getEvent(this.orderId, false).getReminderId());
                PriceFormatter.deleteEvent(reminderId);
                if (this.isTwoWay) {
                    try {
                        // For round trips, the return reminder is taken to be the id one below the
                        // departure id; for example, departure 1042 means return 1041. A failure
                        // here is swallowed, so the flags and label below are still reset.
                        PriceFormatter.deleteEvent(reminderId - 1);
                    } catch (Exception e) {
                        ErrorLogger logger = FileUtils.logger;
                    }
                }
                // Clears the stored reminder with FALSE and, for round trips, also TRUE. These are
                // the same values saveCalendarEvent passes as isReturn for the two legs.
                CalendarHelper.getInstance().setReminder(this.orderId, Boolean.FALSE);
                if (this.isTwoWay) {
                    CalendarHelper.getInstance().setReminder(this.orderId, Boolean.TRUE);
                }
                this.isCalendarAdded = false;
                this.binding.addToCalendarButton.setText(getString(R.string.add_to_calendar));
                return;
            }
            // The outbound leg runs from origin to destination with the departure provider. The
            // return leg swaps the cities and uses the return provider and return time.
            saveCalendarEvent(this.departureDateTime, this.originCityName, this.destinationCityName, this.providerNameDeparture, false);
            if (this.isTwoWay) {
                saveCalendarEvent(this.returnDateTime, this.destinationCityName, this.originCityName, this.providerNameReturn, true);
            }
            this.isCalendarAdded = true;
            this.binding.addToCalendarButton.setText(getString(R.string.remove_from_calendar));
            // The confirmation text depends on the business type. Both flight types share one
            // message, train and bus have their own, and every other type gets the default ticket
            // message.
            PriceFormatter.showSnackbar(findViewById(R.id.after_bank_root), this.businessType == BusinessType.DomesticFlight ? getString(R.string.flight_detail_add_to_calendar) : this.businessType == BusinessType.DomesticTrain ? getString(R.string.train_detail_add_to_calendar) : this.businessType == BusinessType.DomesticBus ? getString(R.string.bus_detail_add_to_calendar) : this.businessType == BusinessType.InternationalFlight ? getString(R.string.flight_detail_add_to_calendar) : getString(R.string.default_add_ticket_to_calendar_msg));
            return;
        }
        // Requests the calendar permissions under the CALENDAR id. onRequestPermissionsResult
        // matches that id and re-enters this method when access is granted.
        PermissionHelper.requestPermission(PermissionId.CALENDAR.getValue(), this, BundleKeys.calendarPermissions);
    }

    /**
     * Adds one calendar event for a single leg through CalendarHelper and switches the button
     * label to remove. toggleCalendarReminder sets isCalendarAdded once all legs are added.
     */
    public final void saveCalendarEvent(String dateTime, String origin, String destination, String providerName, boolean isReturn) {
        CalendarHelper.getInstance().addEvent(this.orderId, dateTime, this.businessType, origin, destination, providerName, isReturn);
        this.binding.addToCalendarButton.setText(getString(R.string.remove_from_calendar));
    }

    // Polls again after a growing delay until the retry limit is reached.
    public final void scheduleStatusPoll() {
        // new Handler() binds to the Looper of the thread calling this method.
        if (this.retryHandler == null) {
            this.retryHandler = new Handler();
        }
        // Reaching the limit ends polling on the error screen with an empty status.
        if (this.retryCount >= this.maxRetryCount) {
            navigateToOrderError("");
        } else {
            // pollOrderStatus has already incremented retryCount, so retryCount - 1 is the
            // zero-based delay index for this attempt. After the 1st poll the wait is
            // retryDelays[0] = 1000 ms, after the 9th it is retryDelays[8] = 3000 ms, and after
            // the 17th it is retryDelays[16] = 5000 ms. This must not run before the first poll,
            // when the index would be -1.
            this.retryHandler.postDelayed(new t1_2(4, this), this.retryDelays[this.retryCount - 1]);
        }
    }

    /**
     * Increments retryCount and requests the status of orderId. The callback then chooses another
     * delayed poll through scheduleStatusPoll, the success animation, or the error screen.
     */
    public final void pollOrderStatus() {
        this.retryCount++;
        ApiManager.getInstance().create(OrderStatusService.class).getStatus(this.orderId).i0(new ApiCallback<OrderStatusResponse>() {
            @Override
            public final void onFailure(b_2<OrderStatusResponse> call, Throwable throwable, String message) {
                // A request failure is not retried. It goes straight to the error screen and logs
                // purchase_failure.
                AfterBankActivity.this.navigateToOrderError("");
                AfterBankActivity.this.logPurchaseEvent("purchase_failure");
            }

            @Override
            public final void onResponse(b_2<OrderStatusResponse> call, d0_2<OrderStatusResponse> response, String message) {
                String ticketTitle = "";
                // A null response.b counts as a failed attempt and is retried until retryCount
                // reaches maxRetryCount. After that, polling ends on the error screen.
                if (response.b == null) {
                    AfterBankActivity.this.logPurchaseEvent("purchase_null_response");
                    if (AfterBankActivity.this.retryCount < AfterBankActivity.this.maxRetryCount) {
                        AfterBankActivity.this.scheduleStatusPoll();
                        return;
                    } else {
                        AfterBankActivity.this.navigateToOrderError("");
                        return;
                    }
                }
                AfterBankActivity.this.orderStatusResponse = response.b;
                // Only a successful envelope is inspected further. When success is false, the user
                // goes to the error screen and purchase_false is logged.
                if (AfterBankActivity.this.orderStatusResponse.getSuccess()) {
                    switch (AfterBankActivity.this.orderStatusResponse.getResult()) {
                        // NEW and AWAITING_CONFIRM end polling on the error screen. PAID and
                        // CONFIRMED count as still in progress and schedule another poll.
                        case AWAITING_CONFIRM:
                        case NEW:
                            AfterBankActivity.this.navigateToOrderError("");
                            return;
                        case PAID:
                        case CONFIRMED:
                            AfterBankActivity.this.scheduleStatusPoll();
                            return;
                        case FINALIZED:
                            // Adds one to the stored buyTicketCount preference for each finalized
                            // order seen here, starting from 0 when the key is absent.
                            int buyTicketCount = AppPreferences.getInstance().getInt("buyTicketCount", 0) + 1;
                            AppPreferences.getInstance().edit().putInt("buyTicketCount", buyTicketCount).apply();
                            AfterBankActivity activity = AfterBankActivity.this;
                            // Builds the ticket title from four parts joined by spaces, such as
                            // the bus label, origin, the to label and destination. Flights and
                            // trains switch to the two-way label on isTwoWay; the domestic flight
                            // case reads the same isTwoWay extra directly from the intent. Hotels
                            // use the hotel label and the departure provider name, followed by two
                            // empty parts.
                            switch (activity.businessType) {
                                case DomesticFlight:
                                    ticketTitle = activity.getIntent().getBooleanExtra("isTwoWay", false) ? String.format(Locale.ENGLISH, "%s %s %s %s", activity.getString(R.string.flight_two_ways), activity.originCityName, activity.getString(R.string.to), activity.destinationCityName) : String.format(Locale.ENGLISH, "%s %s %s %s", activity.getString(R.string.flight), activity.originCityName, activity.getString(R.string.to), activity.destinationCityName);
                                    break;
                                case DomesticTrain:
                                    ticketTitle = activity.isTwoWay ? String.format(Locale.ENGLISH, "%s %s %s %s", activity.getString(R.string.train_two_ways), activity.originCityName, activity.getString(R.string.to), activity.destinationCityName) : String.format(Locale.ENGLISH, "%s %s %s %s", activity.getString(R.string.train), activity.originCityName, activity.getString(R.string.to), activity.destinationCityName);
                                    break;
                                case DomesticBus:
                                    ticketTitle = String.format(Locale.ENGLISH, "%s %s %s %s", activity.getString(R.string.bus), activity.originCityName, activity.getString(R.string.to), activity.destinationCityName);
                                    break;
                                case InternationalFlight:
                                    ticketTitle = activity.isTwoWay ? String.format(Locale.ENGLISH, "%s %s %s %s", activity.getString(R.string.flight_two_ways), activity.originCityName, activity.getString(R.string.to), activity.destinationCityName) : String.format(Locale.ENGLISH, "%s %s %s %s", activity.getString(R.string.flight), activity.originCityName, activity.getString(R.string.to), activity.destinationCityName);
                                    break;
                                case Hotel:
                                    ticketTitle = String.format(Locale.ENGLISH, "%s %s %s %s", activity.getString(R.string.hotel), activity.providerNameDeparture, "", "");
                                    break;
                                default:
                                    break;
                            }
                            AfterBankActivity.this.binding.ticketTitleText.setText(ticketTitle);
                            // Marks the reference-code step done and starts the ticket step with
                            // the first slide animation.
                            AfterBankActivity.this.binding.referenceCodeLoading.setVisibility(8);
                            AfterBankActivity.this.binding.referenceCodeStatusIcon.setImageResource(R.drawable.ic_tick_circle_filled);
                            AfterBankActivity.this.binding.ticketLoading.setVisibility(0);
                            AfterBankActivity.this.firstSlideAnimator.start();
                            AfterBankActivity.this.binding.ticketStatusText.setAlpha(0.87f);
                            AfterBankActivity.this.binding.referenceCodeTitle.setText(AfterBankActivity.this.getString(R.string.reference_code));
                            // Shows the reference code, which onCreate set to the order id, in
                            // bold, in the secondary colour and at 1.5 times the text size. Each
                            // span covers the whole string.
                            SpannableString spannableString = new SpannableString(AfterBankActivity.this.referenceCode);
                            spannableString.setSpan(new StyleSpan(1), 0, AfterBankActivity.this.referenceCode.length(), 0);
                            spannableString.setSpan(new ForegroundColorSpan(AfterBankActivity.this.getResources().getColor(R.color.secondary_400)), 0, AfterBankActivity.this.referenceCode.length(), 0);
                            spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, AfterBankActivity.this.referenceCode.length(), 0);
                            AfterBankActivity.this.binding.referenceCodeValue.setText(spannableString);
                            // Sets both ticket texts in the same pass, so the row ends up showing
                            // ticket_succeed with the tick. The sending step then begins with the
                            // final slide.
                            AfterBankActivity.this.binding.ticketStatusText.setText(AfterBankActivity.this.getString(R.string.ticket_in_processing));
                            AfterBankActivity.this.binding.ticketLoading.setVisibility(8);
                            AfterBankActivity.this.binding.ticketStatusIcon.setImageResource(R.drawable.ic_tick_circle_filled);
                            AfterBankActivity.this.binding.ticketStatusText.setText(AfterBankActivity.this.getString(R.string.ticket_succeed));
                            AfterBankActivity.this.binding.sendingTicketText.setText(AfterBankActivity.this.getString(R.string.sending_ticket_info));
                            AfterBankActivity.this.binding.sendingTicketLoading.setVisibility(0);
                            AfterBankActivity.this.binding.sendingTicketText.setAlpha(0.87f);
                            AfterBankActivity.this.finalSlideAnimator.start();
                            // The listener is added right after start(). The 3000 ms animation
                            // ends later, so the listener still receives the end of this run.
                            AfterBankActivity.this.finalSlideAnimator.addListener(new FinalSlideListener(AfterBankActivity.this));
                            // Tracking failures, such as a NumberFormatException when parsing
                            // orderId or the amount to Long, are caught so the receipt still
                            // completes.
                            try {
                                AfterBankActivity trackingActivity = AfterBankActivity.this;
                                trackingActivity.trackCheckoutCompleted(trackingActivity.businessType);
                                AfterBankActivity.this.trackLastPurchaseTime();
                            } catch (Exception e) {
                                ErrorLogger logger = FileUtils.logger;
                            }
                            String purchasedOrderId = AfterBankActivity.this.orderId;
                            // The purchase event carries the paid amount as a double in IRR, along
                            // with the order id. Unlike the Long parses in the tracking methods,
                            // this parse also accepts decimals such as 150000.5.
                            double parseDouble = Double.parseDouble(AfterBankActivity.this.totalPaidAmount);
                            CurrencyUnit currencyUnit = CurrencyUnit.IRR;
                            EventReporter.report(new PurchaseEvent(Double.valueOf(parseDouble), currencyUnit, purchasedOrderId));
                            AfterBankActivity.this.logPurchaseEvent("ecommerce_purchase");
                            return;
                        // Each remaining outcome ends on the error screen and logs its own
                        // analytics event. Only FAILED passes a non-empty status, the enum name
                        // FAILED, to OrderErrorActivity.
                        case FINALIZATION_UNKNOWN:
                            AfterBankActivity.this.navigateToOrderError("");
                            AfterBankActivity.this.logPurchaseEvent("purchase_finalization_unknown");
                            return;
                        case CANCELLED:
                            AfterBankActivity.this.navigateToOrderError("");
                            AfterBankActivity.this.logPurchaseEvent("purchase_cancelled");
                            return;
                        case FAILED:
                            AfterBankActivity.this.navigateToOrderError(ConfirmOrderStatus.FAILED.name());
                            AfterBankActivity.this.logPurchaseEvent("purchase_failed");
                            return;
                        default:
                            AfterBankActivity.this.navigateToOrderError("");
                            AfterBankActivity.this.logPurchaseEvent("purchase_unknown");
                            return;
                    }
                } else {
                    AfterBankActivity.this.navigateToOrderError("");
                    AfterBankActivity.this.logPurchaseEvent("purchase_false");
                }
            }
        });
    }

    /**
     * Sends a checkout event named after the business type, with the order id and paid amount as
     * Long values. Long.valueOf throws on non-integer strings such as 150000.5 or an empty amount,
     * and the caller catches that. Any type not listed sends an empty event name.
     */
    public final void trackCheckoutCompleted(BusinessType businessType) {
        String eventName;
        switch (businessType) {
            case DomesticFlight:
                eventName = "Checkout Completed - Domestic Flights";
                break;
            case DomesticTrain:
                eventName = "Checkout Completed - Domestic Train";
                break;
            case DomesticBus:
                eventName = "Checkout Completed - Bus";
                break;
            case InternationalFlight:
                eventName = "Checkout Completed - International Flights";
                break;
            case Hotel:
                eventName = "Checkout Completed - International Hotel";
                break;
            default:
                eventName = "";
                break;
        }
        Long transactionId = Long.valueOf(this.orderId);
        Long totalValue = Long.valueOf(this.totalPaidAmount);
        HashMap hashMap = new HashMap();
        hashMap.put("Transaction Id", transactionId);
        hashMap.put("Total Value", totalValue);
        AnalyticsProvider analyticsProvider = AnalyticsProvider.WEB_ENGAGE;
        AnalyticsTracker.track(analyticsProvider, businessType, eventName, hashMap);
    }

    /**
     * Logs eventName to the FIREBASE provider for the five listed business types; any other type
     * logs nothing. For ecommerce_purchase it also logs a per-type event, such as
     * purchase_domestic_bus for a bus order. Any exception, such as an empty or non-integer
     * amount, drops the event silently.
     */
    public final void logPurchaseEvent(String eventName) {
        try {
            if (this.businessType == BusinessType.DomesticFlight) {
                LinkedHashMap params = PurchaseParams.create(Long.parseLong(this.totalPaidAmount), this.orderId);
                AnalyticsProvider analyticsProvider = AnalyticsProvider.FIREBASE;
                AnalyticsTracker.track(analyticsProvider, this.businessType, eventName, params);
                if (eventName.equals("ecommerce_purchase")) {
                    BusinessType type = this.businessType;
                    AnalyticsTracker.track(analyticsProvider, type, getPurchaseEventName(type), params);
                }
            } else if (this.businessType == BusinessType.DomesticBus) {
                LinkedHashMap params = PurchaseParams.create(Long.parseLong(this.totalPaidAmount), this.orderId);
                AnalyticsProvider analyticsProvider = AnalyticsProvider.FIREBASE;
                AnalyticsTracker.track(analyticsProvider, this.businessType, eventName, params);
                if (eventName.equals("ecommerce_purchase")) {
                    BusinessType type = this.businessType;
                    AnalyticsTracker.track(analyticsProvider, type, getPurchaseEventName(type), params);
                }
            } else if (this.businessType == BusinessType.Hotel) {
                LinkedHashMap params = PurchaseParams.create(Long.parseLong(this.totalPaidAmount), this.orderId);
                AnalyticsProvider analyticsProvider = AnalyticsProvider.FIREBASE;
                AnalyticsTracker.track(analyticsProvider, this.businessType, eventName, params);
                if (eventName.equals("ecommerce_purchase")) {
                    BusinessType type = this.businessType;
                    AnalyticsTracker.track(analyticsProvider, type, getPurchaseEventName(type), params);
                }
            } else if (this.businessType == BusinessType.InternationalFlight) {
                LinkedHashMap params = PurchaseParams.create(Long.parseLong(this.totalPaidAmount), this.orderId);
                AnalyticsProvider analyticsProvider = AnalyticsProvider.FIREBASE;
                AnalyticsTracker.track(analyticsProvider, this.businessType, eventName, params);
                if (eventName.equals("ecommerce_purchase")) {
                    BusinessType type = this.businessType;
                    AnalyticsTracker.track(analyticsProvider, type, getPurchaseEventName(type), params);
                }
            } else if (this.businessType == BusinessType.DomesticTrain) {
                LinkedHashMap params = PurchaseParams.create(Long.parseLong(this.totalPaidAmount), this.orderId);
                AnalyticsProvider analyticsProvider = AnalyticsProvider.FIREBASE;
                AnalyticsTracker.track(analyticsProvider, this.businessType, eventName, params);
                if (eventName.equals("ecommerce_purchase")) {
                    BusinessType type = this.businessType;
                    AnalyticsTracker.track(analyticsProvider, type, getPurchaseEventName(type), params);
                }
            }
        } catch (Exception e) {
            ErrorLogger logger = FileUtils.logger;
        }
    }

    /**
     * Opens OrderErrorActivity with orderStatus as an extra and finishes this activity, so going
     * back from the error screen skips the receipt. Every terminal failure path in polling calls
     * it.
     */
    public final void navigateToOrderError(String orderStatus) {
        Intent intent = new Intent(this, OrderErrorActivity.class);
        intent.putExtra("orderStatus", orderStatus);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onBackPressed() {
        // Leaving is allowed only after a FINALIZED status, and it then goes home rather than to
        // the previous screen. Before that, a snackbar asks the user to wait.
        if (this.orderStatusResponse != null && this.orderStatusResponse.getResult() != null && this.orderStatusResponse.getResult() == ConfirmOrderStatus.FINALIZED) {
            FileUtils.navigateToHome(this);
        } else {
            PriceFormatter.showSnackbar(findViewById(R.id.after_bank_root), getString(R.string.please_wait_until_determine_order_status));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = (ActivityAfterBankBinding) DataBindingUtil.setContentView(this, R.layout.activity_after_bank);
        // Copies all intent extras into AnalyticsTracker.params before any field is read.
        AnalyticsTracker.params = BundleUtils.toMap(getIntent().getExtras());
        if (getIntent().getExtras() != null) {
            this.shapeShifterModel = (ShapeShifterRequiredDataModel) getIntent().getExtras().getParcelable("shapeShifterModel");
            // The businessType extra must hold the exact name of a BusinessType constant;
            // otherwise valueOf throws. The switches later in this method rely on the field being
            // set.
            this.businessType = BusinessType.valueOf(getIntent().getExtras().getString("businessType"));
            this.providerNameDeparture = getIntent().getExtras().getString("providerNameDeparture", "");
            this.providerNameReturn = getIntent().getExtras().getString("provideNameReturn", "");
            this.originCityName = getIntent().getExtras().getString("originCityName", "");
            this.destinationCityName = getIntent().getExtras().getString("destinationCityName", "");
            this.departureDateTime = getIntent().getExtras().getString("departureDateTime", "");
            this.returnDateTime = getIntent().getExtras().getString("returnDateTime", "");
            this.isTwoWay = getIntent().getExtras().getBoolean("isTwoWay", false);
            this.totalPaidAmount = getIntent().getExtras().getString("totalPaidAmount", "");
            // orderId has no default and stays null when the extra is absent. It also becomes the
            // displayed reference code below.
            this.orderId = getIntent().getExtras().getString("orderId");
            this.isCreditPayment = getIntent().getExtras().getBoolean("is_credit_payment", false);
            this.returnBankUrlKey = getIntent().getExtras().getString("return_bank_url_key", "");
        }
        this.binding.addToCalendarButton.setOnClickListener(this.calendarClickListener);
        this.binding.actionButton.setOnClickListener(this.backClickListener);
        this.binding.showTicketButton.setOnClickListener(this.ticketClickListener);
        this.binding.toolbar.navigationButton.setOnClickListener(this.infoClickListener);
        this.binding.toolbar.title.setText(getString(R.string.payment_info));
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.referenceCode = this.orderId;
        TextView textView = this.binding.showTicketButton;
        String string;
        // Both flight types share the show-ticket label. Trains and buses have their own labels,
        // hotels get a voucher label, and any other type gets an empty label.
        switch (this.businessType) {
            case DomesticFlight:
            case InternationalFlight:
                string = getString(R.string.show_ticket_text);
                break;
            case DomesticTrain:
                string = getString(R.string.show_domestic_train_ticket);
                break;
            case DomesticBus:
                string = getString(R.string.show_domestic_bus_ticket);
                break;
            case Hotel:
                string = getString(R.string.show_voucher);
                break;
            default:
                string = "";
                break;
        }
        textView.setText(string);
        // Each slide moves slidingProgressView vertically between dp offsets converted to pixels
        // with (int)(density × dp + 0.5); for example, density 2.0 turns 220 dp into 440 px. The
        // initial slide (-280 to -256 dp) runs now. The second (-256 to -220) runs while the
        // reference code is issued, the first (-220 to -36) on FINALIZED, and the final one (-36
        // to 0, over 3000 ms) for the sending step.
        this.firstSlideAnimator = ObjectAnimator.ofFloat(this.binding.slidingProgressView, "translationY", -((int) ((this.displayMetrics.density * 220.0f) + 0.5)), -((int) ((this.displayMetrics.density * 36.0f) + 0.5))).setDuration(1000L);
        ObjectAnimator initialSlideAnimator = ObjectAnimator.ofFloat(this.binding.slidingProgressView, "translationY", -((int) ((this.displayMetrics.density * 280.0f) + 0.5)), -((int) ((this.displayMetrics.density * 256.0f) + 0.5))).setDuration(1000L);
        this.secondSlideAnimator = ObjectAnimator.ofFloat(this.binding.slidingProgressView, "translationY", -((int) ((this.displayMetrics.density * 256.0f) + 0.5)), -((int) ((this.displayMetrics.density * 220.0f) + 0.5))).setDuration(1000L);
        this.finalSlideAnimator = ObjectAnimator.ofFloat(this.binding.slidingProgressView, "translationY", -((int) ((this.displayMetrics.density * 36.0f) + 0.5)), 0.0f).setDuration(3000L);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this.binding.headerIcon, "scaleX", 1.5f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this.binding.headerIcon, "scaleY", 1.5f, 1.0f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this.binding.headerIcon, "alpha", 0.0f, 1.0f);
        // Sets the header icon to shrink from 1.5 to 1 and fade in, all together over 800 ms.
        this.animatorSet.setDuration(800L).playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        initialSlideAnimator.setInterpolator(new LinearInterpolator());
        this.secondSlideAnimator.setInterpolator(new LinearInterpolator());
        this.firstSlideAnimator.setInterpolator(new LinearInterpolator());
        this.finalSlideAnimator.setInterpolator(new LinearInterpolator());
        // The initial slide runs for every payment outcome. The later slides start only as polling
        // advances.
        initialSlideAnimator.start();
        this.binding.slidingProgressView.setVisibility(0);
        // Credit payments need no bank result. The payment step is marked accepted and polling
        // starts at once.
        if (this.isCreditPayment) {
            this.binding.paymentLoading.setVisibility(8);
            this.binding.paymentStatusIcon.setImageResource(R.drawable.ic_tick_circle_filled);
            this.binding.paymentStatusText.setText(getString(R.string.accept_payment));
            this.binding.paymentStatusText.setAlpha(0.87f);
            this.binding.referenceCodeLoading.setVisibility(0);
            this.secondSlideAnimator.start();
            this.binding.referenceCodeTitle.setAlpha(0.87f);
            this.binding.referenceCodeTitle.setText(getString(R.string.issue_reference_code));
            // Groups the amount's digits in threes from the right. As length counts down from the
            // end, a comma is inserted before index length - 1 on every third digit, so 1234567
            // gets commas at index 4 and then index 1, giving 1,234,567. Inserting from right to
            // left keeps the lower indexes valid. The insertIndex > 0 check prevents a leading
            // comma, so 123456 becomes 123,456.
            if (!TextUtils.isEmpty(this.totalPaidAmount)) {
                TextView amountText = this.binding.paidAmountText;
                Locale locale = Locale.ENGLISH;
                Object[] args = new Object[2];
                String formattedAmount = "";
                String digits = NumberFormatter.toDigits(this.totalPaidAmount);
                if (digits != null) {
                    StringBuilder builder = StringBuilderFactory.create(digits);
                    int groupCount = 0;
                    for (int length = digits.length(); length > 0; length--) {
                        groupCount++;
                        if (groupCount == 3) {
                            int insertIndex = length - 1;
                            if (insertIndex > 0) {
                                builder.insert(insertIndex, ",");
                            }
                            groupCount = 0;
                        }
                    }
                    formattedAmount = builder.toString();
                }
                args[0] = formattedAmount;
                args[1] = CurrencyHelper.getCurrencyUnit();
                // Shows the grouped number followed by the currency unit from CurrencyHelper.
                amountText.setText(String.format(locale, "%s %s", args));
            }
            pollOrderStatus();
        } else {
            this.binding.paymentStatusText.setAlpha(0.5f);
            // An order that comes straight from an invoice counts as paid, without parsing the
            // bank string.
            if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isDirectFromInvoice", false)) {
                this.isPaymentSuccessful = true;
            } else {
                // Read the payment result from the bank's return query string
                for (String param : this.returnBankUrlKey.toLowerCase().split("&")) {
                    // The whole string is lowercased before splitting, so keys and values are
                    // compared and stored in lowercase. A pair whose value contains another '=' is
                    // skipped. Matching uses contains, which is why issuesuccessful= must be
                    // excluded from the successful= test. For successful=true&amount=150000, the
                    // payment counts as successful and the amount becomes 150000.
                    if (param.split("=").length == 2) {
                        if (param.contains("successful=") && !param.contains("issuesuccessful=")) {
                            this.isPaymentSuccessful = Boolean.parseBoolean(param.split("=")[1]);
                        } else if (param.contains("reservenumber=")) {
                            String reserveNumber = param.split("=")[1];
                        } else if (!param.contains("referencenumber=")) {
                            if (param.contains("amount=")) {
                                this.totalPaidAmount = param.split("=")[1];
                            } else if (!param.contains("result=") && !param.contains("issuesuccessful=") && param.contains("errormessage=")) {
                                this.bankErrorMessage = param.split("=")[1];
                            }
                        }
                    }
                }
            }
            // A success shows the tick and the online_pay text. A failure shows the close icon
            // with the bank's message or, when none was parsed, bank_no_message.
            boolean z = this.isPaymentSuccessful;
            int statusIcon = z ? R.drawable.ic_tick_circle_filled : R.drawable.ic_close_circle_filled;
            String statusText = z ? getString(R.string.online_pay) : !TextUtils.isEmpty(this.bankErrorMessage) ? this.bankErrorMessage : getString(R.string.bank_no_message);
            this.binding.paymentLoading.setVisibility(8);
            this.binding.paymentStatusIcon.setImageResource(statusIcon);
            this.binding.paymentStatusText.setText(statusText);
            if (!TextUtils.isEmpty(this.totalPaidAmount)) {
                TextView amountText = this.binding.paidAmountText;
                Locale locale = Locale.ENGLISH;
                Object[] args = new Object[2];
                String formattedAmount = "";
                String digits = NumberFormatter.toDigits(this.totalPaidAmount);
                if (digits != null) {
                    StringBuilder builder = StringBuilderFactory.create(digits);
                    int groupCount = 0;
                    for (int length = digits.length(); length > 0; length--) {
                        groupCount++;
                        if (groupCount == 3) {
                            int insertIndex = length - 1;
                            if (insertIndex > 0) {
                                builder.insert(insertIndex, ",");
                            }
                            groupCount = 0;
                        }
                    }
                    formattedAmount = builder.toString();
                }
                args[0] = formattedAmount;
                args[1] = CurrencyHelper.getCurrencyUnit();
                amountText.setText(String.format(locale, "%s %s", args));
            }
            // Polling starts only for a successful payment. Otherwise the action button offers a
            // way back to the search page using BACK, and bus orders are also sent to
            // CancelOrderService.
            if (this.isPaymentSuccessful) {
                this.binding.paymentStatusText.setAlpha(0.87f);
                this.binding.referenceCodeLoading.setVisibility(0);
                this.secondSlideAnimator.start();
                this.binding.referenceCodeTitle.setAlpha(0.87f);
                this.binding.referenceCodeTitle.setText(getString(R.string.issue_reference_code));
                pollOrderStatus();
            } else {
                this.binding.actionButton.setText(getString(R.string.back_to_search_page));
                this.binding.actionButton.setVisibility(0);
                this.binding.paymentStatusText.setAlpha(0.87f);
                this.actionButton = ActionButtonEnum.BACK;
                if (this.businessType == BusinessType.DomesticBus) {
                    ApiManager.getInstance().create(CancelOrderService.class).cancelOrder(this.orderId).i0(new OrderCancelCallback());
                }
            }
        }
        // The calendar button is hidden for hotel orders.
        if (this.businessType == BusinessType.Hotel) {
            this.binding.addToCalendarButton.setVisibility(8);
        }
        PriceFormatter.setupStepper(OrderStepperType.TICKET, this.binding.orderStepper);
        Window window = getWindow();
        View rootView = getWindow().getDecorView().getRootView();
        // On API 23 and above, the decor and root views get system UI flags and the status bar
        // colour is set to 0, fully transparent. Older versions use the primary colour instead.
        if (Build.VERSION.SDK_INT >= 23) {
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setSystemUiVisibility(1280);
                }
            }
            if (rootView != null) {
                rootView.setSystemUiVisibility(8192);
            }
            if (window != null) {
                window.setStatusBarColor(0);
            }
        } else if (window != null) {
            Context context = window.getContext();
            window.setStatusBarColor(DrawableUtils.getColor(context, R.color.primary));
        }
        int passengerCount = 0;
        // A null passenger count is sent as 0. A non-numeric count makes Integer.parseInt throw.
        if (this.shapeShifterModel.getPassengerCount() != null) {
            passengerCount = Integer.parseInt(this.shapeShifterModel.getPassengerCount());
        }
        // Records this screen as AfterBank with the order's route, dates and passenger count from
        // shapeShifterModel, which must be present in the extras for this step to run.
        this.viewModel.trackSearch("AfterBank", this.businessType.getBusinessName(), this.shapeShifterModel.getOrigin(), this.shapeShifterModel.getDestination(), this.shapeShifterModel.getOriginDate(), this.shapeShifterModel.getDestinationDate(), passengerCount);
        ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.view_shape_shifter_loading);
        View shapeShifterLayout = findViewById(R.id.layout_shape_shifter);
        // The shape-shifter section starts hidden. The observer below receives it together with
        // its title, subtitle and shimmer views.
        shapeShifterLayout.setVisibility(8);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.shape_shifter_list);
        AppCompatTextView titleView = (AppCompatTextView) findViewById(R.id.shape_shifter_list_title);
        AppCompatTextView subtitleView = (AppCompatTextView) findViewById(R.id.shape_shifter_list_subtitle);
        recyclerView.setLayoutManager(new LinearLayoutManager(0, false));
        this.shapeShifterAdapter = new ShapeShifterAdapter();
        // Item taps go to a ShapeShifterItemListener created with this activity.
        this.shapeShifterAdapter.itemListener = new ShapeShifterItemListener(0, this);
        recyclerView.setAdapter(this.shapeShifterAdapter);
        this.viewModel.liveData.observe(this, new ShapeShifterStateObserver(this, shapeShifterLayout, titleView, subtitleView, shimmerFrameLayout));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Handler handler = this.retryHandler;
        if (handler != null) {
            // A null token removes every pending post, so a delayed status poll cannot run after
            // the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A calendar grant re-enters toggleCalendarReminder so the user's original tap takes
        // effect. A denial shows the shared permission-denied message.
        if (requestCode == PermissionId.CALENDAR.getValue()) {
            if (PermissionHelper.isGranted(grantResults)) {
                toggleCalendarReminder();
                return;
            } else {
                PermissionHelper.showPermissionDenied(this, findViewById(R.id.after_bank_root));
                return;
            }
        } else if (requestCode == PermissionId.STORAGE.getValue()) {
            if (PermissionHelper.isGranted(grantResults)) {
                AnimatorSet storageAnimatorSet = new AnimatorSet();
                storageAnimatorSet.playTogether(ObjectAnimator.ofFloat((Object) null, "translationY", (int) ((this.displayMetrics.density * 56.0f) + 0.5), 0.0f), ObjectAnimator.ofFloat((Object) null, "alpha", 0.0f, 1.0f));
                storageAnimatorSet.setDuration(600L);
                storageAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                storageAnimatorSet.start();
                throw null;
            }
            // A denied storage request shows the same denial message as the calendar branch.
            PermissionHelper.showPermissionDenied(this, findViewById(R.id.after_bank_root));
            return;
        } else {
            // Any other request code goes to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Re-reads the departure reminder state for this order on every resume, so the label
            // matches the calendar after returning from another screen or the permission dialog.
            // Any exception leaves the previous state untouched.
            if (CalendarHelper.getInstance().isAdded(this.orderId, false)) {
                this.isCalendarAdded = true;
                this.binding.addToCalendarButton.setText(getString(R.string.remove_from_calendar));
            } else {
                this.isCalendarAdded = false;
                this.binding.addToCalendarButton.setText(getString(R.string.add_to_calendar));
            }
        } catch (Exception e) {
            ErrorLogger logger = FileUtils.logger;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Records the receipt screen on every start, including when returning from the ticket
        // screen.
        BusScreenTracker.track(BusScreenTracker.Screen.ORDER_RECEIPT);
    }

    /**
     * Returns the per-type purchase event name that logPurchaseEvent sends alongside
     * ecommerce_purchase. Any type not listed gets purchase_unknown_product.
     */
    public final String getPurchaseEventName(BusinessType businessType) {
        switch (businessType) {
            case DomesticFlight:
                return "purchase_domestic_flight";
            case DomesticTrain:
                return "purchase_domestic_train";
            case DomesticBus:
                return "purchase_domestic_bus";
            case InternationalFlight:
                return "purchase_international_flight";
            case Hotel:
                return "purchase_hotel";
            default:
                return "purchase_unknown_product";
        }
    }

    /**
     * Records the current time in milliseconds as decimal text, then counts one purchase under a
     * per-type key such as domesticBusPurchase. Any type not listed records only the time.
     */
    public final void trackLastPurchaseTime() {
        long currentTimeMillis = System.currentTimeMillis();
        FirebaseAnalytics firebaseAnalytics = PurchaseTracker.instance.getValue().firebaseAnalytics;
        String lastPurchaseTime = String.valueOf(currentTimeMillis);
        b2_2 measurement = firebaseAnalytics.a;
        // Stores the purchase time as the "last_time_purchase" user property
        measurement.b(new u1_2(measurement, null, "last_time_purchase", lastPurchaseTime, false));
        switch (this.businessType) {
            case DomesticFlight:
                PurchaseTracker.trackPurchase("domesticFlightPurchase");
                return;
            case DomesticTrain:
                PurchaseTracker.trackPurchase("domesticTrainPurchase");
                return;
            case DomesticBus:
                PurchaseTracker.trackPurchase("domesticBusPurchase");
                return;
            case InternationalFlight:
                PurchaseTracker.trackPurchase("internationalFlightPurchase");
                return;
            case Hotel:
                PurchaseTracker.trackPurchase("hotelPurchase");
                return;
            default:
                return;
        }
    }
}
