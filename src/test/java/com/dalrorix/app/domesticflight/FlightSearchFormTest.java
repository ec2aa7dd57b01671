package com.dalrorix.app.domesticflight;

import static com.dalrorix.app.domesticflight.FlightTestSupport.shown;
import static com.dalrorix.app.domesticflight.FlightTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.dalrorix.app.global.fragment.BaseFlightSearchFragment;
import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.homepage.HomepageActivity;
import com.dalrorix.app.hotel.HomeLinks;
import com.dalrorix.app.order.BookingSteps;
import com.google.android.material.textfield.TextInputLayout;

import dalrorix.calendar.activity.CalendarActivity;
import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** The flight search form's checks, on the form the home opens: empty fields, the same city twice, the trip type and the passenger rules. */
@RunWith(RobolectricTestRunner.class)
public class FlightSearchFormTest {

    private HomepageActivity home;

    @After
    public void tearDown() {
        HomeTestSupport.tearDown();
    }

    private static View form(HomepageActivity home) {
        return shown(home, BaseFlightSearchFragment.class);
    }

    private static String error(View form, int layout) {
        return String.valueOf(((TextInputLayout) form.findViewById(layout)).getError());
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchNeedsTheCitiesAndTheDateAndTwoCities() {
        home = HomeTestSupport.startHome();
        HomeTestSupport.openFromLanding(home, "پرواز داخلی");
        tap(form(home).findViewById(R.id.btn_search));
        assertEquals(home.getString(R.string.origin_null_error), error(form(home), R.id.input_layout_origin));
        assertEquals(home.getString(R.string.destination_null_error), error(form(home), R.id.input_layout_destination));
        assertEquals(home.getString(R.string.departure_date_null_error), error(form(home), R.id.input_layout_calendar));

        // The same city picked twice; the calendar then closed unpicked
        tap(form(home).findViewById(R.id.flight_origin));
        FlightTestSupport.pick(home, true, "شیر", "شیراز");
        FlightTestSupport.pick(home, false, "شیر", "شیراز");
        BookingSteps.started(CalendarActivity.class);
        HomeTestSupport.returnToHome();
        assertEquals(home.getString(R.string.same_city_error), error(form(home), R.id.input_layout_destination));
        tap(form(home).findViewById(R.id.btn_search));
        assertEquals(BaseFlightSearchFragment.class, HomeLinks.current(home).getClass());
    }

    @Test
    public void aRoundTripAsksForBothDates() {
        home = HomeTestSupport.startHome();
        HomeTestSupport.openFromLanding(home, "پرواز داخلی");
        tap(form(home).findViewById(R.id.tv_two_ways));
        assertEquals(home.getString(R.string.departure_return_date), ((TextInputLayout) form(home).findViewById(R.id.input_layout_calendar)).getHint().toString());
        tap(form(home).findViewById(R.id.tv_one_way));
        assertEquals(home.getString(R.string.departure_date), ((TextInputLayout) form(home).findViewById(R.id.input_layout_calendar)).getHint().toString());
    }

    /** Dates picked for a round trip go with it: back to one way, the search asks for the date again. */
    @Test
    public void oneWayAfterRoundTripDatesAsksForTheDateAgain() {
        home = HomeTestSupport.startHome();
        HomeTestSupport.openFromLanding(home, "پرواز داخلی");
        tap(form(home).findViewById(R.id.tv_two_ways));
        tap(form(home).findViewById(R.id.flight_origin));
        FlightTestSupport.pick(home, true, "شیر", "شیراز");
        FlightTestSupport.pick(home, false, "MHD", "مشهد");
        BookingSteps.pickDays(3, 5);
        tap(form(home).findViewById(R.id.tv_one_way));
        assertEquals("", text(form(home), R.id.flight_calendar));
        tap(form(home).findViewById(R.id.btn_search));
        assertEquals(home.getString(R.string.departure_date_null_error), error(form(home), R.id.input_layout_calendar));
    }

    /** The passenger page keeps one adult, nine passengers at most and no more infants than adults. */
    @Test
    public void passengersKeepOneAdultNineAtMostAndNoMoreInfantsThanAdults() {
        home = HomeTestSupport.startHome();
        HomeTestSupport.openFromLanding(home, "پرواز داخلی");
        tap(form(home).findViewById(R.id.flight_passengers));
        AlertDialog page = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) ((ViewGroup) page.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        int minus = 1, plus = 3;
        tap(((ViewGroup) rows.getChildAt(0)).getChildAt(minus));
        for (int i = 0; i < 2; i++) tap(((ViewGroup) rows.getChildAt(2)).getChildAt(plus));
        for (int i = 0; i < 8; i++) tap(((ViewGroup) rows.getChildAt(1)).getChildAt(plus));
        tap(((ViewGroup) rows.getChildAt(0)).getChildAt(plus));
        tap(page.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("۱ بزرگسال، ۷ کودک، ۱ نوزاد", text(form(home), R.id.flight_passengers));
    }
}
