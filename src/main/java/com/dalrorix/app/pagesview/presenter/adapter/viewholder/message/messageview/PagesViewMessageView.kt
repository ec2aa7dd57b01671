/*
 * Material card view that holds references to a message's layout parts and appends action buttons
 * to its main ConstraintLayout. The lateinit fields are assigned from outside this class, so
 * mainConstraintLayout must be set before addButton runs, or Kotlin throws on access. Each
 * addButton call styles one MaterialButton from an action model and puts it in the layout. It also
 * records that button in buttons, so the list mirrors the added buttons in call order.
 */
package com.dalrorix.app.pagesview.presenter.adapter.viewholder.message.messageview

import com.dalrorix.app.utils.ViewUtils
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.dalrorix.app.room.converter.CameraUpdateHelper
import ir.jalvetix.R
import java.util.ArrayList
import com.dalrorix.app.pagesview.domain.model.items.HomeMessageActionModel
import com.dalrorix.app.pagesview.domain.model.items.HomeMessageModel
import com.dalrorix.app.pagesview.presenter.adapter.ItemActionClickListener

class PagesViewMessageView(
    context: Context,
    attributeSet: AttributeSet?
) : MaterialCardView(context, attributeSet, 0) {

    /**
     * Parent for every button that addButton creates; required before the first addButton call.
     */
    lateinit var mainConstraintLayout: ConstraintLayout
    lateinit var actionButton: ImageButton
    lateinit var leadingIcon: AppCompatImageView
    lateinit var imageView: ImageView
    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    lateinit var contentBarrier: Barrier
    /**
     * Grows by one per addButton call and is never cleared here, so repeated calls keep adding
     * buttons.
     */
    @JvmField var buttons: ArrayList<Button> = arrayListOf()
    lateinit var constraintSet: ConstraintSet
    lateinit var messageModel: HomeMessageModel
    @JvmField var horizontalMargin = 0
    @JvmField var verticalMargin = 0

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Builds one text button for the given action and places it in mainConstraintLayout at
     * wrap-content size. This method sets no constraints for it.
     */
    fun addButton(itemActionModel: HomeMessageActionModel, clickCallback: ItemActionClickListener) {
        // The theme wrapper applies the promotionMessageButton style before the explicit colours,
        // font and size below override parts of it.
        val button = MaterialButton(ContextThemeWrapper(context, R.style.promotionMessageButton), null, 0).apply {
            // A generated id makes each button distinct, since ConstraintLayout refers to views by
            // id.
            id = ViewCompat.generateViewId()
            setTextColor(CameraUpdateHelper.getColorCompat(this, R.color.gray_500))
            setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            textSize = 12f
            typeface = ResourcesCompat.getFont(context, R.font.iran_sans_bold)
            text = itemActionModel.title
            rippleColor = ColorStateList.valueOf(CameraUpdateHelper.getColorCompat(this, R.color.gray_150))
            // 8dp is converted to pixels for the current screen density and used on all four
            // sides.
            setPadding(
                ViewUtils.dpToPx(context, 8),
                ViewUtils.dpToPx(context, 8),
                ViewUtils.dpToPx(context, 8),
                ViewUtils.dpToPx(context, 8)
            )
            invalidate()
            // An action with a null link gets no click listener, so tapping it does nothing.
            if (itemActionModel.link != null) {
                setOnClickListener {
                    clickCallback.onItemActionClicked(itemActionModel)
                }
            }
        }
        mainConstraintLayout.addView(
            button,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        )
        buttons.add(button)
    }
}
