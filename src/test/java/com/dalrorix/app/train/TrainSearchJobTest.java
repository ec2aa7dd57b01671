/*
 * Robolectric tests that drive the train booking flow from the HomepageActivity, checking what
 * each screen shows at each step. HomeTestSupport starts the home, signs in, turns the device and
 * polls. BookingSteps lays out lists, picks calendar days, completes the profile and returns the
 * Intent recorded for an activity class. Screens inside the home's NavHostFragment are reached
 * through host() and current(). Each activity the flow starts is rebuilt by the test from its
 * recorded Intent, so the chain runs from the passengers screen to the ticket. Some steps change
 * the stub server directly over HTTP or stop it, and tearDown resets the home support state and
 * stops Koin.
 */
package com.dalrorix.app.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dalrorix.app.order.BookingSteps.laidOut;
import static com.dalrorix.app.order.BookingSteps.started;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.global.activity.AfterBankActivity;
import com.dalrorix.app.global.activity.ManagementSchemeActivity;
import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.homepage.HomepageActivity;
import com.dalrorix.app.order.BookingSteps;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.train.activity.DomesticTrainInvoiceActivity;
import com.dalrorix.app.train.activity.DomesticTrainPaymentActivity;
import com.dalrorix.app.train.activity.SelectFoodActivity;
import com.dalrorix.app.train.activity.TrainAddPassengerActivity;
import com.dalrorix.app.train.activity.TrainShowTicketActivity;
import com.dalrorix.app.train.enums.TrainPassengerKind;
import com.dalrorix.app.train.fragment.TrainFilterFragment;
import com.dalrorix.app.train.fragment.TrainInfoFragment;
import com.dalrorix.app.train.fragment.TrainListFragment;
import com.dalrorix.app.train.fragment.TrainSearchFragment;
import com.dalrorix.app.train.model.SearchTrainRequest;
import com.dalrorix.app.utils.AppConstants;

import ir.jalvetix.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Trains from the home: the form's stations and calendar, the results and their filter, a train's
 * detail, then its passengers, menu, invoice, payment at the bank and ticket; a train with no menu
 * goes from its passengers to its invoice; a round trip's return leg lists its own trains; the
 * passengers picked once the device turns; why no station or train is listed.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainSearchJobTest {

    /**
     * Set by search or by a test directly. host() reads its fragment manager, so the helpers need
     * it assigned first.
     */
    private HomepageActivity home;

    @After
    public void tearDown() {
        HomeTestSupport.tearDown();
        // Koin keeps a global context, and stopping it lets the next test start a new one.
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void aSignedInUserBooksATrainWithItsMenuFromTheHome() {
        search("تهران", "مشهد", 3);
        // Three days ahead, Tehran to Mashhad lists three trains.
        waitFor(() -> current() instanceof TrainListFragment && rowCount() == 3);
        assertTrue(rowTexts(), rowTexts().contains("نور کوپه ۴ تخته") && rowTexts().contains("فدک کوپه ۶ تخته"));
        clickRow("سپهر سالنی");
        // Tapping the full saloon train's row must leave the list on show.
        assertTrue("a full train can't be chosen", current() instanceof TrainListFragment);

        // The train's detail: its stations and its company's menu, then its passengers
        clickRow("نور کوپه ۴ تخته");
        // The menu, the stations and the enabled select button load separately, so the wait needs
        // all three before reading any of them.
        waitFor(() -> current() instanceof TrainInfoFragment && rows(R.id.food_list, R.id.food_name).size() == 3
                && !rows(R.id.station_list, R.id.station_name).isEmpty() && current().requireView().findViewById(R.id.select_ticket).isEnabled());
        assertEquals("تهران", rows(R.id.station_list, R.id.station_name).get(0));
        AppCompatActivity passengers = passengers();

        // A saved passenger; the train has a menu, so its food comes next, then the order's invoice
        passengerRow(passengers, "Ali Karimi").performClick();
        passengers.findViewById(R.id.passenger_submit).performClick();
        // The submit only records a start of SelectFoodActivity, so the test builds that activity
        // from the recorded Intent.
        AppCompatActivity foods = Robolectric.buildActivity(SelectFoodActivity.class, started(SelectFoodActivity.class)).setup().get();
        RecyclerView meals = laidOut(foods.findViewById(R.id.rv_food_list));
        ((Spinner) meals.getChildAt(0).findViewById(R.id.departure_food)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        foods.findViewById(R.id.select_food).performClick();
        // Kept because its "orderId" extra is later compared with the after-bank reference code
        // and with the ticket URL.
        Intent invoiceIntent = started(DomesticTrainInvoiceActivity.class);
        AppCompatActivity invoice = Robolectric.buildActivity(DomesticTrainInvoiceActivity.class, invoiceIntent).setup().get();
        waitFor(() -> invoice.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        // The invoice total is shown with grouping separators and local digits.
        assertEquals("۱۱,۴۵۰,۰۰۰", ((TextView) invoice.findViewById(R.id.total_price_text)).getText().toString());

        // Paid at the stub bank page, back through the app's link to the paid result, then the ticket
        invoice.findViewById(R.id.confirm_button).performClick();
        AppCompatActivity pay = Robolectric.buildActivity(DomesticTrainPaymentActivity.class, started(DomesticTrainPaymentActivity.class)).setup().get();
        waitFor(() -> ((TextView) pay.findViewById(R.id.total_price_text)).getText().toString().equals("۱۱,۴۵۰,۰۰۰"));
        pay.findViewById(R.id.pay_button).performClick();
        Intent bank = started(ManagementSchemeActivity.class);
        // The bank activity is built from its recorded Intent, then given a VIEW intent carrying
        // the return link. BookingSteps.bankReturn builds that link from the "bankUrl" extra and
        // "success", standing for the browser coming back into the app.
        Robolectric.buildActivity(ManagementSchemeActivity.class, bank).setup()
                .newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(BookingSteps.bankReturn(bank.getStringExtra("bankUrl"), "success"))));
        AppCompatActivity afterBank = Robolectric.buildActivity(AfterBankActivity.class, started(AfterBankActivity.class)).setup().get();
        // The status text changes only after the paid result has loaded, hence the wait.
        waitFor(() -> ((TextView) afterBank.findViewById(R.id.ticket_status_text)).getText().toString().equals(afterBank.getString(R.string.ticket_succeed)));
        String orderId = invoiceIntent.getStringExtra("orderId");
        assertEquals(orderId, ((TextView) afterBank.findViewById(R.id.reference_code_text)).getText().toString());
        afterBank.findViewById(R.id.show_ticket_button).performClick();
        AppCompatActivity ticket = Robolectric.buildActivity(TrainShowTicketActivity.class, started(TrainShowTicketActivity.class)).setup().get();
        String page = shadowOf((WebView) ticket.findViewById(R.id.ticket_web_view)).getLastLoadedUrl();
        // The ticket page's URL must end with the order's path, the stored user's token and an
        // HTML format.
        assertTrue(page, page.endsWith("order/" + orderId + "/tickets/train?uunToken=" + AppDatabase.getInstance().userDao().getUser().getUunToken() + "&format=HTML"));
    }

    @Test
    public void aTrainWithNoMenuGoesFromItsPassengersToItsInvoice() {
        // One day ahead, Mashhad to Tehran lists two trains.
        search("مشهد", "تهران", 1);
        waitFor(() -> current() instanceof TrainListFragment && rowCount() == 2);
        clickRow("سپهر سالنی");
        waitFor(() -> current() instanceof TrainInfoFragment && current().requireView().findViewById(R.id.select_ticket).isEnabled());
        // A train with no menu shows the no-menu message in place of food rows.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_food_menu), text(R.id.food_error_text));
        AppCompatActivity passengers = passengers();
        passengerRow(passengers, "Ali Karimi").performClick();
        passengers.findViewById(R.id.passenger_submit).performClick();
        // With no menu, the passengers' submit goes straight to the invoice, and no food screen is
        // built.
        Intent invoiceIntent = started(DomesticTrainInvoiceActivity.class);
        AppCompatActivity invoice = Robolectric.buildActivity(DomesticTrainInvoiceActivity.class, invoiceIntent).setup().get();
        waitFor(() -> invoice.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) invoice.findViewById(R.id.departure_title_text)).getText().toString().startsWith("مشهد"));
    }

    @Test
    public void anAddedPassengersMarkStaysOnItsOwnRowAsTheListScrolls() throws IOException {
        search("مشهد", "تهران", 1);
        waitFor(() -> current() instanceof TrainListFragment && rowCount() == 2);
        clickRow("سپهر سالنی");
        waitFor(() -> current() instanceof TrainInfoFragment && current().requireView().findViewById(R.id.select_ticket).isEnabled());
        // The user has saved more passengers than the screen shows at once
        for (String name : new String[] {"Reza", "Nima", "Omid", "Pouya", "Kian", "Arash"}) {
            // Each passenger is saved straight to the stub server's passengers endpoint.
            HttpURLConnection save = (HttpURLConnection) new URL(PrefsHolder.getPreferences().getString("BASE_URL", "") + "/api/v1/passengers").openConnection();
            save.setRequestMethod("POST");
            save.setDoOutput(true);
            save.getOutputStream().write(("{\"name\":\"" + name + "\",\"lastName\":\"Zand\",\"birthDate\":\"1990-01-01\"}").getBytes(StandardCharsets.UTF_8));
            // Reading the response is what sends the POST and waits for it, so all six are saved
            // before the passengers screen loads.
            save.getInputStream().readAllBytes();
        }
        click(R.id.select_ticket);
        BookingSteps.completeProfile(current().requireView().findViewById(R.id.select_ticket));
        AppCompatActivity passengers = Robolectric.buildActivity(TrainAddPassengerActivity.class, started(TrainAddPassengerActivity.class)).setup().get();
        RecyclerView list = passengers.findViewById(R.id.passenger_list);
        // Nine rows are the three passengers the stub already holds plus the six saved above.
        waitFor(() -> list.getAdapter().getItemCount() == 9);

        // Two rows on show; Ali's, the first, is added, then the list is scrolled a row at a time down and back up
        int row = laidOut(list).getChildAt(0).getHeight();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2 * row, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2 * row);
        list.getChildAt(0).performClick();
        // Marked rows share this icon's ConstantState, so later rows are compared to it by
        // identity.
        Drawable.ConstantState added = ((ImageView) list.getChildAt(0).findViewById(R.id.passenger_icon)).getDrawable().getConstantState();
        // Nine one-row steps down, then nine back up. After every step, each bound row must show
        // the mark if and only if it is Ali's, so a recycled view must not keep a stale mark.
        for (int step = 0; step < 18; step++) {
            list.scrollBy(0, step < 9 ? row : -row);
            for (int i = 0; i < list.getChildCount(); i++) {
                String name = ((TextView) list.getChildAt(i).findViewById(R.id.passenger_name)).getText().toString();
                boolean marked = ((ImageView) list.getChildAt(i).findViewById(R.id.passenger_icon)).getDrawable().getConstantState() == added;
                assertEquals(name, name.equals("Ali Karimi"), marked);
            }
        }
    }

    @Test
    public void aRoundTripFilteredOnItsDepartureListsTheReturnLegsTrains() {
        // Two day offsets make a round trip, leaving on day 1 and returning on day 3.
        search("تهران", "مشهد", 1, 3);
        waitFor(() -> current() instanceof TrainListFragment && rowCount() == 3);
        click(R.id.filter);
        waitFor(() -> current() instanceof TrainFilterFragment && current().getView() != null);
        click(R.id.compartment);
        click(R.id.do_filters);
        // The compartment filter leaves two rows and no saloon. The "سپهر" check is a substring
        // match on rowTexts.
        waitFor(() -> current() instanceof TrainListFragment && rowCount() == 2 && !rowTexts().contains("سپهر"));

        clickRow("نور کوپه ۴ تخته");
        waitFor(() -> current() instanceof TrainInfoFragment && current().requireView().findViewById(R.id.select_ticket).isEnabled());
        click(R.id.select_ticket);
        // The return leg's list, from Mashhad, includes the saloon train the departure's filter
        // removed, so that filter does not carry over to the return leg.
        waitFor(() -> current() instanceof TrainListFragment && text(R.id.origin_text).equals("مشهد") && rowTexts().contains("سپهر سالنی"));
        assertTrue(text(R.id.departing_train_title).startsWith("نور"));
        // The filter indicator is hidden on the return leg's list.
        assertEquals(View.GONE, current().requireView().findViewById(R.id.filter_indicator).getVisibility());
    }

    @Test
    public void aFilterClearedThenSetIsShownSetWhenReopened() {
        search("تهران", "مشهد", 3);
        waitFor(() -> current() instanceof TrainListFragment && rowCount() == 3);
        click(R.id.filter);
        waitFor(() -> current() instanceof TrainFilterFragment && current().getView() != null);
        // Clearing and then setting compartments must leave the reopened filter with compartments
        // checked.
        click(R.id.clear_filters);
        click(R.id.compartment);
        click(R.id.do_filters);
        waitFor(() -> current() instanceof TrainListFragment && rowCount() == 2);
        click(R.id.filter);
        waitFor(() -> current() instanceof TrainFilterFragment && current().getView() != null);
        assertTrue(((CompoundButton) current().requireView().findViewById(R.id.compartment)).isChecked());
    }

    @Test
    public void aRecentSearchTappedOfflineLeavesTheFormUsable() {
        search("تهران", "مشهد", 3);
        waitFor(() -> current() instanceof TrainListFragment && rowCount() == 3);
        click(R.id.touch_back);
        waitFor(() -> current() instanceof TrainSearchFragment && recentSearches().getChildCount() > 0);
        ConnectivityManager connectivity = home.getSystemService(ConnectivityManager.class);
        // Null capabilities on the active network make the device report no connection.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), null);
        recentSearches().getChildAt(0).performClick();
        // One second of looper time lets the tap's work and any timers settle before the search
        // button is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(current().requireView().findViewById(R.id.btn_search).isEnabled());
    }

    @Test
    public void passengersPickedAfterTheDeviceTurnsReachTheForm() {
        home = HomeTestSupport.startHome();
        HomeTestSupport.openFromLanding(home, "قطار");
        waitFor(() -> current() instanceof TrainSearchFragment);
        click(R.id.train_passengers);
        // The turn recreates the activity, so home is replaced and the passengers dialog is found
        // again among the new fragment manager's fragments.
        home = HomeTestSupport.turn();
        waitFor(() -> current() instanceof TrainSearchFragment && current().getView() != null);
        View dialog = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment).findFirst().get().requireView();
        dialog.findViewById(R.id.row_adult).findViewById(R.id.count_increase).performClick();
        dialog.findViewById(R.id.confirm_passengers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One tap on the adult increase after the turn must reach the form, which then shows a
        // count of two in local digits.
        assertTrue(text(R.id.train_passengers), text(R.id.train_passengers).contains("۲ "));
    }

    @Test
    public void showsWhyNoTrainsAreListed() {
        home = HomeTestSupport.startHome();
        HomeTestSupport.openFromLanding(home, "قطار");
        waitFor(() -> current() instanceof TrainSearchFragment);
        // A station name the server doesn't know finds none
        click(R.id.train_origin);
        // The origin picker first lists stations, Tehran among them.
        waitFor(() -> rowTexts().contains("تهران"));
        ((EditText) current().requireView().findViewById(R.id.keyword)).setText("لندن");
        // An unknown keyword empties the list and shows the no-result message.
        waitFor(() -> text(R.id.message).equals(RuntimeEnvironment.getApplication().getString(R.string.no_result_found)) && !rowTexts().contains("تهران"));

        // A route the timetable has no train on, as another product's suggestion opens the results
        openResults("1", "41");
        waitFor(() -> current() instanceof TrainListFragment && current().requireView().findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        // A route with no trains shows the no-train message.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_exist_train), text(R.id.error_text));

        // A station the server doesn't know: its refusal
        openResults("1", "999");
        waitFor(() -> text(R.id.error_text).equals("ایستگاه مبدا یا مقصد نامعتبر است"));

        // No server: the failed call's message, and no trains
        StubServer.stop();
        openResults("1", "161");
        waitFor(() -> current().requireView().findViewById(R.id.error_layout).getVisibility() == View.VISIBLE && text(R.id.error_text).length() > 0);
        assertEquals(0, rowCount());
    }

    /** From the home, signed in: the landing's train form, its stations picked, its days tapped that many days ahead, searched. */
    private void search(String origin, String destination, int... daysAhead) {
        home = HomeTestSupport.startHome();
        HomeTestSupport.signIn(home, "09120000001");
        HomeTestSupport.openFromLanding(home, "قطار");
        waitFor(() -> current() instanceof TrainSearchFragment);
        if (daysAhead.length == 2) click(R.id.btn_two_ways);
        click(R.id.train_origin);
        waitFor(() -> rowTexts().contains(origin));
        clickRow(origin);
        waitFor(() -> rowTexts().contains(destination) && current().requireView().findViewById(R.id.subtitle).getVisibility() == View.VISIBLE);
        clickRow(destination);
        BookingSteps.pickDays(daysAhead);
        waitFor(() -> current() instanceof TrainSearchFragment && text(R.id.train_calendar).length() > 0);
        click(R.id.btn_search);
    }

    /** The detail's button, signed in, once the profile it asks for is given: the passengers screen, its saved passengers listed. */
    private AppCompatActivity passengers() {
        click(R.id.select_ticket);
        BookingSteps.completeProfile(current().requireView().findViewById(R.id.select_ticket));
        AppCompatActivity passengers = Robolectric.buildActivity(TrainAddPassengerActivity.class, started(TrainAddPassengerActivity.class)).setup().get();
        // The stub holds three saved passengers, so the screen has loaded once the adapter has
        // three rows.
        waitFor(() -> ((RecyclerView) passengers.findViewById(R.id.passenger_list)).getAdapter().getItemCount() == 3);
        return passengers;
    }

    /** The results as another product's suggestion opens them: the graph's list with a search, a day ahead. */
    private void openResults(String origin, String destination) {
        SearchTrainRequest request = new SearchTrainRequest();
        request.setOrigin(origin);
        request.setDestination(destination);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        request.setDepartureDate(String.format(Locale.ENGLISH, "%1$tY-%1$tm-%1$td", day));
        request.setAdult(1);
        request.setPassengers(1);
        request.setTicketType(TrainPassengerKind.family);
        Bundle args = new Bundle();
        // The list destination reads its search from this key, and navigating to it directly skips
        // the form.
        args.putParcelable(AppConstants.SEARCH_REQUEST, request);
        host().getNavController().navigate(R.id.trainListFragment, args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView recentSearches() {
        return laidOut(current().requireView().findViewById(R.id.recycler_view_recent_search));
    }

    private static View passengerRow(AppCompatActivity passengers, String name) {
        RecyclerView list = laidOut(passengers.findViewById(R.id.passenger_list));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.passenger_name)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    /** The texts of a list's rows, read from the view of each row that the id names. */
    private List<String> rows(int listId, int textId) {
        RecyclerView list = laidOut(current().requireView().findViewById(listId));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private NavHostFragment host() {
        // The home's primary navigation fragment is its NavHostFragment. The cast fails if another
        // fragment holds that role.
        return (NavHostFragment) home.getSupportFragmentManager().getPrimaryNavigationFragment();
    }

    private Fragment current() {
        return host().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private String text(int id) {
        return ((TextView) current().requireView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        current().requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        // On the results, the rows are in train_list. On the form's pickers they are in
        // recycler_view.
        return laidOut(current().requireView().findViewById(current() instanceof TrainListFragment ? R.id.train_list : R.id.recycler_view));
    }

    private int rowCount() {
        // Counts adapter items, not laid-out children, so rows beyond the layout still count. A
        // list with no adapter yet counts as zero.
        return list().getAdapter() == null ? 0 : list().getAdapter().getItemCount();
    }

    /**
     * Station rows carry city_name and train rows carry available_title. A row with neither gives
     * null and is skipped by the callers.
     */
    private static TextView name(View row) {
        TextView city = row.findViewById(R.id.city_name);
        return city != null ? city : row.findViewById(R.id.available_title);
    }

    private String rowTexts() {
        // Returns an empty string while no view exists, so wait conditions can call it
        // mid-navigation.
        if (current() == null || current().getView() == null) return "";
        RecyclerView list = list();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Names are joined with '|', so callers' contains() checks also match part of a name,
            // such as "سپهر".
            if (name(list.getChildAt(i)) != null) texts.append(name(list.getChildAt(i)).getText()).append('|');
        }
        return texts.toString();
    }

    /**
     * Matches a station or train name exactly, clicks the first such row and idles. With no match
     * it fails the test.
     */
    private void clickRow(String text) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name(list.getChildAt(i)) != null && name(list.getChildAt(i)).getText().toString().equals(text)) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // Delegates to HomeTestSupport's polling so both home flows wait the same way.
        HomeTestSupport.waitFor(condition);
    }
}
