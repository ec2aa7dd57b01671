package com.dalrorix.app.internationalflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.domesticflight.DomesticFlightBookingTest;
import com.dalrorix.app.global.activity.AfterBankActivity;
import com.dalrorix.app.global.activity.ManagementSchemeActivity;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.model.internationalflight.FlightListRequest;
import com.dalrorix.app.helper.retrofit.service.FlightDetailService;
import com.dalrorix.app.internationalflight.activity.InternationalAddPassengerActivity;
import com.dalrorix.app.internationalflight.activity.InternationalFlightInfoActivity;
import com.dalrorix.app.internationalflight.activity.InternationalFlightInvoiceActivity;
import com.dalrorix.app.internationalflight.activity.InternationalFlightPaymentActivity;
import com.dalrorix.app.internationalflight.activity.InternationalFlightShowTicketActivity;
import com.dalrorix.app.internationalflight.model.Proposal;
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.room.entity.UserProfile;
import com.dalrorix.app.utils.AppConstants;

import ir.jalvetix.R;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Booking an international flight against the stub server: a proposal's detail with its fare
 * rules, the passengers, the order's invoice, the payment through the bank page and the ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class InternationalFlightBookingJobTest {

    @Before
    public void setUp() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0))
                .putString("AppConfig", "{}").commit();
        UserProfile user = new UserProfile();
        user.setName("John");
        user.setLastName("Miller");
        user.setPhone("09121234567");
        user.setEmail("john@example.com");
        user.setUunToken("token-9");
        AppDatabase.getInstance().userDao().insert(user);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        // The signed-in user goes with this test's database
        AppDatabase.getInstance().close();
        AppDatabase.instance = null;
    }

    @Test
    public void booksAProposalFromItsDetailThroughTheBankToTheTicket() throws IOException {
        Activity detail = Robolectric.buildActivity(InternationalFlightInfoActivity.class, detailIntent(1)).setup().get();
        waitFor(() -> detail.findViewById(R.id.select_layout).getVisibility() == View.VISIBLE);
        assertEquals("تهران", text(detail, R.id.from));
        ViewGroup pager = detail.findViewById(R.id.info_vp);
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < pager.getChildCount(); i++)
            tabs.append(((TextView) pager.getChildAt(i).findViewById(R.id.tab_text)).getText()).append('|');
        Proposal proposal = detail.getIntent().getParcelableExtra(AppConstants.PROPOSAL);
        assertTrue(tabs.toString(), tabs.toString().contains(detail.getString(proposal.getIsRefundable()
                ? R.string.international_flight_refundable : R.string.international_flight_non_refundable)));
        detail.findViewById(R.id.select_ticket).performClick();
        Intent passengers = next(detail);
        assertEquals(InternationalAddPassengerActivity.class.getName(), passengers.getComponent().getClassName());

        // A passenger with no passport can't fly abroad; the one with a passport is taken
        Activity passengerScreen = Robolectric.buildActivity(InternationalAddPassengerActivity.class, passengers).setup().get();
        RecyclerView list = passengerScreen.findViewById(R.id.passenger_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        tapPassenger(list, "Ali Karimi");
        assertEquals(passengerScreen.getString(R.string.passport_expiration_date_invalid), text(passengerScreen, R.id.passenger_status));
        tapPassenger(list, "John Miller");
        passengerScreen.findViewById(R.id.passenger_submit).performClick();
        Intent invoice = next(passengerScreen);
        assertEquals(InternationalFlightInvoiceActivity.class.getName(), invoice.getComponent().getClassName());

        // The order's invoice: the route and the passenger at the proposal's adult fare
        Activity invoiceScreen = Robolectric.buildActivity(InternationalFlightInvoiceActivity.class, invoice).setup().get();
        waitFor(() -> invoiceScreen.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertTrue(text(invoiceScreen, R.id.departure_title_text), text(invoiceScreen, R.id.departure_title_text).startsWith("تهران به"));
        StringBuilder total = new StringBuilder();
        for (char c : text(invoiceScreen, R.id.total_price_text).replaceAll("[^۰-۹]", "").toCharArray())
            total.append((char) ('0' + c - '۰'));
        assertEquals(String.valueOf(proposal.getTotal()), total.toString());
        invoiceScreen.findViewById(R.id.confirm_button).performClick();
        Intent payment = next(invoiceScreen);
        assertEquals(InternationalFlightPaymentActivity.class.getName(), payment.getComponent().getClassName());

        // Paid online at the bank page, back through the app's link to the result screen and the ticket
        Activity paymentScreen = Robolectric.buildActivity(InternationalFlightPaymentActivity.class, payment).setup().get();
        waitFor(() -> paymentScreen.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals("09121234567\njohn@example.com", text(paymentScreen, R.id.contact_text));
        paymentScreen.findViewById(R.id.pay_button).performClick();
        Intent bank = next(paymentScreen);
        assertEquals(ManagementSchemeActivity.class.getName(), bank.getComponent().getClassName());
        Robolectric.buildActivity(ManagementSchemeActivity.class, bank).setup()
                .newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(DomesticFlightBookingTest.payAtBank(bank.getStringExtra("bankUrl")))));
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AfterBankActivity.class.getName(), result.getComponent().getClassName());
        Activity afterBank = Robolectric.buildActivity(AfterBankActivity.class, result).setup().get();
        waitFor(() -> text(afterBank, R.id.ticket_status_text).equals(afterBank.getString(R.string.ticket_succeed)));
        afterBank.findViewById(R.id.show_ticket_button).performClick();
        Intent ticket = next(afterBank);
        assertEquals(InternationalFlightShowTicketActivity.class.getName(), ticket.getComponent().getClassName());
        Activity ticketScreen = Robolectric.buildActivity(InternationalFlightShowTicketActivity.class, ticket).setup().get();
        String page = shadowOf((WebView) ticketScreen.findViewById(R.id.ticket_web_view)).getLastLoadedUrl();
        assertTrue(page, page.contains("order/" + invoice.getStringExtra("orderId") + "/tickets/international-flights?uunToken=token-9"));
    }

    /** Fewer passengers than the search asked for are not booked. */
    @Test
    public void fewerPassengersThanSearchedAreNotBooked() throws IOException {
        Activity screen = Robolectric.buildActivity(InternationalAddPassengerActivity.class, detailIntent(2)).setup().get();
        RecyclerView list = screen.findViewById(R.id.passenger_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        tapPassenger(list, "John Miller");
        screen.findViewById(R.id.passenger_submit).performClick();
        assertEquals(screen.getString(R.string.passenger_no_is_invalid), text(screen, R.id.passenger_status));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The detail of the first proposal the server finds for a search from Tehran to Istanbul of that many adults. */
    static Intent detailIntent(int adults) throws IOException {
        FlightDetailService service = RetrofitClient.getInstance().create(FlightDetailService.class);
        SearchInternationalFlightRequest search = new SearchInternationalFlightRequest();
        search.setOriginCityModel(service.searchAirports("q={ct:\"IKA\"}", 1, 10).execute().body().getResult().items.get(0));
        search.setDestinationCityModel(service.searchAirports("q={ct:\"IST\"}", 1, 10).execute().body().getResult().items.get(0));
        search.setDepartureDate("2027-01-12");
        search.setAdult(String.valueOf(adults));
        search.setChild("0");
        search.setInfant("0");
        FlightListRequest body = new FlightListRequest();
        body.setOrigin("IKA");
        body.setDestination("IST");
        body.setDepartureDate("2027-01-12");
        body.setAdult(adults);
        body.setClassType("Economy");
        String requestId = service.searchFlights(body).execute().body().getData().getRequestId();
        Proposal proposal = service.getFlightList(requestId).execute().body().getData().getProposals().get(0);
        return new Intent().putExtra(AppConstants.PROPOSAL, proposal).putExtra(AppConstants.SEARCH_REQUEST, search);
    }

    private static void tapPassenger(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.passenger_name)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no passenger " + name);
    }

    private static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
