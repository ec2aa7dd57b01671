/*
 * Tests the profile and change-password screens for a signed-in user against the stub server.
 * setUp logs in with Account.logIn and keeps the home activity in a field used by every test and
 * helper. openProfile taps drawer row 0 and waits until the email field is filled, and
 * openChangePassword builds on it. Tests check shown values, validation errors, toasts and which
 * fragments stay in the FirstFragment and ThirdFragment containers. The password tests end by
 * removing the account and logging in again to learn which password the server now accepts.
 */
package ir.jalvetix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.fragment.ChangePasswordFragment;
import ir.jalvetix.global.fragment.ProfileFragment;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.useraccountmanager.AccountHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The signed-in user's profile and password, from the home screen's drawer, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ProfileTest {

    private MainActivity main;

    @Before
    public void setUp() {
        Account.start();
        // The login must finish before the home screen is built, so that drawer row 0 opens the
        // profile and not the login screen.
        assertTrue(Account.logIn(new Intent(), Account.EMAIL, Account.PASSWORD).isFinishing());
        main = Account.home();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void drawerOpensTheProfileWhichShowsAndSavesTheUser() {
        View profile = openProfile();
        // These values come from the server's profile of the signed-in user, loaded once
        // openProfile's wait has passed.
        assertEquals("sara@travel.example", text(profile, R.id.tvEmailProfile));
        assertEquals("\u06f1\u06f2\u06f0", text(profile, R.id.tvScore));
        assertEquals("1370/04/12", text(profile, R.id.editTextBirthdate));
        assertEquals("\u062e\u0627\u0646\u0645", text(profile, R.id.spinnerSex));

        Account.type(profile, R.id.editTextFirstNamePersian, "\u0645\u0631\u06cc\u0645");
        Account.type(profile, R.id.editTextNationalCode, "0023456787");
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device's clock shows today
        profile.findViewById(R.id.editTextBirthdate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) ((ViewGroup) picker.findViewById(R.id.persianDatePicker)).getChildAt(0)).setValue(20);
        picker.findViewById(R.id.okBtn).performClick();
        assertEquals("1370/04/20", text(profile, R.id.editTextBirthdate));
        profile.findViewById(R.id.btn_save).performClick();
        // Saving runs asynchronously; the overlay going back to GONE marks the reply, after which
        // the toast is read.
        Account.waitFor(() -> profile.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0634\u0645\u0627 \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f.", ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.touch_back).performClick();
        // Reopening after going back must show the saved name, national code and birthdate, so
        // they were stored and not just left on screen.
        View again = openProfile();
        assertEquals("\u0645\u0631\u06cc\u0645", text(again, R.id.editTextFirstNamePersian));
        assertEquals("0023456787", text(again, R.id.editTextNationalCode));
        assertEquals("1370/04/20", text(again, R.id.editTextBirthdate));
    }

    @Test
    public void leavingTheProfileWhileItSavesKeepsTheHomeScreen() {
        View profile = openProfile();
        Account.type(profile, R.id.editTextFirstNamePersian, "\u0645\u0631\u06cc\u0645");
        Account.type(profile, R.id.editTextNationalCode, "0023456787");
        profile.findViewById(R.id.btn_save).performClick();
        // Back is tapped right after save, while the request is still in flight.
        profile.findViewById(R.id.touch_back).performClick();
        Account.waitFor(() -> profile.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        // The reply arriving after the profile has closed must leave the home screen running with
        // no fragment in FirstFragment.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.FirstFragment));
        assertTrue(!main.isFinishing());
    }

    @Test
    public void wrongPhoneOrNationalCodeIsNotSent() {
        View profile = openProfile();
        // Ten digits, one short of a mobile number, shows the inline phone error.
        Account.type(profile, R.id.editTextPhoneNumber, "0912123456");
        profile.findViewById(R.id.btn_save).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.linearPhoneNumberError).getVisibility());

        Account.type(profile, R.id.editTextPhoneNumber, "09121234567");
        // The phone now has 11 digits, so its error hides, but this national code fails its check.
        Account.type(profile, R.id.editTextNationalCode, "0012345678");
        profile.findViewById(R.id.btn_save).performClick();
        assertEquals(View.GONE, profile.findViewById(R.id.linearPhoneNumberError).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // The national-code error shows as a snackbar on the home window, found after the looper
        // runs, not as a toast.
        assertEquals(main.getString(R.string.national_code_incorrect), text(main.getWindow().getDecorView(), R.id.snackbar_text));
        assertEquals(View.GONE, profile.findViewById(R.id.loading_layout).getVisibility());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void changePasswordFromTheProfileTakesTheNewPassword() {
        View form = openChangePassword();
        changePassword(form, Account.PASSWORD, "secret9", "secret9");
        assertEquals("\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u062a\u063a\u06cc\u06cc\u0631 \u06a9\u0631\u062f.", ShadowToast.getTextOfLatestToast());
        // A successful change closes the form, leaving ThirdFragment empty.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.ThirdFragment) == null);

        // Removing the account and logging in with the new password checks that the server now
        // holds it.
        AccountHelper.removeAccount();
        assertTrue(Account.logIn(new Intent(), Account.EMAIL, "secret9").isFinishing());
    }

    @Test
    public void wrongOldPasswordOrUnlikeRepeatLeavesThePassword() {
        View form = openChangePassword();
        changePassword(form, "secret2", "secret9", "secret9");
        assertEquals("\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0641\u0639\u0644\u06cc \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a.", ShadowToast.getTextOfLatestToast());
        // A wrong old password keeps the form open for another try.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.ThirdFragment) instanceof ChangePasswordFragment);

        // The toast record is cleared so the null check below reflects only the second attempt.
        ShadowToast.reset();
        changePassword(form, Account.PASSWORD, "secret9", "secret8");
        // A repeat that does not match the new password shows the form's own error and sends
        // nothing, so no toast.
        assertEquals(View.VISIBLE, form.findViewById(R.id.confirm_new_password_error).getVisibility());
        assertNull(ShadowToast.getLatestToast());

        AccountHelper.removeAccount();
        // Logging in with the first password again shows neither attempt changed it.
        assertTrue(Account.logIn(new Intent(), Account.EMAIL, Account.PASSWORD).isFinishing());
    }

    private View openProfile() {
        Account.tapDrawerRow(main, 0);
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.FirstFragment);
        assertTrue(fragment instanceof ProfileFragment);
        View profile = fragment.getView();
        // Waiting for the email to be filled ensures the profile has loaded before fields are read
        // or typed into.
        Account.waitFor(() -> text(profile, R.id.tvEmailProfile).length() > 0);
        return profile;
    }

    private View openChangePassword() {
        openProfile().findViewById(R.id.btn_change_password).performClick();
        // The change-password fragment is added asynchronously, so the test waits for it before
        // reading its view.
        Account.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.ThirdFragment) != null);
        return main.getSupportFragmentManager().findFragmentById(R.id.ThirdFragment).getView();
    }

    private static void changePassword(View form, String old, String fresh, String repeat) {
        Account.type(form, R.id.old_password, old);
        Account.type(form, R.id.new_password, fresh);
        Account.type(form, R.id.confirm_password, repeat);
        form.findViewById(R.id.btn_change_password).performClick();
        // The wait also passes when validation stops the request, since the overlay then stays
        // GONE.
        Account.waitFor(() -> form.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the view under that id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
