/*
 * Runs the international flight search under Robolectric, starting each test from a fresh home,
 * opening the international form from the landing's row and driving the airport picker, calendar
 * and passenger dialog. The search's results are then checked: the passenger count, the price
 * alert the stub server stores, the filter's counts and the return time slider. The helpers
 * search, flights and book from InternationalFlightBookingJobTest carry the shared steps from the
 * form through the results to a flight's detail and sign-in. Each test assigns the home field
 * itself, and tearDown runs after every test, passing or failing.
 */
package com.dalrorix.app.internationalflight;

import static com.dalrorix.app.domesticflight.FlightTestSupport.current;
import static com.dalrorix.app.domesticflight.FlightTestSupport.rows;
import static com.dalrorix.app.domesticflight.FlightTestSupport.shown;
import static com.dalrorix.app.domesticflight.FlightTestSupport.tapRow;
import static com.dalrorix.app.domesticflight.FlightTestSupport.text;
import static com.dalrorix.app.domesticflight.FlightTestSupport.type;
import static com.dalrorix.app.order.BookingSteps.laidOut;
import static com.dalrorix.app.order.BookingSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.domesticflight.FlightTestSupport;
import com.dalrorix.app.global.fragment.BaseFlightSearchFragment;
import com.dalrorix.app.helper.AppConfig;
import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.homepage.HomepageActivity;
import com.dalrorix.app.internationalflight.activity.InternationalAddPassengerActivity;
import com.dalrorix.app.internationalflight.fragment.InternationalFlightAvailableFragment;
import com.dalrorix.app.internationalflight.fragment.InternationalFlightFilterFragment;
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest;
import com.dalrorix.app.order.BookingSteps;
import com.dalrorix.app.hotel.HomeLinks;
import com.dalrorix.app.utils.AppConstants;

import ir.jalvetix.R;

import io.apptik.widget.MultiSlider;

import java.time.LocalDate;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.PriceAlertHandler;
import stubserver.StubServer;

/**
 * The international flight search from the home: the airports found by keyword, the day, the
 * passengers and cabin into the form; its search's results, their price alert and filter, and the
 * passenger screen asking for the passengers searched.
 */
@RunWith(RobolectricTestRunner.class)
public class InternationalFlightSearchTest {

    /**
     * Set at the start of each test; no test reads a value left by another.
     */
    private HomepageActivity home;

    /**
     * JUnit runs this after each test, even one whose assertion failed, so HomeTestSupport's
     * teardown always follows startHome.
     */
    @After
    public void tearDown() {
        HomeTestSupport.tearDown();
    }

    /** The airports' rows after the suggestions' header and titles. */
    private static String airports(HomepageActivity home) {
        // Reads the picker's list as currently shown on screen, so it can be called repeatedly
        // while waiting for a search's rows to change.
        RecyclerView list = laidOut(current(home).findViewById(R.id.recycler_view));
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            String name = text(list.getChildAt(i), R.id.city_name);
            // Since && binds before ||, a row counts when it has a name and is clickable, or when
            // its whole name is Iran or Turkey, the unclickable country titles; the suggestions'
            // header, with an empty name and no click, is skipped.
            if (!name.isEmpty() && list.getChildAt(i).hasOnClickListeners() || name.matches("Iran|Turkey")) texts.append(name).append('|');
        }
        // Names joined with a trailing '|', such as "Iran|Tehran, Iran - Imam Khomeini|", and an
        // empty string when no row qualifies.
        return texts.toString();
    }

    @Test
    public void searchesTheFormsAirportsDayPassengersAndCabin() {
        home = HomeTestSupport.startHome();
        HomeTestSupport.openFromLanding(home, "پرواز خارجی");
        shown(home, BaseFlightSearchFragment.class).findViewById(R.id.flight_origin).performClick();

        // Every airport, as popular places while nothing is typed; a keyword keeps the ones it names, grouped under
        // their country, none for a keyword naming none
        type(FlightTestSupport.picker(home, true), R.id.keyword, "zzz");
        // The list is read right after typing and still starts with the untyped popular list,
        // since the keyword's rows come back later.
        assertTrue(airports(home), airports(home).startsWith("Tehran, Iran - Imam Khomeini|"));
        // Waits for both the message to show and the rows to clear, so an empty list caught before
        // the message appears can't pass.
        HomeTestSupport.waitFor(() -> current(home).findViewById(R.id.message).getVisibility() == View.VISIBLE && airports(home).isEmpty());
        assertEquals(home.getString(R.string.no_result_found), text(current(home), R.id.message));
        type(current(home), R.id.keyword, "tehran");
        // The country title comes first, then its one matching airport.
        HomeTestSupport.waitFor(() -> airports(home).equals("Iran|Tehran, Iran - Imam Khomeini|"));
        // Choosing the origin moves the picker on to its destination step, read below.
        tapRow(current(home).findViewById(R.id.recycler_view), R.id.city_name, "Tehran, Iran - Imam Khomeini");

        // The destination step names the origin; a city's second airport is not listed apart
        assertEquals("از Imam Khomeini", text(FlightTestSupport.picker(home, false), R.id.subtitle));
        type(current(home), R.id.keyword, "ist");
        // Istanbul's other airport would show as a second row under Turkey; the exact string
        // proves there is none.
        HomeTestSupport.waitFor(() -> airports(home).equals("Turkey|Istanbul, Turkey - Istanbul Airport|"));
        tapRow(current(home).findViewById(R.id.recycler_view), R.id.city_name, "Istanbul, Turkey - Istanbul Airport");
        // Picks the departure three days from today, the date the detail's request carries below.
        BookingSteps.pickDays(3);

        View form = shown(home, BaseFlightSearchFragment.class);
        // The form keeps only the airport part of the picked row's "city, country - airport" name.
        assertEquals("Imam Khomeini", text(form, R.id.flight_origin));
        assertEquals("Istanbul Airport", text(form, R.id.flight_destination));
        String recent = AppConfig.getRecentInternationalAirports();
        // The recent airports list puts the later pick first, so Istanbul, picked after Tehran,
        // sits at the smaller index.
        assertTrue(recent, recent.indexOf("Istanbul Airport") < recent.indexOf("Imam Khomeini"));

        // Two adults in business class from the passenger page
        form.findViewById(R.id.flight_passengers).performClick();
        // Lets the passenger dialog open before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog page = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view holds a group whose first row is the adults and whose fourth
        // child is the cabins' RadioGroup.
        ViewGroup rows = (ViewGroup) ((ViewGroup) page.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        ((ViewGroup) rows.getChildAt(0)).getChildAt(3).performClick();
        ((RadioGroup) rows.getChildAt(3)).getChildAt(1).performClick();
        // Per the assertion below, the tap on the adults row's fourth child leaves two adults and
        // the RadioGroup's second button picks business.
        page.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Counts are shown in Persian digits.
        assertEquals("۲ بزرگسال، ۰ کودک، ۰ نوزاد، " + home.getString(R.string.intl_business_class), text(form, R.id.flight_passengers));

        // The route's three flights for two; the price alert set at the lowest business fare of one
        form.findViewById(R.id.btn_search).performClick();
        // Waits for the route's three flights, so the subtitle read next belongs to this search.
        View results = InternationalFlightBookingJobTest.flights(home);
        assertTrue(text(results, R.id.subtitle), text(results, R.id.subtitle).endsWith("۲ مسافر"));
        HomeTestSupport.waitFor(() -> results.findViewById(R.id.price_alert).getVisibility() == View.VISIBLE);
        results.findViewById(R.id.price_alert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The alert is a DialogFragment under the tag "price_alert"; its AlertDialog is reached
        // through getDialog.
        AlertDialog alert = (AlertDialog) ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("price_alert")).getDialog();
        assertEquals("IKA - IST", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The stub server's handler stores alerts keyed by origin code, destination code and type;
        // polling until one exists covers the request's delay.
        HomeTestSupport.waitFor(() -> StubServer.handler(PriceAlertHandler.class).alert("IKA", "IST", "InternationalFlight") != null);
        // 17000000 is the price stored for one passenger, not the fare of the two searched.
        assertEquals(17000000, StubServer.handler(PriceAlertHandler.class).alert("IKA", "IST", "InternationalFlight").get("price").getAsLong());

        // A flight's detail, then the passenger screen asks for both passengers
        SearchInternationalFlightRequest searched = InternationalFlightBookingJobTest.book(results).getParcelableExtra(AppConstants.SEARCH_REQUEST);
        // Joining adults, cabin and date with '|' compares the three fields of the request in one
        // assertion.
        assertEquals("2|Business|" + LocalDate.now().plusDays(3), searched.getAdult() + "|" + searched.getClassType() + "|" + searched.getDepartureDate());
        Activity passengers = Robolectric.buildActivity(InternationalAddPassengerActivity.class, started(InternationalAddPassengerActivity.class)).setup().get();
        RecyclerView list = passengers.findViewById(R.id.passenger_list);
        // The signed-in user has three saved passengers.
        HomeTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        tapRow(list, R.id.passenger_name, "John Miller");
        passengers.findViewById(R.id.passenger_submit).performClick();
        // Only one of the two searched passengers is chosen, so submitting shows the count error
        // instead of going on.
        assertEquals(passengers.getString(R.string.passenger_no_is_invalid), text(passengers, R.id.passenger_status));
    }

    /** The filter over the results: stops, charter or system and an airline narrow the list; cleared, all come back. */
    @Test
    public void theFilterNarrowsTheResults() {
        home = HomeTestSupport.startHome();
        // The three-day search's results.
        View results = InternationalFlightBookingJobTest.search(home, 3);
        // The airlines reach the filter with the best flights' reply, which marks the best rows
        RecyclerView list = results.findViewById(R.id.recycler_view);
        // The filter's airline list needs the best flights' reply; a row showing its best_flight
        // mark proves that reply has arrived.
        HomeTestSupport.waitFor(() -> IntStream.range(0, laidOut(list).getChildCount())
                .anyMatch(i -> list.getChildAt(i).findViewById(R.id.best_flight).getVisibility() == View.VISIBLE));
        results.findViewById(R.id.filter).performClick();
        View filter = shown(home, InternationalFlightFilterFragment.class);
        // The count reads "(shown of total)".
        assertEquals("(۳ از ۳)", text(filter, R.id.filter_count));
        filter.findViewById(R.id.non_stop).performClick();
        assertEquals("(۲ از ۳)", text(filter, R.id.filter_count));
        // Stops are alternatives: adding one-stop lets those through too
        filter.findViewById(R.id.one_stop).performClick();
        // Non-stop alone keeps two of three; adding one-stop widens the match back to all three.
        assertEquals("(۳ از ۳)", text(filter, R.id.filter_count));
        // Charter and system exclude each other
        filter.findViewById(R.id.charter).performClick();
        // Charter alone keeps one flight.
        assertEquals("(۱ از ۳)", text(filter, R.id.filter_count));
        filter.findViewById(R.id.system).performClick();
        assertFalse(((CheckBox) filter.findViewById(R.id.charter_cb)).isChecked());
        // Choosing system unchecks charter, giving the other two.
        assertEquals("(۲ از ۳)", text(filter, R.id.filter_count));
        // An airline picked from the list keeps only its flights
        RecyclerView airlines = filter.findViewById(R.id.airline_rv);
        // One row per airline in the results.
        HomeTestSupport.waitFor(() -> laidOut(airlines).getChildCount() == 3);
        for (int i = 0; i < airlines.getChildCount(); i++) {
            // Each airline row is itself a CheckBox, matched by its label.
            if (((CheckBox) airlines.getChildAt(i)).getText().toString().equals("Turkish Airlines")) airlines.getChildAt(i).performClick();
        }
        // Turkish Airlines, together with the system filter still on, leaves one flight.
        assertEquals("(۱ از ۳)", text(filter, R.id.filter_count));
        // Applies the filter and returns to the results.
        filter.findViewById(R.id.do_filters).performClick();
        HomeTestSupport.waitFor(() -> current(home).findViewById(R.id.recycler_view) != null
                && rows(current(home).findViewById(R.id.recycler_view), R.id.systemKeyName).equals("Turkish Airlines|"));

        // Cleared, back to all of them
        current(home).findViewById(R.id.filter).performClick();
        // Clearing from a reopened filter drops every choice made above.
        shown(home, InternationalFlightFilterFragment.class).findViewById(R.id.clear_filters).performClick();
        HomeTestSupport.waitFor(() -> current(home).findViewById(R.id.recycler_view) != null
                && laidOut(current(home).findViewById(R.id.recycler_view)).getChildCount() == 3);
    }

    /** A round trip's filter shows the return time slider, and moving it narrows the flights by their return hour. */
    @Test
    public void aRoundTripsFilterNarrowsByTheReturnTime() {
        home = HomeTestSupport.startHome();
        HomeTestSupport.openFromLanding(home, "پرواز خارجی");
        // Round trip is chosen before the origin so that the airports and days are picked for a
        // two-way search.
        for (int id : new int[] {R.id.tv_two_ways, R.id.flight_origin}) shown(home, BaseFlightSearchFragment.class).findViewById(id).performClick();
        FlightTestSupport.pick(home, true, "tehran", "Tehran, Iran - Imam Khomeini");
        FlightTestSupport.pick(home, false, "ist", "Istanbul, Turkey - Istanbul Airport");
        // Departure three days ahead, return five.
        BookingSteps.pickDays(3, 5);
        shown(home, BaseFlightSearchFragment.class).findViewById(R.id.btn_search).performClick();
        HomeTestSupport.waitFor(() -> HomeLinks.current(home) instanceof InternationalFlightAvailableFragment && current(home) != null
                && laidOut(current(home).findViewById(R.id.recycler_view)).getChildCount() == 6);

        current(home).findViewById(R.id.filter).performClick();
        View filter = shown(home, InternationalFlightFilterFragment.class);
        assertEquals(View.VISIBLE, filter.findViewById(R.id.return_time_title).getVisibility());
        MultiSlider returnTime = filter.findViewById(R.id.time_slider_return);
        assertEquals(View.VISIBLE, returnTime.getVisibility());
        // The flights back leave Istanbul at 16:50 and 19:05: from 17:00 on, only the later one's three stay
        returnTime.getThumb(0).setValue(17);
        assertEquals("(۳ از ۶)", text(filter, R.id.filter_count));
        // Moving the slider shows the chosen start time for the return.
        assertEquals(View.VISIBLE, filter.findViewById(R.id.start_time_return).getVisibility());
    }

    /** Round-trip days picked, then one way: the form shows the departure day alone, the one it searches. */
    @Test
    public void oneWayAfterRoundTripDaysShowsTheDepartureDayAlone() {
        home = HomeTestSupport.startHome();
        HomeTestSupport.openFromLanding(home, "پرواز خارجی");
        View form = shown(home, BaseFlightSearchFragment.class);
        form.findViewById(R.id.tv_two_ways).performClick();
        form.findViewById(R.id.flight_calendar).performClick();
        BookingSteps.pickDays(3, 5);
        // The calendar field shows both days joined by " - ".
        String both = text(form, R.id.flight_calendar);
        form.findViewById(R.id.tv_one_way).performClick();
        // Lets the form redraw after the switch to one way.
        shadowOf(Looper.getMainLooper()).idle();
        // Passes only when the one-way text is exactly the departure part of the two-day text.
        assertTrue(both + " / " + text(form, R.id.flight_calendar), both.startsWith(text(form, R.id.flight_calendar) + " - "));
    }

    /** With the server down the picker says why and lists no airport. */
    @Test
    public void aFailedAirportSearchSaysSo() {
        home = HomeTestSupport.startHome();
        HomeTestSupport.openFromLanding(home, "پرواز خارجی");
        // The server is stopped before the picker opens, so the airport search fails.
        StubServer.stop();
        shown(home, BaseFlightSearchFragment.class).findViewById(R.id.flight_origin).performClick();
        HomeTestSupport.waitFor(() -> current(home).findViewById(R.id.message) != null
                && current(home).findViewById(R.id.message).getVisibility() == View.VISIBLE);
        assertFalse(text(current(home), R.id.message).isEmpty());
        // airports returns an empty string when no row qualifies, so no row is left behind.
        assertEquals("", airports(home));
    }
}
