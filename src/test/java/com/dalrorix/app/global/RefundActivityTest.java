/*
 * Drives RefundActivity for order 2001 against the stub server. The reasons list is measured and
 * laid out by hand because a RecyclerView creates no item views before a layout pass, so
 * findViewByPosition would return null. Choosing a reason and pressing next pushes the passengers
 * page, which loads from the server. The first test ticks the refundable passenger and submits;
 * the second leaves before the answer arrives. Both end with a back press that pops to the reasons
 * while the activity stays open.
 */
package com.dalrorix.app.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.global.activity.RefundActivity;
import com.dalrorix.app.global.enums.ProductType;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * A refund: a reason is chosen, the order's refundable passengers are ticked, the request is
 * sent and its number shown; going back then shows the reasons again.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundActivityTest {

    @After
    public void tearDown() {
        // Stops the stub server each test starts.
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    private static String text(RefundActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aReasonAndThePassengersGiveARefundRequest() {
        Server.start();
        // The product type is passed as its enum ordinal, not its name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class)
                .putExtra("ProductType", ProductType.DomesticFlight.ordinal()).putExtra("orderId", "2001");
        RefundActivity activity = Robolectric.buildActivity(RefundActivity.class, intent).setup().get();
        RecyclerView reasons = activity.findViewById(R.id.rv);
        // An unspecified measure and a 1000 by 2000 layout leave room for all three reason rows.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 2000);
        assertEquals(3, reasons.getAdapter().getItemCount());  // no reasons in the config: the three of the app

        activity.findViewById(R.id.next).performClick();  // no reason yet: nothing opens
        // Pressing next with no reason chosen pushes nothing onto the back stack.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Tapping the first row selects that reason.
        reasons.getLayoutManager().findViewByPosition(0).performClick();
        activity.findViewById(R.id.next).performClick();
        // The passengers page loads from the server on another thread; the wait ends once both of
        // the order's passengers have rows.
        Server.waitFor(() -> activity.findViewById(R.id.refund_passengers) != null
                && ((LinearLayout) activity.findViewById(R.id.refund_passengers)).getChildCount() == 2);
        LinearLayout passengers = activity.findViewById(R.id.refund_passengers);
        CheckBox refundable = (CheckBox) passengers.getChildAt(0);
        assertTrue(refundable.getText().toString().contains("840000"));  // paid 1200000 less the penalty 360000
        // The second passenger cannot be refunded, so its row is disabled.
        assertFalse(passengers.getChildAt(1).isEnabled());

        activity.findViewById(R.id.refund_submit).performClick();  // nobody ticked
        // The refusal is shown in the message view rather than sent to the server.
        assertEquals(activity.getString(R.string.please_choose_passenger_for_refund), text(activity, R.id.refund_message));
        refundable.setChecked(true);
        activity.findViewById(R.id.refund_submit).performClick();
        // The request number from the server appears in the message once the submit's answer
        // arrives.
        Server.waitFor(() -> text(activity, R.id.refund_message).contains("R2001-1"));

        activity.onBackPressed();
        // Back pops the passengers page, leaving the reasons shown and the activity open.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void goingBackBeforeThePassengersArriveShowsTheReasonsAgain() {
        Server.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class)
                .putExtra("ProductType", ProductType.DomesticFlight.ordinal()).putExtra("orderId", "2001");
        RefundActivity activity = Robolectric.buildActivity(RefundActivity.class, intent).setup().get();
        RecyclerView reasons = activity.findViewById(R.id.rv);
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 2000);
        reasons.getLayoutManager().findViewByPosition(0).performClick();
        activity.findViewById(R.id.next).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();  // the passengers' page asks the server
        // Leaves the page while its server call is still in flight.
        activity.onBackPressed();
        long end = System.currentTimeMillis() + 1000;  // its answer comes after the page is gone
        // waitFor keeps running the main looper through that second, so the late answer is
        // delivered after the page is gone.
        Server.waitFor(() -> System.currentTimeMillis() > end);
        // The late answer neither restores the passengers page nor closes the screen.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());
    }
}
