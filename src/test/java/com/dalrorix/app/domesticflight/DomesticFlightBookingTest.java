package com.dalrorix.app.domesticflight;

import static com.dalrorix.app.domesticflight.FlightTestSupport.shown;
import static com.dalrorix.app.domesticflight.FlightTestSupport.tapRow;
import static com.dalrorix.app.domesticflight.FlightTestSupport.text;
import static com.dalrorix.app.order.BookingSteps.laidOut;
import static com.dalrorix.app.order.BookingSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.domesticflight.activity.DomesticFlightAddPassengerActivity;
import com.dalrorix.app.domesticflight.activity.DomesticFlightInvoiceActivity;
import com.dalrorix.app.domesticflight.activity.DomesticFlightPaymentActivity;
import com.dalrorix.app.domesticflight.activity.DomesticFlightShowTicketActivity;
import com.dalrorix.app.domesticflight.fragment.DomesticFlightDetailFragment;
import com.dalrorix.app.global.activity.AfterBankActivity;
import com.dalrorix.app.global.activity.ManagementSchemeActivity;
import com.dalrorix.app.global.fragment.BaseFlightSearchFragment;
import com.dalrorix.app.helper.retrofit.model.flight.FlightItem;
import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.homepage.HomepageActivity;
import com.dalrorix.app.order.BookingSteps;
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/**
 * Booking a domestic flight from the home: the form's search, a flight's detail, whose continue
 * signs a guest in and goes on, the passengers, the basket and its order's invoice, the payment
 * through the bank page, the result screen and the ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class DomesticFlightBookingTest {

    private HomepageActivity home;

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        HomeTestSupport.tearDown();
        // The signed-in user goes with this test's database
    }

    @Test
    public void booksAFlightFromTheHomeThroughTheBankToTheTicket() {
        home = HomeTestSupport.startHome();
        HomeTestSupport.openFromLanding(home, "پرواز داخلی");
        shown(home, BaseFlightSearchFragment.class).findViewById(R.id.flight_origin).performClick();
        FlightTestSupport.pick(home, true, "شیراز", "شیراز");
        FlightTestSupport.pick(home, false, "مشهد", "مشهد");
        BookingSteps.pickDays(3);
        shown(home, BaseFlightSearchFragment.class).findViewById(R.id.btn_search).performClick();
        assertEquals("ایران ایر|ماهان|آسمان|", DomesticFlightSearchTest.flights(home));

        // Iran Air's flight: its detail with the server's refund rules
        laidOut(FlightTestSupport.current(home).findViewById(R.id.flight_list)).getChildAt(0).performClick();
        View detail = shown(home, DomesticFlightDetailFragment.class);
        assertEquals("ایران ایر", text(detail, R.id.detail_airline_name));
        assertTrue(text(detail, R.id.detail_flight_number), text(detail, R.id.detail_flight_number).startsWith("IR"));
        assertEquals("شیراز", text(detail, R.id.detail_origin_city));
        assertEquals("مشهد", text(detail, R.id.detail_destination_city));
        assertEquals(4, laidOut(detail.findViewById(R.id.detail_crcn_list)).getAdapter().getItemCount());
        // A guest's continue asks to sign in, and goes on once signed in
        detail.findViewById(R.id.detail_continue).performClick();
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet(home, OtpLoginBottomSheet.class) != null);
        HomeTestSupport.signIn(home, HomeTestSupport.sheet(home, OtpLoginBottomSheet.class), "09120000001");
        BookingSteps.completeProfile(detail.findViewById(R.id.detail_continue));
        Intent passengers = started(DomesticFlightAddPassengerActivity.class);
        FlightItem flight = passengers.getParcelableExtra("domestic_flight_departure_select_product_key");

        // A child alone: the server refuses the basket and says why; with an adult it is made
        DomesticFlightAddPassengerActivity passengerScreen = Robolectric.buildActivity(DomesticFlightAddPassengerActivity.class, passengers).setup().get();
        RecyclerView list = passengerScreen.findViewById(R.id.passenger_list);
        HomeTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        tapRow(list, R.id.passenger_name, "Sara Karimi");
        passengerScreen.findViewById(R.id.passenger_submit).performClick();
        HomeTestSupport.waitFor(() -> text(passengerScreen, R.id.passenger_status).startsWith("هر سفارش حداقل یک بزرگسال"));
        tapRow(list, R.id.passenger_name, "Ali Karimi");
        passengerScreen.findViewById(R.id.passenger_submit).performClick();
        Intent invoice = started(DomesticFlightInvoiceActivity.class);

        // The order's invoice: the route, both passengers, an adult's and a child's fare
        Activity invoiceScreen = Robolectric.buildActivity(DomesticFlightInvoiceActivity.class, invoice).setup().get();
        HomeTestSupport.waitFor(() -> invoiceScreen.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertTrue(text(invoiceScreen, R.id.departure_title_text), text(invoiceScreen, R.id.departure_title_text).startsWith("شیراز به مشهد - ایران ایر"));
        assertTrue(FlightTestSupport.rows(invoiceScreen.findViewById(R.id.passenger_list), R.id.text).contains("Sara Karimi|"));
        long total = flight.getPrice() + flight.getPrice() * 3 / 4;
        assertEquals(FlightTestSupport.persian(String.format(java.util.Locale.ENGLISH, "%,d", total)), text(invoiceScreen, R.id.total_price_text));
        invoiceScreen.findViewById(R.id.confirm_button).performClick();

        // Paid online at the bank page, back through the app's link to the result screen
        Activity paymentScreen = Robolectric.buildActivity(DomesticFlightPaymentActivity.class, started(DomesticFlightPaymentActivity.class)).setup().get();
        HomeTestSupport.waitFor(() -> paymentScreen.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        paymentScreen.findViewById(R.id.pay_button).performClick();
        Intent bank = started(ManagementSchemeActivity.class);
        ActivityController<ManagementSchemeActivity> scheme = Robolectric.buildActivity(ManagementSchemeActivity.class, bank).setup();
        scheme.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(BookingSteps.bankReturn(bank.getStringExtra("bankUrl"), "success"))));
        Activity afterBank = Robolectric.buildActivity(AfterBankActivity.class, started(AfterBankActivity.class)).setup().get();
        HomeTestSupport.waitFor(() -> text(afterBank, R.id.ticket_status_text).equals(afterBank.getString(R.string.ticket_succeed)));
        assertEquals(invoice.getStringExtra("orderId"), text(afterBank, R.id.reference_code_text));
        assertTrue(text(afterBank, R.id.route_title_text).contains("شیراز"));

        // The ticket: the order's page from the server, for the signed-in user
        afterBank.findViewById(R.id.show_ticket_button).performClick();
        Activity ticketScreen = Robolectric.buildActivity(DomesticFlightShowTicketActivity.class, started(DomesticFlightShowTicketActivity.class)).setup().get();
        HomeTestSupport.waitFor(() -> ticketScreen.findViewById(R.id.ticket_content).getVisibility() == View.VISIBLE);
        String page = shadowOf((WebView) ticketScreen.findViewById(R.id.ticket_web_view)).getLastLoadedUrl();
        assertTrue(page, page.contains("api/v1/coordinator/order/" + invoice.getStringExtra("orderId") + "/tickets/domestic-flights"));
        assertTrue(FlightTestSupport.page(page).contains("Sara Karimi"));

        // The route to the origin airport, offered once the order's airports are known
        HomeTestSupport.waitFor(() -> ticketScreen.findViewById(R.id.navigation).getVisibility() == View.VISIBLE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ticketScreen.findViewById(R.id.navigation).performClick();
        assertEquals(ViewUtils.getLatLng("SYZ"), shadowOf(ticketScreen).getNextStartedActivity().getParcelableExtra("location_key"));
    }
}
