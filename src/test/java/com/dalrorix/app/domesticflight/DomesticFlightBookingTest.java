package com.dalrorix.app.domesticflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.domesticflight.activity.DomesticFlightAddPassengerActivity;
import com.dalrorix.app.domesticflight.activity.DomesticFlightInvoiceActivity;
import com.dalrorix.app.domesticflight.activity.DomesticFlightPaymentActivity;
import com.dalrorix.app.domesticflight.activity.DomesticFlightShowTicketActivity;
import com.dalrorix.app.domesticflight.fragment.DomesticFlightAvailableFragment;
import com.dalrorix.app.domesticflight.fragment.DomesticFlightDetailFragment;
import com.dalrorix.app.global.activity.AfterBankActivity;
import com.dalrorix.app.global.activity.ManagementSchemeActivity;
import com.dalrorix.app.helper.retrofit.model.flight.FlightItem;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.room.entity.UserProfile;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Booking a domestic flight against the stub server: from the flight's detail to the passengers,
 * the basket and its order's invoice, the payment through the bank page and the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DomesticFlightBookingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private NavHostFragment navHost;

    @Before
    public void setUp() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        UserProfile user = new UserProfile();
        user.setName("Ali");
        user.setLastName("Karimi");
        user.setPhone("09121234567");
        user.setUunToken("token-7");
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
    public void booksAFlightFromItsDetailThroughTheBankToTheResult() {
        Intent passengers = continueFromDetail();
        assertEquals(DomesticFlightAddPassengerActivity.class.getName(), passengers.getComponent().getClassName());
        FlightItem flight = passengers.getParcelableExtra("domestic_flight_departure_select_product_key");

        // An adult and a child of the saved passengers
        DomesticFlightAddPassengerActivity passengerScreen = Robolectric.buildActivity(DomesticFlightAddPassengerActivity.class, passengers).setup().get();
        RecyclerView list = passengerScreen.findViewById(R.id.passenger_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        tapPassenger(list, "Ali Karimi");
        tapPassenger(list, "Sara Karimi");
        passengerScreen.findViewById(R.id.passenger_submit).performClick();
        Intent invoice = next(passengerScreen);
        assertEquals(DomesticFlightInvoiceActivity.class.getName(), invoice.getComponent().getClassName());

        // The order's invoice: the route, both passengers, an adult's and a child's fare
        Activity invoiceScreen = Robolectric.buildActivity(DomesticFlightInvoiceActivity.class, invoice).setup().get();
        waitFor(() -> invoiceScreen.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertTrue(text(invoiceScreen, R.id.departure_title_text), text(invoiceScreen, R.id.departure_title_text).startsWith("شیراز به مشهد - ایران ایر"));
        RecyclerView paxList = measured(invoiceScreen.findViewById(R.id.passenger_list));
        assertEquals("Sara Karimi", ((TextView) paxList.getChildAt(1)).getText().toString());
        long total = flight.getPrice() + flight.getPrice() * 3 / 4;
        assertEquals(persian(String.format(java.util.Locale.ENGLISH, "%,d", total)), text(invoiceScreen, R.id.total_price_text));
        invoiceScreen.findViewById(R.id.confirm_button).performClick();
        Intent payment = next(invoiceScreen);
        assertEquals(DomesticFlightPaymentActivity.class.getName(), payment.getComponent().getClassName());

        // Paid online at the bank page, back through the app's link to the result screen
        Activity paymentScreen = Robolectric.buildActivity(DomesticFlightPaymentActivity.class, payment).setup().get();
        waitFor(() -> paymentScreen.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        paymentScreen.findViewById(R.id.pay_button).performClick();
        Intent bank = next(paymentScreen);
        assertEquals(ManagementSchemeActivity.class.getName(), bank.getComponent().getClassName());
        ActivityController<ManagementSchemeActivity> scheme = Robolectric.buildActivity(ManagementSchemeActivity.class, bank).setup();
        scheme.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(payAtBank(bank.getStringExtra("bankUrl")))));
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(AfterBankActivity.class.getName(), result.getComponent().getClassName());
        Activity afterBank = Robolectric.buildActivity(AfterBankActivity.class, result).setup().get();
        waitFor(() -> text(afterBank, R.id.ticket_status_text).equals(afterBank.getString(R.string.ticket_succeed)));
        assertEquals(invoice.getStringExtra("orderId"), text(afterBank, R.id.reference_code_text));
        assertTrue(text(afterBank, R.id.route_title_text).contains("شیراز"));

        // The ticket: the order's page from the server, for the signed-in user
        afterBank.findViewById(R.id.show_ticket_button).performClick();
        Intent ticket = next(afterBank);
        assertEquals(DomesticFlightShowTicketActivity.class.getName(), ticket.getComponent().getClassName());
        Activity ticketScreen = Robolectric.buildActivity(DomesticFlightShowTicketActivity.class, ticket).setup().get();
        waitFor(() -> ticketScreen.findViewById(R.id.ticket_content).getVisibility() == View.VISIBLE);
        String page = shadowOf((WebView) ticketScreen.findViewById(R.id.ticket_web_view)).getLastLoadedUrl();
        assertTrue(page, page.contains("api/v1/coordinator/order/" + invoice.getStringExtra("orderId") + "/tickets/domestic-flights?uunToken=token-7"));

        // The route to the origin airport, offered once the order's airports are known
        waitFor(() -> ticketScreen.findViewById(R.id.navigation).getVisibility() == View.VISIBLE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ticketScreen.findViewById(R.id.navigation).performClick();
        assertEquals(ViewUtils.getLatLng("SYZ"), next(ticketScreen).getParcelableExtra("location_key"));
    }

    /** A basket the server refuses (a child with no adult) says why, and no order is made. */
    @Test
    public void aRefusedBasketSaysWhy() {
        DomesticFlightAddPassengerActivity passengerScreen = Robolectric.buildActivity(DomesticFlightAddPassengerActivity.class, continueFromDetail()).setup().get();
        RecyclerView list = passengerScreen.findViewById(R.id.passenger_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        tapPassenger(list, "Sara Karimi");
        passengerScreen.findViewById(R.id.passenger_submit).performClick();
        waitFor(() -> text(passengerScreen, R.id.passenger_status).startsWith("هر سفارش حداقل یک بزرگسال"));
        assertEquals(null, shadowOf(passengerScreen).getNextStartedActivity());
    }

    /** Opens the route's results, taps Iran Air's flight and continues from its detail; returns the screen it starts. */
    private Intent continueFromDetail() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        navHost = new NavHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow();
        NavController nav = navHost.getNavController();
        nav.setGraph(nav.getNavInflater().inflate(R.xml.nav_flight), null);
        Bundle search = new Bundle();
        for (String[] arg : new String[][]{{"origin-iata", "SYZ"}, {"destination-iata", "MHD"}, {"origin-name", "شیراز"},
                {"destination-name", "مشهد"}, {"departing", "2027-01-12"}, {"round-trip", "false"}}) {
            search.putString(arg[0], arg[1]);
        }
        nav.navigate(R.id.domesticFlightAvailableFragment, search);
        waitFor(() -> current() instanceof DomesticFlightAvailableFragment && current().getView() != null
                && measured(current().getView().findViewById(R.id.flight_list)).getChildCount() == 3);
        measured(current().getView().findViewById(R.id.flight_list)).getChildAt(0).performClick();
        waitFor(() -> current() instanceof DomesticFlightDetailFragment && current().getView() != null);
        current().getView().findViewById(R.id.detail_continue).performClick();
        return next(host);
    }

    private Fragment current() {
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void tapPassenger(RecyclerView list, String name) {
        measured(list);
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

    private static String persian(String digits) {
        StringBuilder text = new StringBuilder();
        for (char c : digits.toCharArray()) {
            text.append(Character.isDigit(c) ? (char) ('۰' + c - '0') : c);
        }
        return text.toString();
    }

    private static RecyclerView measured(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /** Pays at the bank page as a payer would; returns where the page sends the payer back to. */
    public static String payAtBank(String bankUrl) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(bankUrl + "&result=success").openConnection();
            connection.setInstanceFollowRedirects(false);
            assertEquals(302, connection.getResponseCode());
            return connection.getHeaderField("Location");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void waitFor(BooleanSupplier condition) {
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
