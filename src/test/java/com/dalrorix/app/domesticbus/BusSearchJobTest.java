/*
 * Robolectric tests that drive bus booking from the home screen, reading the shown screen through
 * the nav host's primary navigation fragment and following each activity start with an activity
 * built from that started intent. Each step waits with a polling waitFor, because lists, seat maps
 * and invoices fill only after the server answers. For the basket and unpaid-sale cases, the
 * helpers call BusApi directly to get a bus, a free seat and an order, and they check a seat's
 * status on the server rather than on screen. tearDown clears the shared home support and stops
 * Koin so the next test starts from nothing.
 */
package com.dalrorix.app.domesticbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dalrorix.app.order.BookingSteps.laidOut;
import static com.dalrorix.app.order.BookingSteps.started;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.domesticbus.activity.BusAddPassengerActivity;
import com.dalrorix.app.domesticbus.activity.DomesticBusInfoActivity;
import com.dalrorix.app.domesticbus.activity.DomesticBusInvoiceActivity;
import com.dalrorix.app.domesticbus.activity.DomesticBusPaymentActivity;
import com.dalrorix.app.domesticbus.activity.DomesticBusSelectSeatActivity;
import com.dalrorix.app.domesticbus.activity.DomesticBusShowTicketActivity;
import com.dalrorix.app.domesticbus.fragment.BusAvailableFragment;
import com.dalrorix.app.domesticbus.fragment.BusSearchCityFragment;
import com.dalrorix.app.domesticbus.fragment.BusSearchFragment;
import com.dalrorix.app.domesticbus.repository.model.BusSeatMapResult;
import com.dalrorix.app.global.activity.AfterBankActivity;
import com.dalrorix.app.global.activity.ManagementSchemeActivity;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.BusApi;
import com.dalrorix.app.helper.retrofit.model.basket.BusBasketParams;
import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.homepage.HomepageActivity;
import com.dalrorix.app.order.BookingSteps;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.splash.ConfigureRepositoryLegacy;
import com.google.android.material.textfield.TextInputLayout;

import ir.jalvetix.R;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Buses from the home: the form's cities and calendar, the server's buses for the route and day, a
 * bus's detail with its seat map, then, signed in, its passenger, invoice, payment at the bank and
 * ticket; a link's filter; a basket left while booked; a sale left unpaid gives its seats back.
 */
@RunWith(RobolectricTestRunner.class)
public class BusSearchJobTest {

    /**
     * Set by each test. current() and the form helpers read through it, so a test must start the
     * home before using them.
     */
    private HomepageActivity home;

    @After
    public void tearDown() {
        // Shared home state is cleared first, then the global Koin context is stopped, so the next
        // test's app starts with no context already running.
        HomeTestSupport.tearDown();
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void aSignedInUserBooksABusFromTheHomeToItsTicket() throws IOException {
        home = HomeTestSupport.startHome();
        HomeTestSupport.signIn(home, "09120000001");
        HomeTestSupport.openFromLanding(home, "اتوبوس");
        // Navigation is asynchronous, so the search form may not be the shown destination right
        // after the landing tap.
        waitFor(() -> current() instanceof BusSearchFragment);

        // Nothing entered: the form names the missing fields and stays
        click(R.id.bus_search_btn);
        // error() gives "" when the layout has no error, so a missing validation fails as a text
        // mismatch rather than a null.
        assertEquals(string(R.string.validation_origin_empty), error(R.id.input_layout_origin));
        assertTrue(current() instanceof BusSearchFragment);

        // Origin, destination, then the calendar's day, as the pickers lead
        pickShirazToTabrizInTwoDays();
        assertEquals("تبریز", text(R.id.bus_destination));

        // The results: the two companies' three buses on that route and day
        click(R.id.bus_search_btn);
        // The results fragment appears before its rows load, so the wait needs both the type and
        // the three rows.
        waitFor(() -> current() instanceof BusAvailableFragment && rowCount() == 3);
        // The joined row names are the failure message, so a failure shows what was actually
        // listed.
        assertTrue(rowTexts(), rowTexts().contains("سیروسفر") && rowTexts().contains("رهپویان"));

        // A bus opens its detail, which loads the bus's seat map and leads on to the seat pick
        clickRow("رهپویان");
        // Built from the intent started for the detail, so it gets whatever the row click put in
        // that intent.
        DomesticBusInfoActivity info = Robolectric.buildActivity(DomesticBusInfoActivity.class, started(DomesticBusInfoActivity.class)).setup().get();
        waitFor(() -> {
            RecyclerView seats = info.findViewById(R.id.bus_info_seat_map);
            // The adapter is null or empty until the seat map call returns, so both cases keep the
            // wait going.
            return seats.getAdapter() != null && seats.getAdapter().getItemCount() > 0;
        });
        assertEquals("رهپویان", ((TextView) info.findViewById(R.id.bus_info_company)).getText().toString());
        info.findViewById(R.id.bus_info_select).performClick();
        // Running the main looper lets the click's activity start be recorded before the next step
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();

        // The seat pick: the first free seat, then on to the passengers
        AppCompatActivity seats = Robolectric.buildActivity(DomesticBusSelectSeatActivity.class, started(DomesticBusSelectSeatActivity.class)).setup().get();
        RecyclerView seatList = laidOut(seats.findViewById(R.id.seat_map_list));
        TextView picked = seats.findViewById(R.id.price_description);
        // Clicks rows until the price line no longer reads the bare total label. A taken seat
        // leaves the label unchanged, so the loop moves to the next child and stops at the first
        // seat that is accepted.
        for (int i = 0; i < seatList.getChildCount() && picked.getText().toString().equals(string(R.string.total_price)); i++) {
            seatList.getChildAt(i).performClick();
        }
        // After one seat is picked, the price line should hold the digit one.
        assertTrue(picked.getText().toString(), picked.getText().toString().contains("۱"));
        seats.findViewById(R.id.accept).performClick();
        BookingSteps.completeProfile(seats.findViewById(R.id.accept));

        // The passengers: a saved one, then the phone the basket asks for
        AppCompatActivity passengers = Robolectric.buildActivity(BusAddPassengerActivity.class, started(BusAddPassengerActivity.class)).setup().get();
        RecyclerView people = passengers.findViewById(R.id.passenger_list);
        // The stub returns three saved passengers, and the rows exist only once the adapter has
        // all three.
        waitFor(() -> people.getAdapter() != null && people.getAdapter().getItemCount() == 3);
        laidOut(people);
        for (int i = 0; i < people.getChildCount(); i++) {
            // Only the row whose name matches is clicked, so exactly one passenger is chosen.
            if (((TextView) people.getChildAt(i).findViewById(R.id.passenger_name)).getText().toString().equals("Ali Karimi")) {
                people.getChildAt(i).performClick();
            }
        }
        // The submit button is visible only after the selection has taken effect.
        assertEquals(View.VISIBLE, passengers.findViewById(R.id.passenger_submit).getVisibility());
        passengers.findViewById(R.id.passenger_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The basket dialog is found by its fragment tag. Taking the root view of one of its
        // fields gives the whole dialog, so the accept button can be found in it.
        View basket = ((DialogFragment) passengers.getSupportFragmentManager().findFragmentByTag("TAG")).getDialog().findViewById(R.id.bus_basket_phone).getRootView();
        ((EditText) basket.findViewById(R.id.bus_basket_phone)).setText("09121234567");
        basket.findViewById(R.id.bus_basket_accept).performClick();
        // Kept because its orderId extra is later compared with the reference code and the ticket
        // URL.
        Intent invoiceIntent = started(DomesticBusInvoiceActivity.class);

        // The invoice shows the server's order, then leads on to the payment
        AppCompatActivity invoice = Robolectric.buildActivity(DomesticBusInvoiceActivity.class, invoiceIntent).setup().get();
        TextView note = invoice.findViewById(R.id.info_layout).findViewById(R.id.message_text);
        // Either the content or a message ends the wait, so a failed invoice load fails at the
        // next assert with the message text instead of timing out.
        waitFor(() -> invoice.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE || note.getText().length() > 0);
        assertEquals(note.getText().toString(), View.VISIBLE, invoice.findViewById(R.id.content_layout).getVisibility());
        // Captured so the payment page can be checked for the same total.
        String total = ((TextView) invoice.findViewById(R.id.total_price_text)).getText().toString();
        assertTrue(((TextView) invoice.findViewById(R.id.departure_title_text)).getText().toString().contains("رهپویان"));
        invoice.findViewById(R.id.confirm_button).performClick();
        AppCompatActivity pay = Robolectric.buildActivity(DomesticBusPaymentActivity.class, started(DomesticBusPaymentActivity.class)).setup().get();
        waitFor(() -> ((TextView) pay.findViewById(R.id.total_price_text)).getText().toString().equals(total));

        // Paid at the stub bank page, back through the app's link to the paid result, then the ticket and its file
        pay.findViewById(R.id.pay_button).performClick();
        // The pay click starts the scheme activity with a bankUrl extra. bankReturn turns it into
        // a success return link, which is delivered as a new VIEW intent, as a browser coming back
        // would do.
        Intent bank = started(ManagementSchemeActivity.class);
        Robolectric.buildActivity(ManagementSchemeActivity.class, bank).setup()
                .newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(BookingSteps.bankReturn(bank.getStringExtra("bankUrl"), "success"))));
        AppCompatActivity afterBank = Robolectric.buildActivity(AfterBankActivity.class, started(AfterBankActivity.class)).setup().get();
        waitFor(() -> ((TextView) afterBank.findViewById(R.id.ticket_status_text)).getText().toString().equals(afterBank.getString(R.string.ticket_succeed)));
        // The order id from the invoice intent is what the paid result must show as its reference
        // code.
        String orderId = invoiceIntent.getStringExtra("orderId");
        assertEquals(orderId, ((TextView) afterBank.findViewById(R.id.reference_code_text)).getText().toString());
        afterBank.findViewById(R.id.show_ticket_button).performClick();
        AppCompatActivity ticket = Robolectric.buildActivity(DomesticBusShowTicketActivity.class, started(DomesticBusShowTicketActivity.class)).setup().get();
        // The ticket page is opened with the signed-in user's token, so the URL must carry both
        // the order path and that token.
        String token = AppDatabase.getInstance().userDao().getUser().getUunToken();
        String page = shadowOf((android.webkit.WebView) ticket.findViewById(R.id.ticket_web_view)).getLastLoadedUrl();
        assertTrue(page, token != null && page.contains("order/" + orderId + "/tickets/bus?uunToken=" + token));
        File pdf = new File(com.dalrorix.app.utils.AppConstants.DOWNLOAD_DIRECTORY, orderId + ".pdf");
        // The download folder was fixed by the run's first app; the file provider roots at this one's
        File root = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "TravelApp");
        // When the two canonical folders differ, the file provider root becomes a symbolic link to
        // the download folder, so the provider and the download both reach the same file.
        if (!root.getCanonicalFile().equals(pdf.getParentFile().getCanonicalFile())) {
            pdf.getParentFile().mkdirs();
            Files.createSymbolicLink(root.toPath(), pdf.getParentFile().toPath());
        }
        ticket.findViewById(R.id.ticket_action_button).performClick();
        // The action button switches to the open label once the download has finished, which is
        // what makes reading the file below valid.
        waitFor(() -> ((TextView) ticket.findViewById(R.id.ticket_action_button)).getText().toString().equals(ticket.getString(R.string.open_ticket)));
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).contains("Bus ticket of order " + orderId));
    }

    @Test
    public void aRecentSearchRunKeepsItsDayOnTheFormAfterTheResults() {
        home = HomeTestSupport.startHome();
        HomeTestSupport.openFromLanding(home, "اتوبوس");
        waitFor(() -> current() instanceof BusSearchFragment);
        pickShirazToTabrizInTwoDays();
        // The day text before searching is the value expected back after running the recent
        // search.
        String searchedDay = text(R.id.bus_calendar);
        click(R.id.bus_search_btn);
        waitFor(() -> current() instanceof BusAvailableFragment && rowCount() == 3);
        home.onBackPressed();
        // text() reads the fragment's view, so the wait also needs the view to exist after going
        // back.
        waitFor(() -> current() instanceof BusSearchFragment && current().getView() != null);

        // Another day from the calendar, then the recent search of the first day, run and left again
        click(R.id.bus_calendar);
        // A different day, four days ahead, so a restored day can be told apart from the one just
        // picked.
        BookingSteps.pickDays(4);
        // This wait confirms the form really changed before the recent search is run.
        waitFor(() -> !text(R.id.bus_calendar).equals(searchedDay));
        RecyclerView recent = laidOut(current().getView().findViewById(R.id.recycler_view_recent_search));
        // The first recent row is the search just run, and tapping it runs that search again.
        recent.getChildAt(0).performClick();
        waitFor(() -> current() instanceof BusAvailableFragment && rowCount() == 3);
        home.onBackPressed();
        waitFor(() -> current() instanceof BusSearchFragment && current().getView() != null);
        // The form shows the recent search's day, not the four-day pick made before it.
        assertEquals(searchedDay, text(R.id.bus_calendar));
    }

    @Test
    public void aBusDetailShowsNoRefundRulesWhereTheConfigTurnsThemOff() {
        home = HomeTestSupport.startHome();
        HomeTestSupport.openFromLanding(home, "اتوبوس");
        waitFor(() -> current() instanceof BusSearchFragment);
        pickShirazToTabrizInTwoDays();
        click(R.id.bus_search_btn);
        waitFor(() -> current() instanceof BusAvailableFragment && rowCount() == 3);
        clickRow("رهپویان");
        DomesticBusInfoActivity info = Robolectric.buildActivity(DomesticBusInfoActivity.class, started(DomesticBusInfoActivity.class)).setup().get();
        // A set adapter means the detail has loaded, so the refund views have taken their final
        // visibility.
        waitFor(() -> ((RecyclerView) info.findViewById(R.id.bus_info_seat_map)).getAdapter() != null);
        // This is a precondition: the config's refund flag must be off for the two GONE checks
        // below to mean anything.
        assertFalse(ConfigureRepositoryLegacy.getInstance().getConfigure().isBusRefundRule());
        assertEquals(View.GONE, info.findViewById(R.id.bus_info_refund_header).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.bus_info_refund_list).getVisibility());
    }

    @Test
    public void aLinkAskingAnUpperPriceListsOnlyTheBusesUnderIt() {
        home = HomeTestSupport.startHome();
        HomeTestSupport.openFromLanding(home, "اتوبوس");
        waitFor(() -> current() instanceof BusSearchFragment);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        // The day is formatted with an English locale so the digits stay ASCII. The filter is
        // URL-encoded JSON with an upper price of 700000 for the departing leg.
        NavHostFragment.findNavController(current()).navigate(Uri.parse("abtrvls://app/bus/available?origin-domain-code=THR&destination-domain-code=MHD&departing="
                + String.format(Locale.ENGLISH, "%1$tY-%1$tm-%1$td", day) + "&filter=" + Uri.encode("{\"departing\":{\"endPrice\":700000}}")));
        // Waiting for the progress bar to hide means the rows counted are the filtered answer, not
        // a list still loading.
        waitFor(() -> current() instanceof BusAvailableFragment && current().getView().findViewById(R.id.bus_available_progress).getVisibility() != View.VISIBLE && rowCount() > 0);
        // The exact string means exactly one row is listed, and it belongs to that company.
        assertEquals("رهپویان|", rowTexts());
    }

    @Test
    public void theBasketLeftWhileItIsBookedLeavesThePassengersOpen() throws IOException {
        BusApi api = signedIn();
        BusAvailableResult bus = bus(api);
        // Opens the passenger step directly with a bus from the API and one free seat in an
        // ArrayList, skipping the search screens.
        AppCompatActivity passengers = Robolectric.buildActivity(BusAddPassengerActivity.class, new Intent().putExtra("bus_departure_select_product_key", bus)
                .putIntegerArrayListExtra("bus_selected_seat_key", new ArrayList<>(Collections.singletonList(freeSeat(api, bus))))).setup().get();
        RecyclerView people = passengers.findViewById(R.id.passenger_list);
        waitFor(() -> people.getAdapter() != null && people.getAdapter().getItemCount() == 3);
        laidOut(people).getChildAt(0).performClick();
        passengers.findViewById(R.id.passenger_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View basket = ((DialogFragment) passengers.getSupportFragmentManager().findFragmentByTag("TAG")).getDialog().findViewById(R.id.bus_basket_phone).getRootView();
        ((EditText) basket.findViewById(R.id.bus_basket_phone)).setText("09121234567");

        // Booked, then rejected before the server answers: its late answer is dropped, the passengers stay
        basket.findViewById(R.id.bus_basket_accept).performClick();
        // The reject comes right after the accept, before the basket call can answer.
        basket.findViewById(R.id.bus_basket_reject).performClick();
        OkHttpClient client = (OkHttpClient) RetrofitClient.getRetrofit().callFactory();
        // No running calls left on the app's OkHttp dispatcher means the basket answer has
        // arrived.
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        // Runs any main-thread callback from that late answer before checking that the activity is
        // still open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(passengers.isFinishing());
    }

    @Test
    public void aSaleLeftUnpaidGivesItsSeatsBack() throws IOException {
        BusApi api = signedIn();
        BusAvailableResult bus = bus(api);
        int seat = freeSeat(api, bus);

        // Backing out of the invoice cancels the sale
        AppCompatActivity invoice = invoice(api, bus, seat);
        // After the basket call, the seat reads Reserved on the server.
        assertEquals("Reserved", status(api, bus, seat));
        invoice.onBackPressed();
        int number = seat;
        // Polls the server until the cancellation frees the seat.
        waitFor(() -> status(api, bus, number).equals("Available"));

        // So does a payment result that the bank refused; it says so and offers the way back
        String orderId = invoice(api, bus, seat).getIntent().getStringExtra("orderId");
        // The return string imitates a refused payment: unsuccessful, an amount, and an error
        // message that the page must show.
        AppCompatActivity afterBank = Robolectric.buildActivity(AfterBankActivity.class, new Intent().putExtra("businessType", "DomesticBus")
                .putExtra("orderId", orderId).putExtra("return_bank_url_key", "successful=false&amount=9000&errormessage=پرداخت لغو شد")).setup().get();
        assertEquals("پرداخت لغو شد", ((TextView) afterBank.findViewById(R.id.payment_status_text)).getText().toString());
        assertEquals(View.VISIBLE, afterBank.findViewById(R.id.action_button).getVisibility());
        waitFor(() -> status(api, bus, number).equals("Available"));
    }

    /** The home, its user signed in; the bus calls. */
    private BusApi signedIn() {
        // Starts the home and signs in, then builds the bus API from the shared Retrofit instance.
        home = HomeTestSupport.startHome();
        HomeTestSupport.signIn(home, "09120000001");
        return RetrofitClient.getInstance().create(BusApi.class);
    }

    /** The first bus from Tehran to Mashhad two days on, as the server lists it. */
    private static BusAvailableResult bus(BusApi api) throws IOException {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        // The date is built without zero padding: the third month's fifth day gives year-3-5.
        // get(0) throws if the server lists no buses.
        return api.searchBuses("THR", "MHD", day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH), 1).execute().body().getResult().get(0);
    }

    /** The bus's first seat still free on its seat map. */
    private static int freeSeat(BusApi api, BusAvailableResult bus) throws IOException {
        // Stays -1 when no seat is Available. The seat < 0 guard keeps the first free seat rather
        // than the last.
        int seat = -1;
        for (BusSeatMapResult place : api.getSeatMap(bus.getProposalId()).execute().body().getResult()) {
            if (seat < 0 && place.getStatus().equals("Available")) seat = place.getNumber();
        }
        return seat;
    }

    /** A seat of the bus booked through the basket call, and its order's invoice, loaded. */
    private static AppCompatActivity invoice(BusApi api, BusAvailableResult bus, int seat) throws IOException {
        BusBasketParams params = new BusBasketParams();
        params.setProposalIds(Collections.singletonList(bus.getProposalId()));
        params.setSeatNumbers(Collections.singletonList(seat));
        params.setTitle("Mrs");
        params.setFirstName("Sara");
        params.setLastName("Karimi");
        params.setPhoneNumber("09121234567");
        // A single proposal and seat with a fixed passenger and phone. The returned order id goes
        // to the invoice, which is waited on until its content shows.
        String orderId = api.addToBasket(params).execute().body().getResult().getOrderId();
        AppCompatActivity invoice = Robolectric.buildActivity(DomesticBusInvoiceActivity.class, new Intent().putExtra("orderId", orderId)
                .putExtra("bus_phone_number_key", "09121234567").putExtra("bus_departure_select_product_key", bus)).setup().get();
        waitFor(() -> invoice.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        return invoice;
    }

    /**
     * Reads the seat's status straight from the server's seat map.
     */
    private static String status(BusApi api, BusAvailableResult bus, int seat) {
        try {
            for (BusSeatMapResult place : api.getSeatMap(bus.getProposalId()).execute().body().getResult()) {
                if (place.getNumber() == seat) return place.getStatus();
            }
        } catch (IOException e) {
            // The IOException is rethrown unchecked so this can run inside BooleanSupplier
            // lambdas.
            throw new UncheckedIOException(e);
        }
        // A seat number missing from the map fails the test rather than returning a status.
        throw new AssertionError("no seat " + seat);
    }

    /** On the form: Shiraz as the origin, Tabriz (typed) as the destination, then the calendar's day two days on. */
    private void pickShirazToTabrizInTwoDays() {
        click(R.id.bus_origin);
        waitFor(() -> current() instanceof BusSearchCityFragment && rowTexts().contains("شیراز"));
        clickRow("شیراز");
        // Origin mode turning off shows that the picker has moved on to the destination after the
        // origin tap.
        waitFor(() -> current() instanceof BusSearchCityFragment && current().getView() != null && !((BusSearchCityFragment) current()).isOriginMode()
                && !rowTexts().isEmpty());
        ((EditText) current().getView().findViewById(R.id.keyword)).setText("تبر");
        waitFor(() -> rowTexts().contains("تبریز"));
        clickRow("تبریز");
        BookingSteps.pickDays(2);
        // The calendar text is empty until a day is chosen and the form is shown again.
        waitFor(() -> current() instanceof BusSearchFragment && text(R.id.bus_calendar).length() > 0);
    }

    private Fragment current() {
        // The home's primary navigation fragment is the nav host, and its child manager's primary
        // fragment is the destination on screen.
        return home.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private String text(int id) {
        return ((TextView) current().getView().findViewById(id)).getText().toString();
    }

    private String error(int id) {
        CharSequence error = ((TextInputLayout) current().getView().findViewById(id)).getError();
        return error == null ? "" : error.toString();
    }

    private void click(int id) {
        current().getView().findViewById(id).performClick();
        // Running the main looper after the click lets navigation or dialogs it posts take effect
        // before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        // The results screen uses bus_list. Every other list screen here, such as the city picker,
        // uses recycler_view.
        return laidOut(current().getView().findViewById(current() instanceof BusAvailableFragment ? R.id.bus_list : R.id.recycler_view));
    }

    private int rowCount() {
        // Returns 0 while no adapter is set, so waits can poll before loading ends.
        return list().getAdapter() == null ? 0 : list().getAdapter().getItemCount();
    }

    private static TextView name(View row) {
        TextView city = row.findViewById(R.id.city_name);
        // City rows carry city_name and bus rows carry company_name. The result is null when a row
        // has neither.
        return city != null ? city : row.findViewById(R.id.company_name);
    }

    private String rowTexts() {
        // Returns "" when no fragment or view is shown yet, so waits can call this safely
        // mid-navigation.
        if (current() == null || current().getView() == null) return "";
        RecyclerView list = list();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name(list.getChildAt(i)) != null) {
                // Only attached children are read, and each name is followed by a pipe: two rows
                // give "A|B|".
                texts.append(name(list.getChildAt(i)).getText()).append('|');
            }
        }
        return texts.toString();
    }

    private void clickRow(String text) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name(row) != null && name(row).getText().toString().equals(text)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing name fails the test instead of being skipped.
        throw new AssertionError("no row " + text);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Uses the same polling wait as the home support.
        HomeTestSupport.waitFor(condition);
    }
}
