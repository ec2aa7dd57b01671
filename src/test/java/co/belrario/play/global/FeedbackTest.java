/*
 * Runs the feedback screen against a stub server with a signed-in user. One test goes from the
 * home screen's ticket list to FeedbackActivity and sends a rating twice. The other builds the
 * screen from an intent, once for an unknown ticket and once with the server down. Results are
 * read from the toast, snackbar texts, the finishing state and a direct submitRank call.
 */
package co.belrario.play.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.belrario.play.global.activity.FeedbackActivity;
import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.CountryApi;
import ir.jalvetix.helper.retrofit.model.request.FeedbackRequest;
import ir.jalvetix.home.HomeScreen;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.adapter.FlightListState;
import ir.jalvetix.useraccountmanager.AccountHelper;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Feedback on a ticket of my tickets: its stars, reasons and comment go to the server (submitRank), which keeps them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class FeedbackTest {

    @Before
    public void setUp() throws Exception {
        // Starts the stub server and signs the user in before each test, and tearDown stops it
        // again for the next test.
        HomeScreen.startServer();
        HomeScreen.signIn("sara@travel.example", "secret1");
    }

    @After
    public void tearDown() {
        HomeScreen.stop();
    }

    @Test
    public void aTicketsStarsReasonsAndCommentAreKeptOnceThenARepeatIsRefused() throws Exception {
        // from my tickets: the domestic flight ticket's feedback
        MainActivity main = HomeScreen.open();
        // Drawer row 3 shows the bought-ticket pager. The list on page index 4 is used only after
        // its adapter is set and it has been laid out, because view holders exist only after
        // layout.
        HomeScreen.tapDrawerRow(main, 3);
        ViewPager pages = (ViewPager) main.findViewById(R.id.bought_ticket_viewpager);
        RecyclerView tickets = (RecyclerView) ((FlightListState) pages.getAdapter()).getItem(4).getView().findViewById(R.id.bought_tickets_rv);
        waitFor(() -> tickets.getAdapter() != null);
        HomeScreen.layout(tickets);
        tickets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_feedback).performClick();
        // The intent behind the feedback tap is captured and reused for both rating screens, so
        // both rate the same ticket.
        Intent rating = shadowOf(main).getNextStartedActivity();
        FeedbackActivity first = Robolectric.buildActivity(FeedbackActivity.class, rating).setup().get();
        first.findViewById(R.id.rv_fourth_star).performClick();
        // Idling after the star tap lets the reasons list fill before the tick on its first row is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView reasons = first.findViewById(R.id.recycler);
        HomeScreen.layout(reasons);
        reasons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_right).performClick();
        ((EditText) first.findViewById(R.id.et_comment)).setText("\u062e\u0648\u0628 \u0628\u0648\u062f");
        first.findViewById(R.id.register_btn).performClick();
        // A saved rating finishes the screen and shows a toast.
        waitFor(first::isFinishing);
        assertEquals("\u0646\u0638\u0631 \u0634\u0645\u0627 \u062b\u0628\u062a \u0634\u062f.", ShadowToast.getTextOfLatestToast());

        // The repeat, with five stars, is refused with a snackbar and the screen stays open.
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class, rating).setup().get();
        again.findViewById(R.id.rv_fifth_star).performClick();
        again.findViewById(R.id.register_btn).performClick();
        waitFor(() -> shows(again.getWindow().getDecorView(), "\u0646\u0638\u0631 \u0634\u0645\u0627 \u0642\u0628\u0644\u0627 \u062b\u0628\u062a \u0634\u062f\u0647 \u0627\u0633\u062a."));
        assertFalse(again.isFinishing());
        // the server answers with the rating it kept: four stars, the reason ticked and the comment
        FeedbackRequest request = new FeedbackRequest();
        request.setToken(AccountHelper.getUserToken());
        request.setEncryptedBrId(rating.getStringExtra("EncryptedBrId"));
        // A query sent with rank 5 still gets back the first rating the server kept: four stars,
        // reason 1 and the comment. This shows the refused repeat changed nothing.
        request.setRank(5);
        assertEquals("{rank=4.0, reasons=[1.0], comment=\u062e\u0648\u0628 \u0628\u0648\u062f}",
                RetrofitApi.getInstance().createService(CountryApi.class).submitRank(request).execute().body().getViewModel().toString());
    }

    @Test
    public void anUnknownTicketOrAFailedCallKeepsTheScreenWithTheMessage() {
        // An unknown reference code gets a snackbar and the screen stays. After the server stops,
        // the loading view hides again and some non-empty snackbar text shows.
        FeedbackActivity unknown = rate("999999");
        waitFor(() -> shows(unknown.getWindow().getDecorView(), "\u0627\u0645\u062a\u06cc\u0627\u0632 \u06cc\u0627 \u0628\u0644\u06cc\u062a \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a."));
        assertFalse(unknown.isFinishing());

        StubServer.stop();
        FeedbackActivity offline = rate("810001");
        waitFor(() -> offline.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertFalse(offline.isFinishing());
        assertTrue(shows(offline.getWindow().getDecorView(), null));
    }

    /** Opens the screen for the ticket as my tickets does, taps four stars, types a comment and sends. */
    private static FeedbackActivity rate(String referenceCode) {
        // The code is sent Base64-encoded from UTF-8, so 999999 goes as OTk5OTk5.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("EncryptedBrId", Base64.getEncoder().encodeToString(referenceCode.getBytes(StandardCharsets.UTF_8)))
                .putExtra("AirlineNameEn", "Iran Air").putExtra("AirlineNameFa", "\u0627\u06cc\u0631\u0627\u0646 \u0627\u06cc\u0631");
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        screen.findViewById(R.id.rv_fourth_star).performClick();
        // Idling lets the star tap's posted work run before the comment is typed and the rating is
        // sent.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.et_comment)).setText("\u062e\u0648\u0628 \u0628\u0648\u062f");
        screen.findViewById(R.id.register_btn).performClick();
        return screen;
    }

    /** Whether a text view under the view shows the text (any non-empty snackbar text when null). */
    private static boolean shows(View view, String text) {
        // Matches only a TextView whose id entry name is snackbar_text, and skips NO_ID because
        // looking up its name would throw. A null text accepts any non-empty text; otherwise
        // contentEquals compares the characters whatever CharSequence holds them.
        if (view instanceof TextView && view.getId() != View.NO_ID
                && view.getResources().getResourceEntryName(view.getId()).equals("snackbar_text"))
            return text == null ? ((TextView) view).getText().length() > 0 : text.contentEquals(((TextView) view).getText());
        // Otherwise searches every child depth first and stops at the first match.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    /**
     * Checks the condition every 20 ms, idling the main looper between checks, and fails after 15
     * s or on an interrupt.
     */
    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
