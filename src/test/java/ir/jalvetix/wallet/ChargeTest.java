/*
 * Drives the wallet charge flow end to end against the stub server. setUp signs in, opens the home
 * screen and its drawer, and waits for the 5,000,000 credit. It then taps the drawer row that
 * starts the charge screen for a result. Each test picks an amount and presses the charge button;
 * bank then plays the scheme screen and the bank's page over HTTP and hands the scheme screen's
 * result back to the charge screen. Each screen is built by hand, so results travel between them
 * through receiveResult.
 */
package ir.jalvetix.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.ChargeActivity;
import ir.jalvetix.global.activity.ManagementSchemeActivity;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.utils.SearchSession;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Charging the wallet from the home screen's drawer, through the bank's page and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeTest {

    /**
     * The home screen, the request that started the charge screen, and the charge screen itself;
     * setUp fills all three, and paidChargeGrowsTheCreditShown passes results back along this
     * chain.
     */
    private MainActivity main;
    private IntentForResult toCharge;
    private ChargeActivity charge;

    @Before
    public void setUp() throws IOException {
        Home.start();
        Home.signIn();
        main = Home.open();
        Home.openDrawer(main);
        // the open drawer asks for the credit, which the charge screen starts from
        Home.waitFor(() -> SearchSession.getUserCredit() == 5_000_000);
        Home.tap((RecyclerView) main.findViewById(R.id.RecyclerView_drawer), 6);
        // Taken rather than peeked, and kept so the charge screen's result can later be handed
        // back to the home screen under this same request.
        toCharge = shadowOf(main).getNextStartedActivityForResult();
        // Built from the started intent so the charge screen gets whatever extras the home screen
        // put in it.
        charge = Robolectric.buildActivity(ChargeActivity.class, toCharge.intent).setup().get();
        // Passes once the charge screen shows the credit the drawer loaded.
        Home.waitFor(() -> text(charge, R.id.tvCredit).contains("۵۰۰۰۰۰۰"));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void paidChargeGrowsTheCreditShown() throws IOException {
        // The first preset fills the amount field; the credit going from 5,000,000 to 8,000,000
        // below means this preset charges 3,000,000.
        charge.findViewById(R.id.relative_first_price).performClick();
        assertEquals("۳,۰۰۰,۰۰۰", text(charge, R.id.edit_text_charge));
        charge.findViewById(R.id.select_charge_btn).performClick();
        bank("success");

        // A paid charge closes the charge screen, and its result is then delivered to the home
        // screen by hand.
        assertTrue(charge.isFinishing());
        shadowOf(main).receiveResult(toCharge.intent, shadowOf(charge).getResultCode(), shadowOf(charge).getResultIntent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The home screen is expected to fetch the credit again after the result: 5,000,000 +
        // 3,000,000 = 8,000,000.
        Home.waitFor(() -> SearchSession.getUserCredit() == 8_000_000);
        Home.openDrawer(main);
        // Reopening the drawer redraws its subtitle with the new grouped credit.
        assertEquals(main.getString(R.string.drawer_credit, "۸,۰۰۰,۰۰۰"), text(main, R.id.drawer_subtitle));
    }

    @Test
    public void failedOrAbandonedPaymentKeepsTheChargeScreen() throws IOException {
        charge.findViewById(R.id.relative_third_price).performClick();
        charge.findViewById(R.id.select_charge_btn).performClick();
        bank("failure");
        assertEquals("پرداخت لغو شد", ShadowToast.getTextOfLatestToast());
        // A refused payment leaves the charge screen open, so the same screen can try again below.
        assertFalse(charge.isFinishing());

        // Back from the bank without paying: the scheme screen closes with no result.
        charge.findViewById(R.id.select_charge_btn).performClick();
        bank(null);
        assertEquals(charge.getString(R.string.payment_is_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(charge.isFinishing());
        // Neither attempt changed the credit.
        assertEquals(5_000_000, SearchSession.getUserCredit());
    }

    @Test
    public void anAmountTooLargeAsksForAnotherAndFreesTheScreen() {
        ((TextView) charge.findViewById(R.id.edit_text_charge)).setText("99999999999999999999");
        charge.findViewById(R.id.select_charge_btn).performClick();
        // Runs posted work so the screen's handling of the click is over before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The loading overlay must not stay up after the refusal, and a snackbar asks for another
        // amount.
        assertEquals(View.GONE, charge.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(charge.getString(R.string.please_enter_your_desire_amount),
                text(charge, android.support.design.R.id.snackbar_text));
    }

    /**
     * The bank's page, which the charge screen opens through the scheme screen (in the browser):
     * the user's choice there (null: none, back to the app) sends the browser to the app's payment
     * address, whose result the scheme screen hands back to the charge screen.
     */
    private void bank(String choice) throws IOException {
        // The start can come only after the looper runs, so this polls until the charge screen has
        // asked for the scheme screen.
        Home.waitFor(() -> shadowOf(charge).peekNextStartedActivityForResult() != null);
        IntentForResult toScheme = shadowOf(charge).getNextStartedActivityForResult();
        // setup takes the scheme screen to resumed, where it opens the bank's address for a
        // result.
        ActivityController<ManagementSchemeActivity> scheme = Robolectric.buildActivity(ManagementSchemeActivity.class, toScheme.intent).setup();
        String bankUrl = shadowOf(scheme.get()).getNextStartedActivityForResult().intent.getDataString();
        // Pausing and stopping mirror the user leaving for the browser.
        scheme.pause().stop();
        if (choice != null) {
            // The result parameter tells the stub page what the user chose; redirects are not
            // followed so that the Location header, the app's payment address, can be read.
            HttpURLConnection page = (HttpURLConnection) new URL(bankUrl + "&result=" + choice).openConnection();
            page.setInstanceFollowRedirects(false);
            Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")));
            // Checks that the manifest routes that address to the scheme screen, as the browser's
            // view intent would.
            assertEquals(ManagementSchemeActivity.class.getName(),
                    RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0).activityInfo.name);
            // Delivered through newIntent, as to a screen that is already running.
            scheme.newIntent(back);
        }
        // Returning to the foreground makes the scheme screen act on what it got, or on nothing
        // when the choice is null, and finish.
        scheme.restart().start().resume();
        assertTrue(scheme.get().isFinishing());
        // The result reaches the charge screen under the request the charge screen made.
        shadowOf(charge).receiveResult(toScheme.intent, shadowOf(scheme.get()).getResultCode(), shadowOf(scheme.get()).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
