/*
 * Opens the wallet's transactions from drawer row 7 after signing in. It checks the stub's single
 * charge transaction, first in the list and then in its detail, and shows the empty view when the
 * call fails.
 */
package ir.jalvetix.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.activity.MainActivity;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The wallet's transactions, from the home screen's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class TransactionsTest {

    private MainActivity main;

    @Before
    public void setUp() throws IOException {
        Home.start();
        Home.signIn();
        main = Home.open();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void drawerListsTheTransactions() {
        Home.tapDrawer(main, 7);
        // The progress bar hides once the call answers, whether or not any transactions came.
        Home.waitFor(() -> main.findViewById(R.id.progress_list).getVisibility() == View.GONE);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.transaction_recycler_view);
        // Lays the list out at screen size so its rows get view holders to look up.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("شارژ", ((TextView) row.findViewById(R.id.transaction_kind)).getText().toString());
        assertEquals("۵,۰۰۰,۰۰۰ +  ریال", ((TextView) row.findViewById(R.id.transaction_amount)).getText().toString());
        assertEquals("۰۳/۰۱/۱۵", ((TextView) row.findViewById(R.id.transaction_date)).getText().toString());

        // Tapping a row's card shows its detail in the transaction_detail fragment.
        row.findViewById(R.id.card_view).performClick();
        // Idling runs the fragment transaction so the detail view exists.
        shadowOf(Looper.getMainLooper()).idle();
        View detail = main.getSupportFragmentManager().findFragmentById(R.id.transaction_detail).getView();
        assertEquals("۱۰:۳۰     ۰۳/۰۱/۱۵", ((TextView) detail.findViewById(R.id.date_time)).getText().toString());
        // The detail shows the credit that remained after this transaction.
        assertEquals("۵,۰۰۰,۰۰۰ ریال", ((TextView) detail.findViewById(R.id.remained_credit)).getText().toString());
    }

    @Test
    public void failedCallShowsNoTransactions() {
        // Stopped so the transactions call fails.
        StubServer.stop();
        Home.tapDrawer(main, 7);
        Home.waitFor(() -> main.findViewById(R.id.progress_list).getVisibility() == View.GONE);
        // A failed call shows the empty view rather than a list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_transaction).getVisibility());
    }
}
