package ir.jalvetix.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.internal.MapsRendererStandIn;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.home.HomeScreen;
import ir.jalvetix.home.HomeSearchTest;
import ir.jalvetix.hotel.activity.HotelDetailActivity;
import ir.jalvetix.hotel.activity.HotelListActivity;
import ir.jalvetix.hotel.fragment.HotelSearchParams;
import ir.jalvetix.helper.retrofit.model.hotel.CitySearchResponse;
import ir.jalvetix.hotel.activity.HotelPassengersActivity;
import ir.jalvetix.hotel.activity.HotelAddPassengerActivity;
import ir.jalvetix.hotel.activity.HotelFactorActivity;
import ir.jalvetix.hotel.activity.HotelVoucherAfterBankActivity;
import ir.jalvetix.global.activity.ManagementSchemeActivity;
import ir.jalvetix.internationalhotel.widget.CustomNumberPickerInternationalHotel;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.fragment.PostcardBottomSheet;
import ir.jalvetix.nationalflight.adapter.FlightListState;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.AppConstants;

import java.net.HttpURLConnection;
import java.time.LocalDate;
import java.net.URI;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The domestic hotel: the search from the home's hotel tab through the city list to a hotel's rooms, and a room booked to its voucher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class HotelSearchTest {

    @Before
    public void setUp() {
        startServer();
    }

    @After
    public void tearDown() {
        HomeScreen.stop();
        MapsRendererStandIn.uninstall();
    }

    /** Starts the server where the hotel calls go: the app reads the hotel address once, so later runs reuse its port. */
    static void startServer() {
        HomeScreen.startServer();
        // The port is taken from AppConstants.JABAMA_BASE_URL, so the stub listens where the hotel
        // calls are addressed.
        int port = URI.create(AppConstants.JABAMA_BASE_URL).getPort();
        StubServer.start(port);
        // BASE_URL is pointed at the loopback address on that same port. commit writes
        // synchronously, so the preference is in place before any activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BASE_URL", "http://127.0.0.1:" + port).commit();
    }

    @Test
    public void aCityStayListsItsHotelsAndAHotelItsRooms() {
        // openHotel's assertions are this test's checks: three hotels plus a header and a footer,
        // the weather, and a detail with rooms.
        openHotel();
    }

    /** Without a network at the list's start the map stays out, and the star filter narrows the list on its own. */
    @Test
    public void theStarFilterKeepsTheHotelsOfTheChosenStars() {
        // Both the app's flag and the system's network info are set to offline before the list
        // starts, since the list decides about the map at its start.
        AppConfig.isOnline = false;
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HotelListActivity list = openList();
        // Both the view and its adapter must exist before the filter is opened.
        HomeScreen.waitFor(() -> list.findViewById(R.id.hotel_rv) != null && ((RecyclerView) list.findViewById(R.id.hotel_rv)).getAdapter() != null);
        list.findViewById(R.id.filter_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The filter opens in first_fragment, and its five_star option is clicked once the looper
        // has committed that fragment.
        list.getSupportFragmentManager().findFragmentById(R.id.first_fragment).getView().findViewById(R.id.five_star).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Shiraz's two five-star hotels; the full three-star one was never among the available
        assertEquals(2, list.hotels.size());
        // The result type is written fully qualified because it is not imported.
        for (ir.jalvetix.helper.retrofit.model.hotel.HotelSearchResponse.HotelResult hotel : list.hotels)
            assertEquals(5, (int) hotel.getStarRating());
    }

    @Test
    public void aRoomPickedGoesOnToItsGuests() throws Exception {
        Intent factorIntent = invoiceFromGuests();

        HotelFactorActivity factor = Robolectric.buildActivity(HotelFactorActivity.class, factorIntent).setup().get();
        // online_pay is null-checked because the invoice's layout may not hold it until its data
        // has arrived.
        HomeScreen.waitFor(() -> factor.findViewById(R.id.online_pay) != null && factor.findViewById(R.id.online_pay).isShown());
        // the invoice offers to send it to me or to someone else
        assertEquals(2, ((android.widget.Spinner) factor.findViewById(R.id.send_to_others_menu)).getCount());
        factor.findViewById(R.id.online_pay).performClick();
        // The start is only peeked while polling, so the getNextStartedActivity that follows still
        // finds it.
        HomeScreen.waitFor(() -> shadowOf(factor).peekNextStartedActivity() != null);
        Intent toScheme = shadowOf(factor).getNextStartedActivity();
        assertEquals(ManagementSchemeActivity.class.getName(), toScheme.getComponent().getClassName());

        // the bank's page, opened in the browser: paying there sends the browser back to the app
        ActivityController<ManagementSchemeActivity> scheme = Robolectric.buildActivity(ManagementSchemeActivity.class, toScheme).setup();
        // The scheme screen starts a browser Intent whose data string is the bank's URL.
        String bankUrl = shadowOf(scheme.get()).getNextStartedActivity().getDataString();
        // Pausing and stopping mirrors the app going behind the browser.
        scheme.pause().stop();
        // The stub bank page is called with result=success added to the URL.
        HttpURLConnection page = (HttpURLConnection) new URL(bankUrl + "&result=success").openConnection();
        // Redirects are not followed, so the Location header still holds the address the browser
        // would be sent back to.
        page.setInstanceFollowRedirects(false);
        // That address reaches the screen as a new VIEW Intent, as it would when the browser hands
        // it back.
        scheme.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))));
        // The screen is brought to the front again, and on resume it starts the voucher.
        scheme.restart().start().resume();
        Intent voucherIntent = shadowOf(scheme.get()).getNextStartedActivity();
        assertEquals(HotelVoucherAfterBankActivity.class.getName(), voucherIntent.getComponent().getClassName());

        HotelVoucherAfterBankActivity voucher = Robolectric.buildActivity(HotelVoucherAfterBankActivity.class, voucherIntent).setup().get();
        TextView reserveCode = (TextView) voucher.findViewById(R.id.reserve_code);
        // The reserve code arrives from the server, so its text is awaited.
        HomeScreen.waitFor(() -> reserveCode.getText().length() > 0);
        assertTrue(reserveCode.getText().toString(), reserveCode.getText().toString().startsWith("H"));
        // the hotel by its names, its city and country
        String hotel = ((TextView) voucher.findViewById(R.id.hotel_name)).getText().toString();
        // The pattern requires a Latin-letter word right before the Persian comma, then the city
        // and country, so the hotel's Latin name must close the name part.
        assertTrue(hotel, hotel.matches(".+ [A-Za-z]+، شیراز - ایران"));

        // and it is listed under my reservations, where it opens its voucher again
        MainActivity main = HomeScreen.open();
        HomeScreen.tapDrawerRow(main, 3);
        ViewPager pages = (ViewPager) main.findViewById(R.id.bought_ticket_viewpager);
        // Page 2 of the tickets pager holds the hotel reservations, under its own id rv_reserves.
        RecyclerView reservations = (RecyclerView) ((FlightListState) pages.getAdapter()).getItem(2).getView().findViewById(R.id.rv_reserves);
        HomeScreen.waitFor(() -> reservations.getAdapter() != null);
        assertEquals(1, reservations.getAdapter().getItemCount());
        HomeScreen.layout(reservations);
        // The click goes to the row's root view, not to the row itself.
        reservations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(HotelVoucherAfterBankActivity.class.getName(), again.getComponent().getClassName());
        // Reopening from the list must set isReserveList, which the voucher's first start from the
        // bank did not need.
        assertEquals(true, again.getBooleanExtra("isReserveList", false));
    }

    /** With the server gone, a payment asked for gives its sheet back, and a reservation's status offers its retry. */
    @Test
    public void anInvoiceTheServerCannotAnswerOffersItsRetry() throws Exception {
        Intent factorIntent = invoiceFromGuests();
        HotelFactorActivity factor = Robolectric.buildActivity(HotelFactorActivity.class, factorIntent).setup().get();
        HomeScreen.waitFor(() -> factor.findViewById(R.id.online_pay).isShown());
        // The server is stopped once the invoice has loaded, so only the payment request fails.
        StubServer.stop();
        factor.findViewById(R.id.online_pay).performClick();
        HomeScreen.waitFor(() -> factor.findViewById(R.id.loading_payment_time).getVisibility() == View.GONE);
        // After the failed request, the waiting_for_payment sheet must be expanded again.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(factor.findViewById(R.id.waiting_for_payment)).getState());

        // A second invoice is built from the same Intent while the server is still down.
        HotelFactorActivity again = Robolectric.buildActivity(HotelFactorActivity.class, factorIntent).setup().get();
        // Its waiting status shows the error view, and both loading views must be hidden.
        HomeScreen.waitFor(() -> again.findViewById(R.id.error_waiting_time).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.loading_for_waiting_to_accept).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.fake_view_on_loading).getVisibility());
    }

    /** An invoice whose screen is gone (left by search again, or by the system) stops its payment countdown. */
    @Test
    public void anInvoiceLeftStopsItsCountdown() throws Exception {
        ActivityController<HotelFactorActivity> factor = Robolectric.buildActivity(HotelFactorActivity.class, invoiceFromGuests()).setup();
        HomeScreen.waitFor(() -> factor.get().findViewById(R.id.online_pay).isShown());
        // The private countDownTimer field is read by reflection, and its shadow reports whether
        // it is running.
        CountDownTimer countdown = ReflectionHelpers.getField(factor.get(), "countDownTimer");
        assertTrue(shadowOf(countdown).hasStarted());
        // Destroying the activity, as the system does, must leave the countdown no longer started.
        factor.pause().stop().destroy();
        assertFalse(shadowOf(countdown).hasStarted());
    }

    @Test
    public void aSearchTheServerCannotAnswerSaysSo() {
        // The search is put straight into the static HotelSearchParams: a city with only a title,
        // staying three to four days ahead, with no home screen involved.
        HotelSearchParams.city = new CitySearchResponse.CityResult();
        HotelSearchParams.city.setTitle("شیراز");
        HotelSearchParams.checkIn = LocalDate.now().plusDays(3).toString();
        HotelSearchParams.checkOut = LocalDate.now().plusDays(4).toString();
        StubServer.stop();
        // The list is built with no Intent at all and reads the static search.
        HotelListActivity list = Robolectric.buildActivity(HotelListActivity.class).setup().get();
        View failed = list.findViewById(R.id.no_available_layout);
        HomeScreen.waitFor(() -> failed.getVisibility() == View.VISIBLE);
        // The failed search must leave the hotel list with no adapter.
        assertEquals(null, ((RecyclerView) list.findViewById(R.id.hotel_rv)).getAdapter());
    }

    /** A failed search's panel asks again when tapped: with the server back, the city's hotels are listed. */
    @Test
    public void aFailedSearchIsAskedAgainOnATap() {
        // The search Intent is taken while the server is still running, since the home's city list
        // needs it.
        Intent search = searchFromHome();
        StubServer.stop();
        HotelListActivity list = Robolectric.buildActivity(HotelListActivity.class, search).setup().get();
        View failed = list.findViewById(R.id.no_available_layout);
        HomeScreen.waitFor(() -> failed.getVisibility() == View.VISIBLE);
        // The stub restarts on the same port the app already uses.
        StubServer.start(URI.create(AppConstants.JABAMA_BASE_URL).getPort());
        // Tapping the failure panel must send the search again, and the panel must then be hidden.
        failed.performClick();
        HomeScreen.waitFor(() -> ((RecyclerView) list.findViewById(R.id.hotel_rv)).getAdapter() != null);
        assertEquals(View.GONE, failed.getVisibility());
    }

    /** The postcard of a hotel whose page has not loaded (the server does not answer) takes no tap. */
    @Test
    public void thePostcardWaitsForTheHotelsPage() {
        HotelListActivity list = openList();
        RecyclerView hotels = (RecyclerView) list.findViewById(R.id.hotel_rv);
        HomeScreen.waitFor(() -> hotels.getAdapter() != null);
        HomeScreen.layout(hotels);
        // Position 1 is the first hotel after the header. The server is stopped only after the
        // tap, so the list worked but the detail's page call fails.
        hotels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_view).performClick();
        StubServer.stop();
        HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View postcard = detail.findViewById(R.id.card_postal);
        // A down and an up event at the same point, 50 ms apart, are dispatched so the view's own
        // touch handling runs, rather than a bare performClick.
        long now = SystemClock.uptimeMillis();
        postcard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        postcard.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // No PostcardBottomSheet may be among the detail's fragments.
        for (android.support.v4.app.Fragment shown : detail.getSupportFragmentManager().getFragments())
            assertFalse(shown instanceof PostcardBottomSheet);
    }

    /** From the home's hotel tab: Shiraz picked on the city list, a stay, the list, its first hotel's details. */
    private static HotelListActivity openList() {
        // The list is built from the Intent the home's search started, with the stay
        // searchFromHome picked.
        return Robolectric.buildActivity(HotelListActivity.class, searchFromHome()).setup().get();
    }

    /** openList's steps on the home, up to the search button; the list's start. */
    private static Intent searchFromHome() {
        MainActivity main = HomeScreen.open();
        main.viewPager.setCurrentItem(0);
        View tab = HomeSearchTest.tab(main, 0);
        tab.findViewById(R.id.to_place_ly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click opens the city list in SecondFragment. Its view is read once the looper has
        // committed that fragment.
        View cities = main.getSupportFragmentManager().findFragmentById(R.id.SecondFragment).getView();
        RecyclerView cityList = (RecyclerView) cities.findViewById(R.id.recycler);
        HomeScreen.waitFor(() -> cityList.getAdapter() != null);
        HomeScreen.layout(cityList);
        // a header, then the cities in the server's order: Shiraz first
        View shiraz = cityList.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("شیراز", ((TextView) shiraz.findViewById(R.id.city_name)).getText().toString());
        // The click goes to the row's rootLayout view, not to the row itself.
        shiraz.findViewById(R.id.rootLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab must show the pick before the dates are chosen.
        assertEquals("شیراز", ((TextView) tab.findViewById(R.id.to_place_tv)).getText().toString());
        tab.findViewById(R.id.in_date_ly).performClick();
        // Five days ahead and two nights: check-in at today plus 5, check-out at today plus 7.
        HomeSearchTest.pickDays(5, 2);
        main.findViewById(R.id.searchBtn).performClick();
        // The Intent is returned without building the list, so callers can stop the server before
        // the list starts.
        return shadowOf(main).getNextStartedActivity();
    }

    private static HotelDetailActivity openHotel() {
        HotelListActivity list = openList();
        RecyclerView hotels = (RecyclerView) list.findViewById(R.id.hotel_rv);
        HomeScreen.waitFor(() -> hotels.getAdapter() != null);
        // Shiraz's three hotels between the header and the footer, the full one among them
        assertEquals(5, hotels.getAdapter().getItemCount());
        // with Shiraz's weather now
        TextView temperature = (TextView) list.findViewById(R.id.temperature);
        HomeScreen.waitFor(() -> temperature.getText().length() > 0);
        // The text must match exactly, including its digits and the degree sign.
        assertEquals("۲۴ °C", temperature.getText().toString());
        HomeScreen.layout(hotels);
        // Position 1 is the first hotel, since position 0 is the header.
        View first = hotels.findViewHolderForAdapterPosition(1).itemView;
        String name = ((TextView) first.findViewById(R.id.hotel_name)).getText().toString();
        assertTrue(name, name.startsWith("هتل "));

        first.findViewById(R.id.card_view).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, detailIntent).setup().get();
        HomeScreen.waitFor(() -> detail.hotelDetail != null);
        // The list's name must end with the place name the detail reports for the same hotel.
        assertTrue(name, name.endsWith(detail.hotelDetail.getHotelInfo().getPlaceName()));
        assertTrue(detail.hotelDetail.getHotelInfo().getRooms().size() > 0);
        return detail;
    }

    /** A room of the first hotel booked for a signed-in guest, up to the invoice's start. */
    private static Intent invoiceFromGuests() throws Exception {
        // The guest is booked by a signed-in user, so the passenger screen can hand back one of
        // that user's passengers.
        HomeScreen.signIn("sara@travel.example", "secret1");
        // a device with the maps module: the hotel page's address shows its map
        MapsRendererStandIn.install();
        HotelDetailActivity detail = openHotel();
        ViewPager tabs = (ViewPager) detail.findViewById(R.id.info_vp);
        // The rooms are on the detail pager's second page, and draining the looper creates that
        // page's fragment.
        tabs.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rooms = null;
        // Each fragment's view is searched for room_rv. rooms stays null if none holds it.
        for (android.support.v4.app.Fragment page : detail.getSupportFragmentManager().getFragments())
            if (page.getView() != null && page.getView().findViewById(R.id.room_rv) != null)
                rooms = (RecyclerView) page.getView().findViewById(R.id.room_rv);
        HomeScreen.layout(rooms);
        // The first room's add_room opens a number dialog. It is set to one room and confirmed
        // before the detail's accept.
        rooms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_room).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((CustomNumberPickerInternationalHotel) picker.findViewById(R.id.number)).setDisplayNumber(1);
        picker.findViewById(R.id.okBtn).performClick();
        detail.findViewById(R.id.accept_btn).performClick();
        Intent guests = shadowOf(detail).getNextStartedActivity();
        assertEquals(HotelPassengersActivity.class.getName(), guests.getComponent().getClassName());
        HotelPassengersActivity passengers = Robolectric.buildActivity(HotelPassengersActivity.class, guests).setup().get();
        RecyclerView rooms2 = (RecyclerView) passengers.findViewById(R.id.selected_room_rv);
        HomeScreen.layout(rooms2);
        rooms2.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_add_master).performClick();
        // Robolectric records this start in both its for-result and its plain queues. The next
        // line takes it from the plain queue too, so the peek further down waits for the invoice's
        // start and not this one.
        Intent pick = shadowOf(passengers).getNextStartedActivityForResult().intent;
        shadowOf(passengers).getNextStartedActivity();
        assertEquals(HotelAddPassengerActivity.class.getName(), pick.getComponent().getClassName());
        // the pick screen hands back the passenger chosen from the user's list
        Intent picked = new Intent().putExtra("Id", 11L).putExtra("NamePersian", "علی").putExtra("LastNamePersian", "کریمی")
                .putExtra("Name", "Ali").putExtra("LastName", "Karimi").putExtra("BirthDate", "1990-04-12T00:00:00")
                .putExtra("Gender", "Male").putExtra("IdentificationType", "NationalNumber").putExtra("Code", "0012345679");
        // The result is delivered as the pick screen would return it, with the passenger's fields
        // as extras.
        shadowOf(passengers).receiveResult(pick, android.app.Activity.RESULT_OK, picked);
        ((TextView) rooms2.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_phone_number)).setText("09121234567");
        passengers.findViewById(R.id.accept_btn).performClick();
        // The invoice may start only once an answer has come back, so the start is awaited by
        // peeking.
        HomeScreen.waitFor(() -> shadowOf(passengers).peekNextStartedActivity() != null);
        Intent factorIntent = shadowOf(passengers).getNextStartedActivity();
        assertEquals(HotelFactorActivity.class.getName(), factorIntent.getComponent().getClassName());
        return factorIntent;
    }
}
