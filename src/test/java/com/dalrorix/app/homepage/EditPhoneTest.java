/*
 * Takes the home through a whole phone change. An account is created with a password, the
 * profile's phone field opens the number sheet, and OtpHandler on the stub server supplies the
 * code sent to the new number. A wrong code is tried first, then the right one, and the test
 * checks the stored user, the server's record and the closed code sheet. The user then signs out
 * from the profile list's last row and signs back in with the new number to show that the old
 * password still works. The second test opens the number sheet while signed out.
 */
package com.dalrorix.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.otp.bottomsheet.EditPhoneNumberBottomSheet;
import com.dalrorix.app.otp.bottomsheet.EditPhoneVerificationBottomSheet;
import com.dalrorix.app.otp.fragment.OtpNewPasswordFragment;
import com.dalrorix.app.otp.fragment.OtpPrimaryEmailSelectionFragment;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.useraccountmanager.UserAccountManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OtpHandler;
import stubserver.StubServer;

/**
 * The profile's phone sheets: a signed-in user's new number gets a code, a wrong code is refused,
 * the right one moves the account (its profile, password and session) to the new number;
 * a signed-out user has no number to edit.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPhoneTest {

    /**
     * Must differ from the number used at sign-up, because that number is checked to still be
     * stored after a wrong code.
     */
    private static final String NEW_PHONE = "09351234567";

    @Before
    public void setUp() {
        // Clears the static instance so getInstance() opens a database for this test's application
        // instead of one left over.
        AppDatabase.instance = null;
    }

    @After
    public void tearDown() {
        HomeTestSupport.tearDown();
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void theRightCodeMovesTheAccountToTheNewNumber() {
        HomepageActivity activity = HomeTestSupport.startHome();
        // An account with its own password (signed up with none of the number's older emails)
        OtpNewUserTest.emails(activity).getChildAt(2).performClick();
        // Confirming the chosen email leads to the new-password sheet, where the account gets the
        // password that the end of the test reuses.
        HomeTestSupport.sheet(activity, OtpPrimaryEmailSelectionFragment.class).requireView().findViewById(R.id.progress_button).performClick();
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet(activity, OtpNewPasswordFragment.class) != null);
        View signUp = HomeTestSupport.sheet(activity, OtpNewPasswordFragment.class).requireView();
        ((EditText) signUp.findViewById(R.id.password_input)).setText("secret-7");
        signUp.findViewById(R.id.progress_button).performClick();
        // A non-null token means sign-up has finished and the user is signed in.
        HomeTestSupport.waitFor(() -> UserAccountManager.getToken() != null);
        // The profile form's number opens its edit
        UserProfileEditTest.profileForm(activity).requireView().findViewById(R.id.phone).performClick();
        // Sheets appear only after the main looper runs, so each step waits for the next sheet
        // before using it.
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet(activity, EditPhoneNumberBottomSheet.class) != null);
        HomeTestSupport.submit(HomeTestSupport.sheet(activity, EditPhoneNumberBottomSheet.class), NEW_PHONE);
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet(activity, EditPhoneVerificationBottomSheet.class) != null);
        EditPhoneVerificationBottomSheet code = HomeTestSupport.sheet(activity, EditPhoneVerificationBottomSheet.class);

        String right = StubServer.handler(OtpHandler.class).code(NEW_PHONE);
        // Picks a code that cannot match: 2222 when the right one is 1111, otherwise 1111.
        HomeTestSupport.submit(code, right.equals("1111") ? "2222" : "1111");
        TextInputLayout field = code.requireView().findViewById(R.id.otp_input_layout);
        HomeTestSupport.waitFor(() -> field.getError() != null);
        // A refused code must leave the local user's phone at the signed-up number.
        assertEquals("09121112233", AppDatabase.getInstance().userDao().getUser().getPhone());

        HomeTestSupport.submit(code, right);
        // The local user row changes only after the right code is accepted, so the test waits for
        // it instead of reading it at once.
        HomeTestSupport.waitFor(() -> NEW_PHONE.equals(AppDatabase.getInstance().userDao().getUser().getPhone()));
        // The server now maps the current session token to the new number.
        assertEquals(NEW_PHONE, StubServer.handler(OtpHandler.class).user(UserAccountManager.getToken()));
        assertNull(HomeTestSupport.sheet(activity, EditPhoneVerificationBottomSheet.class));

        // Signed out (the profile's last row) and in again with the new number, whose profile takes the account's password
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.profile);
        HomeTestSupport.waitFor(() -> activity.findViewById(R.id.profile_list_items) != null);
        RecyclerView rows = activity.findViewById(R.id.profile_list_items);
        // The sign-out row is the list's last, and its view holder exists only once it is scrolled
        // into view.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        HomeTestSupport.waitFor(() -> rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1) != null);
        rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A null token shows that confirming the dialog ended the session.
        HomeTestSupport.waitFor(() -> UserAccountManager.getToken() == null);
        // Signing in with the new number only succeeds if the account moved to it.
        HomeTestSupport.signIn(activity, NEW_PHONE);
        UserProfileEditTest.profileForm(activity).requireView().findViewById(R.id.change_password).performClick();
        HomeTestSupport.waitFor(() -> activity.findViewById(R.id.btn_change_password) != null);
        // The old password is the one set at sign-up, and the new and confirm fields match, so the
        // change can only fail if the account lost its password.
        for (int id : new int[] {R.id.old_password, R.id.new_password, R.id.confirm_password})
            ((EditText) activity.findViewById(id)).setText(id == R.id.old_password ? "secret-7" : "secret-8");
        activity.findViewById(R.id.btn_change_password).performClick();
        // The password_changed toast shows that the server accepted secret-7 as the old password.
        HomeTestSupport.waitFor(() -> activity.getString(R.string.password_changed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSignedOutUserHasNoNumberToEdit() {
        HomepageActivity activity = HomeTestSupport.startHome();
        // Shown right after the home starts, before anyone has signed in.
        EditPhoneNumberBottomSheet sheet = new EditPhoneNumberBottomSheet();
        sheet.show(activity.getSupportFragmentManager(), null);
        // It closes itself at once
        HomeTestSupport.waitFor(() -> !sheet.isAdded() || sheet.isRemoving());
    }
}
