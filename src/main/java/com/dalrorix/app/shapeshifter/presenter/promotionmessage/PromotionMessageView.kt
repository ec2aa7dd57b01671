/*
 * Builds a promotion card in code from a message model each time `bind` runs, clearing any earlier
 * content first. `bind` styles the card, creates only the child views whose model fields are
 * filled, and adds them to a fresh ConstraintLayout. It then clones that layout into a
 * ConstraintSet, wires edges by which views exist, and applies the set. `addLinkButton` runs
 * inside `bind`, before the clone, and appends to `linkButtons`, whose order the final layout loop
 * depends on. Callbacks passed to `bind` are captured by click listeners and are not stored as
 * fields.
 */
package com.dalrorix.app.shapeshifter.presenter.promotionmessage

import com.dalrorix.app.utils.ViewUtils
import androidx.core.content.ContextCompat
import com.dalrorix.app.room.converter.CameraUpdateHelper
import androidx.core.content.res.ResourcesCompat

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.dalrorix.app.shapeshifter.domain.model.ShapeShifterButtonModel
import com.dalrorix.app.shapeshifter.domain.model.ShapeShifterMessageItemModel

import ir.jalvetix.R

class PromotionMessageView : MaterialCardView {

    /**
     * Recreated on every bind; `addLinkButton` adds to it, so that helper works only after `bind`
     * has assigned it.
     */
    private lateinit var mainConstraintLayout: ConstraintLayout
    private var dismissButton: ImageButton? = null
    private var iconView: AppCompatImageView? = null
    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var barrier: Barrier? = null
    /**
     * Holds buttons in creation order, first link then second; the layout loop chains each button
     * to the one before it by index.
     */
    private var linkButtons: ArrayList<Button> = arrayListOf()
    private lateinit var constraintSet: ConstraintSet
    /**
     * Assigned only after the description check passes, so reading it before a successful bind
     * throws.
     */
    private lateinit var messageItem: ShapeShifterMessageItemModel

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context,
        attributeSet,
        0
    )

    constructor(
        context: Context, attributeSet: AttributeSet?, defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr)

    fun bind(
        data: ShapeShifterMessageItemModel,
        onLinkClick: ((ShapeShifterButtonModel) -> Unit)?,
        onDismiss: (() -> Unit)?
    ) {
        // A missing or blank description returns before anything is reset, leaving the card's
        // earlier views, styling and visibility untouched.
        if (data.description?.value.isNullOrBlank()) return
        messageItem = data
        visibility = View.VISIBLE

        // Clearing views and nulling the references keeps a rebind from stacking new views on old
        // ones or wiring constraints to views that are gone.
        removeAllViews()
        dismissButton = null
        iconView = null
        titleView = null
        descriptionView = null
        barrier = null
        linkButtons = arrayListOf()

        setCardBackgroundColor(
            messageItem.background?.color?.let { ViewUtils.parseColor(null, it) }
                ?: ContextCompat.getColor(context, R.color.white)
        )
        // Both fallbacks are white, so with no colors given the border matches the default
        // background.
        strokeColor = messageItem.background?.borderColor?.let { ViewUtils.parseColor(null, it) }
            ?: ContextCompat.getColor(context, R.color.white)
        strokeWidth = ViewUtils.dpToPx(context, 1)
        radius = resources.getDimensionPixelSize(R.dimen.spacing_xs).toFloat()
        // Padding order is left, top, right, bottom: spacing_xs on left and bottom, spacing_s on
        // top and right.
        setContentPadding(
            resources.getDimensionPixelSize(R.dimen.spacing_xs),
            resources.getDimensionPixelSize(R.dimen.spacing_s),
            resources.getDimensionPixelSize(R.dimen.spacing_s),
            resources.getDimensionPixelSize(R.dimen.spacing_xs)
        )

        // ConstraintSet.clone needs every child to carry an ID, which is why this layout and each
        // child get a generated one.
        mainConstraintLayout = ConstraintLayout(context).apply { id = ViewCompat.generateViewId() }
        addView(
            mainConstraintLayout,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
        mainConstraintLayout.removeAllViews()

        // A missing dismissible flag still shows the close button
        if (messageItem.dismissible != false) {
            dismissButton = ImageButton(context).apply {
                setImageResource(R.drawable.ic_close)
                setPadding(
                    ViewUtils.dpToPx(context, 4),
                    ViewUtils.dpToPx(context, 4),
                    ViewUtils.dpToPx(context, 4),
                    ViewUtils.dpToPx(context, 4)
                )
                setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                scaleType = ImageView.ScaleType.FIT_CENTER
                // The close icon takes the description's text color, so it matches the body text.
                ImageViewCompat.setImageTintList(
                    this,
                    ColorStateList.valueOf(ViewUtils.parseColor(null, messageItem.description?.color))
                )
                id = ViewCompat.generateViewId()
            }.also {
                // The optional callback runs first; with a null callback the card is still hidden.
                it.setOnClickListener {
                    onDismiss?.invoke()
                    // Once dismissed the card stays GONE until a later bind shows it again.
                    this@PromotionMessageView.visibility = View.GONE
                }
            }
            // ConstraintLayout converts these FrameLayout params into its own, keeping the 24dp
            // square size.
            mainConstraintLayout.addView(
                dismissButton, FrameLayout.LayoutParams(
                    ViewUtils.dpToPx(context, 24),
                    ViewUtils.dpToPx(context, 24)
                )
            )
        }

        if (messageItem.icon?.value.isNullOrBlank().not()) {
            iconView = AppCompatImageView(context, null).apply { id = ViewCompat.generateViewId() }.also {
                // Glide loads the image asynchronously, so the icon may appear after the layout is
                // already shown.
                Glide.with(it.context).load(messageItem.icon?.value).into(it)
            }
            // SRC_IN keeps the image's alpha and replaces its color, so the icon becomes a solid
            // silhouette in the given color; with no color it keeps its own colors.
            messageItem.icon?.color?.let { color ->
                iconView?.setColorFilter(
                    ViewUtils.parseColor(R.color.black, color),
                    PorterDuff.Mode.SRC_IN
                )
            }
            mainConstraintLayout.addView(
                iconView, FrameLayout.LayoutParams(
                    ViewUtils.dpToPx(context, 24),
                    ViewUtils.dpToPx(context, 24)
                )
            )
        }

        if (messageItem.title?.value.isNullOrBlank().not()) {
            titleView = TextView(context).apply {
                id = ViewCompat.generateViewId()
                gravity = Gravity.NO_GRAVITY
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                typeface = ResourcesCompat.getFont(context, R.font.iran_sans_bold_fa)
                setTextColor(ViewUtils.parseColor(null, messageItem.title?.color))
                text = messageItem.title?.value
            }
            // Width 0 means the title stretches between the horizontal constraints set below
            // rather than wrapping its text.
            mainConstraintLayout.addView(titleView, FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.WRAP_CONTENT))
        }

        // The barrier tracks the lowest bottom among the header views that exist. For example, a
        // 40dp two-line title beside a 24dp icon puts it at 40dp, so the description clears both.
        if (titleView != null || dismissButton != null || iconView != null) {
            barrier = Barrier(context).apply {
                id = ViewCompat.generateViewId()
                type = Barrier.BOTTOM
                referencedIds = intArrayOf(titleView?.id ?: -1, dismissButton?.id ?: -1, iconView?.id ?: -1)
            }
            mainConstraintLayout.addView(barrier)
        }

        descriptionView = TextView(context).apply {
            id = ViewCompat.generateViewId()
            gravity = Gravity.NO_GRAVITY
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            typeface = ResourcesCompat.getFont(context, R.font.iran_sans_regular_fa)
            setTextColor(
                messageItem.description?.color?.let { ViewUtils.parseColor(null, it) }
                    ?: ContextCompat.getColor(context, R.color.black)
            )
            text = messageItem.description?.value
        }
        mainConstraintLayout.addView(descriptionView, FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.WRAP_CONTENT))

        // Link text is checked only for empty, unlike title and icon, so whitespace-only text
        // still makes a button.
        if (messageItem.firstLink?.text.isNullOrEmpty().not()) {
            messageItem.firstLink?.addLinkButton(
                onLinkClick = onLinkClick
            )
        }
        if (messageItem.secondLink?.text.isNullOrEmpty().not()) {
            messageItem.secondLink?.addLinkButton(
                onLinkClick = onLinkClick
            )
        }

        // Cloning after all addView calls matters, since the set copies only children present at
        // that moment.
        constraintSet = ConstraintSet()
        constraintSet.clone(mainConstraintLayout)

        // The close button is pinned top-left and the icon top-right; the title and description
        // fill the space between them.
        dismissButton?.apply {
            constraintSet.connect(
                id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP
            )
            constraintSet.connect(
                id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT
            )
        }

        iconView?.apply {
            constraintSet.connect(
                id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP
            )
            constraintSet.connect(
                id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT
            )
        }

        // The title's right edge meets the icon's left with spacing_s, or the parent's right edge
        // when there is no icon. Its left edge works the same way against the close button.
        titleView?.apply {
            iconView?.let { iconView ->
                constraintSet.connect(
                    id, ConstraintSet.RIGHT, iconView.id, ConstraintSet.LEFT, resources.getDimensionPixelSize(
                        R.dimen.spacing_s
                    )
                )
            } ?: run {
                constraintSet.connect(
                    id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT
                )
            }

            dismissButton?.let { dismissButton ->
                constraintSet.connect(
                    id, ConstraintSet.LEFT, dismissButton.id, ConstraintSet.RIGHT, resources.getDimensionPixelSize(
                        R.dimen.spacing_s
                    )
                )
            } ?: run {
                constraintSet.connect(
                    id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT
                )
            }
        }

        descriptionView?.apply {
            // With no title, the description starts at the parent's top and sits beside any close
            // button or icon, since it is also bounded horizontally by them.
            if (titleView == null) {
                constraintSet.connect(
                    id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP
                )
            } else {
                barrier?.let { barrier ->
                    constraintSet.connect(
                        id, ConstraintSet.TOP, barrier.id, ConstraintSet.BOTTOM, resources.getDimensionPixelSize(
                            R.dimen.spacing_xs
                        )
                    )
                } ?: run {
                    constraintSet.connect(
                        id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP
                    )
                }
            }

            // The horizontal rules mirror the title's, so title and description share one column
            // between the close button and the icon.
            iconView?.let { iconView ->
                constraintSet.connect(
                    id, ConstraintSet.RIGHT, iconView.id, ConstraintSet.LEFT, resources.getDimensionPixelSize(
                        R.dimen.spacing_s
                    )
                )
            } ?: run {
                constraintSet.connect(
                    id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT
                )
            }

            dismissButton?.let { dismissButton ->
                constraintSet.connect(
                    id, ConstraintSet.LEFT, dismissButton.id, ConstraintSet.RIGHT, resources.getDimensionPixelSize(
                        R.dimen.spacing_s
                    )
                )
            } ?: run {
                if (titleView != null) {
                    constraintSet.connect(
                        id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT
                    )
                } else {
                    constraintSet.connect(
                        id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT
                    )
                }
            }

            // The description is tied to the parent's bottom only when no buttons exist. Otherwise
            // the buttons below it are the last row of the card.
            if (linkButtons.isEmpty()) {
                constraintSet.connect(
                    id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, resources.getDimensionPixelSize(
                        R.dimen.spacing_xs
                    )
                )
            }
        }

        // Link buttons sit below the description, laid out from the right edge
        linkButtons.forEachIndexed { index, button ->
            constraintSet.connect(
                button.id, ConstraintSet.TOP, descriptionView!!.id, ConstraintSet.BOTTOM
            )
            // The first button hugs the right edge, and each later one sits to the left of the
            // previous. With two links, the first is rightmost and the second is just left of it.
            if (index == 0) {
                constraintSet.connect(
                    button.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT
                )
            } else {
                constraintSet.connect(
                    button.id, ConstraintSet.RIGHT, linkButtons[index - 1].id, ConstraintSet.LEFT
                )
            }
        }

        // Writes the collected constraints onto the children; until this runs, the views carry no
        // positions relative to each other.
        constraintSet.applyTo(mainConstraintLayout)
    }

    /**
     * Creates one text-style button for this link model, adds it to the current layout and records
     * it for positioning in `bind`.
     */
    private fun ShapeShifterButtonModel.addLinkButton(
        onLinkClick: ((ShapeShifterButtonModel) -> Unit)?
    ) {
        // The third constructor argument is passed as a default style attribute, so
        // `promotionMessageButton` is resolved through that slot.
        val linkButton = MaterialButton(context, null, R.style.promotionMessageButton).apply {
            id = ViewCompat.generateViewId()
            // Falls back to black when the model has no color, the same fallback the description
            // uses.
            setTextColor(
                this@addLinkButton.color?.let { ViewUtils.parseColor(null, it) }
                    ?: ContextCompat.getColor(context, R.color.black)
            )
            setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            textSize = 12f
            typeface = ResourcesCompat.getFont(context, R.font.iran_sans_bold)
            text = this@addLinkButton.text
            rippleColor = ColorStateList.valueOf(CameraUpdateHelper.getColor(this, R.color.gray_150))
            setPadding(
                ViewUtils.dpToPx(context, 8),
                ViewUtils.dpToPx(context, 8),
                ViewUtils.dpToPx(context, 8),
                ViewUtils.dpToPx(context, 8)
            )
            invalidate()
        }
        // Only a non-null action gets a click listener. The callback then receives this model
        // itself, so the caller decides what the action does.
        if (action != null)
            linkButton.setOnClickListener {
                onLinkClick?.invoke(this@addLinkButton)
            }
        // Wrap-content sizing lets each button fit its text, which the right-to-left chain in
        // `bind` relies on.
        mainConstraintLayout.addView(
            linkButton,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        )
        // Appending after addView keeps `linkButtons` order equal to creation order: first link,
        // then second.
        linkButtons.add(linkButton)
    }
}
