/*
 * Exercises sign-in through the login screen and the account authenticator, with Account.start()
 * before each test and the stub server stopped after it. Tests reach AuthenticatorActivity in
 * three ways: by replaying the intent the home screen started from its drawer, by building it
 * directly, or through the intent returned by the authenticator service's addAccount. Credentials
 * are entered with Account.logIn. Outcomes are read from whether the screen finishes and with
 * which result code, the current account in AccountHelper, LoginUtils, toasts and form errors.
 */
package ir.jalvetix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.useraccountmanager.AccountHelper;
import ir.jalvetix.useraccountmanager.AuthenticatorActivity;
import ir.jalvetix.useraccountmanager.AuthenticatorService;
import ir.jalvetix.utils.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Logging in: from the home screen's drawer to the login screen, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class LoginTest {

    @Before
    public void setUp() {
        Account.start();
    }

    @After
    public void tearDown() {
        // @After runs even when an assertion fails, so the server is stopped after every test
        // whatever its outcome.
        StubServer.stop();
    }

    @Test
    public void drawerOpensLoginWhichSignsInAndTheDrawerShowsTheUser() {
        MainActivity main = Account.home();
        // Signed out, drawer row 0 starts the login screen for a result; the test reads the
        // captured intent instead of a running activity.
        Account.tapDrawerRow(main, 0);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AuthenticatorActivity.class.getName(), started.intent.getComponent().getClassName());

        // Building the login screen from the captured intent reproduces what the home screen asked
        // for, so the result code checked below is the one it would receive.
        AuthenticatorActivity login = Account.logIn(started.intent, Account.EMAIL, Account.PASSWORD);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(Account.EMAIL, AccountHelper.getCurrentAccount().name);
        assertTrue(LoginUtils.isLoggedIn());

        // Robolectric does not pass a finished activity's result back on its own; receiveResult
        // hands RESULT_OK to the home screen, which then refreshes its drawer.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        // the header is bound again once the credit's reply refreshes the drawer's list
        Account.waitFor(() -> ((TextView) Account.openDrawer(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.drawer_title))
                .getText().toString().equals("\u0633\u0627\u0631\u0627 \u0627\u062d\u0645\u062f\u06cc"));
    }

    @Test
    public void aCancelledTouchOnTheEyeMasksThePasswordAgain() {
        MainActivity main = Account.home();
        Account.tapDrawerRow(main, 0);
        AuthenticatorActivity login = Robolectric.buildActivity(AuthenticatorActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        Account.type(login, R.id.pass_input, Account.PASSWORD);
        View eye = login.findViewById(R.id.show_password);
        // Both events share the same down time, so they form a single gesture; the touch point
        // (1,1) lies inside the eye view.
        long now = SystemClock.uptimeMillis();
        eye.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        EditText password = (EditText) login.findViewById(R.id.pass_input);
        // While the eye is held the input type is plain TYPE_CLASS_TEXT, without the password
        // variation, so the password shows.
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        // the system takes the gesture away before the finger lifts
        eye.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // The password variation is back after ACTION_CANCEL alone, so the field masks again even
        // though no ACTION_UP ever came.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    @Test
    public void aSignedOutTapOnThePassengerListOnlyOpensLogin() {
        MainActivity main = Account.home();
        // Row 5 is tapped signed out; the loop drains every started activity so that any extra
        // screen besides the login one would show up in the string.
        Account.tapDrawerRow(main, 5);
        StringBuilder opened = new StringBuilder();
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity())
            opened.append(next.getComponent().getClassName()).append(' ');
        // Each name is followed by one space, so a single name with its trailing space means that
        // only the login screen was started.
        assertEquals(AuthenticatorActivity.class.getName() + " ", opened.toString());
    }

    @Test
    public void systemsAddAccountOpensLoginThroughTheAuthenticatorService() throws Exception {
        // AbstractAccountAuthenticator refuses binder calls from callers without ACCOUNT_MANAGER,
        // so the permission is granted to the application first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        // Binding with ACTION_AUTHENTICATOR_INTENT is how AccountManager reaches an app's
        // authenticator; the returned binder is wrapped as IAccountAuthenticator below.
        IBinder binder = Robolectric.buildService(AuthenticatorService.class).create().get()
                .onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT));
        // A one-element array lets the anonymous callback store its reply; reply[0] is read right
        // after addAccount, so the reply must come back synchronously.
        Bundle[] reply = new Bundle[1];
        IAccountAuthenticator.Stub.asInterface(binder).addAccount(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle value) {
                reply[0] = value;
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        }, "ir.jalvetix", null, null, new Bundle());
        // The reply holds the login intent under KEY_INTENT, the intent AccountManager would start
        // for the user.
        Intent login = reply[0].getParcelable(AccountManager.KEY_INTENT);
        assertEquals(AuthenticatorActivity.class.getName(), login.getComponent().getClassName());

        assertTrue(Account.logIn(login, Account.EMAIL, Account.PASSWORD).isFinishing());
        assertEquals(Account.EMAIL, AccountHelper.getCurrentAccount().name);
    }

    @Test
    public void wrongPasswordKeepsTheScreenWithTheServersMessage() {
        // An empty Intent is enough to build the login screen directly; the wrong password must be
        // refused by the server.
        AuthenticatorActivity login = Account.logIn(new Intent(), Account.EMAIL, "secret2");
        assertFalse(login.isFinishing());
        assertEquals("\u0627\u06cc\u0645\u06cc\u0644 \u06cc\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a.",
                ShadowToast.getTextOfLatestToast());
        // A refused login stores no account.
        assertNull(AccountHelper.getCurrentAccount());
    }

    @Test
    public void forgotPasswordSendsTheResetOfAKnownEmailOnly() {
        AuthenticatorActivity login = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        login.findViewById(R.id.forgot_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Typing goes through the dialog's root view because the email field lives in the dialog,
        // not in the activity's layout.
        Account.type(dialog.findViewById(R.id.email_input).getRootView(), R.id.email_input, "nobody@travel.example");
        dialog.findViewById(R.id.send_forgot_password).performClick();
        // The reset request is answered asynchronously, so the test waits until some toast exists
        // before reading it.
        Account.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("\u062d\u0633\u0627\u0628\u06cc \u0628\u0627 \u0627\u06cc\u0646 \u0627\u06cc\u0645\u06cc\u0644 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f.",
                ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.forgot_password).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        Account.type(again.findViewById(R.id.email_input).getRootView(), R.id.email_input, Account.EMAIL);
        // Clearing the toast record makes the wait below see the second request's toast and not
        // the first one's.
        ShadowToast.reset();
        again.findViewById(R.id.send_forgot_password).performClick();
        Account.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.forget_password_sent), ShadowToast.getTextOfLatestToast());
        // Only the known email closes the dialog.
        assertFalse(again.isShowing());
    }

    @Test
    public void badEmailAndShortPasswordShowBothErrorsAndSendNothing() {
        AuthenticatorActivity login = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        Account.type(login, R.id.username_input, "sara@");
        Account.type(login, R.id.pass_input, "abc");
        login.findViewById(R.id.signin).performClick();
        // Both fields are validated before anything is sent, so an error shows on each even though
        // the email check already failed.
        assertNotNull(((TextInputLayout) login.findViewById(R.id.text_input_layout_username)).getError());
        assertNotNull(((TextInputLayout) login.findViewById(R.id.text_input_layout_password)).getError());
        // The loading overlay stays GONE and no toast appears, the signs that no request was made.
        assertEquals(View.GONE, login.findViewById(R.id.loading_layout).getVisibility());
        assertNull(ShadowToast.getLatestToast());
    }
}
