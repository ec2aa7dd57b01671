/*
 * Drives a guest's email sign-in sheet under Robolectric against the stub server. `setUp` clears
 * the database instance, starts the server and shows the email sheet on a bare activity. One test
 * sends a malformed address and expects a format error with no login sheet. The other walks the
 * email through the login and confirmation sheets with the code the stub issued. It expects a
 * token that the stub maps back to that email.
 */
package com.dalrorix.app.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.otp.bottomsheet.ConfirmationOtpBottomSheet;
import com.dalrorix.app.otp.bottomsheet.OtpEmailBottomSheet;
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.useraccountmanager.UserAccountManager;
import com.google.android.material.textfield.TextInputLayout;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.OtpHandler;
import stubserver.StubServer;

/** A guest's email sheet: a malformed address is refused; a well-formed one signs in by the code sent to it. */
@RunWith(RobolectricTestRunner.class)
public class OtpEmailSheetTest {

    private static final String EMAIL = "nima.guest@example.com";

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // The held database instance is cleared so the sheet's sign-in writes to a fresh one.
        AppDatabase.instance = null;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeTestSupport.startServer();
        // The sheet is shown with no tag; tests find it by class through the support helper
        // instead.
        new OtpEmailBottomSheet().show(activity.getSupportFragmentManager(), null);
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet(activity, OtpEmailBottomSheet.class) != null);
    }

    @After
    public void tearDown() {
        // The database is closed and its instance cleared for the next test.
        AppDatabase.getInstance().close();
        AppDatabase.instance = null;
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    private void send(String email) {
        // The sheet is looked up anew on each send, so a call after the sheet is gone fails at the
        // lookup.
        android.view.View sheet = HomeTestSupport.sheet(activity, OtpEmailBottomSheet.class).requireView();
        ((EditText) sheet.findViewById(R.id.email_input)).setText(email);
        sheet.findViewById(R.id.progress_button).performClick();
    }

    @Test
    public void aMalformedEmailIsRefused() {
        // The domain part of this address has no dot, and the test expects it to be refused.
        send("nima.guest@example");
        TextInputLayout layout = HomeTestSupport.sheet(activity, OtpEmailBottomSheet.class).requireView().findViewById(R.id.text_input_layout_email);
        assertEquals(activity.getString(R.string.email_wrong_format), String.valueOf(layout.getError()));
        // A refused address must not move on to the login sheet.
        assertNull(HomeTestSupport.sheet(activity, OtpLoginBottomSheet.class));
    }

    @Test
    public void theEmailSignsInByItsCode() {
        send(EMAIL);
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet(activity, OtpLoginBottomSheet.class) != null);
        OtpLoginBottomSheet login = HomeTestSupport.sheet(activity, OtpLoginBottomSheet.class);
        // The login sheet is expected to carry the sent email in its input.
        assertEquals(EMAIL, ((EditText) login.requireView().findViewById(R.id.otp_input)).getText().toString());
        login.requireView().findViewById(R.id.progress_button).performClick();
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet(activity, ConfirmationOtpBottomSheet.class) != null);
        // The code comes from the stub handler, which issued it for this email.
        HomeTestSupport.submit(HomeTestSupport.sheet(activity, ConfirmationOtpBottomSheet.class), StubServer.handler(OtpHandler.class).code(EMAIL));
        // Sign-in completes asynchronously; a stored token marks it done.
        HomeTestSupport.waitFor(() -> UserAccountManager.getToken() != null);
        // The stub server resolves the token to the email that signed in.
        assertEquals(EMAIL, StubServer.handler(OtpHandler.class).user(UserAccountManager.getToken()));
    }
}
