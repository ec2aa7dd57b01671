package com.dalrorix.app.pagesview.presenter.adapter.viewholder.message.messageview

import af0.ViewUtils
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.c_2
import c3.a_2
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.dalrorix.app.room.converter.CameraUpdateHelper
import ir.jalvetix.R
import java.util.ArrayList
import m3.c0_2
import n60.ItemActionModel
import n60.MessageModel
import w00.ItemActionClickListener
import zc0.TypefaceLoader

class PagesViewMessageView(
    context: Context,
    attributeSet: AttributeSet?
) : MaterialCardView(context, attributeSet, 0) {

    lateinit var mainConstraintLayout: ConstraintLayout
    lateinit var actionButton: ImageButton
    lateinit var leadingIcon: AppCompatImageView
    lateinit var imageView: ImageView
    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    lateinit var contentBarrier: Barrier
    @JvmField var buttons: ArrayList<Button> = arrayListOf()
    lateinit var constraintSet: c_2
    lateinit var messageModel: MessageModel
    @JvmField var horizontalMargin = 0
    @JvmField var verticalMargin = 0

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Creates a styled text button, adds it to mainConstraintLayout and records it in buttons.
     */
    fun addButton(itemActionModel: ItemActionModel, clickCallback: ItemActionClickListener) {
        val button = MaterialButton(context, null, R.style.promotionMessageButton).apply {
            id = c0_2.e.a()
            setTextColor(CameraUpdateHelper.getColorCompat(this, R.color.gray_500))
            setBackgroundColor(a_2.b(context, R.color.transparent))
            textSize = 12f
            typeface = TypefaceLoader.getFont(context, R.font.iran_sans_bold)
            text = itemActionModel.title
            rippleColor = ColorStateList.valueOf(CameraUpdateHelper.getColorCompat(this, R.color.gray_150))
            // Every side gets 8dp of padding, converted to pixels for the current density.
            setPadding(
                ViewUtils.dpToPx(context, 8),
                ViewUtils.dpToPx(context, 8),
                ViewUtils.dpToPx(context, 8),
                ViewUtils.dpToPx(context, 8)
            )
            invalidate()
            // A click listener is set only when the action is non-null, so a button without an
            // action does nothing when tapped.
            if (itemActionModel.action != null) {
                setOnClickListener {
                    clickCallback.onItemActionClicked(itemActionModel)
                }
            }
        }
        // The button is added with wrap-content size and no constraints, so it has no position
        // relative to other views yet.
        mainConstraintLayout.addView(
            button,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        )
        // Buttons are kept in the order they were added, and this method never clears the list.
        buttons.add(button)
    }
}
