/*
 * Robolectric tests for HomepageActivity: the bottom bar's tabs, the deep links and landing items
 * it opens, and the trips, ticket and profile screens a signed-in user reaches, with the
 * StubServer answering the app's requests. Each test starts the home through
 * HomeTestSupport.startHome, and most then sign in with a phone number whose orders the stub
 * returns. The tests move between screens by tapping views or selecting bar items, and then call
 * HomeTestSupport.waitFor until shown() reports the expected fragment, because navigation and
 * loading finish after the call that starts them. Small helpers walk the view tree (find, tap,
 * landingItem, text, row), and ticketOpensAndIsShared checks the viewer and share intents the
 * ticket button starts. Before each test the static database handle is cleared; after it,
 * HomeTestSupport is torn down and Koin is stopped.
 */
package com.dalrorix.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.deals.presenter.detail.DealsDetailBottomSheet;
import com.dalrorix.app.deals.presenter.list.DealsFragment;
import com.dalrorix.app.domesticbus.fragment.BusSearchFragment;
import com.dalrorix.app.domesticflight.activity.AirportListActivity;
import com.dalrorix.app.global.activity.ChargeActivity;
import com.dalrorix.app.global.activity.RefundActivity;
import com.dalrorix.app.global.enums.ProductType;
import com.dalrorix.app.global.fragment.BaseFlightSearchFragment;
import com.dalrorix.app.global.fragment.ContactWithUsFragment;
import com.dalrorix.app.global.fragment.FinancialManagementFragment;
import com.dalrorix.app.global.fragment.LoyaltyProfileFragment;
import com.dalrorix.app.global.fragment.OnlineTicketingFragment;
import com.dalrorix.app.global.fragment.RuleWebViewFragment;
import com.dalrorix.app.homepage.adapter.TripAdapter;
import com.dalrorix.app.homepage.enums.ModalActionType;
import com.dalrorix.app.homepage.fragment.FaqFragment;
import com.dalrorix.app.homepage.fragment.MyTripsFragment;
import com.dalrorix.app.homepage.fragment.ProfileFragment;
import com.dalrorix.app.homepage.fragment.TripDetailBusFragment;
import com.dalrorix.app.homepage.fragment.TripDetailInternationalFLightFragment;
import com.dalrorix.app.homepage.fragment.TripDetailInternationalHotelFragment;
import com.dalrorix.app.homepage.fragment.TripDetailTrainFragment;
import com.dalrorix.app.homepage.helper.OrderActionBottomSheet;
import com.dalrorix.app.homepage.landingpage.presenter.LandingPageFragment;
import com.dalrorix.app.internationalhotel.fragment.HotelSearchFragment;
import com.dalrorix.app.order.BookingSteps;
import com.dalrorix.app.otp.bottomsheet.ConfirmationOtpBottomSheet;
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.train.activity.TrainAddPassengerActivity;
import com.dalrorix.app.train.fragment.TrainInfoFragment;
import com.dalrorix.app.train.fragment.TrainSearchFragment;
import com.dalrorix.app.utils.AppConstants;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import dalrorix.calendar.activity.CalendarActivity;
import java.io.File;
import ir.jalvetix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stubserver.OtpHandler;
import stubserver.StubServer;

/** The home activity: its bottom bar's tabs, the links it opens, and the trips tab's orders of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {

    /** Signed out at the start: an earlier test class may have left its database (and user) open. */
    @Before
    public void setUp() {
        // Runs before startHome in every test, so the home activity never picks up an instance
        // left in this static field.
        AppDatabase.instance = null;
    }

    /**
     * The order matters: HomeTestSupport is torn down while the Koin context still exists, and
     * stopping Koin afterwards lets the next test's app start Koin again, which Koin refuses while
     * a context is already running.
     */
    @After
    public void tearDown() {
        HomeTestSupport.tearDown();
        DefaultContextExtKt.stopKoin();
    }

    /**
     * Finds the screen on show by walking the activity's top-level fragments and skipping detached
     * hosts. It returns the first child of the first host that has any children, which is that
     * host's current destination. It returns null while no host has children yet, for example
     * before the navigation graph has placed its first screen, so callers poll it inside waitFor.
     */
    private static Fragment shown(HomepageActivity home) {
        for (Fragment host : home.getSupportFragmentManager().getFragments()) {
            if (!host.isDetached() && !host.getChildFragmentManager().getFragments().isEmpty()) {
                // Takes index 0 because the screen is the host's first child; a sheet added later
                // to the same child manager sits after it and is looked up separately by
                // actionSheet or tabSheet.
                return host.getChildFragmentManager().getFragments().get(0);
            }
        }
        return null;
    }

    /**
     * The cast fails if the id is not a TextView, and the call throws if the id is not under root,
     * so callers first wait until the view exists.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
     * wait for a non-null holder before reading the row.
     */
    private static String row(RecyclerView list, int position, int id) {
        return text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    @Test
    public void theHomeStartsOnItsLandingAndSwitchesTabs() {
        // Nobody is signed in here, because setUp cleared the database handle.
        HomepageActivity home = HomeTestSupport.startHome();
        BottomNavigationView bar = home.findViewById(R.id.navigation);
        // The bar holds exactly three tabs: home, trip and profile.
        assertEquals(3, bar.getMenu().size());
        assertTrue(shown(home) instanceof LandingPageFragment);

        // Selecting an item only starts the navigation, so the new screen is awaited rather than
        // read at once.
        bar.setSelectedItemId(R.id.trip);
        HomeTestSupport.waitFor(() -> shown(home) instanceof MyTripsFragment);
        View trips = shown(home).requireView();
        // When signed out, the trips tab reuses its empty state to ask the user to log in, and it
        // hides the list.
        HomeTestSupport.waitFor(() -> text(trips, R.id.empty_state_title).equals(home.getString(R.string.please_login_or_register)));
        assertEquals(View.GONE, trips.findViewById(R.id.recent_trip_list).getVisibility());

        bar.setSelectedItemId(R.id.profile);
        HomeTestSupport.waitFor(() -> shown(home) instanceof ProfileFragment);
        bar.setSelectedItemId(R.id.home);
        HomeTestSupport.waitFor(() -> shown(home) instanceof LandingPageFragment);
    }

    @Test
    public void theSignedInUsersTripsListNewestFirstAndABusTripOpensItsDetailTicketAndRefund() {
        HomepageActivity home = HomeTestSupport.startHome();
        // The stub server returns four orders for this number, as the wait below expects.
        HomeTestSupport.signIn(home, "09120000001");
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.trip);
        HomeTestSupport.waitFor(() -> shown(home) instanceof MyTripsFragment);
        RecyclerView list = shown(home).requireView().findViewById(R.id.recent_trip_list);
        // Waits for both the item count and a bound first row, because the adapter can hold the
        // items before the RecyclerView has laid them out.
        HomeTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(0) != null);

        assertEquals(home.getString(R.string.my_trips_title), text(shown(home).requireView(), R.id.title));
        assertEquals("اتوبوس", row(list, 0, R.id.trip_business));
        assertEquals("تهران - شیراز", row(list, 0, R.id.trip_route));
        // The date row combines a Persian-digit day, the month's string resource and the time.
        assertEquals("۲۰ " + home.getString(R.string.tir) + " 22:00", row(list, 0, R.id.trip_date));
        assertEquals(home.getString(R.string.order_status_finalized), row(list, 0, R.id.trip_status));
        // The order at the fourth position is 700001, so the newest-first sorting places it last.
        assertEquals("700001", ((TripAdapter) list.getAdapter()).getCurrentList().get(3).getOrderId());

        // Tapping the first row opens its bus detail.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        HomeTestSupport.waitFor(() -> shown(home) instanceof TripDetailBusFragment);
        LinearLayout cards = shown(home).requireView().findViewById(R.id.cards);
        HomeTestSupport.waitFor(() -> cards.getChildCount() > 0);
        // Expects three cards because the bus order gets no route card when its single stop is the
        // destination.
        assertEquals("the bus order's header, refund rules and support; no route card when its one stop is the destination",
                3, cards.getChildCount());
        assertEquals("تهران - شیراز", text(cards.getChildAt(0), R.id.card_title));
        // The header body starts with the operator, then the departure date and time.
        assertTrue(text(cards.getChildAt(0), R.id.card_body).startsWith("همسفر\n1403/04/20 ساعت 22:00"));
        // The second card carries the refund figure followed by a space.
        assertTrue(text(cards.getChildAt(1), R.id.card_body).contains("90000 "));
        // Bus tickets ask for confirmation in a dialog before they download, hence asks is true.
        ticketOpensAndIsShared(home, shown(home).requireView(), true);

        shown(home).requireView().findViewById(R.id.more_button).performClick();
        // ShadowPopupMenu remembers the latest shown menu, and its listener is called directly
        // below because Robolectric does not draw the popup to be tapped.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The refund action is the menu's second item.
        assertEquals(home.getString(ModalActionType.REFUND.getTitle()), menu.getMenu().getItem(1).getTitle().toString());
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        // getNextStartedActivity consumes the intent, so it can be read only once.
        Intent refund = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(RefundActivity.class.getName(), refund.getComponent().getClassName());
        // The product type travels as the enum's ordinal; the default -1 makes a missing extra
        // fail the assertion.
        assertEquals(ProductType.Bus.ordinal(), refund.getIntExtra("ProductType", -1));
        assertEquals(((TripAdapter) list.getAdapter()).getCurrentList().get(0).getOrderId(), refund.getStringExtra("orderId"));
    }

    @Test
    public void aTripsActionsSheetStillOpensTheOrdersDetailOnceTheDeviceIsTurned() {
        HomepageActivity home = HomeTestSupport.startHome();
        // signedInTrips leaves the trips tab on show after the orders have loaded.
        signedInTrips(home, "09120000001");
        RecyclerView list = shown(home).requireView().findViewById(R.id.recent_trip_list);
        HomeTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The order id is kept from the original activity, because the rotated activity rebuilds
        // its list.
        String orderId = ((TripAdapter) list.getAdapter()).getCurrentList().get(0).getOrderId();
        // The row's more button opens the actions sheet, not the detail.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.trip_more).performClick();
        HomeTestSupport.waitFor(() -> actionSheet(home) != null);

        // turn returns the recreated activity; from here on the old home and its views must not be
        // used.
        HomepageActivity turned = HomeTestSupport.turn();
        HomeTestSupport.waitFor(() -> actionSheet(turned) != null);
        // The restored sheet must still show the same order's number, formatted through
        // trip_order_number.
        assertEquals(turned.getString(R.string.trip_order_number, orderId), text(actionSheet(turned).requireView(), R.id.order_action_number));
        // The detail action must still navigate after recreation, which is what the name of this
        // test describes.
        actionSheet(turned).requireView().findViewById(R.id.order_action_detail).performClick();
        HomeTestSupport.waitFor(() -> shown(turned) instanceof TripDetailBusFragment);
    }

    /** The trip's actions sheet on show, over the home or over its trips tab. */
    private static Fragment actionSheet(HomepageActivity home) {
        // Looks for the sheet on the activity first, and otherwise among the shown screen's
        // children. In both places only a sheet with a view counts, so a sheet that is still being
        // created or restored is skipped.
        Fragment sheet = HomeTestSupport.sheet(home, OrderActionBottomSheet.class);
        // Returns early when the sheet was found, or when no screen is shown yet and there are no
        // children to search.
        if (sheet != null || shown(home) == null) return sheet;
        for (Fragment fragment : shown(home).getChildFragmentManager().getFragments())
            if (fragment instanceof OrderActionBottomSheet && fragment.getView() != null) return fragment;
        return null;
    }

    @Test
    public void anOrderThatIsNotTheUsersBusTripShowsTheServersMessage() {
        HomepageActivity home = HomeTestSupport.startHome();
        signedInTrips(home, "09120000001");
        // Opens the bus detail through its deep link for order 700001. The stub answers with a
        // not-found message, which the screen shows in place of any cards.
        NavHostFragment.findNavController(shown(home)).navigate(Uri.parse("abtrvls://app/my-trips/bus/700001"));
        HomeTestSupport.waitFor(() -> shown(home) instanceof TripDetailBusFragment);
        View detail = shown(home).requireView();
        // The message view becomes visible only after the failed load, so it is awaited before
        // being read.
        HomeTestSupport.waitFor(() -> detail.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        assertEquals("سفارش پیدا نشد.", text(detail, R.id.message));
        assertEquals(0, ((LinearLayout) detail.findViewById(R.id.cards)).getChildCount());
    }

    /** The trips tab of a user signed in with that number, once its load has ended. */
    private static View signedInTrips(HomepageActivity home, String phone) {
        // Signs in first, so the trips tab loads that user's orders and not the login prompt.
        HomeTestSupport.signIn(home, phone);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.trip);
        HomeTestSupport.waitFor(() -> shown(home) instanceof MyTripsFragment);
        View trips = shown(home).requireView();
        // The title is awaited because it turns into my_trips_title once the load has ended; the
        // returned root then serves both the list and the empty state.
        HomeTestSupport.waitFor(() -> text(trips, R.id.title).equals(home.getString(R.string.my_trips_title)));
        return trips;
    }

    @Test
    public void aUserWithNoOrdersIsAskedToSearchAndAFailedLoadOffersARetry() {
        HomepageActivity home = HomeTestSupport.startHome();
        // The stub has no orders for this number, so the empty state invites a search.
        View trips = signedInTrips(home, "09350000000");
        assertEquals(home.getString(R.string.no_trip_exist), text(trips, R.id.empty_state_title));
        assertEquals(home.getString(R.string.search), text(trips, R.id.empty_state_button));

        // Stopping the stub server makes the next request fail, and onRefresh is called directly
        // to trigger that request without a swipe.
        StubServer.stop();
        ((MyTripsFragment) shown(home)).onRefresh();
        // After the failure, the empty state's button changes from search to retry and its
        // description asks the user to try again.
        HomeTestSupport.waitFor(() -> text(trips, R.id.empty_state_button).equals(home.getString(R.string.retry)));
        assertEquals(home.getString(R.string.please_try_agian), text(trips, R.id.empty_state_description));
    }

    /** The clickable view of the landing that shows that title, or null. */
    private static View landingItem(View root, String title) {
        // Matches only a clickable TextView with exactly this text, so a plain label that shows
        // the same words is passed over. The search is depth-first in child order and returns the
        // first match.
        if (root instanceof TextView && title.equals(((TextView) root).getText().toString()) && root.isClickable()) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = landingItem(((ViewGroup) root).getChildAt(i), title);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void theLandingsProductsOpenTheirSearchForms() {
        HomepageActivity home = HomeTestSupport.startHome();
        // Each row pairs a landing title with the screen it must open. Both flight titles open
        // BaseFlightSearchFragment and are told apart by the passengers hint.
        Object[][] products = {{"پرواز داخلی", BaseFlightSearchFragment.class}, {"پرواز خارجی", BaseFlightSearchFragment.class},
                {"قطار", TrainSearchFragment.class}, {"اتوبوس", BusSearchFragment.class}};
        for (Object[] product : products) {
            // The decor view is read again on every pass, because each pass navigates away and
            // back.
            View root = home.getWindow().getDecorView();
            // The lambda can capture product because the loop variable of an enhanced for is
            // effectively final.
            HomeTestSupport.waitFor(() -> landingItem(root, (String) product[0]) != null);
            landingItem(root, (String) product[0]).performClick();
            HomeTestSupport.waitFor(() -> ((Class<?>) product[1]).isInstance(shown(home)));
            // The international flight is expected to show title_flight_select_passenger, and the
            // domestic one title_train_select_passenger.
            if (product[1] == BaseFlightSearchFragment.class)
                assertEquals("the link's tab is open", home.getString(product[0].equals("پرواز خارجی") ? R.string.title_flight_select_passenger : R.string.title_train_select_passenger),
                        passengersHint(home));
            // Pops back to the landing so that the next product is tapped from the same starting
            // screen.
            NavHostFragment.findNavController(shown(home)).popBackStack();
            HomeTestSupport.waitFor(() -> shown(home) instanceof LandingPageFragment);
        }
    }

    @Test
    public void aTrainTripOpensItsDetailAndTicketWithItsPassengersAndTheStationsOfItsTrain() {
        HomepageActivity home = HomeTestSupport.startHome();
        RecyclerView list = signedInTrips(home, "09120000001").findViewById(R.id.recent_trip_list);
        HomeTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4);
        int train = 0;
        while (!"920001".equals(((TripAdapter) list.getAdapter()).getCurrentList().get(train).getOrderId())) train++;
        // Copied into a new local because the loop variable changes and cannot be captured by the
        // lambda.
        int row = train;
        HomeTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();

        HomeTestSupport.waitFor(() -> shown(home) instanceof TripDetailTrainFragment);
        LinearLayout cards = shown(home).requireView().findViewById(R.id.cards);
        // Waits for all four cards, and also for the third card to contain ">", which is the
        // separator between the train's stations once they have been filled in.
        HomeTestSupport.waitFor(() -> cards.getChildCount() == 4 && text(cards.getChildAt(2), R.id.card_body).contains(">"));
        assertEquals("تهران - مشهد", text(cards.getChildAt(0), R.id.card_title));
        assertTrue(text(cards.getChildAt(0), R.id.card_body).contains("شماره قطار: 347"));
        // The passengers card lists the order's two names, one per line.
        assertEquals("the order's two passengers, in Persian", "سارا احمدی\nعلی احمدی", text(cards.getChildAt(1), R.id.card_body));
        // The stations are joined with "  >  ", followed by a line with the amenity strings joined
        // by " - ".
        assertEquals("تهران  >  گرمسار  >  سمنان  >  شاهرود  >  نیشابور  >  مشهد\n"
                + home.getString(R.string.aircondition) + " - " + home.getString(R.string.media), text(cards.getChildAt(2), R.id.card_body));
        ticketOpensAndIsShared(home, shown(home).requireView(), true);
    }

    @Test
    public void anOrderThatIsNotTheUsersTrainTripShowsTheServersMessage() {
        HomepageActivity home = HomeTestSupport.startHome();
        signedInTrips(home, "09120000001");
        NavHostFragment.findNavController(shown(home)).navigate(Uri.parse("abtrvls://app/my-trips/train/700001"));
        HomeTestSupport.waitFor(() -> shown(home) instanceof TripDetailTrainFragment);
        View detail = shown(home).requireView();
        HomeTestSupport.waitFor(() -> detail.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        assertEquals("سفارش پیدا نشد.", text(detail, R.id.message));
        assertEquals(0, ((LinearLayout) detail.findViewById(R.id.cards)).getChildCount());
    }

    @Test
    public void anInternationalFlightTripOpensItsDetailAndTicketWithItsFlightAndPassports() {
        HomepageActivity home = HomeTestSupport.startHome();
        RecyclerView list = signedInTrips(home, "09120000001").findViewById(R.id.recent_trip_list);
        HomeTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4);
        int flight = 0;
        while (!"810001".equals(((TripAdapter) list.getAdapter()).getCurrentList().get(flight).getOrderId())) flight++;
        int row = flight;
        // Scrolls first because the row may lie below the visible part of the list, where no
        // holder is bound.
        list.scrollToPosition(row);
        HomeTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();

        HomeTestSupport.waitFor(() -> shown(home) instanceof TripDetailInternationalFLightFragment);
        LinearLayout cards = shown(home).requireView().findViewById(R.id.cards);
        HomeTestSupport.waitFor(() -> cards.getChildCount() > 0);
        // Four cards: the header, the flights, the passengers and support, with no refund card.
        assertEquals("its header, flights, passengers and support; no refund card", 4, cards.getChildCount());
        assertEquals("تهران - استانبول", text(cards.getChildAt(0), R.id.card_title));
        assertTrue(text(cards.getChildAt(0), R.id.card_body).startsWith("ترکیش\n"));
        // The flight card starts with the leg's route and then its flight number.
        assertTrue(text(cards.getChildAt(1), R.id.card_body).startsWith("تهران - استانبول: TK001 "));
        assertEquals("سارا احمدی\nعلی احمدی", text(cards.getChildAt(2), R.id.card_body));
        ticketOpensAndIsShared(home, shown(home).requireView(), true);
    }

    @Test
    public void anInternationalHotelStayOpensItsDetailAndItsVoucherDownloadsAndOpens() {
        HomepageActivity home = HomeTestSupport.startHome();
        // This second user's list is expected to start with the hotel order 960001.
        RecyclerView list = signedInTrips(home, "09120000002").findViewById(R.id.recent_trip_list);
        HomeTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("the stay checks in after the user's trains", "960001",
                ((TripAdapter) list.getAdapter()).getCurrentList().get(0).getOrderId());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        HomeTestSupport.waitFor(() -> shown(home) instanceof TripDetailInternationalHotelFragment);
        View detail = shown(home).requireView();
        LinearLayout cards = detail.findViewById(R.id.cards);
        HomeTestSupport.waitFor(() -> cards.getChildCount() > 0);
        assertEquals("its header, rooms, refund rules and support", 4, cards.getChildCount());
        assertEquals("هتل گالاتا", text(cards.getChildAt(0), R.id.card_title));
        // The header lists the check-in date and the check-out date on separate lines.
        assertTrue(text(cards.getChildAt(0), R.id.card_body).contains("ورود: 2024-08-10\nخروج: 2024-08-13"));
        // The rooms card names the room type and then its guests, joined by a Persian comma.
        assertEquals("Double: REZA KARIMI، NEDA KARIMI", text(cards.getChildAt(1), R.id.card_body));
        // The refund card's first line is the check-in day moved back four days.
        assertTrue("free cancellation ends four days before the check-in",
                text(cards.getChildAt(2), R.id.card_body).startsWith("2024-08-06\n"));
        // Before downloading, the button offers to download the voucher.
        assertEquals(home.getString(R.string.download_voucher), text(detail, R.id.download_ticket));

        // The hotel voucher downloads without a confirmation dialog, hence asks is false.
        ticketOpensAndIsShared(home, detail, false);
        // Once the file exists, the same button switches to showing the voucher.
        assertEquals(home.getString(R.string.show_voucher), text(detail, R.id.download_ticket));
    }

    @Test
    public void aVoucherOnADeviceWithNoPdfViewerShowsAMessageInsteadOfClosingTheApp() {
        HomepageActivity home = HomeTestSupport.startHome();
        RecyclerView list = signedInTrips(home, "09120000002").findViewById(R.id.recent_trip_list);
        HomeTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        HomeTestSupport.waitFor(() -> shown(home) instanceof TripDetailInternationalHotelFragment);
        View detail = shown(home).requireView();
        HomeTestSupport.waitFor(() -> ((LinearLayout) detail.findViewById(R.id.cards)).getChildCount() > 0);

        // No app on the device opens a PDF
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Points the shadow's external storage at the directory above the download path, the same
        // setup that ticketOpensAndIsShared uses.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.DOWNLOAD_DIRECTORY).getParentFile().getParentFile().toPath());
        detail.findViewById(R.id.download_ticket).performClick();
        // The download still completes, so the button switches to show_voucher before the viewer
        // fails to open.
        HomeTestSupport.waitFor(() -> home.getString(R.string.show_voucher).equals(text(detail, R.id.download_ticket)));
        // The failed viewer start is reported through a toast carrying error_message_service.
        HomeTestSupport.waitFor(() -> home.getString(R.string.error_message_service).equals(ShadowToast.getTextOfLatestToast()));
        // The device of the other tests has no voucher downloaded
        new File(AppConstants.HOTEL_DOWNLOAD_PATH, "960001.pdf").delete();
    }

    /**
     * The trip's ticket button (once its dialog is answered yes, where it asks) downloads its ticket and
     * hands the viewer the file's content link with a read grant; the menu's share hands the same bytes.
     */
    private static void ticketOpensAndIsShared(HomepageActivity home, View detail, boolean asks) {
        // A device's external cache stays where the app first found it (Robolectric gives each test a new one)
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.DOWNLOAD_DIRECTORY).getParentFile().getParentFile().toPath());
        detail.findViewById(R.id.download_ticket).performClick();
        if (asks) {
            // Waits until the latest dialog is a showing AlertDialog and then presses its positive
            // button, which starts the download.
            HomeTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // peekNextStartedActivity does not consume the intent, so the wait leaves it in place for
        // getNextStartedActivity below.
        HomeTestSupport.waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        Intent viewer = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        // A content scheme shows that the file is handed out through a content link rather than a
        // file path.
        assertEquals("content", viewer.getData().getScheme());
        // Checks that the read-grant bit is set among the flags, so the viewer app can open the
        // link.
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reads the file's size through the content link, as a receiving app would, and later
        // compares it with the shared file.
        long size = size(home, viewer.getData());
        assertTrue(size > 0);
        detail.findViewById(R.id.more_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The share action is the first item of the detail's menu.
        assertEquals(home.getString(ModalActionType.SHARE_TICKET.getTitle()), menu.getMenu().getItem(0).getTitle().toString());
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        // The started intent wraps the send intent in its EXTRA_INTENT extra, as a chooser intent
        // does, and the file's link is read from that inner intent's EXTRA_STREAM.
        Intent shared = Shadows.shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The same size for both links shows that the viewer and the share receive the same file.
        assertEquals(size, size(home, shared.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    /** The size of the file a content link hands, as a receiving app reads it. */
    private static long size(HomepageActivity home, Uri uri) {
        // Asks only for the SIZE column. Try-with-resources closes the cursor, and the call throws
        // if the query returns null.
        try (Cursor file = home.getContentResolver().query(uri, new String[] {OpenableColumns.SIZE}, null, null, null)) {
            // Positions the cursor on the single row before reading its first and only column.
            file.moveToFirst();
            return file.getLong(0);
        }
    }

    @Test
    public void anotherUsersHotelOrderShowsTheServersMessage() {
        HomepageActivity home = HomeTestSupport.startHome();
        signedInTrips(home, "09120000001");
        // Order 960001 belongs to the second user, so the first user's request for it is refused.
        NavHostFragment.findNavController(shown(home)).navigate(Uri.parse("abtrvls://app/my-trips/hotel/960001"));
        HomeTestSupport.waitFor(() -> shown(home) instanceof TripDetailInternationalHotelFragment);
        // The hotel detail reports the refusal through a toast, not through the message view the
        // bus and train details use.
        HomeTestSupport.waitFor(() -> "سفارش پیدا نشد.".equals(ShadowToast.getTextOfLatestToast()));
        // No cards are built for a refused order.
        assertEquals(0, ((LinearLayout) shown(home).requireView().findViewById(R.id.cards)).getChildCount());
    }

    /** The shown text (not a field) with that text, or null. */
    private static View find(View root, String text) {
        // Skips EditText, so text the test has typed into a field never matches; for example,
        // typing "مشهد" into the keyword box does not hide the list row with the same words.
        // isShown requires the view and all of its ancestors to be visible.
        if (root instanceof TextView && !(root instanceof EditText) && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the text, or the row that holds it, as a finger does. */
    private static void tap(View root, String text) {
        // find must return a view; a null result throws on the next line.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    @Test
    public void theLinksTheHomeOpensReachTheirScreensInItsTabs() {
        HomepageActivity home = HomeTestSupport.startHome();
        BottomNavigationView bar = home.findViewById(R.id.navigation);
        View root = home.getWindow().getDecorView();
        // A banner's link that no tab declares: the home says so and stays
        HomeTestSupport.openFromLanding(home, "کیش با قطار و پرواز");
        // The home shows deeplink_unsupported and stays on the landing.
        HomeTestSupport.waitFor(() -> find(root, home.getString(R.string.deeplink_unsupported)) != null);
        assertTrue(shown(home) instanceof LandingPageFragment);
        // A site link of another tab opens that tab
        HomeTestSupport.openFromLanding(home, "سفرهای پیش رو");
        // Checks both the screen and the selected bar item, because the link must switch tabs and
        // not only push the screen.
        HomeTestSupport.waitFor(() -> shown(home) instanceof MyTripsFragment && bar.getSelectedItemId() == R.id.trip);

        // The profile's sign-in row opens the sign-in sheet, and its FAQ row the FAQ
        bar.setSelectedItemId(R.id.profile);
        HomeTestSupport.waitFor(() -> find(root, home.getString(R.string.profile_item_login)) != null);
        tap(root, home.getString(R.string.profile_item_login));
        // The login sheet belongs to the profile tab's children, so it is found with tabSheet.
        HomeTestSupport.waitFor(() -> tabSheet(home, OtpLoginBottomSheet.class) != null);
        HomeTestSupport.submit(tabSheet(home, OtpLoginBottomSheet.class), "09350000000");
        // The confirmation sheet is looked up on the activity through HomeTestSupport.sheet
        // instead.
        HomeTestSupport.waitFor(() -> HomeTestSupport.sheet(home, ConfirmationOtpBottomSheet.class) != null);
        // The code is the one the stub's OtpHandler issued for this number.
        HomeTestSupport.submit(HomeTestSupport.sheet(home, ConfirmationOtpBottomSheet.class), StubServer.handler(OtpHandler.class).code("09350000000"));
        // The login row disappears once sign-in completes, which is how the test knows the profile
        // has refreshed.
        HomeTestSupport.waitFor(() -> find(root, home.getString(R.string.profile_item_login)) == null);
        // The FAQ row is searched in the profile list after BookingSteps.laidOut, and only once it
        // is found is it tapped.
        HomeTestSupport.waitFor(() -> find(BookingSteps.laidOut(home.findViewById(R.id.profile_list_items)), home.getString(R.string.profile_item_faq)) != null);
        tap(root, home.getString(R.string.profile_item_faq));
        HomeTestSupport.waitFor(() -> shown(home) instanceof FaqFragment);

        // My trips' chips open their products' searches in the home tab, a flight's on its own tab
        Object[][] chips = {{R.string.trip_type_bus, BusSearchFragment.class}, {R.string.trip_type_domestic_flight, BaseFlightSearchFragment.class},
                {R.string.trip_type_international_flight, BaseFlightSearchFragment.class}, {R.string.trip_type_hotel, HotelSearchFragment.class}};
        for (Object[] chip : chips) {
            String title = home.getString((int) chip[0]);
            // Returns to the trips tab on every pass, because each chip moves the app to the home
            // tab.
            bar.setSelectedItemId(R.id.trip);
            HomeTestSupport.waitFor(() -> shown(home) instanceof MyTripsFragment && find(BookingSteps.laidOut(home.findViewById(R.id.business_list)), title) != null);
            tap(home.findViewById(R.id.business_list), title);
            // Requires both the expected screen and the home tab to be selected.
            HomeTestSupport.waitFor(() -> ((Class<?>) chip[1]).isInstance(shown(home)) && bar.getSelectedItemId() == R.id.home);
            if (chip[1] == BaseFlightSearchFragment.class)
                HomeTestSupport.waitFor(() -> passengersHint(home).equals(home.getString(chip[0].equals(R.string.trip_type_international_flight)
                        ? R.string.title_flight_select_passenger : R.string.title_train_select_passenger)));
        }
    }

    /** The flight search's passengers hint, which names its open tab. */
    private static String passengersHint(HomepageActivity home) {
        // String.valueOf turns a null hint into the text "null" instead of throwing, so a missing
        // hint fails the comparison and does not crash the helper.
        return String.valueOf(((TextInputLayout) shown(home).requireView().findViewById(R.id.input_layout_passengers)).getHint());
    }

    @Test
    public void aUserSignedInByCodeCompletesTheProfileTheTrainAsksForInTheHomeThenBooksIt() {
        HomepageActivity home = HomeTestSupport.startHome();
        View root = home.getWindow().getDecorView();
        // The number is signed in by code before the train search begins.
        HomeTestSupport.signIn(home, "09121234567");
        HomeTestSupport.openFromLanding(home, "قطار");
        HomeTestSupport.waitFor(() -> shown(home) instanceof TrainSearchFragment);
        // Tapping the origin field opens the city picker.
        shown(home).requireView().findViewById(R.id.train_origin).performClick();
        HomeTestSupport.waitFor(() -> find(root, "تهران") != null);
        tap(root, "تهران");
        // "از تهران" appears once Tehran has been picked as the origin.
        HomeTestSupport.waitFor(() -> find(root, "از تهران") != null);
        ((EditText) shown(home).requireView().findViewById(R.id.keyword)).setText("مشهد");
        HomeTestSupport.waitFor(() -> find(root, "مشهد") != null);
        tap(root, "مشهد");
        // Then the calendar: next month's first day tapped
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView months = calendar.findViewById(R.id.rc_root);
        // Scrolls to position 1, which is the next month, and waits until its view is laid out.
        months.scrollToPosition(1);
        HomeTestSupport.waitFor(() -> months.getLayoutManager().findViewByPosition(1) != null);
        RecyclerView days = months.getLayoutManager().findViewByPosition(1).findViewById(R.id.rc_days);
        int day = 0;
        while (!days.getChildAt(day).hasOnClickListeners()) day++;
        days.getChildAt(day).performClick();
        // The select button appears only after a day has been picked.
        HomeTestSupport.waitFor(() -> calendar.findViewById(R.id.btn_select).getVisibility() == View.VISIBLE);
        calendar.findViewById(R.id.btn_select).performClick();
        // Hands control back to the home, then waits until the train search has its view again.
        HomeTestSupport.returnToHome();
        HomeTestSupport.waitFor(() -> shown(home) instanceof TrainSearchFragment && shown(home).getView() != null);

        // The day's trains, and one's detail; its booking asks for the profile, which opens in a home
        shown(home).requireView().findViewById(R.id.btn_search).performClick();
        // Waits for the train class's label in the day's results and taps it to open the train's
        // details.
        HomeTestSupport.waitFor(() -> find(root, "نور کوپه ۴ تخته") != null);
        tap(root, "نور کوپه ۴ تخته");
        // select_ticket is enabled only once the train's details have loaded.
        HomeTestSupport.waitFor(() -> shown(home) instanceof TrainInfoFragment && shown(home).requireView().findViewById(R.id.select_ticket).isEnabled());
        shown(home).requireView().findViewById(R.id.select_ticket).performClick();
        // Booking asks for a complete profile; BookingSteps fills it in starting from this button.
        BookingSteps.completeProfile(shown(home).requireView().findViewById(R.id.select_ticket));

        // Now the train is booked: on to its passengers
        assertEquals(TrainAddPassengerActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each profile row, and the score line, opens its screen with the server's data for a signed-in user. */
    @Test
    public void theProfilesRowsOpenTheirScreensWithTheServersData() {
        HomepageActivity home = HomeTestSupport.startHome();
        HomeTestSupport.signIn(home, "09120000001");
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.profile);
        // The expected web addresses are built from the BASE_URL preference that the app itself
        // reads.
        String base = PrefsHolder.getPreferences().getString("BASE_URL", "");
        RecyclerView transactions = openProfileRow(home, R.string.profile_item_transactions, FinancialManagementFragment.class).findViewById(R.id.recycler_view);
        // The stub returns two transactions for this user.
        HomeTestSupport.waitFor(() -> transactions.getAdapter() != null && transactions.getAdapter().getItemCount() == 2);
        // Each back press returns to the profile, and openProfileRow waits for the profile before
        // tapping the next row.
        home.onBackPressed();
        assertEquals(base + "/online-ticketing", loaded(openProfileRow(home, R.string.profile_item_online_ticketing, OnlineTicketingFragment.class)));
        home.onBackPressed();
        assertEquals(base + "/rules", loaded(openProfileRow(home, R.string.profile_item_rules, RuleWebViewFragment.class)));
        home.onBackPressed();
        // Only the start of the support address is compared, because its abChannel query value
        // follows.
        assertTrue(loaded(openProfileRow(home, R.string.profile_item_support, ContactWithUsFragment.class)).startsWith(base + "/contact-us?abChannel="));
        home.onBackPressed();
        HomeTestSupport.waitFor(() -> shown(home) instanceof ProfileFragment);
        shown(home).requireView().findViewById(R.id.score_description).performClick();
        HomeTestSupport.waitFor(() -> shown(home) instanceof LoyaltyProfileFragment);
        RecyclerView scores = shown(home).requireView().findViewById(R.id.rc_loyalty_transactions);
        // The loyalty screen lists six score entries for this user.
        HomeTestSupport.waitFor(() -> scores.getAdapter() != null && scores.getAdapter().getItemCount() == 6);
        home.onBackPressed();

        // The charge and the airports are screens of their own, over the profile
        openProfileRow(home, R.string.profile_item_charge, ProfileFragment.class);
        // BookingSteps.started supplies the intent the home started for ChargeActivity, and the
        // activity is built from it.
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, BookingSteps.started(ChargeActivity.class)).setup().get();
        // The regex accepts the credit in either Persian or Latin digit grouping, followed by a
        // space and the unit.
        HomeTestSupport.waitFor(() -> text(charge.getWindow().getDecorView(), R.id.credit_text).matches("(۱٬۵۰۰٬۰۰۰|1,500,000) .*"));
        // The airports row is handled like the charge row: the profile stays on show while the
        // activity is built from its started intent.
        openProfileRow(home, R.string.profile_item_fids, ProfileFragment.class);
        AirportListActivity airports = Robolectric.buildActivity(AirportListActivity.class, BookingSteps.started(AirportListActivity.class)).setup().get();
        HomeTestSupport.waitFor(() -> find(airports.getWindow().getDecorView(), "تهران") != null);
    }

    /** Taps the profile's row with that title once the profile is back; returns the view of the screen the tab then shows. */
    private static View openProfileRow(HomepageActivity home, int title, Class<? extends Fragment> screen) {
        // Waits for the profile to be back and its row to be laid out, because a row's view is not
        // there immediately after a back press.
        HomeTestSupport.waitFor(() -> shown(home) instanceof ProfileFragment
                && find(BookingSteps.laidOut(home.findViewById(R.id.profile_list_items)), home.getString(title)) != null);
        tap(home.findViewById(R.id.profile_list_items), home.getString(title));
        HomeTestSupport.waitFor(() -> screen.isInstance(shown(home)));
        // The returned view is the new screen's root, which callers search for that screen's own
        // views.
        return shown(home).requireView();
    }

    /** The address the shown web page loads. */
    private static String loaded(View page) {
        // ShadowWebView records the last URL passed to loadUrl; it stays null if the page never
        // loaded one.
        return Shadows.shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** The sheet of that type a tab shows, or null. */
    private static <T extends Fragment> T tabSheet(HomepageActivity home, Class<T> type) {
        // Searches one level down, in each top-level host's child fragments, and counts only
        // sheets that have a view. A sheet on the activity itself is found through
        // HomeTestSupport.sheet instead.
        for (Fragment host : home.getSupportFragmentManager().getFragments())
            for (Fragment fragment : host.getChildFragmentManager().getFragments())
                if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
        return null;
    }

    @Test
    public void theLandingsDealsLinkListsTheDealsAndADealsCodeIsCopiedAndItsActionOpened() {
        HomepageActivity home = HomeTestSupport.startHome();
        View root = home.getWindow().getDecorView();
        HomeTestSupport.waitFor(() -> landingItem(root, "تخفیف سفرهای پاییزی") != null);
        landingItem(root, "تخفیف سفرهای پاییزی").performClick();
        // The deals screen lists the deal only after its data has arrived, so the wait covers
        // both.
        HomeTestSupport.waitFor(() -> shown(home) instanceof DealsFragment && landingItem(root, "۱۰٪ تخفیف پرواز کیش") != null);
        landingItem(root, "۱۰٪ تخفیف پرواز کیش").performClick();
        HomeTestSupport.waitFor(() -> tabSheet(home, DealsDetailBottomSheet.class) != null);

        View sheet = tabSheet(home, DealsDetailBottomSheet.class).requireView();
        assertEquals("کد را هنگام پرداخت وارد کنید.", text(sheet, R.id.descriptionTextView));
        // Copying puts the code on the clipboard as the first item's URI text.
        sheet.findViewById(R.id.copyContainer).performClick();
        assertEquals("the code without its spaces", "KISH10",
                ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getUri().toString());
        // After the copy, the copy title changes to deal_copied_action.
        assertEquals(home.getString(R.string.deal_copied_action), text(sheet, R.id.copyTitleTextView));

        sheet.findViewById(R.id.actionTextView).performClick();
        // The deal's action opens a flight search and closes the sheet.
        HomeTestSupport.waitFor(() -> shown(home) instanceof BaseFlightSearchFragment && tabSheet(home, DealsDetailBottomSheet.class) == null);

        // Back from the deal's search, the deals are listed again
        home.onBackPressed();
        HomeTestSupport.waitFor(() -> shown(home) instanceof DealsFragment && landingItem(root, "۱۰٪ تخفیف پرواز کیش") != null);

        // Once the device is turned, a deal still opens its detail
        HomepageActivity turned = HomeTestSupport.turn();
        HomeTestSupport.waitFor(() -> landingItem(turned.getWindow().getDecorView(), "۱۰٪ تخفیف پرواز کیش") != null);
        landingItem(turned.getWindow().getDecorView(), "۱۰٪ تخفیف پرواز کیش").performClick();
        // The detail sheet opens again on the recreated activity.
        HomeTestSupport.waitFor(() -> tabSheet(turned, DealsDetailBottomSheet.class) != null);
    }
}
