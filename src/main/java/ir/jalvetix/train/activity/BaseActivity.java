/*
 * Base activity that its subclasses share for common setup and for drawing the booking progress
 * stepper. onCreate sets the navigation bar colour on API 21 and later, makes "fa" the default
 * locale, locks portrait orientation and opens the "jalvetix.ir" preferences into prefs. onResume
 * then requests the analytics objects again and calls setStepper. setStepper reads the preference
 * keys "TransportationType", "TwoWaysTrain" and "DepartureTrainSelected" and matches the
 * subclass's simple class name to a StepperActivity constant to choose which step to highlight.
 * Subclasses must have set their content view before onResume runs, or the stepper views are not
 * found. getResultChargeFromReturnUrl turns a payment return string into a ResultCharge.
 */
package ir.jalvetix.train.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ir.jalvetix.R;
import ir.jalvetix.global.model.ResultCharge;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.train.enums.StepperActivity;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    /**
     * Null until onCreate runs; getStepper and setStepper both read it, so they only work after
     * super.onCreate.
     */
    public SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getInstanceAnalytics();
        if (Build.VERSION.SDK_INT >= 21) { //set nav bar color
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.primary));
        }

        // Locale.setDefault changes the default for the whole process, so any later call that uses
        // the default locale without naming one, including toLowerCase in
        // getResultChargeFromReturnUrl, runs under "fa".
        Locale myLocale = new Locale("fa");
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Every activity opens the same private file, so flags written on one screen, such as the
        // trip type, are seen by the screens that follow.
        prefs = this.getSharedPreferences("jalvetix.ir", Context.MODE_PRIVATE);

    }

    /**
     * Picks the stepper container by the "TwoWaysTrain" flag alone, without checking
     * "TransportationType" as setStepper does, and gives back null if the current layout has no
     * view with that id.
     */
    public RelativeLayout getStepper() {
        if (prefs.getBoolean("TwoWaysTrain", false)) {
            return (RelativeLayout) findViewById(R.id.include_stepper_two_ways);
        }
        return (RelativeLayout) findViewById(R.id.include_stepper_one_way);
    }

    /**
     * The cast requires the app's Application class to be GlobalApplication; any other class makes
     * it throw ClassCastException. The return values of both getters are not used.
     */
    private void getInstanceAnalytics() {
        GlobalApplication application = (GlobalApplication) getApplication();
        application.getDefaultTracker();
        application.getDefaultFirebaseAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getInstanceAnalytics();
        // Redrawn on every resume, so a step reached on a later screen shows up when the user
        // comes back with Back.
        setStepper();
    }


    /**
     * Each case paints the steps before the current screen with the done circle and the
     * ic_done_24dp icon, paints the current step with the selected circle, and applies the colour
     * filter to the icons of every step reached so far.
     */
    private void setStepper() {
        StepperActivity sa = null;

        try {
            // valueOf throws IllegalArgumentException when the simple class name has no constant
            // of the same name. The catch turns that into an early return, so such screens leave
            // their stepper untouched. A subclass of TrainListActivity under another name also
            // gets no match.
            sa = StepperActivity.valueOf(getClass().getSimpleName());
        } catch (Exception ex) {
            return;
        }

        // Both containers are looked up even though only one is shown. When the type is "Train"
        // the layout must hold both, because setVisibility is then called on each with no null
        // check.
        RelativeLayout rlStepperOneWay = (RelativeLayout) findViewById(R.id.include_stepper_one_way);
        RelativeLayout rlStepperTwoWays = (RelativeLayout) findViewById(R.id.include_stepper_two_ways);

        // The default "NationalFlight" means that until the key is explicitly "Train", nothing
        // below runs and the stepper keeps its layout defaults.
        if (prefs.getString("TransportationType", "NationalFlight").equals("Train")) {

            // The two-way stepper has five steps, img1 to img5, each a circle background with an
            // icon view on top of it.
            if (prefs.getBoolean("TwoWaysTrain", false)) { //show two-way stepper
                rlStepperOneWay.setVisibility(View.GONE);
                rlStepperTwoWays.setVisibility(View.VISIBLE);

                ImageView img1 = (ImageView) findViewById(R.id.img1);
                ImageView img2 = (ImageView) findViewById(R.id.img2);
                ImageView img3 = (ImageView) findViewById(R.id.img3);
                ImageView img4 = (ImageView) findViewById(R.id.img4);
                ImageView img5 = (ImageView) findViewById(R.id.img5);

                ImageView img1_icon = (ImageView) findViewById(R.id.img1_icon);
                ImageView img2_icon = (ImageView) findViewById(R.id.img2_icon);
                ImageView img3_icon = (ImageView) findViewById(R.id.img3_icon);
                ImageView img4_icon = (ImageView) findViewById(R.id.img4_icon);
                ImageView img5_icon = (ImageView) findViewById(R.id.img5_icon);


                // Base icons for the first two steps. Steps that count as done have these replaced
                // by ic_done_24dp further down.
                img1_icon.setImageResource(R.drawable.ic_c);
                img2_icon.setImageResource(R.drawable.ic_a);

                // SelectFoodActivity has no case here, so on a two-way trip that screen keeps the
                // layout's default circles with only the base icons set above.
                switch (sa) {

                    case TrainListActivity:
                        // With no departure train chosen yet, step 1 is current. Once one is
                        // chosen, the same screen shows step 1 done and step 2 current. For
                        // example, with the flag true, img1 gets the done circle and check icon,
                        // img2 gets the selected circle, and the icons of steps 1 and 2 are
                        // tinted.
                        if (!prefs.getBoolean("DepartureTrainSelected", false)) { //departure train not selected
                            img1.setImageResource(R.drawable.circle_shape_stepper_selected);

                            img1_icon.setColorFilter(-1);
                        } else { // departure train selected
                            img1.setImageResource(R.drawable.circle_shape_stepper_done);
                            img2.setImageResource(R.drawable.circle_shape_stepper_selected);

                            img1_icon.setColorFilter(-1);
                            img2_icon.setColorFilter(-1);

                            img1_icon.setImageResource(R.drawable.ic_done_24dp);
                        }
                        break;

                    // Uses the same rule as the train list, so the info screen marks the same step
                    // as the list it was opened from.
                    case TrainInfoActivity:
                        if (!prefs.getBoolean("DepartureTrainSelected", false)) {
                            img1.setImageResource(R.drawable.circle_shape_stepper_selected);

                            img1_icon.setColorFilter(-1);

                        } else {
                            img1.setImageResource(R.drawable.circle_shape_stepper_done);
                            img2.setImageResource(R.drawable.circle_shape_stepper_selected);

                            img1_icon.setColorFilter(-1);
                            img2_icon.setColorFilter(-1);

                            img1_icon.setImageResource(R.drawable.ic_done_24dp);
                        }
                        break;

                    // Both train choices are finished, so steps 1 and 2 are done and step 3 is
                    // current.
                    case TrainAddPassengerActivity:
                        img1.setImageResource(R.drawable.circle_shape_stepper_done);
                        img2.setImageResource(R.drawable.circle_shape_stepper_done);
                        img3.setImageResource(R.drawable.circle_shape_stepper_selected);

                        img1_icon.setColorFilter(-1);
                        img2_icon.setColorFilter(-1);
                        img3_icon.setColorFilter(-1);

                        img1_icon.setImageResource(R.drawable.ic_done_24dp);
                        img2_icon.setImageResource(R.drawable.ic_done_24dp);

                        break;

                    case FactorTrainActivity:
                        img1.setImageResource(R.drawable.circle_shape_stepper_done);
                        img2.setImageResource(R.drawable.circle_shape_stepper_done);
                        img3.setImageResource(R.drawable.circle_shape_stepper_done);
                        img4.setImageResource(R.drawable.circle_shape_stepper_selected);

                        img1_icon.setColorFilter(-1);
                        img2_icon.setColorFilter(-1);
                        img3_icon.setColorFilter(-1);
                        img4_icon.setColorFilter(-1);

                        img1_icon.setImageResource(R.drawable.ic_done_24dp);
                        img2_icon.setImageResource(R.drawable.ic_done_24dp);
                        img3_icon.setImageResource(R.drawable.ic_done_24dp);
                        break;

                    // Step 5 is current and steps 1 to 4 are done. AfterCreditTrainActivity below
                    // paints exactly the same state.
                    case AfterBankTrainActivity:
                        img1.setImageResource(R.drawable.circle_shape_stepper_done);
                        img2.setImageResource(R.drawable.circle_shape_stepper_done);
                        img3.setImageResource(R.drawable.circle_shape_stepper_done);
                        img4.setImageResource(R.drawable.circle_shape_stepper_done);
                        img5.setImageResource(R.drawable.circle_shape_stepper_selected);

                        img1_icon.setColorFilter(-1);
                        img2_icon.setColorFilter(-1);
                        img3_icon.setColorFilter(-1);
                        img4_icon.setColorFilter(-1);
                        img5_icon.setColorFilter(-1);

                        img1_icon.setImageResource(R.drawable.ic_done_24dp);
                        img2_icon.setImageResource(R.drawable.ic_done_24dp);
                        img3_icon.setImageResource(R.drawable.ic_done_24dp);
                        img4_icon.setImageResource(R.drawable.ic_done_24dp);

                        break;
                    case AfterCreditTrainActivity:
                        img1.setImageResource(R.drawable.circle_shape_stepper_done);
                        img2.setImageResource(R.drawable.circle_shape_stepper_done);
                        img3.setImageResource(R.drawable.circle_shape_stepper_done);
                        img4.setImageResource(R.drawable.circle_shape_stepper_done);
                        img5.setImageResource(R.drawable.circle_shape_stepper_selected);

                        img1_icon.setColorFilter(-1);
                        img2_icon.setColorFilter(-1);
                        img3_icon.setColorFilter(-1);
                        img4_icon.setColorFilter(-1);
                        img5_icon.setColorFilter(-1);

                        img1_icon.setImageResource(R.drawable.ic_done_24dp);
                        img2_icon.setImageResource(R.drawable.ic_done_24dp);
                        img3_icon.setImageResource(R.drawable.ic_done_24dp);
                        img4_icon.setImageResource(R.drawable.ic_done_24dp);

                        break;


                }

            } else {// show one-way stepper
                // The one-way stepper has four steps, img10 to img40, and only the first step gets
                // a base icon.
                rlStepperTwoWays.setVisibility(View.GONE);
                rlStepperOneWay.setVisibility(View.VISIBLE);


                ImageView img10 = (ImageView) findViewById(R.id.img10);
                ImageView img20 = (ImageView) findViewById(R.id.img20);
                ImageView img30 = (ImageView) findViewById(R.id.img30);
                ImageView img40 = (ImageView) findViewById(R.id.img40);

                ImageView img10_icon = (ImageView) findViewById(R.id.img10_icon);
                ImageView img20_icon = (ImageView) findViewById(R.id.img20_icon);
                ImageView img30_icon = (ImageView) findViewById(R.id.img30_icon);
                ImageView img40_icon = (ImageView) findViewById(R.id.img40_icon);


                img10_icon.setImageResource(R.drawable.ic_c);

                // A one-way trip has a single train choice, so "DepartureTrainSelected" is not
                // read here and the list and info screens both mark step 1 as current.
                switch (sa) {

                    case TrainListActivity:
                        img10.setImageResource(R.drawable.circle_shape_stepper_selected);
                        img10_icon.setColorFilter(-1);
                        break;

                    case TrainInfoActivity:
                        img10.setImageResource(R.drawable.circle_shape_stepper_selected);
                        img10_icon.setColorFilter(-1);
                        break;

                    case TrainAddPassengerActivity:
                        img10.setImageResource(R.drawable.circle_shape_stepper_done);
                        img20.setImageResource(R.drawable.circle_shape_stepper_selected);

                        img10_icon.setColorFilter(-1);
                        img20_icon.setColorFilter(-1);

                        img10_icon.setImageResource(R.drawable.ic_done_24dp);
                        break;

                    case FactorTrainActivity:
                        img10.setImageResource(R.drawable.circle_shape_stepper_done);
                        img20.setImageResource(R.drawable.circle_shape_stepper_done);
                        img30.setImageResource(R.drawable.circle_shape_stepper_selected);

                        img10_icon.setColorFilter(-1);
                        img20_icon.setColorFilter(-1);
                        img30_icon.setColorFilter(-1);

                        img10_icon.setImageResource(R.drawable.ic_done_24dp);
                        img20_icon.setImageResource(R.drawable.ic_done_24dp);
                        break;

                    // Both after-payment screens make step 4, the last one, current and mark steps
                    // 1 to 3 as done.
                    case AfterBankTrainActivity:
                        img10.setImageResource(R.drawable.circle_shape_stepper_done);
                        img20.setImageResource(R.drawable.circle_shape_stepper_done);
                        img30.setImageResource(R.drawable.circle_shape_stepper_done);
                        img40.setImageResource(R.drawable.circle_shape_stepper_selected);

                        img10_icon.setColorFilter(-1);
                        img20_icon.setColorFilter(-1);
                        img30_icon.setColorFilter(-1);
                        img40_icon.setColorFilter(-1);

                        img10_icon.setImageResource(R.drawable.ic_done_24dp);
                        img20_icon.setImageResource(R.drawable.ic_done_24dp);
                        img30_icon.setImageResource(R.drawable.ic_done_24dp);
                        break;
                    case AfterCreditTrainActivity:
                        img10.setImageResource(R.drawable.circle_shape_stepper_done);
                        img20.setImageResource(R.drawable.circle_shape_stepper_done);
                        img30.setImageResource(R.drawable.circle_shape_stepper_done);
                        img40.setImageResource(R.drawable.circle_shape_stepper_selected);

                        img10_icon.setColorFilter(-1);
                        img20_icon.setColorFilter(-1);
                        img30_icon.setColorFilter(-1);
                        img40_icon.setColorFilter(-1);

                        img10_icon.setImageResource(R.drawable.ic_done_24dp);
                        img20_icon.setImageResource(R.drawable.ic_done_24dp);
                        img30_icon.setImageResource(R.drawable.ic_done_24dp);
                        break;


                    // Marked the same as TrainAddPassengerActivity: step 1 is done and step 2 is
                    // current.
                    case SelectFoodActivity:
                        img10.setImageResource(R.drawable.circle_shape_stepper_done);
                        img20.setImageResource(R.drawable.circle_shape_stepper_selected);

                        img10_icon.setColorFilter(-1);
                        img20_icon.setColorFilter(-1);

                        img10_icon.setImageResource(R.drawable.ic_done_24dp);
                        break;
                }

            }
        }
    }

    /**
     * Parses a "key=value&key=value" return string. Keys are matched by substring after
     * lowercasing, so a key such as "IsSuccessful" also sets successful. Keys that match nothing
     * are ignored, and fields that never appear keep whatever new ResultCharge() gave them. For
     * example, "Successful=True&Amount=5000&ErrorMessage=" becomes
     * "successful=true&amount=5000&errormessage= ", which yields successful true, amount 5000 and
     * an error message of "".
     */
    public ResultCharge getResultChargeFromReturnUrl(String responseFromUrl) {
        ResultCharge resultCharge = new ResultCharge();
        // Lowercasing also lowercases the error message text. The trailing space keeps an empty
        // value in the last pair from being dropped by split.
        responseFromUrl = responseFromUrl.toLowerCase() + " ";
        String[] responseSplit = responseFromUrl.split("&");
        for (int i = 0; i < responseSplit.length; i++) {
            // The limit of 2 keeps a value that itself contains "=" in one piece. A segment with
            // no "=" gives a one-element array, so reading pair[1] throws
            // ArrayIndexOutOfBoundsException if its key matches.
            String[] pair = responseSplit[i].split("=", 2);
            if (pair[0].contains("successful")) {
                // Boolean.valueOf gives true only for "true", ignoring case; any other text, empty
                // text included, gives false.
                resultCharge.setSuccessful(Boolean.valueOf(pair[1].trim()));
            } else if (pair[0].contains("errormessage")) {
                resultCharge.setErrorMessage(pair[1].trim());
            } else if (pair[0].contains("amount")) {
                // Long.valueOf throws NumberFormatException on anything that is not a plain
                // integer, such as "5,000" or an empty value, and the exception leaves this
                // method.
                resultCharge.setAmount(Long.valueOf(pair[1].trim()));
            }
        }
        return resultCharge;
    }

}
