package com.dalrorix.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.dalrorix.app.global.fragment.UserProfileFragment;
import com.dalrorix.app.otp.bottomsheet.ConfirmationOtpBottomSheet;
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.otp.fragment.OtpNewPasswordFragment;
import com.dalrorix.app.otp.fragment.OtpPrimaryEmailSelectionFragment;
import com.dalrorix.app.otp.fragment.OtpSucceedRegisterFragment;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.useraccountmanager.UserAccountManager;
import com.google.android.material.textfield.TextInputLayout;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubserver.OtpHandler;
import stubserver.StubServer;

/**
 * A right code for a number that older accounts name (accounts.json) and that has no account:
 * the user picks the primary email among theirs, or none and a new password; then is signed in,
 * and a new user, signed up from the home, is welcomed in the home's tab.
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
        HomeTestSupport.tearDown();
        DefaultContextExtKt.stopKoin();
    }

    /** The sign-in sheet as the home shows it, and the number's emails it leads to. */
    static RadioGroup emails(HomepageActivity home) {
        new OtpLoginBottomSheet().show(home.getSupportFragmentManager(), null);
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet(home, OtpLoginBottomSheet.class) != null);
        HomeTestSupport.submit(HomeTestSupport.sheet(home, OtpLoginBottomSheet.class), PHONE);
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet(home, ConfirmationOtpBottomSheet.class) != null);
        HomeTestSupport.submit(HomeTestSupport.sheet(home, ConfirmationOtpBottomSheet.class), StubServer.handler(OtpHandler.class).code(PHONE));
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet(home, OtpPrimaryEmailSelectionFragment.class) != null);
        RadioGroup list = HomeTestSupport.sheet(home, OtpPrimaryEmailSelectionFragment.class).requireView().findViewById(R.id.radio_group);
        HomeTestSupport.waitFor(() -> list.getChildCount() == 3);
        return list;
    }

    @Test
    public void theChosenEmailSignsTheNumberIn() {
        HomepageActivity home = HomeTestSupport.startHome();
        RadioGroup list = emails(home);
        assertEquals("sara.ahmadi@example.com", ((RadioButton) list.getChildAt(0)).getText().toString());
        assertEquals("s.ahmadi@example.org", ((RadioButton) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        HomeTestSupport.sheet(home, OtpPrimaryEmailSelectionFragment.class).requireView().findViewById(R.id.progress_button).performClick();
        HomeTestSupport.waitFor(() -> UserAccountManager.getToken() != null);
        assertEquals(PHONE, StubServer.handler(OtpHandler.class).user(UserAccountManager.getToken()));
        // The account keeps it as its email
        HomeTestSupport.waitFor(() -> "s.ahmadi@example.org".equals(AppDatabase.getInstance().userDao().getUser().getEmail()));
    }

    @Test
    public void noneOfThemAsksForANewPasswordAndRefusesAnEmptyOneThenWelcomesTheNewUser() {
        HomepageActivity home = HomeTestSupport.startHome();
        emails(home).getChildAt(2).performClick();
        HomeTestSupport.sheet(home, OtpPrimaryEmailSelectionFragment.class).requireView().findViewById(R.id.progress_button).performClick();
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet(home, OtpNewPasswordFragment.class) != null);
        android.view.View screen = HomeTestSupport.sheet(home, OtpNewPasswordFragment.class).requireView();

        screen.findViewById(R.id.progress_button).performClick();
        assertNotNull(((TextInputLayout) screen.findViewById(R.id.text_input_layout_password)).getError());
        assertNull(UserAccountManager.getToken());

        ((EditText) screen.findViewById(R.id.password_input)).setText("secret-7");
        screen.findViewById(R.id.progress_button).performClick();
        HomeTestSupport.waitFor(() -> UserAccountManager.getToken() != null);
        assertEquals(PHONE, StubServer.handler(OtpHandler.class).user(UserAccountManager.getToken()));
        assertEquals(PHONE, AppDatabase.getInstance().userDao().getUser().getPhone());
        // Signed up where a whole profile is needed: the home's tab shows the welcome, whose edit opens the profile form
        HomeTestSupport.waitFor(() -> shown(home) instanceof OtpSucceedRegisterFragment && shown(home).getView() != null);
        shown(home).requireView().findViewById(R.id.edit_profile).performClick();
        HomeTestSupport.waitFor(() -> shown(home) instanceof UserProfileFragment);
    }

    private static Fragment shown(HomepageActivity home) {
        return home.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
