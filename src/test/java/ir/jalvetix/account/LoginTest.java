package ir.jalvetix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.useraccountmanager.AccountHelper;
import ir.jalvetix.useraccountmanager.AuthenticatorActivity;
import ir.jalvetix.utils.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Logging in: from the home screen's drawer to the login screen, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class LoginTest {

    @Before
    public void setUp() {
        Account.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void drawerOpensLoginWhichSignsInAndTheDrawerShowsTheUser() {
        MainActivity main = Account.home();
        Account.tapDrawerRow(main, 0);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AuthenticatorActivity.class.getName(), started.intent.getComponent().getClassName());

        AuthenticatorActivity login = Account.logIn(started.intent, Account.EMAIL, Account.PASSWORD);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(Account.EMAIL, AccountHelper.getCurrentAccount().name);
        assertTrue(LoginUtils.isLoggedIn());

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        RecyclerView drawer = Account.openDrawer(main);
        TextView header = drawer.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.drawer_title);
        assertEquals("\u0633\u0627\u0631\u0627 \u0627\u062d\u0645\u062f\u06cc", header.getText().toString());
    }

    @Test
    public void wrongPasswordKeepsTheScreenWithTheServersMessage() {
        AuthenticatorActivity login = Account.logIn(new Intent(), Account.EMAIL, "secret2");
        assertFalse(login.isFinishing());
        assertEquals("\u0627\u06cc\u0645\u06cc\u0644 \u06cc\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a.",
                ShadowToast.getTextOfLatestToast());
        assertNull(AccountHelper.getCurrentAccount());
    }

    @Test
    public void badEmailAndShortPasswordShowBothErrorsAndSendNothing() {
        AuthenticatorActivity login = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        Account.type(login, R.id.username_input, "sara@");
        Account.type(login, R.id.pass_input, "abc");
        login.findViewById(R.id.signin).performClick();
        assertNotNull(((TextInputLayout) login.findViewById(R.id.text_input_layout_username)).getError());
        assertNotNull(((TextInputLayout) login.findViewById(R.id.text_input_layout_password)).getError());
        assertEquals(View.GONE, login.findViewById(R.id.loading_layout).getVisibility());
        assertNull(ShadowToast.getLatestToast());
    }
}
