/*
 * Robolectric tests walk the international flight screens against a stub server. setUp starts the
 * server and signs a test user in, and tearDown stops the server. Robolectric starts no activity
 * on its own, so each step builds the next screen from the intent the last one recorded, through
 * shadowOf(...).getNextStartedActivity or Booking.started. searchOneWay fills the home screen's
 * search tab at index 3 and returns the flight list it opens, and airlinesInFilter then waits on
 * that list and reads the filter's airline names. The full booking test repeats the search by hand
 * with a child added and carries it on to the paid ticket.
 */
package ir.jalvetix.internationalflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.home.HomeScreen;
import ir.jalvetix.home.HomeSearchTest;
import ir.jalvetix.internationalflight.activity.InternationalAddPassengerActivity;
import ir.jalvetix.internationalflight.activity.InternationalFlightInvoiceActivity;
import ir.jalvetix.internationalflight.activity.InternationalFlightShowTicketActivity;
import ir.jalvetix.train.Booking;
import ir.jalvetix.internationalflight.activity.InternationalFlightInfoActivity;
import ir.jalvetix.internationalflight.activity.InternationalFlightListActivity;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The international flight: a flight picked on the list, its details and prices, its passengers, invoice, bank and ticket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class InternationalFlightBookingTest {

    /**
     * Each test gets its own server and sign-in, and tearDown stops the server, so the next setUp
     * starts with nothing left over from the last test.
     */
    @Before
    public void setUp() throws Exception {
        HomeScreen.startServer();
        HomeScreen.signIn("sara@travel.example", "secret1");
    }

    @After
    public void tearDown() {
        HomeScreen.stop();
    }

    /** A one-way flight on one of a month's first nine days: its page's header gives the day with no leading zero, as a round trip's does. */
    @Test
    public void aOneWayFlightEarlyInAMonthGivesItsDayWithNoLeadingZero() {
        // The loop starts two days out and steps forward until the day part of the Persian date
        // (the third field after splitting on "/") begins with a Persian zero, which is one of the
        // month's days 1 to 9. Every month has those days, so the loop ends within about a month.
        // For example, if today plus two is the 28th, ahead climbs until it reaches the next
        // month's 01.
        int ahead = 2;
        while (!ViewUtils.toPersianDate(LocalDate.now().plusDays(ahead).toString()).split("/")[2].startsWith(TextFormatter.toPersianDigits("0")))
            ahead++;
        InternationalFlightListActivity list = searchOneWay("IST", ahead);
        RecyclerView flights = (RecyclerView) list.findViewById(R.id.flights_recycler_view);
        HomeScreen.waitFor(() -> flights.getAdapter() != null && flights.getAdapter().getItemCount() > 0);
        // findViewHolderForAdapterPosition gives null for rows that are not laid out yet, so the
        // list is laid out before row 0 is clicked.
        HomeScreen.layout(flights);
        flights.findViewHolderForAdapterPosition(0).itemView.performClick();
        InternationalFlightInfoActivity info = Robolectric.buildActivity(InternationalFlightInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The split day field still carries its zero, so substring(1) drops it: a two-digit 05
        // becomes 5. The header must contain two spaces, that day, a space, the month name looked
        // up from the two-digit month field, then a comma and a space.
        String[] day = ViewUtils.toPersianDate(LocalDate.now().plusDays(ahead).toString()).split("/");
        String header = ((TextView) info.findViewById(R.id.date)).getText().toString();
        assertTrue(header, header.contains("  " + day[2].substring(1) + " " + ViewUtils.getMonthName(info, day[1]) + "، "));
    }

    /** The filter opened again after a step to the next day offers that day's airlines, not the day before's. */
    @Test
    public void theFilterOnTheNextDayOffersThatDaysAirlines() {
        // The loop starts two days out and stops at the first Friday. From a Wednesday, ahead
        // stays 2; from a Thursday, it climbs to 8. The next-day tap later in the test then lands
        // on a Saturday.
        int ahead = 2;
        while (LocalDate.now().plusDays(ahead).getDayOfWeek() != DayOfWeek.FRIDAY)
            ahead++;
        InternationalFlightListActivity list = searchOneWay("SAW", ahead);
        // Mahan Air flies on Fridays alone, Pegasus every day
        assertEquals(Arrays.asList("Mahan Air", "Pegasus"), airlinesInFilter(list, 2));
        // The filter is left with back before the next-day tap. The second airlinesInFilter call
        // then waits for that day's single flight before it opens the filter again.
        list.onBackPressed();
        list.findViewById(R.id.next_day).performClick();
        assertEquals(Collections.singletonList("Pegasus"), airlinesInFilter(list, 1));
    }

    /** A one-way search from IKA for one adult, that many days ahead, from the home screen's international flight tab. */
    private static InternationalFlightListActivity searchOneWay(String to, int ahead) {
        MainActivity main = HomeScreen.open();
        // The pager is moved to page 3, the same index that HomeSearchTest.tab is given, so the
        // fields filled next belong to the international search.
        main.viewPager.setCurrentItem(3);
        View tab = HomeSearchTest.tab(main, 3);
        HomeSearchTest.pickAirport(main, tab.findViewById(R.id.from), "IKA");
        HomeSearchTest.pickAirport(main, tab.findViewById(R.id.to), to);
        tab.findViewById(R.id.date).performClick();
        HomeSearchTest.pickDays(ahead, -1);
        tab.findViewById(R.id.kind_count).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_kind_count_passenger).performClick();
        main.findViewById(R.id.searchBtn).performClick();
        InternationalFlightListActivity list = Robolectric.buildActivity(InternationalFlightListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        return list;
    }

    /** Waits for the finished search's flights, opens the filter and gives the airlines it offers, by name. */
    private static List<String> airlinesInFilter(InternationalFlightListActivity list, int flights) {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.flights_recycler_view);
        // The wait is for the exact count and not just a filled adapter, so the filter is read for
        // the day asked. After the next-day tap, a wait for any rows would still pass on the
        // earlier day's two rows.
        HomeScreen.waitFor(() -> list.findViewById(R.id.filter).isEnabled() && rows.getAdapter() != null && rows.getAdapter().getItemCount() == flights);
        list.findViewById(R.id.filter).performClick();
        // Idling the main looper runs its pending tasks, so the filter's airline rows are in place
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup airlines = (ViewGroup) list.findViewById(R.id.airline_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < airlines.getChildCount(); i++)
            names.add(((TextView) airlines.getChildAt(i)).getText().toString());
        // The names are sorted so the assertions compare them alphabetically, whatever order the
        // filter lists them in.
        Collections.sort(names);
        return names;
    }

    /**
     * The test books a flight twelve days ahead from IKA to IST for the dialog's starting
     * passengers plus one child. It opens the first flight, checks that its info loaded, picks the
     * two saved passengers, and pays at the bank to get a ticket that names both.
     */
    @Test
    public void aPickedFlightIsPaidAtTheBankAndGivesTheTicket() throws Exception {
        MainActivity main = HomeScreen.open();
        main.viewPager.setCurrentItem(3);
        View tab = HomeSearchTest.tab(main, 3);
        HomeSearchTest.pickAirport(main, tab.findViewById(R.id.from), "IKA");
        HomeSearchTest.pickAirport(main, tab.findViewById(R.id.to), "IST");
        tab.findViewById(R.id.date).performClick();
        HomeSearchTest.pickDays(12, -1);
        tab.findViewById(R.id.kind_count).performClick();
        Dialog passengers = ShadowDialog.getLatestDialog();
        // One tap on the child increment is added to the dialog's starting count, which matches
        // the two saved passengers picked later.
        passengers.findViewById(R.id.inc_child).performClick();
        passengers.findViewById(R.id.confirm_kind_count_passenger).performClick();
        main.findViewById(R.id.searchBtn).performClick();

        InternationalFlightListActivity list = Robolectric.buildActivity(InternationalFlightListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView flights = (RecyclerView) list.findViewById(R.id.flights_recycler_view);
        HomeScreen.waitFor(() -> flights.getAdapter() != null && flights.getAdapter().getItemCount() > 0);
        HomeScreen.layout(flights);
        flights.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent infoIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(InternationalFlightInfoActivity.class.getName(), infoIntent.getComponent().getClassName());

        InternationalFlightInfoActivity info = Robolectric.buildActivity(InternationalFlightInfoActivity.class, infoIntent).setup().get();
        ViewPager tabs = (ViewPager) info.findViewById(R.id.info_vp);
        HomeScreen.waitFor(() -> tabs.getAdapter() != null);
        // The info pager holding four pages and the error layout staying gone together show that
        // the flight's details loaded.
        assertEquals(4, tabs.getAdapter().getCount());
        assertEquals(View.GONE, info.findViewById(R.id.error_layout).getVisibility());
        info.findViewById(R.id.select_ticket).performClick();
        InternationalAddPassengerActivity adding = Robolectric.buildActivity(InternationalAddPassengerActivity.class,
                Booking.started(info, InternationalAddPassengerActivity.class)).setup().get();
        RecyclerView people = (RecyclerView) adding.findViewById(R.id.passenger_list_recycler);
        // Waiting for more than one row makes sure both positions clicked below exist.
        HomeScreen.waitFor(() -> people.getAdapter() != null && people.getAdapter().getItemCount() > 1);
        HomeScreen.layout(people);
        // the user's saved passengers with passports: Sara (an adult) and Ali (a child)
        people.findViewHolderForAdapterPosition(0).itemView.performClick();
        people.findViewHolderForAdapterPosition(1).itemView.performClick();
        adding.findViewById(R.id.passenger_list_submit).performClick();
        InternationalFlightInvoiceActivity invoice = Robolectric.buildActivity(InternationalFlightInvoiceActivity.class,
                Booking.started(adding, InternationalFlightInvoiceActivity.class)).setup().get();
        HomeScreen.waitFor(() -> invoice.findViewById(R.id.checkout_pay_online).isShown());
        String ticket = Booking.payAndOpenTicket(invoice, InternationalFlightShowTicketActivity.class);
        assertTrue(ticket, ticket.contains("SARA AHMADI") && ticket.contains("ALI AHMADI"));
    }
}
