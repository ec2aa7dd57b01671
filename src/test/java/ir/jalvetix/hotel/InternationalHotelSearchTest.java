/*
 * Robolectric tests that drive the international hotel screens one after another against a stub
 * server, from the hotel list through detail, package, guests and invoice to the voucher. Screens
 * do not start each other here. A click records an intent, `next` builds the activity that intent
 * names, and `tap` and `click` stand in for touching a list row. The screens share static and
 * stored state: the `SearchParams` fields, the session preference written by `search`,
 * `SessionHelper` values and the room list set on the guest picker. Most tests call `search`
 * before building a later screen, so that state is already in place.
 */
package ir.jalvetix.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.home.HomeScreen;
import ir.jalvetix.internationalhotel.activity.InternationalHotelAddPassengerActivity;
import ir.jalvetix.internationalhotel.activity.InternationalHotelDetailActivity;
import ir.jalvetix.internationalhotel.activity.InternationalHotelFactorActivity;
import ir.jalvetix.internationalhotel.activity.InternationalHotelListActivity;
import ir.jalvetix.internationalhotel.activity.InternationalHotelPassengerActivity;
import ir.jalvetix.internationalhotel.activity.InternationalHotelVoucherActivity;
import ir.jalvetix.internationalhotel.activity.SelectedPackageInfoActivity;
import ir.jalvetix.internationalhotel.fragment.SearchParams;
import ir.jalvetix.internationalhotel.model.HotelRoom;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/**
 * The international hotel list, started on a search as -Dactivity= starts it: the stay's hotels, cheapest
 * first, or the server's refusal; a hotel's package booked, after its cancellation policy, for each room's
 * guests, through the invoice and its reserve to the voucher of the booked stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class InternationalHotelSearchTest {

    /**
     * Runs before every test, so the tests that call StubServer.stop do so after the server this
     * helper starts is already up.
     */
    @Before
    public void setUp() {
        HotelSearchTest.startServer();
    }

    /**
     * JUnit runs this after every test, including one whose assertion failed.
     */
    @After
    public void tearDown() {
        HomeScreen.stop();
    }

    /**
     * Writes the stay into both the static SearchParams fields and the session preference before
     * the list is built, because setup() runs create through resume at once. The stored search
     * asks for two rooms, two adults and one adult with a child of five, four guests in all.
     */
    private static InternationalHotelListActivity search(String checkIn, String checkOut) {
        SearchParams.destination = new SearchParams.Destination("استانبول");
        SearchParams.checkInDate = checkIn;
        SearchParams.checkOutDate = checkOut;
        // commit writes before returning, so the preference is already stored when buildActivity
        // runs on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit()
                .putString("internationalHotelSearch", "{\"searchInfo\":{\"checkIn\":\"" + checkIn + "\",\"checkOut\":\"" + checkOut
                        + "\",\"rooms\":[{\"adultCount\":2},{\"adultCount\":1,\"childAges\":[5]}]}}").commit();
        return Robolectric.buildActivity(InternationalHotelListActivity.class).setup().get();
    }

    @Test
    public void aStayListsTheHotelsPricedForItsNightsAndRooms() {
        InternationalHotelListActivity list = search("2027-03-10", "2027-03-13");
        // The hotels arrive after the activity is up, so the size and order are read only once the
        // list is non-empty.
        HomeScreen.waitFor(() -> !list.hotels.isEmpty());
        assertEquals(5, list.hotels.size());
        assertEquals("H-TBS-1", list.hotels.get(0).getUniqueKey());
        // Two rooms for three nights: 1800000 × 3 nights × 2 rooms = 10800000, the total for the
        // first and cheapest hotel.
        assertEquals(Integer.valueOf(1800000 * 3 * 2), list.hotels.get(0).getPrice());
    }

    @Test
    public void aSortPickedListsTheHotelsInItsOrder() {
        InternationalHotelListActivity list = search("2027-03-10", "2027-03-13");
        HomeScreen.waitFor(() -> list.hotelAdapter != null);
        list.findViewById(R.id.sort_action).performClick();
        // The sort button opens a popup rather than an activity, so it is fetched from the shadow
        // application instead of through `next`.
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // the dearest first
        ((ListView) sort.getContentView()).performItemClick(null, 1, 1);
        HomeScreen.waitFor(() -> !list.hotels.isEmpty());
        assertEquals("H-DXB-1", list.hotels.get(0).getUniqueKey());
        // After the resort the order runs the other way, and the hotel that came first by price
        // now comes last.
        assertEquals("H-TBS-1", list.hotels.get(list.hotels.size() - 1).getUniqueKey());
    }

    @Test
    public void aCheckOutBeforeTheCheckInShowsNoHotels() {
        // Check-in and check-out are swapped, so the stay ends before it starts.
        InternationalHotelListActivity list = search("2027-03-13", "2027-03-10");
        // This waits on the response rather than on the hotels, because the hotel list stays empty
        // in this case.
        HomeScreen.waitFor(() -> list.hotelListResponse != null);
        assertTrue(list.hotels.isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_available_layout).getVisibility());
        assertTrue(((TextView) list.findViewById(R.id.title_no_available)).getText().toString().startsWith("تاریخ خروج"));
    }

    @Test
    public void aHotelsPackageIsBookedForTheGuestsOfEachRoomToItsVoucher() throws Exception {
        // Signing in comes first so the guest picker later finds the account's two saved
        // passengers.
        HomeScreen.signIn("sara@travel.example", "secret1");
        InternationalHotelListActivity list = search("2027-03-10", "2027-03-13");
        HomeScreen.waitFor(() -> list.hotelAdapter != null);
        InternationalHotelDetailActivity detail = (InternationalHotelDetailActivity) tap(list, list.hotelAdapter, 1);
        HomeScreen.waitFor(() -> detail.detailResponse != null);
        RecyclerView packages = detail.findViewById(R.id.international_hotel_packages);
        assertEquals(2, packages.getAdapter().getItemCount());
        // with breakfast: 3 nights of two rooms, and each of the four guests' breakfasts
        SelectedPackageInfoActivity selected = (SelectedPackageInfoActivity) tap(detail, packages.getAdapter(), 1);
        // The accept button is enabled only once the cancellation policy has loaded; the
        // unavailable-package test shows it stays disabled when that load fails.
        HomeScreen.waitFor(() -> selected.findViewById(R.id.accept_btn).isEnabled());
        assertTrue(((TextView) selected.findViewById(R.id.refund_rules)).getText().toString().startsWith("از تاریخ 2027-02-24 تا تاریخ 2027-03-06"));
        selected.findViewById(R.id.accept_btn).performClick();
        InternationalHotelPassengerActivity passengers = (InternationalHotelPassengerActivity) next(selected);
        assertEquals("هتل روستاولی", ((TextView) passengers.findViewById(R.id.hotel_name)).getText().toString());
        RecyclerView rooms = passengers.findViewById(R.id.selected_room_rv);
        assertEquals(2, rooms.getAdapter().getItemCount());
        // each room's two guests from the user's saved passengers, the first of them the room's master guest
        for (int room = 0; room < 2; room++) {
            InternationalHotelAddPassengerActivity pick = (InternationalHotelAddPassengerActivity) tap(passengers, rooms.getAdapter(), room);
            // Each pick screen loads the saved passengers itself, so each room waits for both of
            // them before clicking rows.
            HomeScreen.waitFor(() -> pick.allPassengers != null && pick.allPassengers.size() == 2);
            click(pick.passengerAdapter, 0);
            click(pick.passengerAdapter, 1);
            pick.findViewById(R.id.passengerConfirmBtn).performClick();
            // Confirming the master-guest dialog is what ends the pick, so `isFinishing` is
            // checked only after it.
            ShadowDialog.getLatestDialog().findViewById(R.id.master_accept_btn).performClick();
            assertTrue(pick.isFinishing());
        }
        passengers.findViewById(R.id.accept_btn).performClick();
        // The invoice opens only after a round trip. Without this wait, `next` would find no
        // intent and fail on a null.
        HomeScreen.waitFor(() -> shadowOf(passengers).peekNextStartedActivity() != null);
        InternationalHotelFactorActivity factor = (InternationalHotelFactorActivity) next(passengers);
        assertEquals(2, ((RecyclerView) factor.findViewById(R.id.selected_room_rv)).getAdapter().getItemCount());
        // the booking reserved for its payment, and the voucher showing the booked stay
        HomeScreen.waitFor(() -> factor.findViewById(R.id.loading_sheet).getVisibility() == View.GONE);
        factor.findViewById(R.id.online_pay).performClick();
        Activity voucher = next(factor);
        assertEquals("واچر", ((TextView) voucher.findViewById(R.id.title)).getText().toString());
        HomeScreen.waitFor(() -> voucher.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals("هتل روستاولی تفلیس", ((TextView) voucher.findViewById(R.id.hotel_name)).getText().toString());
        // The voucher's nights are compared with the invoice's text, not with a fixed string, so
        // both screens must agree.
        assertEquals(((TextView) factor.findViewById(R.id.nights)).getText().toString(), ((TextView) voucher.findViewById(R.id.nights)).getText().toString());
        assertTrue(((TextView) voucher.findViewById(R.id.reserve_code)).getText().toString().startsWith("IH-"));
    }

    @Test
    public void aHotelNoSearchListedIsNotFound() {
        search("2027-03-10", "2027-03-13");
        // The detail screen is built straight from an intent whose key the search never returned.
        // The search still runs first so the session holds the stay.
        InternationalHotelDetailActivity detail = Robolectric.buildActivity(InternationalHotelDetailActivity.class,
                new Intent().putExtra("uniqueKey", "H-XXX-9")).setup().get();
        HomeScreen.waitFor(() -> detail.findViewById(R.id.no_available_layout).getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.hotel_not_found), ((TextView) detail.findViewById(R.id.title_no_available)).getText().toString());
    }

    @Test
    public void aPackageNoLongerOfferedCannotBeBooked() {
        search("2027-03-10", "2027-03-13");
        // The stored detail offers an option id that the server no longer has, so the policy load
        // for the package fails.
        SessionHelper.setHotelDetailJson("{\"baseHotelId\":\"H-TBS-1\",\"hotelName\":\"هتل روستاولی\",\"totalPrice\":100,"
                + "\"rooms\":[{\"roomIndex\":0},{\"roomIndex\":1}],\"roomOption\":{\"fixedFormat\":true,\"options\":[{\"optionId\":\"gone\"}]}}");
        SelectedPackageInfoActivity selected = Robolectric.buildActivity(SelectedPackageInfoActivity.class).setup().get();
        TextView error = selected.findViewById(R.id.error_text);
        HomeScreen.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("این بسته دیگر موجود نیست", error.getText().toString());
        assertFalse(selected.findViewById(R.id.accept_btn).isEnabled());
        assertEquals(View.VISIBLE, selected.findViewById(R.id.retry_cancellation_policy).getVisibility());
    }

    /** A search the server cannot answer says so, instead of leaving the list blank. */
    @Test
    public void aSearchTheServerCannotAnswerSaysSo() {
        // The server is stopped before the list is built, so the list's first fetch already fails.
        StubServer.stop();
        InternationalHotelListActivity list = search("2027-03-10", "2027-03-13");
        View failed = list.findViewById(R.id.no_available_layout);
        HomeScreen.waitFor(() -> failed.getVisibility() == View.VISIBLE);
        assertTrue(list.hotels.isEmpty());
    }

    /** A guest pick whose saved passengers the server cannot give ends its loading, and its search still takes text. */
    @Test
    public void aGuestPickTheServerCannotAnswerStillTakesASearch() {
        // The search runs while the server is up, and the server is stopped afterwards, so only
        // the picker's passenger load fails.
        search("2027-03-10", "2027-03-13");
        StubServer.stop();
        // The picker reads its rooms from this static list, here a single default room.
        InternationalHotelAddPassengerActivity.setRoomList(new ArrayList<>(Collections.singletonList(new HotelRoom())));
        InternationalHotelAddPassengerActivity pick = Robolectric.buildActivity(InternationalHotelAddPassengerActivity.class).setup().get();
        HomeScreen.waitFor(() -> pick.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        ((TextView) pick.findViewById(R.id.tvSearch)).setText("sara");
        assertTrue(pick.allPassengers.isEmpty());
    }

    @Test
    public void aRoomTakesNoFewerGuestsThanItsSearchAsked() throws Exception {
        HomeScreen.signIn("sara@travel.example", "secret1");
        search("2027-03-10", "2027-03-13");
        InternationalHotelAddPassengerActivity.setRoomList(new ArrayList<>(Collections.singletonList(new HotelRoom())));
        InternationalHotelAddPassengerActivity pick = Robolectric.buildActivity(InternationalHotelAddPassengerActivity.class).setup().get();
        HomeScreen.waitFor(() -> pick.allPassengers != null && pick.allPassengers.size() == 2);
        // Only one guest is picked, fewer than the search asked for this room.
        click(pick.passengerAdapter, 0);
        pick.findViewById(R.id.passengerConfirmBtn).performClick();
        // The refused confirm leaves the button clickable, opens no master dialog and keeps the
        // screen open.
        assertTrue(pick.findViewById(R.id.passengerConfirmBtn).isClickable());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(pick.isFinishing());
    }

    @Test
    public void anOrderNeverBookedShowsNoVoucher() {
        // An order id that was never booked, so the voucher load ends in its error layout.
        SessionHelper.setOrderId("1001");
        InternationalHotelVoucherActivity voucher = Robolectric.buildActivity(InternationalHotelVoucherActivity.class).setup().get();
        HomeScreen.waitFor(() -> voucher.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, voucher.findViewById(R.id.loading_layout).getVisibility());
        // No hotel name is filled in when the voucher load fails.
        assertEquals("", ((TextView) voucher.findViewById(R.id.hotel_name)).getText().toString());
    }

    /** Taps the row at the position as the screen's list shows it, and starts the screen the tap opens. */
    private static Activity tap(Activity screen, RecyclerView.Adapter adapter, int position) {
        click(adapter, position);
        return next(screen);
    }

    private static void click(RecyclerView.Adapter adapter, int position) {
        // The adapter needs a parent to inflate its row, so a throwaway RecyclerView with a layout
        // manager plays the list the screen would show.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // Asking the adapter for the view type keeps adapters with several row kinds building the
        // holder that matches the position.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        // Binding attaches whatever click handling the adapter gives that row, so the following
        // click acts like a touch on the screen.
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    /** The screen the activity started, started as the system would. */
    private static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen is taken
        // only once. The wait before the invoice uses peek so that it leaves the intent in place.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component, and the intent is passed along so its
            // extras reach the new screen, as they would when the system starts it.
            return (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A started class missing from the test classpath fails the test rather than being
            // skipped.
            throw new AssertionError(e);
        }
    }
}
