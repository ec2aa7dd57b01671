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
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.order.presenter.model.navigation.OrderSource
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.app.pax.roomlist.presenter.list.DirectionsFragment
import com.dalrorix.app.pax.roomlist.presenter.list.PaxListResultModel
import com.dalrorix.app.pax.roomlist.presenter.list.RoomListFragment
import com.dalrorix.app.pax.roomlist.presenter.list.model.navigation.RoomListFragmentNavigationModel
import com.dalrorix.app.shared.model.PaxRoomModel
import ir.jalvetix.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The room list of a two-room hotel order: each room shows its passengers; the passenger list's
 * edit of a room replaces that room; saved, the rooms go back to the itinerary list, which opens
 * anew with them. With no rooms, save stays on the list.
 */
@RunWith(RobolectricTestRunner::class)
class RoomListFragmentTest {

    private val ali = PassengerModel(id = "p1", namePersian = "علی", lastNamePersian = "کریمی")
    private val john = PassengerModel(id = "p2", name = "John", lastName = "Miller")
    private val sara = PassengerModel(id = "p3", namePersian = "سارا", lastNamePersian = "احمدی")

    /** The itinerary list (a plain screen here: the tree has none) with the room list opened over it. */
    private fun open(rooms: MutableList<PaxRoomModel>): Pair<AppCompatActivity, NavController> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val controller = host.navController
        controller.graph = controller.createGraph(startDestination = R.id.itinerariesListFragment) {
            fragment<Fragment>(R.id.itinerariesListFragment)
            fragment<RoomListFragment>(R.id.roomListFragment)
        }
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
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun theRoomsGoBackToTheItineraryListWithTheirPassengers() {
        val rooms = mutableListOf(PaxRoomModel(1, arrayListOf(), listOf(ali)), PaxRoomModel(1, arrayListOf(), listOf(john)))
        val (activity, controller) = open(rooms)
        assertEquals(listOf("اتاق اول: علی کریمی", "اتاق دوم: John Miller"), texts(activity))

        // the passenger list hands back the second room edited
        val edited = RoomListFragmentNavigationModel(
            OrderSource.DOMESTIC_HOTEL,
            mutableListOf(rooms[0], PaxRoomModel(1, arrayListOf(), listOf(sara))), "room-1"
        )
        controller.currentBackStackEntry!!.savedStateHandle["ARGUMENT_KEY_PAX_LIST_RESULT"] = edited to 1
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("اتاق اول: علی کریمی", "اتاق دوم: سارا احمدی"), texts(activity))

        activity.findViewById<Button>(R.id.saveButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val back = controller.currentBackStackEntry!!
        assertEquals(R.id.itinerariesListFragment, back.destination.id)
        assertEquals(1, controller.currentBackStack.value.count { it.destination.id == R.id.itinerariesListFragment })
        @Suppress("DEPRECATION")
        val result = back.arguments!!.getParcelable<PaxListResultModel>(DirectionsFragment.ARGUMENT_KEY_PAX_LIST_RESULT)!!
        assertEquals(listOf(listOf("p1"), listOf("p3")), result.rooms.map { room -> room.passengers!!.map { it.id } })
    }

    @Test
    fun withNoRoomsSaveStaysOnTheList() {
        val (activity, controller) = open(mutableListOf())
        activity.findViewById<Button>(R.id.saveButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.roomListFragment, controller.currentDestination!!.id)
    }
}
