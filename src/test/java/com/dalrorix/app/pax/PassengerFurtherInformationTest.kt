/*
 * Runs the hotel checkout from OrderFragment, whose own nav host holds the passenger list and
 * further-information screens, against the stub server's saved passengers. The nav host's primary
 * navigation fragment shows which screen is current. The further-information screen is driven
 * through its binding, and the outcome is read from the order fragment's view model once the flow
 * is back on the passenger list. Helpers lay lists out before reading rows, poll the looper
 * against a deadline and work dropdown menus through Robolectric's popup menu shadow.
 */
package com.dalrorix.app.pax

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.prefs.PrefsHolder
import com.dalrorix.app.order.presenter.OrderFragment
import com.dalrorix.app.order.presenter.model.navigation.OrderDataModel
import com.dalrorix.app.order.presenter.model.navigation.OrderFragmentNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.OrderSource
import com.dalrorix.app.order.presenter.model.navigation.business.HotelOrderNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.business.HotelOrderRoomModelNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.business.HotelOrderSelectedDataNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.business.HotelOrderSelectedHotelNavigationModel
import com.dalrorix.app.pax.passengerfurtherinformation.presenter.PassengerFurtherInformationFragment
import com.dalrorix.app.pax.paxlist.presenter.list.PaxListFragment
import com.dalrorix.uikit.component.dropdown.DropdownPillComponent
import com.google.android.material.textfield.TextInputLayout
import ir.jalvetix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import stubserver.StubServer
import java.time.Duration

/**
 * A hotel order of two rooms of one adult each: the two adults picked on the passenger list fill
 * the rooms, whose further information asks each room's leader and phone; a phone that is no
 * mobile number is refused with its message, and, mended, the leaders, phones and the late
 * check-in hour go back to the order.
 */
@RunWith(RobolectricTestRunner::class)
class PassengerFurtherInformationTest {

    /**
     * Stops the stub server that the test starts on a system-picked port.
     */
    @After
    fun tearDown() = StubServer.stop()

    /**
     * Gives up after 15 seconds. Each round runs 200 ms of main looper time for posted UI work and
     * sleeps 20 ms of real time so server replies can land.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    /**
     * Lays the list out 4000 px tall so its rows get bound, then returns only the attached
     * children; rows below that height would not be among them.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Picks an item of a dropdown as a tap on its menu does. */
    private fun pick(dropdown: DropdownPillComponent, index: Int) {
        // The click makes the dropdown show a PopupMenu, and the shadow's latest menu is that one.
        // Calling its click listener with the item at index acts as the user's tap, and the idle
        // applies the choice.
        dropdown.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(index))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aHotelOrdersRoomsGetTheirLeadersAndPhones() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit()
        // The hotel model holds two rooms built alike, each with a count of 1 and an empty list.
        // The test then expects one passenger per room.
        val hotel = HotelOrderNavigationModel(
            "room-1", 2, "session-1",
            listOf(HotelOrderRoomModelNavigationModel(1, arrayListOf()), HotelOrderRoomModelNavigationModel(1, arrayListOf())),
            HotelOrderSelectedDataNavigationModel("2027-01-10", "1405/10/20", "2027-01-12", "1405/10/22"),
            HotelOrderSelectedHotelNavigationModel("h-1", "هتل پارس", "Pars Hotel", "IR")
        )
        // The hotel model is wrapped as the order's data, with DOMESTIC_HOTEL as its source.
        val order = OrderFragmentNavigationModel(OrderSource.DOMESTIC_HOTEL, OrderDataModel.HotelOrderDataModel(hotel))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val checkout = OrderFragment().apply { arguments = Bundle().apply { putParcelable("orderFragmentNavigationModel", order) } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, checkout).commitNow()
        // Screens shown inside the checkout live in this child manager, so its primary navigation
        // fragment tells which one is in front.
        val screens = checkout.navHostFragment.childFragmentManager

        // the two adults picked on the list
        waitFor { rows(host.findViewById(R.id.recyclerView)).any { it.findViewById<TextView>(R.id.nameTextView) != null } }
        // The list is re-read before each tap because a tap can rebind it. The order of the taps
        // is the order in which the rooms get their passengers.
        listOf("علی کریمی", "John Miller").forEach { name ->
            rows(host.findViewById(R.id.recyclerView)).first { it.findViewById<TextView>(R.id.nameTextView)?.text == name }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // With two adults picked for two rooms, the action button moves on to the
        // further-information screen.
        host.findViewById<Button>(R.id.actionButton).performClick()
        waitFor { screens.primaryNavigationFragment is PassengerFurtherInformationFragment }
        val screen = screens.primaryNavigationFragment as PassengerFurtherInformationFragment
        // One more idle lets the new screen bind its room rows before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        // one room a passenger, in the order picked
        val rooms = rows(screen.binding.recyclerView)
        // Titles are the screen's ordinal room names, first and second, in list order.
        assertEquals(listOf("اتاق اول", "اتاق دوم"), rooms.map { it.findViewById<TextView>(R.id.roomTitleTextView).text.toString() })
        // Nothing is filled yet, so the button starts disabled. It is enabled once the leaders,
        // phones and late check-in hour below are set.
        assertTrue(!screen.binding.actionButton.isEnabled)
        // Index 0 of each room's leader menu is that room's own passenger, so the second room's
        // label reads John Miller.
        pick(rooms[0].findViewById(R.id.leaderDropDown), 0)
        pick(rooms[1].findViewById(R.id.leaderDropDown), 0)
        assertEquals("John Miller", rooms[1].findViewById<DropdownPillComponent>(R.id.leaderDropDown).binding!!.labelTextView.text.toString())
        rooms[0].findViewById<EditText>(R.id.phoneEditText).setText("09121234567")
        // Four digits cannot be a mobile number, yet the button still ends up enabled: the format
        // is only judged on click.
        rooms[1].findViewById<EditText>(R.id.phoneEditText).setText("0912")
        screen.binding.lateCheckinSwitch.isChecked = true
        // Item 2 of the hour menu turns up below as 22:00-23:00.
        pick(screen.binding.lateCheckinDropDown, 2)
        assertTrue(screen.binding.actionButton.isEnabled)

        // the second room's phone is no mobile number
        screen.binding.actionButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The rows are laid out again after the click so the second row's error text is current.
        val second = rows(screen.binding.recyclerView)[1]
        assertEquals("شماره همراه معتبر نیست", second.findViewById<TextInputLayout>(R.id.phoneInputLayout).error.toString())
        // The refusal keeps the further-information screen in front.
        assertTrue(screens.primaryNavigationFragment is PassengerFurtherInformationFragment)

        // mended, the information goes back to the order, on its passenger list
        second.findViewById<EditText>(R.id.phoneEditText).setText("09351234567")
        screen.binding.actionButton.performClick()
        // Arriving back on the passenger list is the sign that the information was accepted.
        waitFor { screens.primaryNavigationFragment is PaxListFragment }
        val information = checkout.getViewModel().furtherInformation!!
        // Each supervisor is shown by the Persian name when present, else by the Latin one,
        // followed by the phone. This checks both the leader-phone pairing and the room order.
        assertEquals(listOf("علی کریمی 09121234567", "John Miller 09351234567"),
            information.passengersSupervisor!!.map { listOfNotNull(it.supervisor?.namePersian, it.supervisor?.lastNamePersian).joinToString(" ").ifBlank { "${it.supervisor?.name} ${it.supervisor?.lastName}" } + " " + it.phoneNumber })
        assertEquals("22:00-23:00", information.lateCheckIn)
    }
}
