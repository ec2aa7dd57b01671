/*
 * Checks the bus search behind the results screens by pointing the app's BASE_URL at a StubServer
 * started on port 0 and reached on the port start returns, then calling
 * BusAvailableViewModel.searchBuses and waiting on its LiveData with await. The first test takes
 * the day's buses, merges them into filter parameters, applies a start-time filter and sorts what
 * is left; the second covers a past date, a route with no buses and a stopped server.
 */
package com.dalrorix.app.domesticbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import app.prefs.PrefsHolder;

import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.domesticbus.helper.BusFilterHelper;
import com.dalrorix.app.domesticbus.helper.BusSortUtils;
import com.dalrorix.app.domesticbus.model.BusAvailableModel;
import com.dalrorix.app.domesticbus.model.BusFilterParamsModel;
import com.dalrorix.app.domesticbus.repository.model.BusFilterModel;
import com.dalrorix.app.domesticbus.viewmodel.BusAvailableViewModel;
import com.dalrorix.app.domesticflight.enums.SortType;
import com.dalrorix.app.global.repository.model.DataWrapper;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The bus results the search screens rest on: the route's buses of the day from the server, their filter and order. */
@RunWith(RobolectricTestRunner.class)
public class BusResultsTest {

    /**
     * JUnit makes a new test instance for each test, so each gets its own view model and results
     * never carry over.
     */
    private final BusAvailableViewModel viewModel = new BusAvailableViewModel();

    @Before
    public void setUp() {
        // commit writes at once, so the stub server's address is stored before the view model's
        // first call.
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void findsTheRouteBusesOfTheDayThenFiltersAndSortsThem() {
        LocalDate day = LocalDate.now().plusDays(3);
        // The date is built without zero padding: month 3 and day 5 give "-3-5", not "-03-05".
        DataWrapper<BusAvailableModel> reply = await(viewModel.searchBuses("THR", "MHD", day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth(), 1));

        assertFalse(reply.isFailed());
        List<BusAvailableResult> buses = viewModel.getResults();
        // Two companies: one leaves twice, one once; 900 km priced by each company's rate
        assertEquals(3, buses.size());
        for (BusAvailableResult bus : buses) {
            assertEquals(day.toString(), bus.getDepartureDate());
            // A bus costs 900 km times one company's rate: 990,000 at 1100 or 630,000 at 700.
            assertTrue(bus.getPrice() == 900L * 1100 || bus.getPrice() == 900L * 700);
            assertTrue(bus.getAvailableSeats() > 0);
        }

        BusFilterParamsModel params = BusFilterHelper.INSTANCE.mergeWithResults(new BusFilterParamsModel(), buses);
        // Merging gathers the two companies and the lowest price, 630,000.
        assertEquals(2, params.getProviderList().size());
        assertEquals(900L * 700, params.getMinPrice());
        BusFilterModel filter = new BusFilterModel();
        filter.setStartTime(12);
        params.setFilterModel(filter);
        // clearFilters is set to false so the start time of 12 counts as an active filter, as
        // hasActiveFilter then confirms; two of the three buses pass it.
        params.setClearFilters(false);
        assertTrue(BusFilterHelper.INSTANCE.hasActiveFilter(params));
        List<BusAvailableResult> afternoon = BusFilterHelper.INSTANCE.filter(params, buses);
        assertEquals(2, afternoon.size());
        // Sorted by price the cheapest comes first at 630,000; sorted by departure, the second bus
        // leaves at 21:00.
        assertEquals(900L * 700, BusSortUtils.INSTANCE.sort(SortType.AscendPrice, afternoon).get(0).getPrice());
        assertEquals("21:00", BusSortUtils.INSTANCE.sort(SortType.AscendDepartureTime, afternoon).get(1).getDepartureTime());
    }

    @Test
    public void aPastDayIsRefusedAndAnUnservedRouteHasNoBuses() {
        LocalDate past = LocalDate.now().minusDays(1);
        // A past day is refused with a message; the date here is passed in ISO form.
        DataWrapper<BusAvailableModel> refused = await(viewModel.searchBuses("THR", "MHD", past.toString(), 1));
        assertTrue(refused.isFailed());
        assertEquals("the departure date has passed", refused.getMessage());

        LocalDate day = LocalDate.now().plusDays(1);
        DataWrapper<BusAvailableModel> none = await(viewModel.searchBuses("MHD", "TBZ", day.toString(), 1));
        assertFalse(none.isFailed());
        // A route without buses is not a failure: the reply and getResults are both empty.
        assertTrue(none.getData().getResult().isEmpty());
        assertTrue(viewModel.getResults().isEmpty());

        StubServer.stop();
        // With the server stopped, the same search fails instead of returning buses.
        assertTrue(await(viewModel.searchBuses("THR", "MHD", day.toString(), 1)).isFailed());
    }

    /**
     * Polls until the LiveData holds a value or 15 s pass: each round moves the main looper's
     * clock 100 ms so posted and delayed main-thread work runs, then sleeps 20 ms for replies on
     * other threads. A value set to null counts as none and ends in a timeout.
     */
    private static <T> T await(LiveData<T> data) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (data.getValue() == null) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt while sleeping becomes a test failure.
                throw new AssertionError(e);
            }
        }
        return data.getValue();
    }
}
