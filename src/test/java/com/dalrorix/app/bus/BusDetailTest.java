/*
 * Tests BusDetailFragment under Robolectric inside the HomepageActivity that HomeTestSupport
 * starts, with the stub server behind the app's Retrofit client. A bus is first fetched directly
 * through BusApi; open then adds the detail as a new destination in the home's bus graph and
 * navigates to it with the search request and that bus as arguments. From there the first test
 * follows the tabs, selects a seat and continues into OrderFragment, whose nested nav host moves
 * through passengers, invoice and prepayment. The bank's return link is then passed to
 * ManagementSchemeActivity, and the reopened home must show the payment as successful. Koin is
 * stopped after each test so the next can start it again.
 */
package com.dalrorix.app.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dalrorix.app.order.BookingSteps.laidOut;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;
import com.dalrorix.app.bus.detail.main.presentation.fragment.BusDetailFragment;
import com.dalrorix.app.domesticbus.model.SearchDomesticBusRequest;
import com.dalrorix.app.global.activity.ManagementSchemeActivity;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.BusApi;
import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.homepage.HomepageActivity;
import com.dalrorix.app.invoice.presenter.InvoiceFragment;
import com.dalrorix.app.order.BookingSteps;
import com.dalrorix.app.order.presenter.OrderFragment;
import com.dalrorix.app.prepayment.presenter.PrePaymentFragment;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;
import com.google.android.material.tabs.TabLayout;

import ir.jalvetix.R;

import java.io.IOException;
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
 * The newer bus detail, opened in the home's bus graph as the newer results open it (the search and
 * the chosen bus in its arguments): its info, seat and extra tabs over the stub's bus, the seats
 * chosen priced in its footer and handed on to the checkout, whose passenger goes in the bus's
 * basket; its invoice paid at the bank page returns through the app's link to the checkout's
 * payment; with the server down its tabs say so.
 */
@RunWith(RobolectricTestRunner.class)
public class BusDetailTest {

    /**
     * Reassigned when the bank return reopens the home, so the helpers always read the home of the
     * moment.
     */
    private HomepageActivity home;
    /**
     * Set by open from the home's primary nav host.
     */
    private NavController nav;

    @After
    public void tearDown() {
        HomeTestSupport.tearDown();
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void theSeatsChosenAreOrderedInTheCheckoutPaidAtTheBankAndReturnedTo() {
        home = HomeTestSupport.startHome();
        BusAvailableResult bus = searchedBus();
        open(bus);
        TabLayout tabs = home.findViewById(R.id.tabLayoutBus);
        assertEquals(3, tabs.getTabCount());
        assertEquals(home.getString(R.string.choose_seat), tabs.getTabAt(1).getText().toString());
        assertTrue(texts(home.findViewById(R.id.toolbar)).contains("تهران به مشهد"));
        assertEquals("سیروسفر", text(R.id.bus_detail_company));

        // The info tab's seat button opens the seat tab, whose map comes from the server
        home.findViewById(R.id.bus_detail_select_seat).performClick();
        // The seat map's adapter fills from the server after the tab opens; seatCount reports 0
        // until then.
        waitFor(() -> seatCount() > 0);
        // laidOut binds the visible cells so that getChildAt returns seat views.
        RecyclerView seats = laidOut(home.findViewById(R.id.bus_detail_seat_map));
        // Clicks the laid-out cells in turn and stops at the first click that leaves a seat in
        // getSelectedSeats, so the later cells are not clicked.
        for (int i = 0; i < seats.getChildCount() && detail().getSelectedSeats().isEmpty(); i++) {
            seats.getChildAt(i).performClick();
        }
        // With one seat, the footer total is the bus's price converted to local digits by
        // NumberUtils and then passed through ViewUtils.formatPrice.
        assertEquals(ViewUtils.INSTANCE.formatPrice(NumberUtils.INSTANCE.toLocalDigits(String.valueOf(bus.getPrice()))), text(R.id.totalPrice));

        // The extra tab: the company's refund rules
        ((ViewPager2) home.findViewById(R.id.busViewPager)).setCurrentItem(2, false);
        // The policy view exists only after page 2 is created, hence the null check before its
        // text is read.
        waitFor(() -> home.findViewById(R.id.bus_detail_policy) != null && text(R.id.bus_detail_policy).length() > 0);
        assertEquals("تا ۱ ساعت قبل از حرکت: ۱۰٪ جریمه\nکمتر از ۱ ساعت به حرکت: ۵۰٪ جریمه", text(R.id.bus_detail_policy));

        // On to the checkout, whose passenger is put in the bus's basket for the seat: its invoice
        int seat = detail().getSelectedSeats().get(0);
        // The seat was read just above because, after this click, current() is the checkout and
        // detail() would no longer cast.
        home.findViewById(R.id.buttonSelectTicketAndContinue).performClick();
        // The saved passenger's row appears only after the checkout has loaded its passengers.
        waitFor(() -> current() instanceof OrderFragment && passenger("علی کریمی") != null);
        assertEquals("تهران - مشهد", text(R.id.titleTextView));
        passenger("علی کریمی").performClick();
        // Runs the work posted by the click so the selection lands before the action button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.actionButton).performClick();
        OrderFragment order = (OrderFragment) current();
        // step reads the checkout's own nested nav host; the invoice counts as ready once its
        // total has text.
        waitFor(() -> step(order) instanceof InvoiceFragment && ((InvoiceFragment) step(order)).getBinding().totalTextView.length() > 0);
        InvoiceFragment invoice = (InvoiceFragment) step(order);
        assertEquals("تهران - مشهد", invoice.getBinding().titleTextView.getText().toString());
        // texts puts a bar after each text, so "Ali Karimi|" followed by the seat number shows
        // that the seat chosen on the detail reached the invoice; on failure the message shows all
        // the texts.
        assertTrue(texts(invoice.getBinding().recyclerView), texts(invoice.getBinding().recyclerView).contains("Ali Karimi|" + seat + "|"));

        // Paid at the bank page, which returns to the app's link: the home opens the checkout at its payment, paid
        invoice.getBinding().actionButton.performClick();
        // The payment step is ready once its total price has text; its select button then starts
        // an external activity that Robolectric records instead of opening.
        waitFor(() -> step(order) instanceof PrePaymentFragment && ((PrePaymentFragment) step(order)).getBinding().getPaymentLayout().getBinding().getTextViewTotalPrice().length() > 0);
        ((PrePaymentFragment) step(order)).getBinding().getPaymentLayout().getBinding().getSelectTicketButton().performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The recorded intent's data string is the bank page address; bankReturn builds from it
        // the return link with status "success".
        String back = BookingSteps.bankReturn(shadowOf(home).getNextStartedActivity().getDataString(), "success");
        // Delivered as an ACTION_VIEW intent, the link starts HomepageActivity, and the line below
        // builds the new home from that started intent.
        Robolectric.buildActivity(ManagementSchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(back))).setup();
        home = HomeTestSupport.openHome(BookingSteps.started(HomepageActivity.class));
        // current() and step() now read the new home, since home was reassigned above.
        waitFor(() -> current() instanceof OrderFragment && step((OrderFragment) current()) instanceof PrePaymentFragment
                && texts(((PrePaymentFragment) step((OrderFragment) current())).getBinding().getCheckStatusView()).contains("پرداخت با موفقیت انجام شد"));
    }

    @Test
    public void withTheServerDownTheSeatAndExtraTabsSayWhy() {
        home = HomeTestSupport.startHome();
        BusAvailableResult bus = searchedBus();
        // Stopped after the bus is fetched but before the detail opens, so only the requests of
        // the tabs fail.
        StubServer.stop();
        open(bus);
        ((ViewPager2) home.findViewById(R.id.busViewPager)).setCurrentItem(1, false);
        waitFor(() -> home.findViewById(R.id.bus_detail_seat_message) != null
                && home.findViewById(R.id.bus_detail_seat_message).getVisibility() == View.VISIBLE);
        // Only non-empty text is required, not a particular message.
        assertTrue(text(R.id.bus_detail_seat_message).length() > 0);
        ((ViewPager2) home.findViewById(R.id.busViewPager)).setCurrentItem(2, false);
        waitFor(() -> home.findViewById(R.id.bus_detail_policy) != null && text(R.id.bus_detail_policy).length() > 0);
        // The policy page still fills with text, but not the refund rules, whose lines carry the
        // penalty word seen in the first test.
        assertTrue(!text(R.id.bus_detail_policy).contains("جریمه"));
        assertTrue(detail().getSelectedSeats().isEmpty());
    }

    /** The 07:30 bus of the seeded company on Tehran to Mashhad, two days ahead, as a search gives it. */
    private static BusAvailableResult searchedBus() {
        // The date is written as year-month-day without zero padding, and Calendar.MONTH counts
        // from 0, so March (index 2) is written as 3.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        try {
            // execute() runs the call synchronously on the test thread; an IOException becomes an
            // AssertionError, and a result with no bus of that company ends in "no bus".
            for (BusAvailableResult bus : RetrofitClient.getInstance().create(BusApi.class).searchBuses("THR", "MHD",
                    day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH), 1).execute().body().getResult()) {
                if (bus.getCompanyName().equals("سیروسفر")) return bus;
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no bus");
    }

    /** The bus's detail in the home's bus graph, where the newer results open it. */
    private void open(BusAvailableResult bus) {
        // Opening the bus entry shows the bus graph, the node R.id.bus that the detail destination
        // is added to.
        HomeTestSupport.openFromLanding(home, "اتوبوس");
        SearchDomesticBusRequest request = new SearchDomesticBusRequest();
        request.setOrigin("THR");
        request.setDestination("MHD");
        request.setDepartureDate(bus.getDepartureDate());
        request.setOriginShowName("تهران");
        request.setDestinationShowName("مشهد");
        nav = ((NavHostFragment) home.getSupportFragmentManager().getPrimaryNavigationFragment()).getNavController();
        // A FragmentNavigator destination for BusDetailFragment is built with a freshly generated
        // id and added to the bus graph, so that nav.navigate can reach it with the arguments.
        FragmentNavigator.Destination detail = new FragmentNavigator.Destination(nav.getNavigatorProvider().getNavigator(FragmentNavigator.class));
        detail.setId(View.generateViewId());
        detail.setClassName(BusDetailFragment.class.getName());
        ((NavGraph) nav.getGraph().findNode(R.id.bus)).addDestination(detail);
        Bundle args = new Bundle();
        // These keys have to match the names the fragment reads its arguments from.
        args.putParcelable("bus_search_params", request);
        args.putParcelable("bus_departure_select_product_key", bus);
        nav.navigate(detail.getId(), args);
        // Running the looper lets the navigation's fragment transaction commit before the company
        // view is polled.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> home.findViewById(R.id.bus_detail_company) != null);
    }

    private Fragment current() {
        // The home's nav host is its primary navigation fragment, and the primary of that host's
        // child manager is the screen shown: the detail or the checkout.
        return home.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The checkout's step shown: its passengers, invoice or payment. */
    private static Fragment step(OrderFragment order) {
        return order.getNavHostFragment().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The checkout's row of that saved passenger, or null. */
    private View passenger(String name) {
        // Only laid-out rows are searched, and a row without a name view is skipped.
        RecyclerView list = laidOut(current().requireView().findViewById(R.id.recyclerView));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.nameTextView);
            if (text != null && text.getText().toString().equals(name)) return list.getChildAt(i);
        }
        return null;
    }

    private BusDetailFragment detail() {
        return (BusDetailFragment) current();
    }

    private int seatCount() {
        RecyclerView seats = home.findViewById(R.id.bus_detail_seat_map);
        // Stays 0 until the seat page is created and its adapter set, so waitFor can poll it
        // without a null failure.
        return seats == null || seats.getAdapter() == null ? 0 : seats.getAdapter().getItemCount();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The texts a view shows, each followed by a bar. */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        collect(view, all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        // A RecyclerView is laid out before its children are read, because unbound rows have no
        // child views.
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            if (view instanceof RecyclerView) laidOut((RecyclerView) view);
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), all);
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        HomeTestSupport.waitFor(condition);
    }
}
