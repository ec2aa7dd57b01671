/*
 * Robolectric tests that sign a user in against a local stub server and check what the my-trips
 * screens render. signedInHome stores the stub's address as the base URL, opens the home and
 * drives the phone and code sheets until the token changes. waitFor pumps the main looper until a
 * condition holds, shown finds the current screen, and texts recomposes its ComposeView to collect
 * the text semantics. tearDown closes what each test leaves: homes, the database, the stub server
 * and Koin.
 */
package com.dalrorix.mytrips

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.prefs.PrefsHolder
import com.dalrorix.app.homepage.fragment.MyTripsFragment
import com.dalrorix.app.homepage.HomeTestSupport
import com.dalrorix.app.homepage.HomepageActivity
import com.dalrorix.app.otp.bottomsheet.ConfirmationOtpBottomSheet
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet
import com.dalrorix.app.room.database.AppDatabase
import com.dalrorix.app.useraccountmanager.UserAccountManager
import com.dalrorix.mytrips.details.presentation.OrderDetailsFragment
import com.dalrorix.mytrips.details.presentation.OrderDetailsViewModel
import com.dalrorix.mytrips.list.presenter.OrderListFragment
import com.dalrorix.mytrips.list.presenter.OrderListViewModel
import com.dalrorix.mytrips.price.presentation.PriceDetailsFragment
import com.dalrorix.mytrips.ticket.presentation.TicketDetailsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import ir.jalvetix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.OtpHandler
import stubserver.StubServer
import java.time.Duration

/** My trips' Compose screens: the order list of the signed-in user, and a domestic flight order's details, price and tickets. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {

    @Before
    fun setUp() {
        // The static database instance is cleared before each test as well as after, so no test
        // starts holding one left by another.
        AppDatabase.instance = null
    }

    @After
    fun tearDown() {
        // Homes are closed first, then the database is closed and its static cleared, then the
        // stub server and Koin are stopped.
        HomeTestSupport.closeHomes()
        AppDatabase.getInstance().close()
        AppDatabase.instance = null
        StubServer.stop()
        stopKoin()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Allows 15 s. Each pass advances the main looper clock by 200 ms and sleeps 20 ms of real
        // time so work off the main thread can finish. A condition still false at the deadline
        // throws AssertionError.
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    /** The home, signed in through the one-time code sheets with that number. */
    private fun signedInHome(phone: String): HomepageActivity {
        // StubServer.start(0) gives the port to put in the loopback URL. commit() writes at once,
        // so the home opened next already sees the stub's address and the empty AppConfig object.
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0))
            .putString("AppConfig", "{}").commit()
        val home = HomeTestSupport.openHome(null)
        // Returns the first fragment of that class with a non-null view, so a sheet counts as
        // shown only once its view exists.
        fun <T : Fragment> sheet(type: Class<T>) = home.supportFragmentManager.fragments.firstOrNull { type.isInstance(it) && it.view != null }
        // Types into the sheet's otp_input field and taps its progress button; the !! makes a
        // sheet that never appeared fail with a NullPointerException.
        fun submit(sheet: Fragment?, text: String) {
            sheet!!.requireView().findViewById<EditText>(R.id.otp_input).setText(text)
            sheet.requireView().findViewById<View>(R.id.progress_button).performClick()
        }
        OtpLoginBottomSheet().show(home.supportFragmentManager, null)
        waitFor { sheet(OtpLoginBottomSheet::class.java) != null }
        submit(sheet(OtpLoginBottomSheet::class.java), phone)
        waitFor { sheet(ConfirmationOtpBottomSheet::class.java) != null }
        // This is the token before confirming, possibly null. The wait below needs a non-null
        // token that differs from it, so an earlier token can't end the wait early.
        val temp = UserAccountManager.getToken()
        submit(sheet(ConfirmationOtpBottomSheet::class.java), StubServer.handler(OtpHandler::class.java).code(phone))
        waitFor { UserAccountManager.getToken() != null && UserAccountManager.getToken() != temp }
        return home
    }

    /**
     * The current screen is the first child of the first attached fragment that has children; it
     * is null if there is none.
     */
    private fun shown(home: HomepageActivity): Fragment? =
        home.supportFragmentManager.fragments.firstOrNull { !it.isDetached && it.childFragmentManager.fragments.isNotEmpty() }
            ?.childFragmentManager?.fragments?.get(0)

    /**
     * The texts a fragment's ComposeView shows for its view model's state now: composed afresh, since
     * Compose's frame clock stays with the first test's main thread choreographer under Robolectric.
     */
    private fun texts(fragment: Fragment): List<String> {
        val view = fragment.requireView() as ComposeView
        view.disposeComposition()
        view.createComposition()
        // Idling the main looper runs the new composition, so the semantics read next reflect the
        // current state.
        shadowOf(Looper.getMainLooper()).idle()
        // Reads the unmerged semantics tree. A node may carry several Text values, all flattened
        // in order, and nodes without Text add nothing.
        return (view.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(false)
            .flatMap { if (SemanticsProperties.Text in it.config) it.config[SemanticsProperties.Text] else emptyList() }.map { it.text }
    }

    private fun show(home: HomepageActivity, fragment: Fragment): Fragment {
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun theOrderListShowsTheSignedInUsersCancelledOrders() {
        val home = signedInHome("09120000003")
        val list = show(home, OrderListFragment())
        val viewModel = ViewModelProvider(list)[OrderListViewModel::class.java]
        // A null cancelledOrders throws out of waitFor at once instead of being waited on; both
        // the list and the rendered text must be non-empty.
        waitFor { viewModel.cancelledOrders!!.isNotEmpty() && texts(list).isNotEmpty() }
        assertEquals(listOf("930101"), viewModel.cancelledOrders!!.map { it.orderId })
        assertEquals(listOf("930101  BUS  900000.0"), texts(list))
        assertTrue(list.requireView().height > 0)
    }

    @Test
    fun aDomesticFlightOrderOpensItsDetailsPriceAndTickets() {
        val home = signedInHome("09120000001")
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.trip
        waitFor { shown(home) is MyTripsFragment }
        val trips = shown(home)!!.requireView().findViewById<RecyclerView>(R.id.recent_trip_list)
        // This user has four recent trips; the one at position 3 is the order opened below.
        waitFor { trips.adapter!!.itemCount == 4 }
        // Scrolling first lets RecyclerView bind position 3, so its view holder can be found and
        // clicked.
        trips.scrollToPosition(3)
        waitFor { trips.findViewHolderForAdapterPosition(3) != null }
        trips.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // More than one text is required, so a screen showing a single message line does not end
        // the wait.
        waitFor { shown(home) is OrderDetailsFragment && texts(shown(home)!!).size > 1 }
        assertEquals(listOf("700001  Finalized", "2024-04-29T07:30:00", "ایران ایر IR001: تهران - مشهد  2024-04-29T07:30:00", "سارا احمدی"),
            texts(shown(home)!!))

        val price = show(home, PriceDetailsFragment())
        waitFor { texts(price).isNotEmpty() }
        // The total is price per passenger times passenger count: 1350000 × 1 = 1350000.
        assertEquals(listOf("مسیر: تهران - مشهد", "قیمت هر مسافر: 1350000", "تعداد مسافر: 1", "1350000"), texts(price))
        val tickets = show(home, TicketDetailsFragment())
        waitFor { texts(tickets).isNotEmpty() }
        assertEquals(listOf("IR001  2024-04-29T07:30:00", "SARA AHMADI: 700001-1"), texts(tickets))
    }

    @Test
    fun anOrderThatFailedToLoadOfflineLoadsWhenOpenedAgain() {
        val home = signedInHome("09120000001")
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.trip
        waitFor { shown(home) is MyTripsFragment }
        val nav = NavHostFragment.findNavController(shown(home)!!)
        // offline: the server's address answers no call
        val server = PrefsHolder.getPreferences().getString("BASE_URL", null)
        // commit() makes the unreachable address take effect before the deep link's load starts;
        // the real address is kept in server so it can be restored.
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:1").commit()
        nav.navigate(Uri.parse("abtrvls://app/my-trips/domestic-flight/700001"))
        val details = ViewModelProvider(home)[OrderDetailsViewModel::class.java]
        // A non-null message on the details view model, taken from the activity's provider, is
        // what marks the failed load.
        waitFor { details.message != null }

        // back online, the order opened again
        PrefsHolder.getPreferences().edit().putString("BASE_URL", server).commit()
        // Pops the failed details screen, then opens the same deep link again with the stub's
        // address restored.
        nav.popBackStack()
        nav.navigate(Uri.parse("abtrvls://app/my-trips/domestic-flight/700001"))
        waitFor { shown(home) is OrderDetailsFragment && texts(shown(home)!!).size > 1 }
        assertEquals("700001  Finalized", texts(shown(home)!!)[0])
    }

    @Test
    fun anotherProductsOrderShowsTheServersMessageAndAListThatFailsToLoadStaysEmpty() {
        val home = signedInHome("09120000001")
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.trip
        waitFor { shown(home) is MyTripsFragment }
        // Order 930001 opened through the domestic-flight link is expected to show just the
        // server's not-found message.
        NavHostFragment.findNavController(shown(home)!!).navigate(Uri.parse("abtrvls://app/my-trips/domestic-flight/930001"))
        waitFor { shown(home) is OrderDetailsFragment && texts(shown(home)!!).isNotEmpty() }
        assertEquals(listOf("سفارش پیدا نشد."), texts(shown(home)!!))

        StubServer.stop()
        val list = show(home, OrderListFragment())
        // Uses a fixed two seconds of looper time instead of waitFor, since the expected outcome
        // is that nothing arrives; the list then stays empty, not null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(emptyList<Any>(), ViewModelProvider(list)[OrderListViewModel::class.java].cancelledOrders)
    }
}
