package ir.jalvetix.nationalflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.nationalflight.activity.DomesticFlightDetailActivity;
import ir.jalvetix.nationalflight.activity.FlightInfoActivity;
import ir.jalvetix.nationalflight.activity.ShareFlightActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sharing a flight: its page sends a link to the flight; the link's flight opens on its details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ShareFlightTest {

    @Before
    public void setUp() {
        Flights.startServer();
    }

    @After
    public void tearDown() {
        Flights.stop();
    }

    @Test
    public void theSharedLinksFlightOpensOnItsDetails() throws Exception {
        FlightInfoActivity info = Flights.flightPage();
        info.findViewById(R.id.share_flight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = info.getSupportFragmentManager().getFragments();
        ((DialogFragment) shown.get(shown.size() - 1)).getDialog().findViewById(R.id.share_option).performClick();
        Intent send = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        String flightId = Uri.parse(text.substring(text.indexOf("http"))).getQueryParameter("flightID");

        ShareFlightActivity share = Robolectric.buildActivity(ShareFlightActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareFlightActivity.class).putExtra("flightId", flightId)).setup().get();
        Intent detail = Flights.started(share, DomesticFlightDetailActivity.class);
        assertTrue(share.isFinishing());
        assertEquals(flightId, JsonParser.parseString(SessionHelper.getSelectedFlight()).getAsJsonObject().get("Id").getAsString());
        Robolectric.buildActivity(DomesticFlightDetailActivity.class, detail).setup();
    }

    @Test
    public void aFlightTheServerDoesNotKnowOffersARetry() {
        ShareFlightActivity share = Robolectric.buildActivity(ShareFlightActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareFlightActivity.class).putExtra("flightId", "XX-0-0")).setup().get();
        Flights.waitFor(() -> share.findViewById(R.id.refresh_service).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) share.findViewById(R.id.description)).length() > 0);
        assertEquals(null, shadowOf(share).getNextStartedActivity());
    }
}
