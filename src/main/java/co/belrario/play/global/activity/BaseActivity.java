/*
 * Base activity that prepares each subclass screen and keeps a checkout progress stepper in line
 * with the current page. onCreate loads activity_base, then setupWindow initializes the
 * application's tracker and Firebase, forces the "fa" locale and portrait orientation, and caches
 * the GlobalApplication. On every resume updateStepper maps the running subclass's simple name to
 * a StepperType, picks the one-way or two-way stepper by the business type in SearchSession, binds
 * that stepper's views into the shared img fields, and only then paints the steps. The activity
 * registers itself as the application's current activity while resumed, and on pause or destroy it
 * drops that registration if it still holds it; parseCharge separately turns an "&"-joined
 * key=value string into a ResultCharge.
 */
package co.belrario.play.global.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.enums.StepperType;
import co.belrario.play.global.config.AppConfigHolder;
import co.belrario.play.global.model.ResultCharge;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.utils.SearchSession;

import ir.jalvetix.R;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    /**
     * Cached at the end of setupWindow from getApplicationContext and read by onResume and
     * clearCurrentActivity, so it stays null until onCreate has run.
     */
    protected GlobalApplication application;
    /**
     * Taken from AppConfigHolder.getInstance() in onCreate, and only when not already set.
     */
    private AppConfigHolder session;
    /**
     * Circle backgrounds of the stepper steps, in step order; bindStepperViews assigns all five,
     * bindOneWayStepperViews only the first four, so img5 is assigned only by bindStepperViews.
     */
    private ImageView img1, img2, img3, img4, img5;
    /**
     * Icons drawn inside those circles, paired by number with img1 to img5 and bound by the same
     * two methods; imgIcon5 is likewise assigned only by bindStepperViews.
     */
    private ImageView imgIcon1, imgIcon2, imgIcon3, imgIcon4, imgIcon5;


    /**
     * Sets the base layout and the config holder, then runs setupWindow; the stepper is not
     * painted here but on each onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        if (session == null)
            session = AppConfigHolder.getInstance();
        // setupWindow starts with initApplication and onResume calls it again, so on first launch
        // the tracker and Firebase setup runs twice, once here and once on resume.
        setupWindow();
    }

    /**
     * initApplication is called first and reads getApplication() itself, because the application
     * field is assigned only at the end of this method.
     */
    private void setupWindow() {
        initApplication();

        // setNavigationBarColor exists only from API 21 (Lollipop), so older devices keep their
        // default navigation bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.primary));

        // Forces Persian ("fa") as both the JVM default locale and the locale of the base
        // context's resources, whatever the device setting is; the configuration is applied with
        // the current display metrics.
        Locale locale = new Locale("fa");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // Every subclass is locked to portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Throws ClassCastException if the app's Application class is not a GlobalApplication;
        // initApplication casts the same way.
        application = (GlobalApplication) this.getApplicationContext();
    }

    /**
     * Shows the four-step stepper and rebinds img1 to img4 and their icons to its views. The
     * two-way stepper is not hidden here, and a layout without include_stepper_one_way makes
     * setVisibility throw NullPointerException, which reaches the try in onResume.
     */
    private void showOneWayStepper() {
        RelativeLayout include_stepper_one_way = (RelativeLayout) findViewById(R.id.include_stepper_one_way);
        include_stepper_one_way.setVisibility(View.VISIBLE);
        bindOneWayStepperViews();
    }

    private void showTwoWayStepper() {
        // The one-way stepper is hidden when present; if the layout lacks it, the
        // NullPointerException is swallowed so the two-way stepper can still be shown.
        try {
            RelativeLayout include_stepper_one_way_ = (RelativeLayout) findViewById(R.id.include_stepper_one_way);
            include_stepper_one_way_.setVisibility(View.GONE);
        } catch (Exception e) {
        }

        // Unlike the block above, a missing two-way include is not caught here and the exception
        // propagates up to onResume.
        RelativeLayout include_stepper_two_ways = (RelativeLayout) findViewById(R.id.include_stepper_two_ways);
        include_stepper_two_ways.setVisibility(View.VISIBLE);
        bindStepperViews();
    }

    /**
     * Binds all five step circles and icons from the two-way stepper's ids; the update methods
     * read these fields afterwards, so this must run before updateStepperDomesticBus.
     */
    private void bindStepperViews() {
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);

        imgIcon1 = (ImageView) findViewById(R.id.img1_icon);
        imgIcon2 = (ImageView) findViewById(R.id.img2_icon);
        imgIcon3 = (ImageView) findViewById(R.id.img3_icon);
        imgIcon4 = (ImageView) findViewById(R.id.img4_icon);
        imgIcon5 = (ImageView) findViewById(R.id.img5_icon);
    }

    /**
     * Binds four steps from the one-way stepper's ids (img10 to img40). img5 and imgIcon5 are left
     * as they were, so the update methods used with this stepper must not touch them.
     */
    private void bindOneWayStepperViews() {
        img1 = (ImageView) findViewById(R.id.img10);
        img2 = (ImageView) findViewById(R.id.img20);
        img3 = (ImageView) findViewById(R.id.img30);
        img4 = (ImageView) findViewById(R.id.img40);

        imgIcon1 = (ImageView) findViewById(R.id.img10_icon);
        imgIcon2 = (ImageView) findViewById(R.id.img20_icon);
        imgIcon3 = (ImageView) findViewById(R.id.img30_icon);
        imgIcon4 = (ImageView) findViewById(R.id.img40_icon);
    }

    /**
     * The local variable shadows the field; getApplication() is used so this works when called
     * from setupWindow before the field is assigned.
     */
    private void initApplication() {
        GlobalApplication application = (GlobalApplication) getApplication();
        application.initTracker();
        application.initFirebase();
    }

    /**
     * Returns the two-way stepper include for DomesticBus and the one-way include for any other
     * type, including null; the result is null when the current layout has no view with that id.
     */
    public RelativeLayout getStepperLayout(BusinessType businessType) {
        RelativeLayout stepperLayout = null;
        if (businessType == BusinessType.DomesticBus)
            stepperLayout = (RelativeLayout) findViewById(R.id.include_stepper_two_ways);
        else
            stepperLayout = (RelativeLayout) findViewById(R.id.include_stepper_one_way);
        return stepperLayout;
    }

    /**
     * Paints the four-step stepper for international hotel pages. In each case here the current
     * step gets the selected circle, earlier steps get the done circle and a check icon, and icons
     * up to the current step are tinted white; for example InternationalHotelPaymentActivity marks
     * steps 1 and 2 done and selects step 3. Views of later steps are not reset, and a type with
     * no case leaves the views unchanged.
     */
    private void updateStepperInternationalHotel(StepperType stepperType1) {
        switch (stepperType1) {
            case InternationalHotelPassengerActivity:
                img1.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                break;

            case InternationalHotelInvoiceActivity:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon2.setColorFilter(Color.WHITE);
                imgIcon1.setColorFilter(Color.WHITE);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                break;
            case InternationalHotelPaymentActivity:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_done);
                img3.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                imgIcon2.setColorFilter(Color.WHITE);
                imgIcon3.setColorFilter(Color.WHITE);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                imgIcon2.setImageResource(R.drawable.ic_done_24dp);
                break;


            case AfterBankActivity:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_done);
                img3.setImageResource(R.drawable.circle_shape_stepper_done);
                img4.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                imgIcon2.setColorFilter(Color.WHITE);
                imgIcon3.setColorFilter(Color.WHITE);
                imgIcon4.setColorFilter(Color.WHITE);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                imgIcon2.setImageResource(R.drawable.ic_done_24dp);
                imgIcon3.setImageResource(R.drawable.ic_done_24dp);
                break;



        }
    }


    /**
     * Same four-step scheme for domestic flight pages: AddPassengerActivity is step 1, the invoice
     * page step 2, the payment page step 3 and AfterBankActivity step 4, with every earlier step
     * marked done.
     */
    private void updateStepperDomesticFlight(StepperType stepperType1) {
        switch (stepperType1) {
            case AddPassengerActivity:
                img1.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                break;
            case DomesticFlightInvoiceActivity:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon2.setColorFilter(Color.WHITE);
                imgIcon1.setColorFilter(Color.WHITE);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                break;
            case DomesticFlightPaymentActivity:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_done);
                img3.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                imgIcon2.setColorFilter(Color.WHITE);
                imgIcon3.setColorFilter(Color.WHITE);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                imgIcon2.setImageResource(R.drawable.ic_done_24dp);
                break;


            case AfterBankActivity:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_done);
                img3.setImageResource(R.drawable.circle_shape_stepper_done);
                img4.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                imgIcon2.setColorFilter(Color.WHITE);
                imgIcon3.setColorFilter(Color.WHITE);
                imgIcon4.setColorFilter(Color.WHITE);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                imgIcon2.setImageResource(R.drawable.ic_done_24dp);
                imgIcon3.setImageResource(R.drawable.ic_done_24dp);
                break;


        }
    }

    /**
     * Matching by ordinal means that inserting, removing or reordering StepperType constants
     * changes which pages land on which step. Ordinals 3, 24 and 5 select step 1, 6 and 23 step 2,
     * 4 and 25 step 3 with steps 1 and 2 done, and 8 step 4 with steps 1 to 3 done.
     */
    private void updateStepperDomesticTrain(StepperType stepperType) {
        // cases are StepperType ordinals
        switch (stepperType.ordinal()) {
            case 3:
                img1.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                break;
            case 24:
                img1.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                break;

            case 5:
                img1.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                break;
            case 6:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon2.setColorFilter(Color.WHITE);
                imgIcon1.setColorFilter(Color.WHITE);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                break;
            case 23:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon2.setColorFilter(Color.WHITE);
                imgIcon1.setColorFilter(Color.WHITE);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                break;
            case 4:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_done);
                img3.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                imgIcon2.setColorFilter(Color.WHITE);
                imgIcon3.setColorFilter(Color.WHITE);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                imgIcon2.setImageResource(R.drawable.ic_done_24dp);
                break;
            case 25:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_done);
                img3.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                imgIcon2.setColorFilter(Color.WHITE);
                imgIcon3.setColorFilter(Color.WHITE);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                imgIcon2.setImageResource(R.drawable.ic_done_24dp);
                break;


            case 8:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_done);
                img3.setImageResource(R.drawable.circle_shape_stepper_done);
                img4.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                imgIcon2.setColorFilter(Color.WHITE);
                imgIcon3.setColorFilter(Color.WHITE);
                imgIcon4.setColorFilter(Color.WHITE);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                imgIcon2.setImageResource(R.drawable.ic_done_24dp);
                imgIcon3.setImageResource(R.drawable.ic_done_24dp);
                break;
        }
    }


    /**
     * Also ordinal-based: 11 selects step 1, 12 step 2, 27 step 3 and 8 step 4, each marking
     * earlier circles done. Once step 1 is done its icon gets the check image here but no white
     * tint.
     */
    private void updateStepperInternationalFlight(StepperType type) {
        // cases are StepperType ordinals
        switch (type.ordinal()) {
            case 11:
                img1.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                break;
            case 12:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                imgIcon2.setColorFilter(Color.WHITE);
                break;
            case 27:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_done);
                img3.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                imgIcon2.setColorFilter(Color.WHITE);
                imgIcon2.setImageResource(R.drawable.ic_done_24dp);
                imgIcon3.setColorFilter(Color.WHITE);
                break;



            case 8:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_done);
                img3.setImageResource(R.drawable.circle_shape_stepper_done);
                img4.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon2.setColorFilter(Color.WHITE);
                imgIcon3.setColorFilter(Color.WHITE);
                imgIcon4.setColorFilter(Color.WHITE);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                imgIcon2.setImageResource(R.drawable.ic_done_24dp);
                imgIcon3.setImageResource(R.drawable.ic_done_24dp);
                break;
        }
    }


    /**
     * Five-step stepper for bus pages. Icons 1 and 2 are set to the seat and group images first,
     * which also undoes a check left by an earlier paint, so any step not yet done shows them
     * while done steps get the check. By ordinal, 15 is step 1, 22 step 2, 16 step 3, 26 step 4
     * and 8 step 5.
     */
    private void updateStepperDomesticBus(StepperType stepperType1) {
        imgIcon1.setImageResource(R.drawable.ic_airline_seat_recline_extra_white_24dp);
        imgIcon2.setImageResource(R.drawable.ic_group_24dp);
        // cases are StepperType ordinals
        switch (stepperType1.ordinal()) {
            // The final step: img5 is selected and steps 1 to 4 are done, which needs the five
            // views bound by bindStepperViews.
            case 8:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_done);
                img3.setImageResource(R.drawable.circle_shape_stepper_done);
                img4.setImageResource(R.drawable.circle_shape_stepper_done);
                img5.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                imgIcon2.setColorFilter(Color.WHITE);
                imgIcon3.setColorFilter(Color.WHITE);
                imgIcon4.setColorFilter(Color.WHITE);
                imgIcon5.setColorFilter(Color.WHITE);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                imgIcon2.setImageResource(R.drawable.ic_done_24dp);
                imgIcon3.setImageResource(R.drawable.ic_done_24dp);
                imgIcon4.setImageResource(R.drawable.ic_done_24dp);
                break;



            case 15:
                img1.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                break;

            case 16:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_done);
                img3.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                imgIcon2.setColorFilter(Color.WHITE);
                imgIcon3.setColorFilter(Color.WHITE);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                imgIcon2.setImageResource(R.drawable.ic_done_24dp);
                break;

            case 22:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                imgIcon2.setColorFilter(Color.WHITE);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                break;

            case 26:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_done);
                img3.setImageResource(R.drawable.circle_shape_stepper_done);
                img4.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                imgIcon2.setColorFilter(Color.WHITE);
                imgIcon3.setColorFilter(Color.WHITE);
                imgIcon4.setColorFilter(Color.WHITE);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                imgIcon2.setImageResource(R.drawable.ic_done_24dp);
                imgIcon3.setImageResource(R.drawable.ic_done_24dp);
                break;

        }
    }

    /**
     * Domestic hotel pages: HotelPassengersActivity is step 1 and HotelFactorActivity step 2. Icon
     * 1 is set to the group image first, so it shows that image until a later step replaces it
     * with the check.
     */
    private void updateStepperDomesticHotel(StepperType stepperType1) {
        imgIcon1.setImageResource(R.drawable.ic_group_24dp);
        switch (stepperType1) {
            case HotelPassengersActivity:
                img1.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                break;

            case HotelFactorActivity:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                imgIcon2.setColorFilter(Color.WHITE);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                break;


            // No case selects step 3; the voucher page goes straight to step 4 and marks steps 1
            // to 3 done.
            case HotelVoucherAfterBankActivity:
                img1.setImageResource(R.drawable.circle_shape_stepper_done);
                img2.setImageResource(R.drawable.circle_shape_stepper_done);
                img3.setImageResource(R.drawable.circle_shape_stepper_done);
                img4.setImageResource(R.drawable.circle_shape_stepper_selected);
                imgIcon1.setColorFilter(Color.WHITE);
                imgIcon2.setColorFilter(Color.WHITE);
                imgIcon3.setColorFilter(Color.WHITE);
                imgIcon4.setColorFilter(Color.WHITE);
                imgIcon1.setImageResource(R.drawable.ic_done_24dp);
                imgIcon2.setImageResource(R.drawable.ic_done_24dp);
                imgIcon3.setImageResource(R.drawable.ic_done_24dp);
                break;


        }
    }

    /**
     * The whole input is lowercased, so values are too and the error message comes back in
     * lowercase. Fields whose key never appears keep ResultCharge's defaults, a key repeated in
     * several segments ends with the last segment's value, and a null certData throws
     * NullPointerException.
     */
    public ResultCharge parseCharge(String certData) {
        ResultCharge charge = new ResultCharge();
        // The appended space becomes part of the last segment and trim removes it again; for
        // example "Successful=True&Amount=1500" yields segments "successful=true" and "amount=1500
        // ", giving successful true and amount 1500.
        String[] items = (certData.toLowerCase() + " ").split("&");
        for (int i = 0; i < items.length; i++) {
            // Keys are found by substring of the key in the order successful, errormessage,
            // amount, and only the first match counts for a segment. A matching segment without
            // "=" throws ArrayIndexOutOfBoundsException.
            String[] pair = items[i].split("=", 2);
            // With limit 2 only the first "=" splits, so a value may itself contain "=".
            if (pair[0].contains("successful")) {
                // Boolean.valueOf gives true only for "true" in any letter case; any other value,
                // an empty one included, gives false.
                charge.setSuccessful(Boolean.valueOf(pair[1].trim()));
            } else if (pair[0].contains("errormessage")) {
                charge.setErrorMessage(pair[1].trim());
            } else if (pair[0].contains("amount")) {
                // Long.valueOf throws NumberFormatException for an empty, non-numeric or
                // out-of-range amount, which ends the parse without returning a ResultCharge.
                charge.setAmount(Long.valueOf(pair[1].trim()));
            }
        }
        return charge;
    }

    /**
     * Only subclasses whose simple name equals a StepperType constant get a stepper; for any other
     * class valueOf throws IllegalArgumentException and the method returns without touching a
     * view.
     */
    private void updateStepper() {

        StepperType stepperType;
        try {
            stepperType = StepperType.valueOf(this.getClass().getSimpleName());
        } catch (Exception e) {
            return;
        }
        // Business types not listed here leave the stepper alone. In every branch the show method
        // runs before the update method, because it binds the img fields that the update reads.
        if (SearchSession.getBusinessType() == BusinessType.DomesticFlight) {
            showOneWayStepper();
            updateStepperDomesticFlight(stepperType);
        } else if (SearchSession.getBusinessType() == BusinessType.DomesticTrain) {
            showOneWayStepper();
            updateStepperDomesticTrain(stepperType);
        } else if (SearchSession.getBusinessType() == BusinessType.InternationalFlight) {
            showOneWayStepper();
            updateStepperInternationalFlight(stepperType);
        } else if (SearchSession.getBusinessType() == BusinessType.DomesticBus) {
            // Bus is the only type here that uses the five-step two-way stepper, matching
            // getStepperLayout.
            showTwoWayStepper();
            updateStepperDomesticBus(stepperType);
        } else if (SearchSession.getBusinessType() == BusinessType.DomesticHotel) {
            showOneWayStepper();
            updateStepperDomesticHotel(stepperType);
        } else if (SearchSession.getBusinessType() == BusinessType.InternationalHotel) {
            showOneWayStepper();
            updateStepperInternationalHotel(stepperType);
        }
    }


    /**
     * initApplication runs again on every resume. Stepper failures, such as a null view in a
     * layout without the expected stepper, are swallowed so the screen still opens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initApplication();
        try {
            updateStepper();
        } catch (Exception e) {
        }
        // Registration comes after the stepper update but outside its try, so the application
        // records this activity as current even when that update throws.
        application.setCurrentActivity(this);
    }


    /**
     * Unregisters before super.onPause; clearCurrentActivity leaves the entry alone if another
     * activity has already taken it.
     */
    @Override
    protected void onPause() {
        clearCurrentActivity();
        super.onPause();
    }

    /**
     * Destroy takes the same path as pause, so an activity destroyed while still current does not
     * stay registered.
     */
    @Override
    protected void onDestroy() {
        clearCurrentActivity();
        super.onDestroy();
    }

    /**
     * Clears the application's current activity only when it is still this instance. An activity's
     * onDestroy usually comes after the next activity's onResume has registered itself, and this
     * check keeps that newer registration in place.
     */
    private void clearCurrentActivity() {
        if (this.equals(application.getCurrentActivity()))
            application.setCurrentActivity(null);
    }


}
