package com.dalrorix.app.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.PrefsHolder;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam;
import com.dalrorix.app.citysearch.presentation.SearchCityAndHotelFragment;
import com.dalrorix.app.hotel.presentation.detail.editsearch.RoomOccupancyDialog;
import com.dalrorix.app.internationalhotel.activity.InternationalHotelListActivity;
import com.dalrorix.app.internationalhotel.fragment.HotelSearchFragment;
import com.dalrorix.app.internationalhotel.model.HotelExtraSearchParams;
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType;
import com.google.android.material.textfield.TextInputLayout;
import dalrorix.calendar.dates.GregorianDate;
import dalrorix.calendar.dates.PersianDate;
import dalrorix.calendar.view.fragment.CalendarFragment;
import ir.jalvetix.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubserver.StubServer;

/** The hotel search form from the landing's links: an empty form names its missing fields; a linked city and stay with an added room, or a city picked in the city search and a stay in the calendar it opens, open the hotel list with them. */
@RunWith(RobolectricTestRunner.class)
public class HotelSearchFormTest {

    private ActivityController<AppCompatActivity> controller;
    private NavHostFragment navHost;

    @Before
    public void setUp() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0))
                .putString("AppConfig", "{\"DisabledFeatures\": []}").commit();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        navHost = new NavHostFragment();
        FrameLayout container = new FrameLayout(controller.get());
        container.setId(View.generateViewId());
        controller.get().setContentView(container);
        controller.get().getSupportFragmentManager().beginTransaction().add(container.getId(), navHost).setPrimaryNavigationFragment(navHost).commitNow();
        navHost.getNavController().setGraph(R.xml.nav_hotel);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void aLinkedCityAndStayWithAnAddedRoomOpensTheHotelList() {
        // Nothing entered: the form names the missing destination and stay, and stays
        click(R.id.search);
        assertEquals(string(R.string.validation_hotel_destination_empty), error(R.id.input_layout_destination));
        assertEquals(string(R.string.validation_hotel_date_empty), error(R.id.input_layout_calendar));
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());

        // The landing's international link, with a city and a stay
        navHost.getNavController().navigate(Uri.parse("abtrvls://app/international-hotel?destination-id=dubai&destination-type=city"
                + "&check-in=2027-03-10&check-out=2027-03-13&city=Dubai&country=UAE&country-code=AE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof HotelSearchFragment);
        assertEquals("Dubai\u060c UAE", text(R.id.destination));
        assertTrue(text(R.id.hotel_calendar).contains(" - "));
        assertTrue(current().getView().findViewById(R.id.tab_international_hotel).isSelected());

        // A second room of one adult and a child
        click(R.id.add_room);
        RoomOccupancyDialog dialog = (RoomOccupancyDialog) controller.get().getSupportFragmentManager()
                .findFragmentByTag(RoomOccupancyDialog.class.getName());
        View sheet = dialog.requireView();
        sheet.findViewById(R.id.occupancy_adult_minus).performClick();
        sheet.findViewById(R.id.occupancy_child_plus).performClick();
        sheet.findViewById(R.id.occupancy_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) current().getView().findViewById(R.id.room_list)).getAdapter().getItemCount());

        click(R.id.search);
        Intent list = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(InternationalHotelListActivity.class.getName(), list.getComponent().getClassName());
        HotelSearchParam param = list.getParcelableExtra("international_hotel_search_params_key");
        assertEquals("dubai", param.getDestination().getId());
        assertEquals("2027-03-10", param.getCheckIn());
        assertEquals("2027-03-13", param.getCheckOut());
        assertEquals(2, param.getRooms().size());
        assertEquals(1, param.getRooms().get(1).getAdults().size());
        assertEquals(1, param.getRooms().get(1).getChildren().size());
        HotelExtraSearchParams extra = list.getParcelableExtra("hotel_extra_params");
        assertEquals(HotelBusinessType.INTERNATIONAL, extra.getHotelBusinessType());
    }

    @Test
    public void aPickedCityAndTheCalendarsStayOpenTheHotelList() {
        click(R.id.destination);
        assertTrue(current() instanceof SearchCityAndHotelFragment);
        ((EditText) current().getView().findViewById(R.id.city_hotel_keyword)).setText("اصف");
        RecyclerView results = current().getView().findViewById(R.id.city_hotel_results);
        long deadline = System.currentTimeMillis() + 15_000;
        while (results.getAdapter().getItemCount() != 1 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        results.measure(0, 0);
        results.layout(0, 0, 1000, 2000);
        results.getLayoutManager().findViewByPosition(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The calendar opens on the pick: the first two days of next (Persian) month
        RecyclerView months = ((CalendarFragment) current()).requireView().findViewById(R.id.rc_root);
        months.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView days = months.getLayoutManager().findViewByPosition(1).findViewById(R.id.rc_days);
        List<View> enabled = new ArrayList<>();
        for (int i = 0; i < days.getChildCount(); i++) {
            if (days.getChildAt(i).hasOnClickListeners()) enabled.add(days.getChildAt(i));
        }
        enabled.get(0).performClick();
        enabled.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(R.id.btn_select);

        assertTrue(current() instanceof HotelSearchFragment);
        assertEquals("اصفهان، ایران", text(R.id.destination));
        assertTrue(text(R.id.hotel_calendar).contains(" - "));
        click(R.id.search);
        Intent list = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(InternationalHotelListActivity.class.getName(), list.getComponent().getClassName());
        HotelSearchParam param = list.getParcelableExtra("international_hotel_search_params_key");
        assertEquals("isfahan", param.getDestination().getId());
        PersianDate now = new PersianDate(System.currentTimeMillis());
        PersianDate first = now.getMonth() == 12 ? new PersianDate(now.getYear() + 1, 1, 1) : new PersianDate(now.getYear(), now.getMonth() + 1, 1);
        assertEquals(new GregorianDate(first.millis()).toString(), param.getCheckIn());
        assertEquals(new GregorianDate(first.plusDays(1).millis()).toString(), param.getCheckOut());
        HotelExtraSearchParams extra = list.getParcelableExtra("hotel_extra_params");
        assertEquals(HotelBusinessType.DOMESTIC, extra.getHotelBusinessType());
        assertEquals("اصفهان", extra.getCity());
    }

    private Fragment current() {
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private String string(int id) {
        return controller.get().getString(id);
    }

    private String text(int id) {
        return ((TextView) current().getView().findViewById(id)).getText().toString();
    }

    private String error(int id) {
        CharSequence error = ((TextInputLayout) current().getView().findViewById(id)).getError();
        return error == null ? "" : error.toString();
    }

    private void click(int id) {
        current().getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
