/*
 * Vertical list view that rebuilds its children from message models on each showMessages call.
 * Messages whose description is null or blank are dropped. Each remaining message becomes a
 * PromotionMessageView bound to the shared link-click callback and added at full width with
 * spacing_xs margins.
 */
package com.dalrorix.app.shapeshifter.presenter.promotionmessage

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dalrorix.app.shapeshifter.domain.model.ShapeShifterButtonModel
import com.dalrorix.app.shapeshifter.domain.model.ShapeShifterMessageItemModel
import ir.jalvetix.R

class PromotionMessageListView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0) {

    /**
     * Vertical orientation stacks the messages top to bottom, and the transparent background lets
     * the parent show through between their margins.
     */
    init {
        orientation = VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
    }

    fun showMessages(
        messages: List<ShapeShifterMessageItemModel>,
        onLinkClick: ((ShapeShifterButtonModel?) -> Unit)?
    ) {
        // Clearing first makes a repeated call replace the earlier messages instead of appending
        // to them.
        removeAllViews()

        // only messages that have a non-blank description are shown
        val visibleMessages = messages.filter { !it.description?.value.isNullOrBlank() }
        // idx counts only visible messages, so with three inputs where the second is blank, the
        // two shown get idx 0 and 1.
        for ((idx, i) in visibleMessages.withIndex()) {
            val params = LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // With a single visible message, idx 0 also equals lastIndex, but the first branch
            // matches first; every branch applies spacing_xs on all four sides.
            when (idx) {
                0 -> {
                    params.setMargins(
                        resources.getDimensionPixelSize(R.dimen.spacing_xs),
                        resources.getDimensionPixelSize(R.dimen.spacing_xs),
                        resources.getDimensionPixelSize(R.dimen.spacing_xs),
                        resources.getDimensionPixelSize(R.dimen.spacing_xs),
                    )
                }
                visibleMessages.lastIndex -> {
                    params.setMargins(
                        resources.getDimensionPixelSize(R.dimen.spacing_xs),
                        resources.getDimensionPixelSize(R.dimen.spacing_xs),
                        resources.getDimensionPixelSize(R.dimen.spacing_xs),
                        resources.getDimensionPixelSize(R.dimen.spacing_xs),
                    )
                }
                else -> {
                    params.setMargins(
                        resources.getDimensionPixelSize(R.dimen.spacing_xs),
                        resources.getDimensionPixelSize(R.dimen.spacing_xs),
                        resources.getDimensionPixelSize(R.dimen.spacing_xs),
                        resources.getDimensionPixelSize(R.dimen.spacing_xs),
                    )
                }
            }

            addView(
                PromotionMessageView(context).apply {
                    // The nullable onLinkClick is passed unchanged, so every message view reports
                    // its link clicks to the same handler.
                    bind(i, onLinkClick, null)
                },
                params
            )
        }
    }
}
