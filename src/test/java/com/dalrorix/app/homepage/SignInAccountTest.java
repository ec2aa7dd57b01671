package com.dalrorix.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalrorix.app.otp.bottomsheet.ConfirmationOtpBottomSheet;
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.useraccountmanager.AuthenticatorService;
import com.dalrorix.app.useraccountmanager.UserAccountManager;
import com.dalrorix.app.utils.NetworkUtils;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.OtpHandler;
import stubserver.StubServer;

/**
 * Signing in with the code keeps the user's account in the system's AccountManager, with the
 * session's token; a second user replaces the first; the account type's authenticator is served.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInAccountTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        AppDatabase.instance = null;
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    private static <T extends Fragment> T sheet(AppCompatActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
        }
        return null;
    }

    private static void submit(Fragment sheet, String text) {
        ((EditText) sheet.requireView().findViewById(R.id.otp_input)).setText(text);
        sheet.requireView().findViewById(R.id.progress_button).performClick();
    }

    private static void signIn(AppCompatActivity activity, String phone) {
        new OtpLoginBottomSheet().show(activity.getSupportFragmentManager(), null);
        HomeTestSupport.waitFor(() -> sheet(activity, OtpLoginBottomSheet.class) != null);
        submit(sheet(activity, OtpLoginBottomSheet.class), phone);
        HomeTestSupport.waitFor(() -> sheet(activity, ConfirmationOtpBottomSheet.class) != null);
        String token = UserAccountManager.getToken();
        submit(sheet(activity, ConfirmationOtpBottomSheet.class), StubServer.handler(OtpHandler.class).code(phone));
        HomeTestSupport.waitFor(() -> UserAccountManager.getToken() != null && !UserAccountManager.getToken().equals(token));
    }

    @Test
    public void theSignedInUsersAccountIsKeptWithItsToken() {
        HomeTestSupport.startServer();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AccountManager accounts = AccountManager.get(app);

        signIn(activity, "09121234567");
        Account[] kept = accounts.getAccountsByType(app.getPackageName());
        assertEquals(1, kept.length);
        assertEquals("09121234567", kept[0].name);
        assertEquals(UserAccountManager.getToken(), accounts.getUserData(kept[0], "accessToken"));
        assertEquals("09121234567", StubServer.handler(OtpHandler.class).user(accounts.getUserData(kept[0], "accessToken")));

        AppDatabase.getInstance().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM user_profile");
        signIn(activity, "09351112233");
        kept = accounts.getAccountsByType(app.getPackageName());
        assertEquals(1, kept.length);
        assertEquals("09351112233", kept[0].name);
        assertEquals(UserAccountManager.getToken(), accounts.getUserData(kept[0], "accessToken"));

        IBinder binder = Robolectric.buildService(AuthenticatorService.class).create().get()
                .onBind(new Intent("android.accounts.AccountAuthenticator"));
        assertNotNull(binder);
    }
}
