/*
 * Shows the details of one flight that arrives as JSON in the "flight" intent extra. onCreate
 * parses it into an AvailableFlight and fills the header date and the destination image, whose
 * colours tint the subheader. It then starts the row animations, and bindViews fills prices, times
 * and class info. The add-passenger button goes to login or to PassengersInfoActivity, passing the
 * same JSON on unchanged. Static fields let the static forgot-password callback reach the dialog
 * and progress view of the live instance, and onDestroy clears them.
 */
package ir.jalvetix.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.graphics.Palette;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ir.jalvetix.R;
import ir.jalvetix.helper.AnalyticsApplication;
import ir.jalvetix.model.AvailableFlight;
import ir.jalvetix.model.ForgetPassword;
import ir.jalvetix.service.AccountService;
import ir.jalvetix.utils.CurrencyFormatter;
import ir.jalvetix.utils.LoginNavigator;
import ir.jalvetix.utils.NetworkUtils;
import ir.jalvetix.utils.PassengerValidator;
import ir.jalvetix.widget.CustomScrollView;

public class FlightInfoActivity extends BaseActivity {
    /**
     * Static so onForgotPasswordResponse, which has no instance, can show toasts; it is null once
     * the current instance is destroyed, and the callback checks for that first.
     */
    public static Context activityContext;
    private CurrencyFormatter localeFormatter;
    private ImageView cityImage, airplaneIcon;
    private RelativeLayout adultLayout, childLayout, infantLayout, subheaderLayout;
    private CustomScrollView scrollView;
    private FloatingActionButton addPassengerButton;
    private String flightJson, leaveTime, arrivalTime;
    private AvailableFlight flight;
    private TextView airlineText, systemKeyNameText, leaveTimeText, arrivalTimeText, fromText, toText, aircraftText, flightNumberText, adultPriceText, childPriceText, infantPriceText, flightClassText, ticketClassInfoText, titleText, dateText;
    private View touchBackView;
    private LinearLayout classInfoLayout;
    /**
     * The refund dialog, the forgot-password dialog and the progress layout are static for the
     * same reason as activityContext; each is set only when its dialog is built.
     */
    public static AlertDialog refundRuleDialog;
    private DisplayMetrics displayMetrics;
    public static AlertDialog forgotPasswordDialog;
    public static RelativeLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_info_redesign);
        activityContext = this;
        // The raw JSON is kept as well as the parsed object so it can be forwarded as is in
        // startPassengersActivity.
        flightJson = getIntent().getStringExtra("flight");
        flight = new Gson().fromJson(flightJson, AvailableFlight.class);
        localeFormatter = new CurrencyFormatter(this);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        cityImage = (ImageView) findViewById(R.id.city_image);
        airplaneIcon = (ImageView) findViewById(R.id.airplane_icon);
        adultLayout = (RelativeLayout) findViewById(R.id.adult_layout);
        childLayout = (RelativeLayout) findViewById(R.id.child_layout);
        infantLayout = (RelativeLayout) findViewById(R.id.infant_layout);
        subheaderLayout = (RelativeLayout) findViewById(R.id.subheader_flight);
        scrollView = (CustomScrollView) findViewById(R.id.csv);
        touchBackView = findViewById(R.id.touch_back);
        classInfoLayout = (LinearLayout) findViewById(R.id.classInfoLayout);

        titleText = (TextView) findViewById(R.id.title);
        dateText = (TextView) findViewById(R.id.date);

        // The leave date is split on '/' into year, month and day; index 1 is turned into a month
        // name and index 2 is the day.
        String[] persianDate = flight.getLeaveDateFa().split("/");
        String date = persianDate[2];
        // A day whose first character is the zero digit as toLocalDigits renders it loses that
        // zero, so "09" shows as "9". replace removes every such zero, but this branch is only
        // taken for a leading zero.
        if (date.startsWith(localeFormatter.toLocalDigits("0"))) {
            date = date.replace(localeFormatter.toLocalDigits("0"), "");
        }

        dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        dateText.setText(flight.getDayOfWeek() + " ، " + localeFormatter.toLocalDigits(date + " " + NetworkUtils.getMonthName(this, persianDate[1]) + " " + persianDate[0]));


        titleText.setText(R.string.flight_info);




        // Once the image loads, Palette reads its bitmap off the main thread and hands the colours
        // back to the listener; if loading fails, the placeholder stays and the subheader keeps
        // its layout colour.
        Picasso.get().load(NetworkUtils.getCityImageUrl(flight.getTo())).placeholder(R.drawable.default_background).fit().into(cityImage, new Callback() {
            @Override
            public void onSuccess() {

                Palette.from(((BitmapDrawable) cityImage.getDrawable()).getBitmap())
                        .generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {

                                // getVibrantColor returns the fallback colour when the image has
                                // no vibrant swatch.
                                subheaderLayout.setBackgroundColor(palette.getVibrantColor(Color.parseColor("#00BCD4")));
                            }
                        });
            }
        
            @Override
            public void onError(Exception e) {

            }
        });


        startEntranceAnimations();

        // This must run after flight is parsed, since every value it shows comes from that object.
        bindViews();

        // The leave date is stored under "FlightDate" so other screens can read it later.
        preferences.edit().putString("FlightDate", flight.getLeaveDateFa()).apply();

        scrollView.setOnScrollViewListener(new CustomScrollView.OnScrollViewListener() {
            @Override
            public void onScrollChanged(CustomScrollView v, int l, int t, int oldl, int oldt) {

                // Parallax: the image moves up by half the scroll offset. Integer division
                // truncates, so t = 101 gives -50.
                cityImage.setTranslationY(-t / 2);
            }
        });

        touchBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AnalyticsApplication.sendScreenView("FlightInfo page");

        // Only flights whose system key is "G" get the refund-rule icon and a clickable class row;
        // for other flights the row ignores taps.
        if(flight.getSystemKey().equals("G")){
            ((ImageView) findViewById(R.id.more_info_refund)).setVisibility(View.VISIBLE);
            classInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRefundRules();
                }
            });
        }
    }

    /**
     * Looks up the detail views and fills them from flight. Child and infant prices sit in try
     * blocks, so a malformed value leaves that field as the layout set it.
     */
    private void bindViews() {
        ImageView airlineIcon = (ImageView) findViewById(R.id.airlineIcon);//info-flight airline logo
        airlineText = (TextView) findViewById(R.id.airline);//info-flight airline name
        systemKeyNameText = (TextView) findViewById(R.id.systemKeyName);
        leaveTimeText = (TextView) findViewById(R.id.LeaveTime);//info-leave time of flight
        arrivalTimeText = (TextView) findViewById(R.id.ArrivalTime);//info-arrival time of flight
        fromText = (TextView) findViewById(R.id.from);//info-from city name
        toText = (TextView) findViewById(R.id.to);//info-to city name
        aircraftText = (TextView) findViewById(R.id.aircraft);//info-airline's aircraft
        flightNumberText = (TextView) findViewById(R.id.flightNumber);//info-flight number
        adultPriceText = (TextView) findViewById(R.id.adultPrice);//info-adult price
        childPriceText = (TextView) findViewById(R.id.childPrice);//info-childe price
        addPassengerButton = (FloatingActionButton) findViewById(R.id.addPassengerBtn);//info-add passenger button
        infantPriceText = (TextView) findViewById(R.id.nozadPrice);//info-infant price
        flightClassText = (TextView) findViewById(R.id.flight_class);//info-flight class name
        ticketClassInfoText = (TextView) findViewById(R.id.ticketClassInfo);//info-flight class code
        ImageView specialService = (ImageView) findViewById(R.id.special_service);//info-special services indicator

        airlineText.setText(flight.getAirLine());
        systemKeyNameText.setText(flight.getSystemKeyName());
        aircraftText.setText(flight.getAircraft());
        flightNumberText.setText(flight.getFlightNumber());
        flightClassText.setText(flight.getKind());

        // The ticket class is expected as "label:value"; only the part after the first colon is
        // shown, so a value without a colon throws here.
        String[] strs = flight.getTicketClass().split(":");
        ticketClassInfoText.setText(strs[1]);


        // The second word contains the first as a substring, so both tests are needed: the green
        // tick shows only when the first word appears and the second does not.
        if(flight.getSpecialServices().contains("دارد") && !flight.getSpecialServices().contains("ندارد")) {
            specialService.setImageResource(R.drawable.ic_done_green_24dp);
        } else {
            specialService.setImageResource(R.drawable.ic_clear_red_24dp);
        }

        airlineIcon.setImageDrawable(NetworkUtils.getDrawable(this, NetworkUtils.getAirlineIconId(flight.getAirLineEnglish())));

        // Parsing to long and back drops leading zeros and spaces before formatPrice groups the
        // digits; the result is then converted to local digits.
        adultPriceText.setText(localeFormatter.toLocalDigits(NetworkUtils.formatPrice("" + Long.parseLong(flight.getPrice()))));//سلول قمیت بزرگسال را فرمت دهی میکند
        // Child and infant prices come as "label: amount". With "x: 1200000", temp[1].trim() is
        // "1200000", which is parsed and formatted. A missing colon or a non-numeric amount is
        // caught and skipped.
        try {
            String[] temp = flight.getPriceChild().split(":");
            childPriceText.setText(localeFormatter.toLocalDigits(NetworkUtils.formatPrice("" + Long.parseLong(temp[1].trim()))));//سلول قمیت کودک را فرمت دهی میکند
        } catch (Exception e) {
            //does nothing
        }
        try {
            String[] temp = flight.getPriceInfant().split(":");
            infantPriceText.setText(localeFormatter.toLocalDigits(NetworkUtils.formatPrice("" + Long.parseLong(temp[1].trim()))));//سلول قمیت نوزاد را فرمت دهی میکند
        } catch (Exception e) {
            //does nothing
        }
        // A leave time is read as HHMM, so "0830" becomes "08:30" in local digits and needs at
        // least four characters. With a '+', the '+' part is not shown.
        if (!"".equals(flight.getLeaveTime())) {
            leaveTime = flight.getLeaveTime();
            leaveTime = localeFormatter.toLocalDigits(leaveTime.substring(0, 2)) + ":" + localeFormatter.toLocalDigits(leaveTime.substring(2, 4));
            leaveTimeText.setText(leaveTime);//سلول ساعت پرواز را فرمت دهی میکند
        } else {
            leaveTimeText.setText("");
        }
        // Unlike the leave time, the arrival time is blank-checked after trimming and is read as
        // colon-separated fields, not as fixed HHMM positions.
        if (!flight.getArrivalTime().trim().isEmpty()) {
            arrivalTime = flight.getArrivalTime();
            String[] temp;
            // only the part before a '+' marker holds the time fields
            if (arrivalTime.contains("+")) {
                temp = flight.getArrivalTime().split("\\+");
                temp[1] = temp[1] + "+";
                temp = temp[0].split("\\:");
            } else {
                // The second and third fields are the hour and minute, so "X:14:05" splits into
                // ["X","14","05"] and shows "14:05".
                temp = flight.getArrivalTime().split("\\:");
            }
            // If the hour field is blank, the text view keeps whatever it already shows.
            if (temp[1].trim().length() != 0) {
                arrivalTime = localeFormatter.toLocalDigits(temp[1].trim()) + ":" + localeFormatter.toLocalDigits(temp[2].trim());
                //سلول ساعت رسیدن را فرمت دهی میکند
                arrivalTimeText.setText(arrivalTime);
            }
        } else {
            arrivalTimeText.setText("");
        }
        fromText.setText(flight.getFromShowName());//سلول شهر مبدا را فرمت دهی میکند
        toText.setText(flight.getToShowName());//سلول شهر مقصد را فرمت دهی میکند

        // The login state is checked on every tap, so a user who logs in and returns can go
        // straight on to the passenger form.
        addPassengerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(new AccountService().isLoggedIn(activityContext))) {
                    new LoginNavigator().navigateToLogin(FlightInfoActivity.this, activityContext);
                } else {
                    startPassengersActivity();
                }

            }
        });
    }

    /**
     * Passes the untouched JSON and the leave date to the passenger screen, which builds its own
     * copy of the flight.
     */
    public void startPassengersActivity() {
        Intent intent = new Intent(this, PassengersInfoActivity.class);
        intent.putExtra("flight", flightJson);
        intent.putExtra("flightDate", flight.getLeaveDateFa());
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_flight_list, menu);
        TextView date = (TextView) menu.findItem(R.id.action_date).getActionView().findViewById(R.id.date);
        date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Uses the same day and month formatting as onCreate, but joins the weekday with a bare
        // comma instead of a spaced Persian comma.
        String[] persianDate = flight.getLeaveDateFa().split("/");
        String day = persianDate[2];
        if (day.startsWith(localeFormatter.toLocalDigits("0"))) {
            day = day.replace(localeFormatter.toLocalDigits("0"), "");
        }
        date.setText(flight.getDayOfWeek() + "," + localeFormatter.toLocalDigits(day + " " + NetworkUtils.getMonthName(this, persianDate[1]) + " " + persianDate[0]));

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Fields are cleared only if this instance is still the registered one, so an older
        // instance destroyed after a newer one was created leaves the newer one's references in
        // place.
        if (activityContext == this) {
            activityContext = null;
            forgotPasswordDialog = null;
            progressLayout = null;
            refundRuleDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Replaces the contents of the container with id enu, tagged with the fragment's toString().
     * Adding it to the back stack lets popFragment or the back key undo the swap with the pop
     * animations.
     */
    public void showFragment(Fragment fragment, int enu) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.start, R.anim.constant, R.anim.constant, R.anim.end);
        fragmentTransaction.replace(enu, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void popFragment() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Each passenger row drops 40dp into place over 400 ms while fading in over 800 ms, and the
     * rows start 0, 100 and 200 ms apart. The dp-to-px rounding gives 80 px at density 2 (80.5
     * truncated).
     */
    public void startEntranceAnimations() {
        ObjectAnimator rowAnimator = ObjectAnimator.ofFloat(adultLayout, "translationY", -(int) (40 * displayMetrics.density + 0.5), 0).setDuration(400);
        rowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(adultLayout, "alpha", 0, 1).setDuration(800);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rowAnimator, fadeAnimator);
        animatorSet.start();

        rowAnimator = ObjectAnimator.ofFloat(childLayout, "translationY", -(int) (40 * displayMetrics.density + 0.5), 0).setDuration(400);
        rowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeAnimator = ObjectAnimator.ofFloat(childLayout, "alpha", 0, 1).setDuration(800);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(rowAnimator, fadeAnimator);
        animatorSet.setStartDelay(100);
        animatorSet.start();

        // The infant row is skipped only when the charter-infant switch is on and the system key
        // name is exactly the charter word; otherwise it animates like the other rows.
        if(!PassengerValidator.isCharterInfantDisabled() || !flight.getSystemKeyName().equals("چارتر")) {
            rowAnimator = ObjectAnimator.ofFloat(infantLayout, "translationY", -(int) (40 * displayMetrics.density + 0.5), 0).setDuration(400);
            rowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            fadeAnimator = ObjectAnimator.ofFloat(infantLayout, "alpha", 0, 1).setDuration(800);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(rowAnimator, fadeAnimator);
            animatorSet.setStartDelay(200);
            animatorSet.start();
        }
        // The airplane icon slides in from 80dp to the right of its place while fading in, with
        // the default interpolator.
        rowAnimator = ObjectAnimator.ofFloat(airplaneIcon, "translationX", (int) (80 * displayMetrics.density + 0.5), 0).setDuration(800);
        fadeAnimator = ObjectAnimator.ofFloat(airplaneIcon, "alpha", 0, 1).setDuration(800);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeAnimator, rowAnimator);
        animatorSet.start();
    }
    /**
     * Builds a dialog from activityContext and publishes it and its progress overlay in static
     * fields, which onForgotPasswordResponse needs when the request returns.
     */
    public void showForgotPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        LayoutInflater inflater = LayoutInflater.from(activityContext);

        View mView = inflater
                .inflate(R.layout.forgot_password_dialog, null);
        builder.setView(mView);
        final EditText emailInput = (EditText) mView.findViewById(R.id.email_input);
        Button sendForgotPassword = (Button) mView.findViewById(R.id.send_forgot_password);

        progressLayout = (RelativeLayout) mView.findViewById(R.id.progressbar_layout);

        forgotPasswordDialog = builder.create();
        forgotPasswordDialog.show();



        sendForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed input is checked before any request is made; an invalid address only
                // marks the field with an error and shows no progress.
                if (isValidEmail(emailInput.getText().toString().trim())) {
                    progressLayout.setVisibility(View.VISIBLE);

                    sendForgotPassword(emailInput.getText().toString().trim());

                } else {
                    emailInput.setError(getString(R.string.email_valid));

                }
            }
        });
    }

    /**
     * A null value is rejected; otherwise the whole text must match the platform EMAIL_ADDRESS
     * pattern, not just part of it.
     */
    private static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * The request goes through AccountService, and its result is expected to come back through
     * onForgotPasswordResponse.
     */
    private void sendForgotPassword(String email) {
        AccountService accountService = new AccountService();
        accountService.forgotPassword(this, activityContext, email);
    }

    /**
     * Static entry point for the request result. It relies on showForgotPasswordDialog having set
     * progressLayout and forgotPasswordDialog, and returns early once the activity is destroyed.
     */
    public static void onForgotPasswordResponse(ForgetPassword forgetPasswordResult) {
        if (activityContext == null) {
            return;
        }
        // A null result is treated as a connection failure: the overlay is hidden and the dialog
        // stays open, so the user can try again.
        if (forgetPasswordResult == null) {
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(activityContext, "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
        } else {
            // Both outcomes dismiss the dialog, which also removes the overlay, so only the toast
            // message differs.
            if (forgetPasswordResult.isSuccessful()) {
                Toast.makeText(activityContext,"\u0644\u06cc\u0646\u06a9 \u0628\u0627\u0632\u06cc\u0627\u0628\u06cc \u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u0628\u0647 \u0627\u06cc\u0645\u0644\u062a\u0627\u0646 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f",Toast.LENGTH_LONG).show();
                forgotPasswordDialog.dismiss();
            } else {
                Toast.makeText(activityContext,"ایمیل وارد شده صحیح نمی باشد",Toast.LENGTH_LONG).show();
                forgotPasswordDialog.dismiss();
            }
        }
    }
    /**
     * Shows the five refund percentages P1 to P5 of the flight in local digits, in a new dialog on
     * each call that is stored in refundRuleDialog.
     */
    public void showRefundRules() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        LayoutInflater inflater = LayoutInflater.from(activityContext);

        View mView = inflater
                .inflate(R.layout.refund_rule_dialog, null);
        builder.setView(mView);
        TextView p1Percent, p2Percent, p3Percent, p4Percent, p5Percent;
        p1Percent = (TextView) mView.findViewById(R.id.p1_percent);
        p2Percent = (TextView) mView.findViewById(R.id.p2_percent);
        p3Percent = (TextView) mView.findViewById(R.id.p3_percent);
        p4Percent = (TextView) mView.findViewById(R.id.p4_percent);
        p5Percent = (TextView) mView.findViewById(R.id.p5_percent);



        p1Percent.setText(localeFormatter.toLocalDigits(flight.getP1()));
        p2Percent.setText(localeFormatter.toLocalDigits(flight.getP2()));
        p3Percent.setText(localeFormatter.toLocalDigits(flight.getP3()));
        p4Percent.setText(localeFormatter.toLocalDigits(flight.getP4()));
        p5Percent.setText(localeFormatter.toLocalDigits(flight.getP5()));



        refundRuleDialog = builder.create();
        refundRuleDialog.show();

    }
}
