/*
 * Drives the bus flow of the newer screens against the stub server through HomeScreen's helpers.
 * setUp starts the server and resets the search state kept in static fields. openList picks the
 * two cities on the home's bus tab and opens the route's bus list. The long test then goes through
 * the bus details, seat map, cellphone dialog, passenger list and invoice to a paid ticket. Each
 * screen is built from the intent the one before it recorded. Two further tests check which cities
 * the origin and destination screens offer.
 */
package ir.jalvetix.domesticbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ir.jalvetix.R;
import com.google.gson.Gson;

import ir.jalvetix.domesticbus.activity.BusAddPassengerActivity;
import ir.jalvetix.domesticbus.activity.DomesticBusAvailableActivity;
import ir.jalvetix.domesticbus.activity.DomesticBusInfoActivity;
import ir.jalvetix.domesticbus.activity.DomesticBusSelectSeatActivity;
import ir.jalvetix.domesticbus.activity.SearchCityActivity;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.home.HomeScreen;
import ir.jalvetix.home.HomeSearchTest;
import ir.jalvetix.domesticbus.activity.DomesticBusInvoiceActivity;
import ir.jalvetix.domesticbus.activity.DomesticBusShowTicketActivity;
import ir.jalvetix.domesticbus.model.DomesticBusItem;
import ir.jalvetix.train.Booking;
import ir.jalvetix.utils.ViewUtils;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.ApiService;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.LoginUtils;
import ir.jalvetix.global.model.UserProfileResponse;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.room.entity.UserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The bus search: the cities picked on the city screen, the route's buses on the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class BusSearchTest {

    @Before
    public void setUp() {
        HomeScreen.startServer();
        // SearchSession outlives a test; clearing its popular cities keeps an earlier test's list
        // away from the city screen.
        SearchSession.setPopularCities(null);
    }

    @After
    public void tearDown() {
        // HomeScreen.stop also signs out, so the next test starts with no account.
        HomeScreen.stop();
    }

    @Test
    public void theCitiesPickedListTheRoutesBuses() {
        openList();
    }

    @Test
    public void aSeatPickedIsPaidAtTheBankAndGivesTheTicket() throws Exception {
        // Signing in first gives the passenger screen the account's saved passengers to offer.
        signIn();
        DomesticBusAvailableActivity list = openList();
        RecyclerView buses = (RecyclerView) list.findViewById(R.id.bus_list);
        // Laying the list out creates the view holders; without it,
        // findViewHolderForAdapterPosition returns null.
        HomeScreen.layout(buses);
        buses.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent infoIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(DomesticBusInfoActivity.class.getName(), infoIntent.getComponent().getClassName());
        DomesticBusInfoActivity info = Robolectric.buildActivity(DomesticBusInfoActivity.class, infoIntent).setup().get();
        View accept = info.findViewById(R.id.accept);
        // The accept button becomes clickable only after the bus details have loaded.
        HomeScreen.waitFor(accept::isClickable);
        accept.performClick();
        Intent seatsIntent = shadowOf(info).getNextStartedActivity();
        DomesticBusSelectSeatActivity seats = Robolectric.buildActivity(DomesticBusSelectSeatActivity.class, seatsIntent).setup().get();
        RecyclerView map = (RecyclerView) seats.findViewById(R.id.seat_map_list);
        HomeScreen.waitFor(() -> map.getAdapter() != null && map.getAdapter().getItemCount() > 0);
        HomeScreen.layout(map);
        TextView total = (TextView) seats.findViewById(R.id.total_price);
        // The loop taps cells in order until the total changes. A taken seat leaves the total as
        // it was, so the first free seat ends the loop. For example, if the first two cells are
        // taken, the third tap changes the total and the loop stops. Cells with no holder in the
        // 720 by 1280 layout are skipped.
        String before = total.getText().toString();
        // the first free seat (the royal bus's seats 1 and 2 are taken)
        for (int i = 0; i < map.getAdapter().getItemCount() && total.getText().toString().equals(before); i++) {
            RecyclerView.ViewHolder cell = map.findViewHolderForAdapterPosition(i);
            if (cell != null)
                cell.itemView.performClick();
        }
        // This fails if no cell tapped was a free seat.
        assertTrue(!total.getText().toString().equals(before));
        seats.findViewById(R.id.accept).performClick();
        // The accept button opens a dialog asking for a cellphone number; the shadow hands back
        // the latest dialog shown.
        Dialog cellphone = ShadowDialog.getLatestDialog();
        cellphone.findViewById(R.id.accept_cellphone).performClick();
        BusAddPassengerActivity passengers = Robolectric.buildActivity(BusAddPassengerActivity.class,
                Booking.started(seats, BusAddPassengerActivity.class)).setup().get();
        RecyclerView people = (RecyclerView) passengers.findViewById(R.id.passenger_list_recycler);
        // The saved passengers arrive from the server, so the list is empty until then.
        HomeScreen.waitFor(() -> people.getAdapter() != null && people.getAdapter().getItemCount() > 0);
        HomeScreen.layout(people);
        // the user's first saved passenger, Sara
        people.findViewHolderForAdapterPosition(0).itemView.performClick();
        passengers.findViewById(R.id.passenger_list_submit).performClick();
        DomesticBusInvoiceActivity invoice = Robolectric.buildActivity(DomesticBusInvoiceActivity.class,
                Booking.started(passengers, DomesticBusInvoiceActivity.class)).setup().get();
        // The pay-online button is shown once the invoice has loaded.
        HomeScreen.waitFor(() -> invoice.findViewById(R.id.checkout_pay_online).isShown());
        DomesticBusItem bus = SearchSession.getSelectedBus();
        // With one passenger, the invoice total is expected to equal the selected bus's price, run
        // through the same ViewUtils.formatPrice.
        assertEquals(ViewUtils.formatPrice(String.valueOf(bus.getPrice())), ((TextView) invoice.findViewById(R.id.checkout_total_price)).getText().toString());
        String ticket = Booking.payAndOpenTicket(invoice, DomesticBusShowTicketActivity.class);
        // The ticket text is the failure message, so a failed check prints the whole ticket.
        assertTrue(ticket, ticket.contains(bus.getCompanyName()) && ticket.contains("سارا"));
    }

    /** Signs sara in as the login screen does: the login call, the account, then her profile. */
    private static void signIn() throws Exception {
        HomeScreen.signIn("sara@travel.example", "secret1");
        // The profile call uses the session that HomeScreen.signIn has just stored.
        UserProfileResponse profile = RetrofitApi.getInstance().createService(ApiService.class).getUserProfile().execute().body();
        LoginUtils.saveProfile(profile);
        // The Gson round trip copies the profile result into a UserEntity by matching field names
        // before it goes into the Room database.
        AppDatabase.getInstance().getUserProfileDao().insert(new Gson().fromJson(new Gson().toJson(profile.getResult()), UserEntity.class));
    }

    /** From the home's bus tab: Tehran and Shiraz picked on the city screen, the route's buses listed. */
    private static DomesticBusAvailableActivity openList() {
        // The controller is kept so the home can be paused and resumed after each city pick.
        ActivityController<MainActivity> home = HomeScreen.openController();
        MainActivity main = home.get();
        // The bus tab is page 1 of the home's pager.
        main.viewPager.setCurrentItem(1);
        View tab = HomeSearchTest.tab(main, 1);
        tab.findViewById(R.id.bus_origin).performClick();
        // A null typed text leaves the city screen's full list to search in.
        pickCity(shadowOf(main).getNextStartedActivity(), null, "تهران");
        // The tab shows a picked city only after the home resumes, as the destination assertion
        // below checks.
        home.pause().resume();
        tab.findViewById(R.id.bus_destination).performClick();
        pickCity(shadowOf(main).getNextStartedActivity(), "شیر", "شیراز");
        home.pause().resume();
        assertEquals("شیراز", ((TextView) tab.findViewById(R.id.bus_destination)).getText().toString());

        main.findViewById(R.id.searchBtn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DomesticBusAvailableActivity.class.getName(), next.getComponent().getClassName());
        DomesticBusAvailableActivity list = Robolectric.buildActivity(DomesticBusAvailableActivity.class, next).setup().get();
        RecyclerView buses = (RecyclerView) list.findViewById(R.id.bus_list);
        // The bus list is empty until the search reply lands.
        HomeScreen.waitFor(() -> buses.getAdapter() != null && buses.getAdapter().getItemCount() > 0);
        // one bus of each company on the route
        assertEquals(2, buses.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void theOriginsFirstOfferedAreTheCitiesBusesServe() {
        MainActivity main = HomeScreen.open();
        main.viewPager.setCurrentItem(1);
        HomeSearchTest.tab(main, 1).findViewById(R.id.bus_origin).performClick();
        SearchCityActivity screen = Robolectric.buildActivity(SearchCityActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView cities = (RecyclerView) screen.findViewById(R.id.result_list);
        // The origin screen loads its cities from the server before any typing.
        HomeScreen.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getItemCount() > 0);
        // Tehran, Isfahan, Shiraz and Mashhad; Bandar Deylam has no route
        assertEquals(4, cities.getAdapter().getItemCount());
    }

    @Test
    public void theDestinationsOfferedAreTheOriginsRoutes() {
        // The origin is set straight in SearchSession, and the extra "from" set to false opens the
        // screen for the destination.
        SearchSession.setOriginId("11");
        SearchSession.setOriginName("تهران");
        SearchCityActivity screen = Robolectric.buildActivity(SearchCityActivity.class, new Intent().putExtra("from", false)).setup().get();
        // a city the buses serve, but not from Tehran
        ((TextView) screen.findViewById(R.id.keyword)).setText("دیلم");
        View error = screen.findViewById(R.id.error_layout);
        // The search runs on a delay in the main looper's clock. idleFor moves that clock on 600
        // ms per poll, which a plain idle would not do.
        HomeScreen.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            return error.getVisibility() == View.VISIBLE;
        });
        // The error layout carries the no-result message, not a failure of the call.
        assertEquals(screen.getString(R.string.no_found_result), ((TextView) screen.findViewById(R.id.error_message)).getText().toString());
    }

    /** On the city screen: types the text (if any), waits for the cities and taps the one of that name. */
    static void pickCity(Intent intent, String typed, String name) {
        SearchCityActivity screen = Robolectric.buildActivity(SearchCityActivity.class, intent).setup().get();
        RecyclerView cities = (RecyclerView) screen.findViewById(R.id.result_list);
        // Typing filters the list first; with a null text the full list is searched.
        if (typed != null)
            ((TextView) screen.findViewById(R.id.keyword)).setText(typed);
        // Each poll moves the looper on, lays the list out again because the filter may have
        // changed its rows, and looks for a row whose name matches exactly. Tapping that row
        // inside the condition ends the wait.
        HomeScreen.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            if (cities.getAdapter() == null || cities.getAdapter().getItemCount() == 0)
                return false;
            HomeScreen.layout(cities);
            for (int i = 0; i < cities.getAdapter().getItemCount(); i++) {
                View row = cities.findViewHolderForAdapterPosition(i).itemView;
                if (((TextView) row.findViewById(R.id.city_name)).getText().toString().equals(name)) {
                    row.performClick();
                    return true;
                }
            }
            return false;
        });
        // Running the posted work lets the tap's result be handled before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, screen.isFinishing());
    }
}
