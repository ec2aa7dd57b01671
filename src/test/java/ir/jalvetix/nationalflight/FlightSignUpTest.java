/*
 * Checks signing up and signing in from a flight's page while signed out, against the stub server.
 * Flights.flightPage stores a flight fetched from the server and opens its page. Tapping the
 * ticket button shows the login dialog, whose sign-up button puts SignUpFragment in the
 * FirstFragment container. openSignUp and signUp fill and submit that form and wait for its
 * loading layout to hide. The tests then check the user saved in the local database, the fragment
 * left in the container and which screen was started.
 */
package ir.jalvetix.nationalflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import ir.jalvetix.R;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.activity.AddPassengerActivity;
import ir.jalvetix.nationalflight.activity.FlightInfoActivity;
import ir.jalvetix.nationalflight.fragment.SignUpFragment;

import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Signing up from a flight's page while signed out: the login dialog's sign-up form, then the booking goes on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class FlightSignUpTest {

    @Before
    public void setUp() {
        Flights.startServer();
        // as the process starts: Firebase (the sign-up sends the device's push token)
        FirebaseApp.clearInstancesForTest();
        // Running the init provider under the app's authority creates the default FirebaseApp,
        // after clearInstancesForTest has dropped any app left from an earlier test in the same
        // process.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "ir.jalvetix.firebaseinitprovider");
    }

    @After
    public void tearDown() {
        Flights.stop();
    }

    @Test
    public void aNewAccountSignsUpAndGoesOnToThePassengers() throws Exception {
        FlightInfoActivity info = Flights.flightPage();
        View form = openSignUp(info);
        // The test relies on the server treating this address as unused, so the sign-up succeeds.
        signUp(form, "nima@travel.example", "09121234567");
        assertEquals("nima@travel.example", DataBaseHelper.getInstance(info).getUser().getMailAddress());
        // An empty container means the sign-up form closed after success.
        assertNull(info.getSupportFragmentManager().findFragmentById(R.id.FirstFragment));

        info.findViewById(R.id.select_ticket).performClick();
        // Now signed in, the same ticket button starts the passengers screen instead of showing
        // the dialog; started fails on its timeout if it never does.
        Flights.started(info, AddPassengerActivity.class);
    }

    @Test
    public void aTakenEmailOrAWrongMobileSignsNobodyUp() throws Exception {
        FlightInfoActivity info = Flights.flightPage();
        View form = openSignUp(info);
        // This address already has an account on the server (the sign-in test below uses it), so
        // the sign-up is refused and the toast's text is checked against the expected message.
        signUp(form, "sara@travel.example", "09121234567");
        assertEquals("\u0627\u06cc\u0646 \u0627\u06cc\u0645\u06cc\u0644 \u0642\u0628\u0644\u0627 \u062b\u0628\u062a \u0634\u062f\u0647 \u0627\u0633\u062a.",
                ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.username_input)).setText("nima@travel.example");
        ((TextView) form.findViewById(R.id.phone_input)).setText("9121234567");
        // A ten-digit number without the leading zero is rejected by the form itself. The loading
        // layout is still hidden right after the click, with no wait, and the phone field shows
        // the digit error.
        form.findViewById(R.id.signin).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(info.getString(R.string.mobile_number_digit_error),
                ((android.support.design.widget.TextInputLayout) form.findViewById(R.id.text_input_layout_phone)).getError().toString());
        // Nothing was saved and the form is still the fragment in the container.
        assertNull(DataBaseHelper.getInstance(info).getUser());
        assertTrue(info.getSupportFragmentManager().findFragmentById(R.id.FirstFragment) instanceof SignUpFragment);
    }

    @Test
    public void aSignInOnTheLoginDialogGoesOnToThePassengersAndLeavesNoTimerRunning() throws Exception {
        FlightInfoActivity info = Flights.flightPage();
        info.findViewById(R.id.select_ticket).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        ((TextView) login.findViewById(R.id.username_input)).setText("sara@travel.example");
        ((TextView) login.findViewById(R.id.pass_input)).setText("secret1");
        // Records the threads alive before the click, so that only threads started by the sign-in
        // are checked below.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        login.findViewById(R.id.signin).performClick();
        Flights.started(info, AddPassengerActivity.class);
        assertEquals("sara@travel.example", DataBaseHelper.getInstance(info).getUser().getMailAddress());
        // the dialog's wait before the request runs on a timer thread, which ends once it has run
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (!running.contains(thread) && thread.getName().startsWith("Timer-")) {
                // A two-second join lets a timer that has just fired finish; a timer thread still
                // alive after that fails the test under its name.
                thread.join(2000);
                assertFalse(thread.getName(), thread.isAlive());
            }
    }

    /** Selecting the ticket signed out shows the login dialog; its sign-up button opens the form. */
    private static View openSignUp(FlightInfoActivity info) {
        info.findViewById(R.id.select_ticket).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.signup).performClick();
        // Idling runs the fragment transaction, so the form's view exists when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return info.getSupportFragmentManager().findFragmentById(R.id.FirstFragment).getView();
    }

    private static void signUp(View form, String email, String mobile) {
        ((TextView) form.findViewById(R.id.username_input)).setText(email);
        ((TextView) form.findViewById(R.id.pass_input)).setText("pass1234");
        ((TextView) form.findViewById(R.id.phone_input)).setText(mobile);
        form.findViewById(R.id.rules_checkbox).performClick();
        form.findViewById(R.id.signin).performClick();
        // Both the accepted and the refused sign-up return here once the loading layout hides; the
        // callers check which outcome it was.
        Flights.waitFor(() -> form.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
    }
}
