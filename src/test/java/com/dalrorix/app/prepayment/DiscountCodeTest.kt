/*
 * Drives the checkout's payment page in a Robolectric activity against the stub server and checks
 * the discount code field from typing to the bank. open() points the app at the stub, hands
 * OrderFragment a flight order, waits until its inner navigation reaches PrePaymentFragment and
 * the full price shows, and returns that page. apply() types a code and presses the apply button.
 * Each check polls through waitFor, which lets the main looper run while the server's answers
 * arrive, and tearDown stops the server after every test.
 */
package com.dalrorix.app.prepayment

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.prefs.PrefsHolder
import com.dalrorix.app.order.presenter.OrderFragment
import com.dalrorix.app.order.presenter.model.navigation.OrderDataModel
import com.dalrorix.app.order.presenter.model.navigation.OrderFragmentNavigationModel
import com.dalrorix.app.order.presenter.model.navigation.OrderSource
import com.dalrorix.app.order.presenter.model.navigation.business.OrderConfirmRequestModel
import com.dalrorix.app.order.presenter.model.navigation.business.TicketOrderNavigationModel
import com.dalrorix.app.prepayment.presenter.PrePaymentFragment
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
 * The discount code on the pre-payment page of a new order (the seed's order 1001, 2,500,000 rials):
 * a seeded code lowers what is paid, on the page and at the bank, and taking it off restores the
 * price; an unknown code is refused with the server's message and the price stays.
 */
@RunWith(RobolectricTestRunner::class)
class DiscountCodeTest {

    @After
    fun tearDown() = StubServer.stop()

    /**
     * Polls the condition. Each round advances the main looper's clock by 200 ms so posted and
     * delayed work runs, then sleeps 20 ms of real time for background threads, and fails after 15
     * seconds.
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
     * Set by open() and read by the first test to find the activity the payment button starts.
     */
    private lateinit var host: AppCompatActivity

    /** The checkout opened with an order to pay, as the program hands one on; its payment page. */
    private fun open(): PrePaymentFragment {
        // Every call the app makes goes to the stub server, on the port its start returns.
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit()
        val order = OrderFragmentNavigationModel(
            OrderSource.DOMESTIC_FLIGHT, OrderDataModel.TicketOrderDataModel(
                TicketOrderNavigationModel(OrderConfirmRequestModel(OrderSource.DOMESTIC_FLIGHT, "تهران", "مشهد", null, "1001"), amount = "2500000")
            )
        )
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val checkout = OrderFragment().apply { arguments = Bundle().apply { putParcelable("orderFragmentNavigationModel", order) } }
        // commitNow attaches the checkout at once, so its navHostFragment exists when the wait
        // below reads it.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, checkout).commitNow()
        waitFor { checkout.navHostFragment.childFragmentManager.primaryNavigationFragment is PrePaymentFragment }
        val payment = checkout.navHostFragment.childFragmentManager.primaryNavigationFragment as PrePaymentFragment
        // An empty total means the page has not loaded yet. The full 2,500,000 checked here is the
        // price the discounts are measured against.
        waitFor { payment.binding.paymentLayout.binding.textViewTotalPrice.text.isNotEmpty() }
        assertEquals("2,500,000", payment.binding.paymentLayout.binding.textViewTotalPrice.text.toString())
        return payment
    }

    private fun apply(payment: PrePaymentFragment, code: String) {
        val view = payment.binding.discountCodeView.binding
        view.discountCodeEdittext.setText(code)
        // Typing the code must enable the button. A click on a disabled button would do nothing,
        // and the later wait would only time out.
        assertTrue(view.buttonDiscountCode.isEnabled)
        view.buttonDiscountCode.performClick()
    }

    @Test
    fun aSeededCodeLowersWhatIsPaid() {
        val payment = open()
        val view = payment.binding.discountCodeView.binding
        val total = payment.binding.paymentLayout.binding.textViewTotalPrice

        // 20% is 500,000, more than the code's most (300,000)
        apply(payment, "norooz")
        waitFor { total.text.toString() == "2,200,000" }
        assertEquals("300,000 ریال تخفیف روی سفارش اعمال شد", view.emailInputLayout.error.toString())
        assertEquals(View.VISIBLE, view.buttonDeleteDiscountCode.visibility)

        // the bank is asked for the lowered amount
        payment.binding.paymentLayout.binding.selectTicketButton.performClick()
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        // The started activity's data is a URL that is fetched over HTTP, and its body must carry
        // the amount without grouping commas.
        assertTrue(java.net.URL(shadowOf(host).nextStartedActivity.dataString).readText().contains("2200000"))
    }

    @Test
    fun anUnknownCodeIsRefusedAndACodeTakenOffRestoresThePrice() {
        val payment = open()
        val view = payment.binding.discountCodeView.binding
        val total = payment.binding.paymentLayout.binding.textViewTotalPrice

        apply(payment, "NOCODE")
        waitFor { view.emailInputLayout.error != null }
        // A refused code is shown in the same error slot that carries the success message, and the
        // total is left alone.
        assertEquals("کد تخفیف معتبر نیست", view.emailInputLayout.error.toString())
        assertEquals("2,500,000", total.text.toString())

        // A valid code still applies after a refusal: 2,500,000 less 250,000, a tenth, leaves
        // 2,250,000.
        apply(payment, "SAFAR10")
        waitFor { total.text.toString() == "2,250,000" }
        view.buttonDeleteDiscountCode.performClick()
        waitFor { total.text.toString() == "2,500,000" }
        // Taking the code off clears the message and brings back the apply button.
        assertEquals(null, view.emailInputLayout.error)
        assertEquals(View.VISIBLE, view.buttonDiscountCode.visibility)
    }
}
