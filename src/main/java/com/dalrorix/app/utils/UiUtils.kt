package com.dalrorix.app.utils

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.helper.retrofit.response.ticket.RefundStatus
import com.facebook.shimmer.ShimmerFrameLayout
import ir.jalvetix.R

/** Screen helpers: a step shown in a container (back returns to the previous one), messages. */
object UiUtils {

    @JvmStatic
    fun showFragment(activity: AppCompatActivity, fragment: Fragment, containerId: Int) {
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .addToBackStack(null)
            .commit()
    }

    @JvmStatic
    fun showMessage(view: View?, message: String?) = ViewUtils.showSnackbar(view, message)

    @JvmStatic
    fun showToast(message: String?) = ViewUtils.showToast(message)

    @JvmStatic
    fun showSnackbar(anchor: View?, root: View?, message: String?) = ViewUtils.showSnackBar(anchor, root, message)

    /** Whether every line of the order was refunded. */
    @JvmStatic
    fun isFullRefund(refundStatus: RefundStatus?) =
        refundStatus != null && refundStatus.lineItemsCount > 0 && refundStatus.refundedLineItemsCount >= refundStatus.lineItemsCount

    /** An order's status (the server's name, e.g. Finalized) as the user reads it. */
    @JvmStatic
    fun getOrderStatusName(orderStatus: String?): String = GlobalApplication.c.getString(
        when (orderStatus) {
            "Finalized" -> R.string.order_status_finalized
            "Paid", "Confirmed", "FinalizationUnknown" -> R.string.order_status_in_progress
            "Cancelled" -> R.string.order_status_cancelled
            "Failed" -> R.string.order_status_failed
            else -> R.string.order_status_unpaid
        }
    )

    /** Shows the shimmer over its placeholder while loading, and stops and hides it after. */
    @JvmStatic
    fun toggleShimmer(shimmer: ShimmerFrameLayout, container: View, show: Boolean) {
        shimmer.visibility = if (show) View.VISIBLE else View.GONE
        container.visibility = shimmer.visibility
        if (show) shimmer.startShimmer() else shimmer.stopShimmer()
    }
}
