/*
 * Opens the calendar fragment through a small nav graph, against a local stub server that answers
 * the cheapest-prices call, and checks the fare text in each day cell, range selection and the
 * fragment result. setUp starts the server on a free port and writes its URL to the BASE_URL
 * preference; tearDown stops it and Koin. The first test asks the stub server for the same prices
 * itself and derives the expected cell text from them. The second test stops the server before
 * opening and checks the cells stay empty yet can still be chosen. waitFor moves the looper's
 * clock on, since prices come after a call and a delay.
 */
package dalrorix.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dalrorix.calendar.dates.CalendarUtils;
import dalrorix.calendar.dates.PersianDate;
import dalrorix.calendar.model.CalendarConfig;
import dalrorix.calendar.view.fragment.CalendarFragment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.jalvetix.R;
import stubserver.StubServer;

/** The calendar shows each day's cheapest fare from the server and hands back the chosen range. */
@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    /**
     * Recreated in each setUp, since every test gets a new server port.
     */
    private String baseUrl;
    /**
     * Kept so a test can listen for results on its child manager and read the current destination
     * after the calendar closes.
     */
    private NavHostFragment nav;

    @Before
    public void setUp() {
        // Port 0 lets the server bind any free port; start returns the port it bound, which goes
        // into the URL.
        baseUrl = "http://127.0.0.1:" + StubServer.start(0);
        // commit writes synchronously, so the URL is in place before the fragment is opened.
        PrefsHolder.getPreferences().edit().putString("BASE_URL", baseUrl).commit();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    /** Opens the calendar through navigation, as the search screens do, with the given config. */
    private CalendarFragment open(CalendarConfig config) {
        // A plain activity hosts the NavHostFragment; commitNow attaches it at once so
        // getNavController works on the next line.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        nav = new NavHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, nav).commitNow();
        NavController controller = nav.getNavController();
        // The graph is built in code: destination 1 is an empty Fragment and the start,
        // destination 2 the calendar, so after the calendar closes the controller is back at 1.
        NavGraph graph = new NavGraph(controller.getNavigatorProvider().getNavigator(NavGraphNavigator.class));
        FragmentNavigator fragments = controller.getNavigatorProvider().getNavigator(FragmentNavigator.class);
        FragmentNavigator.Destination start = fragments.createDestination();
        start.setId(1);
        start.setClassName(Fragment.class.getName());
        FragmentNavigator.Destination calendar = fragments.createDestination();
        calendar.setId(2);
        calendar.setClassName(CalendarFragment.class.getName());
        graph.addDestination(start);
        graph.addDestination(calendar);
        graph.setStartDestination(1);
        controller.setGraph(graph);
        Bundle args = new Bundle();
        // The config goes under the key as spelled here, which the fragment reads its arguments
        // by.
        args.putParcelable("KEY_CALENDER_CONFIG", config);
        controller.navigate(2, args);
        shadowOf(Looper.getMainLooper()).idle();
        // After navigating and idling, the calendar is the primary navigation fragment of the
        // host's child manager.
        return (CalendarFragment) nav.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static CalendarConfig route(String origin, String destination) {
        CalendarConfig config = new CalendarConfig();
        // Range mode, so the fragment asks for a departure day and then a second day.
        config.setRange(true);
        config.setOrigin(origin);
        config.setDestination(destination);
        return config;
    }

    /** The day cells of the first month shown (this month), with their click listeners. */
    private static List<View> daysOfThisMonth(CalendarFragment fragment) {
        RecyclerView months = fragment.requireView().findViewById(R.id.rc_root);
        // Position 0 is the current month and must already be laid out, as nothing is scrolled
        // here.
        RecyclerView days = months.getLayoutManager().findViewByPosition(0).findViewById(R.id.rc_days);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < days.getChildCount(); i++) {
            cells.add(days.getChildAt(i));
        }
        return cells;
    }

    /**
     * Sends the cheapest-prices request itself and returns the reply's "result" array, whose first
     * entry the test takes as today's.
     */
    private static JsonArray serverPrices(String baseUrl, String origin, String destination) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL(baseUrl + "/api/v1/domestic-flight/cheapest-prices").openConnection();
        call.setRequestMethod("POST");
        call.setDoOutput(true);
        try (OutputStream out = call.getOutputStream()) {
            // The body asks for 60 days forward and none back, starting at today's midnight with
            // offset +0000.
            out.write(("{\"origin\":\"" + origin + "\",\"destination\":\"" + destination + "\",\"referenceDate\":\""
                    + LocalDate.now() + "T00:00:00.000+0000\",\"forwardDay\":60,\"backwardDay\":0}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(call.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("result");
        }
    }

    @Test
    public void showsEachDaysCheapestFareAndHandsBackTheChosenRange() throws Exception {
        CalendarFragment calendar = open(route("THR", "KIH"));
        TextView header = calendar.requireView().findViewById(R.id.tv_selected_date);
        // Before any choice the header shows the departure prompt.
        assertEquals(calendar.getString(R.string.selec_departure_date), header.getText().toString());

        List<View> enabled = new ArrayList<>();
        // Polls until a choosable cell exists and the first one has price text; the list is
        // rebuilt on each pass because the cells may be rebound.
        waitFor(() -> {
            enabled.clear();
            for (View cell : daysOfThisMonth(calendar)) {
                if (cell.hasOnClickListeners()) enabled.add(cell);
            }
            return !enabled.isEmpty() && !((TextView) enabled.get(0).findViewById(R.id.tv_price)).getText().toString().isEmpty();
        });

        JsonObject today = serverPrices(baseUrl, "THR", "KIH").get(0).getAsJsonObject();
        // A capacity of 0 shows "-"; otherwise adultPrice is divided by 10000 with integer
        // division, e.g. 12345678 gives "1234", then shown in Persian digits.
        String expected = today.get("capacity").getAsInt() == 0 ? "-" : String.valueOf(today.get("adultPrice").getAsLong() / 10000);
        assertEquals(CalendarUtils.INSTANCE.toPersianDigits(expected),
                ((TextView) enabled.get(0).findViewById(R.id.tv_price)).getText().toString());

        List<Bundle> results = new ArrayList<>();
        // Registered before confirming, on the nav host's child manager with nav as owner, so the
        // result bundle is caught.
        nav.getChildFragmentManager().setFragmentResultListener("CALENDAR_RESULT_KEY", nav, (key, bundle) -> results.add(bundle));
        RecyclerView months = calendar.requireView().findViewById(R.id.rc_root);
        enabled.get(0).performClick();
        // With only the departure chosen, the select button is disabled.
        assertFalse(calendar.requireView().findViewById(R.id.btn_select).isEnabled());
        // Same rule as the activity test: this month's last choosable day, or next month's first
        // when only one is left.
        List<View> later = CalendarActivityTest.enabledDays(months, 0);
        (later.size() > 1 ? later.get(later.size() - 1) : CalendarActivityTest.enabledDays(months, 1).get(0)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String text = header.getText().toString();
        assertTrue(text, text.contains(" - "));

        View select = calendar.requireView().findViewById(R.id.btn_select);
        assertTrue(select.isEnabled());
        select.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming delivers the result exactly once.
        assertEquals(1, results.size());
        ArrayList<?> dates = (ArrayList<?>) results.get(0).getSerializable("EXTRA_SELECTED_DATES");
        assertEquals(2, dates.size());
        // The first selected date must equal a PersianDate made from the current time, as the
        // first choosable cell clicked was today's.
        assertEquals(new PersianDate(System.currentTimeMillis()), dates.get(0));
        // The calendar has closed itself and navigation is back at the start destination.
        assertEquals(1, nav.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void withoutTheServerTheCalendarStillSelectsAndShowsNoFares() {
        // With the server down before the fragment opens, its price call can only fail.
        StubServer.stop();
        CalendarFragment calendar = open(route("THR", "MHD"));
        // Three seconds of looper time let the failed call and any delayed update finish before
        // the cells are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (View cell : daysOfThisMonth(calendar)) {
            assertEquals("", ((TextView) cell.findViewById(R.id.tv_price)).getText().toString());
        }
        View first = null;
        for (View cell : daysOfThisMonth(calendar)) {
            if (cell.hasOnClickListeners()) {
                first = cell;
                break;
            }
        }
        assertNotNull(first);
        first.performClick();
        TextView header = calendar.requireView().findViewById(R.id.tv_selected_date);
        // Clicking a day still changes the header away from the prompt, so selection works without
        // fares.
        assertFalse(header.getText().toString().equals(calendar.getString(R.string.selec_departure_date)));
    }

    /** Runs the main looper, time moving on, until the condition holds (prices come after a call and a 1 s delay). */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time because the HTTP call runs on a real thread.
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // idleFor moves the looper's clock on by 200 ms so delayed posts run; the short sleep
            // gives background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
