/*
 * Tests the refund of stub order 2001's passengers. open builds the refund screen for that
 * domestic flight order, picks a reason row, and moves on to the passengers, which load from the
 * stub server. One test refunds a passenger and checks the reason the stub recorded. The other
 * checks two refusals within one server run: none when no passenger is chosen, and one for a
 * passenger whose refund was already requested.
 */
package ir.jalvetix.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.RefundActivity;
import ir.jalvetix.global.enums.ProductType;
import ir.jalvetix.helper.GlobalApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.RefundHandler;
import stubserver.StubServer;

/** The refund of a domestic flight order's passengers (order 2001 of the stub's refunds). */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class RefundTest {

    @Before
    public void setUp() {
        Home.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void refundOfAPassengerForAReason() {
        // Row 2 is the reason picked; its label is checked here.
        RefundActivity refund = open(2);
        assertEquals("تأخیر پرواز", ((TextView) ((RecyclerView) refund.findViewById(R.id.rv))
                .findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.reason)).getText().toString());
        // Each passenger is a check box whose text holds the name and refundable amount.
        CheckBox ali = passenger(refund, 0);
        assertEquals("Ali Karimi - " + refund.getString(R.string.refundable_amount) + ": 840000", ali.getText().toString());
        // The second passenger cannot be chosen.
        assertFalse(passenger(refund, 1).isEnabled());

        ali.setChecked(true);
        refund.findViewById(R.id.refund_submit).performClick();
        // The submit button hides once the request is registered.
        Home.waitFor(() -> refund.findViewById(R.id.refund_submit).getVisibility() == View.GONE);
        // The message names the request id the stub returned.
        assertEquals(refund.getString(R.string.refund_request_registered, "R2001-1"), message(refund));
        // The stub kept the chosen reason for order 2001, passenger P1.
        assertEquals("Delay", StubServer.handler(RefundHandler.class).reason("2001", "P1"));
    }

    @Test
    public void refundWithNoPassengerOrOneAlreadyRequestedIsRefused() {
        RefundActivity first = open(0);
        first.findViewById(R.id.refund_submit).performClick();
        // With nothing checked, the refusal is shown with no wait.
        assertEquals(first.getString(R.string.please_choose_passenger_for_refund), message(first));
        passenger(first, 0).setChecked(true);
        first.findViewById(R.id.refund_submit).performClick();
        Home.waitFor(() -> first.findViewById(R.id.refund_submit).getVisibility() == View.GONE);

        // Same server run, so P1 already has a request and this second one is expected to be
        // refused.
        RefundActivity again = open(0);
        passenger(again, 0).setChecked(true);
        again.findViewById(R.id.refund_submit).performClick();
        // Waits until the button is enabled again, with the refusal shown.
        Home.waitFor(() -> again.findViewById(R.id.refund_submit).isEnabled());
        assertEquals("مسافر P1 قابل استرداد نیست", message(again));
        // After a refusal the button stays for another try.
        assertEquals(View.VISIBLE, again.findViewById(R.id.refund_submit).getVisibility());
    }

    /** The refund screen of order 2001: the reason of the given row picked, next, and the order's passengers loaded. */
    private static RefundActivity open(int reasonRow) {
        // The product type goes as the enum's ordinal.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class)
                .putExtra("orderId", "2001").putExtra("ProductType", ProductType.DomesticFlight.ordinal());
        RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, intent).setup().get();
        Home.tap((RecyclerView) refund.findViewById(R.id.rv), reasonRow);
        refund.findViewById(R.id.next).performClick();
        // refund_submit is looked up on each poll, since it may be absent before the passengers
        // step.
        Home.waitFor(() -> refund.findViewById(R.id.refund_submit) != null
                && refund.findViewById(R.id.refund_submit).getVisibility() == View.VISIBLE);
        return refund;
    }

    private static CheckBox passenger(RefundActivity refund, int index) {
        // The check box at the given index in the passenger list.
        return (CheckBox) ((LinearLayout) refund.findViewById(R.id.refund_passengers)).getChildAt(index);
    }

    private static String message(RefundActivity refund) {
        return ((TextView) refund.findViewById(R.id.refund_message)).getText().toString();
    }
}
