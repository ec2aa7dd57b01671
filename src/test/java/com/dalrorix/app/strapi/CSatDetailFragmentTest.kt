/*
 * Opens CSatDetailFragment as a dialog over a Robolectric activity, with the stub server as its
 * BASE_URL, and drives its Compose content through the semantics tree. nodes() lays the tree out
 * and lists it, text() reads a node's text, waitFor() runs the looper until a text appears, and
 * click() fires a node's click action directly. The stub's CSatHandler keeps the ratings sent,
 * which the first test reads back.
 */
package com.dalrorix.app.strapi

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.prefs.PrefsHolder
import com.dalrorix.app.strapi.csatdetail.presenter.CSatDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.CSatHandler
import stubserver.StubServer
import java.time.Duration

/** The trip's rating dialog: a rating with its reasons sent and kept by the server; a failed load retried. */
@RunWith(RobolectricTestRunner::class)
class CSatDetailFragmentTest {

    @After
    fun tearDown() {
        StubServer.stop()
        stopKoin()
    }

    /**
     * The arguments name the order, its business and the rating the dialog opens with, and that
     * rating decides which reasons are shown first.
     */
    private fun open(port: Int, rating: Int): CSatDetailFragment {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:$port").commit()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = CSatDetailFragment()
        dialog.arguments = Bundle().apply {
            putString("orderId", "BUS-1001")
            putString("business", "bus")
            putInt("selectedRating", rating)
        }
        dialog.show(activity.supportFragmentManager, null)
        return dialog
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(dialog: CSatDetailFragment): List<SemanticsNode> {
        val root = (dialog.requireView() as ComposeView).getChildAt(0) as RootForTest
        // Compose lays out changed content when it draws; the test lays it out as a draw would.
        root.measureAndLayoutForTest()
        // Merged semantics put a clickable's text and its click action on one node, so a node
        // found by its text can also be clicked.
        return root.semanticsOwner.getAllSemanticsNodes(true)
    }

    /**
     * Joins the node's text pieces, or gives null when the node has no text.
     */
    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }

    /** Runs the main looper until the dialog shows the text; returns its node. */
    private fun waitFor(dialog: CSatDetailFragment, shown: String): SemanticsNode {
        val deadline = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The search comes before the deadline check, so one last look is taken after time
            // runs out. The failure message lists every text shown.
            nodes(dialog).firstOrNull { text(it) == shown }?.let { return it }
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $shown: ${nodes(dialog).map(::text)}")
            Thread.sleep(20)
        }
    }

    private fun click(node: SemanticsNode) {
        // Runs the OnClick action as a tap would, without touch input. A node with no such action
        // throws.
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun aRatingWithItsReasonsIsSentAndKept() {
        val dialog = open(StubServer.start(0), 2)
        waitFor(dialog, "تاخیر در حرکت")
        // Five stars: the reasons of a satisfied user replace those of an unsatisfied one.
        click(nodes(dialog).filter { text(it) == "\u2605" }[4])
        click(waitFor(dialog, "حرکت به موقع"))
        click(waitFor(dialog, "تمیزی اتوبوس"))
        // Tapping the same reason a second time takes it off again, so it is missing from the
        // reasons sent below.
        click(waitFor(dialog, "تمیزی اتوبوس"))
        click(waitFor(dialog, "خرید آسان بلیط"))
        click(waitFor(dialog, "ثبت امتیاز"))
        waitFor(dialog, "پایان")

        // single() demands that the server kept exactly one rating.
        val kept = StubServer.handler(CSatHandler::class.java).ratings().single()
        assertEquals("BUS-1001", kept["order_id"].asString)
        assertEquals("bus", kept["product"].asString)
        assertEquals(5, kept["score"].asInt)
        assertEquals(listOf("on-time", "easy-booking"), kept["reasons"].asJsonArray.map { it.asString })
        // trip-detail is not among the dialog's arguments, so the dialog adds it itself.
        assertEquals("trip-detail", kept["source"].asString)
    }

    @Test
    fun aLowerRatingAsksWhatDissatisfied() {
        val dialog = open(StubServer.start(0), 5)
        waitFor(dialog, "حرکت به موقع")
        // Index 1 is the second star, so a two-star rating takes the place of the five the dialog
        // opened with.
        click(nodes(dialog).filter { text(it) == "\u2605" }[1])
        waitFor(dialog, "تاخیر در حرکت")
        waitFor(dialog, "لطفا دلیل نارضایتی خود را انتخاب کنید")
        waitFor(dialog, "ناراضی")
    }

    @Test
    fun aFailedLoadIsRetried() {
        val port = StubServer.start(0)
        // Stopping the server at once leaves nothing listening on the port, so the first load
        // fails.
        StubServer.stop()
        val dialog = open(port, 2)
        val retry = waitFor(dialog, "تلاش دوباره")
        // Restarting on the same port makes the stored BASE_URL answer again before the retry.
        StubServer.start(port)
        click(retry)
        waitFor(dialog, "تاخیر در حرکت")
        assertNull(nodes(dialog).firstOrNull { text(it) == "تلاش دوباره" })
    }
}
