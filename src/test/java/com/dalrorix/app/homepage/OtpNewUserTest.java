package com.dalrorix.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorix.app.otp.bottomsheet.ConfirmationOtpBottomSheet;
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.otp.fragment.OtpNewPasswordFragment;
import com.dalrorix.app.otp.fragment.OtpPrimaryEmailSelectionFragment;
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

/**
 * A right code for a number that older accounts name (p10-accounts.json) and that has no account:
 * the user picks the primary email among theirs, or none and a new password; then is signed in
 * (opened by a screen that needs no complete profile).
 */
@RunWith(RobolectricTestRunner.class)
public class OtpNewUserTest {

    private static final String PHONE = "09121112233";

    /** Signed out at the start: an earlier test class may have left its database (and user) open. */
    @Before
    public void setUp() {
        AppDatabase.instance = null;
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        AppDatabase.instance = null;
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    private static RadioGroup emails(AppCompatActivity activity) {
        HomeTestSupport.startServer();
        OtpLoginBottomSheet login = new OtpLoginBottomSheet();
        Bundle arguments = new Bundle();
        arguments.putString("complete-profile", "false");
        login.setArguments(arguments);
        login.show(activity.getSupportFragmentManager(), null);
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet(activity, OtpLoginBottomSheet.class) != null);
        HomeTestSupport.submit(HomeTestSupport.sheet(activity, OtpLoginBottomSheet.class), PHONE);
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet(activity, ConfirmationOtpBottomSheet.class) != null);
        HomeTestSupport.submit(HomeTestSupport.sheet(activity, ConfirmationOtpBottomSheet.class), StubServer.handler(OtpHandler.class).code(PHONE));
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet(activity, OtpPrimaryEmailSelectionFragment.class) != null);
        RadioGroup list = HomeTestSupport.sheet(activity, OtpPrimaryEmailSelectionFragment.class).requireView().findViewById(R.id.radio_group);
        HomeTestSupport.waitFor(() -> list.getChildCount() == 3);
        return list;
    }

    @Test
    public void theChosenEmailSignsTheNumberIn() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RadioGroup list = emails(activity);
        assertEquals("sara.ahmadi@example.com", ((RadioButton) list.getChildAt(0)).getText().toString());
        assertEquals("s.ahmadi@example.org", ((RadioButton) list.getChildAt(1)).getText().toString());

        list.check(1);
        HomeTestSupport.sheet(activity, OtpPrimaryEmailSelectionFragment.class).requireView().findViewById(R.id.progress_button).performClick();
        HomeTestSupport.waitFor(() -> UserAccountManager.getToken() != null);
        assertEquals(PHONE, StubServer.handler(OtpHandler.class).user(UserAccountManager.getToken()));
        // The account keeps it as its email
        HomeTestSupport.waitFor(() -> "s.ahmadi@example.org".equals(AppDatabase.getInstance().userDao().getUser().getEmail()));
    }

    @Test
    public void noneOfThemAsksForANewPasswordAndRefusesAnEmptyOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        emails(activity).check(2);
        HomeTestSupport.sheet(activity, OtpPrimaryEmailSelectionFragment.class).requireView().findViewById(R.id.progress_button).performClick();
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet(activity, OtpNewPasswordFragment.class) != null);
        android.view.View screen = HomeTestSupport.sheet(activity, OtpNewPasswordFragment.class).requireView();

        screen.findViewById(R.id.progress_button).performClick();
        assertNotNull(((TextInputLayout) screen.findViewById(R.id.text_input_layout_password)).getError());
        assertNull(UserAccountManager.getToken());

        ((EditText) screen.findViewById(R.id.password_input)).setText("secret-7");
        screen.findViewById(R.id.progress_button).performClick();
        HomeTestSupport.waitFor(() -> UserAccountManager.getToken() != null);
        assertEquals(PHONE, StubServer.handler(OtpHandler.class).user(UserAccountManager.getToken()));
        assertEquals(PHONE, AppDatabase.getInstance().userDao().getUser().getPhone());
    }
}
