/*
 * Tests sign-up from the login screen and its checks against the stub server, plus the profile of
 * the newly made user. signUp() builds SignupActivity from a given intent, fills email, the fixed
 * password pass1234 and a mobile number, optionally ticks the rules, and waits until the screen
 * finishes or its loading overlay is hidden. The main test replays the intents the home and login
 * screens start and hands results back by hand. It then signs the new user in again and opens the
 * profile. The other tests check the server's refusal of a taken email and local validation that
 * sends nothing.
 */
package ir.jalvetix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.useraccountmanager.AccountHelper;
import ir.jalvetix.useraccountmanager.AuthenticatorActivity;
import ir.jalvetix.useraccountmanager.SignupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Signing up: from the home's drawer, the login screen's sign-up button, against the stub server; the new user's profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class SignupTest {

    @Before
    public void setUp() {
        Account.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void signupFromTheLoginScreenCreatesTheAccountAndSignsIn() {
        // signed out, the drawer's first row opens the login screen
        MainActivity home = Account.home();
        Account.tapDrawerRow(home, 0);
        // The login screen is built from the intent the home screen started, as if the system had
        // launched it.
        AuthenticatorActivity login = Robolectric.buildActivity(AuthenticatorActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        login.findViewById(R.id.signup).performClick();
        // The sign-up button starts SignupActivity for a result, which the test builds itself from
        // the captured intent.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SignupActivity.class.getName(), started.intent.getComponent().getClassName());

        SignupActivity signup = signUp(started.intent, "nima@travel.example", "09121234567", true);
        assertTrue(signup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());
        assertEquals("nima@travel.example", AccountHelper.getCurrentAccount().name);
        // The mobile number is also kept in the local Room profile, not only on the server.
        assertEquals("09121234567", AppDatabase.getInstance().getUserProfileDao().getUser().getPhone());

        // Passing RESULT_OK back to the login screen makes it finish with RESULT_OK as well.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // the new account signs in with its password; its profile shows what is set and leaves the rest empty
        AccountHelper.removeAccount();
        // pass1234 is the password signUp() always types, so the new account must accept it.
        assertTrue(Account.logIn(new Intent(), "nima@travel.example", "pass1234").isFinishing());
        MainActivity main = Account.home();
        Account.tapDrawerRow(main, 0);
        View profile = main.getSupportFragmentManager().findFragmentById(R.id.FirstFragment).getView();
        Account.waitFor(() -> ((TextView) profile.findViewById(R.id.tvEmailProfile)).length() > 0);
        assertEquals("09121234567", ((TextView) profile.findViewById(R.id.editTextPhoneNumber)).getText().toString());
        // A birthdate never set stays an empty string on the profile.
        assertEquals("", ((TextView) profile.findViewById(R.id.editTextBirthdate)).getText().toString());
    }

    @Test
    public void takenEmailIsRefusedWithTheServersMessage() {
        // Account.EMAIL already belongs to an existing user, so the server refuses it and the
        // screen stays open.
        SignupActivity signup = signUp(new Intent(), Account.EMAIL, "09121234567", true);
        assertFalse(signup.isFinishing());
        assertEquals("\u0627\u06cc\u0646 \u0627\u06cc\u0645\u06cc\u0644 \u0642\u0628\u0644\u0627 \u062b\u0628\u062a \u0634\u062f\u0647 \u0627\u0633\u062a.",
                ShadowToast.getTextOfLatestToast());
        assertNull(AccountHelper.getCurrentAccount());
    }

    @Test
    public void wrongMobileOrRulesNotAcceptedSendNothing() {
        // Ten digits gives the digit-count error before anything is sent.
        SignupActivity signup = signUp(new Intent(), "nima@travel.example", "9121234567", true);
        assertEquals(signup.getString(R.string.mobile_number_digit_error),
                ((TextInputLayout) signup.findViewById(R.id.text_input_layout_phone)).getError().toString());
        // Eleven digits starting with 08 passes the count but gives the format error.
        Account.type(signup, R.id.phone_input, "08121234567");
        signup.findViewById(R.id.signup).performClick();
        assertEquals(signup.getString(R.string.mobile_format_error),
                ((TextInputLayout) signup.findViewById(R.id.text_input_layout_phone)).getError().toString());

        // With the rules left unticked and a valid phone there is no phone error, yet nothing is
        // sent: no overlay, no toast, no account.
        signup = signUp(new Intent(), "nima@travel.example", "09121234567", false);
        assertNull(((TextInputLayout) signup.findViewById(R.id.text_input_layout_phone)).getError());
        assertEquals(View.GONE, signup.findViewById(R.id.loading_layout).getVisibility());
        assertNull(ShadowToast.getLatestToast());
        assertNull(AccountHelper.getCurrentAccount());
    }

    private static SignupActivity signUp(Intent intent, String email, String mobile, boolean acceptRules) {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
        Account.type(signup, R.id.username_input, email);
        Account.type(signup, R.id.pass_input, "pass1234");
        Account.type(signup, R.id.phone_input, mobile);
        if (acceptRules)
            signup.findViewById(R.id.rules_checkbox).performClick();
        signup.findViewById(R.id.signup).performClick();
        // The wait ends on either outcome: finishing after success, or the overlay hidden after a
        // refusal or when validation sent nothing.
        Account.waitFor(() -> signup.isFinishing() || signup.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        return signup;
    }
}
