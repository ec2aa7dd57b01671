/*
 * Drives the signed-in profile's email change under Robolectric against the stub server. `setUp`
 * signs in, mounts the profile graph in a bare activity, opens the profile and taps its email row
 * to show the edit sheet. The tests then submit an email through that sheet. The right-code test
 * enters codes in the verification sheet and checks the local user record and the profile text.
 * Each test gets a fresh database instance, and `tearDown` closes it and stops the server and
 * Koin.
 */
package com.dalrorix.app.otp;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.dalrorix.app.global.fragment.UserProfileFragment;
import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.otp.view.bottomsheet.editemailbottomsheet.EditEmailBottomSheet;
import com.dalrorix.app.otp.view.bottomsheet.editemailbottomsheet.EditEmailVerificationBottomSheet;
import com.dalrorix.app.room.database.AppDatabase;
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

/**
 * The profile's email row: a signed-in user's new email gets a code, a wrong code is refused, the
 * right one makes it the account's and the profile shows it; a malformed email is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class EditEmailTest {

    /**
     * The new email the tests submit and expect to become the account's.
     */
    private static final String EMAIL = "ali.rezaei@example.com";

    private AppCompatActivity activity;
    private NavHostFragment host;

    @Before
    public void setUp() {
        // The held database instance is cleared before the activity starts, so this test gets its
        // own.
        AppDatabase.instance = null;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeTestSupport.startServer();
        // The user must be signed in before the profile is opened, since the email change belongs
        // to an account.
        HomeTestSupport.signIn(activity, "09121234567");
        host = NavHostFragment.create(R.xml.profile);
        // `commitNow` attaches the host synchronously, so its navigation controller can be used on
        // the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        host.getNavController().navigate(R.id.userProfileFragment);
        // Waits until the profile is the shown fragment with a view, so its email row can be
        // found.
        HomeTestSupport.waitFor(() -> profile() instanceof UserProfileFragment);
        profile().requireView().findViewById(R.id.email_row).performClick();
        // The tap opens the edit sheet asynchronously, so it is awaited before any test types into
        // it.
        HomeTestSupport.waitFor(() -> editSheet() != null);
    }

    @After
    public void tearDown() {
        // The database is closed and its instance cleared, so the next test does not reuse it.
        AppDatabase.getInstance().close();
        AppDatabase.instance = null;
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    private Fragment profile() {
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Returns null until the shown fragment has a view, so polling callers can wait for a
        // usable profile.
        return shown != null && shown.getView() != null ? shown : null;
    }

    private EditEmailBottomSheet editSheet() {
        // The edit sheet is looked up among the host's child fragments and counts only once its
        // view exists.
        for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
            if (fragment instanceof EditEmailBottomSheet && fragment.getView() != null) return (EditEmailBottomSheet) fragment;
        }
        return null;
    }

    private void submit(String email) {
        ((EditText) editSheet().requireView().findViewById(R.id.email_input)).setText(email);
        // The sheet is looked up again for the click rather than held.
        editSheet().requireView().findViewById(R.id.progress_button).performClick();
    }

    @Test
    public void theRightCodeMakesTheNewEmailTheAccounts() {
        submit(EMAIL);
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet(activity, EditEmailVerificationBottomSheet.class) != null);
        EditEmailVerificationBottomSheet code = HomeTestSupport.sheet(activity, EditEmailVerificationBottomSheet.class);
        // The stub server's handler gives the code it issued for this email, so the test can enter
        // it.
        String right = StubServer.handler(OtpHandler.class).code(EMAIL);

        // The wrong code is picked to differ from the right one: 22222 if the right code is 11111,
        // otherwise 11111.
        HomeTestSupport.submit(code, right.equals("11111") ? "22222" : "11111");
        TextInputLayout field = code.requireView().findViewById(R.id.otp_input_layout);
        HomeTestSupport.waitFor(() -> field.getError() != null);
        // A refused code must leave the stored user's email empty.
        assertEquals(null, AppDatabase.getInstance().userDao().getUser().getEmail());

        HomeTestSupport.submit(code, right);
        HomeTestSupport.waitFor(() -> EMAIL.equals(AppDatabase.getInstance().userDao().getUser().getEmail()));
        // The profile must also show the new email, not just the database.
        HomeTestSupport.waitFor(() -> ((TextView) profile().requireView().findViewById(R.id.email)).getText().toString().equals(EMAIL));
    }

    @Test
    public void aMalformedEmailIsRefused() {
        // The address has no domain after the at sign.
        submit("ali.rezaei@");
        EditText input = editSheet().requireView().findViewById(R.id.email_input);
        assertEquals(activity.getString(R.string.email_wrong_format), String.valueOf(input.getError()));
        // A refused address must not open the verification sheet.
        assertEquals(null, HomeTestSupport.sheet(activity, EditEmailVerificationBottomSheet.class));
    }
}
