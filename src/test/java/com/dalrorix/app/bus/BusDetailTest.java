package com.dalrorix.app.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.prefs.PrefsHolder;

import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.bus.detail.main.presentation.fragment.BusDetailFragment;
import com.dalrorix.app.domesticbus.model.SearchDomesticBusRequest;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.BusApi;
import com.dalrorix.app.order.presenter.OrderFragment;
import com.dalrorix.app.order.presenter.model.navigation.OrderDataModel;
import com.dalrorix.app.order.presenter.model.navigation.OrderFragmentNavigationModel;
import com.dalrorix.app.order.presenter.model.navigation.OrderSource;
import com.dalrorix.app.order.presenter.model.navigation.business.BusOrderNavigationModel;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.google.android.material.tabs.TabLayout;

import ir.jalvetix.R;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The newer bus detail, opened as the newer results open it (the search and the chosen bus in its
 * arguments): its info, seat and extra tabs over the stub's bus, the seats chosen priced in its
 * footer and handed on to the order; with the server down its tabs say so.
 */
@RunWith(RobolectricTestRunner.class)
public class BusDetailTest {

    private FragmentActivity host;
    private NavController nav;

    @After
    public void tearDown() {
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void showsTheBusPricesTheSeatsChosenAndHandsThemToTheOrder() {
        BusAvailableResult bus = searchedBus();
        open(bus);
        TabLayout tabs = host.findViewById(R.id.tabLayoutBus);
        assertEquals(3, tabs.getTabCount());
        assertEquals(host.getString(R.string.choose_seat), tabs.getTabAt(1).getText().toString());
        assertTrue(texts().contains("تهران به مشهد"));
        assertEquals("سیروسفر", text(R.id.bus_detail_company));
        assertTrue(text(R.id.bus_detail_final_destination).isEmpty());

        // The info tab's seat button opens the seat tab, whose map comes from the server
        host.findViewById(R.id.bus_detail_select_seat).performClick();
        waitFor(() -> seatCount() > 0);
        assertEquals(1, ((ViewPager2) host.findViewById(R.id.busViewPager)).getCurrentItem());
        RecyclerView seats = laidOut(host.findViewById(R.id.bus_detail_seat_map));
        TextView total = host.findViewById(R.id.totalPrice);
        for (int i = 0; i < seats.getChildCount() && detail().getSelectedSeats().isEmpty(); i++) {
            seats.getChildAt(i).performClick();
        }
        assertEquals(1, detail().getSelectedSeats().size());
        assertEquals(ViewUtils.INSTANCE.formatPrice(NumberUtils.INSTANCE.toLocalDigits(String.valueOf(bus.getPrice()))), total.getText().toString());
        assertEquals(host.getString(R.string.total_price_without_seat, "۱"), text(R.id.price));

        // The extra tab: the company's refund rules
        ((ViewPager2) host.findViewById(R.id.busViewPager)).setCurrentItem(2, false);
        waitFor(() -> host.findViewById(R.id.bus_detail_policy) != null && text(R.id.bus_detail_policy).length() > 0);
        assertEquals("تا ۱ ساعت قبل از حرکت: ۱۰٪ جریمه\nکمتر از ۱ ساعت به حرکت: ۵۰٪ جریمه", text(R.id.bus_detail_policy));

        // On to the order, with the bus, the seat and the search
        int seat = detail().getSelectedSeats().get(0);
        host.findViewById(R.id.buttonSelectTicketAndContinue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.order, nav.getCurrentDestination().getId());
        OrderFragmentNavigationModel model = nav.getCurrentBackStackEntry().getArguments().getParcelable("orderFragmentNavigationModel");
        assertEquals(OrderSource.BUS, model.getBusiness());
        BusOrderNavigationModel order = ((OrderDataModel.BusOrderDataModel) model.getData()).getInformation();
        assertEquals(bus.getProposalId(), order.getDepartureBusInfo().getProposalId());
        assertEquals(seat, (int) order.getSeats().get(0));
        assertEquals(Integer.valueOf(1), order.getSearchParams().getPassengerCount());
        assertEquals("THR", order.getSearchParams().getOrigin());
    }

    @Test
    public void withTheServerDownTheSeatAndExtraTabsSayWhy() {
        BusAvailableResult bus = searchedBus();
        StubServer.stop();
        open(bus);
        ((ViewPager2) host.findViewById(R.id.busViewPager)).setCurrentItem(1, false);
        waitFor(() -> host.findViewById(R.id.bus_detail_seat_message) != null
                && host.findViewById(R.id.bus_detail_seat_message).getVisibility() == View.VISIBLE);
        assertTrue(text(R.id.bus_detail_seat_message).length() > 0);
        ((ViewPager2) host.findViewById(R.id.busViewPager)).setCurrentItem(2, false);
        waitFor(() -> host.findViewById(R.id.bus_detail_policy) != null && text(R.id.bus_detail_policy).length() > 0);
        assertTrue(!text(R.id.bus_detail_policy).contains("جریمه"));
        assertTrue(detail().getSelectedSeats().isEmpty());
    }

    /** The 07:30 bus of the seeded company on Tehran to Mashhad, two days ahead, as a search gives it. */
    private static BusAvailableResult searchedBus() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        try {
            for (BusAvailableResult bus : RetrofitClient.getInstance().create(BusApi.class).searchBuses("THR", "MHD",
                    day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH), 1).execute().body().getResult()) {
                if (bus.getCompanyName().equals("سیروسفر")) return bus;
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no bus");
    }

    private void open(BusAvailableResult bus) {
        SearchDomesticBusRequest request = new SearchDomesticBusRequest();
        request.setOrigin("THR");
        request.setDestination("MHD");
        request.setDepartureDate(bus.getDepartureDate());
        request.setOriginShowName("تهران");
        request.setDestinationShowName("مشهد");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavHostFragment navHost = new NavHostFragment();
        // Hosted in a container of its own, as an activity's layout holds it (not the window's content)
        android.widget.FrameLayout container = new android.widget.FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), navHost).setPrimaryNavigationFragment(navHost).commitNow();
        nav = navHost.getNavController();
        NavGraph graph = new NavGraph(nav.getNavigatorProvider().getNavigator(NavGraphNavigator.class));
        graph.setId(View.generateViewId());
        FragmentNavigator fragments = nav.getNavigatorProvider().getNavigator(FragmentNavigator.class);
        FragmentNavigator.Destination detail = new FragmentNavigator.Destination(fragments);
        detail.setId(View.generateViewId());
        detail.setClassName(BusDetailFragment.class.getName());
        FragmentNavigator.Destination order = new FragmentNavigator.Destination(fragments);
        order.setId(R.id.order);
        order.setClassName(OrderFragment.class.getName());
        graph.addDestination(detail);
        graph.addDestination(order);
        graph.setStartDestination(detail.getId());
        Bundle args = new Bundle();
        args.putParcelable("bus_search_params", request);
        args.putParcelable("bus_departure_select_product_key", bus);
        nav.setGraph(graph, args);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> host.findViewById(R.id.bus_detail_company) != null);
    }

    private BusDetailFragment detail() {
        return (BusDetailFragment) ((NavHostFragment) host.getSupportFragmentManager().getPrimaryNavigationFragment())
                .getChildFragmentManager().getFragments().get(0);
    }

    private int seatCount() {
        RecyclerView seats = host.findViewById(R.id.bus_detail_seat_map);
        return seats == null || seats.getAdapter() == null ? 0 : seats.getAdapter().getItemCount();
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /** The toolbar's texts. */
    private String texts() {
        StringBuilder all = new StringBuilder();
        collect(host.findViewById(R.id.toolbar), all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), all);
        }
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
