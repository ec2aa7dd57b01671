/*
 * Binds the payment bottom sheet: a MotionLayout host with the total price and its title and
 * currency, the pay button and its state view, and a divider. It also has two nested parts. The
 * price-details part and the notice part are small bindings that look up their own children from
 * their part's root. Every lookup happens eagerly, in bind or in a part's constructor.
 */
package com.dalrorix.uikit.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dalrorix.uikit.component.button.AppButton
import com.dalrorix.uikit.component.stateview.StateViewComponent
import ir.jalvetix.R

/** The views of layout view_payment_bottom_sheet. */
class PaymentBottomSheetBinding private constructor(
    private val rootView: View,
    val motionLayout: MotionLayout,
    val viewContainer: ViewGroup,
    val bottomSheet: PaymentBottomSheetContentBinding,
    val shadowOwner: View,
    val space: View,
    val buttonLayout: View,
    val totalPriceTitleTextView: TextView,
    val textViewTotalPrice: TextView,
    val textViewRial: TextView,
    val selectTicketButton: AppButton,
    val buttonLayoutStateView: StateViewComponent,
    val dividerView: View,
    val noticeView: PaymentNoticeBinding,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * The nested parts are built inside the argument list, so their lookups run before the
         * outer binding exists. A child missing from either part makes bind throw.
         */
        @JvmStatic
        fun bind(v: View) = PaymentBottomSheetBinding(
            v, v.requireViewById(R.id.motionLayout), v.requireViewById(R.id.viewContainer),
            PaymentBottomSheetContentBinding(v.requireViewById(R.id.bottomSheet)), v.requireViewById(R.id.shadowOwner),
            v.requireViewById(R.id.space), v.requireViewById(R.id.buttonLayout), v.requireViewById(R.id.totalPriceTitleTextView),
            v.requireViewById(R.id.textViewTotalPrice), v.requireViewById(R.id.textViewRial), v.requireViewById(R.id.selectTicketButton),
            v.requireViewById(R.id.buttonLayoutStateView), v.requireViewById(R.id.dividerView),
            PaymentNoticeBinding(v.requireViewById(R.id.noticeView)),
        )
    }
}

/** The price details of the payment sheet. */
class PaymentBottomSheetContentBinding(val bottomSheet: View) : ViewBinding {
    /**
     * These lookups search only the details part's subtree, so a view with the same id elsewhere
     * in the sheet is never picked.
     */
    val priceRecyclerView: RecyclerView = bottomSheet.requireViewById(R.id.priceRecyclerView)
    val bottomSheetViewState: StateViewComponent = bottomSheet.requireViewById(R.id.bottomSheetViewState)
    override fun getRoot() = bottomSheet
}

/** The notice under the payment sheet's amount. */
class PaymentNoticeBinding(private val rootView: View) : ViewBinding {
    /**
     * Searched only under the notice part's root.
     */
    val noticeTextView: TextView = rootView.requireViewById(R.id.noticeTextView)
    override fun getRoot() = rootView
}
