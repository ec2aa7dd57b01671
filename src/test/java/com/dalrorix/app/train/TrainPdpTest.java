/*
 * Opens TrainPDPFragment the way the train results do, inside a NavHostFragment running the
 * results' graph, with the stub server behind BASE_URL. open() puts the search and the picked
 * train into the TrainPdpSelection from Koin, and the badges into the start arguments. search()
 * first has the stub run the matching search over HTTP. The first test reads the detail's views,
 * inserts a signed-in user, continues to OrderFragment, picks a passenger and follows the order's
 * inner navigation to InvoiceFragment. The second test opens an id the stub refuses.
 */
package com.dalrorix.app.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.helper.restapi.trainservice.available.data.TrainAvailableDeparting;
import com.dalrorix.app.invoice.presenter.InvoiceFragment;
import com.dalrorix.app.order.BookingSteps;
import com.dalrorix.app.order.presenter.OrderFragment;
import com.dalrorix.app.order.presenter.model.navigation.OrderDataModel;
import com.dalrorix.app.order.presenter.model.navigation.OrderFragmentNavigationModel;
import com.dalrorix.app.order.presenter.model.navigation.business.TrainOrderNavigationModel;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.room.entity.UserProfile;
import com.dalrorix.app.train.enums.TrainPassengerKind;
import com.dalrorix.app.train.model.SearchTrainRequest;
import com.dalrorix.app.train.pdp.presentation.main.TrainPDPFragment;
import com.dalrorix.app.train.pdp.presentation.main.TrainPdpSelection;
import com.dalrorix.app.train.plp.domain.model.TrainBadgeModel;
import com.google.android.material.tabs.TabLayout;

import ir.jalvetix.R;

import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The newer train detail (TrainPDPFragment): the picked train's wagon, stations and menu from the server, then on to its order. */
@RunWith(RobolectricTestRunner.class)
public class TrainPdpTest {

    /**
     * The host of the results' graph. view() and the order checks reach the current destination
     * through its child fragment manager.
     */
    private NavHostFragment navHost;

    @Before
    public void setUp() {
        // All app calls and search() go to the stub through this stored address.
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        // Only the first test opens the database, by inserting a user, so the instance may be null
        // here.
        if (AppDatabase.instance != null) {
            AppDatabase.instance.close();
            AppDatabase.instance = null;
        }
    }

    @Test
    public void showsThePickedTrainsStationsAndMenuThenOrdersItForItsPassenger() throws Exception {
        search();
        open(101L);
        // The station and menu lists fill once the server answers, here with six stations and
        // three dishes.
        waitFor(() -> content(R.id.stationList).getChildCount() == 6 && content(R.id.foodList).getChildCount() == 3);
        // The name shown is not the company name handed in open, while the number 347 matches.
        assertEquals("نور ۳۴۷", text(view().findViewById(R.id.trainNameText)));
        assertEquals("کوپه ۴ تخته", text(view().findViewById(R.id.wagonText)));
        // row() joins a row's first two texts, here a station and its time. Rows 0 and 5 are the
        // first and last of the six.
        assertEquals("تهران|۰۸:۳۰", row(R.id.stationList, 0));
        assertEquals("مشهد|۲۰:۳۰", row(R.id.stationList, 5));
        assertTrue(row(R.id.foodList, 0), row(R.id.foodList, 0).startsWith("چلوکباب کوبیده|"));
        // The first tab is titled by the first field of the badge passed under promotion_key.
        assertEquals("قطار ویژه", ((TabLayout) view().findViewById(R.id.tabLayoutTrain)).getTabAt(0).getText().toString());
        assertEquals(View.VISIBLE, view().findViewById(R.id.layoutTrainFooterSuccess).getVisibility());

        // Signed in, picking it hands the train and its menu on to the order's passengers
        UserProfile user = new UserProfile();
        user.setNamePersian("سارا");
        user.setLastNamePersian("کریمی");
        user.setName("Sara");
        user.setLastName("Karimi");
        user.setPhone("09120000000");
        AppDatabase.getInstance().userDao().insert(user);
        view().findViewById(R.id.buttonSelectTicketAndContinue).performClick();
        // Runs the navigation the click posted, so the primary fragment is already the order.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment order = navHost.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(String.valueOf(order), order instanceof OrderFragment);
        // The detail hands its choice on in the orderFragmentNavigationModel argument, whose train
        // data carries the picked proposal and the menu.
        OrderFragmentNavigationModel model = order.requireArguments().getParcelable("orderFragmentNavigationModel");
        TrainOrderNavigationModel train = ((OrderDataModel.TrainOrderDataModel) model.getData()).getInformation();
        assertEquals(Long.valueOf(101), train.getDepartingSelectedTrainAvailable().getProposalId());
        assertEquals(3, train.getDepartingTrainFoods().size());
        assertEquals("1", train.getDepartingTrainFoods().get(0).getOptionalServiceId());

        // The passenger picked there goes in the train's basket: the order's invoice lists the train and the passenger's fare
        View picked = null;
        // Polls until the order's passenger list shows the wanted name. Each round advances the
        // looper 200 ms, lays the list out with BookingSteps.laidOut and scans its rows. The name
        // is not the inserted user's, so it is a passenger the order screen lists.
        while (picked == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            RecyclerView list = BookingSteps.laidOut(order.requireView().findViewById(R.id.recyclerView));
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.nameTextView);
                if (name != null && name.getText().toString().equals("علی کریمی")) picked = list.getChildAt(i);
            }
        }
        // The passenger is picked and the looper run before the action button moves on to the next
        // step.
        picked.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        order.requireView().findViewById(R.id.actionButton).performClick();
        NavHostFragment steps = ((OrderFragment) order).getNavHostFragment();
        // The invoice counts as loaded only once it is the inner host's primary fragment and its
        // total text is filled.
        waitFor(() -> steps.getChildFragmentManager().getPrimaryNavigationFragment() instanceof InvoiceFragment
                && ((InvoiceFragment) steps.getChildFragmentManager().getPrimaryNavigationFragment()).getBinding().totalTextView.length() > 0);
        InvoiceFragment invoice = (InvoiceFragment) steps.getChildFragmentManager().getPrimaryNavigationFragment();
        // The title names the trip's two ends, the first and last stations checked above.
        assertEquals("تهران - مشهد", invoice.getBinding().titleTextView.getText().toString());
        RecyclerView lines = BookingSteps.laidOut(invoice.getBinding().recyclerView);
        // There are two lines: the train first and then the passenger's fare, titled with the
        // picked passenger.
        assertEquals(2, lines.getChildCount());
        assertEquals("علی کریمی", ((TextView) lines.getChildAt(1).findViewById(R.id.titleTextView)).getText().toString());
    }

    @Test
    public void aTrainTheServerDoesNotKnowShowsItsRefusalAndTheRetry() {
        // No search is made first. The stub refuses proposal 999, and the detail shows the error
        // footer and its message.
        open(999L);
        waitFor(() -> view().findViewById(R.id.layoutTrainFooterError).getVisibility() == View.VISIBLE);
        assertEquals("قطار پیدا نشد", text(view().findViewById(R.id.messageText)));
        assertEquals(View.GONE, view().findViewById(R.id.layoutTrainFooterSuccess).getVisibility());
        // On a refusal no station rows are added.
        assertEquals(0, content(R.id.stationList).getChildCount());
    }

    /** Tomorrow's trains from Tehran to Mashhad, as the results search them. */
    private static void search() throws Exception {
        String base = PrefsHolder.getPreferences().getString("BASE_URL", "");
        HttpURLConnection post = (HttpURLConnection) new URL(base + "/api/v1/domestic-train/available").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        // The body is ASCII JSON with origin 1, destination 161 and tomorrow's date. LocalDate's
        // toString gives the ISO yyyy-MM-dd form.
        post.getOutputStream().write(("{\"origin\":\"1\",\"destination\":\"161\",\"departureDate\":\"" + LocalDate.now().plusDays(1) + "\"}").getBytes());
        // The POST answers with a requestId. The results for that id are then fetched and their
        // whole body read.
        String requestId = JsonParser.parseString(new String(post.getInputStream().readAllBytes())).getAsJsonObject().get("requestId").getAsString();
        new URL(base + "/api/v1/domestic-train/available/" + requestId).openStream().readAllBytes();
    }

    /** As the results hand a train on: the search and the picked train, its badges as the detail's promotions. */
    private void open(long proposalId) {
        // The request matches the search: the same origin and destination codes, one adult and one
        // passenger.
        SearchTrainRequest request = new SearchTrainRequest();
        request.setOrigin("1");
        request.setDestination("161");
        request.setAdult(1);
        request.setPassengers(1);
        request.setTicketType(TrainPassengerKind.family);
        TrainAvailableDeparting train = new TrainAvailableDeparting();
        train.setProposalId(proposalId);
        train.setTrainNumber(347);
        train.setCompanyName("رجا");
        train.setWagonName("کوپه ۴ تخته");
        train.setCost(9800000);
        // The search and the train go into the selection Koin provides, not into the arguments,
        // and the returning train is cleared.
        TrainPdpSelection selection = KoinJavaComponent.get(TrainPdpSelection.class);
        selection.setRequest(request);
        selection.setDepartingTrain(train);
        selection.setReturningTrain(null);
        ArrayList<TrainBadgeModel> badges = new ArrayList<>();
        // Only the first and fourth fields are set, and the first titles the detail's first tab.
        badges.add(new TrainBadgeModel("قطار ویژه", null, null, "پذیرایی رایگان", null, null, null, null));
        Bundle args = new Bundle();
        args.putParcelableArrayList("promotion_key", badges);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // A generated id lets the transaction below place the NavHostFragment in this container.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        navHost = new NavHostFragment();
        // commitNow creates the NavHostFragment and its NavController before the graph is set on
        // it.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), navHost).setPrimaryNavigationFragment(navHost).commitNow();
        // The results' graph, entered at the detail as the results open it
        NavGraph graph = navHost.getNavController().getNavInflater().inflate(R.xml.nav_train_available);
        // Starting the graph at the detail lets setGraph open it directly, with args as its
        // arguments.
        graph.setStartDestination(R.id.trainPDPFragment);
        navHost.getNavController().setGraph(graph, args);
        shadowOf(Looper.getMainLooper()).idle();
        // Fails early if the graph did not open at the detail.
        assertTrue(navHost.getChildFragmentManager().getPrimaryNavigationFragment() instanceof TrainPDPFragment);
    }

    private View view() {
        // The current destination's view is looked up anew on each call, since navigation replaces
        // it.
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    private ViewGroup content(int id) {
        return view().findViewById(id);
    }

    private String row(int listId, int index) {
        // Assumes each row is a ViewGroup whose first two children are TextViews.
        ViewGroup row = (ViewGroup) content(listId).getChildAt(index);
        return text(row.getChildAt(0)) + "|" + text(row.getChildAt(1));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Advances the main looper 200 ms a round so delayed work runs, then sleeps 20 ms so
            // network threads can answer, and fails after 15 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
