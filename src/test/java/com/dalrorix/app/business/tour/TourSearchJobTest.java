package com.dalrorix.app.business.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.business.tour.details.presenter.TourDetailsFragment;
import com.dalrorix.app.business.tour.homesearch.citysearch.presentation.TourCitySearchFragment;
import com.dalrorix.app.business.tour.homesearch.search.domain.model.RoomModel;
import com.dalrorix.app.business.tour.homesearch.search.presenter.TourSearchFragment;
import com.dalrorix.app.business.tour.homesearch.search.presenter.model.CitySelected;
import com.dalrorix.app.business.tour.homesearch.search.presenter.model.DateSelected;
import com.dalrorix.app.business.tour.pdp.presenter.list.TourPdpListFragment;
import com.dalrorix.app.business.tour.plp.presenter.list.TourPlpListFragment;
import com.dalrorix.app.business.tour.plp.presenter.list.model.SearchPlpListNavigationModel;
import com.dalrorix.app.invoice.presenter.InvoiceFragment;
import com.dalrorix.app.order.presenter.OrderFragment;
import com.dalrorix.app.prepayment.presenter.PrePaymentFragment;
import com.dalrorix.uikit.component.filtergroup.FilterGroupComponent;

import dalrorix.calendar.activity.CalendarActivity;
import dalrorix.calendar.enums.CalendarType;
import dalrorix.calendar.utils.AbstractDate;
import dalrorix.calendar.utils.GregorianDate;
import ir.jalvetix.R;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import stubserver.StubServer;

/** Search tours: the form, its city searches and calendar, the tours the server finds for the route and stay, a tour's packages and a package's details. */
@RunWith(RobolectricTestRunner.class)
public class TourSearchJobTest {

    private NavHostFragment navHost;
    private ActivityController<AppCompatActivity> controller;

    @Before
    public void setUp() {
        // As after the start: the server's address, and the config the splash stored
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0))
                .putString("AppConfig", "{\"DisabledFeatures\": []}").commit();
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        FrameLayout container = new FrameLayout(controller.get());
        container.setId(View.generateViewId());
        controller.get().setContentView(container);
        navHost = new NavHostFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(container.getId(), navHost).setPrimaryNavigationFragment(navHost).commitNow();
        navHost.getNavController().setGraph(R.xml.nav_tour);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The form's events come through one hub: this test's screens stop listening
        controller.destroy();
        StubServer.stop();
    }

    @Test
    public void searchesARouteAndStayAndListsItsTours() {
        // Searching with nothing picked names each missing field
        click(R.id.searchButton);
        assertEquals(string(R.string.tour_search_origin_empty), fieldError(R.id.originEditText));
        assertEquals(string(R.string.tour_search_destination_empty), fieldError(R.id.destinationEditText));
        assertEquals(string(R.string.tour_search_date_empty), fieldError(R.id.calendarEditText));
        assertTrue(current() instanceof TourSearchFragment);

        // The origins are the cities tours leave from
        click(R.id.originEditText);
        waitFor(() -> current() instanceof TourCitySearchFragment && rowTexts().equals("تهران|مشهد|"));
        clickRow("تهران");
        waitFor(() -> current() instanceof TourSearchFragment && current().getView() != null);
        assertEquals("تهران", text(R.id.originEditText));
        assertNull(fieldError(R.id.originEditText));

        // The destinations toured from Tehran, narrowed by the keyword
        click(R.id.destinationEditText);
        waitFor(() -> current() instanceof TourCitySearchFragment && rowTexts().equals("مشهد|کیش|استانبول|"));
        ((EditText) current().getView().findViewById(R.id.keywordTextInputEditText)).setText("کی");
        waitFor(() -> rowTexts().equals("کیش|"));
        clickRow("کیش");
        waitFor(() -> current() instanceof TourSearchFragment && current().getView() != null);
        assertEquals("کیش", text(R.id.destinationEditText));

        // Three nights from ten days on, picked on the calendar
        click(R.id.calendarEditText);
        LocalDate from = LocalDate.now().plusDays(10);
        List<AbstractDate> days = new ArrayList<>();
        days.add(new GregorianDate(new dalrorix.calendar.dates.GregorianDate(from.getYear(), from.getMonthValue(), from.getDayOfMonth())));
        LocalDate to = from.plusDays(3);
        days.add(new GregorianDate(new dalrorix.calendar.dates.GregorianDate(to.getYear(), to.getMonthValue(), to.getDayOfMonth())));
        CalendarActivity.selectDayListener.onCallbackSelect(days, days, new ArrayList<>(), new ArrayList<>(), CalendarType.GREGORIAN, 0L, 0L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(from + " تا " + to, text(R.id.calendarEditText));

        // The list: Kish's three tours, each priced for one person for the three nights
        click(R.id.searchButton);
        waitFor(() -> current() instanceof TourPlpListFragment && rowCount() == 3);
        String rows = rowTexts();
        assertTrue(rows, rows.startsWith("هتل مارینا پارک، کیش، 5 ستاره: 126,000,000 ریال")
                && rows.contains("هتل ترنج، کیش، 5 ستاره: 90,000,000 ریال") && rows.contains("هتل سارا، کیش، 3 ستاره: 54,000,000 ریال"));
        assertTrue(current().getView().findViewById(R.id.filterButton).isEnabled());

        // Cheapest first
        current().getView().findViewById(R.id.sortDropDown).performClick();
        PopupMenu sort = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(sort).getOnMenuItemClickListener().onMenuItemClick(sort.getMenu().getItem(1));
        waitFor(() -> rowTexts().startsWith("هتل سارا"));
        assertTrue(rowTexts().indexOf("هتل ترنج") < rowTexts().indexOf("هتل مارینا پارک"));

        // A tour's packages: each provider's offer for the three nights, with its flights there and back
        clickRow(rowTexts().split("\\|")[1]);
        waitFor(() -> current() instanceof TourPdpListFragment && rowCount() == 3);
        assertEquals("هتل ترنج", text(R.id.nameTextView));
        rows = rowTexts();
        assertTrue(rows, rows.contains("سفرهای آفتاب: پرواز ایران ایر از تهران به کیش، " + from + " 08:30")
                && rows.contains("پارس گشت: پرواز ماهان از تهران به کیش، " + from + " 13:15، پرواز ماهان از کیش به تهران، " + to + " 21:40: 82,800,000 ریال")
                && rows.contains("ستاره سفر") && rows.contains("103,500,000"));

        // The first package's buy box: the other providers' offers; one of them opens its details
        list().getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView offers = sheet().getView().findViewById(R.id.recyclerViewProviders);
        assertEquals("پارس گشت: 82,800,000 ریال برای هر نفر", texts(offers).split("\\|")[0]);
        assertEquals(2, offers.getAdapter().getItemCount());
        offers.getChildAt(0).performClick();

        // A package's details: its price for the two passengers, and its rooms tab
        waitFor(() -> current() instanceof TourDetailsFragment && current().getView().findViewById(R.id.buyButton).isEnabled());
        assertEquals("قیمت برای 2 مسافر", text(R.id.passengerCountTextView));
        assertEquals("165,600,000", text(R.id.totalPriceTextView));
        View details = current().getView();
        details.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        details.layout(0, 0, 1000, 3000);
        waitFor(() -> details.findViewById(R.id.tabText) != null && ((TextView) details.findViewById(R.id.tabText)).length() > 0);
        assertEquals("هتل ترنج، کیش: 3 شب از " + from + " تا " + to + "\nاتاق 1: دو تخته، صبحانه، 2 بزرگسال، 0 کودک",
                ((TextView) details.findViewById(R.id.tabText)).getText().toString());

        // Buying it opens the checkout at its passengers; its two adults, picked, are put in the package's basket and
        // checked out: the order's invoice, then its payment, for the two
        click(R.id.buyButton);
        waitFor(() -> current() instanceof OrderFragment && current().getView().findViewById(R.id.actionButton) != null);
        OrderFragment order = (OrderFragment) current();
        RecyclerView passengers = order.getView().findViewById(R.id.recyclerView);
        waitFor(() -> passenger(passengers, "John Miller") != null);
        passenger(passengers, "علی کریمی").performClick();
        passenger(passengers, "John Miller").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        order.getView().findViewById(R.id.actionButton).performClick();
        waitFor(() -> order.getNavHostFragment().getChildFragmentManager().getPrimaryNavigationFragment() instanceof InvoiceFragment);
        InvoiceFragment invoice = (InvoiceFragment) order.getNavHostFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        waitFor(() -> invoice.getBinding().totalTextView.length() > 0);
        assertEquals("تهران - کیش", invoice.getBinding().titleTextView.getText().toString());
        assertEquals("مبلغ قابل پرداخت: 165,600,000 ریال", invoice.getBinding().totalTextView.getText().toString());
        invoice.getBinding().actionButton.performClick();
        waitFor(() -> order.getNavHostFragment().getChildFragmentManager().getPrimaryNavigationFragment() instanceof PrePaymentFragment);
        PrePaymentFragment payment = (PrePaymentFragment) order.getNavHostFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        waitFor(() -> payment.getBinding().getPaymentLayout().getBinding().getTextViewTotalPrice().length() > 0);
        assertEquals("165,600,000", payment.getBinding().getPaymentLayout().getBinding().getTextViewTotalPrice().getText().toString());
    }

    private static View passenger(RecyclerView list, String name) {
        list(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.nameTextView);
            if (text != null && text.getText().toString().equals(name)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void roomSheetSetsARoomsPassengersOnceEachChildHasAnAge() {
        list(R.id.roomsRecyclerView).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = sheet().getView();
        sheet.findViewById(R.id.childPaxRowComponent).findViewById(R.id.plusButton).performClick();
        sheet.findViewById(R.id.confirmButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string(R.string.tour_room_pax_child_age_missing), ((TextView) sheet.findViewById(R.id.paxErrorTextView)).getText().toString());

        waitFor(() -> list(sheet.findViewById(R.id.childAgeRecyclerView)).getChildCount() > 0);
        ((EditText) list(sheet.findViewById(R.id.childAgeRecyclerView)).getChildAt(0)).setText("5");
        sheet.findViewById(R.id.confirmButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("اتاق 1: 2 بزرگسال، 1 کودک|", texts(list(R.id.roomsRecyclerView)));
        assertNull(sheet());
    }

    @Test
    public void filterListsTheToursOfTheCheckedStarsUntilRemoved() {
        openList(new CitySelected(1, "تهران", "THR"), new CitySelected(3, "کیش", "KIH"));
        waitFor(() -> rowCount() == 3);
        click(R.id.filterButton);
        ViewGroup stars = (ViewGroup) ((FilterGroupComponent) current().getView().findViewById(R.id.filterGroupComponent)).getMainLinearLayout().getChildAt(1);
        assertEquals("3 ستاره", ((TextView) stars.getChildAt(1)).getText().toString());
        stars.getChildAt(1).performClick();
        assertEquals("اعمال 1 فیلتر", text(R.id.filterButton));
        click(R.id.filterButton);
        waitFor(() -> current() instanceof TourPlpListFragment && rowCount() == 1);
        assertTrue(rowTexts().startsWith("هتل سارا"));

        // The check is kept; removing the filters lists every tour again
        click(R.id.filterButton);
        assertEquals("اعمال 1 فیلتر", text(R.id.filterButton));
        click(R.id.secondEndMaterialButton);
        waitFor(() -> current() instanceof TourPlpListFragment && rowCount() == 3);
    }

    @Test
    public void packagesFilterListsTheOffersOfTheCheckedLines() {
        openList(new CitySelected(1, "تهران", "THR"), new CitySelected(3, "کیش", "KIH"));
        waitFor(() -> rowCount() == 3);
        clickRow(rowTexts().split("\\|")[0]);
        waitFor(() -> current() instanceof TourPdpListFragment && rowCount() == 3);
        click(R.id.filterButton);
        ViewGroup lines = (ViewGroup) ((FilterGroupComponent) current().getView().findViewById(R.id.filterGroupComponent)).getMainLinearLayout().getChildAt(0);
        assertEquals("ماهان", ((TextView) lines.getChildAt(2)).getText().toString());
        lines.getChildAt(2).performClick();
        assertEquals("اعمال 1 فیلتر", text(R.id.filterButton));
        click(R.id.filterButton);
        waitFor(() -> current() instanceof TourPdpListFragment && rowCount() == 1);
        assertTrue(rowTexts().startsWith("پارس گشت"));
    }

    @Test
    public void showsWhyNoToursAreListed() {
        // A route no tour runs on: the server's word for it
        openList(new CitySelected(2, "مشهد", "MHD"), new CitySelected(3, "کیش", "KIH"));
        waitFor(() -> text(R.id.messageText).equals("برای این مسیر توری برگزار نمی‌شود"));
        assertEquals(0, rowCount());

        // No server: the failed call's message, and no tours
        StubServer.stop();
        openList(new CitySelected(1, "تهران", "THR"), new CitySelected(3, "کیش", "KIH"));
        waitFor(() -> current().getView().findViewById(R.id.messageText).getVisibility() == View.VISIBLE && !text(R.id.messageText).isEmpty());
        assertEquals(0, rowCount());
    }

    private void openList(CitySelected origin, CitySelected destination) {
        LocalDate from = LocalDate.now().plusDays(5);
        ArrayList<RoomModel> rooms = new ArrayList<>();
        rooms.add(new RoomModel(2, new ArrayList<>()));
        Bundle args = new Bundle();
        args.putParcelable("model", new SearchPlpListNavigationModel(origin, destination,
                new DateSelected(from.toString(), from.plusDays(2).toString()), rooms, 2));
        navHost.getNavController().navigate(R.id.tourPlpListFragment, args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment current() {
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private String text(int id) {
        return ((TextView) current().getView().findViewById(id)).getText().toString();
    }

    private String fieldError(int id) {
        CharSequence error = ((EditText) current().getView().findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private void click(int id) {
        current().getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private androidx.fragment.app.DialogFragment sheet() {
        for (Fragment fragment : navHost.getChildFragmentManager().getFragments()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment) return (androidx.fragment.app.DialogFragment) fragment;
        }
        return null;
    }

    private RecyclerView list() {
        return list(R.id.recyclerView);
    }

    private RecyclerView list(int id) {
        return list(current().getView().findViewById(id));
    }

    private static RecyclerView list(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private int rowCount() {
        return list().getAdapter() == null ? 0 : list().getAdapter().getItemCount();
    }

    private String rowTexts() {
        if (current() == null || current().getView() == null) return "";
        return texts(list());
    }

    private static String texts(RecyclerView list) {
        list(list);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.append(((TextView) list.getChildAt(i)).getText()).append('|');
        }
        return texts.toString();
    }

    private void clickRow(String name) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
