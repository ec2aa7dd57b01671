/*
 * Gives the app's screens a shared base: on creation it sets the base layout, switches the process
 * and base resources to the Persian ("fa") locale, locks portrait, colours the navigation bar and
 * calls the application's tracker initialisers. On every resume it registers itself as the
 * application's current activity and repaints a booking progress stepper. The subclass's simple
 * name is looked up in StepperActivity. The business type and trip direction from SearchSession
 * then pick the one-way or two-way stepper include and bind its step views, and a per-business
 * method marks earlier steps done and the current one selected. Pause and destroy unregister the
 * activity only while it is still the current one, and a helper parses an ampersand-separated
 * key=value charge result into a ResultCharge.
 */
package ir.jalvetix.global.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ir.jalvetix.R;
import ir.jalvetix.global.repository.ConfigManager;
import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.model.ResultCharge;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.nationalflight.enums.StepperActivity;
import ir.jalvetix.utils.SearchSession;

import java.util.Locale;

/**
 * A subclass gets a stepper update only if its simple class name equals a StepperActivity
 * constant, so renaming a subclass drops its stepper painting without any error.
 */
public class BaseActivity extends AppCompatActivity {

    private ConfigManager sharedState;
    /**
     * Background circles of the stepper steps. They are bound by bindOneWayIcons or
     * bindTwoWayIcons to whichever include is shown, and stay null until updateStepperLayout first
     * runs, so every update*StepIcons method relies on that call coming first.
     */
    private ImageView stepOne, stepTwo, stepThree, stepFour, stepFive;
    /**
     * Foreground glyphs drawn over the matching circles; a done step swaps its glyph for a check
     * mark, and shown glyphs are tinted with setColorFilter.
     */
    private ImageView stepOneIcon, stepTwoIcon, stepThreeIcon, stepFourIcon, stepFiveIcon;
    /**
     * Set in setupWindow during onCreate and read by onResume, onPause and onDestroy to register
     * or clear the current activity, so it is only valid after onCreate.
     */
    protected GlobalApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Inflates the base layout that holds both stepper includes, which are looked up later by
        // id; a later setContentView replaces this content, and then those ids must exist in the
        // new layout for the stepper views to be found.
        setContentView(R.layout.activity_base);
        // Keeps an instance already held and otherwise fetches it through the ConfigManager
        // singleton accessor.
        if (sharedState == null) sharedState = ConfigManager.getInstance();
        // Runs in onCreate, so the application field is set before any resume, pause or destroy
        // callback reads it.
        setupWindow();
    }

    /**
     * Decides whether the two-way stepper is used, keyed by the number updateStepper passes from
     * BusinessType.getValue(). Value 1 is true only when a flight search request exists and is
     * two-way, value 2 mirrors the train request's return flag, and value 5 is always true. Values
     * 3 and 4 and any other value give false, selecting the one-way stepper.
     */
    private boolean isStepVisible(int typeId) {
        switch (typeId) {
            case 1:
                // Reads as: a request exists and isTwoWay() is true; a null request yields false
                // without being dereferenced.
                return !(SearchSession.getFlightSearchRequest() == null || !SearchSession.getFlightSearchRequest().isTwoWay());
            case 2:
                return SearchSession.getTrainSearchRequest().isReturn();
            case 3:

                return false;
            case 4:
                return false;
            case 5:
                return true;
            default:
                return false;
        }
    }


    /**
     * Window-level setup done once per creation: tracker init, navigation bar colour, locale,
     * orientation and the application reference, in that order.
     */
    private void setupWindow() {
        initApplication();
        // Window.setNavigationBarColor exists only from API 21 (Lollipop), so older devices skip
        // it and keep the system colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.primary));
        // Sets both the JVM default locale and the base context's resource configuration to
        // Persian, so resource lookups and default-locale formatting in this process follow it
        // whatever the device language.
        Locale locale = new Locale("fa");
        Locale.setDefault(locale);
        // A fresh Configuration carries only this locale; updateConfiguration applies it to the
        // base context's resources together with the current display metrics.
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // Locks this activity to portrait regardless of how the device is held.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The cast requires the application context to be a GlobalApplication; otherwise a
        // ClassCastException is thrown out of onCreate.
        application = (GlobalApplication) getApplicationContext();

    }

    /**
     * Shows one of the two stepper includes and binds the step fields from it. The two-way include
     * is toggled only for domestic flight, train and bus; for other business types it keeps the
     * visibility the layout gave it. The one-way include is always toggled. Example: isTwoWay
     * false for a domestic flight hides the two-way include, shows the one-way one and binds img10
     * to img40.
     */
    private void updateStepperLayout(boolean isTwoWay) {
        RelativeLayout stepperOneWay = (RelativeLayout) findViewById(R.id.include_stepper_one_way);
        if (SearchSession.getBusinessType() == BusinessType.DomesticFlight ||
                SearchSession.getBusinessType() == BusinessType.DomesticTrain ||
                SearchSession.getBusinessType() == BusinessType.DomesticBus) {
            RelativeLayout stepperTwoWay = (RelativeLayout) findViewById(R.id.include_stepper_two_ways);
            if (isTwoWay) {
                stepperTwoWay.setVisibility(View.VISIBLE);
            } else {
                stepperTwoWay.setVisibility(View.GONE);
            }
        }
        // Binding follows the visibility choice so the step fields always point at the include
        // being shown, which the icon methods then paint.
        if (isTwoWay) {
            stepperOneWay.setVisibility(View.GONE);
            bindTwoWayIcons();
        } else {
            stepperOneWay.setVisibility(View.VISIBLE);
            bindOneWayIcons();
        }

    }

    /**
     * Binds the four steps of the one-way include, whose ids end in 0; stepFive and stepFiveIcon
     * are not reassigned here, so they keep any earlier binding or stay null.
     */
    private void bindOneWayIcons() {
        stepOne = (ImageView) findViewById(R.id.img10);
        stepTwo = (ImageView) findViewById(R.id.img20);
        stepThree = (ImageView) findViewById(R.id.img30);
        stepFour = (ImageView) findViewById(R.id.img40);
        stepOneIcon = (ImageView) findViewById(R.id.img10_icon);
        stepTwoIcon = (ImageView) findViewById(R.id.img20_icon);
        stepThreeIcon = (ImageView) findViewById(R.id.img30_icon);
        stepFourIcon = (ImageView) findViewById(R.id.img40_icon);
    }

    /**
     * Binds all five steps of the two-way include, the only binding that gives the fifth-step
     * cases of the flight, train and bus methods a view to paint.
     */
    private void bindTwoWayIcons() {
        stepOne = (ImageView) findViewById(R.id.img1);
        stepTwo = (ImageView) findViewById(R.id.img2);
        stepThree = (ImageView) findViewById(R.id.img3);
        stepFour = (ImageView) findViewById(R.id.img4);
        stepFive = (ImageView) findViewById(R.id.img5);
        stepOneIcon = (ImageView) findViewById(R.id.img1_icon);
        stepTwoIcon = (ImageView) findViewById(R.id.img2_icon);
        stepThreeIcon = (ImageView) findViewById(R.id.img3_icon);
        stepFourIcon = (ImageView) findViewById(R.id.img4_icon);
        stepFiveIcon = (ImageView) findViewById(R.id.img5_icon);
    }

    /**
     * Calls the application's two tracker initialisers; it runs from setupWindow and again on
     * every onResume, so those initialisers are invoked many times over an activity's life.
     */
    private void initApplication() {
        // A local taken from getApplication(), separate from the application field; setupWindow
        // calls this method before it assigns that field, so the field cannot be used here.
        GlobalApplication application = (GlobalApplication) getApplication();
        application.initAnalyticsTracker();
        application.initFirebaseAnalytics();
    }

    /**
     * Returns the stepper include the current search should use. Two-way is chosen for a two-way
     * domestic flight, a two-way international flight, a two-way train trip, or any bus booking;
     * everything else, including a null flight or international request, gets the one-way include.
     * Example: InternationalFlight with isTwoWays() true returns include_stepper_two_ways. The
     * result is null when the current content view lacks that id.
     */
    public RelativeLayout getStepperLayout() {
        if ((SearchSession.getBusinessType() == BusinessType.DomesticFlight && SearchSession.getFlightSearchRequest() != null && SearchSession.getFlightSearchRequest().isTwoWay()) ||
                (SearchSession.getBusinessType() == BusinessType.InternationalFlight && SearchSession.getInternationalFlightSearch() != null && SearchSession.getInternationalFlightSearch().isTwoWays()) ||
                (SearchSession.getBusinessType() == BusinessType.DomesticTrain && SearchSession.isTrainTwoWay()) || SearchSession.getBusinessType() == BusinessType.DomesticBus) {
            RelativeLayout parent = (RelativeLayout) findViewById(R.id.include_stepper_two_ways);
            return parent;
        } else {
            RelativeLayout parent = (RelativeLayout) findViewById(R.id.include_stepper_one_way);
            return parent;
        }

    }

    /**
     * Paints the domestic flight stepper for the screen named by currentStep. Each case marks
     * every earlier step with the done background and a check glyph, gives the current step the
     * selected background, and tints those glyphs with -1, the ARGB int 0xFFFFFFFF (opaque white).
     * Later steps are left as the layout drew them, and constants with no case change nothing.
     */
    private void updateFlightStepIcons(StepperActivity currentStep) {
        // Two-way trips use five steps: list and detail screens share steps one and two, split by
        // whether the return flight is chosen, then passengers, invoice and after-credit take
        // steps three to five.
        if (SearchSession.getFlightSearchRequest() != null && SearchSession.getFlightSearchRequest().isTwoWay()) {

            switch (currentStep) {
                case FlightListActivity: {
                    // Before the return flight is chosen the list sits on step one; afterwards
                    // step one is done and step two selected. Example: with the return chosen,
                    // FlightListActivity shows step one with a check and step two selected.
                    if (!SessionHelper.isReturnFlightSelected()) {
                        stepOne.setImageResource(R.drawable.circle_shape_stepper_selected);
                        stepOneIcon.setColorFilter(-1);
                    } else {
                        stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                        stepTwo.setImageResource(R.drawable.circle_shape_stepper_selected);
                        stepOneIcon.setColorFilter(-1);
                        stepTwoIcon.setColorFilter(-1);
                        stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    }

                    break;
                }
                // Mirrors FlightListActivity exactly, with the same split on the return-flight
                // flag.
                case DomesticFlightDetailActivity: {
                    if (!SessionHelper.isReturnFlightSelected()) {
                        stepOne.setImageResource(R.drawable.circle_shape_stepper_selected);
                        stepOneIcon.setColorFilter(-1);
                    } else {

                        stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                        stepTwo.setImageResource(R.drawable.circle_shape_stepper_selected);
                        stepOneIcon.setColorFilter(-1);
                        stepTwoIcon.setColorFilter(-1);
                        stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    }

                    break;
                }
                // Example: two-way AddPassengerActivity marks steps one and two done with checks
                // and selects step three; steps four and five stay untouched.
                case AddPassengerActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepThree.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    stepTwoIcon.setColorFilter(-1);
                    stepThreeIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }
                case DomesticFlightInvoiceActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepThree.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepFour.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    stepTwoIcon.setColorFilter(-1);
                    stepThreeIcon.setColorFilter(-1);
                    stepFourIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepThreeIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }
                // Reaches stepFive and stepFiveIcon, which only bindTwoWayIcons assigns, so this
                // case relies on the two-way include having been bound.
                case AfterCreditActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepThree.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepFour.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepFive.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    stepTwoIcon.setColorFilter(-1);
                    stepThreeIcon.setColorFilter(-1);
                    stepFourIcon.setColorFilter(-1);
                    stepFiveIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepThreeIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepFourIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }

            }

        } else {

            // One-way trips have four steps: list and detail share step one, then passengers,
            // invoice and after-credit take steps two to four, with no return-selection stage.
            switch (currentStep) {
                case FlightListActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    break;
                }
                case DomesticFlightDetailActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    break;
                }
                // Example: one-way AddPassengerActivity gives step one done with a check and step
                // two selected, one step earlier than in the two-way branch.
                case AddPassengerActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepTwoIcon.setColorFilter(-1);
                    stepOneIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }
                case DomesticFlightInvoiceActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepThree.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    stepTwoIcon.setColorFilter(-1);
                    stepThreeIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }
                case AfterCreditActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepThree.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepFour.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    stepTwoIcon.setColorFilter(-1);
                    stepThreeIcon.setColorFilter(-1);
                    stepFourIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepThreeIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }

            }
        }

    }

    /**
     * Paints the domestic train stepper, picking the branch from SearchSession.isTrainTwoWay()
     * rather than from the train request. Both branches first place train-specific glyphs on the
     * leading steps, and a done step later overwrites its glyph with a check. As in the flight
     * method, earlier steps become done, the current one selected, glyphs are tinted white, and
     * unmatched screens change nothing beyond those glyphs.
     */
    private void updateTrainStepIcons(StepperActivity currentStep) {
        if (SearchSession.isTrainTwoWay()) {
            // Steps one and two get the ic_c and ic_a glyphs before the switch, so on list and
            // info screens the steps not yet done show these instead of checks.
            stepOneIcon.setImageResource(R.drawable.ic_c);
            stepTwoIcon.setImageResource(R.drawable.ic_a);
            switch (currentStep) {
                case TrainListActivity: {
                    // The return-train flag decides whether list and info screens sit on step one
                    // or step two, as the return-flight flag does for flights.
                    if (!SessionHelper.isReturnTrainSelected()) {
                        stepOne.setImageResource(R.drawable.circle_shape_stepper_selected);
                        stepOneIcon.setColorFilter(-1);
                    } else {
                        stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                        stepTwo.setImageResource(R.drawable.circle_shape_stepper_selected);
                        stepOneIcon.setColorFilter(-1);
                        stepTwoIcon.setColorFilter(-1);
                        stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    }

                    break;
                }
                case TrainInfoActivity: {
                    if (!SessionHelper.isReturnTrainSelected()) {
                        stepOne.setImageResource(R.drawable.circle_shape_stepper_selected);
                        stepOneIcon.setColorFilter(-1);
                    } else {

                        stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                        stepTwo.setImageResource(R.drawable.circle_shape_stepper_selected);
                        stepOneIcon.setColorFilter(-1);
                        stepTwoIcon.setColorFilter(-1);
                        stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    }

                    break;
                }
                // The regular and package passenger screens share step three, and
                // SelectFoodActivity paints the same way, so all three look identical.
                case TrainAddPassengerActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepThree.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    stepTwoIcon.setColorFilter(-1);
                    stepThreeIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }
                case TrainPackageAddPassengerActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepThree.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    stepTwoIcon.setColorFilter(-1);
                    stepThreeIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }
                // Regular and package invoices both select step four.
                case DomesticTrainInvoiceActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepThree.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepFour.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    stepTwoIcon.setColorFilter(-1);
                    stepThreeIcon.setColorFilter(-1);
                    stepFourIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepThreeIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }
                case TrainPackageInvoiceActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepThree.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepFour.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    stepTwoIcon.setColorFilter(-1);
                    stepThreeIcon.setColorFilter(-1);
                    stepFourIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepThreeIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }
                // AfterBankActivity and AfterCreditTrainActivity both finish on step five, so they
                // rely on the two-way binding of stepFive.
                case AfterBankActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepThree.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepFour.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepFive.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    stepTwoIcon.setColorFilter(-1);
                    stepThreeIcon.setColorFilter(-1);
                    stepFourIcon.setColorFilter(-1);
                    stepFiveIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepThreeIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepFourIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }
                case AfterCreditTrainActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepThree.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepFour.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepFive.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    stepTwoIcon.setColorFilter(-1);
                    stepThreeIcon.setColorFilter(-1);
                    stepFourIcon.setColorFilter(-1);
                    stepFiveIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepThreeIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepFourIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }
                case SelectFoodActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepThree.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    stepTwoIcon.setColorFilter(-1);
                    stepThreeIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }

            }
        } else {
            // One-way trips place only the ic_c glyph on step one; step two keeps its layout glyph
            // until a later screen marks it done.
            stepOneIcon.setImageResource(R.drawable.ic_c);

            // One-way layout: list, info and package info share step one; passenger, package
            // passenger and food screens take step two; the two invoices take step three;
            // after-bank and after-credit take step four.
            switch (currentStep) {
                case TrainListActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    break;
                }
                case TrainInfoActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    break;
                }
                case TrainAddPassengerActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepTwoIcon.setColorFilter(-1);
                    stepOneIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }
                case TrainPackageAddPassengerActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepTwoIcon.setColorFilter(-1);
                    stepOneIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }
                case DomesticTrainInvoiceActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepThree.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    stepTwoIcon.setColorFilter(-1);
                    stepThreeIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }
                case TrainPackageInvoiceActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepThree.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    stepTwoIcon.setColorFilter(-1);
                    stepThreeIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }
                case AfterBankActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepThree.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepFour.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    stepTwoIcon.setColorFilter(-1);
                    stepThreeIcon.setColorFilter(-1);
                    stepFourIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepThreeIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }
                case AfterCreditTrainActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepThree.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepFour.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    stepTwoIcon.setColorFilter(-1);
                    stepThreeIcon.setColorFilter(-1);
                    stepFourIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                    stepThreeIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }
                case SelectFoodActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                    stepTwo.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepTwoIcon.setColorFilter(-1);
                    stepOneIcon.setColorFilter(-1);
                    stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                    break;
                }
                // Handled only in this one-way branch; in the two-way branch
                // TrainPackageInfoActivity matches no case, so only the leading glyphs are set.
                case TrainPackageInfoActivity: {
                    stepOne.setImageResource(R.drawable.circle_shape_stepper_selected);
                    stepOneIcon.setColorFilter(-1);
                    break;
                }

            }
        }

    }

    /**
     * Paints the international flight stepper by enum position: ordinal 14 selects step two, 15
     * step three and 11 step four, each marking earlier steps done with checks. Any other ordinal
     * leaves the stepper as drawn. Because matching is by position, inserting or reordering
     * StepperActivity constants moves screens into or out of these cases with no compile error.
     */
    private void updateInternationalStepIcons(StepperActivity currentStep) {
        // cases are StepperActivity ordinals
        switch (currentStep.ordinal()) {
            // Example: the constant at ordinal 14 gets step one done with a check and step two
            // selected and tinted.
            case 14: {
                stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                stepTwo.setImageResource(R.drawable.circle_shape_stepper_selected);
                stepTwoIcon.setColorFilter(-1);
                stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                break;
            }
            case 15: {
                stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                stepThree.setImageResource(R.drawable.circle_shape_stepper_selected);
                stepTwoIcon.setColorFilter(-1);
                stepThreeIcon.setColorFilter(-1);
                stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                break;
            }
            case 11: {
                stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                stepThree.setImageResource(R.drawable.circle_shape_stepper_done);
                stepFour.setImageResource(R.drawable.circle_shape_stepper_selected);
                stepTwoIcon.setColorFilter(-1);
                stepThreeIcon.setColorFilter(-1);
                stepFourIcon.setColorFilter(-1);
                stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                stepThreeIcon.setImageResource(R.drawable.ic_done_24dp);
                break;
            }
        }
    }

    /**
     * Paints the bus stepper by enum position after placing a bus glyph on step one and a seat
     * glyph on step two. Ordinals 16 and 17 select step one, 18 step two, 25 step three, 19 step
     * four and 11 step five, with earlier steps marked done and tinted white. Ordinal 11 means
     * step four in the international method, so the same screen sits at a different position for
     * each business type.
     */
    private void updateBusStepIcons(StepperActivity currentStep) {
        stepOneIcon.setImageResource(R.drawable.ic_directions_bus_white_24dp);
        stepTwoIcon.setImageResource(R.drawable.ic_airline_seat_recline_extra_white_24dp);
        // cases are StepperActivity ordinals
        switch (currentStep.ordinal()) {
            case 16: {
                stepOne.setImageResource(R.drawable.circle_shape_stepper_selected);
                stepOneIcon.setColorFilter(-1);
                break;
            }
            case 17: {

                stepOne.setImageResource(R.drawable.circle_shape_stepper_selected);
                stepOneIcon.setColorFilter(-1);

                break;
            }
            case 18: {
                stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                stepTwo.setImageResource(R.drawable.circle_shape_stepper_selected);
                stepOneIcon.setColorFilter(-1);
                stepTwoIcon.setColorFilter(-1);
                stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                break;
            }
            case 25: {
                stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                stepThree.setImageResource(R.drawable.circle_shape_stepper_selected);
                stepOneIcon.setColorFilter(-1);
                stepTwoIcon.setColorFilter(-1);
                stepThreeIcon.setColorFilter(-1);
                stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                break;
            }
            case 19: {
                stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                stepThree.setImageResource(R.drawable.circle_shape_stepper_done);
                stepFour.setImageResource(R.drawable.circle_shape_stepper_selected);
                stepOneIcon.setColorFilter(-1);
                stepTwoIcon.setColorFilter(-1);
                stepThreeIcon.setColorFilter(-1);
                stepFourIcon.setColorFilter(-1);
                stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                stepThreeIcon.setImageResource(R.drawable.ic_done_24dp);
            }
            // This break sits after the case block rather than inside it; control still leaves the
            // switch here, so case 19 does not run on into case 11.
            break;
            // Selects step five, so it relies on the two-way include having bound stepFive;
            // getStepperLayout likewise treats every bus booking as two-way.
            case 11: {
                stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                stepThree.setImageResource(R.drawable.circle_shape_stepper_done);
                stepFour.setImageResource(R.drawable.circle_shape_stepper_done);
                stepFive.setImageResource(R.drawable.circle_shape_stepper_selected);
                stepOneIcon.setColorFilter(-1);
                stepTwoIcon.setColorFilter(-1);
                stepThreeIcon.setColorFilter(-1);
                stepFourIcon.setColorFilter(-1);
                stepFiveIcon.setColorFilter(-1);
                stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                stepThreeIcon.setImageResource(R.drawable.ic_done_24dp);
                stepFourIcon.setImageResource(R.drawable.ic_done_24dp);
                break;
            }

        }

    }

    /**
     * Paints the hotel stepper after placing a hotel glyph on step one. List and detail select
     * step one, passengers step two, factor step three and the voucher screen step four, each
     * marking earlier steps done with checks and tinting glyphs white. Four steps fit the one-way
     * binding, and hotel is not among the types whose two-way include updateStepperLayout toggles.
     */
    private void updateHotelStepIcons(StepperActivity currentStep) {

        stepOneIcon.setImageResource(R.drawable.ic_hotel_white);

        switch (currentStep) {
            case HotelListActivity: {
                stepOne.setImageResource(R.drawable.circle_shape_stepper_selected);
                stepOneIcon.setColorFilter(-1);
                break;
            }
            case HotelDetailActivity: {
                stepOne.setImageResource(R.drawable.circle_shape_stepper_selected);
                stepOneIcon.setColorFilter(-1);
                break;
            }
            case HotelPassengersActivity: {
                stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                stepTwo.setImageResource(R.drawable.circle_shape_stepper_selected);
                stepOneIcon.setColorFilter(-1);
                stepTwoIcon.setColorFilter(-1);
                stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                break;
            }
            case HotelFactorActivity: {
                stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                stepThree.setImageResource(R.drawable.circle_shape_stepper_selected);
                stepOneIcon.setColorFilter(-1);
                stepTwoIcon.setColorFilter(-1);
                stepThreeIcon.setColorFilter(-1);
                stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                break;
            }
            case HotelVoucherAfterBankActivity: {
                stepOne.setImageResource(R.drawable.circle_shape_stepper_done);
                stepTwo.setImageResource(R.drawable.circle_shape_stepper_done);
                stepThree.setImageResource(R.drawable.circle_shape_stepper_done);
                stepFour.setImageResource(R.drawable.circle_shape_stepper_selected);
                stepOneIcon.setColorFilter(-1);
                stepTwoIcon.setColorFilter(-1);
                stepThreeIcon.setColorFilter(-1);
                stepFourIcon.setColorFilter(-1);
                stepOneIcon.setImageResource(R.drawable.ic_done_24dp);
                stepTwoIcon.setImageResource(R.drawable.ic_done_24dp);
                stepThreeIcon.setImageResource(R.drawable.ic_done_24dp);
                break;
            }

        }

    }

    /**
     * Parses a charge result made of ampersand-separated key=value pairs into a new ResultCharge,
     * setting only the fields whose keys appear. Example:
     * "Successful=True&Amount=5000&ErrorMessage=Low" becomes
     * "successful=true&amount=5000&errormessage=low ", giving successful true, amount 5000 and
     * error message "low". A null result throws NullPointerException at toLowerCase, and nothing
     * here catches exceptions.
     */
    public ResultCharge parseChargeResult(String result) {
        ResultCharge resultCharge = new ResultCharge();
        // Lower-casing lets keys match in any case, but it also lower-cases the stored error
        // message text.
        result = result.toLowerCase();
        // Each pair is split at its first "=" only, so a "key=" pair gives an empty value.
        result += " ";
        // Values must not contain "&": one inside a message would cut the message there and start
        // a new segment.
        String split[] = result.split("&");
        for (int i = 0; i < split.length; i++) {
            // Keys are matched by substring in this order, in the key only, so a message that
            // contains one is still stored. Segments that match no key are ignored, and the last
            // match of a key wins.
            String[] pair = split[i].split("=", 2);
            if (pair[0].contains("successful")) {
                // Boolean.valueOf yields true only for "true" ignoring case, so any other text,
                // including an empty value, stores false.
                resultCharge.setSuccessful(Boolean.valueOf(pair[1].trim()));
            } else if (pair[0].contains("errormessage")) {
                // Stored trimmed, which also removes the space appended above when this is the
                // last pair.
                resultCharge.setErrorMessage(pair[1].trim());
            } else if (pair[0].contains("amount")) {
                // The trimmed value must parse as a long; an empty or non-numeric amount throws
                // NumberFormatException to the caller.
                resultCharge.setAmount(Long.valueOf(pair[1].trim()));
            }
        }
        return resultCharge;
    }

    /**
     * Repaints the stepper for the current subclass and business type, and does nothing when the
     * subclass's simple name is not a StepperActivity constant. updateStepperLayout runs before
     * any icon method because it binds the step fields those methods dereference. Business types
     * outside the five checked here still get their include toggled but no steps painted.
     */
    private void updateStepper() {
        StepperActivity currentStep;
        try {
            // Enum.valueOf needs the exact constant name, so the simple class name must match it
            // character for character; a mismatch throws IllegalArgumentException.
            currentStep = StepperActivity.valueOf(this.getClass().getSimpleName());
        } catch (Exception e) {
            // Screens without a stepper leave here before touching SearchSession or any view.
            return;
        }
        // getBusinessType() must be non-null here; a null throws, and onResume's catch then skips
        // the rest of the update.
        updateStepperLayout(isStepVisible(SearchSession.getBusinessType().getValue()));
        if (SearchSession.getBusinessType() == BusinessType.DomesticFlight) {
            updateFlightStepIcons(currentStep);
        } else if (SearchSession.getBusinessType() == BusinessType.DomesticTrain) {
            updateTrainStepIcons(currentStep);
        } else if (SearchSession.getBusinessType() == BusinessType.InternationalFlight) {
            updateInternationalStepIcons(currentStep);
        } else if (SearchSession.getBusinessType() == BusinessType.DomesticBus) {
            updateBusStepIcons(currentStep);
        } else if (SearchSession.getBusinessType() == BusinessType.DomesticHotel) {
            updateHotelStepIcons(currentStep);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // The action bar's home button finishes the activity; with no break or return, control
            // leaves the switch and the super call's result is returned.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracker initialisers run again each time the activity returns to the foreground, not
        // only at creation.
        initApplication();
        // Any exception from the stepper update, such as a view id absent from the layout or unset
        // search data, is swallowed so the activity still resumes and registers itself below; the
        // stepper may be left partly painted.
        try {
            updateStepper();
        } catch (Exception ignored) {
        }
        // Registers this activity with the application as the one in the foreground;
        // clearCurrentActivity undoes it on pause or destroy.
        application.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so the application stops pointing at an activity that is
        // leaving the foreground.
        clearCurrentActivity();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cleared again on destroy; the equality check means a second call leaves another
        // activity's registration alone.
        clearCurrentActivity();
        super.onDestroy();
    }

    /**
     * Unregisters only while the application still points at this instance. When one activity
     * starts another, the old one pauses before the new one resumes, but it may be destroyed after
     * the new one has registered; the check keeps that later registration intact.
     */
    private void clearCurrentActivity() {
        Activity currActivity = application.getCurrentActivity();
        if (this.equals(currActivity)) {
            application.setCurrentActivity((Activity) null);
        }
    }
}
