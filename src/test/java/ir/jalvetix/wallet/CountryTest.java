/*
 * Tests the country picker opened for the passport field against the stub server's country list:
 * listing, narrowing by a typed prefix, picking, and the error view with tap-to-retry. The picker
 * writes its pick into static fields of the passenger form, so setUp gives it a fresh field before
 * each test. open builds the picker and keeps its list, whose adapter the tests poll.
 */
package ir.jalvetix.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.CountryActivity;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.fragment.InternationalPassengerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The country picker, as the international passenger form opens it for the passport's country. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class CountryTest {

    /**
     * Set by open; its adapter is null until the countries arrive, which is what the waits watch
     * for.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        Home.start();
        // The form's field, which the picker fills.
        InternationalPassengerFragment.etPassportCountry = new EditText(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void typedPrefixNarrowsTheListAndTheTappedCountryFillsTheForm() {
        CountryActivity picker = open();
        Home.waitFor(() -> list.getAdapter() != null);
        // The stub serves ten countries.
        assertEquals(10, list.getAdapter().getItemCount());

        ((EditText) picker.findViewById(R.id.et_keyword)).setText("ire");
        // Checked with no wait, so the filter applies as the text changes.
        assertEquals(1, list.getAdapter().getItemCount());
        Home.tap(list, 0);
        // The tapped row fills the form's field with the name, keeps the code as the passport's
        // issue place, and closes the picker.
        assertEquals("Ireland", InternationalPassengerFragment.etPassportCountry.getText().toString());
        assertEquals("IE", InternationalPassengerFragment.passportIssuePlace);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void failedCallShowsTheErrorAndATapRetries() {
        // Stopped before opening, so the first country call fails.
        StubServer.stop();
        CountryActivity picker = open();
        Home.waitFor(() -> picker.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) picker.findViewById(R.id.error_message)).getText().length() > 0);

        // Starts a new server and points BASE_URL at it before the retry tap.
        Home.start();
        picker.findViewById(R.id.error_layout).performClick();
        Home.waitFor(() -> list.getAdapter() != null);
        assertEquals(View.GONE, picker.findViewById(R.id.error_layout).getVisibility());
        assertEquals(10, list.getAdapter().getItemCount());
    }

    private CountryActivity open() {
        // The selectedField extra passport is what makes the picker fill the passport fields
        // checked above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountryActivity.class).putExtra("selectedField", "passport");
        CountryActivity picker = Robolectric.buildActivity(CountryActivity.class, intent).setup().get();
        list = (RecyclerView) picker.findViewById(R.id.rc_country);
        return picker;
    }
}
