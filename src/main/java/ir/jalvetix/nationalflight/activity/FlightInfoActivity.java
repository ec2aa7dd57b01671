/*
 * Shows the details of one domestic flight that an earlier screen stored as JSON in shared
 * preferences, and lets the user move on to booking. onCreate picks the one-way, departure or
 * return flight from the TwoWays and DepartureSelected flags, then bindViews fills the screen:
 * prices, times, duration, stars and headings. selectTicket checks the login first, then either
 * starts the return-flight search or continues to passenger entry, and it updates the same flags
 * that onCreate reads. A share bottom sheet calls back into the activity to ask for storage
 * permissions and to hand over the postcard fragment that onBackPressed then drives. The
 * forgot-password helpers share static fields with a static callback.
 */
package ir.jalvetix.nationalflight.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.global.enums.FunnelStep;
import ir.jalvetix.global.fragment.PostCardFragment;
import ir.jalvetix.global.interfaces.ICallbackPostcard;
import ir.jalvetix.global.interfaces.ICallbackStoragePermission;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.controller.AuthenticationController;
import ir.jalvetix.nationalflight.fragment.InfoBottomSheetFragment;
import ir.jalvetix.nationalflight.model.AvailableFlight;
import ir.jalvetix.nationalflight.model.ForgetPassword;
import ir.jalvetix.utils.LoginDialog;
import ir.jalvetix.utils.NumberUtil;
import ir.jalvetix.utils.Rules;
import ir.jalvetix.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class FlightInfoActivity extends BaseActivity implements ICallbackPostcard, ICallbackStoragePermission {

    /**
     * Assigned by forgotPassword and dismissed by the static afterForgotPassword, so
     * forgotPassword has to run before that callback.
     */
    public static AlertDialog alert;
    public static AlertDialog refundalert;
    /**
     * The progress overlay inside the forgot-password dialog; afterForgotPassword hides it on a
     * null response.
     */
    public static RelativeLayout progressbarLayout;
    /**
     * Set to this activity in onCreate so the static afterForgotPassword and the login check have
     * a Context to use.
     */
    public static Context context;
    /**
     * The flight on display, read from prefs in onCreate; nearly every other method reads it.
     */
    public AvailableFlight mFlight;
    private final Gson gson = new Gson();
    private NumberUtil mNumberUtil;
    /**
     * The postcard fragment handed over by the bottom sheet through onCallbackInfoBottomSheet;
     * onBackPressed casts it to PostCardFragment whenever the back stack is not empty.
     */
    private Fragment PostCFragment;
    private RelativeLayout mCRCN;
    private Button mSelectTicket;
    private RelativeLayout relativeSelectLayout;
    private String leaveTime;
    private String arrivalTime;
    private TextView mDate;
    private TextView mFlightNumber;
    private TextView mAirline;
    private TextView mSystemKeyName;
    private TextView mAircraft;
    private TextView mLeaveTime;
    private TextView mArrivalTime;
    private TextView mFromcity;
    private TextView mToCity;
    private TextView mFromAirport;
    private TextView mToAirport;
    private TextView mAdultPrice;
    private TextView mChildPrice;
    private TextView mInfantPrice;
    private TextView mFlightClass;
    private TextView mTicketClass;
    private TextView mSpecialService;
    private TextView mDuration;
    private ImageView firstStar;
    private ImageView secondStar;
    private ImageView thirdStar;
    private ImageView fourthStar;
    private ImageView fifthStar;
    private ImageView mTouchBack;
    private ImageView mShareFlight;
    private String hour;
    private String min;
    private int minute;
    private TextView mFrom;
    private DisplayMetrics displayMetrics;
    /**
     * Kept as a field so the permission flow can later call initialPostalCard on the same sheet
     * that BottomSheetDialogFragment() showed.
     */
    private BottomSheetDialogFragment bottomSheetDialogFragment;
    /**
     * Matched in onRequestPermissionsResult to tell this activity's storage request apart from the
     * others.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_info);
        context = this;
        // For a round trip, DepartureSelected is set by selectTicket once the outbound flight is
        // chosen, so the second visit loads ReturnFlightInfo; otherwise the outbound or the
        // one-way JSON is used.
        if (prefs.getBoolean("TwoWays", false)) {
            if (prefs.getBoolean("DepartureSelected", false)) {
                mFlight = gson.fromJson(prefs.getString("ReturnFlightInfo", " "), AvailableFlight.class);
            } else {
                mFlight = gson.fromJson(prefs.getString("DepartureFlightInfo", " "), AvailableFlight.class);
            }
        } else
            mFlight = gson.fromJson(prefs.getString("OneWayFlightInfo", " "), AvailableFlight.class);

        mNumberUtil = new NumberUtil(this);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        bindViews();

        // The Jalali date is split as year/month/day, so index 2 is the day and index 1 the month.
        String[] jalaliDateSplited = mFlight.getLeaveDateFa().split("/");
        String day = jalaliDateSplited[2];
        // The day is already in Persian digits, so the zero is compared in Persian form; replace
        // removes every such zero, for example "۰۵" becomes "۵".
        if (day.startsWith(mNumberUtil.toPersianNumber("0"))) {
            day = day.replace(mNumberUtil.toPersianNumber("0"), "");
        }

        mDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Builds "weekday  day month   year", with the month number turned into its name by
        // UiUtils.getStringMonth.
        mDate.setText(mFlight.getDayOfWeek() + "  " + mNumberUtil.toPersianNumber(day + " "
                + UiUtils.getStringMonth(this, jalaliDateSplited[1]) + "   "
                + mNumberUtil.toPersianNumber(jalaliDateSplited[0])));

        prefs.edit().putString("FlightDate", mFlight.getLeaveDateFa()).apply();
        mTouchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears ReturnSelected before leaving, as onBackPressed does, so a later
                // selectTicket sets it again.
                if (prefs.getBoolean("ReturnSelected", false)) {
                    prefs.edit().putBoolean("ReturnSelected", false).apply();
                    FlightInfoActivity.this.finish();
                } else
                    FlightInfoActivity.this.finish();
            }
        });

        mShareFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetDialogFragment();
            }
        });


        // Sends an analytics product-detail event; the category reads
        // "Flight/Domestic/System/<airline>/<from>-<to>" when the system key is "سیستمی", and
        // "Charter" takes its place for any other value. Double.valueOf throws if the price is not
        // numeric.
        GlobalApplication.setProductAction(
                GlobalApplication.setDetailProduct(
                        mFlight.getId(),
                        prefs.getBoolean("TwoWays", false) ? "TwoWaysDomesticFlightTicket" : "OneWayDomesticFlightTicket",
                        "Flight/Domestic/" + (mFlight.getSystemKeyName().equals("سیستمی") ? "System" : "Charter") + "/" + mFlight.getAirLineEnglish() + "/" + mFlight.getFrom() + "-" + mFlight.getTo(),
                        mFlight.getAirLineEnglish(),
                        mFlight.getDescription(),
                        Double.valueOf(mFlight.getPrice())
                )

                ,
                new ProductAction(ProductAction.ACTION_DETAIL).setProductActionList(prefs.getBoolean("TwoWays", false) ? "TwoWaysDomesticFlightDetail" : "OneWayDomesticFlightDetail")
                , "Flight Info Page");
    }

    /**
     * Finds every view and fills it from mFlight, so it needs mFlight and mNumberUtil to be set
     * first, as onCreate does.
     */
    private void bindViews() {

        ImageView mAirlineIcon = (ImageView) findViewById(R.id.airlineIcon);
        mTouchBack = (ImageView) findViewById(R.id.touch_back);
        mCRCN = (RelativeLayout) findViewById(R.id.classInfoLayout);
        mDate = (TextView) findViewById(R.id.date);
        mShareFlight = (ImageView) findViewById(R.id.share_flight);
        mAirline = (TextView) findViewById(R.id.airline);
        mSystemKeyName = (TextView) findViewById(R.id.systemKeyName);
        mLeaveTime = (TextView) findViewById(R.id.LeaveTime);
        mArrivalTime = (TextView) findViewById(R.id.ArrivalTime);
        mFrom = (TextView) findViewById(R.id.from);
        mFromcity = (TextView) findViewById(R.id.FromCity);
        mToCity = (TextView) findViewById(R.id.ToCity);
        mFromAirport = (TextView) findViewById(R.id.from_city_airport);
        mToAirport = (TextView) findViewById(R.id.to_city_airport);
        mAircraft = (TextView) findViewById(R.id.aircraft);
        mFlightNumber = (TextView) findViewById(R.id.flightNumber);
        mAdultPrice = (TextView) findViewById(R.id.adultPrice);
        mChildPrice = (TextView) findViewById(R.id.childPrice);
        mSelectTicket = (Button) findViewById(R.id.select_ticket);
        mInfantPrice = (TextView) findViewById(R.id.childPriceInfant);
        mFlightClass = (TextView) findViewById(R.id.flight_class);
        mTicketClass = (TextView) findViewById(R.id.ticketClassInfo);
        mSpecialService = (TextView) findViewById(R.id.special_service);
        mDuration = (TextView) findViewById(R.id.duration);
        relativeSelectLayout = (RelativeLayout) findViewById(R.id.select_layout);

        mAirline.setText(mFlight.getAirLine());
        mSystemKeyName.setText(mFlight.getSystemKeyName());
        mAircraft.setText(mFlight.getAircraft());
        mFlightNumber.setText(mFlight.getFlightNumber());
        mFlightClass.setText(mFlight.getKind());
        // The ticket-class text is only set when the value has a colon, and then only the part
        // after the first colon is shown.
        if (mFlight.getTicketClass().contains(":"))
            mTicketClass.setText(mFlight.getTicketClass().split(":")[1]);
        mSpecialService.setText(mFlight.getSpecialServices());
        firstStar = (ImageView) findViewById(R.id.first_star);
        secondStar = (ImageView) findViewById(R.id.second_star);
        thirdStar = (ImageView) findViewById(R.id.third_star);
        fourthStar = (ImageView) findViewById(R.id.fourth_star);
        fifthStar = (ImageView) findViewById(R.id.fifth_star);


        mAirlineIcon.setImageDrawable(UiUtils.getDrawable(this, UiUtils.geAirLineIconLarge(mFlight.getAirLineEnglish())));

        // Long.parseLong drops leading zeros before formatting, and this call sits outside any
        // try, so a non-integer price throws here.
        mAdultPrice.setText(mNumberUtil.toPersianNumber(UiUtils.formatPrice("" + Long.parseLong(mFlight.getPrice()))));

        try {
            // Child and infant prices come as "label:amount"; the trimmed part after the colon is
            // formatted. On any parse or index failure the exception is swallowed and the view
            // keeps its layout text.
            String[] childPrice = mFlight.getPriceChild().split(":");

            mChildPrice.setText(mNumberUtil.toPersianNumber(UiUtils.formatPrice("" + Long.parseLong(childPrice[1].trim()))));
        } catch (Exception childe) {
        }

        try {
            String[] infantPrice = mFlight.getPriceInfant().split(":");

            mInfantPrice.setText(mNumberUtil.toPersianNumber(UiUtils.formatPrice("" + Long.parseLong(infantPrice[1].trim()))));
        } catch (Exception infante) {
        }

        if (!mFlight.getLeaveTime().equals("")) {
            leaveTime = mFlight.getLeaveTime();

            // The value is read from its first four characters HHMM, for example "1030" becomes
            // "10:30"; with a "+", the "+" part is not shown.
            leaveTime = mNumberUtil.toPersianNumber(leaveTime.substring(0, 2)) + ":" + mNumberUtil.toPersianNumber(leaveTime.substring(2, 4));

            mLeaveTime.setText(leaveTime);
        } else {
            mLeaveTime.setText("");
        }


        // The arrival value is split on ':' with the second and third fields used as hour and
        // minute, so "X:12:15" shows 12:15. A "+" suffix is cut off first.
        if (!mFlight.getArrivalTime().trim().equals("")) {
            arrivalTime = mFlight.getArrivalTime();
            String arrivalHour, arrivalMin;
            String day = "";
            String[] parts;

            if (arrivalTime.contains("+")) {
                parts = mFlight.getArrivalTime().split("\\+");
                day = parts[1] + "+";
                parts = parts[0].split("\\:");

            } else {
                parts = mFlight.getArrivalTime().split("\\:");
            }

            // An empty hour field leaves mArrivalTime with its layout text.
            if (parts[1].trim().length() != 0) {
                arrivalHour = parts[1].trim();
                arrivalMin = parts[2].trim();
                arrivalTime = mNumberUtil.toPersianNumber(arrivalHour) + ":" + mNumberUtil.toPersianNumber(arrivalMin);

                mArrivalTime.setText(arrivalTime);
            }

        } else {
            mArrivalTime.setText(" ");
        }
        // Works out the duration from the shown leave and arrival texts; any parse or index error,
        // for instance an empty leave time, is caught and mDuration is left as it was.
        try {
            if ((!mArrivalTime.getText().toString().equals(" "))) {
                // Arrival hour is more than one past the leave hour: the rest of the leave hour
                // plus the arrival minutes plus the full hours between. Example 10:30 to 12:15
                // gives (60-30+15)+(12-10-1)*60 = 105.
                if ((Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) != Integer.parseInt(mArrivalTime.getText().toString().split(":")[0])) && ((Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[0])) > 1)) {
                    minute = (60 - Integer.parseInt(mLeaveTime.getText().toString().split(":")[1]) + Integer.parseInt(mArrivalTime.getText().toString().split(":")[1])) +
                            ((Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) - 1) * 60);

                } else if ((Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) != Integer.parseInt(mArrivalTime.getText().toString().split(":")[0])) && ((Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) == 1))) {
                    // Next hour: 10:30 to 11:15 gives 60-30+15 = 45 minutes.
                    minute = (60 - Integer.parseInt(mLeaveTime.getText().toString().split(":")[1]) + Integer.parseInt(mArrivalTime.getText().toString().split(":")[1]));

                } else if ((Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) != Integer.parseInt(mArrivalTime.getText().toString().split(":")[0])) && ((Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[0])) < -1)) {
                    // The hour difference is below -1, which is read as passing midnight, so 24 is
                    // added. Example 22:30 to 01:15 gives (60-30+15)+(1-22-1+24)*60 = 165.
                    minute = (60 - Integer.parseInt(mLeaveTime.getText().toString().split(":")[1]) + Integer.parseInt(mArrivalTime.getText().toString().split(":")[1])) +
                            ((Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) - 1 + 24) * 60);

                } else if ((Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) != Integer.parseInt(mArrivalTime.getText().toString().split(":")[0])) && ((Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) == -1))) {
                    // A difference of exactly -1 uses the same formula as the +1 case.
                    minute = (60 - Integer.parseInt(mLeaveTime.getText().toString().split(":")[1]) + Integer.parseInt(mArrivalTime.getText().toString().split(":")[1]));

                } else if ((Integer.parseInt(mLeaveTime.getText().toString().split(":")[0]) == Integer.parseInt(mArrivalTime.getText().toString().split(":")[0]))) {
                    // Same hour: only the minute difference is used, so 10:10 to 10:40 gives 30.
                    minute = ((Integer.parseInt(mArrivalTime.getText().toString().split(":")[1]) - Integer.parseInt(mLeaveTime.getText().toString().split(":")[1])));
                }


                // minute / 60 is integer division, so floor has no extra effect; 105 gives hour 1
                // and min 45.
                hour = String.valueOf((int) Math.floor(minute / 60));
                min = String.valueOf((minute - (Integer.valueOf(hour) * 60)));
                mDuration.setText(mNumberUtil.toPersianNumber(hour) + " ساعت و " + mNumberUtil.toPersianNumber(min) + " دقیقه");
            }
        } catch (Exception e) {
        }

        mFromcity.setText(mFlight.getFromShowName() + " - ");
        mToCity.setText(mFlight.getToShowName() + " - ");

        mFromAirport.setText(UiUtils.getNameAirport(mFlight.getFrom()));
        mToAirport.setText(UiUtils.getNameAirport(mFlight.getTo()));


        // Booking needs a login; without one the login dialog is shown and selectTicket is not
        // called here.
        mSelectTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!new AuthenticationController().checkLogin(context)) {
                    new LoginDialog().Login(FlightInfoActivity.this, context);
                } else {
                    selectTicket();
                }
            }
        });

        // When the rule blocks infants on charters, charter flights hide the infant price, its
        // labels and divider, and show the charter notice instead.
        if (Rules.isDonotAllowInfantInCharter()) {
            if (mFlight.getSystemKeyName().equals("چارتر")) {
                mInfantPrice.setVisibility(View.GONE);
                TextView textView1 = (TextView) findViewById(R.id.txt_rials_3);
                TextView textView2 = (TextView) findViewById(R.id.ticket_price_infant);
                View view = findViewById(R.id.second_divider);
                textView1.setVisibility(View.GONE);
                textView2.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                ((RelativeLayout) findViewById(R.id.charter_info)).setVisibility(View.VISIBLE);


            }
        }
        // These reads default to true, unlike onCreate, so a missing TwoWays key shows the return
        // or departure heading rather than the plain one.
        if (prefs.getBoolean("TwoWays", true)) {
            if (prefs.getBoolean("DepartureSelected", true)) {
                mFrom.setText("اطلاعات بلیط برگشت");
            } else {
                mFrom.setText("اطلاعات بلیط رفت");
            }
        } else {
            mFrom.setText("اطلاعات بلیط ");
        }

        List<ImageView> stars = new ArrayList<>();
        stars.add(firstStar);
        stars.add(secondStar);
        stars.add(thirdStar);
        stars.add(fourthStar);
        stars.add(fifthStar);

        // Rank n colours the first n of the five stars yellow and the rest gray, so rank 3 gives
        // three yellow and two gray. Rank 0 hides all five.
        if (mFlight.getRank() != 0) {

            for (int i = 0; i < 5; i++) {
                if (i < mFlight.getRank()) {
                    stars.get(i).setImageResource(R.drawable.yelow_star);
                } else {
                    stars.get(i).setImageResource(R.drawable.gray_star);
                }

            }

        } else {
            for (int i = 0; i < 5; i++) {
                stars.get(i).setVisibility(View.GONE);
            }
        }


    }

    /**
     * Opens passenger entry and passes on the auto-alert flag and the user filter only when this
     * activity was itself started with isAutoAlert.
     */
    public void goToPassengersInfoActivity() {

        Intent intent = new Intent(this, AddPassengerActivity.class);
        intent.putExtra("isFilterPassenger", false);
        if (getIntent().getBooleanExtra("isAutoAlert", false)) {
            intent.putExtra("isAutoAlert", true);
            intent.putExtra("UserFilter", getIntent().getStringExtra("UserFilter"));
        }
        startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // With no fragments stacked, back works as normal after clearing ReturnSelected; otherwise
        // the postcard fragment stored by the bottom-sheet callback controls what back does.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (prefs.getBoolean("ReturnSelected", false)) {
                prefs.edit().putBoolean("ReturnSelected", false).apply();
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            // When none of the three postcard views is fully opaque and at least one is fully
            // transparent, back first undoes the root scaling, or else restores the bar colours
            // and pops the fragment. If any of them is fully opaque, the fragment handles back
            // itself.
            if (((PostCardFragment) PostCFragment).mImageRv.getAlpha() != 1 && ((PostCardFragment) PostCFragment).mTextLayout.getAlpha() != 1 && ((PostCardFragment) PostCFragment).mFont.getAlpha() != 1) {
                if (((PostCardFragment) PostCFragment).mImageRv.getAlpha() == 0 || ((PostCardFragment) PostCFragment).mTextLayout.getAlpha() == 0 || ((PostCardFragment) PostCFragment).mFont.getAlpha() == 0) {
                    if (((PostCardFragment) PostCFragment).isRootScaled) {
                        ((PostCardFragment) PostCFragment).rootAnimationCard(false);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(ContextCompat.getColor(FlightInfoActivity.this, R.color.primarydark));
                            getWindow().setNavigationBarColor(ContextCompat.getColor(FlightInfoActivity.this, R.color.primary));
                        }
                        getSupportFragmentManager().popBackStackImmediate();
                    }
                }
            } else {
                ((PostCardFragment) PostCFragment).backPressedToPostCard();
            }
        }
    }


    /**
     * Swaps in the fragment with custom animations and adds the change to the back stack, which
     * makes onBackPressed take the fragment branch.
     */
    public void setFragment(Fragment fragment, int container) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
        ft.replace(container, fragment, fragment.toString());
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Shows the forgot-password dialog and stores it and its progress view in static fields for
     * afterForgotPassword. The request is only sent for an address matching the platform email
     * pattern; any other input gets an error on the field.
     */
    public void forgotPassword() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.forgot_password_dialog, null);
        builder.setView(view);

        final EditText emailInput = (EditText) view.findViewById(R.id.email_input);
        Button sendPassword = (Button) view.findViewById(R.id.send_forgot_password);
        progressbarLayout = (RelativeLayout) view.findViewById(R.id.progressbar_layout);

        alert = builder.create();
        alert.show();

        sendPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidEmail(emailInput.getText().toString().trim())) {
                    progressbarLayout.setVisibility(View.VISIBLE);
                    ServiceForgotPassword(emailInput.getText().toString().trim());
                } else {
                    emailInput.setError(FlightInfoActivity.this.getString(R.string.email_valid));
                }

            }
        });


    }

    /**
     * A null target counts as invalid instead of reaching the matcher.
     */
    private static boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;

        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void ServiceForgotPassword(String email) {
        new AuthenticationController().forgotPassword(this, context, email);
    }

    /**
     * Static result handler: a null response means the connection failed, so the dialog stays open
     * with its progress hidden. Success or a server error message closes the dialog.
     */
    public static void afterForgotPassword(ForgetPassword mforgetPassword) {
        if (mforgetPassword == null) {
            progressbarLayout.setVisibility(View.GONE);
            Toast.makeText(context, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
        } else if (mforgetPassword.isSuccessful()) {
            Toast.makeText(context, "لینک بازیابی کلمه عبور به ایمیلتان ارسال شد", Toast.LENGTH_LONG).show();
            alert.dismiss();
        } else {
            Toast.makeText(context, mforgetPassword.getErrorMessage().toString(), Toast.LENGTH_LONG).show();
            alert.dismiss();
        }
    }

    /**
     * Shows the five refund-rule values P1 to P5 of the flight in Persian digits; the dialog is
     * kept in refundalert.
     */
    public void refundRuleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.refund_rule_dialog, null);
        builder.setView(view);


        TextView mP1percent = (TextView) view.findViewById(R.id.p1_percent);
        TextView mP2percent = (TextView) view.findViewById(R.id.p2_percent);
        TextView mP3percent = (TextView) view.findViewById(R.id.p3_percent);
        TextView mP4percent = (TextView) view.findViewById(R.id.p4_percent);
        TextView mP5percent = (TextView) view.findViewById(R.id.p5_percent);

        mP1percent.setText(mNumberUtil.toPersianNumber(mFlight.getP1()));
        mP2percent.setText(mNumberUtil.toPersianNumber(mFlight.getP2()));
        mP3percent.setText(mNumberUtil.toPersianNumber(mFlight.getP3()));
        mP4percent.setText(mNumberUtil.toPersianNumber(mFlight.getP4()));
        mP5percent.setText(mNumberUtil.toPersianNumber(mFlight.getP5()));

        refundalert = builder.create();
        refundalert.show();

    }

    /**
     * Logs a checkout event at the SelectProduct step, then moves on. A round trip goes first from
     * outbound to the flight list for the return leg, which reopens this screen with the return
     * flight; the next selection goes to passenger entry. One-way goes straight there.
     */
    public void selectTicket() {

        GlobalApplication.setProductAction(
                GlobalApplication.setDetailProduct(
                        mFlight.getId(),
                        prefs.getBoolean("TwoWays", false) ? "TwoWaysDomesticFlightTicket" : "OneWayDomesticFlightTicket",
                        "Flight/Domestic/" + (mFlight.getSystemKeyName().equals("سیستمی") ? "System" : "Charter") + "/" + mFlight.getAirLineEnglish() + "/" + mFlight.getFrom() + "-" + mFlight.getTo(),
                        mFlight.getAirLineEnglish(),
                        mFlight.getDescription(),
                        Double.valueOf(mFlight.getPrice())
                )

                ,
                new ProductAction(ProductAction.ACTION_CHECKOUT).setProductActionList(prefs.getBoolean("TwoWays", false) ? "TwoWaysDomesticFlightDetail" : "OneWayDomesticFlightDetail")
                        .setCheckoutStep(FunnelStep.SelectProduct.getValue())
                , null);

        if (prefs.getBoolean("TwoWays", false)) {
            if (!prefs.getBoolean("DepartureSelected", false)) {
                prefs.edit().putBoolean("DepartureSelected", true).apply();
                startActivity(new Intent(this, FlightListActivity.class));
            } else {
                if (!prefs.getBoolean("ReturnSelected", false)) {
                    prefs.edit().putBoolean("ReturnSelected", true).apply();
                    goToPassengersInfoActivity();
                } else
                    goToPassengersInfoActivity();
            }
        } else {
            goToPassengersInfoActivity();
        }


    }

    /**
     * Builds the share sheet with the airline, destination name, IATA code and flight id, and
     * registers this activity for both the postcard and the storage-permission callbacks; the
     * sheet is kept for later initialPostalCard calls.
     */
    public void BottomSheetDialogFragment() {

        bottomSheetDialogFragment = new InfoBottomSheetFragment();
        ((InfoBottomSheetFragment) bottomSheetDialogFragment).setListener(this);


        Bundle Extras = new Bundle();
        Extras.putString("Airline", mFlight.getAirLine());
        Extras.putString("DestinationCityName", mFlight.getToShowName());
        Extras.putString("IATACODE", mFlight.getTo());
        Extras.putString("FlightId", mFlight.getId());
        ((InfoBottomSheetFragment) bottomSheetDialogFragment).setStoragePermissionListener(this);

        bottomSheetDialogFragment.setArguments(Extras);
        bottomSheetDialogFragment.show(getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
    }

    /**
     * Stores the postcard fragment that onBackPressed uses once the back stack is not empty.
     */
    @Override
    public void onCallbackInfoBottomSheet(PostCardFragment postCFragment) {
        PostCFragment = postCFragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // Both permissions start as granted so one left out of this request does not
                // block; the results then overwrite the entries that were asked for. Asking only
                // for WRITE and having it granted still leads to initialPostalCard.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // Check for WRITE_EXTERNAL_STORAGE && READ_EXTERNAL_STORAGE
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The background thread only posts initialPostalCard back to the UI thread,
                    // where the fragment call runs.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FlightInfoActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((InfoBottomSheetFragment) bottomSheetDialogFragment).initialPostalCard();
                                }
                            });
                        }
                    }).start();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Collects the storage permissions not yet granted. If any are missing, an OK dialog is shown
     * whose button asks for them, with the answer coming back in onRequestPermissionsResult. If
     * both are granted, the postcard is set up at once.
     */
    private void RunTimePermissionStorage() {

        final List<String> permissions = new ArrayList<>();
        List<String> permissionsDialogMessage = new ArrayList<>();

        if (!addPermission(permissions, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsDialogMessage.add("Read Storage");
        if (!addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsDialogMessage.add("Write Storage");

        if (permissions.size() > 0) {
            if (permissionsDialogMessage.size() > 0) {
                showMessageOKCancel("برای استفاده از این امکان اجازه دسترسی به کارت حافظه نیاز می باشد"
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                            }
                        });
                return;
            }

            requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FlightInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((InfoBottomSheetFragment) bottomSheetDialogFragment).initialPostalCard();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Returns false and adds the permission to the list when it is not granted. When the platform
     * says no rationale should be shown, a Snackbar offers to open this app's system settings
     * page.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        boolean result = true;
        if (ContextCompat.checkSelfPermission(getBaseContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission)) {
                Snackbar.make(findViewById(R.id.root), "عدم اجازه دسترسی به کارت حافظه", Snackbar.LENGTH_LONG)
                        .setAction("دسترسی", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + getPackageName()));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                // The settings screen is started with NEW_TASK so it opens in its
                                // own task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).show();
            }
            result = false;
        }
        return result;
    }

    /**
     * One-button dialog; there is no cancel button despite the name, so dismissing it sends no
     * permission request.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(FlightInfoActivity.this)
                .setMessage(message)
                .setPositiveButton("خُب", okListener)
                .create()
                .show();
    }

    /**
     * Called by the bottom sheet when it needs storage, and starts the permission flow above.
     */
    @Override
    public void onCallbackStoragePermission() {
        RunTimePermissionStorage();
    }
}
