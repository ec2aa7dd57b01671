package ir.jalvetix.nationalflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.AfterBankActivity;
import ir.jalvetix.global.activity.ManagementSchemeActivity;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.activity.AddPassengerActivity;
import ir.jalvetix.nationalflight.activity.DomesticFlightDetailActivity;
import ir.jalvetix.nationalflight.activity.DomesticFlightInvoiceActivity;
import ir.jalvetix.nationalflight.activity.DomesticFlightShowTicketActivity;
import co.belrario.play.nationalflight.fragment.MapFragment;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.useraccountmanager.AuthenticatorActivity;
import ir.jalvetix.utils.AnalyticsHelper2;
import ir.jalvetix.utils.ViewUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Booking a domestic flight: from the flight's details, signed in, passengers, invoice, bank, ticket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class FlightBookingTest {

    @Before
    public void setUp() {
        Flights.startServer();
    }

    @After
    public void tearDown() {
        Flights.stop();
    }

    @Test
    public void aPassengerPaysAtTheBankAndGetsTheTicket() throws Exception {
        Flights.search("THR", "تهران", "MHD", "مشهد", 7);
        FlightListActivity list = Robolectric.buildActivity(FlightListActivity.class).setup().get();
        RecyclerView flights = (RecyclerView) list.findViewById(R.id.flights_recycler_view);
        Flights.waitFor(() -> flights.getAdapter() != null && flights.getAdapter().getItemCount() == 3);
        Flights.layout(flights);
        flights.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        DomesticFlightDetailActivity detail = Robolectric.buildActivity(DomesticFlightDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();

        // signed out, the booking asks for the login first
        detail.findViewById(R.id.select_ticket).performClick();
        Intent login = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(AuthenticatorActivity.class.getName(), login.getComponent().getClassName());
        AuthenticatorActivity authenticator = Robolectric.buildActivity(AuthenticatorActivity.class, login).setup().get();
        ((EditText) authenticator.findViewById(R.id.username_input)).setText("sara@travel.example");
        ((EditText) authenticator.findViewById(R.id.pass_input)).setText("secret1");
        authenticator.findViewById(R.id.signin).performClick();
        Flights.waitFor(authenticator::isFinishing);

        detail.findViewById(R.id.select_ticket).performClick();
        Intent next = Flights.started(detail, AddPassengerActivity.class);
        AddPassengerActivity passengers = Robolectric.buildActivity(AddPassengerActivity.class, next).setup().get();
        RecyclerView people = (RecyclerView) passengers.findViewById(R.id.passenger_list_recycler);
        Flights.waitFor(() -> people.getAdapter().getItemCount() > 0);
        Flights.layout(people);
        // the user's first saved passenger, Sara (an adult)
        people.findViewHolderForAdapterPosition(0).itemView.performClick();
        passengers.findViewById(R.id.passenger_list_submit).performClick();
        Intent invoiceIntent = Flights.started(passengers, DomesticFlightInvoiceActivity.class);

        DomesticFlightInvoiceActivity invoice = Robolectric.buildActivity(DomesticFlightInvoiceActivity.class, invoiceIntent).setup().get();
        Flights.waitFor(() -> invoice.findViewById(R.id.checkout_pay_online).isShown());
        // one adult on the flight picked
        String fare = AnalyticsHelper2.getDepartureFlight().getPriceAdult();
        assertEquals(ViewUtils.formatPrice(fare), ((TextView) invoice.findViewById(R.id.checkout_total_price)).getText().toString());
        invoice.findViewById(R.id.checkout_pay_online).performClick();
        Intent schemeIntent = Flights.started(invoice, ManagementSchemeActivity.class);

        // the bank's page opens in the browser; paying there returns to the app's callback
        ActivityController<ManagementSchemeActivity> scheme = Robolectric.buildActivity(ManagementSchemeActivity.class, schemeIntent).setup();
        String bankUrl = shadowOf(scheme.get()).getNextStartedActivity().getDataString();
        HttpURLConnection page = (HttpURLConnection) new URL(bankUrl + "&result=success").openConnection();
        page.setInstanceFollowRedirects(false);
        scheme.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))));
        shadowOf(Looper.getMainLooper()).idle();
        Intent afterIntent = Flights.started(scheme.get(), AfterBankActivity.class);

        AfterBankActivity after = Robolectric.buildActivity(AfterBankActivity.class, afterIntent).setup().get();
        Flights.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return after.findViewById(R.id.print_return).isShown();
        });
        after.findViewById(R.id.print_return).performClick();
        Intent ticketIntent = Flights.started(after, DomesticFlightShowTicketActivity.class);
        DomesticFlightShowTicketActivity ticket = Robolectric.buildActivity(DomesticFlightShowTicketActivity.class, ticketIntent).setup().get();
        Flights.waitFor(() -> ticket.findViewById(R.id.ticket_web_view).getVisibility() == View.VISIBLE);
        String url = shadowOf((WebView) ticket.findViewById(R.id.ticket_web_view)).getLastLoadedUrl();
        try (Scanner ticketPage = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            String html = ticketPage.next();
            assertTrue(html, html.contains(AnalyticsHelper2.getDepartureFlight().getFlightNumber()) && html.contains("SARA AHMADI"));
        }
        // The route to the origin airport, offered once the order is loaded
        Flights.waitFor(() -> ticket.findViewById(R.id.navigation).getVisibility() == View.VISIBLE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ticket.findViewById(R.id.navigation).performClick();
        assertEquals(AnalyticsHelper2.getDepartureFlight().getOrigin(), Flights.started(ticket, MapFragment.class).getStringExtra("IATACODE"));
    }
}
