package com.dalrorix.app.internationalflight;

import static com.dalrorix.app.domesticflight.FlightTestSupport.current;
import static com.dalrorix.app.domesticflight.FlightTestSupport.shown;
import static com.dalrorix.app.domesticflight.FlightTestSupport.tapRow;
import static com.dalrorix.app.domesticflight.FlightTestSupport.text;
import static com.dalrorix.app.order.BookingSteps.laidOut;
import static com.dalrorix.app.order.BookingSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.domesticflight.FlightTestSupport;
import com.dalrorix.app.global.activity.AfterBankActivity;
import com.dalrorix.app.global.activity.ManagementSchemeActivity;
import com.dalrorix.app.global.fragment.BaseFlightSearchFragment;
import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.homepage.HomepageActivity;
import com.dalrorix.app.hotel.HomeLinks;
import com.dalrorix.app.internationalflight.activity.InternationalAddPassengerActivity;
import com.dalrorix.app.internationalflight.activity.InternationalFlightInfoActivity;
import com.dalrorix.app.internationalflight.activity.InternationalFlightInvoiceActivity;
import com.dalrorix.app.internationalflight.activity.InternationalFlightPaymentActivity;
import com.dalrorix.app.internationalflight.activity.InternationalFlightShowTicketActivity;
import com.dalrorix.app.internationalflight.fragment.InternationalFlightAvailableFragment;
import com.dalrorix.app.internationalflight.model.Proposal;
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest;
import com.dalrorix.app.order.BookingSteps;
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.utils.AppConstants;

import ir.jalvetix.R;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * Booking an international flight as a signed-in user from the home: the form, the results moved
 * on a day, a flight's detail, the passengers, the order's invoice, the bank page and the ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class InternationalFlightBookingJobTest {

    private HomepageActivity home;

    @After
    public void tearDown() {
        HomeTestSupport.tearDown();
    }

    /** Opens the international form from the home's landing and searches Tehran to Istanbul that many days ahead; returns the results. */
    static View search(HomepageActivity home, int daysAhead) {
        HomeTestSupport.openFromLanding(home, "پرواز خارجی");
        shown(home, BaseFlightSearchFragment.class).findViewById(R.id.flight_origin).performClick();
        FlightTestSupport.pick(home, true, "tehran", "Tehran, Iran - Imam Khomeini");
        FlightTestSupport.pick(home, false, "ist", "Istanbul, Turkey - Istanbul Airport");
        BookingSteps.pickDays(daysAhead);
        shown(home, BaseFlightSearchFragment.class).findViewById(R.id.btn_search).performClick();
        return flights(home);
    }

    /** The results once the server's flights are listed. */
    static View flights(HomepageActivity home) {
        HomeTestSupport.waitFor(() -> HomeLinks.current(home) instanceof InternationalFlightAvailableFragment && current(home) != null
                && laidOut(current(home).findViewById(R.id.recycler_view)).getChildCount() == 3);
        return current(home);
    }

    /** Taps the first flight of the results; its detail once loaded, past the guest's sign-in and the profile the booking asks of a new user. */
    static Intent book(View results) {
        laidOut(results.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Intent detailIntent = started(InternationalFlightInfoActivity.class);
        Activity detail = Robolectric.buildActivity(InternationalFlightInfoActivity.class, detailIntent).setup().get();
        HomeTestSupport.waitFor(() -> detail.findViewById(R.id.select_layout).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.select_ticket).performClick();
        // A guest's continue asks to sign in, and goes on once signed in
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet((AppCompatActivity) detail, OtpLoginBottomSheet.class) != null);
        HomeTestSupport.signIn((AppCompatActivity) detail, HomeTestSupport.sheet((AppCompatActivity) detail, OtpLoginBottomSheet.class), "09120000001");
        BookingSteps.completeProfile(detail.findViewById(R.id.select_ticket));
        return detailIntent;
    }

    @Test
    public void booksAFlightOfTheNextDayThroughTheBankToTheTicket() {
        home = HomeTestSupport.startHome();
        // A day early in its month, so the next day's month and day are one digit
        int ahead = 2;
        while (LocalDate.now().plusDays(ahead).getDayOfMonth() > 8) ahead++;
        search(home, ahead).findViewById(R.id.next_day).performClick();
        Intent detailIntent = book(flights(home));
        assertEquals(LocalDate.now().plusDays(ahead + 1).toString(), ((SearchInternationalFlightRequest) detailIntent.getParcelableExtra(AppConstants.SEARCH_REQUEST)).getDepartureDate());

        // A passenger with no passport can't fly abroad; the one with a passport is taken
        Activity passengerScreen = Robolectric.buildActivity(InternationalAddPassengerActivity.class, started(InternationalAddPassengerActivity.class)).setup().get();
        RecyclerView list = passengerScreen.findViewById(R.id.passenger_list);
        HomeTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        tapRow(list, R.id.passenger_name, "Ali Karimi");
        assertEquals(passengerScreen.getString(R.string.passport_expiration_date_invalid), text(passengerScreen, R.id.passenger_status));
        tapRow(list, R.id.passenger_name, "John Miller");
        passengerScreen.findViewById(R.id.passenger_submit).performClick();
        // A user with no email gives the order's contact email
        AlertDialog email = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) email.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("ali.karimi@example.com");
        email.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent invoice = started(InternationalFlightInvoiceActivity.class);

        // The order's invoice: the route, the passenger's row and the proposal's adult fare
        Activity invoiceScreen = Robolectric.buildActivity(InternationalFlightInvoiceActivity.class, invoice).setup().get();
        HomeTestSupport.waitFor(() -> invoiceScreen.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertTrue(text(invoiceScreen, R.id.departure_title_text), text(invoiceScreen, R.id.departure_title_text).startsWith("تهران به"));
        assertEquals("John Miller|", FlightTestSupport.rows(invoiceScreen.findViewById(R.id.passenger_list), R.id.text));
        Proposal proposal = detailIntent.getParcelableExtra(AppConstants.PROPOSAL);
        assertEquals(FlightTestSupport.persian(proposal.getTotal()), text(invoiceScreen, R.id.total_price_text).replaceAll("[^۰-۹]", ""));
        invoiceScreen.findViewById(R.id.confirm_button).performClick();

        // Paid online at the bank page, back through the app's link to the result screen and the ticket
        Activity paymentScreen = Robolectric.buildActivity(InternationalFlightPaymentActivity.class, started(InternationalFlightPaymentActivity.class)).setup().get();
        HomeTestSupport.waitFor(() -> paymentScreen.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals("09120000001\nali.karimi@example.com", text(paymentScreen, R.id.contact_text));
        paymentScreen.findViewById(R.id.pay_button).performClick();
        Intent bank = started(ManagementSchemeActivity.class);
        Robolectric.buildActivity(ManagementSchemeActivity.class, bank).setup()
                .newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(BookingSteps.bankReturn(bank.getStringExtra("bankUrl"), "success"))));
        Activity afterBank = Robolectric.buildActivity(AfterBankActivity.class, started(AfterBankActivity.class)).setup().get();
        HomeTestSupport.waitFor(() -> text(afterBank, R.id.ticket_status_text).equals(afterBank.getString(R.string.ticket_succeed)));
        afterBank.findViewById(R.id.show_ticket_button).performClick();
        Activity ticketScreen = Robolectric.buildActivity(InternationalFlightShowTicketActivity.class, started(InternationalFlightShowTicketActivity.class)).setup().get();
        String page = shadowOf((WebView) ticketScreen.findViewById(R.id.ticket_web_view)).getLastLoadedUrl();
        assertTrue(page, page.contains("order/" + invoice.getStringExtra("orderId") + "/tickets/international-flights"));
        assertTrue(FlightTestSupport.page(page).contains("John Miller"));
    }
}
