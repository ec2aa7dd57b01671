/*
 * Loads the profile navigation graph into a NavHostFragment inside a plain activity, starting at
 * the travel book list, and checks the list against the stub server. listOf waits until the
 * adapter holds the expected number of books, then lays the list out so rows can be read by
 * position. The signed-in test stores a user and a file named isfahan-guide.pdf, so the second
 * book shows as already received. Opening the third book then saves mashhad-guide.pdf and shows it
 * in the viewer. The guest test stores no user and gets the OTP login sheet; the failed-call test
 * stops the server first.
 */
package com.dalrorix.app.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.room.entity.UserProfile;

import ir.jalvetix.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The profile's travel books: listed from the server with whether each is on the device, opened in the PDF viewer; a guest asked to sign in for a book that needs it; a failed call. */
@RunWith(RobolectricTestRunner.class)
public class TravelBookListTest {

    @After
    public void tearDown() {
        // Closes the database and clears its singleton, so the next test opens a new one without
        // this test's user.
        AppDatabase.getInstance().close();
        AppDatabase.instance = null;
        // Stops the stub server; in aFailedCallIsShown it is already stopped.
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    /** The profile's graph, opened at the travel book list. */
    private static NavHostFragment open() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavHostFragment nav = new NavHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, nav).commitNow();
        // Inflates the profile graph and moves its start destination to the list, so the list is
        // the first screen shown.
        NavGraph graph = nav.getNavController().getNavInflater().inflate(R.xml.profile);
        graph.setStartDestination(R.id.travelBookListFragment);
        nav.getNavController().setGraph(graph);
        // Idling runs the pending navigation, so the list fragment exists when open returns.
        shadowOf(Looper.getMainLooper()).idle();
        return nav;
    }

    private static RecyclerView listOf(NavHostFragment nav, int count) {
        // The list fills from the server's answer on another thread, so its view and adapter may
        // not exist yet.
        Server.waitFor(() -> {
            RecyclerView shown = nav.requireView().findViewById(R.id.book_list_rv);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() == count;
        });
        RecyclerView list = nav.requireView().findViewById(R.id.book_list_rv);
        list.measure(0, 0);
        // Without a layout pass, the rows would not exist and findViewByPosition would return
        // null.
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    private static Fragment shown(NavHostFragment nav) {
        // The primary navigation fragment is the destination currently shown.
        return nav.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void aSignedInUserSeesTheBooksAndOpensOne() throws IOException {
        Server.start();
        UserProfile user = new UserProfile();
        // A stored profile is what makes this user signed in; the guest test stores none.
        user.setUserUniqueNumber(7);
        AppDatabase.getInstance().userDao().insert(user);
        // A one-byte file under this name is enough for the list to show the matching book as
        // received.
        try (FileOutputStream saved = RuntimeEnvironment.getApplication().openFileOutput("isfahan-guide.pdf", 0)) {
            saved.write(1);
        }
        NavHostFragment nav = open();
        RecyclerView list = listOf(nav, 3);
        assertEquals("راهنمای سفر به کیش", text(list, 0, R.id.travel_book_title));
        // The first book has no file on the device, so its status offers the download.
        assertEquals("دریافت", text(list, 0, R.id.travel_book_status));
        assertEquals("دریافت شده", text(list, 1, R.id.travel_book_status));

        // the third book needs a signed-in user: this one opens it
        list.getLayoutManager().findViewByPosition(2).performClick();
        Server.waitFor(() -> shown(nav) != null && shown(nav).getView() != null
                && shown(nav).getView().findViewById(R.id.toolbar_title) != null);
        // The viewer's toolbar shows the third book's title.
        assertEquals("راهنمای زائران مشهد",
                ((TextView) shown(nav).requireView().findViewById(R.id.toolbar_title)).getText().toString());
        // Opening the book saves its PDF among the app's files.
        Server.waitFor(() -> Arrays.asList(nav.requireContext().fileList()).contains("mashhad-guide.pdf"));
        // The PDF view turns visible once the file is loaded.
        Server.waitFor(() -> shown(nav).requireView().findViewById(R.id.pdf_view).getVisibility() == View.VISIBLE);

        // back on the list, the book is on the device
        nav.getNavController().navigateUp();
        RecyclerView again = listOf(nav, 3);
        // Laid out again on each pass, since the row is rebound once the status changes and must
        // be redrawn before it is read.
        Server.waitFor(() -> {
            again.measure(0, 0);
            again.layout(0, 0, 1000, 4000);
            return "دریافت شده".equals(text(again, 2, R.id.travel_book_status));
        });
    }

    @Test
    public void aGuestIsAskedToSignInForABookThatNeedsIt() {
        Server.start();
        NavHostFragment nav = open();
        Fragment books = shown(nav);
        RecyclerView list = listOf(nav, 3);
        list.getLayoutManager().findViewByPosition(2).performClick();
        // The login sheet is added to the list fragment's own child fragment manager.
        Server.waitFor(() -> !books.getChildFragmentManager().getFragments().isEmpty());
        assertTrue(books.getChildFragmentManager().getFragments().get(0) instanceof OtpLoginBottomSheet);
        // No navigation happened: the list is still the shown destination.
        assertEquals(books, shown(nav));
    }

    @Test
    public void aFailedCallIsShown() {
        Server.start();
        // Stopping the server right after starting it leaves the base URL pointing at a closed
        // port, so the list's call fails.
        StubServer.stop();
        NavHostFragment nav = open();
        View state = nav.requireView().findViewById(R.id.state_view);
        // The state view gets its title only after the failed call is handled.
        Server.waitFor(() -> state.findViewById(R.id.stateTitle) != null);
        assertEquals("دریافت سفرنامه‌ها با خطا مواجه شد.",
                ((TextView) state.findViewById(R.id.stateTitle)).getText().toString());
        // The failed call leaves the list empty.
        assertEquals(0, ((RecyclerView) nav.requireView().findViewById(R.id.book_list_rv)).getAdapter().getItemCount());
    }
}
