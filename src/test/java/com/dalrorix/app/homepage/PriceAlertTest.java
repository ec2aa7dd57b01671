/*
 * Drives the price alert graph with Robolectric, starting from search parameters for a route out
 * of Tehran. open() builds a host activity and a NavHostFragment whose start arguments carry an
 * InputModel, and the destination code selects the stub server's answer. row() forces the lists to
 * lay out, so rows can be read and tapped. pick() opens a field's list screen, taps the given
 * values and accepts them, returning to AlertFragment. One test narrows two fields and registers
 * the alert. The other checks the server's no-flight message, and a registration that fails after
 * the server stops.
 */
package com.dalrorix.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.pricealert.domain.model.AlertType;
import com.dalrorix.app.pricealert.domain.model.InputModel;
import com.dalrorix.app.pricealert.presentation.fragment.AlertFragment;
import com.dalrorix.app.pricealert.presentation.fragment.AlertResultFragment;
import com.dalrorix.app.pricealert.presentation.fragment.ListContainerFragment;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.PriceAlertHandler;
import stubserver.StubServer;

/** A route's price alert: its fields from the server, each picked in the list screen, then registered. */
@RunWith(RobolectricTestRunner.class)
public class PriceAlertTest {

    @After
    public void tearDown() {
        // Stops the server the test started through open().
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    /** The price alert graph opened on the route from Tehran, as a results screen hands it on. */
    private static NavHostFragment open(String destination) {
        // The server is started before the activity, so the graph's first requests reach it.
        HomeTestSupport.startServer();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        // Only the destination code changes between calls. The price argument, 1250000, is what
        // the screen shows as the cheapest price.
        args.putParcelable("searchParams", new InputModel("THR", "تهران", destination, "مشهد", "2027-01-10", "", 1, 0, 0,
                AlertType.PRICEALERT.getTypeName(), "1250000", false));
        // The bundle becomes the arguments of the graph's start destination.
        NavHostFragment nav = NavHostFragment.create(R.xml.nav_price_alert, args);
        // commitNow makes the start destination available to shown() as soon as open returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, nav).setPrimaryNavigationFragment(nav).commitNow();
        return nav;
    }

    private static Fragment shown(NavHostFragment nav) {
        return nav.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String text(NavHostFragment nav, int id) {
        return ((TextView) shown(nav).requireView().findViewById(id)).getText().toString();
    }

    /** The list's row at that position, once the list is laid out with it. */
    private static TextView row(NavHostFragment nav, int list, int position) {
        RecyclerView rows = shown(nav).requireView().findViewById(list);
        HomeTestSupport.waitFor(() -> {
            // A measure spec of 0 is UNSPECIFIED with size 0. Laying out into 1000 by 4000 pixels
            // then binds view holders for rows far down the list, which no one else lays out in
            // this test host.
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 4000);
            return rows.findViewHolderForAdapterPosition(position) != null;
        });
        // Each row's item view is itself a TextView. Its text holds the field's label and its
        // current value on two lines.
        return (TextView) rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the field at that row, taps the values with those texts, and keeps them. */
    private static void pick(NavHostFragment nav, int field, String... values) {
        // Here field is the row's position in the alert's field list, not an id.
        row(nav, R.id.price_alert_item_recycler_view, field).performClick();
        HomeTestSupport.waitFor(() -> shown(nav) instanceof ListContainerFragment);
        for (String value : values) {
            int position = 0;
            while (!row(nav, R.id.recycler_view, position).getText().toString().equals(value)) position++;
            row(nav, R.id.recycler_view, position).performClick();
        }
        // Accept keeps the taps made and returns to AlertFragment, where the field's row shows the
        // new value.
        shown(nav).requireView().findViewById(R.id.accept).performClick();
        HomeTestSupport.waitFor(() -> shown(nav) instanceof AlertFragment);
    }

    @Test
    public void aRoutesAlertIsNarrowedInItsFieldsAndRegistered() {
        NavHostFragment nav = open("MHD");
        assertEquals("ایرلاین\nهمه‌ی ایرلاین‌ها", row(nav, R.id.price_alert_item_recycler_view, 0).getText().toString());
        assertEquals("1250000", text(nav, R.id.cheapest_price));

        // The airline is field 0 and the time of day is field 1.
        pick(nav, 0, "ماهان");
        assertEquals("ایرلاین\nماهان", row(nav, R.id.price_alert_item_recycler_view, 0).getText().toString());
        pick(nav, 1, "صبح", "شب");
        assertEquals("one time of day is kept: the last tapped", "زمان پرواز\nشب",
                row(nav, R.id.price_alert_item_recycler_view, 1).getText().toString());

        // let_me_know registers the alert with the fields picked so far.
        shown(nav).requireView().findViewById(R.id.let_me_know).performClick();
        HomeTestSupport.waitFor(() -> shown(nav) instanceof AlertResultFragment);
        // The result message names the route and the airline picked.
        HomeTestSupport.waitFor(() -> text(nav, R.id.result_message).equals("آگاه‌ساز تهران به مشهد ثبت شد: ماهان"));
        assertEquals("1250000", text(nav, R.id.cheapest_price));
        // The stub server stores the registration under PA-1, the first id it gives.
        assertEquals("the server keeps the alert with the times picked", "شب",
                StubServer.handler(PriceAlertHandler.class).registered("PA-1").get("timesOfDay").getAsString());

        // The realized button goes back to the alert screen.
        shown(nav).requireView().findViewById(R.id.realized_button).performClick();
        HomeTestSupport.waitFor(() -> shown(nav) instanceof AlertFragment);
    }

    @Test
    public void aRouteWithoutFlightsShowsTheServersMessageAndAFailedRegistrationStaysOnTheAlert() {
        // For SYZ the server has no flights, so the state view shows its message and the alert's
        // content stays hidden.
        NavHostFragment nav = open("SYZ");
        HomeTestSupport.waitFor(() -> shown(nav).requireView().findViewById(R.id.stateView).getVisibility() == View.VISIBLE);
        assertEquals("برای این مسیر پروازی نیست.", text(nav, R.id.stateTitle));
        assertEquals(View.GONE, shown(nav).requireView().findViewById(R.id.shadow_owner).getVisibility());

        // A second host and graph are built for a served route, alongside the first.
        NavHostFragment served = open("MHD");
        // Waiting for the first field row means the fields have loaded before the server is
        // stopped.
        row(served, R.id.price_alert_item_recycler_view, 0);
        StubServer.stop();
        shown(served).requireView().findViewById(R.id.let_me_know).performClick();
        HomeTestSupport.waitFor(() -> shown(served).requireView().findViewById(R.id.stateView).getVisibility() == View.VISIBLE);
        // A failed registration stays on AlertFragment and shows the state view, and the button's
        // label is reset.
        assertTrue(shown(served) instanceof AlertFragment);
        assertEquals(shown(served).getString(R.string.notice_me), text(served, R.id.let_me_know));
    }
}
