/*
 * Opens a flight's information page with a flight fetched from the stub server over HTTP and
 * stored in shared preferences, then reaches the postcard through the flight's share sheet. The
 * first test grants storage and walks the postcard editor: the destination city, the quote counter
 * and its colour, the font list, and the chooser started from the share list. The other two tests
 * start without one or both storage permissions and feed permission results by hand, checking when
 * the postcard fragment appears. Looper time is advanced in fixed steps through idle(), and the
 * window is laid out at 720x1280 before list items are read.
 */
package ir.jalvetix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.jalvetix.R;
import ir.jalvetix.global.fragment.PostCardFragment;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.activity.FlightInfoActivity;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.JalaliCalendar;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The postcard of a flight's destination: from the flight's page (a flight the server found), made and shared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class PostCardTest {

    @Before
    public void setUp() {
        Account.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void flightPageMakesThePostcardOfItsDestinationAndSharesItsPicture() throws Exception {
        // With both storage permissions granted up front, tapping the postcard opens it directly;
        // the other tests show that a permission dialog comes first otherwise.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FlightInfoActivity info = flightPage();
        tapPostcard(info);
        // One second of main-looper time lets the work posted by the tap run before the
        // FirstFragment container is looked up.
        idle(1000);
        Fragment postcard = info.getSupportFragmentManager().findFragmentById(R.id.FirstFragment);
        assertTrue(postcard instanceof PostCardFragment);
        View card = postcard.getView();
        layOut(info.getWindow().getDecorView());
        // The destination city shown must match the SYZ flight chosen in flightPage().
        assertEquals("\u0634\u06cc\u0631\u0627\u0632", ((TextView) card.findViewById(R.id.destination_city)).getText().toString());

        card.findViewById(R.id.select_txt).performClick();
        idle(1000);
        Account.type(card, R.id.quote, "\u0633\u0644\u0627\u0645 \u0627\u0632 \u0634\u06cc\u0631\u0627\u0632");
        // The counter and the card's own quote text both follow what was typed in the quote field.
        assertEquals("\u06f1\u06f2\u06f7", ((TextView) card.findViewById(R.id.count)).getText().toString());
        assertEquals("\u0633\u0644\u0627\u0645 \u0627\u0632 \u0634\u06cc\u0631\u0627\u0632", ((TextView) card.findViewById(R.id.image_quote)).getText().toString());
        // The counter's colour for an in-range quote is kept, to compare with after the quote gets
        // too long.
        int green = ((TextView) card.findViewById(R.id.count)).getCurrentTextColor();
        // A zeroed char array of length 130 with '\0' replaced gives 130 'a's; the counter changes
        // and its colour no longer matches the earlier one.
        Account.type(card, R.id.quote, new String(new char[130]).replace('\0', 'a'));
        assertEquals("\u06f1\u06f0", ((TextView) card.findViewById(R.id.count)).getText().toString());
        assertNotEquals(green, ((TextView) card.findViewById(R.id.count)).getCurrentTextColor());
        // Each editing step ends with a share tap and one second of looper time before the next
        // panel is opened.
        card.findViewById(R.id.share).performClick();
        idle(1000);

        card.findViewById(R.id.select_font).performClick();
        idle(1000);
        RecyclerView fonts = card.findViewById(R.id.font_rv);
        layOut(info.getWindow().getDecorView());
        // findViewHolderForAdapterPosition returns null for a position not laid out, so the window
        // is laid out first and position 6 must be bound.
        fonts.findViewHolderForAdapterPosition(6).itemView.performClick();
        // After the pick the card's quote no longer uses the counter's typeface, so the chosen
        // font was applied to the quote only.
        assertNotEquals(((TextView) card.findViewById(R.id.count)).getTypeface(), ((TextView) card.findViewById(R.id.image_quote)).getTypeface());
        card.findViewById(R.id.share).performClick();
        idle(1000);

        card.findViewById(R.id.share).performClick();
        idle(1000);
        RecyclerView apps = card.findViewById(R.id.share_rv);
        layOut(info.getWindow().getDecorView());
        // Item 5 of the share list is tapped through its inner root view, the view that takes the
        // click.
        apps.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.root).performClick();
        Intent[] chooser = new Intent[1];
        // The assignment inside the lambda keeps the started intent in chooser[0] once the wait
        // succeeds.
        Account.waitFor(() -> (chooser[0] = shadowOf(info).getNextStartedActivity()) != null);
        // The started intent is a chooser; the share intent itself sits inside it under
        // EXTRA_INTENT.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared picture's file must exist with some content, so the card was written out
        // before sharing.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        // The share text ends with two hashtags, the destination city and the airport code SYZ.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" #\u0634\u06cc\u0631\u0627\u0632 #SYZ"));
    }

    @Test
    public void withoutStorageTheUserIsAskedAndOnlyAGrantOpensThePostcard() throws Exception {
        FlightInfoActivity info = flightPage();
        tapPostcard(info);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        String[] asked = shadowOf(info).getLastRequestedPermission().requestedPermissions;
        int code = shadowOf(info).getLastRequestedPermission().requestCode;
        // The request is answered with the same code and permission names it was made with, both
        // denied, as the system would report a refusal.
        info.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle(1000);
        // A denial leaves the postcard container empty.
        assertNull(info.getSupportFragmentManager().findFragmentById(R.id.FirstFragment));

        // A grant for the same request opens the postcard, which may take some looper time, hence
        // the wait.
        info.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Account.waitFor(() -> info.getSupportFragmentManager().findFragmentById(R.id.FirstFragment) instanceof PostCardFragment);
    }

    @Test
    public void withOnlyReadingAllowedTheUserIsAskedForWriting() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FlightInfoActivity info = flightPage();
        tapPostcard(info);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // With reading already granted, the first permission requested is WRITE_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(info).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(info.getSupportFragmentManager().findFragmentById(R.id.FirstFragment));
    }

    /** The page of a flight the server found, as the flight list opens it (the tapped flight kept). */
    private static FlightInfoActivity flightPage() throws Exception {
        // Tomorrow's date: 86_400_000 ms is 24 hours, formatted by JalaliCalendar for the search.
        String day = new JalaliCalendar().getJalaliDate(new Date(System.currentTimeMillis() + 86_400_000L));
        // The search for one adult from THR to SYZ returns a RequestId used by the GetFlight
        // calls.
        String requestId = get("api/SearchFlight?ffrom=THR&fto=SYZ&datefrom=" + day + "&adult=1&child=0&infant=0").get("RequestId").getAsString();
        get("api/GetFlight?id=" + requestId);
        // The first GetFlight reply is discarded and only the second one's AvailableFlights are
        // read; get(0) fails if that array is empty.
        JsonObject flight = get("api/GetFlight?id=" + requestId).getAsJsonArray("AvailableFlights").get(0).getAsJsonObject();
        // The one-way flight goes into the jalvetix.ir preferences as JSON with TwoWays false;
        // commit() writes synchronously, so FlightInfoActivity finds it when built next.
        RuntimeEnvironment.getApplication().getSharedPreferences("jalvetix.ir", Context.MODE_PRIVATE).edit().putBoolean("TwoWays", false)
                .putString("OneWayFlightInfo", flight.toString()).commit();
        return Robolectric.buildActivity(FlightInfoActivity.class).setup().get();
    }

    /** The flight's share button, then the postcard in the sheet it opens. */
    private static void tapPostcard(FlightInfoActivity info) {
        info.findViewById(R.id.share_flight).performClick();
        idle(1000);
        List<Fragment> shown = info.getSupportFragmentManager().getFragments();
        ((DialogFragment) shown.get(shown.size() - 1)).getDialog().findViewById(R.id.postcard).performClick();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void layOut(View window) {
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
    }

    private static JsonObject get(String path) throws Exception {
        // Plain HTTP fetch from AppConfig's base URL; try-with-resources closes the stream, and a
        // reply that is not a JSON object throws.
        try (InputStream in = new URL(AppConfig.getBaseUrl() + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
