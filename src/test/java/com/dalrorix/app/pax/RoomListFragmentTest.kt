/*
 * Tests the room list fragment inside a navigation graph built in code: a plain Fragment as the
 * itinerary list start destination, the room list and the pax list. open() navigates to the room
 * list with a model carrying the order source, the rooms and a string id. It returns the activity
 * with the controller so tests can check the current destination and the back stack. Room rows are
 * read as TextViews after layout, and one test reaches the stub server for the passengers shown on
 * the pax list.
 */
package com.dalrorix.app.pax

import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.prefs.PrefsHolder
import com.dalrorix.app.order.presenter.model.navigation.OrderSource
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.app.pax.paxlist.presenter.list.PaxListFragment
import com.dalrorix.app.pax.roomlist.presenter.list.DirectionsFragment
import com.dalrorix.app.pax.roomlist.presenter.list.PaxListResultModel
import com.dalrorix.app.pax.roomlist.presenter.list.RoomListFragment
import com.dalrorix.app.pax.roomlist.presenter.list.model.navigation.RoomListFragmentNavigationModel
import com.dalrorix.app.shared.model.PaxRoomModel
import ir.jalvetix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/**
 * The room list of a two-room hotel order: each room shows its passengers; a tapped room opens the
 * passenger list for it, whose confirmed passengers fill that room; saved, the rooms go back to the
 * itinerary list, which opens anew with them. With no rooms, save stays on the list.
 */
@RunWith(RobolectricTestRunner::class)
class RoomListFragmentTest {

    /**
     * Ali has only Persian names and John only Latin ones, so the rows show which form each
     * passenger is listed by.
     */
    private val ali = PassengerModel(id = "p1", namePersian = "علی", lastNamePersian = "کریمی")
    private val john = PassengerModel(id = "p2", name = "John", lastName = "Miller")

    @After
    fun tearDown() = StubServer.stop()

    /** The itinerary list (a plain screen here: the tree has none) with the room list opened over it. */
    private fun open(rooms: MutableList<PaxRoomModel>): Pair<AppCompatActivity, NavController> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A NavHostFragment made with its constructor has no graph, so one is set below before
        // navigating.
        val host = NavHostFragment()
        // As the primary navigation fragment, the host receives back presses, the same role
        // app:defaultNavHost gives it in XML.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val controller = host.navController
        // The graph must be set before navigate is called, which throws when there is none.
        controller.graph = controller.createGraph(startDestination = R.id.itinerariesListFragment) {
            fragment<Fragment>(R.id.itinerariesListFragment)
            fragment<RoomListFragment>(R.id.roomListFragment)
            fragment<PaxListFragment>(R.id.paxListFragment)
        }
        // Navigating from the start destination leaves it on the back stack, which is where saving
        // returns to.
        controller.navigate(R.id.roomListFragment, Bundle().apply {
            putParcelable("navigationModel", RoomListFragmentNavigationModel(OrderSource.DOMESTIC_HOTEL, rooms, "room-1"))
        })
        shadowOf(Looper.getMainLooper()).idle()
        return activity to controller
    }

    private fun texts(activity: AppCompatActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // Each row is cast to TextView. Its text is the ordinal room title, a colon and the
        // passengers' names.
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun theRoomsGoBackToTheItineraryListWithTheirPassengers() {
        val (activity, controller) = open(mutableListOf(PaxRoomModel(1, arrayListOf(), listOf(ali)), PaxRoomModel(1, arrayListOf(), listOf(john))))
        assertEquals(listOf("اتاق اول: علی کریمی", "اتاق دوم: John Miller"), texts(activity))

        activity.findViewById<Button>(R.id.saveButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After saving, the current entry is the itinerary list again.
        val back = controller.currentBackStackEntry!!
        assertEquals(R.id.itinerariesListFragment, back.destination.id)
        // Exactly one itinerary entry on the stack shows the list was opened in place of the old
        // one, not stacked on top of it.
        assertEquals(1, controller.currentBackStack.value.count { it.destination.id == R.id.itinerariesListFragment })
        @Suppress("DEPRECATION")
        val result = back.arguments!!.getParcelable<PaxListResultModel>(DirectionsFragment.ARGUMENT_KEY_PAX_LIST_RESULT)!!
        // Room order and ids are kept: room one holds p1 and room two holds p2.
        assertEquals(listOf(listOf("p1"), listOf("p2")), result.rooms.map { room -> room.passengers!!.map { it.id } })
    }

    /** A tapped room opens the saved passengers (the stub server's) less the other room's; the picked one fills the room. */
    @Test
    fun aRoomTakesThePassengersPickedOnThePaxList() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit()
        // Ali's copy takes id 11 so he can be matched against a passenger the stub server returns;
        // the second room starts empty.
        val (activity, controller) = open(mutableListOf(PaxRoomModel(1, arrayListOf(), listOf(ali.copy(id = "11"))), PaxRoomModel(1, arrayListOf(), listOf())))
        // Child 1 is the empty second room, and its tap opens the pax list for it.
        activity.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1).performClick()
        // The lambda lays out and re-reads the list on each call, because the same view id now
        // belongs to the pax list screen.
        val list = { activity.findViewById<RecyclerView>(R.id.recyclerView).run { measure(0, 0); layout(0, 0, 1000, 4000); children.toList() } }
        val deadline = System.currentTimeMillis() + 15_000
        // This loop ends quietly at the deadline. A load that never finishes then shows up as the
        // names assertion failing.
        while (list().none { it.findViewById<TextView>(R.id.nameTextView) != null } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        val names = list().mapNotNull { it.findViewById<TextView>(R.id.nameTextView)?.text?.toString() }
        assertEquals(listOf("John Miller", "سارا کریمی"), names)
        list().first { it.findViewById<TextView>(R.id.nameTextView)?.text == "John Miller" }.performClick()
        // Confirming returns to the room list with the picked passenger now in the second room.
        activity.findViewById<Button>(R.id.actionButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.roomListFragment, controller.currentDestination!!.id)
        assertEquals(listOf("اتاق اول: علی کریمی", "اتاق دوم: John Miller"), texts(activity))
    }

    @Test
    fun withNoRoomsSaveStaysOnTheList() {
        // An empty room list: saving does not navigate.
        val (activity, controller) = open(mutableListOf())
        activity.findViewById<Button>(R.id.saveButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.roomListFragment, controller.currentDestination!!.id)
    }
}
