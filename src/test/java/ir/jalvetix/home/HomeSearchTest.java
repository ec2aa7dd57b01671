/*
 * Robolectric tests that drive the home screen's MainActivity one tab at a time. Each tab's fields
 * are filled by clicking its layouts and then driving the screens, fragments or dialogs those
 * clicks start. The shared searchBtn is then clicked, and the test checks both the Intent started
 * and the search stored in the static SearchSession or HotelSearchParams. The pages used are 0
 * hotel, 1 bus, 2 train, 3 international flight and 4 domestic flight. The public helpers tab,
 * pickCity, pickAirport, pickDays and tapDays are reused by other test classes. pickDays and
 * tapDays act on the dialog ShadowDialog last recorded, so the calendar must be opened by the
 * click just before them.
 */
package ir.jalvetix.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.domesticbus.activity.DomesticBusAvailableActivity;
import ir.jalvetix.domesticbus.model.DomesticBusSearchQuery;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.hotel.activity.HotelListActivity;
import ir.jalvetix.hotel.fragment.HotelSearchParams;
import ir.jalvetix.hotel.fragment.SearchHotelFragment;
import ir.jalvetix.hotel.model.AutoCompleteHotel;
import ir.jalvetix.internationalflight.activity.InternationalFlightListActivity;
import ir.jalvetix.internationalflight.model.SearchInternationalFlightRequest;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.activity.SearchCityActivity;
import ir.jalvetix.nationalflight.adapter.FlightListState;
import ir.jalvetix.nationalflight.data.CityCache;
import ir.jalvetix.nationalflight.model.ResponseCity;
import ir.jalvetix.train.activity.TrainListActivity;
import ir.jalvetix.train.model.SearchTrainRequest;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.UiUtils;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Each tab of the home: the search entered on it opens its product's list with that search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class HomeSearchTest {

    @Before
    public void setUp() {
        // Every test starts from HomeScreen.startServer. JUnit runs the matching @After stop even
        // when a test fails, so one failure does not leave the next test with a running server.
        HomeScreen.startServer();
    }

    @After
    public void tearDown() {
        HomeScreen.stop();
    }

    @Test
    public void domesticFlightSearchOpensTheFlightList() {
        // The controller is kept so the activity can be paused and resumed after each city pick,
        // before the tab's fields are read.
        ActivityController<MainActivity> home = HomeScreen.openController();
        MainActivity main = home.get();
        // The domestic flight page, index 4, is the one shown on opening. The other tests switch
        // pages with setCurrentItem before using a tab.
        assertEquals(4, main.viewPager.getCurrentItem());
        // Fields are looked up inside this page's root view. Several tabs reuse ids such as from
        // and from_error, so a search from the activity could find another page's view.
        View tab = tab(main, 4);

        // the city screen opens for either field first and leaves its pick in the flight search
        tab.findViewById(R.id.to_ly).performClick();
        // pickCity builds the started SearchCityActivity from this very Intent, so the screen sees
        // the same extras the field put in it.
        pickCity(SearchCityActivity.class, shadowOf(main).getNextStartedActivity(), "مشهد");
        home.pause().resume();
        tab.findViewById(R.id.from_ly).performClick();
        Intent from = shadowOf(main).getNextStartedActivity();
        // The origin's Intent must carry the boolean extra "from" as true. If the extra were
        // missing, the default false would be returned and the assertion would fail.
        assertEquals(true, from.getBooleanExtra("from", false));
        pickCity(SearchCityActivity.class, from, "تهران");
        home.pause().resume();
        assertEquals("تهران", ((TextView) tab.findViewById(R.id.from)).getText().toString());

        tab.findViewById(R.id.start_date_ly).performClick();
        // A night count of -1 takes tapDays' one-tap branch: only the day 7 positions past today
        // is tapped before accept.
        pickDays(7, -1);

        main.findViewById(R.id.searchBtn).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(FlightListActivity.class.getName(), list.getComponent().getClassName());
        // The request keeps domain codes rather than the typed names: the picked cities must
        // arrive as THR for the origin and MHD for the destination.
        assertEquals("THR", SearchSession.getFlightSearchRequest().getOrigin().getDomainCode());
        assertEquals("MHD", SearchSession.getFlightSearchRequest().getDestination().getDomainCode());
        // LocalDate.toString yields yyyy-MM-dd, so the stored departure date must be in that ISO
        // form.
        assertEquals(LocalDate.now().plusDays(7).toString(), SearchSession.getFlightSearchRequest().getDepartureDate());
    }

    @Test
    public void theDestinationsFetchedAfterTheOriginIsPickedLeaveTheOriginOut() {
        MainActivity main = HomeScreen.open();
        View tab = tab(main, 4);
        tab.findViewById(R.id.from_ly).performClick();
        pickCity(SearchCityActivity.class, shadowOf(main).getNextStartedActivity(), "تهران");
        // the cities not kept yet: the destination's screen fetches them
        CityCache.getInstance().setCities(null);
        tab.findViewById(R.id.to_ly).performClick();
        // The destination's screen is built by hand instead of through pickCity, because here the
        // row count itself is under test and no row is tapped.
        Activity cities = Robolectric.buildActivity(SearchCityActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView found = (RecyclerView) cities.findViewById(R.id.result_list);
        HomeScreen.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        // The cache is read after the screen's fetch has filled it again. The expected count is
        // the full result minus one: the origin already picked is the one row left out.
        assertEquals(CityCache.getInstance().getCities().getResult().size() - 1, found.getAdapter().getItemCount());
    }

    @Test
    public void trainSearchOpensTheTrainList() {
        ActivityController<MainActivity> home = HomeScreen.openController();
        MainActivity main = home.get();
        // a city picked on the flight tab's city screen first (its recent cities are kept apart)
        tab(main, 4).findViewById(R.id.to_ly).performClick();
        pickCity(SearchCityActivity.class, shadowOf(main).getNextStartedActivity(), "کیش");
        main.viewPager.setCurrentItem(2);
        View tab = tab(main, 2);
        tab.findViewById(R.id.from_train_layout).performClick();
        // The train tab has its own SearchCityActivity. It is written fully qualified because the
        // simple name is taken by the imported domestic flight screen.
        pickCity(ir.jalvetix.train.activity.SearchCityActivity.class, shadowOf(main).getNextStartedActivity(), "تهران");
        tab.findViewById(R.id.to_train_layout).performClick();
        pickCity(ir.jalvetix.train.activity.SearchCityActivity.class, shadowOf(main).getNextStartedActivity(), "مشهد");
        // the destination's screen left Tehran out of its list only: the origin's still offers it
        tab.findViewById(R.id.from_train_layout).performClick();
        pickCity(ir.jalvetix.train.activity.SearchCityActivity.class, shadowOf(main).getNextStartedActivity(), "تهران");
        // The tab is refreshed by a pause and resume before the date is picked, so all three city
        // picks are on it.
        home.pause().resume();
        tab.findViewById(R.id.departure_date_train_layout).performClick();
        // Three days ahead, with no return day.
        pickDays(3, -1);
        tab.findViewById(R.id.passenger_kind_train_layout).performClick();
        Dialog passengers = ShadowDialog.getLatestDialog();
        passengers.findViewById(R.id.inc_normal).performClick();
        passengers.findViewById(R.id.inc_normal).performClick();
        // After two presses on inc_normal and the confirm, the request's passenger count must read
        // "2".
        passengers.findViewById(R.id.confirm_kind_passenger).performClick();

        main.findViewById(R.id.searchBtn).performClick();
        assertEquals(TrainListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SearchTrainRequest search = SearchSession.getTrainSearchRequest();
        assertEquals("THR", search.getOrigin());
        assertEquals("MHD", search.getDestination());
        assertEquals("2", search.getPassengers());
        // The train request's date goes through UiUtils.getGregorianDate before it is compared
        // with the ISO date three days on.
        assertEquals(LocalDate.now().plusDays(3).toString(), UiUtils.getGregorianDate(search.getDepartureDate()));
    }

    @Test
    public void hotelSearchOpensTheHotelList() {
        MainActivity main = HomeScreen.open();
        main.viewPager.setCurrentItem(0);
        View tab = tab(main, 0);
        tab.findViewById(R.id.to_place_ly).performClick();
        // Draining the main looper runs the fragment transaction the click queued. Without it,
        // findFragmentById would not yet find SecondFragment.
        shadowOf(Looper.getMainLooper()).idle();
        SearchHotelFragment cities = (SearchHotelFragment) main.getSupportFragmentManager().findFragmentById(R.id.SecondFragment);
        // the city search hands its pick back as its list does
        AutoCompleteHotel.ViewModel shiraz = new AutoCompleteHotel.ViewModel();
        shiraz.setCityName("شیراز");
        // The callback is given a view model carrying only the city name. That is enough for the
        // tab and for HotelSearchParams to take Shiraz.
        cities.onCallbackSelectSearched(shiraz);
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.in_date_ly).performClick();
        // Five days ahead and two nights: check-in is today plus 5 and check-out today plus 7, as
        // the assertions below expect.
        pickDays(5, 2);

        main.findViewById(R.id.searchBtn).performClick();
        assertEquals(HotelListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // HotelSearchParams is static, so these values are whatever the latest accepted search
        // left.
        assertEquals("شیراز", HotelSearchParams.city.getDisplayName());
        assertEquals(LocalDate.now().plusDays(5).toString(), HotelSearchParams.checkIn);
        assertEquals(LocalDate.now().plusDays(7).toString(), HotelSearchParams.checkOut);
    }

    @Test
    public void aStayPickedBeforeTheCalendarKindIsSwitchedIsNotTakenInTheOther() {
        MainActivity main = HomeScreen.open();
        main.viewPager.setCurrentItem(0);
        View tab = tab(main, 0);
        tab.findViewById(R.id.in_date_ly).performClick();
        // The first stay is accepted: today plus 5 to today plus 7.
        pickDays(5, 2);
        // another stay picked in the Persian calendar, then the Gregorian one chosen and accepted as it is
        tab.findViewById(R.id.in_date_ly).performClick();
        // Days 8 and 9 ahead are tapped but not accepted. The calendar-kind switch comes between
        // those taps and the accept.
        Dialog dialog = tapDays(8, 1);
        dialog.findViewById(R.id.change_date_kind).performClick();
        dialog.findViewById(R.id.accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The stay accepted earlier must still stand. The 8-to-9 stay tapped before the switch
        // must not replace it.
        assertEquals(LocalDate.now().plusDays(5).toString(), HotelSearchParams.checkIn);
        assertEquals(LocalDate.now().plusDays(7).toString(), HotelSearchParams.checkOut);
    }

    @Test
    public void busSearchOpensTheBusList() {
        ActivityController<MainActivity> home = HomeScreen.openController();
        MainActivity main = home.get();
        main.viewPager.setCurrentItem(1);
        View tab = tab(main, 1);
        tab.findViewById(R.id.bus_origin).performClick();
        // Only the class of the started screen is checked; that screen is never built. The test
        // puts its picks straight into SearchSession instead.
        assertEquals(ir.jalvetix.domesticbus.activity.SearchCityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the city screen leaves its picks in SearchSession
        SearchSession.setOriginId("11");
        SearchSession.setOriginName("تهران");
        SearchSession.setDestinationId("71");
        SearchSession.setDestinationName("شیراز");
        // The tab reads SearchSession again on resume, which is how the destination name set above
        // reaches bus_destination.
        home.pause().resume();
        assertEquals("شیراز", ((TextView) tab.findViewById(R.id.bus_destination)).getText().toString());

        main.findViewById(R.id.searchBtn).performClick();
        assertEquals(DomesticBusAvailableActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        DomesticBusSearchQuery search = SearchSession.getBusSearchQuery();
        // The bus query carries the city ids, "11" and "71", not their names.
        assertEquals("11", search.getOrigin());
        assertEquals("71", search.getDestination());
        // No date is picked on this tab, so the departure date in the query must be today.
        assertEquals(LocalDate.now().toString(), search.getDepartureDate());
    }

    @Test
    public void internationalFlightSearchOpensTheFlightList() {
        MainActivity main = HomeScreen.open();
        main.viewPager.setCurrentItem(3);
        View tab = tab(main, 3);
        // pickAirport types the code and picks the first row the airport search returns, for the
        // origin and then the destination.
        pickAirport(main, tab.findViewById(R.id.from), "IKA");
        pickAirport(main, tab.findViewById(R.id.to), "IST");
        tab.findViewById(R.id.date).performClick();
        // Ten days ahead, with no return day.
        pickDays(10, -1);
        tab.findViewById(R.id.kind_count).performClick();
        Dialog passengers = ShadowDialog.getLatestDialog();
        passengers.findViewById(R.id.inc_adult).performClick();
        // After one press on inc_adult and the confirm, the request's adult count must read "2".
        passengers.findViewById(R.id.confirm_kind_count_passenger).performClick();

        main.findViewById(R.id.searchBtn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InternationalFlightListActivity.class.getName(), next.getComponent().getClassName());
        SearchInternationalFlightRequest search = SearchSession.getInternationalFlightSearch();
        assertEquals("IKA", search.getOriginCityModel().getCode());
        assertEquals("IST", search.getDestinationCityModel().getCode());
        assertEquals(LocalDate.now().plusDays(10).toString(), search.getDepartureDate());
        assertEquals("2", search.getAdult());
        // the list searches the server for that route and day
        InternationalFlightListActivity list = Robolectric.buildActivity(InternationalFlightListActivity.class, next).setup().get();
        RecyclerView flights = (RecyclerView) list.findViewById(R.id.flights_recycler_view);
        // No assertion follows: the list's filling with at least one flight for IKA to IST is the
        // check.
        HomeScreen.waitFor(() -> flights.getAdapter() != null && flights.getAdapter().getItemCount() > 0);
    }

    /** The airport search cleared while its keyword's reply is on its way lists no airport. */
    @Test
    public void anAirportSearchClearedBeforeItsReplyListsNone() throws Exception {
        MainActivity main = HomeScreen.open();
        main.viewPager.setCurrentItem(3);
        tab(main, 3).findViewById(R.id.from).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View search = main.getSupportFragmentManager().findFragmentById(R.id.FirstFragment).getView();
        ((TextView) search.findViewById(R.id.keyword)).setText("IKA");
        // the pause after typing sends the keyword's search
        Thread.sleep(700);
        // Draining after the real-time pause runs whatever the typing delay posted, so the
        // keyword's search has gone out before the clear.
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.clear_btn).performClick();
        // The main looper is pumped 75 times, 20 ms apart, about 1.5 s of real time. A reply that
        // lands after the clear is therefore delivered, and it must still leave the list with no
        // adapter.
        for (int i = 0; i < 75; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(null, ((RecyclerView) search.findViewById(R.id.resultList)).getAdapter());
    }

    @Test
    public void anEmptySearchShowsTheMissingFieldAndOpensNothing() {
        MainActivity main = HomeScreen.open();
        // The expected error view for each page index: to_place_error on the hotel page, bus_error
        // on the bus page, from_error on pages 2 to 4, whose first field is the origin.
        int[] firstError = {R.id.to_place_error, R.id.bus_error, R.id.from_error, R.id.from_error, R.id.from_error};
        for (int page = 0; page < 5; page++) {
            main.viewPager.setCurrentItem(page);
            main.findViewById(R.id.searchBtn).performClick();
            // Robolectric's getNextStartedActivity returns null when nothing was started, so a
            // null here means the search opened no screen.
            assertEquals(null, shadowOf(main).getNextStartedActivity());
            assertEquals("page " + page, View.VISIBLE, tab(main, page).findViewById(firstError[page]).getVisibility());
        }
    }

    @Test
    public void theSameCityBothWaysIsRefused() {
        ActivityController<MainActivity> home = HomeScreen.openController();
        MainActivity main = home.get();
        // Both ends are set to the same city in every form the tabs read: city objects for the
        // flight page, ids and names for the bus page, codes for the train page.
        SearchSession.setDepartureCity(city("THR", "تهران"));
        SearchSession.setArrivalCity(city("THR", "تهران"));
        SearchSession.setOriginId("11");
        SearchSession.setDestinationId("11");
        SearchSession.setOriginCode("THR");
        SearchSession.setDestinationCode("THR");
        SearchSession.setOriginName("تهران");
        SearchSession.setDestinationName("تهران");
        home.pause().resume();
        String same = main.getString(R.string.from_equal_to_error);
        // Only the bus, train and domestic flight pages are checked. The hotel and international
        // flight pages are not.
        for (int page : new int[]{1, 2, 4}) {
            main.viewPager.setCurrentItem(page);
            main.findViewById(R.id.searchBtn).performClick();
            assertEquals(null, shadowOf(main).getNextStartedActivity());
            // The bus page shows the message in bus_error; the train and domestic flight pages
            // show it in to_error.
            assertEquals(same, ((TextView) tab(main, page).findViewById(page == 1 ? R.id.bus_error : R.id.to_error)).getText().toString());
        }
    }

    @Test
    public void offlineTheFlightSearchSaysSoAndOpensNothing() {
        MainActivity main = HomeScreen.open();
        // With no active network info, the search on the default flight page must stop before
        // starting any screen.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.findViewById(R.id.searchBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // The message is read from the design library's Snackbar text view.
        TextView message = (TextView) main.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(main.getString(R.string.NonetMessage), message.getText().toString());
    }

    /** Opens the city screen the field started, types the name and taps the city found. */
    public static void pickCity(Class<? extends Activity> screen, Intent started, String name) {
        // The field must have started the expected screen class. That screen is then built with
        // setup from the same Intent.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity cities = Robolectric.buildActivity(screen, started).setup().get();
        RecyclerView found = (RecyclerView) cities.findViewById(R.id.result_list);
        // The full list is awaited before typing, so the filter below works on the loaded cities.
        HomeScreen.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        ((TextView) cities.findViewById(R.id.keyword)).setText(name);
        // Draining runs the filtering the text change posted. The name must then match exactly one
        // row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found.getAdapter().getItemCount());
        HomeScreen.tapRow(found, 0);
        // Tapping the row must finish the city screen, which is how the pick returns to the home.
        assertEquals(true, cities.isFinishing());
    }

    /** Opens the airport search from the field, types the code and picks the first airport found. */
    public static void pickAirport(MainActivity main, View field, String code) {
        field.performClick();
        // The field's click opens the airport search in FirstFragment, and draining commits that
        // fragment before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        View search = main.getSupportFragmentManager().findFragmentById(R.id.FirstFragment).getView();
        ((TextView) search.findViewById(R.id.keyword)).setText(code);
        RecyclerView airports = (RecyclerView) search.findViewById(R.id.resultList);
        // Only an adapter is awaited here, not a row count. After HomeScreen.layout, the holder at
        // position 0 is clicked.
        HomeScreen.waitFor(() -> airports.getAdapter() != null);
        HomeScreen.layout(airports);
        airports.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View tab(MainActivity main, int page) {
        // The pager's adapter is cast to FlightListState. The page's fragment comes from getItem,
        // and the fragment's root view is returned.
        return ((FlightListState) main.viewPager.getAdapter()).getItem(page).getView();
    }

    private static ResponseCity.Result city(String code, String name) {
        // The city holds only the domain code and the name, which is all the same-city test puts
        // into SearchSession.
        ResponseCity.Result city = new ResponseCity.Result();
        city.setDomainCode(code);
        city.setName(name);
        return city;
    }

    /** Picks the day that many days from today on the open calendar (and, for a range, the next) and accepts. */
    public static void pickDays(int daysAhead, int nights) {
        // The main looper is drained after accept, so what the accept posted has run before the
        // caller reads the tab or HotelSearchParams.
        tapDays(daysAhead, nights).findViewById(R.id.accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps those days on the open calendar as pickDays does, without accepting, and returns the calendar. */
    public static Dialog tapDays(int daysAhead, int nights) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView days = (RecyclerView) dialog.findViewById(R.id.calendar_rv);
        HomeScreen.layout(days);
        // Today is the first enabled child: earlier cells are disabled, and positions are counted
        // from it. For example, if children 0 to 3 are disabled, today is 4, so pickDays(7, -1)
        // taps position 11 and pickDays(5, 2) taps positions 9 and 11.
        int today = 0;
        // The scan reads laid-out children only, so today's cell must be among those the first
        // layout produced.
        while (!days.getChildAt(today).isEnabled())
            today++;
        // A negative night count taps one day. Otherwise the start day and the day nights after it
        // are tapped in that order.
        for (int position : nights < 0 ? new int[]{today + daysAhead} : new int[]{today + daysAhead, today + daysAhead + nights}) {
            // Each target is scrolled to and laid out again so its holder exists before it is
            // clicked. A far-off day would otherwise have no bound holder.
            days.scrollToPosition(position);
            HomeScreen.layout(days);
            days.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        return dialog;
    }
}


