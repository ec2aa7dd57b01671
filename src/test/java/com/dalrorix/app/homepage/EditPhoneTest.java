package com.dalrorix.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.dalrorix.app.otp.bottomsheet.EditPhoneNumberBottomSheet;
import com.dalrorix.app.otp.bottomsheet.EditPhoneVerificationBottomSheet;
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
 * The profile's phone sheets: a signed-in user's new number gets a code, a wrong code is refused,
 * the right one makes it the user's number; a signed-out user has no number to edit.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPhoneTest {

    private static final String NEW_PHONE = "09351234567";

    @Before
    public void setUp() {
        AppDatabase.instance = null;
    }

    @After
    public void tearDown() {
        HomeTestSupport.closeHomes();
        AppDatabase.getInstance().close();
        AppDatabase.instance = null;
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void theRightCodeMakesTheNewNumberTheUsers() {
        HomepageActivity activity = HomeTestSupport.startHome();
        HomeTestSupport.signIn(activity, "09121234567");
        // The profile form's number opens its edit
        UserProfileEditTest.profileForm(activity).requireView().findViewById(R.id.phone).performClick();
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet(activity, EditPhoneNumberBottomSheet.class) != null);
        HomeTestSupport.submit(HomeTestSupport.sheet(activity, EditPhoneNumberBottomSheet.class), NEW_PHONE);
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet(activity, EditPhoneVerificationBottomSheet.class) != null);
        EditPhoneVerificationBottomSheet code = HomeTestSupport.sheet(activity, EditPhoneVerificationBottomSheet.class);

        String right = StubServer.handler(OtpHandler.class).code(NEW_PHONE);
        HomeTestSupport.submit(code, right.equals("1111") ? "2222" : "1111");
        TextInputLayout field = code.requireView().findViewById(R.id.otp_input_layout);
        HomeTestSupport.waitFor(() -> field.getError() != null);
        assertEquals("09121234567", AppDatabase.getInstance().userDao().getUser().getPhone());

        HomeTestSupport.submit(code, right);
        HomeTestSupport.waitFor(() -> NEW_PHONE.equals(AppDatabase.getInstance().userDao().getUser().getPhone()));
        assertEquals(NEW_PHONE, StubServer.handler(OtpHandler.class).user(UserAccountManager.getToken()));
        assertNull(HomeTestSupport.sheet(activity, EditPhoneVerificationBottomSheet.class));
    }

    @Test
    public void aSignedOutUserHasNoNumberToEdit() {
        HomepageActivity activity = HomeTestSupport.startHome();
        EditPhoneNumberBottomSheet sheet = new EditPhoneNumberBottomSheet();
        sheet.show(activity.getSupportFragmentManager(), null);
        // It closes itself at once
        HomeTestSupport.waitFor(() -> !sheet.isAdded() || sheet.isRemoving());
    }
}
