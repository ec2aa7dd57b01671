package com.dalrorix.app.domesticflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.dalrorix.app.domesticflight.dialog.DomesticFlightSearchPage;
import com.dalrorix.app.global.fragment.BaseFlightSearchFragment;
import com.google.android.material.textfield.TextInputLayout;

import ir.jalvetix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The flight search form's checks: empty fields, the same city twice, the trip type and the passenger rules. */
@RunWith(RobolectricTestRunner.class)
public class FlightSearchFormTest {

    private AppCompatActivity host;
    private NavHostFragment navHost;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        navHost = new NavHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow();
        NavController controller = navHost.getNavController();
        controller.setGraph(controller.getNavInflater().inflate(R.xml.nav_flight), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View root() {
        Fragment form = navHost.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(form instanceof BaseFlightSearchFragment);
        return form.getView();
    }

    private CharSequence error(int layout) {
        return ((TextInputLayout) root().findViewById(layout)).getError();
    }

    private void click(int id) {
        root().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchNeedsTheCitiesAndTheDate() {
        click(R.id.btn_search);
        assertEquals(host.getString(R.string.origin_null_error), String.valueOf(error(R.id.input_layout_origin)));
        assertEquals(host.getString(R.string.destination_null_error), String.valueOf(error(R.id.input_layout_destination)));
        assertEquals(host.getString(R.string.departure_date_null_error), String.valueOf(error(R.id.input_layout_calendar)));
        assertEquals(R.id.baseFlightSearchFragment, navHost.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void theSameCityTwiceIsRefused() {
        ((TextView) root().findViewById(R.id.flight_origin)).setText("مشهد");
        assertNull(error(R.id.input_layout_origin));
        ((TextView) root().findViewById(R.id.flight_destination)).setText("مشهد");
        assertEquals(host.getString(R.string.same_city_error), String.valueOf(error(R.id.input_layout_destination)));
        ((TextView) root().findViewById(R.id.flight_destination)).setText("شیراز");
        assertNull(error(R.id.input_layout_destination));
    }

    @Test
    public void aRoundTripAsksForBothDates() {
        click(R.id.tv_two_ways);
        assertEquals(host.getString(R.string.departure_return_date), ((TextInputLayout) root().findViewById(R.id.input_layout_calendar)).getHint().toString());
        click(R.id.tv_one_way);
        assertEquals(host.getString(R.string.departure_date), ((TextInputLayout) root().findViewById(R.id.input_layout_calendar)).getHint().toString());
    }

    @Test
    public void passengersKeepOneAdultNineAtMostAndNoMoreInfantsThanAdults() {
        click(R.id.flight_passengers);
        DomesticFlightSearchPage page = (DomesticFlightSearchPage) host.getSupportFragmentManager()
                .findFragmentByTag(DomesticFlightSearchPage.class.getName());
        assertFalse(page.change(0, -1));
        assertTrue(page.change(2, 1));
        assertFalse(page.change(2, 1));
        for (int i = 0; i < 7; i++) {
            assertTrue(page.change(1, 1));
        }
        assertFalse(page.change(0, 1));
    }
}
