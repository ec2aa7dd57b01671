package com.dalrorix.app.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.homepage.HomeTestSupport;
import com.dalrorix.app.homepage.HomepageActivity;
import com.dalrorix.app.internationalhotel.activity.HotelDetailActivity;
import com.dalrorix.app.internationalhotel.activity.InternationalHotelListActivity;
import com.google.android.material.textfield.TextInputLayout;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** A domestic hotel search from the home's link: a home city picked, its stay tapped in the calendar, its hotels listed and one's page opened. */
@RunWith(RobolectricTestRunner.class)
public class DomesticHotelJobTest {

    private HomepageActivity home;

    @After
    public void tearDown() {
        HomeTestSupport.tearDown();
    }

    @Test
    public void aCitysSearchListsItsHotelsAndOpensOnesPage() {
        home = HomeTestSupport.startHome();
        Fragment form = HomeLinks.open(home, "abtrvls://app/domestic-hotel");

        // Nothing entered: the form names the missing destination and stay
        form.requireView().findViewById(R.id.search).performClick();
        assertEquals(home.getString(R.string.validation_hotel_destination_empty), ((TextInputLayout) form.requireView().findViewById(R.id.input_layout_destination)).getError().toString());
        assertNull(shadowOf(home).getNextStartedActivity());

        // A home city typed and picked; the calendar it opens takes two days
        HomeLinks.pickPlace(home, form, "اصف");
        HomeLinks.pickStay(HomeLinks.current(home).requireView(), 1);
        assertEquals("اصفهان، ایران", ((TextView) form.requireView().findViewById(R.id.destination)).getText().toString());

        form.requireView().findViewById(R.id.search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        InternationalHotelListActivity list = Robolectric.buildActivity(InternationalHotelListActivity.class, search).setup().get();
        RecyclerView hotels = list.findViewById(R.id.hotel_rv);
        HomeTestSupport.waitFor(() -> hotels.getAdapter() != null && hotels.getAdapter().getItemCount() == 3);
        HomeLinks.layout(hotels);
        // Row 0 is the list's header; then the city's hotels, best score first
        assertEquals("هتل عباسی", ((TextView) hotels.getChildAt(1).findViewById(R.id.hotel_name)).getText().toString());
        hotels.getChildAt(2).performClick();

        Intent page = shadowOf(list).getNextStartedActivity();
        HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, page).setup().get();
        HomeTestSupport.waitFor(() -> detail.findViewById(R.id.rooms_packages) != null
                && ((ViewGroup) detail.findViewById(R.id.rooms_packages)).getChildCount() == 2);
    }
}
