/*
 * Opens CountryActivity for the nationality field against the stub server, whose list has ten
 * countries, then types a filter, taps a row and clears the filter. A second test makes the first
 * load fail and retries it by tapping the error view. A static listener set on CountryActivity
 * receives each pick as a name and a code.
 */
package com.dalrorix.app.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.global.activity.CountryActivity;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The country list shows the server's countries, filters them by the typed prefix and hands on the one picked. */
@RunWith(RobolectricTestRunner.class)
public class CountryActivityTest {

    @After
    public void tearDown() {
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    /**
     * Passes the "selectedField" extra; setup takes the activity through create, start and resume
     * before it is returned.
     */
    private static CountryActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountryActivity.class).putExtra("selectedField", "nationality");
        return Robolectric.buildActivity(CountryActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheServersCountriesFiltersThemAndHandsOnThePick() {
        Server.start();
        List<String> picked = new ArrayList<>();
        // Records each pick as "name/code", so one list comparison checks both values.
        CountryActivity.setListener((name, code) -> picked.add(name + "/" + code));
        CountryActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rc_country);
        // Waits for the adapter to hold all ten countries from the stub.
        Server.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        ((EditText) activity.findViewById(R.id.et_keyword)).setText("IR");
        assertEquals(3, list.getAdapter().getItemCount());  // Iran, Iraq, Ireland; not Afghanistan or Georgia
        // A RecyclerView that is not attached lays out no rows, so it is measured and laid out by
        // hand; without this, findViewByPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView first = (TextView) list.getLayoutManager().findViewByPosition(0);
        assertEquals("Iran", first.getText().toString());
        first.performClick();
        assertEquals(List.of("Iran/IR"), picked);

        // Clearing the keyword brings back the full list of ten.
        activity.findViewById(R.id.clear_btn).performClick();
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedCallShowsItsErrorAndATapTriesAgain() {
        Server.start();
        // Started and then stopped, so the activity's first call gets no answer and fails.
        StubServer.stop();
        CountryActivity activity = open();
        View error = activity.findViewById(R.id.error_layout);
        Server.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) activity.findViewById(R.id.error_message)).getText().length() > 0);

        // Restarted before the tap, so the retried call succeeds and the error view is hidden
        // again.
        Server.start();
        error.performClick();
        RecyclerView list = activity.findViewById(R.id.rc_country);
        Server.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, error.getVisibility());
    }
}
