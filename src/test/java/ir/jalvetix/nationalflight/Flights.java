package ir.jalvetix.nationalflight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.jalvetix.R;
import ir.jalvetix.home.HomeScreen;
import ir.jalvetix.home.HomeSearchTest;
import ir.jalvetix.nationalflight.activity.AddPassengerActivity;
import ir.jalvetix.nationalflight.activity.FlightInfoActivity;
import ir.jalvetix.nationalflight.activity.FlightListActivity;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.activity.SearchCityActivity;
import ir.jalvetix.nationalflight.model.DomesticFlightSearchRequestModel;
import ir.jalvetix.nationalflight.model.ResponseCity;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.JalaliCalendar;
import ir.jalvetix.utils.LoginUtils;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The domestic flight screens against the stub server, as their tests open them. */
final class Flights {

    private Flights() {
    }

    /** Starts the stub server and points the app at it, signed out. */
    static void startServer() {
        LoginUtils.checkLoginStatus();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    static void stop() {
        StubServer.stop();
        LoginUtils.setLoggedIn(false);
    }

    /** From the home's domestic flight tab: Tehran to Mashhad a week on, picked on the city screen and the calendar; the list it opens. */
    static FlightListActivity listFromHome() {
        return listFromHome(false);
    }

    /** As listFromHome, and for a round trip back two days later. */
    static FlightListActivity listFromHome(boolean roundTrip) {
        ActivityController<MainActivity> home = HomeScreen.openController();
        MainActivity main = home.get();
        View tab = HomeSearchTest.tab(main, 4);
        tab.findViewById(R.id.to_ly).performClick();
        HomeSearchTest.pickCity(SearchCityActivity.class, shadowOf(main).getNextStartedActivity(), "مشهد");
        home.pause().resume();
        tab.findViewById(R.id.from_ly).performClick();
        HomeSearchTest.pickCity(SearchCityActivity.class, shadowOf(main).getNextStartedActivity(), "تهران");
        home.pause().resume();
        if (roundTrip)
            tab.findViewById(R.id.radioButtonTwoWay).performClick();
        tab.findViewById(R.id.start_date_ly).performClick();
        HomeSearchTest.pickDays(7, roundTrip ? 2 : -1);
        main.findViewById(R.id.searchBtn).performClick();
        return Robolectric.buildActivity(FlightListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The one-way search the home leaves for the list: from, to, that many days ahead. */
    static DomesticFlightSearchRequestModel search(String from, String fromName, String to, String toName, int daysAhead) {
        DomesticFlightSearchRequestModel search = new DomesticFlightSearchRequestModel();
        search.setOrigin(city(from, fromName));
        search.setDestination(city(to, toName));
        search.setDepartureDate(LocalDate.now().plusDays(daysAhead).toString());
        SearchSession.setFlightSearchRequest(search);
        return search;
    }

    static ResponseCity.Result city(String code, String name) {
        ResponseCity.Result city = new ResponseCity.Result();
        city.setDomainCode(code);
        city.setName(name);
        return city;
    }

    /** Waits for the screen to start one of that class (passing over the others it started); returns its intent. */
    static Intent started(Activity screen, Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null && found[0] == null; next = shadowOf(screen).getNextStartedActivity())
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()))
                    found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /** Runs the main looper (its clock half a second a turn) until the condition holds (the calls run on background threads). */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The passengers screen that the detail's ticket button started, with the first one on its list picked. */
    static AddPassengerActivity passengersWithFirstPicked(Activity detail) {
        AddPassengerActivity passengers = Robolectric.buildActivity(AddPassengerActivity.class, started(detail, AddPassengerActivity.class)).setup().get();
        RecyclerView people = (RecyclerView) passengers.findViewById(R.id.passenger_list_recycler);
        waitFor(() -> people.getAdapter().getItemCount() > 0);
        layout(people);
        people.findViewHolderForAdapterPosition(0).itemView.performClick();
        return passengers;
    }

    /** The page of a flight the server found (as the flight list keeps the tapped flight). */
    static FlightInfoActivity flightPage() throws Exception {
        String day = new JalaliCalendar().getJalaliDate(new Date(System.currentTimeMillis() + 86_400_000L));
        String requestId = get("api/SearchFlight?ffrom=THR&fto=SYZ&datefrom=" + day + "&adult=1&child=0&infant=0").get("RequestId").getAsString();
        get("api/GetFlight?id=" + requestId);
        JsonObject flight = get("api/GetFlight?id=" + requestId).getAsJsonArray("AvailableFlights").get(0).getAsJsonObject();
        RuntimeEnvironment.getApplication().getSharedPreferences("jalvetix.ir", Context.MODE_PRIVATE).edit().putBoolean("TwoWays", false)
                .putString("OneWayFlightInfo", flight.toString()).commit();
        return Robolectric.buildActivity(FlightInfoActivity.class).setup().get();
    }

    private static JsonObject get(String path) throws Exception {
        try (InputStream in = new URL(AppConfig.getBaseUrl() + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
