/*
 * Tests changing and resetting the password of one account registered in setUp against the stub
 * server. setUp registers it through the send-code and register calls. signedInHome signs in
 * through the OTP login and confirmation sheets, switches to the profile tab and opens the profile
 * edit screen. changePassword fills the change form, opening it first only when the edit screen is
 * showing. shown locates the visible screen inside the host fragments, and Server.waitFor runs the
 * main looper until each asynchronous step lands.
 */
package com.dalrorix.app.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.prefs.PrefsHolder;

import com.dalrorix.app.global.activity.ResetPasswordActivity;
import com.dalrorix.app.global.fragment.UserProfileFragment;
import com.dalrorix.app.global.fragment.changepassword.ChangePasswordFragment;
import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.homepage.HomepageActivity;
import com.dalrorix.app.homepage.fragment.ProfileFragment;
import com.dalrorix.app.otp.bottomsheet.ConfirmationOtpBottomSheet;
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.useraccountmanager.UserAccountManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonParser;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OtpHandler;
import stubserver.StubServer;

/**
 * The passwords of an account made with one (as the sign-up's new password sheet makes it): the
 * profile's change password, which the server checks against the current one, and the reset by
 * the one-time code sent to the account's number.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * The one number used for registration, sign-in, every one-time code and the reset.
     */
    private static final String PHONE = "09125556677";

    private String baseUrl;

    @Before
    public void setUp() {
        // Clears the database singleton so this test does not reuse the database a previous test
        // opened.
        AppDatabase.instance = null;
        // Starts the stub server and points the app's base URL at it; the address is kept for the
        // direct calls below.
        baseUrl = Server.start();
        // Registers the account with password first-pass, passing the tempToken that sendCode gets
        // from a fresh send call.
        post("register", "{\"username\":\"" + PHONE + "\",\"tempToken\":\"" + sendCode() + "\",\"password\":\"first-pass\"}");
    }

    @After
    public void tearDown() {
        HomeTestSupport.tearDown();
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void aChangedPasswordIsTheCurrentOneOfTheNextChange() {
        HomepageActivity home = signedInHome();
        // The first change uses the registered password as the current one.
        changePassword(home, "first-pass", "second-pass", "second-pass");
        // Landing back on the profile edit screen is what marks the change as accepted.
        Server.waitFor(() -> shown(home) instanceof UserProfileFragment);
        assertEquals(home.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());

        // The second change gives second-pass as current, so it only succeeds if the first change
        // really reached the server.
        changePassword(home, "second-pass", "third-pass", "third-pass");
        Server.waitFor(() -> shown(home) instanceof UserProfileFragment);
    }

    @Test
    public void aWrongCurrentPasswordIsRefusedWithTheServersMessage() {
        HomepageActivity home = signedInHome();
        // The repeat misses one letter, so the form's own check sets an error on the confirm
        // field.
        changePassword(home, "first-pass", "second-pass", "second-pas");
        TextInputLayout confirm = shown(home).requireView().findViewById(R.id.text_input_layout_confirm_password);
        assertEquals(home.getString(R.string.please_enter_same_password), String.valueOf(confirm.getError()));

        // Still on the change form, so changePassword skips the click and only refills it.
        // second-pass is wrong here because the first change was never accepted.
        changePassword(home, "second-pass", "third-pass", "third-pass");
        // The server's refusal arrives on a background thread and is shown in an AlertDialog.
        Server.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("رمز عبور فعلی درست نیست", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        // The form stays open after a refusal so the user can try again.
        assertTrue(shown(home) instanceof ChangePasswordFragment);
    }

    @Test
    public void theCodeSentToTheNumberResetsItsPassword() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.reset_password_username, PHONE);
        reset.findViewById(R.id.progress_button).performClick();
        // Waits for a second back stack entry, the screen that takes the code; the next wait is
        // for its code field.
        Server.waitFor(() -> reset.getSupportFragmentManager().getBackStackEntryCount() == 2);
        Server.waitFor(() -> reset.findViewById(R.id.reset_password_code) != null);

        // Picks a code that cannot be right: 11111 when the real one is 00000, and 00000
        // otherwise.
        type(reset, R.id.reset_password_code, "00000".equals(code()) ? "11111" : "00000");
        type(reset, R.id.reset_password_new, "new-pass");
        reset.findViewById(R.id.progress_button).performClick();
        Server.waitFor(() -> ((TextInputLayout) reset.findViewById(R.id.reset_password_code_layout)).getError() != null);
        // The server's message for the wrong code is shown on the code field's layout.
        assertEquals("کد تأیید درست نیست", String.valueOf(((TextInputLayout) reset.findViewById(R.id.reset_password_code_layout)).getError()));

        type(reset, R.id.reset_password_code, code());
        reset.findViewById(R.id.progress_button).performClick();
        // The reset screen finishes once the server accepts the right code.
        Server.waitFor(reset::isFinishing);
        assertEquals("رمز عبور " + PHONE + " تغییر کرد", ShadowToast.getTextOfLatestToast());

        // The account's password is now the new one: a change from it is taken
        String verify = post("verify", "{\"username\":\"" + PHONE + "\",\"tempToken\":\"" + sendCode() + "\",\"code\":\"" + code() + "\"}");
        // The verify reply carries the session token under result.access_token.
        String token = JsonParser.parseString(verify).getAsJsonObject().getAsJsonObject("result").get("access_token").getAsString();
        // change sends new-pass as the old password, so success means the server now holds
        // new-pass as the current one.
        assertTrue(change(token, "new-pass").contains("\"success\":true"));
    }

    private String code() {
        // Reads the code the stub server's OTP handler holds for the number, as the user would
        // receive it.
        return StubServer.handler(OtpHandler.class).code(PHONE);
    }

    private String sendCode() {
        // The send reply's result.tempToken is what register and verify take along with the code.
        String sent = post("send", "{\"username\":\"" + PHONE + "\"}");
        return JsonParser.parseString(sent).getAsJsonObject().getAsJsonObject("result").get("tempToken").getAsString();
    }

    private String post(String call, String json) {
        // Every OTP call goes to the same API path under the stub server's address.
        return Server.post(baseUrl + "/api/v1/otp/" + call, json);
    }

    /** The change the profile's screen asks for, with the session's token. */
    private String change(String token, String oldPassword) {
        try {
            // Authorized by the bearer token alone, the way a signed-in session calls it.
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(baseUrl + "/api/v1/otp/change-password").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", "Bearer " + token);
            // The new password is fixed to x1; only whether the given old password is accepted
            // matters here.
            connection.getOutputStream().write(("{\"oldPassword\":\"" + oldPassword + "\",\"newPassword\":\"x1\",\"confirmNewPassword\":\"x1\"}").getBytes());
            return new String(connection.getInputStream().readAllBytes());
        } catch (java.io.IOException e) {
            // getInputStream throws IOException for an error status, so a refused change surfaces
            // as this unchecked exception rather than as a body.
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The home, signed in by the one-time code, on the profile tab's edit screen. */
    private static HomepageActivity signedInHome() {
        PrefsHolder.getPreferences().edit().putString("AppConfig", "{}").commit();
        HomepageActivity home = HomeTestSupport.openHome(null);
        // The login sheet is shown by hand on the home's fragment manager, tagged login.
        new OtpLoginBottomSheet().show(home.getSupportFragmentManager(), "login");
        // sheet returns null until the sheet's view exists, so this waits for the sheet to be
        // created.
        Server.waitFor(() -> sheet(home, OtpLoginBottomSheet.class) != null);
        submit(sheet(home, OtpLoginBottomSheet.class), PHONE);
        Server.waitFor(() -> sheet(home, ConfirmationOtpBottomSheet.class) != null);
        // The confirmation sheet takes the code the stub server issued for the number.
        submit(sheet(home, ConfirmationOtpBottomSheet.class), StubServer.handler(OtpHandler.class).code(PHONE));
        // A stored token means the sign-in has finished.
        Server.waitFor(() -> UserAccountManager.getToken() != null);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.profile);
        Server.waitFor(() -> shown(home) instanceof ProfileFragment);
        ((ProfileFragment) shown(home)).profilePage();
        Server.waitFor(() -> shown(home) instanceof UserProfileFragment);
        return home;
    }

    /** Opens change password from the profile edit and submits the three fields. */
    private static void changePassword(HomepageActivity home, String current, String next, String repeated) {
        // When a refused attempt has left the form open, the click is skipped and only the fields
        // are refilled.
        if (shown(home) instanceof UserProfileFragment) {
            shown(home).requireView().findViewById(R.id.change_password).performClick();
            Server.waitFor(() -> shown(home) instanceof ChangePasswordFragment);
        }
        // The form's fields are found through the activity, since the fragment's views are part of
        // its hierarchy.
        type(home, R.id.old_password, current);
        type(home, R.id.new_password, next);
        type(home, R.id.confirm_password, repeated);
        home.findViewById(R.id.btn_change_password).performClick();
    }

    private static void type(AppCompatActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the first child of the first attached host fragment that has any children, or null
     * while none has.
     */
    private static Fragment shown(HomepageActivity home) {
        for (Fragment host : home.getSupportFragmentManager().getFragments()) {
            if (!host.isDetached() && !host.getChildFragmentManager().getFragments().isEmpty()) {
                return host.getChildFragmentManager().getFragments().get(0);
            }
        }
        return null;
    }

    /**
     * Both sheets use the same input and button ids, so one helper types and submits in either.
     */
    private static void submit(Fragment sheet, String text) {
        ((EditText) sheet.requireView().findViewById(R.id.otp_input)).setText(text);
        sheet.requireView().findViewById(R.id.progress_button).performClick();
    }

    private static <T extends Fragment> T sheet(AppCompatActivity host, Class<T> type) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            // Only a sheet whose view exists counts, so callers can wait on it before touching its
            // views.
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
        }
        return null;
    }
}
