/*
 * Robolectric tests that drive the train results screen against a local stub HTTP server. The
 * screen sits in a NavHostFragment on a bare AppCompatActivity, and the stub's address is written
 * to preferences before each test. Each test builds a search request through open, then polls with
 * waitFor until the current navigation destination and its list rows match. Helpers force a
 * RecyclerView layout to read row titles, and idle the main looper after each click so posted work
 * runs. tearDown stops the server and closes and clears the shared database so no state carries
 * into the next test.
 */
package com.dalrorix.app.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.order.presenter.OrderFragment;
import com.dalrorix.app.order.presenter.model.navigation.OrderDataModel;
import com.dalrorix.app.order.presenter.model.navigation.OrderFragmentNavigationModel;
import com.dalrorix.app.order.presenter.model.navigation.business.TrainOrderNavigationModel;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.room.entity.UserProfile;
import com.dalrorix.app.train.enums.TrainPassengerKind;
import com.dalrorix.app.train.model.SearchTrainRequest;
import com.dalrorix.app.train.pdp.presentation.main.TrainPDPFragment;
import com.dalrorix.app.train.plp.presentation.TrainFragment;
import com.dalrorix.app.utils.NumberUtils;

import ir.jalvetix.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The newer train results (TrainFragment): the server's trains for a search, sorted and filtered, on to a train's detail and, on a round trip, the return leg. */
@RunWith(RobolectricTestRunner.class)
public class TrainPlpTest {

    /**
     * Set by open. current() and view() read through it, so every helper needs open to have run
     * first.
     */
    private NavHostFragment navHost;

    @Before
    public void setUp() {
        // The port StubServer.start returns is appended to a loopback URL, so the app's calls go
        // to the stub. commit writes synchronously, so the value is in place before any fragment
        // reads it.
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        // The database is a static shared by all tests in the process. It is closed and cleared
        // here so one test's rows do not reach the next.
        if (AppDatabase.instance != null) {
            AppDatabase.instance.close();
            AppDatabase.instance = null;
        }
    }

    @Test
    public void listsTheRoutesTrainsSortsAndFiltersThemAndOpensOne() {
        open("161", false);
        // rows() returns an empty list until a TrainFragment has a view, so this keeps polling
        // until the stub's three trains are laid out.
        waitFor(() -> current() instanceof TrainFragment && rows().size() == 3);
        assertEquals("رجا کوپه ۴ تخته", rows().get(0));
        assertEquals("تهران - مشهد", text(R.id.routeText));
        // Once the list has loaded, the progress indicator must be hidden.
        assertEquals(View.GONE, view().findViewById(R.id.progressBar).getVisibility());

        // Cheapest first, then compartments only
        click(R.id.buttonSort);
        assertEquals("سپهر سالنی", rows().get(0));
        click(R.id.buttonFilter);
        // The filter keeps the sorted order and drops the saloon train, so three rows become these
        // two.
        assertEquals(List.of("فدک کوپه ۶ تخته", "رجا کوپه ۴ تخته"), rows());

        // A train's detail shows that train
        clickRow("رجا کوپه ۴ تخته");
        // Waits until the detail is the primary destination and its name text shows the train as
        // the stub describes it, which is not the row's title.
        waitFor(() -> current() instanceof TrainPDPFragment && text(R.id.trainNameText).equals("نور ۳۴۷"));
    }

    @Test
    public void aRoundTripPicksTheReturnTrainThenOpensTheOrderWithBoth() {
        // A user profile is stored before the results open, so the database holds a user when the
        // flow reaches the order step.
        UserProfile user = new UserProfile();
        user.setName("Sara");
        user.setLastName("Karimi");
        user.setPhone("09120000000");
        AppDatabase.getInstance().userDao().insert(user);
        open("161", true);
        waitFor(() -> current() instanceof TrainFragment && rows().size() == 3);
        clickRow("رجا کوپه ۴ تخته");
        // The success footer appears only after the detail has loaded, so the select button is
        // clicked only once it can act.
        waitFor(() -> current() instanceof TrainPDPFragment && view().findViewById(R.id.layoutTrainFooterSuccess).getVisibility() == View.VISIBLE);
        // On a round trip, the first continue leads back to a results list for the return leg
        // rather than to the order.
        click(R.id.buttonSelectTicketAndContinue);

        // The return day's trains, the other way
        waitFor(() -> current() instanceof TrainFragment && rows().size() == 2);
        // The return leg swaps the route's ends.
        assertEquals("مشهد - تهران", text(R.id.routeText));
        clickRow("سپهر سالنی");
        waitFor(() -> current() instanceof TrainPDPFragment && view().findViewById(R.id.layoutTrainFooterSuccess).getVisibility() == View.VISIBLE);
        click(R.id.buttonSelectTicketAndContinue);
        assertTrue(String.valueOf(current()), current() instanceof OrderFragment);
        // The order screen receives a parcelable model under this key. Proposal ids 101 and 105
        // show that both chosen legs were carried into it.
        OrderFragmentNavigationModel model = current().requireArguments().getParcelable("orderFragmentNavigationModel");
        TrainOrderNavigationModel order = ((OrderDataModel.TrainOrderDataModel) model.getData()).getInformation();
        assertEquals(Long.valueOf(101), order.getDepartingSelectedTrainAvailable().getProposalId());
        assertEquals(Long.valueOf(105), order.getReturningSelectedTrainAvailable().getProposalId());
    }

    @Test
    public void movesADayBackToTodayButNotBeforeIt() {
        open("161", false);
        waitFor(() -> current() instanceof TrainFragment && rows().size() == 3);
        // Formatted like the depart-date button, with digits passed through
        // NumberUtils.toLocalDigits so the texts compare equal. open searches for tomorrow, so one
        // step back lands on today.
        String today = NumberUtils.toLocalDigits(String.format(Locale.ENGLISH, "%1$tY-%1$tm-%1$td", Calendar.getInstance()));
        click(R.id.buttonPreviousDay);
        waitFor(() -> text(R.id.buttonDepartDate).equals(today) && rows().size() == 3);
        // A second step back would be yesterday. A snackbar explains the refusal and the date
        // stays on today.
        click(R.id.buttonPreviousDay);
        // The snackbar attaches to the window's view tree, not the fragment's, so it is looked up
        // from the root view.
        TextView snackbar = view().getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(current().getString(R.string.date_before_today), snackbar.getText().toString());
        assertEquals(today, text(R.id.buttonDepartDate));
    }

    @Test
    public void aStationTheServerDoesNotKnowShowsItsRefusal() {
        // The stub refuses destination "999", and its message is shown as sent.
        open("999", false);
        waitFor(() -> view().findViewById(R.id.errorText).getVisibility() == View.VISIBLE);
        assertEquals("ایستگاه مبدا یا مقصد نامعتبر است", text(R.id.errorText));
        assertEquals(0, rows().size());
        assertEquals(View.GONE, view().findViewById(R.id.progressBar).getVisibility());
    }

    /** The results as a search opens them: Tehran to the destination tomorrow (and back two days later). */
    private void open(String destination, boolean roundTrip) {
        SearchTrainRequest request = new SearchTrainRequest();
        request.setOrigin("1");
        request.setFromShowName("تهران");
        request.setDestination(destination);
        request.setToShowName("مشهد");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        request.setDepartureDate(String.format(Locale.ENGLISH, "%1$tY-%1$tm-%1$td", day));
        if (roundTrip) {
            day.add(Calendar.DAY_OF_MONTH, 2);
            request.setReturn(true);
            request.setReturnDate(String.format(Locale.ENGLISH, "%1$tY-%1$tm-%1$td", day));
        }
        request.setAdult(1);
        request.setPassengers(1);
        request.setTicketType(TrainPassengerKind.family);
        Bundle args = new Bundle();
        args.putParcelable("train_search_params", request);
        // The nav host needs a container with an id. It is added with commitNow and made the
        // primary navigation fragment, so current() can find the destination inside it.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        navHost = NavHostFragment.create(R.xml.nav_train_available, args);
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), navHost).setPrimaryNavigationFragment(navHost).commitNow();
        // Runs posted work so the graph's start destination is created before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment current() {
        // Inside a NavHostFragment, the child manager's primary navigation fragment is the
        // destination now on show.
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private View view() {
        return current().requireView();
    }

    private String text(int id) {
        return ((TextView) view().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        view().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        RecyclerView list = view().findViewById(R.id.recyclerViewTrain);
        // Without a layout pass, Robolectric's RecyclerView has no child views. A fixed 1000x3000
        // measure and layout binds as many rows as fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private List<String> rows() {
        List<String> titles = new ArrayList<>();
        // The guard lets waitFor conditions call this at any moment, including mid-navigation, and
        // get an empty list instead of an exception.
        if (current() == null || current().getView() == null || !(current() instanceof TrainFragment)) return titles;
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.trainTitle)).getText().toString());
        }
        return titles;
    }

    /**
     * Matches only bound children by exact title, clicks the first match, and idles the looper.
     * With no match it fails the test.
     */
    private void clickRow(String title) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.trainTitle)).getText().toString().equals(title)) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Each pass advances the looper clock 200 ms so delayed posts and timers fire, then sleeps 20
     * ms of real time so server responses on other threads can arrive. The 15-second deadline is
     * wall-clock, so a condition that never holds fails with "timed out" after about 15 s.
     */
    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
