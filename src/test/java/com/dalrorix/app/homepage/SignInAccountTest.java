/*
 * Signs two users in one after the other with HomeTestSupport.signIn and inspects the system
 * AccountManager each time. After each sign-in there is one account of the app's package type,
 * named by the phone, whose accessToken user data and Full access auth token equal
 * UserAccountManager's token. The stored user carries the same token. Last, the test binds
 * AuthenticatorService with the authenticator action and expects a binder.
 */
package com.dalrorix.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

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
 * session's token, and the user with that token; a second user replaces the first; the account
 * type's authenticator is served.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInAccountTest {

    /**
     * The account type used below is this application's package name.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        HomeTestSupport.tearDown();
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void theSignedInUsersAccountIsKeptWithItsToken() {
        HomepageActivity activity = HomeTestSupport.startHome();
        // Under Robolectric this is the shadowed AccountManager, which the app writes to during
        // sign-in.
        AccountManager accounts = AccountManager.get(app);

        HomeTestSupport.signIn(activity, "09121234567");
        Account[] kept = accounts.getAccountsByType(app.getPackageName());
        assertEquals(1, kept.length);
        assertEquals("09121234567", kept[0].name);
        assertEquals(UserAccountManager.getToken(), accounts.getUserData(kept[0], "accessToken"));
        // The stub server maps the stored token back to the phone it was issued for.
        assertEquals("09121234567", StubServer.handler(OtpHandler.class).user(accounts.getUserData(kept[0], "accessToken")));
        // The token the API client sends, and the one the ticket links carry
        assertEquals(UserAccountManager.getToken(), accounts.peekAuthToken(kept[0], "Full access"));
        // The user row keeps the same token as the account.
        assertEquals(UserAccountManager.getToken(), AppDatabase.getInstance().userDao().getUser().getUunToken());

        // Raw SQL empties the profile table, so the second sign-in starts with no stored user.
        AppDatabase.getInstance().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM user_profile");
        HomeTestSupport.signIn(activity, "09351112233");
        kept = accounts.getAccountsByType(app.getPackageName());
        // There is still one account, now named by the second phone, so the second sign-in
        // replaced the first instead of adding one.
        assertEquals(1, kept.length);
        assertEquals("09351112233", kept[0].name);
        assertEquals(UserAccountManager.getToken(), accounts.getUserData(kept[0], "accessToken"));

        // The service is created and bound with the authenticator action, as the system binds
        // account authenticators.
        IBinder binder = Robolectric.buildService(AuthenticatorService.class).create().get()
                .onBind(new Intent("android.accounts.AccountAuthenticator"));
        assertNotNull(binder);
    }
}
