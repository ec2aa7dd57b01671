/*
 * Drives the train search and booking screens under Robolectric against HomeScreen's stub server.
 * openList fills the home's train tab (route, date, one passenger) and opens the results list.
 * openTrain filters that list to salon cars and opens the remaining train's details, checking the
 * session's chosen train and its stations. The booking test goes on from there through passengers,
 * meal choice, invoice and Booking.payAndOpenTicket. The other tests check pinning on a filtered
 * list, the destination list leaving out the origin, and the error a refused search shows. Much
 * state passes through SearchSession's static calls, which the tests read and sometimes set or
 * clear before opening a screen.
 */
package ir.jalvetix.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.home.HomeScreen;
import ir.jalvetix.home.HomeSearchTest;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.train.activity.DomesticTrainInvoiceActivity;
import ir.jalvetix.train.activity.SearchCityActivity;
import ir.jalvetix.train.activity.SelectFoodActivity;
import ir.jalvetix.train.activity.TrainAddPassengerActivity;
import ir.jalvetix.train.activity.TrainInfoActivity;
import ir.jalvetix.train.activity.TrainListActivity;
import ir.jalvetix.train.activity.TrainShowTicketActivity;
import ir.jalvetix.train.cache.TrainCityCache;
import ir.jalvetix.train.model.AvailableTrain;
import ir.jalvetix.train.model.SearchTrainRequest;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.time.LocalDate;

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

/** The train search and booking: from the home's train tab to the route's trains, a train's details, its passengers, invoice, bank and ticket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class TrainSearchTest {

    @Before
    public void setUp() {
        HomeScreen.startServer();
    }

    @After
    public void tearDown() {
        HomeScreen.stop();
    }

    @Test
    public void aRouteAndDayListsItsTrainsAndATrainItsDetails() {
        // All the checks are in openTrain, which needs no sign-in to reach the details.
        openTrain();
    }

    @Test
    public void aPassengerPaysAtTheBankAndGetsTheTicket() throws Exception {
        HomeScreen.signIn("sara@travel.example", "secret1");
        TrainInfoActivity info = openTrain();
        // its menu loaded
        HomeScreen.waitFor(() -> SearchSession.getDepartFoodMenu() != null);
        // Selecting a ticket starts the passenger screen, which is found among the started
        // intents.
        info.findViewById(R.id.select_ticket).performClick();
        TrainAddPassengerActivity passengers = Robolectric.buildActivity(TrainAddPassengerActivity.class,
                Booking.started(info, TrainAddPassengerActivity.class)).setup().get();
        RecyclerView people = (RecyclerView) passengers.findViewById(R.id.passenger_list_recycler);
        // Waits for the saved passengers to load, then lays the list out so row 0 has a view
        // holder.
        HomeScreen.waitFor(() -> people.getAdapter() != null && people.getAdapter().getItemCount() > 0);
        HomeScreen.layout(people);
        // the user's first saved passenger, Sara (an adult)
        people.findViewHolderForAdapterPosition(0).itemView.performClick();
        passengers.findViewById(R.id.passenger_list_submit).performClick();
        // the train serves meals: she picks the second (1,500,000)
        SelectFoodActivity foods = Robolectric.buildActivity(SelectFoodActivity.class,
                Booking.started(passengers, SelectFoodActivity.class)).setup().get();
        // The meal list is laid out before its first row's spinner is reached.
        RecyclerView meals = (RecyclerView) foods.findViewById(R.id.rv_food_list);
        HomeScreen.layout(meals);
        ((Spinner) meals.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.departure_food)).setSelection(1);
        // Idles the main looper so any work the selection posted is done before the meals are
        // confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        foods.findViewById(R.id.select_food).performClick();
        DomesticTrainInvoiceActivity invoice = Robolectric.buildActivity(DomesticTrainInvoiceActivity.class,
                Booking.started(foods, DomesticTrainInvoiceActivity.class)).setup().get();
        HomeScreen.waitFor(() -> invoice.findViewById(R.id.checkout_pay_online).isShown());
        // Expected total is the train's price plus the second meal's 1,500,000: a train at
        // 2,000,000 gives formatPrice("3500000").
        AvailableTrain train = SearchSession.getDepartureTrain();
        assertEquals(ViewUtils.formatPrice(String.valueOf(train.getPrice() + 1_500_000)), ((TextView) invoice.findViewById(R.id.checkout_total_price)).getText().toString());
        // the leg's details give its compartment's capacity in people
        invoice.findViewById(R.id.checkout_departure_container).performClick();
        String leg = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // Here the capacity is formatted with formatNumber, followed by a space and the person
        // string.
        assertTrue(leg, leg.contains(TextFormatter.formatNumber(train.getCompartmentCapacity()) + " " + invoice.getString(R.string.person)));
        // The dialog is closed before the payment steps click on the invoice.
        ShadowDialog.getLatestDialog().dismiss();
        String ticket = Booking.payAndOpenTicket(invoice, TrainShowTicketActivity.class);
        // The ticket page must hold the train's number and the passenger's name.
        assertTrue(ticket, ticket.contains(train.getTrainNumber()) && ticket.contains("سارا احمدی"));
    }

    /** From the home's train tab (openList): the list (filtered), its first train's details. */
    private static TrainInfoActivity openTrain() {
        TrainListActivity list = openList();
        RecyclerView trains = (RecyclerView) list.findViewById(R.id.train_recycler_view);
        // Waits for the search reply to fill the list before its rows are counted.
        HomeScreen.waitFor(() -> trains.getAdapter() != null && trains.getAdapter().getItemCount() > 0);
        // the route's three trains, the full one last
        assertEquals(3, trains.getAdapter().getItemCount());
        // filtered to the salon cars: the one salon train
        filterBy(list, R.id.salon);
        assertEquals(1, trains.getAdapter().getItemCount());
        HomeScreen.layout(trains);
        trains.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row's click starts TrainInfoActivity directly, so it is the next started intent, and
        // SearchSession now holds the clicked train as the departure train.
        Intent info = shadowOf(list).getNextStartedActivity();
        assertEquals(TrainInfoActivity.class.getName(), info.getComponent().getClassName());
        AvailableTrain picked = SearchSession.getDepartureTrain();
        assertEquals("THR", picked.getOrigin());
        assertEquals("IFN", picked.getDestination());
        // The details screen is built from that intent; its station list loads after the screen
        // starts, so the test waits for an adapter before counting.
        TrainInfoActivity details = Robolectric.buildActivity(TrainInfoActivity.class, info).setup().get();
        // the stations it stops at, Tehran, Qom and Isfahan, looked up by its id
        RecyclerView stations = (RecyclerView) details.findViewById(R.id.train_station_list);
        HomeScreen.waitFor(() -> stations.getAdapter() != null);
        assertEquals(3, stations.getAdapter().getItemCount());
        return details;
    }

    /** The list's filter screen with one car kind ticked, applied. */
    private static void filterBy(TrainListActivity list, int kind) {
        // The filter button shows the filter fragment in first_frag; idling lets that transaction
        // run before its view is looked up.
        list.findViewById(R.id.filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View filters = list.getSupportFragmentManager().findFragmentById(R.id.first_frag).getView();
        ((CheckBox) filters.findViewById(kind)).setChecked(true);
        // Applying the filters and idling again updates the list before the caller counts it.
        filters.findViewById(R.id.do_filters).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPinOnTheFilteredListPinsTheTrainItShows() {
        // SearchSession is reached through static calls, so pins left from earlier are cleared and
        // the single pin counted below is this test's.
        SearchSession.getDeparturePinnedTrains().clear();
        TrainListActivity list = openList();
        RecyclerView trains = (RecyclerView) list.findViewById(R.id.train_recycler_view);
        HomeScreen.waitFor(() -> trains.getAdapter() != null && trains.getAdapter().getItemCount() > 0);
        // the compartment trains (16:10 first), not the list's first (the 07:30 salon train)
        filterBy(list, R.id.compartment);
        assertEquals(2, trains.getAdapter().getItemCount());
        HomeScreen.layout(trains);
        // Pins the first compartment train, then lays the list out again, because the pin click
        // can rebind rows before the first row is opened.
        trains.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pin).performClick();
        HomeScreen.layout(trains);
        trains.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Exactly one pin, and its key matches the train the click chose: the pin went to the row
        // shown, not to the unfiltered list's first train.
        assertEquals(1, SearchSession.getDeparturePinnedTrains().size());
        assertEquals(ViewUtils.getTrainKey(SearchSession.getDepartureTrain()), ViewUtils.getTrainKey(SearchSession.getDeparturePinnedTrains().get(0)));
    }

    @Test
    public void theDestinationsLoadedWithAnOriginSetLeaveTheOriginOut() {
        // Clearing the city cache makes the screen load the cities afresh while the origin is
        // already set in the session.
        TrainCityCache.getInstance().setCities(null);
        SearchSession.setOriginCode("THR");
        SearchSession.setOriginName("تهران");
        SearchCityActivity cities = Robolectric.buildActivity(SearchCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchCityActivity.class)).setup().get();
        RecyclerView found = (RecyclerView) cities.findViewById(R.id.result_list);
        HomeScreen.waitFor(() -> TrainCityCache.getInstance().getCities() != null);
        // The list holds every cached city but the origin: with ten cities loaded, it shows nine.
        assertEquals(TrainCityCache.getInstance().getCities().getResult().getCities().size() - 1, found.getAdapter().getItemCount());
    }

    /** From the home's train tab: a route (Tehran to Isfahan), a day four days on and a passenger; the route's list. */
    static TrainListActivity openList() {
        ActivityController<MainActivity> home = HomeScreen.openController();
        MainActivity main = home.get();
        // Page 2 of the home's pager is the train tab, and tab(main, 2) fetches its view.
        main.viewPager.setCurrentItem(2);
        View tab = HomeSearchTest.tab(main, 2);
        tab.findViewById(R.id.from_train_layout).performClick();
        // Each city click starts SearchCityActivity, and pickCity completes it with the named
        // city.
        HomeSearchTest.pickCity(SearchCityActivity.class, shadowOf(main).getNextStartedActivity(), "تهران");
        tab.findViewById(R.id.to_train_layout).performClick();
        HomeSearchTest.pickCity(SearchCityActivity.class, shadowOf(main).getNextStartedActivity(), "اصفهان");
        // Pauses and resumes the home, as returning from the city screens would, before the date
        // is picked.
        home.pause().resume();
        tab.findViewById(R.id.departure_date_train_layout).performClick();
        HomeSearchTest.pickDays(4, -1);
        tab.findViewById(R.id.passenger_kind_train_layout).performClick();
        Dialog passengers = ShadowDialog.getLatestDialog();
        // One tap on inc_normal adds one passenger before the dialog is confirmed.
        passengers.findViewById(R.id.inc_normal).performClick();
        passengers.findViewById(R.id.confirm_kind_passenger).performClick();
        main.findViewById(R.id.searchBtn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The search must start TrainListActivity, which is then built from that same intent.
        assertEquals(TrainListActivity.class.getName(), next.getComponent().getClassName());

        return Robolectric.buildActivity(TrainListActivity.class, next).setup().get();
    }

    @Test
    public void aSearchTheServerRefusesShowsItsReason() {
        // The request goes straight into SearchSession, and the list starts without an intent,
        // bypassing the home screen.
        SearchTrainRequest search = new SearchTrainRequest();
        search.setOrigin("THR");
        // XXX is a destination the stub server refuses.
        search.setDestination("XXX");
        // LocalDate.toString gives the ISO yyyy-MM-dd form of the day two days on.
        search.setDepartureDate(LocalDate.now().plusDays(2).toString());
        search.setReturnDate("");
        search.setPassengers("1");
        search.setTicketType("0");
        SearchSession.setSearchRequest(search);
        TrainListActivity list = Robolectric.buildActivity(TrainListActivity.class).setup().get();
        View error = list.findViewById(R.id.error_layout);
        TextView message = list.findViewById(R.id.error_message_top);
        // Waits for the error layout to show with a non-empty message; the text must be the
        // server's stated reason.
        HomeScreen.waitFor(() -> error.getVisibility() == View.VISIBLE && message.length() > 0);
        assertEquals("جستجو نادرست است.", message.getText().toString());
    }
}
