/*
 * Checks a hotel invoice read from a stub server's booking reply. The app's base address is
 * pointed at the stub, and the invoice fragment is hosted in a plain activity with a domestic
 * hotel order. The test polls until the title is filled, then lays out the list and compares each
 * row, the total and the action button.
 */
package com.dalrorix.app.invoice

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.prefs.PrefsHolder
import com.dalrorix.app.invoice.presenter.InvoiceFragment
import com.dalrorix.app.invoice.presenter.model.navigation.InvoiceFragmentNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.OrderSource
import ir.jalvetix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/**
 * A hotel order's invoice: the server's order, in the hotel booking's reply, is read into the
 * hotel, its stay, each room with its guests and the amount to pay (a night's price x nights x rooms).
 */
@RunWith(RobolectricTestRunner::class)
class HotelInvoiceTest {

    /**
     * Stops the stub server after each test, even a failed one.
     */
    @After
    fun tearDown() = StubServer.stop()

    @Test
    fun aHotelOrdersBookingIsReadIntoTheInvoice() {
        // The port start returns goes into the base address. commit writes it before the fragment
        // reads it.
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val invoice = InvoiceFragment().apply {
            arguments = Bundle().apply { putParcelable("navigationModel", InvoiceFragmentNavigationModel(OrderSource.DOMESTIC_HOTEL, "HTL-7001")) }
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, invoice).commitNow()

        val title = host.findViewById<TextView>(R.id.titleTextView)
        // Polls for up to 15 s, advancing the main looper 200 ms and sleeping 20 ms each round so
        // replies from other threads can arrive. An empty title after the deadline fails the
        // assertion below.
        val deadline = System.currentTimeMillis() + 15_000
        while (title.text.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        assertEquals("هتل عباسی", title.text.toString())
        // Lays out the list on a 1000 by 4000 area so its rows exist as children.
        val list = host.findViewById<RecyclerView>(R.id.recyclerView).apply { measure(0, 0); layout(0, 0, 1000, 4000) }
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.titleTextView).text.toString() to it.findViewById<TextView>(R.id.subtitleTextView).text.toString()
        }
        // The first row is the city with the stay's dates. Then each room gets a row with its
        // guests, joined by a Persian comma.
        assertEquals(
            listOf(
                "اصفهان" to "2026-12-20 - 2026-12-23",
                "اتاق دو تخته" to "علی رضایی، سارا رضایی",
                "اتاق دو تخته" to "رضا کریمی"
            ),
            rows
        )
        // Three nights (Dec 20 to 23) times 2 rooms times 42,000,000 a night gives 252,000,000.
        assertTrue(host.findViewById<TextView>(R.id.totalTextView).text.contains("252,000,000"))
        assertTrue(host.findViewById<TextView>(R.id.actionButton).isEnabled)
    }
}
