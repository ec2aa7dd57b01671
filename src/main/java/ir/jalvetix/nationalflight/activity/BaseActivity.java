/*
 * Base screen for the booking flow. On creation it lays out activity_base, forces the Persian
 * locale and portrait orientation, tints the navigation bar on Lollipop and later, and opens a
 * private SharedPreferences file that subclasses reach through prefs. On every resume it looks up
 * the subclass's simple class name in StepperActivity and, on a match, paints the one-way or
 * two-way progress stepper from the preference flags TransportationType, TwoWays,
 * DepartureSelected and TwoWaysTrain. It also offers a toolbar helper and a parser that turns a
 * return URL's key=value pairs into a ResultCharge.
 */
package ir.jalvetix.nationalflight.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ir.jalvetix.R;
import ir.jalvetix.global.model.ResultCharge;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.enums.StepperActivity;
import ir.jalvetix.utils.TypefaceSpan;

import java.util.Locale;

/**
 * A subclass gets the stepper just by having a class name that matches a StepperActivity constant;
 * no registration is needed.
 */
public class BaseActivity extends AppCompatActivity {

    ActionBarDrawerToggle drawerToggle;
    /**
     * Public so subclasses read and write the same flags; it stays null until onCreate runs, and
     * getStepper and setStepper both depend on it.
     */
    public SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);


        getInstanceAnalytics();


        // setNavigationBarColor exists only from API 21, so older devices keep the default bar
        // colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.primary));
        }

        // Persian becomes the JVM default Locale, which affects later default-locale formatting
        // anywhere in the process. It is also set in the resources configuration, so fa resources
        // are chosen whatever the device language.
        Locale locale = new Locale("fa");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // Locks every subclass screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The flags read in setStepper must be written to this same preference file name to have
        // any effect.
        prefs = getSharedPreferences("jalvetix.ir", MODE_PRIVATE);

    }

    /**
     * Installs the layout's toolbar as the action bar when one is present and enables the up
     * arrow. The title is set as a span covering the whole string, so TypefaceSpan restyles every
     * character; SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge unstyled.
     */
    public void setupToolbar(String name) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        SpannableString _s = new SpannableString(name);
        _s.setSpan(new TypefaceSpan(this, ""), 0, _s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(_s);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu_main items show.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes this screen with finish, returning to whatever is below it in the
        // back stack rather than to a declared parent.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getInstanceAnalytics();
        // The stepper is repainted on each resume, so flags such as DepartureSelected that change
        // while another screen is on top show up on return.
        setStepper();
    }

    /**
     * Both getters are called only for their effect, and the returned objects are dropped; this
     * runs from onCreate and again on each resume.
     */
    private void getInstanceAnalytics() {
        GlobalApplication application = ((GlobalApplication) getApplication());
        application.getDefaultTracker();
        application.getDefaultFirebaseAnalytics();
    }

    /**
     * Returns the include that matches the TwoWays flag, without changing its visibility; a
     * missing flag counts as one-way.
     */
    public RelativeLayout getStepper(){
        if (prefs.getBoolean("TwoWays", false)) {
            return (RelativeLayout) findViewById(R.id.include_stepper_two_ways);
        } else {
            return (RelativeLayout) findViewById(R.id.include_stepper_one_way);
        }
    }

    /**
     * Progress is painted by setting drawables. Steps before the current one get the done circle
     * plus a check icon, the current step gets the selected circle, and the icons of both are
     * tinted white. Nothing is reset, so views keep any state set earlier on the same layout.
     */
    private void setStepper(){

        StepperActivity stepperActivity;
        try {
            // valueOf throws IllegalArgumentException for a class whose name matches no constant,
            // and the catch then leaves the stepper untouched; renaming a subclass therefore drops
            // its stepper without any error.
            stepperActivity = StepperActivity.valueOf(getClass().getSimpleName());
        } catch (Exception e) {
            return;
        }

        // Both includes are fetched up front because each branch shows one and hides the other.
        RelativeLayout stepper1Way = (RelativeLayout) findViewById(R.id.include_stepper_one_way);
        RelativeLayout stepper2Way = (RelativeLayout) findViewById(R.id.include_stepper_two_ways);

        // A missing TransportationType counts as NationalFlight; any value other than
        // NationalFlight, or a one-way Train, leaves both steppers as the layout defines them.
        if(prefs.getString("TransportationType" , "NationalFlight").equals("NationalFlight")){

            // Two-way national flights use the five-step stepper: imgN are the circles and
            // imgN_icon the matching icons.
            if (prefs.getBoolean("TwoWays", false)) {

                stepper1Way.setVisibility(View.GONE);
                stepper2Way.setVisibility(View.VISIBLE);
                ImageView imgIcon1 = (ImageView) findViewById(R.id.img1);
                ImageView imgIcon2 = (ImageView) findViewById(R.id.img2);
                ImageView imgIcon3 = (ImageView) findViewById(R.id.img3);
                ImageView imgIcon4 = (ImageView) findViewById(R.id.img4);
                ImageView imgIcon5 = (ImageView) findViewById(R.id.img5);
                ImageView imgReg1 = (ImageView) findViewById(R.id.img1_icon);
                ImageView imgReg2 = (ImageView) findViewById(R.id.img2_icon);
                ImageView imgReg3 = (ImageView) findViewById(R.id.img3_icon);
                ImageView imgReg4 = (ImageView) findViewById(R.id.img4_icon);
                ImageView imgReg5 = (ImageView) findViewById(R.id.img5_icon);

                // A constant with no case here changes nothing on the stepper that is shown.
                switch (stepperActivity) {
                    // With DepartureSelected false this is step 1; once it is true, step 1 shows
                    // done and step 2 becomes current, so the same screen can mark two different
                    // steps.
                    case FlightListActivity: {
                        if(!prefs.getBoolean("DepartureSelected" , false)) {
                            imgIcon1.setImageResource(R.drawable.circle_shape_stepper_selected);
                            imgReg1.setColorFilter(Color.WHITE);
                        }else{
                            imgIcon1.setImageResource(R.drawable.circle_shape_stepper_done);
                            imgIcon2.setImageResource(R.drawable.circle_shape_stepper_selected);
                            imgReg1.setColorFilter(Color.WHITE);
                            imgReg2.setColorFilter(Color.WHITE);
                            imgReg1.setImageResource(R.drawable.ic_done_24dp);
                        }
                        break;
                    }
                    // Same mapping as FlightListActivity.
                    case FlightInfoActivity: {
                        if(!prefs.getBoolean("DepartureSelected" , false)) {
                            imgIcon1.setImageResource(R.drawable.circle_shape_stepper_selected);
                            imgReg1.setColorFilter(Color.WHITE);
                        }else{
                            imgIcon1.setImageResource(R.drawable.circle_shape_stepper_done);
                            imgIcon2.setImageResource(R.drawable.circle_shape_stepper_selected);
                            imgReg1.setColorFilter(Color.WHITE);
                            imgReg2.setColorFilter(Color.WHITE);
                            imgReg1.setImageResource(R.drawable.ic_done_24dp);
                        }
                        break;
                    }
                    // Step 3 is current, and steps 1 and 2 are done.
                    case AddPassengerActivity: {
                        imgIcon1.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon2.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon3.setImageResource(R.drawable.circle_shape_stepper_selected);

                        imgReg1.setColorFilter(Color.WHITE);
                        imgReg2.setColorFilter(Color.WHITE);
                        imgReg3.setColorFilter(Color.WHITE);

                        imgReg1.setImageResource(R.drawable.ic_done_24dp);
                        imgReg2.setImageResource(R.drawable.ic_done_24dp);

                        break;
                    }
                    // Step 4 is current, and steps 1 to 3 are done.
                    case FactorActivity: {
                        imgIcon1.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon2.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon3.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon4.setImageResource(R.drawable.circle_shape_stepper_selected);

                        imgReg1.setColorFilter(Color.WHITE);
                        imgReg2.setColorFilter(Color.WHITE);
                        imgReg3.setColorFilter(Color.WHITE);
                        imgReg4.setColorFilter(Color.WHITE);

                        imgReg1.setImageResource(R.drawable.ic_done_24dp);
                        imgReg2.setImageResource(R.drawable.ic_done_24dp);
                        imgReg3.setImageResource(R.drawable.ic_done_24dp);

                        break;
                    }
                    // The bank and credit return screens both make the final step 5 current, with
                    // steps 1 to 4 done.
                    case AfterBankActivity: {
                        imgIcon1.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon2.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon3.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon4.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon5.setImageResource(R.drawable.circle_shape_stepper_selected);

                        imgReg1.setColorFilter(Color.WHITE);
                        imgReg2.setColorFilter(Color.WHITE);
                        imgReg3.setColorFilter(Color.WHITE);
                        imgReg4.setColorFilter(Color.WHITE);
                        imgReg5.setColorFilter(Color.WHITE);

                        imgReg1.setImageResource(R.drawable.ic_done_24dp);
                        imgReg2.setImageResource(R.drawable.ic_done_24dp);
                        imgReg3.setImageResource(R.drawable.ic_done_24dp);
                        imgReg4.setImageResource(R.drawable.ic_done_24dp);

                        break;
                    }
                    case AfterCreditActivity: {
                        imgIcon1.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon2.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon3.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon4.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon5.setImageResource(R.drawable.circle_shape_stepper_selected);

                        imgReg1.setColorFilter(Color.WHITE);
                        imgReg2.setColorFilter(Color.WHITE);
                        imgReg3.setColorFilter(Color.WHITE);
                        imgReg4.setColorFilter(Color.WHITE);
                        imgReg5.setColorFilter(Color.WHITE);

                        imgReg1.setImageResource(R.drawable.ic_done_24dp);
                        imgReg2.setImageResource(R.drawable.ic_done_24dp);
                        imgReg3.setImageResource(R.drawable.ic_done_24dp);
                        imgReg4.setImageResource(R.drawable.ic_done_24dp);

                        break;
                    }
                }


            } else {

                // One-way flights use the four-step stepper with ids img10 to img40. There is no
                // second flight-selection step, so each later screen sits one step earlier than in
                // the two-way mapping.
                stepper2Way.setVisibility(View.GONE);
                stepper1Way.setVisibility(View.VISIBLE);
                ImageView imgIcon1 = (ImageView) findViewById(R.id.img10);
                ImageView imgIcon2 = (ImageView) findViewById(R.id.img20);
                ImageView imgIcon3 = (ImageView) findViewById(R.id.img30);
                ImageView imgIcon4 = (ImageView) findViewById(R.id.img40);

                ImageView imgReg1 = (ImageView) findViewById(R.id.img10_icon);
                ImageView imgReg2 = (ImageView) findViewById(R.id.img20_icon);
                ImageView imgReg3 = (ImageView) findViewById(R.id.img30_icon);
                ImageView imgReg4 = (ImageView) findViewById(R.id.img40_icon);

                switch (stepperActivity) {
                    // Flight list and flight info are both step 1, whatever DepartureSelected
                    // holds.
                    case FlightListActivity: {

                        imgIcon1.setImageResource(R.drawable.circle_shape_stepper_selected);
                        imgReg1.setColorFilter(Color.WHITE);
                        break;
                    }
                    case FlightInfoActivity: {
                        imgIcon1.setImageResource(R.drawable.circle_shape_stepper_selected);
                        imgReg1.setColorFilter(Color.WHITE);
                        break;
                    }
                    // Step 2 is current, and step 1 is done.
                    case AddPassengerActivity: {
                        imgIcon1.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon2.setImageResource(R.drawable.circle_shape_stepper_selected);

                        imgReg2.setColorFilter(Color.WHITE);
                        imgReg1.setColorFilter(Color.WHITE);

                        imgReg1.setImageResource(R.drawable.ic_done_24dp);
                        break;
                    }
                    // Step 3 is current, and steps 1 and 2 are done.
                    case FactorActivity: {
                        imgIcon1.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon2.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon3.setImageResource(R.drawable.circle_shape_stepper_selected);

                        imgReg1.setColorFilter(Color.WHITE);
                        imgReg2.setColorFilter(Color.WHITE);
                        imgReg3.setColorFilter(Color.WHITE);

                        imgReg1.setImageResource(R.drawable.ic_done_24dp);
                        imgReg2.setImageResource(R.drawable.ic_done_24dp);

                        break;
                    }
                    // Step 4 is current, and steps 1 to 3 are done; AfterCreditActivity is painted
                    // the same way.
                    case AfterBankActivity: {
                        imgIcon1.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon2.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon3.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon4.setImageResource(R.drawable.circle_shape_stepper_selected);

                        imgReg1.setColorFilter(Color.WHITE);
                        imgReg2.setColorFilter(Color.WHITE);
                        imgReg3.setColorFilter(Color.WHITE);
                        imgReg4.setColorFilter(Color.WHITE);

                        imgReg1.setImageResource(R.drawable.ic_done_24dp);
                        imgReg2.setImageResource(R.drawable.ic_done_24dp);
                        imgReg3.setImageResource(R.drawable.ic_done_24dp);

                        break;
                    }
                    case AfterCreditActivity: {
                        imgIcon1.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon2.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon3.setImageResource(R.drawable.circle_shape_stepper_done);
                        imgIcon4.setImageResource(R.drawable.circle_shape_stepper_selected);

                        imgReg1.setColorFilter(Color.WHITE);
                        imgReg2.setColorFilter(Color.WHITE);
                        imgReg3.setColorFilter(Color.WHITE);
                        imgReg4.setColorFilter(Color.WHITE);

                        imgReg1.setImageResource(R.drawable.ic_done_24dp);
                        imgReg2.setImageResource(R.drawable.ic_done_24dp);
                        imgReg3.setImageResource(R.drawable.ic_done_24dp);

                        break;
                    }
                }

            }

        }else if(prefs.getString("TransportationType" , "NationalFlight").equals("Train") && !prefs.getBoolean("TwoWaysTrain" , false)){

            // One-way trains reuse the four-step one-way stepper. Only step 1's icon is swapped to
            // the train drawable, and the switch below matches no step, so no step is marked done
            // or current here.
            stepper2Way.setVisibility(View.GONE);
            stepper1Way.setVisibility(View.VISIBLE);
            ImageView imgIcon1 = (ImageView) findViewById(R.id.img10);
            ImageView imgIcon2 = (ImageView) findViewById(R.id.img20);
            ImageView imgIcon3 = (ImageView) findViewById(R.id.img30);
            ImageView imgIcon4 = (ImageView) findViewById(R.id.img40);

            ImageView imgReg1 = (ImageView) findViewById(R.id.img10_icon);
            ImageView imgReg2 = (ImageView) findViewById(R.id.img20_icon);
            ImageView imgReg3 = (ImageView) findViewById(R.id.img30_icon);
            ImageView imgReg4 = (ImageView) findViewById(R.id.img40_icon);

            imgReg1.setImageResource(R.drawable.train_origin);

            switch (stepperActivity) {
                default:
                    break;
            }

        }

    }

    /**
     * Splits the lowercased URL on '&' and each piece on its first '=', and matches keys by
     * substring, so a key that still carries the path before '?' matches too. For example,
     * 'pay?Successful=True&Amount=1200' becomes 'pay?successful=true&amount=1200 ', giving the
     * pieces 'pay?successful=true' and 'amount=1200 ', and so successful true and amount 1200
     * after trim. Unmatched keys are ignored, and a repeated key keeps its last value.
     */
    public ResultCharge getResultChargeFromReturnUrl(String returnUrl) {
        ResultCharge resultCharge = new ResultCharge();
        // Lower-casing makes key matching case-insensitive but also lowers the error message text;
        // the appended space is removed again by trim on each value.
        returnUrl = returnUrl.toLowerCase() + " ";
        String[] array = returnUrl.split("&");
        for (int i = 0; i < array.length; i++) {
            // Limit 2 keeps any further '=' inside the value.
            String[] pair = array[i].split("=", 2);
            // Keys are checked in this order, so a key containing both words, like
            // successfulamount, counts only as successful.
            if (pair[0].contains("successful")) {
                // Boolean.valueOf yields true only for 'true', ignoring case; anything else gives
                // false.
                resultCharge.setSuccessful(Boolean.valueOf(pair[1].trim()));
            } else if (pair[0].contains("errormessage")) {
                resultCharge.setErrorMessage(pair[1].trim());
            } else if (pair[0].contains("amount")) {
                // A non-numeric amount makes Long.valueOf throw NumberFormatException out of this
                // method.
                resultCharge.setAmount(Long.valueOf(pair[1].trim()));
            }
        }
        return resultCharge;
    }


}
