/*
 * Drives the food screen inside a real navigation host under Robolectric. open builds a
 * two-destination graph and starts on a plain fragment with id 1. It then navigates to the food
 * screen, id 2, with two passengers and the given menu. The first test lays out the list, picks a
 * meal, presses the action button and checks that navigation returned to destination 1 with the
 * picks in that entry's saved state. The second test passes a null menu and expects the state
 * view. Idling the main looper after each step lets posted fragment and view work finish.
 */
package com.dalrorix.app.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.food.presenter.FoodFragment;
import com.dalrorix.app.food.presenter.model.navigation.FoodFragmentNavigationModel;
import com.dalrorix.app.food.presenter.model.navigation.FoodFragmentResultNavigationModel;
import com.dalrorix.app.food.presenter.model.navigation.OrderPassengerFood;
import com.dalrorix.app.order.presenter.model.navigation.business.TrainOrderServiceFood;
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel;
import com.dalrorix.uikit.component.stateview.StateViewComponent;

import ir.jalvetix.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order's food screen (FoodFragment): a meal picker a passenger and leg, the picks handed back to the screen before. */
@RunWith(RobolectricTestRunner.class)
public class FoodFragmentTest {

    /**
     * Set by open and read by the tests and current, so open must run first in each test.
     */
    private NavController nav;
    private NavHostFragment host;

    @Test
    public void picksAMealAPassengerAndHandsThePicksBack() {
        List<TrainOrderServiceFood> menu = new ArrayList<>();
        menu.add(new TrainOrderServiceFood("1", "چلوکباب کوبیده", "1850000", "با نوشابه"));
        menu.add(new TrainOrderServiceFood("2", "جوجه کباب", "1650000", "با دوغ"));
        open(menu);
        RecyclerView list = layout();
        // Two rows for two passengers: row 0 carries the first passenger's name, and row 1 holds
        // the second passenger's departing spinner.
        assertEquals(2, list.getChildCount());
        assertEquals("Ali Karimi", ((TextView) list.getChildAt(0).findViewById(R.id.passengerName)).getText().toString());
        Spinner departing = list.getChildAt(1).findViewById(R.id.departingFood);
        // A two-meal menu gives three entries, so one entry comes before the meals and index 2 is
        // the second meal. The prefix check with a trailing space allows more text after the name.
        assertEquals(3, departing.getAdapter().getCount());
        assertTrue(departing.getAdapter().getItem(2).toString().startsWith("جوجه کباب "));
        // Only a departing menu was passed, so the returning spinner is expected to be hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.returningFood).getVisibility());

        // The second passenger takes the second meal; the first none
        departing.setSelection(2);
        // Lets any posted selection callback run before the button reads the picks.
        shadowOf(Looper.getMainLooper()).idle();
        current().requireView().findViewById(R.id.actionButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Id 1 is the screen before, so the action button popped the food screen.
        assertEquals(1, nav.getCurrentDestination().getId());
        // After the pop, the current entry belongs to the earlier screen, and the result is read
        // from its handle under this key.
        FoodFragmentResultNavigationModel result = nav.getCurrentBackStackEntry().getSavedStateHandle().get("ARGUMENT_KEY_FOOD_RESULT");
        List<OrderPassengerFood> picks = result.getPassengerFoods();
        assertEquals("p1", picks.get(0).getPassengerId());
        // The first passenger kept entry 0, so no meal id is set. The second passenger's index 2
        // maps to the menu item whose id is "2".
        assertNull(picks.get(0).getDepartingTrainFoodSelectedId());
        assertEquals("2", picks.get(1).getDepartingTrainFoodSelectedId());
    }

    @Test
    public void aTrainWithNoMenuSaysSo() {
        open(null);
        StateViewComponent state = current().requireView().findViewById(R.id.stateView);
        assertEquals(View.VISIBLE, state.getVisibility());
    }

    /** The food screen above a screen before it, with two passengers and the departing leg's menu. */
    private void open(List<TrainOrderServiceFood> menu) {
        // setup takes the activity to resumed, so the transaction below can commit at once.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // add needs a container that has an id.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        host = new NavHostFragment();
        // commitNow makes the host's controller ready for the next line.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), host).setPrimaryNavigationFragment(host).commitNow();
        nav = host.getNavController();
        FragmentNavigator fragments = nav.getNavigatorProvider().getNavigator(FragmentNavigator.class);
        NavGraph graph = new NavGraph(nav.getNavigatorProvider().getNavigator(NavGraphNavigator.class));
        FragmentNavigator.Destination before = fragments.createDestination();
        before.setId(1);
        // A bare Fragment that gives the pop from the food screen somewhere to land.
        before.setClassName(Fragment.class.getName());
        FragmentNavigator.Destination food = fragments.createDestination();
        food.setId(2);
        food.setClassName(FoodFragment.class.getName());
        graph.addDestination(before);
        graph.addDestination(food);
        graph.setStartDestination(1);
        // Sets the graph and places the start destination, id 1, on the back stack.
        nav.setGraph(graph, null);
        List<PassengerModel> passengers = new ArrayList<>();
        for (String[] name : new String[][] {{"p1", "Ali", "Karimi"}, {"p2", "Sara", "Karimi"}}) {
            PassengerModel passenger = new PassengerModel();
            passenger.setId(name[0]);
            passenger.setName(name[1]);
            passenger.setLastName(name[2]);
            passengers.add(passenger);
        }
        Bundle args = new Bundle();
        args.putParcelable("navigationModel", new FoodFragmentNavigationModel(passengers, menu, null));
        nav.navigate(2, args);
        // Runs the fragment transaction and view creation before the tests look up views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment current() {
        // FragmentNavigator marks the shown destination's fragment as primary, so after navigate
        // this returns the food screen.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The passengers' list, laid out. */
    private RecyclerView layout() {
        RecyclerView list = current().requireView().findViewById(R.id.recyclerView);
        // Measuring and laying the list out by hand makes it bind rows, so getChildAt returns
        // them. 1000 by 3000 pixels leaves room for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }
}
