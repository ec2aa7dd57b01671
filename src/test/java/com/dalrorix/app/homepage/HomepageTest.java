package com.dalrorix.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.deals.presenter.detail.DealsDetailBottomSheet;
import com.dalrorix.app.deals.presenter.list.DealsFragment;
import com.dalrorix.app.domesticbus.fragment.BusSearchFragment;
import com.dalrorix.app.global.fragment.BaseFlightSearchFragment;
import com.dalrorix.app.homepage.adapter.TripAdapter;
import com.dalrorix.app.homepage.fragment.MyTripsFragment;
import com.dalrorix.app.homepage.fragment.ProfileFragment;
import com.dalrorix.app.homepage.fragment.TripDetailBusFragment;
import com.dalrorix.app.homepage.fragment.TripDetailInternationalFLightFragment;
import com.dalrorix.app.homepage.fragment.TripDetailInternationalHotelFragment;
import com.dalrorix.app.homepage.fragment.TripDetailTrainFragment;
import com.dalrorix.app.homepage.landingpage.presenter.LandingPageFragment;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.train.fragment.TrainSearchFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The home activity: its bottom bar's tabs, and the trips tab's orders of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {

    /** Signed out at the start: an earlier test class may have left its database (and user) open. */
    @Before
    public void setUp() {
        AppDatabase.instance = null;
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        AppDatabase.instance = null;
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    /** The home as the splash leaves it: the stub server's address and the config it fetched. */
    private static HomepageActivity startHome() {
        HomeTestSupport.startServer();
        PrefsHolder.getPreferences().edit().putString("AppConfig", "{}").commit();
        return Robolectric.buildActivity(HomepageActivity.class).setup().get();
    }

    private static Fragment shown(HomepageActivity home) {
        for (Fragment host : home.getSupportFragmentManager().getFragments()) {
            if (!host.isDetached() && !host.getChildFragmentManager().getFragments().isEmpty()) {
                return host.getChildFragmentManager().getFragments().get(0);
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String row(RecyclerView list, int position, int id) {
        return text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    @Test
    public void theHomeStartsOnItsLandingAndSwitchesTabs() {
        HomepageActivity home = startHome();
        BottomNavigationView bar = home.findViewById(R.id.navigation);
        assertEquals(3, bar.getMenu().size());
        assertTrue(shown(home) instanceof LandingPageFragment);

        bar.setSelectedItemId(R.id.trip);
        HomeTestSupport.waitFor(() -> shown(home) instanceof MyTripsFragment);
        View trips = shown(home).requireView();
        HomeTestSupport.waitFor(() -> text(trips, R.id.empty_state_title).equals(home.getString(R.string.please_login_or_register)));
        assertEquals(View.GONE, trips.findViewById(R.id.recent_trip_list).getVisibility());

        bar.setSelectedItemId(R.id.profile);
        HomeTestSupport.waitFor(() -> shown(home) instanceof ProfileFragment);
        bar.setSelectedItemId(R.id.home);
        HomeTestSupport.waitFor(() -> shown(home) instanceof LandingPageFragment);
    }

    @Test
    public void theSignedInUsersTripsListNewestFirstAndABusTripOpensItsDetail() {
        HomepageActivity home = startHome();
        HomeTestSupport.signIn(home, "09120000001");
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.trip);
        HomeTestSupport.waitFor(() -> shown(home) instanceof MyTripsFragment);
        RecyclerView list = shown(home).requireView().findViewById(R.id.recent_trip_list);
        HomeTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(0) != null);

        assertEquals(home.getString(R.string.my_trips_title), text(shown(home).requireView(), R.id.title));
        assertEquals("اتوبوس", row(list, 0, R.id.trip_business));
        assertEquals("تهران - شیراز", row(list, 0, R.id.trip_route));
        assertEquals("۲۰ " + home.getString(R.string.tir) + " 22:00", row(list, 0, R.id.trip_date));
        assertEquals(home.getString(R.string.order_status_finalized), row(list, 0, R.id.trip_status));
        assertEquals("700001", ((TripAdapter) list.getAdapter()).getCurrentList().get(3).getOrderId());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        HomeTestSupport.waitFor(() -> shown(home) instanceof TripDetailBusFragment);
        LinearLayout cards = shown(home).requireView().findViewById(R.id.cards);
        HomeTestSupport.waitFor(() -> cards.getChildCount() > 0);
        assertEquals("the bus order's header, refund rules and support; no route card when its one stop is the destination",
                3, cards.getChildCount());
        assertEquals("تهران - شیراز", text(cards.getChildAt(0), R.id.card_title));
        assertTrue(text(cards.getChildAt(0), R.id.card_body).startsWith("همسفر\n1403/04/20 ساعت 22:00"));
        assertTrue(text(cards.getChildAt(1), R.id.card_body).contains("90000 "));
    }

    @Test
    public void anOrderThatIsNotTheUsersBusTripShowsTheServersMessage() {
        HomepageActivity home = startHome();
        signedInTrips(home, "09120000001");
        NavHostFragment.findNavController(shown(home)).navigate(Uri.parse("abtrvls://app/my-trips/bus/700001"));
        HomeTestSupport.waitFor(() -> shown(home) instanceof TripDetailBusFragment);
        View detail = shown(home).requireView();
        HomeTestSupport.waitFor(() -> detail.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        assertEquals("سفارش پیدا نشد.", text(detail, R.id.message));
        assertEquals(0, ((LinearLayout) detail.findViewById(R.id.cards)).getChildCount());
    }

    /** The trips tab of a user signed in with that number, once its load has ended. */
    private static View signedInTrips(HomepageActivity home, String phone) {
        HomeTestSupport.signIn(home, phone);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.trip);
        HomeTestSupport.waitFor(() -> shown(home) instanceof MyTripsFragment);
        View trips = shown(home).requireView();
        HomeTestSupport.waitFor(() -> text(trips, R.id.title).equals(home.getString(R.string.my_trips_title)));
        return trips;
    }

    @Test
    public void aUserWithNoOrdersIsAskedToSearchAndAFailedLoadOffersARetry() {
        HomepageActivity home = startHome();
        View trips = signedInTrips(home, "09350000000");
        assertEquals(home.getString(R.string.no_trip_exist), text(trips, R.id.empty_state_title));
        assertEquals(home.getString(R.string.search), text(trips, R.id.empty_state_button));

        StubServer.stop();
        ((MyTripsFragment) shown(home)).onRefresh();
        HomeTestSupport.waitFor(() -> text(trips, R.id.empty_state_button).equals(home.getString(R.string.retry)));
        assertEquals(home.getString(R.string.please_try_agian), text(trips, R.id.empty_state_description));
    }

    /** The clickable view of the landing that shows that title, or null. */
    private static View landingItem(View root, String title) {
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
        HomepageActivity home = startHome();
        Object[][] products = {{"پرواز داخلی", BaseFlightSearchFragment.class}, {"پرواز خارجی", BaseFlightSearchFragment.class},
                {"قطار", TrainSearchFragment.class}, {"اتوبوس", BusSearchFragment.class}};
        for (Object[] product : products) {
            View root = home.getWindow().getDecorView();
            HomeTestSupport.waitFor(() -> landingItem(root, (String) product[0]) != null);
            landingItem(root, (String) product[0]).performClick();
            HomeTestSupport.waitFor(() -> ((Class<?>) product[1]).isInstance(shown(home)));
            if (product[1] == BaseFlightSearchFragment.class)
                assertEquals("the link's tab is open", home.getString(product[0].equals("پرواز خارجی") ? R.string.title_flight_select_passenger : R.string.title_train_select_passenger),
                        String.valueOf(((TextInputLayout) shown(home).requireView().findViewById(R.id.input_layout_passengers)).getHint()));
            NavHostFragment.findNavController(shown(home)).popBackStack();
            HomeTestSupport.waitFor(() -> shown(home) instanceof LandingPageFragment);
        }
    }

    @Test
    public void aTrainTripOpensItsDetailWithItsPassengersAndTheStationsOfItsTrain() {
        HomepageActivity home = startHome();
        RecyclerView list = signedInTrips(home, "09120000001").findViewById(R.id.recent_trip_list);
        HomeTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4);
        int train = 0;
        while (!"920001".equals(((TripAdapter) list.getAdapter()).getCurrentList().get(train).getOrderId())) train++;
        int row = train;
        HomeTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();

        HomeTestSupport.waitFor(() -> shown(home) instanceof TripDetailTrainFragment);
        LinearLayout cards = shown(home).requireView().findViewById(R.id.cards);
        HomeTestSupport.waitFor(() -> cards.getChildCount() == 4 && text(cards.getChildAt(2), R.id.card_body).contains(">"));
        assertEquals("تهران - مشهد", text(cards.getChildAt(0), R.id.card_title));
        assertTrue(text(cards.getChildAt(0), R.id.card_body).contains("شماره قطار: 347"));
        assertEquals("the order's two passengers, in Persian", "سارا احمدی\nعلی احمدی", text(cards.getChildAt(1), R.id.card_body));
        assertEquals("تهران  >  گرمسار  >  سمنان  >  شاهرود  >  نیشابور  >  مشهد\n"
                + home.getString(R.string.aircondition) + " - " + home.getString(R.string.media), text(cards.getChildAt(2), R.id.card_body));
    }

    @Test
    public void anOrderThatIsNotTheUsersTrainTripShowsTheServersMessage() {
        HomepageActivity home = startHome();
        signedInTrips(home, "09120000001");
        NavHostFragment.findNavController(shown(home)).navigate(Uri.parse("abtrvls://app/my-trips/train/700001"));
        HomeTestSupport.waitFor(() -> shown(home) instanceof TripDetailTrainFragment);
        View detail = shown(home).requireView();
        HomeTestSupport.waitFor(() -> detail.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        assertEquals("سفارش پیدا نشد.", text(detail, R.id.message));
        assertEquals(0, ((LinearLayout) detail.findViewById(R.id.cards)).getChildCount());
    }

    @Test
    public void anInternationalFlightTripOpensItsDetailWithItsFlightAndPassports() {
        HomepageActivity home = startHome();
        RecyclerView list = signedInTrips(home, "09120000001").findViewById(R.id.recent_trip_list);
        HomeTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4);
        int flight = 0;
        while (!"810001".equals(((TripAdapter) list.getAdapter()).getCurrentList().get(flight).getOrderId())) flight++;
        int row = flight;
        list.scrollToPosition(row);
        HomeTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();

        HomeTestSupport.waitFor(() -> shown(home) instanceof TripDetailInternationalFLightFragment);
        LinearLayout cards = shown(home).requireView().findViewById(R.id.cards);
        HomeTestSupport.waitFor(() -> cards.getChildCount() > 0);
        assertEquals("its header, flights, passengers and support; no refund card", 4, cards.getChildCount());
        assertEquals("تهران - استانبول", text(cards.getChildAt(0), R.id.card_title));
        assertTrue(text(cards.getChildAt(0), R.id.card_body).startsWith("ترکیش\n"));
        assertTrue(text(cards.getChildAt(1), R.id.card_body).startsWith("تهران - استانبول: TK001 "));
        assertEquals("سارا احمدی\nعلی احمدی", text(cards.getChildAt(2), R.id.card_body));
    }

    @Test
    public void anInternationalHotelStayOpensItsDetailAndItsVoucherDownloadsAndOpens() {
        HomepageActivity home = startHome();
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
        assertTrue(text(cards.getChildAt(0), R.id.card_body).contains("ورود: 2024-08-10\nخروج: 2024-08-13"));
        assertEquals("Double: REZA KARIMI، NEDA KARIMI", text(cards.getChildAt(1), R.id.card_body));
        assertTrue("free cancellation ends four days before the check-in",
                text(cards.getChildAt(2), R.id.card_body).startsWith("2024-08-06\n"));
        assertEquals(home.getString(R.string.download_voucher), text(detail, R.id.download_ticket));

        detail.findViewById(R.id.download_ticket).performClick();
        HomeTestSupport.waitFor(() -> text(detail, R.id.download_ticket).equals(home.getString(R.string.show_voucher)));
        Intent viewer = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        assertTrue(new java.io.File(viewer.getData().getPath()).length() > 0);
    }

    @Test
    public void anotherUsersHotelOrderShowsTheServersMessage() {
        HomepageActivity home = startHome();
        signedInTrips(home, "09120000001");
        NavHostFragment.findNavController(shown(home)).navigate(Uri.parse("abtrvls://app/my-trips/hotel/960001"));
        HomeTestSupport.waitFor(() -> shown(home) instanceof TripDetailInternationalHotelFragment);
        HomeTestSupport.waitFor(() -> "سفارش پیدا نشد.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((LinearLayout) shown(home).requireView().findViewById(R.id.cards)).getChildCount());
    }

    /** The deal sheet the home shows, or null. */
    private static DealsDetailBottomSheet dealSheet(HomepageActivity home) {
        for (Fragment host : home.getSupportFragmentManager().getFragments())
            for (Fragment fragment : host.getChildFragmentManager().getFragments())
                if (fragment instanceof DealsDetailBottomSheet && fragment.getView() != null) return (DealsDetailBottomSheet) fragment;
        return null;
    }

    @Test
    public void theLandingsDealsLinkListsTheDealsAndADealsCodeIsCopiedAndItsActionOpened() {
        HomepageActivity home = startHome();
        View root = home.getWindow().getDecorView();
        HomeTestSupport.waitFor(() -> landingItem(root, "تخفیف سفرهای پاییزی") != null);
        landingItem(root, "تخفیف سفرهای پاییزی").performClick();
        HomeTestSupport.waitFor(() -> shown(home) instanceof DealsFragment && landingItem(root, "۱۰٪ تخفیف پرواز کیش") != null);
        landingItem(root, "۱۰٪ تخفیف پرواز کیش").performClick();
        HomeTestSupport.waitFor(() -> dealSheet(home) != null);

        View sheet = dealSheet(home).requireView();
        assertEquals("کد را هنگام پرداخت وارد کنید.", text(sheet, R.id.descriptionTextView));
        sheet.findViewById(R.id.copyContainer).performClick();
        assertEquals("the code without its spaces", "KISH10",
                ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getUri().toString());
        assertEquals(home.getString(R.string.deal_copied_action), text(sheet, R.id.copyTitleTextView));

        sheet.findViewById(R.id.actionTextView).performClick();
        HomeTestSupport.waitFor(() -> shown(home) instanceof BaseFlightSearchFragment && dealSheet(home) == null);
    }
}
