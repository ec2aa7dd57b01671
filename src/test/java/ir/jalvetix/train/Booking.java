/*
 * Booking steps shared by the train tests. started finds an activity that a screen launched.
 * payAndOpenTicket goes from a loaded invoice through the stub bank's success redirect and the
 * after-bank screen to the ticket screen, and returns the HTML that page loads. Each screen is
 * built from the intent its predecessor started, so the steps must run in this order.
 */
package ir.jalvetix.train;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.AfterBankActivity;
import ir.jalvetix.global.activity.ManagementSchemeActivity;
import ir.jalvetix.home.HomeScreen;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The steps the older version's bookings share: from an invoice through the stub bank to the ticket's page. */
public final class Booking {

    private Booking() {
    }

    /** Waits for the screen to start one of that class (passing over the others it started); returns its intent. */
    public static Intent started(Activity screen, Class<? extends Activity> type) {
        // Intents of other classes are taken off the queue and dropped; each check stops at a
        // match or an empty queue, and waitFor repeats it until one is found.
        Intent[] found = new Intent[1];
        HomeScreen.waitFor(() -> {
            for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null && found[0] == null; next = shadowOf(screen).getNextStartedActivity())
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()))
                    found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** Pays the loaded invoice online, succeeds at the bank, opens the ticket: the HTML of its page. */
    public static String payAndOpenTicket(Activity invoice, Class<? extends Activity> ticketType) throws Exception {
        invoice.findViewById(R.id.checkout_pay_online).performClick();
        ActivityController<ManagementSchemeActivity> scheme = Robolectric.buildActivity(ManagementSchemeActivity.class,
                started(invoice, ManagementSchemeActivity.class)).setup();
        // The bank URL is the data of the scheme screen's next started activity; the success flag
        // is appended with &, so the URL already has a query string.
        String bankUrl = shadowOf(scheme.get()).getNextStartedActivity().getDataString();
        HttpURLConnection page = (HttpURLConnection) new URL(bankUrl + "&result=success").openConnection();
        // The success page answers with a redirect; its Location header is handed back to the
        // scheme screen as a VIEW intent, as a browser returning to the app would.
        page.setInstanceFollowRedirects(false);
        scheme.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))));
        shadowOf(Looper.getMainLooper()).idle();
        AfterBankActivity after = Robolectric.buildActivity(AfterBankActivity.class, started(scheme.get(), AfterBankActivity.class)).setup().get();
        HomeScreen.waitFor(() -> {
            // Each check advances the main looper one simulated second until the print button
            // shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return after.findViewById(R.id.print_return).isShown();
        });
        after.findViewById(R.id.print_return).performClick();
        Activity ticket = Robolectric.buildActivity(ticketType, started(after, ticketType)).setup().get();
        WebView view = ticket.findViewById(R.id.ticket_web_view);
        HomeScreen.waitFor(() -> view.getVisibility() == View.VISIBLE);
        // The \A delimiter matches only at the start of input, so next() returns the whole page
        // from the web view's last URL.
        try (Scanner html = new Scanner(new URL(shadowOf(view).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A")) {
            return html.next();
        }
    }
}
