package ir.jalvetix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.adapter.FlightListState;
import ir.jalvetix.nationalflight.fragment.BoughtTicketsFragment;
import ir.jalvetix.nationalflight.fragment.WebViewFragment;
import ir.jalvetix.useraccountmanager.AuthenticatorActivity;
import ir.jalvetix.utils.AppConstants;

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

/** The drawer's "my tickets": one list a ticket type, each filled from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class MyTicketsTest {

    @Before
    public void setUp() {
        // Every test starts from HomeScreen.startServer, and tearDown stops it again even after a
        // failed assertion.
        HomeScreen.startServer();
    }

    @After
    public void tearDown() {
        HomeScreen.stop();
    }

    @Test
    public void myTicketsListsEachTypeOfTheSignedInUser() throws Exception {
        // The account is signed in before the home is built, so the drawer row opens the tickets
        // rather than the sign-in screen.
        HomeScreen.signIn("sara@travel.example", "secret1");
        MainActivity main = HomeScreen.open();
        HomeScreen.tapDrawerRow(main, 3);

        BoughtTicketsFragment bought = (BoughtTicketsFragment) main.getSupportFragmentManager().findFragmentById(R.id.FirstFragment);
        ViewPager pages = (ViewPager) bought.getView().findViewById(R.id.bought_ticket_viewpager);
        // bus, train, (hotel reservations), international flight, domestic flight: sara has one of each
        String[] references = {"930001", "920001", null, "810001", "700001"};
        for (int page = 0; page < references.length; page++) {
            // The hotel page is skipped: its list sits under another view id, rv_reserves, which
            // list() does not look up.
            if (references[page] == null)
                continue;
            RecyclerView list = list(pages, page);
            // The list is copied into a final local because the lambda given to waitFor can
            // capture only effectively final variables.
            HomeScreen.waitFor(() -> list.getAdapter() != null);
            HomeScreen.layout(list);
            assertEquals("page " + page, 1, list.getAdapter().getItemCount());
            // Each page must hold exactly one row, and that row's reference_code must match the
            // reference expected for its type.
            assertEquals(references[page], text(list.findViewHolderForAdapterPosition(0).itemView, R.id.reference_code));
        }
        // a ticket opens its page on the server
        list(pages, 4).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment page = (WebViewFragment) main.getSupportFragmentManager().findFragmentById(R.id.Webview_Ticket);
        WebView web = (WebView) page.getView().findViewById(R.id.webView1);
        // The ticket page's URL is the host plus TktResultView.aspx with two query parameters,
        // compared as fixed text. Both parameters carry the same encoded value.
        assertEquals(AppConstants.getHostUrl() + "TktResultView.aspx?id=NzAwMDAx&brid=NzAwMDAx", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void moreThanTenTicketsComePageByPage() throws Exception {
        HomeScreen.signIn("reza@travel.example", "secret3");
        MainActivity main = HomeScreen.open();
        HomeScreen.tapDrawerRow(main, 3);
        RecyclerView trains = list((ViewPager) main.findViewById(R.id.bought_ticket_viewpager), 1);
        HomeScreen.waitFor(() -> trains.getAdapter() != null);
        // The first reply fills exactly ten rows.
        assertEquals(10, trains.getAdapter().getItemCount());
        // reaching the end loads the next page: the eleventh, oldest ticket
        HomeScreen.waitFor(() -> {
            // The list is scrolled to its last row on every poll, so each check asks again for the
            // next page until it has arrived.
            trains.scrollToPosition(trains.getAdapter().getItemCount() - 1);
            HomeScreen.layout(trains);
            RecyclerView.ViewHolder last = trains.findViewHolderForAdapterPosition(10);
            // The holder at position 10 may not exist yet, or may be a row without reference_code,
            // hence both null checks before the text is compared.
            return last != null && last.itemView.findViewById(R.id.reference_code) != null
                    && text(last.itemView, R.id.reference_code).equals("920101");
        });
        // Ten from the first page plus the one from the second.
        assertEquals(11, trains.getAdapter().getItemCount());
    }

    @Test
    public void aCalendarRequestEndedWithNoAnswerAddsNoEvent() throws Exception {
        HomeScreen.signIn("sara@travel.example", "secret1");
        MainActivity main = HomeScreen.open();
        Button add = calendarButtonOfFirstFlight(main);
        add.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the system ends the request with no answer (empty results); the screen hands it to the page
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // The button keeps its first label: no event was added.
        assertEquals("افزودن به تقویم", add.getText().toString());
    }

    @Test
    public void onADeviceWithNoCalendarTheTicketIsNotMarkedAdded() throws Exception {
        // The calendar permissions are granted up front, so no prompt is shown. No provider is
        // registered here, so the add has no calendar to write to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        HomeScreen.signIn("sara@travel.example", "secret1");
        MainActivity main = HomeScreen.open();
        Button add = calendarButtonOfFirstFlight(main);
        add.performClick();
        assertEquals("افزودن به تقویم", add.getText().toString());
        // No event id may be stored locally after the failed add.
        assertTrue(DataBaseHelper.getInstance(main).getEventId().isEmpty());
    }

    @Test
    public void aTicketAddedToTheDevicesCalendarShowsItAddedWhenOpenedAgain() throws Exception {
        // DeviceCalendar answers for the com.android.calendar authority in this test only.
        Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        HomeScreen.signIn("sara@travel.example", "secret1");
        MainActivity main = HomeScreen.open();
        // The first click adds the event. The helper is then called again, so the drawer, the list
        // and the ticket page are opened anew before the label is read.
        calendarButtonOfFirstFlight(main).performClick();
        Button add = calendarButtonOfFirstFlight(main);
        // The reopened page must show the second label, the one for an event already added.
        assertEquals("حذف از تقویم", add.getText().toString());
        add.performClick();
        // Clicking the button again removes the event, and the stored event ids must be empty
        // afterwards.
        assertTrue(DataBaseHelper.getInstance(main).getEventId().isEmpty());
    }

    @Test
    public void signedOutItOpensTheSignIn() {
        MainActivity main = HomeScreen.open();
        HomeScreen.tapDrawerRow(main, 3);
        assertEquals(AuthenticatorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // FirstFragment must not have been replaced by the tickets fragment.
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.FirstFragment) instanceof BoughtTicketsFragment);
    }

    @Test
    public void aTypeWithNoTicketSaysSo() throws Exception {
        HomeScreen.signIn("reza@travel.example", "secret3");
        // The second account has no bus, international flight or domestic flight tickets: pages 0,
        // 3 and 4.
        showsNoTicket(HomeScreen.open(), 0, 3, 4);
    }

    @Test
    public void aFailedCallShowsNoTicket() throws Exception {
        HomeScreen.signIn("sara@travel.example", "secret1");
        MainActivity main = HomeScreen.open();
        // The server is stopped after the home is built but before the drawer is tapped, so each
        // list's call fails.
        StubServer.stop();
        showsNoTicket(main, 0, 1, 3, 4);
    }

    private static void showsNoTicket(MainActivity main, int... lists) {
        HomeScreen.tapDrawerRow(main, 3);
        ViewPager pages = (ViewPager) main.findViewById(R.id.bought_ticket_viewpager);
        for (int page : lists) {
            View list = ((FlightListState) pages.getAdapter()).getItem(page).getView();
            // The progress view's hiding is awaited first. Reading NoTicket earlier could catch
            // the list before its call has ended.
            HomeScreen.waitFor(() -> list.findViewById(R.id.progress_list).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, list.findViewById(R.id.NoTicket).getVisibility());
            // An empty or failed list must have no adapter at all, not an empty one.
            assertEquals(null, ((RecyclerView) list.findViewById(R.id.bought_tickets_rv)).getAdapter());
        }
    }

    private static Button calendarButtonOfFirstFlight(MainActivity main) {
        HomeScreen.tapDrawerRow(main, 3);
        RecyclerView flights = list((ViewPager) main.findViewById(R.id.bought_ticket_viewpager), 4);
        HomeScreen.waitFor(() -> flights.getAdapter() != null && flights.getAdapter().getItemCount() > 0);
        HomeScreen.layout(flights);
        // The first domestic flight ticket is opened, and draining the looper commits its
        // WebViewFragment before Webview_Ticket is looked up.
        flights.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment page = (WebViewFragment) main.getSupportFragmentManager().findFragmentById(R.id.Webview_Ticket);
        return (Button) page.getView().findViewById(R.id.add_to_calendar);
    }

    private static RecyclerView list(ViewPager pages, int page) {
        // getItem on the FlightListState adapter gives the page's fragment. Its view must already
        // be created for the lookup to work.
        Fragment fragment = ((FlightListState) pages.getAdapter()).getItem(page);
        return (RecyclerView) fragment.getView().findViewById(R.id.bought_tickets_rv);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A device calendar that takes events: one calendar, each insert given the next id. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Starts at 0, so the first insert returns id 1 appended to the insert URI, the second id
         * 2, and so on.
         */
        private long lastId;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Every query, whatever its URI or selection, returns one row with _id 3, so the app
            // always finds that one calendar.
            MatrixCursor calendars = new MatrixCursor(new String[]{"_id"});
            calendars.addRow(new Object[]{3});
            return calendars;
        }
        /**
         * The pre-increment means no id 0 is ever handed out.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, ++lastId); }
        /**
         * Every delete reports one row removed, so removing an event always succeeds.
         */
        @Override public int delete(Uri uri, String selection, String[] args) { return 1; }
        /**
         * Updates change nothing and report no rows.
         */
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }
}
