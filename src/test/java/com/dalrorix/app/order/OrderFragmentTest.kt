/*
 * Exercises the app's checkout under Robolectric against a local stub server. Every test first
 * starts the home through `home()`, which later calls reuse. Most tests then navigate to the order
 * destination with a built domestic-flight order and click through the checkout's steps: passenger
 * list, passenger form, country search, invoice and payment. Helpers reach the current step
 * through nested primary navigation fragments, and they force measure and layout so recycler view
 * rows exist as children. `waitFor` awaits asynchronous results by pumping the main looper, and
 * `tearDown` closes the homes and stops the stub server and Koin.
 */
package com.dalrorix.app.order

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.prefs.PrefsHolder
import com.dalrorix.app.global.activity.ManagementSchemeActivity
import com.dalrorix.app.homepage.HomeTestSupport
import com.dalrorix.app.homepage.HomepageActivity
import com.dalrorix.app.invoice.presenter.InvoiceFragment
import com.dalrorix.app.order.presenter.OrderFragment
import com.dalrorix.app.pax.countrysearch.presentation.CountrySearchFragment
import com.dalrorix.app.pax.passengermain.presenter.PassengerMainFragment
import com.dalrorix.app.pax.paxlist.presenter.list.PaxListFragment
import com.google.android.material.tabs.TabLayout
import com.dalrorix.app.prepayment.presenter.PrePaymentFragment
import com.dalrorix.app.order.presenter.model.navigation.OrderDataModel
import com.dalrorix.app.order.presenter.model.navigation.OrderFragmentNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.OrderSource
import com.dalrorix.app.order.presenter.model.navigation.business.DomesticFlightOrderFlightInfoModel
import com.dalrorix.app.order.presenter.model.navigation.business.DomesticFlightOrderNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.business.DomesticFlightOrderSearchParamsModel
import ir.jalvetix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

/**
 * The checkout of a domestic flight for one adult, opened in the home with the order its flight
 * screen hands on (R.id.order, which the bus graph the home opened reaches):
 * the saved passengers the order can take are offered, the child is kept off with the rule's message,
 * and no more passengers than seats are picked; a passenger added there is held to the passenger
 * rules (a wrong national code refused with its message) and, mended, saved on the account; the
 * invoice's order, left unpaid at the bank, says so on its return through the app's link, and is
 * paid from the wallet.
 */
@RunWith(RobolectricTestRunner::class)
class OrderFragmentTest {

    @After
    fun tearDown() {
        // The homes close first, while the server and Koin they may still reach are running;
        // stopping Koin lets the next test start it again without a clash.
        HomeTestSupport.closeHomes()
        StubServer.stop()
        stopKoin()
    }

    private fun waitFor(condition: () -> Boolean) {
        // The deadline is wall-clock time, fifteen seconds from the call, not the looper's
        // simulated clock.
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            // The latest toast's text goes into the failure so a refused step's message shows why
            // the condition never held.
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out; last message: " + ShadowToast.getTextOfLatestToast())
            // Each round advances the paused main looper's clock by 200 ms, running tasks posted
            // in that window. The short real sleep gives background threads, such as calls to the
            // stub server, time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    /**
     * Holds the one started home so `home()`, `open` and `server()` in the same test share it
     * rather than starting a second one.
     */
    private var home: HomepageActivity? = null

    /** The program started as a user starts it, on its bus form (whose graph reaches the checkout). */
    private fun home(): HomepageActivity = home ?: HomeTestSupport.startHome().also {
        // The field is set before the landing step runs, so a nested call to `home()` while
        // opening finds it instead of starting another.
        home = it
        HomeTestSupport.openFromLanding(it, "اتوبوس")
    }

    /** The stub server the started program is pointed at. */
    private fun server(): String = home().let { PrefsHolder.getPreferences().getString("BASE_URL", "")!! }

    /**
     * Only the adult and child counts, the proposal id and the day vary per test. The default
     * proposal id was not produced by any search, so an order confirmed with it is refused by the
     * server, as the refusal tests expect. The adult price is fixed at 2,500,000.
     */
    private fun flightOrder(adult: Int, child: Int, proposalId: String = "proposal-1", day: String = "2027-01-10") = OrderFragmentNavigationModel(
        OrderSource.DOMESTIC_FLIGHT,
        OrderDataModel.DomesticFlightOrderDataModel(
            DomesticFlightOrderNavigationModel(
                DomesticFlightOrderSearchParamsModel(
                    "THR", "تهران", "MHD", "مشهد", day, null, adult, child, 0, false
                ),
                DomesticFlightOrderFlightInfoModel(
                    attributes = null, crcn = null, promotionTypeModel = null, displayIndex = 1,
                    isSelectableInRoundtrip = null, promoted = null, selectableRoundTripModel = null,
                    messageForSelectableInRoundTrip = null, stars = null, ticketTypeModel = null,
                    proposalId = proposalId, priceAdult = 2_500_000
                ),
                null, null
            )
        )
    )

    /** The checkout in the home, handed the order as a product's screen hands it (R.id.order). */
    private fun open(order: OrderFragmentNavigationModel): AppCompatActivity {
        // Navigation goes through the home's primary navigation host, which must already have the
        // bus graph open so that the order destination is reachable.
        val host = home()
        (host.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
            .navigate(R.id.order, Bundle().apply { putParcelable("orderFragmentNavigationModel", order) })
        // The checkout is nested: the activity's primary fragment is a navigation host, and its
        // own primary child must become the `OrderFragment`.
        waitFor { host.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment is OrderFragment }
        return host
    }

    /**
     * Same two-level lookup as in `open`; the cast throws if the checkout is not the shown
     * fragment.
     */
    private fun order(host: AppCompatActivity) =
        host.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as OrderFragment

    private fun prePayment(host: AppCompatActivity): PrePaymentFragment {
        // Payment is reached asynchronously after a button press, so the step is polled before the
        // cast.
        waitFor { step(host) is PrePaymentFragment }
        return step(host) as PrePaymentFragment
    }

    private fun rows(host: AppCompatActivity, list: RecyclerView = host.findViewById(R.id.recyclerView)): List<View> {
        // The Robolectric looper is paused and nothing draws, so the list is measured with
        // unspecified size and laid out in a 1000 by 4000 box. Without this its adapter rows would
        // not be attached children. Only rows that fit that box are returned.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * `first` throws if no row shows that exact name, which fails the test at the lookup.
     */
    private fun row(host: AppCompatActivity, name: String) =
        rows(host).first { it.findViewById<TextView>(R.id.nameTextView)?.text == name }

    @Test
    fun aDomesticFlightsPassengersArePickedUnderItsRules() {
        val host = open(flightOrder(adult = 1, child = 0))

        // The title is built from the order's origin and destination city names given in
        // `flightOrder`.
        assertEquals("تهران - مشهد", host.findViewById<TextView>(R.id.titleTextView).text.toString())
        waitFor { rows(host).any { it.findViewById<TextView>(R.id.nameTextView) != null } }
        // The count reflects the order's search params: one adult and zero children.
        assertEquals("۱ بزرگسال، ۰ کودک", host.findViewById<TextView>(R.id.countTextView).text.toString())

        // the two adults can go; the child (born 2019) is kept off: the order has no child seat
        val child = row(host, "سارا کریمی")
        // With no child seat in the order, the child's row carries the rule's message instead of
        // being pickable.
        assertEquals("این سفارش صندلی کودک ندارد", child.findViewById<TextView>(R.id.messageTextView).text.toString())
        // A hidden checkbox is how the row shows it cannot be picked.
        assertEquals(View.GONE, child.findViewById<View>(R.id.checkBox).visibility)

        val confirm = host.findViewById<Button>(R.id.actionButton)
        // Confirm stays disabled until at least one passenger is picked.
        assertTrue(!confirm.isEnabled)
        row(host, "علی کریمی").performClick()
        // The click's effects are posted to the main looper, so it is idled before the label is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // The confirm label counts the picked passengers.
        assertEquals("تایید ۱ مسافر", confirm.text.toString())
        assertTrue(confirm.isEnabled)

        // one seat: a second adult is refused
        row(host, "John Miller").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With one adult seat already filled, the second pick is refused by a toast and the label
        // still counts one.
        assertEquals("تعداد مسافران از صندلی‌های این سفارش بیشتر است", ShadowToast.getTextOfLatestToast())
        assertEquals("تایید ۱ مسافر", confirm.text.toString())
    }

    @Test
    fun selectAllKeepsThePickMadeAndFillsOnlyTheFreeSeats() {
        // two seats, three passengers it can take; the last one picked first
        val host = open(flightOrder(adult = 1, child = 1))
        waitFor { rows(host).any { it.findViewById<TextView>(R.id.nameTextView) != null } }
        // Picking first lets the test check that select-all keeps an existing pick rather than
        // resetting it.
        row(host, "John Miller").performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Any row may carry the select-all control; the first visible one is clicked.
        rows(host).mapNotNull { it.findViewById<View>(R.id.selectAllTextView) }.first { it.visibility == View.VISIBLE }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Two seats: the earlier pick plus one more fill the order, so the count is two and not
        // three.
        assertEquals("تایید ۲ مسافر", host.findViewById<Button>(R.id.actionButton).text.toString())
        assertTrue(row(host, "John Miller").findViewById<android.widget.CheckBox>(R.id.checkBox).isChecked)
    }

    private fun layOut(host: AppCompatActivity) {
        // The whole window is laid out, not a single list, so the fragments inside the passenger
        // form get real sizes before their pages are read.
        val root = host.window.decorView
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 4000)
        // Idling runs tasks the layout posted, such as attaching pager pages.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPassengerAddedOnTheOrderIsHeldToThePassengerRules() {
        val host = open(flightOrder(adult = 1, child = 0))
        waitFor { rows(host).any { it.findViewById<TextView>(R.id.nameTextView) != null } }

        // Opening the add-passenger form replaces the list step inside the checkout's own
        // navigation host.
        host.findViewById<View>(R.id.addPassengerView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val save = host.findViewById<Button>(R.id.saveButton)
        // The form's first segment page is a child fragment tagged `f0`. The test waits until the
        // form is the shown step, that page's view exists and its list has laid-out cards.
        waitFor { step(host) is PassengerMainFragment && step(host).childFragmentManager.findFragmentByTag("f0")?.view != null && page(host, 0).isNotEmpty() }
        assertEquals("مسافر ایرانی", page(host, 0)[0].findViewById<TextView>(R.id.titleTextView).text.toString())

        // the Iranian segment's fields in the rules' order; the save waits for every required one
        val edits = page(host, 0).mapNotNull { it.findViewById<EditText>(R.id.valueEditText) }
        // The first four editable fields take the Persian and Latin first and last names, in the
        // order the form lists them.
        listOf("رضا", "احمدی", "Reza", "Ahmadi").forEachIndexed { i, text -> edits[i].setText(text) }
        // Save stays disabled while the birth date and national code, both required, are still
        // empty.
        assertTrue(!save.isEnabled)
        // The birth date card is the one with a value text but no edit text; clicking it opens a
        // date picker dialog.
        page(host, 0).first { it.findViewById<EditText>(R.id.valueEditText) == null && it.findViewById<View>(R.id.valueTextView) != null }
            .performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The picker's months are zero-based, so month 4 sets 20 May 1995.
        picker.updateDate(1995, 4, 20)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The fifth editable field is the national code.
        edits[4].setText("0012345678")
        // With every required field filled, save becomes enabled even though the code has not been
        // validated yet.
        assertTrue(save.isEnabled)

        // a national code whose check digit is wrong is refused with the rule's message
        save.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The failing card is found by the value it holds, since its position is not relied on.
        val codeCard = page(host, 0).first { it.findViewById<EditText>(R.id.valueEditText)?.text?.toString() == "0012345678" }
        assertEquals("کد ملی مسافر معتبر نیست", codeCard.findViewById<TextView>(R.id.messageTextView).text.toString())

        // Only the last digit changes, which turns the refused code into the accepted one.
        codeCard.findViewById<EditText>(R.id.valueEditText).setText("0012345679")
        save.performClick()
        // mended, the passenger is saved on the account
        val saved = java.net.URL(
            PrefsHolder.getPreferences().getString("BASE_URL", "") + "/api/v1/passengers/profile?pageNumber=1&pageSize=50"
        )
        // Each check refetches the URL, so the wait polls the server until the new passenger
        // appears.
        waitFor { saved.readText().contains("\"namePersian\":\"رضا\"") }
        // The saved record must carry the mended code, not the refused one.
        assertTrue(saved.readText().contains("\"code\":\"0012345679\",\"id\":\"140\""))
        // the form closes and the order's list shows the new passenger
        waitFor { rows(host).any { it.findViewById<TextView>(R.id.nameTextView)?.text == "رضا احمدی" } }
    }

    /** The passenger form's page of that segment (its tab), its cards laid out. */
    private fun page(host: AppCompatActivity, segment: Int): List<View> {
        // The whole window is laid out first so the page's fragment view has a size.
        layOut(host)
        // The page fragments are tagged by their segment index, so segment 1 is `f1`. `!!` fails
        // the test if the tab's page was never created.
        val form = step(host).childFragmentManager.findFragmentByTag("f$segment")!!
        val list = form.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Exact specs give the list a definite 1080 by 4000 size, so every card of the page is
        // laid out and attached.
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * The step is the primary child of the checkout's own navigation host, one level below the
     * checkout found by `order`. It holds the current stage, such as the passenger list, the
     * passenger form, the country search, the invoice or the payment.
     */
    private fun step(host: AppCompatActivity) = order(host).navHostFragment.childFragmentManager.primaryNavigationFragment!!

    /**
     * The wanted title is resolved through the cards' own context. If `cards` is empty the
     * predicate never runs, and the error then lists the titles seen, here none.
     */
    private fun card(cards: List<View>, title: Int) = cards.firstOrNull { it.findViewById<TextView>(R.id.titleTextView)?.text?.toString() == cards[0].context.getString(title) }
        ?: throw AssertionError(cards.map { it.findViewById<TextView>(R.id.titleTextView)?.text }.toString())

    private fun pickDate(card: View, year: Int) {
        card.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Only the year varies; every date picked is 20 May of that year, with the month
        // zero-based.
        picker.updateDate(year, 4, 20)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aForeignPassengerTypedBeforeTheCountrySearchIsKeptAndSavedOnce() {
        val host = open(flightOrder(adult = 1, child = 0))
        waitFor { rows(host).any { it.findViewById<TextView>(R.id.nameTextView) != null } }
        host.findViewById<View>(R.id.addPassengerView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { step(host) is PassengerMainFragment }
        // Tab 1 switches the form to its second segment, the foreign passenger page.
        host.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // More than three cards means the foreign page is laid out past its first few fields.
        waitFor { step(host).childFragmentManager.findFragmentByTag("f1")?.view != null && page(host, 1).size > 3 }
        // its typed fields in the rules' order: name, last name, passport number
        fun edits() = page(host, 1).mapNotNull { it.findViewById<EditText>(R.id.valueEditText) }
        edits()[0].setText("Emma")
        edits()[1].setText("Stone")

        // the place of issue from the country search: back on the form, what was typed is still there
        card(page(host, 1), R.string.passenger_place_of_issue).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The search list must first fill with more than three countries, so that the filter below
        // visibly narrows it.
        waitFor { step(host) is CountrySearchFragment && step(host).view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0 > 3 }
        host.findViewById<EditText>(R.id.textInputEditTextSearch).setText("ir")
        val countries = step(host).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Typing the filter leaves exactly three matches in the stub's country list.
        waitFor { countries.adapter!!.itemCount == 3 }
        // The list is laid out by hand so the first match exists as a view to click.
        countries.measure(0, 0)
        countries.layout(0, 0, 1000, 3000)
        countries.layoutManager!!.findViewByPosition(0)!!.performClick()
        waitFor { step(host) is PassengerMainFragment && step(host).childFragmentManager.findFragmentByTag("f1")?.view != null }
        // Both typed names survive the round trip, and the passport field, not yet typed, is still
        // empty.
        assertEquals(listOf("Emma", "Stone", ""), edits().map { it.text.toString() })
        assertEquals("Iran", card(page(host, 1), R.string.passenger_place_of_issue).findViewById<TextView>(R.id.valueTextView).text.toString())

        // the rest of the form, then one save: one passenger on the account and on the order's list, whose confirm still works
        pickDate(card(page(host, 1), R.string.passenger_birth_date), 1990)
        pickDate(card(page(host, 1), R.string.passenger_expiry_date), 2030)
        // The third editable field on this page is the passport number.
        edits()[2].setText("X1234567")
        host.findViewById<Button>(R.id.saveButton).performClick()
        waitFor { step(host) is PaxListFragment && rows(host).any { it.findViewById<TextView>(R.id.nameTextView)?.text == "Emma Stone" } }
        val saved = java.net.URL(server() + "/api/v1/passengers").readText()
        // The whole response is the failure message. The name must occur exactly once, so a
        // duplicate save would fail here.
        assertEquals(saved, 1, Regex("\"Emma\"").findAll(saved).count())
        // The order's list must also show the new passenger once, not once per save.
        assertEquals(1, rows(host).count { it.findViewById<TextView>(R.id.nameTextView)?.text == "Emma Stone" })
        row(host, "Emma Stone").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        host.findViewById<Button>(R.id.actionButton).performClick()
        // The order still uses the default proposal id, so the server refuses it. Reaching the
        // refusal message shows the confirm sent the order.
        waitFor { "ثبت سفارش انجام نشد" in texts(order(host).binding.stateView) }
    }

    @Test
    fun confirmedPassengersPlaceTheOrderWhoseInvoiceShows() {
        // a flight the search found, as the flight's screen hands it on
        val day = java.time.LocalDate.now().plusDays(30).toString()
        val search = java.net.URL(server() + "/api/v1/domestic-flights/available").openConnection() as java.net.HttpURLConnection
        search.requestMethod = "POST"
        search.doOutput = true
        search.setRequestProperty("Content-Type", "application/json")
        // A search for one adult from THR to MHD is posted to the stub server, which answers with
        // a request id to poll.
        search.outputStream.write("""{"origin":"THR","destination":"MHD","departureDate":"$day","adult":1}""".toByteArray())
        val requestId = com.google.gson.JsonParser.parseString(search.inputStream.reader().readText())
            .asJsonObject["result"].asJsonObject["requestId"].asString
        val poll = java.net.URL(server() + "/api/v1/domestic-flights/available/" + requestId)
        // The first poll's reply is read and discarded; only the second poll's reply is parsed.
        poll.readText()
        val flight = com.google.gson.JsonParser.parseString(poll.readText()).asJsonObject["result"].asJsonObject["departing"]
            .asJsonArray.map { it.asJsonObject }.first { it["airlineCode"].asString == "IR" }
        // The fare is formatted with US grouping, so 2500000 becomes 2,500,000, matching how the
        // screens print amounts.
        val fare = "%,d".format(java.util.Locale.US, flight["priceAdult"].asString.toLong())

        val host = open(flightOrder(adult = 1, child = 0, proposalId = flight["proposalId"].asString, day = day))
        waitFor { rows(host).any { it.findViewById<TextView>(R.id.nameTextView) != null } }
        row(host, "علی کریمی").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming with the searched flight's proposal id lets the server accept the order.
        host.findViewById<Button>(R.id.actionButton).performClick()

        // the order is placed with the passenger, and its invoice from the server shows
        waitFor { step(host) is InvoiceFragment }
        val invoice = step(host) as InvoiceFragment
        // The invoice fills asynchronously from the server, so its total is awaited before any
        // assertion.
        waitFor { invoice.binding.totalTextView.text.isNotEmpty() }
        assertEquals("تهران - مشهد", invoice.binding.titleTextView.text.toString())
        assertEquals("مبلغ قابل پرداخت: $fare ریال", invoice.binding.totalTextView.text.toString())
        val lines = rows(host, invoice.binding.recyclerView).map { line ->
            listOf(R.id.titleTextView, R.id.subtitleTextView, R.id.priceTextView).joinToString("|") { line.findViewById<TextView>(it).text }
        }
        // Invoice rows read title, subtitle and price joined by bars. The flight row has an empty
        // price, and the passenger row carries the fare.
        assertEquals(listOf("ایران ایر " + flight["flightNumber"].asString + "|" + flight["leaveDateTime"].asString + "|", "علی کریمی|Adult|$fare ریال"), lines)

        // its payment: the amount and the wallet; the bank page, left unpaid, returns to the checkout,
        // which says the payment did not complete; paid from the wallet, the order shows paid
        invoice.binding.actionButton.performClick()
        val payment = prePayment(host)
        val sheet = payment.binding.paymentLayout.binding
        waitFor { payment.binding.creditView.binding.textViewPrice.text.isNotEmpty() }
        assertEquals(fare, sheet.textViewTotalPrice.text.toString())
        // The wallet balance the stub server reports is 1,500,000.
        assertEquals("1,500,000", payment.binding.creditView.binding.textViewPrice.text.toString())
        sheet.selectTicketButton.performClick()
        // With the wallet off, paying starts another activity, the bank page; the test waits until
        // it is recorded.
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        // The return link is built from the started activity's data with a failure result.
        val back = BookingSteps.bankReturn(shadowOf(host).nextStartedActivity.dataString, "failure")
        // Opening the link through the app's scheme activity restarts the home, as a bank's return
        // would.
        Robolectric.buildActivity(ManagementSchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(back))).setup()
        val returned = HomeTestSupport.openHome(BookingSteps.started(HomepageActivity::class.java))
        // The restarted home must reopen the checkout before its payment step can be read.
        waitFor { returned.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment is OrderFragment }
        val unpaid = prePayment(returned)
        waitFor { unpaid.binding.unCompletedPaymentView.visibility == View.VISIBLE }
        // The returned checkout shows that the payment did not complete.
        assertTrue("پرداخت شما انجام نشد" in texts(unpaid.binding.unCompletedPaymentView))

        // The wallet is switched on in the first payment step, and paying again settles the order.
        payment.binding.creditView.binding.creditAccountSwitch.isChecked = true
        sheet.selectTicketButton.performClick()
        waitFor { "پرداخت با موفقیت انجام شد" in texts(payment.binding.checkStatusView) }
        assertTrue(fare in texts(payment.binding.checkStatusView))
        // The stub wallet must be charged the fare: its balance becomes 1,500,000 minus the
        // flight's adult price.
        assertTrue(java.net.URL(server() + "/api/v1/wallet/balance").readText().contains("\"balance\":" + (1_500_000 - flight["priceAdult"].asString.toLong())))
    }

    @Test
    fun aPaidOrderWhoseStatusCantBeReadOnTheBanksReturnIsNotToldUnpaid() {
        // the bank returns to the checkout with a paid order while the server can't be reached
        home()
        StubServer.stop()
        val order = com.dalrorix.app.order.presenter.model.navigation.business.OrderConfirmRequestModel(OrderSource.DOMESTIC_FLIGHT, "تهران", "مشهد", null, "ORD-1")
        // The order goes into the link as URL-safe, unwrapped Base64 of its JSON, so it can sit in
        // a query parameter.
        val data = android.util.Base64.encodeToString(com.google.gson.Gson().toJson(order).toByteArray(), android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP)
        // Both flags in the link report the payment and the issue as successful.
        val back = com.dalrorix.app.utils.AppConstants.CALLBACK_BASE_URL + "order?orderData=$data&successful=true&issuesuccessful=true"
        // The toast count is taken now, so that only toasts shown after the return count.
        val toasts = ShadowToast.shownToastCount()
        Robolectric.buildActivity(ManagementSchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(back))).setup()
        val returned = HomeTestSupport.openHome(BookingSteps.started(HomepageActivity::class.java))
        waitFor { returned.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment is OrderFragment }
        val page = prePayment(returned)
        // The wait ends on whichever comes first: a new toast or the unpaid view.
        waitFor { ShadowToast.shownToastCount() > toasts || page.binding.unCompletedPaymentView.visibility == View.VISIBLE }
        // Even if the wait ended on a toast, the unpaid view must still be hidden: an unreadable
        // status is not shown as unpaid.
        assertEquals(View.GONE, page.binding.unCompletedPaymentView.visibility)
    }

    /**
     * `TextView` is tested before `ViewGroup`, so buttons contribute their own text. Groups are
     * walked recursively, and any other view adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun anOrderTheServerRefusesStaysOnItsPassengers() {
        // no search found this flight: its basket is refused
        val host = open(flightOrder(adult = 1, child = 0))
        waitFor { rows(host).any { it.findViewById<TextView>(R.id.nameTextView) != null } }
        row(host, "علی کریمی").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        host.findViewById<Button>(R.id.actionButton).performClick()

        // The refusal shows in the checkout's state view.
        waitFor { "ثبت سفارش انجام نشد" in texts(order(host).binding.stateView) }
        assertEquals(View.VISIBLE, order(host).binding.stateView.visibility)
        // After the refusal the checkout stays on the passenger list, so the picks can be
        // confirmed again.
        assertTrue(step(host) is PaxListFragment)
    }
}
