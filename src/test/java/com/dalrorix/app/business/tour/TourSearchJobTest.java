/*
 * Checks the tour search's rules under Robolectric, each test starting from the tour form that
 * setUp opens from the home's landing. The room test works the room sheet on the form; the others
 * skip the form and navigate straight to the tour list with a model built by openList, then use
 * the filters, packages and details. Helpers read the fragment HomeLinks.current returns for home;
 * click and clickRow idle the main looper after acting, and waitFor polls through HomeTestSupport.
 */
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalrorix.app.business.tour.details.presenter.TourDetailsFragment;
import com.dalrorix.app.business.tour.homesearch.search.domain.model.RoomModel;
import com.dalrorix.app.business.tour.homesearch.search.presenter.TourSearchFragment;
import com.dalrorix.app.business.tour.homesearch.search.presenter.model.CitySelected;
import com.dalrorix.app.business.tour.homesearch.search.presenter.model.DateSelected;
import com.dalrorix.app.business.tour.pdp.presenter.list.TourPdpListFragment;
import com.dalrorix.app.business.tour.plp.presenter.list.TourPlpListFragment;
import com.dalrorix.app.business.tour.plp.presenter.list.model.SearchPlpListNavigationModel;
import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.homepage.HomepageActivity;
import com.dalrorix.app.hotel.HomeLinks;
import com.dalrorix.uikit.component.filtergroup.FilterGroupComponent;

import ir.jalvetix.R;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The tour search's rules, from the home's landing: a room's children need their ages, the tours' and the packages' filters, a bus tour's legs, and why no tour is listed. */
@RunWith(RobolectricTestRunner.class)
public class TourSearchJobTest {

    private HomepageActivity home;

    /** The tour form, from the home's landing. */
    @Before
    public void setUp() {
        home = HomeTestSupport.startHome();
        HomeTestSupport.openFromLanding(home, "تور");
        // Tests start only once the form fragment is current, so current() has a NavController to
        // navigate from.
        waitFor(() -> current() instanceof TourSearchFragment);
    }

    @After
    public void tearDown() {
        HomeTestSupport.tearDown();
    }

    @Test
    public void roomSheetSetsARoomsPassengersOnceEachChildHasAnAge() {
        // Clicking the first room row opens the room sheet; idling lets it be added so sheet() can
        // find it.
        list(R.id.roomsRecyclerView).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = sheet().getView();
        // One plus tap adds a child with no age, so the first confirm is refused with the
        // missing-age message and the sheet is still there to edit.
        sheet.findViewById(R.id.childPaxRowComponent).findViewById(R.id.plusButton).performClick();
        sheet.findViewById(R.id.confirmButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string(R.string.tour_room_pax_child_age_missing), ((TextView) sheet.findViewById(R.id.paxErrorTextView)).getText().toString());

        // The child's age field shows up in childAgeRecyclerView only after the child is added;
        // the wait holds until it is bound.
        waitFor(() -> list(sheet.findViewById(R.id.childAgeRecyclerView)).getChildCount() > 0);
        ((EditText) list(sheet.findViewById(R.id.childAgeRecyclerView)).getChildAt(0)).setText("5");
        sheet.findViewById(R.id.confirmButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With an age of 5, confirm sets the room to 2 adults and 1 child and closes the sheet, so
        // sheet() gives null.
        assertEquals("اتاق ۱: ۲ بزرگسال، ۱ کودک|", texts(list(R.id.roomsRecyclerView)));
        assertNull(sheet());
    }

    @Test
    public void filterListsTheToursOfTheCheckedStarsUntilRemoved() {
        openList(new CitySelected(1, "تهران", "THR"), new CitySelected(3, "کیش", "KIH"));
        waitFor(() -> rowCount() == 3);
        click(R.id.filterButton);
        // Child 1 of the filter group's main layout is the stars group here, and its child 1 the
        // option checked.
        ViewGroup stars = (ViewGroup) ((FilterGroupComponent) current().getView().findViewById(R.id.filterGroupComponent)).getMainLinearLayout().getChildAt(1);
        assertEquals("3 ستاره", ((TextView) stars.getChildAt(1)).getText().toString());
        stars.getChildAt(1).performClick();
        // Checking an option relabels filterButton with the number of filters, here 1; clicking it
        // again applies them.
        assertEquals("اعمال ۱ فیلتر", text(R.id.filterButton));
        click(R.id.filterButton);
        waitFor(() -> current() instanceof TourPlpListFragment && rowCount() == 1);
        assertTrue(rowTexts().startsWith("هتل سارا"));

        // The check is kept; removing the filters lists every tour again
        click(R.id.filterButton);
        // Reopening the filters still counts the check made before.
        assertEquals("اعمال ۱ فیلتر", text(R.id.filterButton));
        // secondEndMaterialButton removes the filters, and the list goes back to its three tours.
        click(R.id.secondEndMaterialButton);
        waitFor(() -> current() instanceof TourPlpListFragment && rowCount() == 3);
    }

    @Test
    public void packagesFilterListsTheOffersOfTheCheckedLines() {
        openList(new CitySelected(1, "تهران", "THR"), new CitySelected(3, "کیش", "KIH"));
        waitFor(() -> rowCount() == 3);
        // The first tour row is opened, whichever tour it is.
        clickRow(rowTexts().split("\\|")[0]);
        waitFor(() -> current() instanceof TourPdpListFragment && rowCount() == 3);
        click(R.id.filterButton);
        // Child 0 of the main layout is the group used here, and its child 2 the option checked.
        ViewGroup lines = (ViewGroup) ((FilterGroupComponent) current().getView().findViewById(R.id.filterGroupComponent)).getMainLinearLayout().getChildAt(0);
        assertEquals("ماهان", ((TextView) lines.getChildAt(2)).getText().toString());
        lines.getChildAt(2).performClick();
        assertEquals("اعمال ۱ فیلتر", text(R.id.filterButton));
        click(R.id.filterButton);
        waitFor(() -> current() instanceof TourPdpListFragment && rowCount() == 1);
        assertTrue(rowTexts().startsWith("پارس گشت"));
    }

    @Test
    public void aBusToursLegsAreNamedBusInItsPackagesAndDetails() {
        openList(new CitySelected(2, "مشهد", "MHD"), new CitySelected(4, "شیراز", "SYZ"));
        waitFor(() -> rowCount() == 1);
        clickRow(rowTexts().split("\\|")[0]);
        waitFor(() -> current() instanceof TourPdpListFragment && rowCount() == 3);
        // The bus leg text must appear both in the package rows and at the head of the details'
        // transports tab.
        String leg = "اتوبوس سیروسفر از مشهد به شیراز";
        assertTrue(rowTexts(), rowTexts().contains(leg));

        // A package's details, on its transports' tab
        list().getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        list(sheet().getView().findViewById(R.id.recyclerViewProviders)).getChildAt(0).performClick();
        waitFor(() -> current() instanceof TourDetailsFragment && current().getView().findViewById(R.id.buyButton).isEnabled());
        ViewPager2 tabs = current().getView().findViewById(R.id.viewPager);
        // The transports tab's page is read through the pager's internal RecyclerView once
        // position 1 is laid out.
        tabs.setCurrentItem(1, false);
        RecyclerView.LayoutManager pages = list((RecyclerView) tabs.getChildAt(0)).getLayoutManager();
        waitFor(() -> pages.findViewByPosition(1) != null);
        String transports = ((TextView) pages.findViewByPosition(1).findViewById(R.id.tabText)).getText().toString();
        assertTrue(transports, transports.startsWith(leg));
    }

    @Test
    public void showsWhyNoToursAreListed() {
        // A route no tour runs on: the server's word for it
        openList(new CitySelected(2, "مشهد", "MHD"), new CitySelected(3, "کیش", "KIH"));
        waitFor(() -> text(R.id.messageText).equals("برای این مسیر توری برگزار نمی‌شود"));
        // rowCount gives 0 both for an empty adapter and for no adapter at all.
        assertEquals(0, rowCount());

        // No server: the failed call's message, and no tours
        StubServer.stop();
        openList(new CitySelected(1, "تهران", "THR"), new CitySelected(3, "کیش", "KIH"));
        waitFor(() -> current().getView().findViewById(R.id.messageText).getVisibility() == View.VISIBLE && !text(R.id.messageText).isEmpty());
        assertEquals(0, rowCount());
    }

    private void openList(CitySelected origin, CitySelected destination) {
        // The stay starts five days from today, so it is never in the past, and ends two days
        // later.
        LocalDate from = LocalDate.now().plusDays(5);
        ArrayList<RoomModel> rooms = new ArrayList<>();
        rooms.add(new RoomModel(2, new ArrayList<>()));
        Bundle args = new Bundle();
        args.putParcelable("model", new SearchPlpListNavigationModel(origin, destination,
                new DateSelected(from.toString(), from.plusDays(2).toString()), rooms, 2));
        // navigate is called on the current fragment's NavController, so the form must still be
        // current; the model is put under the key "model".
        NavHostFragment.findNavController(current()).navigate(R.id.tourPlpListFragment, args);
        // Idling runs the navigation so the list is current when the caller starts waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment current() {
        return HomeLinks.current(home);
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
        for (Fragment fragment : current().getParentFragmentManager().getFragments()) {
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
        return HomeLinks.layout(list);
    }

    /**
     * Counts adapter items rather than child views, so rows with no view are counted too; a list
     * with no adapter counts 0.
     */
    private int rowCount() {
        return list().getAdapter() == null ? 0 : list().getAdapter().getItemCount();
    }

    private String rowTexts() {
        // Gives "" while there is no fragment or view, so waits polling it see false instead of an
        // exception.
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

    /**
     * Unlike text lookups, a failure here names only the row sought; the click is followed by an
     * idle, not a wait.
     */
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
        HomeTestSupport.waitFor(condition);
    }
}
