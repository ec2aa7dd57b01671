/*
 * Binds the pre-payment cards' layouts to typed views, in the manner of generated view bindings.
 * Each bind looks up every child with requireViewById, which throws if an id is missing, so a
 * binding is never partly filled. Cards that include a header and a notice bind those through
 * their own bind calls, on the included views found by header_title and noticeView.
 * DiscountCodeBinding and LoyaltyViewBinding have no bind, so the caller builds them from views it
 * has already found.
 */
package com.dalrorix.app.prepayment.presenter.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.dalrorix.uikit.component.button.AppButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputLayout
import ir.jalvetix.R

/** The views of layout view_header_title: a pre-payment card's title and icon. */
class HeaderTitleBinding private constructor(private val rootView: View, val titleTv: TextView, val iconIv: ImageView) : ViewBinding {
    /**
     * Returns the view the binding was made from, that is, the included header's root.
     */
    override fun getRoot() = rootView

    /**
     * v must be the header's own root, because titleTv and iconIv are looked up beneath it.
     */
    companion object {
        @JvmStatic
        fun bind(v: View) = HeaderTitleBinding(v, v.requireViewById(R.id.titleTv), v.requireViewById(R.id.iconIv))
    }
}

/** The views of layout view_notice: a pre-payment card's notice line and its icon. */
class NoticeViewBinding private constructor(private val rootView: View, val descTv: TextView, val iconIv: ImageView) : ViewBinding {
    /**
     * Returns the notice's root view that bind was given.
     */
    override fun getRoot() = rootView

    /**
     * descTv and iconIv are searched for beneath v only, so each included notice gets its own
     * binding.
     */
    companion object {
        @JvmStatic
        fun bind(v: View) = NoticeViewBinding(v, v.requireViewById(R.id.descTv), v.requireViewById(R.id.iconIv))
    }
}

/** The views of layout view_credit_acount. */
class CreditViewBinding private constructor(
    private val rootView: View,
    val headerTitle: HeaderTitleBinding,
    val noticeView: NoticeViewBinding,
    val creditAccountSwitch: SwitchCompat,
    val textViewPrice: TextView,
) : ViewBinding {
    /**
     * Returns the whole credit card's root view.
     */
    override fun getRoot() = rootView

    /**
     * The header and the notice are bound inside their includes, so their inner ids do not clash
     * with the card's other views.
     */
    companion object {
        @JvmStatic
        fun bind(v: View) = CreditViewBinding(
            v, HeaderTitleBinding.bind(v.requireViewById(R.id.header_title)), NoticeViewBinding.bind(v.requireViewById(R.id.noticeView)),
            v.requireViewById(R.id.creditAccountSwitch), v.requireViewById(R.id.textViewPrice),
        )
    }
}

/** The views of layout view_send_trip_information. */
class SendTripInformationBinding private constructor(
    private val rootView: View,
    val headerTitle: HeaderTitleBinding,
    val noticeView: NoticeViewBinding,
    val sendTicketSwitch: SwitchCompat,
    val cancelButton: AppButton,
    val confirmButton: AppButton,
    val emailTextViewValue: TextView,
    val phoneTextViewValue: TextView,
) : ViewBinding {
    /**
     * Returns the trip information card's root view.
     */
    override fun getRoot() = rootView

    /**
     * All eight views must exist in the layout; if any id is missing, requireViewById throws
     * before the binding is built.
     */
    companion object {
        @JvmStatic
        fun bind(v: View) = SendTripInformationBinding(
            v, HeaderTitleBinding.bind(v.requireViewById(R.id.header_title)), NoticeViewBinding.bind(v.requireViewById(R.id.noticeView)),
            v.requireViewById(R.id.sendTicketSwitch), v.requireViewById(R.id.cancelButton), v.requireViewById(R.id.confirmButton),
            v.requireViewById(R.id.emailTextViewValue), v.requireViewById(R.id.phoneTextViewValue),
        )
    }
}

/** The views of layout view_discount_code. */
class DiscountCodeBinding(
    val buttonDeleteDiscountCode: AppButton,
    val buttonDiscountCode: AppButton,
    val discountCodeEdittext: AppCompatEditText,
    val emailInputLayout: TextInputLayout,
    val headerTitle: HeaderTitleBinding,
    val noticeView: NoticeViewBinding,
    val noticeViewDisableAnother: NoticeViewBinding,
)

/** The views of layout view_loyalty. */
class LoyaltyViewBinding(
    private val rootView: MaterialCardView,
    val decreasePriceTextView: AppCompatTextView,
    val headerTitle: HeaderTitleBinding,
    val loyaltySwitch: SwitchCompat,
    val noticeView: NoticeViewBinding,
    val noticeViewDisableAnother: NoticeViewBinding,
    val rootLayout: ConstraintLayout,
) : ViewBinding {
    /**
     * The root is the card view the caller passed in, which is not the same object as rootLayout.
     */
    override fun getRoot() = rootView
}
