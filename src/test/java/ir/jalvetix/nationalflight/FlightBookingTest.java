/*
 * Robolectric tests cover booking a domestic flight, run against the stub server that HomeScreen
 * starts, with the app database cleared before each test. firstFlightFromHome runs the home's
 * search through Flights and opens the first of its three flights. rezasPassengers signs a user in
 * and goes on to the passengers screen, where formPage and rezaOnTheForm open and fill the
 * passenger form. Each screen is built from the intent the previous one started, and the waits
 * poll until the server's replies reach the views. The first test follows the payment through the
 * bank page and its callback to the ticket, the map route and the my-tickets list.
 */
package ir.jalvetix.nationalflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.AfterBankActivity;
import ir.jalvetix.global.activity.ManagementSchemeActivity;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.home.HomeScreen;
import ir.jalvetix.nationalflight.activity.AddPassengerActivity;
import ir.jalvetix.nationalflight.activity.DomesticFlightDetailActivity;
import ir.jalvetix.nationalflight.activity.DomesticFlightInvoiceActivity;
import ir.jalvetix.nationalflight.activity.DomesticFlightShowTicketActivity;
import co.belrario.play.nationalflight.fragment.MapFragment;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.adapter.FlightListState;
import ir.jalvetix.nationalflight.fragment.InternationalPassengerFragment;
import ir.jalvetix.nationalflight.fragment.IranianPassengerFragment;
import ir.jalvetix.nationalflight.fragment.WebViewFragment;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.useraccountmanager.AuthenticatorActivity;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.ViewUtils;
import ir.jalvetix.widget.CustomMaterialBetterSpinner;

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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Booking a domestic flight from the home's flight tab: the flight's details, the sign-in, a passenger
 * added on the passenger form by a user who has none saved, the invoice, the bank, the ticket; and the
 * ticket in my tickets with its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class FlightBookingTest {

    @Before
    public void setUp() {
        HomeScreen.startServer();
        // as a new install: the database instance outlives an earlier test's user
        AppDatabase.getInstance().clearDatabase();
    }

    @After
    public void tearDown() {
        HomeScreen.stop();
    }

    @Test
    public void aUserWithNoSavedPassengerAddsOnePaysAtTheBankAndFindsTheTicketInMyTickets() throws Exception {
        DomesticFlightDetailActivity detail = firstFlightFromHome();

        // signed out, the booking asks for the login first: Reza, who has no saved passenger
        detail.findViewById(R.id.select_ticket).performClick();
        // The login is started for a result, so its intent comes from
        // getNextStartedActivityForResult and not from the plain started-activity queue.
        Intent login = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(AuthenticatorActivity.class.getName(), login.getComponent().getClassName());
        AuthenticatorActivity authenticator = Robolectric.buildActivity(AuthenticatorActivity.class, login).setup().get();
        ((EditText) authenticator.findViewById(R.id.username_input)).setText("reza@travel.example");
        ((EditText) authenticator.findViewById(R.id.pass_input)).setText("secret3");
        authenticator.findViewById(R.id.signin).performClick();
        // The login screen finishing is taken as the sign-in having succeeded.
        Flights.waitFor(authenticator::isFinishing);

        // The same button, tapped again now that the user is signed in, leads to the passengers
        // screen.
        detail.findViewById(R.id.select_ticket).performClick();
        AddPassengerActivity passengers = Robolectric.buildActivity(AddPassengerActivity.class, Flights.started(detail, AddPassengerActivity.class)).setup().get();
        RecyclerView people = (RecyclerView) passengers.findViewById(R.id.passenger_list_recycler);
        // The loading view being gone marks the saved-passenger request as answered; the empty
        // adapter then shows this user has none.
        Flights.waitFor(() -> passengers.findViewById(R.id.passenger_list_loading).getVisibility() == View.GONE);
        assertEquals(0, people.getAdapter().getItemCount());
        // the passenger form, from the list: Reza himself
        View form = rezaOnTheForm(passengers);
        form.findViewById(R.id.addPassengerBtn).performClick();
        // The list refreshes with the newly saved passenger, and that single row is then picked
        // and submitted.
        Flights.waitFor(() -> people.getAdapter().getItemCount() == 1);
        Flights.layout(people);
        people.findViewHolderForAdapterPosition(0).itemView.performClick();
        passengers.findViewById(R.id.passenger_list_submit).performClick();
        Intent invoiceIntent = Flights.started(passengers, DomesticFlightInvoiceActivity.class);

        DomesticFlightInvoiceActivity invoice = Robolectric.buildActivity(DomesticFlightInvoiceActivity.class, invoiceIntent).setup().get();
        Flights.waitFor(() -> invoice.findViewById(R.id.checkout_pay_online).isShown());
        // one adult on the flight picked
        String fare = SearchSession.getDepartureFlight().getPriceAdult();
        // With one adult, the total is the adult fare alone, formatted with ViewUtils.formatPrice.
        assertEquals(ViewUtils.formatPrice(fare), ((TextView) invoice.findViewById(R.id.checkout_total_price)).getText().toString());
        invoice.findViewById(R.id.checkout_pay_online).performClick();
        Intent schemeIntent = Flights.started(invoice, ManagementSchemeActivity.class);

        // the bank's page opens in the browser; paying there returns to the app's callback
        ActivityController<ManagementSchemeActivity> scheme = Robolectric.buildActivity(ManagementSchemeActivity.class, schemeIntent).setup();
        // The scheme activity opens the bank with a view intent, whose data string is the bank
        // page's URL.
        String bankUrl = shadowOf(scheme.get()).getNextStartedActivity().getDataString();
        // The stub bank is asked for that page with result=success added. Redirects are not
        // followed, so the Location header can be read as the address to return to.
        HttpURLConnection page = (HttpURLConnection) new URL(bankUrl + "&result=success").openConnection();
        page.setInstanceFollowRedirects(false);
        // That address is delivered to the same scheme activity as a new view intent, as a browser
        // returning to the app would deliver it, and idling lets the activity act on it.
        scheme.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))));
        shadowOf(Looper.getMainLooper()).idle();
        Intent afterIntent = Flights.started(scheme.get(), AfterBankActivity.class);

        AfterBankActivity after = Robolectric.buildActivity(AfterBankActivity.class, afterIntent).setup().get();
        Flights.waitFor(() -> {
            // Each poll moves the main looper's clock on by one second, so delayed tasks on the
            // after-bank screen can run before the print button is checked.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return after.findViewById(R.id.print_return).isShown();
        });
        after.findViewById(R.id.print_return).performClick();
        Intent ticketIntent = Flights.started(after, DomesticFlightShowTicketActivity.class);
        DomesticFlightShowTicketActivity ticket = Robolectric.buildActivity(DomesticFlightShowTicketActivity.class, ticketIntent).setup().get();
        Flights.waitFor(() -> ticket.findViewById(R.id.ticket_web_view).getVisibility() == View.VISIBLE);
        // The web view's last loaded URL is fetched over HTTP, and the page's HTML is checked for
        // the flight number and the passenger's Latin name.
        String issued = html(shadowOf((WebView) ticket.findViewById(R.id.ticket_web_view)).getLastLoadedUrl());
        assertTrue(issued, issued.contains(SearchSession.getDepartureFlight().getFlightNumber()) && issued.contains("REZA KARIMI"));
        // The route to the origin airport, offered once the order is loaded
        Flights.waitFor(() -> ticket.findViewById(R.id.navigation).getVisibility() == View.VISIBLE);
        // The coarse location permission is granted before the navigation tap, which is then
        // expected to start MapFragment with the origin's code in the IATACODE extra.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ticket.findViewById(R.id.navigation).performClick();
        assertEquals(SearchSession.getDepartureFlight().getOrigin(), Flights.started(ticket, MapFragment.class).getStringExtra("IATACODE"));

        // my tickets: the new order's ticket, which opens its page
        MainActivity main = HomeScreen.open();
        // Drawer row 3 brings up the bought-tickets pager, and page 4 of its adapter holds the
        // list that is read.
        HomeScreen.tapDrawerRow(main, 3);
        RecyclerView tickets = (RecyclerView) ((FlightListState) ((ViewPager) main.findViewById(R.id.bought_ticket_viewpager)).getAdapter())
                .getItem(4).getView().findViewById(R.id.bought_tickets_rv);
        Flights.waitFor(() -> tickets.getAdapter() != null);
        assertEquals(1, tickets.getAdapter().getItemCount());
        HomeScreen.layout(tickets);
        // Opening the row puts a web view fragment in the Webview_Ticket container; idle() lets
        // that transaction run first.
        tickets.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment ticketPage = (WebViewFragment) main.getSupportFragmentManager().findFragmentById(R.id.Webview_Ticket);
        String shown = html(shadowOf((WebView) ticketPage.getView().findViewById(R.id.webView1)).getLastLoadedUrl());
        String reference = ((TextView) tickets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reference_code)).getText().toString();
        // The page must show the row's reference code as its h1 heading, along with the route
        // between the two cities.
        assertTrue(shown, shown.contains("<h1>" + reference + "</h1>") && shown.contains("تهران - مشهد"));
    }

    @Test
    public void aCheckoutCutOffByTheNetworkCanBeSentAgain() throws Exception {
        // The user is signed in before the search, so the select button goes straight to the
        // passengers instead of the login.
        HomeScreen.signIn("sara@travel.example", "secret1");
        DomesticFlightDetailActivity detail = firstFlightFromHome();
        detail.findViewById(R.id.select_ticket).performClick();
        // Sara herself, then the basket's call finds the server down
        AddPassengerActivity passengers = Flights.passengersWithFirstPicked(detail);
        // The server is stopped only after the passenger is picked, so the request that fails is
        // the submit's.
        StubServer.stop();
        View submit = passengers.findViewById(R.id.passenger_list_submit);
        submit.performClick();
        // The submit is disabled while its request runs and must become clickable again once the
        // failure comes back, so the user can send it again.
        assertFalse(submit.isClickable());
        Flights.waitFor(submit::isClickable);
    }

    @Test
    public void leavingThePassengerFormWhileItSavesKeepsTheListOpen() throws Exception {
        AddPassengerActivity passengers = rezasPassengers();
        View save = rezaOnTheForm(passengers).findViewById(R.id.addPassengerBtn);
        // he saves himself and goes back to the list before the reply comes
        save.performClick();
        // Back is pressed while the save's reply is still pending.
        passengers.onBackPressed();
        // The save button becoming clickable again marks the reply as handled after the form was
        // left.
        Flights.waitFor(save::isClickable);
        assertTrue(passengers.findViewById(R.id.passenger_list_recycler).isShown());
    }

    @Test
    public void aForeignPassengersBirthDateIsTheDayPickedOnTheWheels() throws Exception {
        // The birth date field used here is on the foreign-passenger page of the form, not the
        // Iranian one.
        EditText birthDate = (EditText) formPage(rezasPassengers(), InternationalPassengerFragment.class).findViewById(R.id.editTextBirthdate);
        // the 15th of January 1990, then the day turned to the 31st
        for (int day : new int[]{15, 31}) {
            birthDate.performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            // On this picker, wheel 0 is the year, 1 the month and 2 the day. The second round
            // changes only the day, so the field must show the latest pick, zero-padded, as
            // 1990/01/31.
            ViewGroup wheels = (ViewGroup) picker.findViewById(R.id.latinDatePicker);
            ((NumberPicker) wheels.getChildAt(0)).setValue(1990);
            ((NumberPicker) wheels.getChildAt(1)).setValue(1);
            ((NumberPicker) wheels.getChildAt(2)).setValue(day);
            picker.findViewById(R.id.okBtn).performClick();
        }
        assertEquals("1990/01/31", birthDate.getText().toString());
    }

    /** Reza, signed in, on the passengers screen of the first flight the home's search lists. */
    private static AddPassengerActivity rezasPassengers() throws Exception {
        HomeScreen.signIn("reza@travel.example", "secret3");
        DomesticFlightDetailActivity detail = firstFlightFromHome();
        detail.findViewById(R.id.select_ticket).performClick();
        AddPassengerActivity passengers = Robolectric.buildActivity(AddPassengerActivity.class, Flights.started(detail, AddPassengerActivity.class)).setup().get();
        Flights.waitFor(() -> passengers.findViewById(R.id.passenger_list_loading).getVisibility() == View.GONE);
        return passengers;
    }

    /** The passenger form opened from the list: its page of that kind. */
    private static View formPage(AddPassengerActivity passengers, Class<? extends Fragment> kind) {
        // Tapping relativeAdd opens the form, and idle() lets its fragments attach.
        passengers.findViewById(R.id.relativeAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = null;
        // The form's pages are child fragments of the fragment in the activity's content view. The
        // view of the last page of the given class is kept, and null is returned if no page
        // matches.
        for (Fragment page : passengers.getSupportFragmentManager().findFragmentById(android.R.id.content).getChildFragmentManager().getFragments())
            if (kind.isInstance(page))
                form = page.getView();
        return form;
    }

    /** The passenger form opened from the list, filled in with Reza (born in 1366) but not yet saved. */
    private static View rezaOnTheForm(AddPassengerActivity passengers) {
        View form = formPage(passengers, IranianPassengerFragment.class);
        ((EditText) form.findViewById(R.id.editTextFirstNamePersian)).setText("رضا");
        ((EditText) form.findViewById(R.id.editTextLastNamePersian)).setText("کریمی");
        ((EditText) form.findViewById(R.id.editTextFirstName)).setText("REZA");
        ((EditText) form.findViewById(R.id.editTextLastName)).setText("KARIMI");
        ((EditText) form.findViewById(R.id.editTextNationalCode)).setText("0012345687");
        // born in 1366: the year's wheel turned on the date picker
        form.findViewById(R.id.editTextBirthdate).performClick();
        // On the Persian picker, the year is wheel 2; only that wheel is turned before confirming.
        Dialog birth = ShadowDialog.getLatestDialog();
        ((NumberPicker) ((ViewGroup) birth.findViewById(R.id.persianDatePicker)).getChildAt(2)).setValue(1366);
        birth.findViewById(R.id.okBtn).performClick();
        CustomMaterialBetterSpinner sex = (CustomMaterialBetterSpinner) form.findViewById(R.id.spinnerSex);
        // The spinner is focused and its drop-down shown, then idling lets the list appear.
        // setListSelection(1) followed by performCompletion picks the second entry as a tap would.
        sex.requestFocus();
        sex.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        sex.setListSelection(1);
        sex.performCompletion();
        return form;
    }

    /** The page of the first flight that the home's search lists. */
    private static DomesticFlightDetailActivity firstFlightFromHome() {
        FlightListActivity list = Flights.listFromHome();
        RecyclerView flights = (RecyclerView) list.findViewById(R.id.flights_recycler_view);
        // The search is expected to list exactly three flights; the first row's root view is the
        // one that takes the click.
        Flights.waitFor(() -> flights.getAdapter() != null && flights.getAdapter().getItemCount() == 3);
        Flights.layout(flights);
        flights.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        return Robolectric.buildActivity(DomesticFlightDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static String html(String url) throws Exception {
        // The "\\A" delimiter matches only at the start of the input, so next() returns the whole
        // page as one token. try-with-resources closes the scanner and its stream.
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            return page.next();
        }
    }
}
