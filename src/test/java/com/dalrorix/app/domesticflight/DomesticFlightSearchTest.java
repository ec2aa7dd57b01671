package com.dalrorix.app.domesticflight;

import static com.dalrorix.app.domesticflight.FlightTestSupport.current;
import static com.dalrorix.app.domesticflight.FlightTestSupport.rows;
import static com.dalrorix.app.domesticflight.FlightTestSupport.shown;
import static com.dalrorix.app.domesticflight.FlightTestSupport.tapRow;
import static com.dalrorix.app.domesticflight.FlightTestSupport.text;
import static com.dalrorix.app.domesticflight.FlightTestSupport.type;
import static com.dalrorix.app.order.BookingSteps.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.domesticflight.fragment.DomesticFlightAvailableFragment;
import com.dalrorix.app.domesticflight.fragment.DomesticFlightFilterFragment;
import com.dalrorix.app.domesticflight.fragment.DomesticFlightSearchCityFragment;
import com.dalrorix.app.global.enums.SortTypeMenuItem;
import com.dalrorix.app.global.fragment.BaseFlightSearchFragment;
import com.dalrorix.app.helper.AppConfig;
import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.homepage.HomepageActivity;
import com.dalrorix.app.hotel.HomeLinks;
import com.dalrorix.app.order.BookingSteps;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The domestic flight search from the home: the form, the origin and destination pickers, the calendar, back to the filled form, then the results, sorted and filtered. */
@RunWith(RobolectricTestRunner.class)
public class DomesticFlightSearchTest {

    private HomepageActivity home;

    @After
    public void tearDown() {
        HomeTestSupport.tearDown();
    }

    private static String cities(HomepageActivity home) {
        return current(home) == null ? "" : rows(current(home).findViewById(R.id.recycler_view), R.id.city_name);
    }

    /** The flights listed, once the server has found them all. */
    static String flights(HomepageActivity home) {
        HomeTestSupport.waitFor(() -> HomeLinks.current(home) instanceof DomesticFlightAvailableFragment && current(home) != null
                && current(home).findViewById(R.id.flight_loading).getVisibility() == View.GONE);
        return rows(current(home).findViewById(R.id.flight_list), R.id.available_title);
    }

    @Test
    public void searchesThroughTheFormToTheResults() {
        home = HomeTestSupport.startHome();
        HomeTestSupport.openFromLanding(home, "پرواز داخلی");
        shown(home, BaseFlightSearchFragment.class).findViewById(R.id.flight_origin).performClick();

        // Nothing typed: the popular cities; a keyword keeps the cities it names
        FlightTestSupport.picker(home, true);
        assertTrue(cities(home), cities(home).contains("تهران") && cities(home).contains("کیش"));
        type(current(home), R.id.keyword, "شیر");
        HomeTestSupport.waitFor(() -> cities(home).contains("شیراز") && !cities(home).contains("تهران"));
        tapRow(current(home).findViewById(R.id.recycler_view), R.id.city_name, "شیراز");

        // The destination picker, naming the origin; a code finds its city too
        FlightTestSupport.picker(home, false);
        HomeTestSupport.waitFor(() -> text(current(home), R.id.subtitle).equals("از شیراز"));
        type(current(home), R.id.keyword, "MHD");
        HomeTestSupport.waitFor(() -> cities(home).contains("مشهد") && !cities(home).contains("شیراز"));
        tapRow(current(home).findViewById(R.id.recycler_view), R.id.city_name, "مشهد");
        BookingSteps.pickDays(3);

        View form = shown(home, BaseFlightSearchFragment.class);
        assertEquals("شیراز", text(form, R.id.flight_origin));
        assertEquals("مشهد", text(form, R.id.flight_destination));
        assertFalse(text(form, R.id.flight_calendar).isEmpty());
        String recent = AppConfig.INSTANCE.getRecentCities();
        assertTrue(recent, recent.indexOf("مشهد") < recent.indexOf("شیراز"));

        // The search lists the route's flights of the day as the server found them, with the day's fares in the strip
        form.findViewById(R.id.btn_search).performClick();
        assertEquals("ایران ایر|ماهان|آسمان|", flights(home));
        assertEquals("شیراز ", text(current(home), R.id.flight_origin_text));
        RecyclerView strip = laidOut(current(home).findViewById(R.id.cheapest_list));
        assertEquals(7, strip.getAdapter().getItemCount());

        // Sorted by price, cheapest first
        current(home).findViewById(R.id.flight_sort).performClick();
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) sort.getContentView()).getChildAt(SortTypeMenuItem.PRICE_ASCEND.ordinal()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("آسمان|ایران ایر|ماهان|", flights(home));

        // The filter screen: charter flights only, the count of what it keeps; back, the list so filtered and marked
        current(home).findViewById(R.id.flight_filter).performClick();
        shown(home, DomesticFlightFilterFragment.class).findViewById(R.id.charter_row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(current(home), R.id.result_count_text), text(current(home), R.id.result_count_text).startsWith("۱ از ۳"));
        current(home).findViewById(R.id.filter_apply).performClick();
        assertEquals("آسمان|", flights(home));
        assertEquals(View.VISIBLE, current(home).findViewById(R.id.flight_filter_badge).getVisibility());

        // Cleared on the filter screen, all again in price order
        current(home).findViewById(R.id.flight_filter).performClick();
        shown(home, DomesticFlightFilterFragment.class).findViewById(R.id.filter_reset).performClick();
        current(home).findViewById(R.id.filter_apply).performClick();
        assertEquals("آسمان|ایران ایر|ماهان|", flights(home));
        assertEquals(View.GONE, current(home).findViewById(R.id.flight_filter_badge).getVisibility());
    }

    /** With the server down the picker says why and lists no city. */
    @Test
    public void aFailedCitySearchSaysSo() {
        home = HomeTestSupport.startHome();
        HomeTestSupport.openFromLanding(home, "پرواز داخلی");
        StubServer.stop();
        shown(home, BaseFlightSearchFragment.class).findViewById(R.id.flight_origin).performClick();
        HomeTestSupport.waitFor(() -> HomeLinks.current(home) instanceof DomesticFlightSearchCityFragment && current(home) != null
                && current(home).findViewById(R.id.message).getVisibility() == View.VISIBLE);
        assertFalse(text(current(home), R.id.message).isEmpty());
        assertFalse(cities(home).contains("تهران"));
    }
}
