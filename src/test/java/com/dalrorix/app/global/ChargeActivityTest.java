/*
 * Drives ChargeActivity through Robolectric against the stub server. A signed-in charge of 200,000
 * goes to ManagementSchemeActivity, whose bank address is paid through Server.payAtBank, and the
 * result comes back into the charge screen. A third test signs in through the two OTP sheets. Each
 * test starts the stub, seeds or leaves empty the user table, and uses Server.waitFor until
 * asynchronous replies reach the views. The database singleton, the stub server and the Koin
 * context are shared globals, so tearDown closes or clears all three after every test.
 */
package com.dalrorix.app.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrorix.app.global.activity.ChargeActivity;
import com.dalrorix.app.global.activity.ManagementSchemeActivity;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.otp.bottomsheet.ConfirmationOtpBottomSheet;
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.room.entity.UserProfile;
import com.dalrorix.app.useraccountmanager.UserAccountManager;
import com.dalrorix.app.utils.NetworkUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import androidx.fragment.app.Fragment;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.OtpHandler;
import stubserver.PaymentHandler;
import stubserver.StubServer;

/** A signed-in user charges the wallet: the amount goes to the bank page, and the return adds it to the balance shown. */
@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {

    /**
     * The Robolectric application for the current test; intents are built on it and its shadow
     * records activities started from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Closes the database first, then nulls the static instance, so the next test's
        // getInstance builds a new database instead of handing back a closed one.
        AppDatabase.getInstance().close();
        AppDatabase.instance = null;
        StubServer.stop();
        // Clears the global Koin context so its definitions do not carry into the next test.
        DefaultContextExtKt.stopKoin();
    }

    /**
     * Reads a view's current text; a ClassCastException follows if the id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theChargePaidAtTheBankIsAddedToTheBalance() {
        Server.start();
        // A stored profile row; with it the screen shows its content layout, as the assertion
        // below checks, while the sign-in test, which stores no row, sees that layout hidden.
        UserProfile user = new UserProfile();
        user.setUserUniqueNumber(7);
        AppDatabase.getInstance().userDao().insert(user);
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, new Intent(app, ChargeActivity.class)).setup().get();
        assertEquals(View.VISIBLE, charge.findViewById(R.id.content_layout).getVisibility());
        String updating = charge.getString(R.string.in_updating);
        // The credit text shows the in_updating string until the balance arrives, so this waits
        // for the loaded value before keeping it as the starting text.
        Server.waitFor(() -> !text(charge, R.id.credit_text).equals(updating));
        String before = text(charge, R.id.credit_text);

        ((EditText) charge.findViewById(R.id.amount_edit_text)).setText("200000");
        charge.findViewById(R.id.progress_button).performClick();
        // A one-element array lets the lambda, which can capture only effectively final locals,
        // keep the intent; getNextStartedActivityForResult takes the entry off the queue, so it
        // must be stored the moment it is seen.
        ShadowActivity.IntentForResult[] bank = new ShadowActivity.IntentForResult[1];
        Server.waitFor(() -> (bank[0] = shadowOf(charge).getNextStartedActivityForResult()) != null);
        assertEquals(ManagementSchemeActivity.class.getName(), bank[0].intent.getComponent().getClassName());

        // Set up with the charge's own intent, the scheme activity starts the bank page, which
        // Robolectric records on the application instead of launching; the next line reads that
        // page's address.
        ActivityController<ManagementSchemeActivity> scheme = Robolectric.buildActivity(ManagementSchemeActivity.class, bank[0].intent).setup();
        String bankUrl = shadowOf(app).getNextStartedActivity().getDataString();
        // Delivers the bank's redirect as a new ACTION_VIEW intent, as a browser returning to the
        // app would.
        scheme.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(Server.payAtBank(bankUrl, "success"))));
        assertEquals(Activity.RESULT_OK, shadowOf(scheme.get()).getResultCode());
        // The stub starts at 1,500,000, as the cancel test shows, so 1,500,000 + 200,000 =
        // 1,700,000.
        assertEquals(1_700_000, StubServer.handler(PaymentHandler.class).balance());

        // Feeds the scheme's result back into ChargeActivity as the answer to its
        // startActivityForResult, which leads to the balance refresh awaited below.
        shadowOf(charge).receiveResult(bank[0].intent, Activity.RESULT_OK, shadowOf(scheme.get()).getResultIntent());
        Server.waitFor(() -> !text(charge, R.id.credit_text).equals(before));
        // Accepts 1,700,000 grouped in either Persian or Latin digits; the shown text is the
        // assertion message, so a failure prints it.
        assertTrue(text(charge, R.id.credit_text), text(charge, R.id.credit_text).contains("۱٬۷۰۰٬۰۰۰") || text(charge, R.id.credit_text).contains("1,700,000"));
    }

    @Test
    public void aCancelledPaymentAddsNothingAndShowsTheBanksMessage() {
        Server.start();
        UserProfile user = new UserProfile();
        AppDatabase.getInstance().userDao().insert(user);
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, new Intent(app, ChargeActivity.class)).setup().get();
        ((EditText) charge.findViewById(R.id.amount_edit_text)).setText("200000");
        charge.findViewById(R.id.progress_button).performClick();
        ShadowActivity.IntentForResult[] bank = new ShadowActivity.IntentForResult[1];
        Server.waitFor(() -> (bank[0] = shadowOf(charge).getNextStartedActivityForResult()) != null);

        ActivityController<ManagementSchemeActivity> scheme = Robolectric.buildActivity(ManagementSchemeActivity.class, bank[0].intent).setup();
        String bankUrl = shadowOf(app).getNextStartedActivity().getDataString();
        scheme.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(Server.payAtBank(bankUrl, "failure"))));
        // The result code is RESULT_OK as in the success path; only the returned intent, built
        // from the failure redirect, differs.
        shadowOf(charge).receiveResult(bank[0].intent, Activity.RESULT_OK, shadowOf(scheme.get()).getResultIntent());
        // Waits until the material Snackbar's text view is attached to the activity.
        Server.waitFor(() -> charge.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("پرداخت لغو شد", text(charge, com.google.android.material.R.id.snackbar_text));
        // Still the starting balance, so the cancelled payment added nothing.
        assertEquals(1_500_000, StubServer.handler(PaymentHandler.class).balance());
    }

    /** Types into the sheet's field and presses its button; returns the error shown under the field. */
    private static CharSequence submit(Fragment sheet, String text) {
        ((EditText) sheet.requireView().findViewById(R.id.otp_input)).setText(text);
        // Validation run on the click shows at once in the returned error; errors from a server
        // reply arrive later, which is why callers wait for those.
        sheet.requireView().findViewById(R.id.progress_button).performClick();
        return ((TextInputLayout) sheet.requireView().findViewById(R.id.otp_input_layout)).getError();
    }

    /**
     * Returns the first fragment of the type whose view exists, so requireView on it will not
     * throw; a sheet added but not yet created is skipped and null comes back.
     */
    private static <T extends Fragment> T sheet(ChargeActivity charge, Class<T> type) {
        for (Fragment fragment : charge.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void aSignedOutUserSignsInWithTheCodeSentToThePhone() {
        Server.start();
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, new Intent(app, ChargeActivity.class)).setup().get();
        // With no user row, the content layout is hidden and the empty state's button starts
        // sign-in.
        assertEquals(View.GONE, charge.findViewById(R.id.content_layout).getVisibility());
        charge.findViewById(R.id.empty_state_button).performClick();
        Server.waitFor(() -> sheet(charge, OtpLoginBottomSheet.class) != null);
        OtpLoginBottomSheet login = sheet(charge, OtpLoginBottomSheet.class);
        // "0912123" has only seven digits and is rejected on the click with the
        // please_enter_correct_mobile message.
        assertEquals(charge.getString(R.string.please_enter_correct_mobile), String.valueOf(submit(login, "0912123")));

        submit(login, "09121234567");
        Server.waitFor(() -> sheet(charge, ConfirmationOtpBottomSheet.class) != null);
        ConfirmationOtpBottomSheet confirm = sheet(charge, ConfirmationOtpBottomSheet.class);
        // A wrong code; the wait is for the server's error under the field, after which the user
        // must still be signed out.
        submit(confirm, "123456");
        Server.waitFor(() -> ((TextInputLayout) confirm.requireView().findViewById(R.id.otp_input_layout)).getError() != null);
        assertFalse(NetworkUtils.isLoggedIn());

        // Asks the stub for the code it issued to this number, so the right code is entered.
        submit(confirm, StubServer.handler(OtpHandler.class).code("09121234567"));
        Server.waitFor(NetworkUtils::isLoggedIn);
        // The stub maps the saved token back to the phone it was issued for, and the stored user
        // row carries that phone.
        assertEquals("09121234567", StubServer.handler(OtpHandler.class).user(UserAccountManager.getToken()));
        assertEquals("09121234567", AppDatabase.getInstance().userDao().getUser().getPhone());
    }
}
