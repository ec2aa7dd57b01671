/*
 * Follows payments through the stub server's bank page to the result screens. The pay call for an
 * order returns a bankUrl, which ManagementSchemeActivity opens in an outside activity. The
 * redirect that Server.payAtBank reads from the bank page is fed back to it as a new VIEW intent,
 * after which it starts AfterBankActivity and finishes. AfterBankActivity shows the payment and
 * polls until the ticket status is final. The second test starts AfterBankActivity directly with a
 * cancelled bank return, then as a credit payment for order 1002, which ends in OrderErrorActivity
 * with status FAILED.
 */
package com.dalrorix.app.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dalrorix.app.global.activity.AfterBankActivity;
import com.dalrorix.app.global.activity.ManagementSchemeActivity;
import com.dalrorix.app.global.activity.OrderErrorActivity;
import com.dalrorix.app.utils.AppConstants;
import com.google.gson.JsonParser;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * An order paid at the bank page comes back through the management scheme screen to the result
 * screen, which follows the order until it is final; an order that failed ends in the error screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentReturnTest {

    /**
     * The application whose shadow records the activities each screen starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Stops the stub server that each test starts, before Koin is cleared.
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    private static String text(AfterBankActivity activity, int id) {
        // Reads a text view of the result screen as a string.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPaidOrderReturnsFromTheBankAndIsFollowedUntilFinal() {
        String base = Server.start();
        // The callback is the app's callback base with 200 appended; the bank page redirects the
        // payer there.
        String bankUrl = JsonParser.parseString(Server.post(base + "/api/v1/order-status/1001/pay",
                "{\"callbackUrl\":\"" + AppConstants.CALLBACK_BASE_URL + "200\"}"))
                .getAsJsonObject().getAsJsonObject("result").get("bankUrl").getAsString();
        // The extras name the order, its business type and its cities, which the result screen
        // shows later; comeFomInvoice is the key as the screen reads it.
        Intent start = new Intent(app, ManagementSchemeActivity.class).putExtra("bankUrl", bankUrl)
                .putExtra("comeFomInvoice", true).putExtra("businessType", "DomesticFlight").putExtra("orderId", "1001")
                .putExtra("originCityName", "تهران").putExtra("destinationCityName", "مشهد");
        ActivityController<ManagementSchemeActivity> scheme = Robolectric.buildActivity(ManagementSchemeActivity.class, start).setup();
        // The scheme screen opens the bank URL in another activity, which the shadow application
        // records.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(bankUrl, browser.getDataString());

        // Delivers the bank's redirect the way it reaches an already running scheme screen: as a
        // new intent.
        scheme.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(Server.payAtBank(bankUrl, "success"))));
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(AfterBankActivity.class.getName(), result.getComponent().getClassName());
        // The scheme screen finishes after handing off, so going back skips it.
        assertTrue(scheme.get().isFinishing());

        AfterBankActivity afterBank = Robolectric.buildActivity(AfterBankActivity.class, result).setup().get();
        // The payment line reads online payment before any polling result arrives.
        assertEquals(afterBank.getString(R.string.online_pay), text(afterBank, R.id.payment_status_text));
        // waitFor moves the looper's clock on, so the screen's delayed polling keeps running until
        // the ticket reads succeeded.
        Server.waitFor(() -> text(afterBank, R.id.ticket_status_text).equals(afterBank.getString(R.string.ticket_succeed)));
        // The order id is shown as the reference code.
        assertEquals("1001", text(afterBank, R.id.reference_code_text));
        assertTrue(text(afterBank, R.id.route_title_text).contains("تهران"));
    }

    @Test
    public void aCancelledPaymentShowsTheBanksMessageAndAFailedOrderTheErrorScreen() {
        String base = Server.start();
        String bankUrl = JsonParser.parseString(Server.post(base + "/api/v1/order-status/1003/pay",
                "{\"callbackUrl\":\"" + AppConstants.CALLBACK_BASE_URL + "200\"}"))
                .getAsJsonObject().getAsJsonObject("result").get("bankUrl").getAsString();
        // The failure redirect is decoded and passed under return_bank_url_key, the way a bank
        // return reaches this screen.
        Intent returned = new Intent(app, AfterBankActivity.class).putExtra("businessType", "DomesticBus")
                .putExtra("orderId", "1003").putExtra("return_bank_url_key", Uri.decode(Server.payAtBank(bankUrl, "failure")));
        AfterBankActivity cancelled = Robolectric.buildActivity(AfterBankActivity.class, returned).setup().get();
        // The cancelled payment shows the bank's message.
        assertEquals("پرداخت لغو شد", text(cancelled, R.id.payment_status_text));

        Intent credit = new Intent(app, AfterBankActivity.class).putExtra("businessType", "DomesticFlight")
                .putExtra("orderId", "1002").putExtra("is_credit_payment", true).putExtra("totalPaidAmount", "1200000");
        AfterBankActivity failed = Robolectric.buildActivity(AfterBankActivity.class, credit).setup().get();
        // A one-element array lets the lambda keep the intent it found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is stored from the
        // same call that found it.
        Server.waitFor(() -> (next[0] = shadowOf(failed).getNextStartedActivity()) != null);
        assertEquals(OrderErrorActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("FAILED", next[0].getStringExtra("orderStatus"));
    }
}
