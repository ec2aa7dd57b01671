/*
 * Builds a small badge view in code: a tinted background, an optional icon pinned to the right and
 * a text label, all drawn in one color. Callers use setup or setupWithColorText, which store the
 * label, color, icon, action and callback in fields and then call render. render rebuilds the
 * badge from scratch each time: it removes the old children, restyles the container, adds fresh
 * icon and label views with generated ids, and then positions them with a ConstraintSet. Because
 * label is lateinit, setup must run before anything reads it.
 */
package com.dalrorix.uikit.component.badgecomponent

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import ir.jalvetix.R
import com.dalrorix.uikit.font.FontLoader
import com.dalrorix.uikit.util.ColorParser
import com.dalrorix.uikit.util.theme.ThemeUtils

class BadgeComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set only by setup; an empty value makes render keep whatever the badge showed before.
     */
    private lateinit var label: String
    private var action: String? = null
    private var onClick: ((String) -> Unit)? = null

    /**
     * One color drives the icon tint, the label text color and, lightened, the background tint.
     */
    @ColorInt
    private var color: Int = 0

    private var labelView: TextView? = null
    /**
     * Only a String or an Int produces an icon view; both are handed to Glide unchanged.
     */
    private var icon: Any? = null
    private var iconView: AppCompatImageView? = null
    private lateinit var constraintSet: ConstraintSet

    private fun addIconView() {
        // With no icon nothing is added, and applyConstraints then lets the label fill the badge.
        icon ?: return
        when (icon) {
            is String ->
                iconView = AppCompatImageView(context).apply {
                    // A generated id is needed so the ConstraintSet can refer to this view.
                    id = ViewCompat.generateViewId()
                    Glide.with(context).load(icon).into(this)
                }

            is Int ->
                iconView = AppCompatImageView(context).apply {
                    id = ViewCompat.generateViewId()
                    Glide.with(context).load(icon).into(this)
                }
        }
        // SRC_IN keeps the icon's shape and alpha but paints every visible pixel in the badge
        // color.
        iconView?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        // The icon is a fixed square whose width and height both come from badge_icon_size.
        addView(
            iconView,
            ConstraintLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.badge_icon_size),
                resources.getDimensionPixelSize(R.dimen.badge_icon_size),
            ),
        )
    }

    private fun addLabelView() {
        labelView =
            TextView(context).apply {
                id = ViewCompat.generateViewId()
                gravity = Gravity.CENTER
                textSize = 12f
                typeface = FontLoader.loadFont(context, R.font.iran_sans_regular)
                setTextColor(color)
                text = label
            }
        addView(labelView)
    }

    private fun applyConstraints() {
        constraintSet =
            ConstraintSet().apply {
                // clone reads the constraints of the current children, so the icon and label must
                // already be added, which render guarantees.
                clone(this@BadgeComponent)
                iconView?.let {
                    val newIconId = it.id
                    connect(newIconId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                    connect(newIconId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                    connect(newIconId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                }

                labelView?.let {
                    val newLabelViewId = it.id
                    // The label sits left of the icon when there is one, otherwise it fills the badge.
                    iconView?.let { icon ->
                        val newIconViewId = icon.id
                        connect(
                            newLabelViewId,
                            ConstraintSet.RIGHT,
                            newIconViewId,
                            ConstraintSet.LEFT,
                            resources.getDimensionPixelSize(R.dimen.badge_label_icon_margin),
                        )
                        connect(newLabelViewId, ConstraintSet.TOP, newIconViewId, ConstraintSet.TOP)
                        connect(newLabelViewId, ConstraintSet.BOTTOM, newIconViewId, ConstraintSet.BOTTOM)
                    } ?: kotlin.run {
                        connect(newLabelViewId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                        connect(newLabelViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                        connect(newLabelViewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    }
                    // The left edge always goes to the parent, so with an icon the label spans
                    // from the parent's left to the icon's left plus the margin.
                    connect(newLabelViewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                }

                applyTo(this@BadgeComponent)
            }
    }

    private fun applyStyle() {
        setBackgroundResource(R.drawable.badge_bakground)
        // blendARGB mixes each channel as 10% color and 90% white, so pure red (255, 0, 0) becomes
        // about (255, 229, 229), a pale tint.
        ViewCompat.setBackgroundTintList(
            this,
            ColorStateList.valueOf(
                ColorUtils.blendARGB(
                    color,
                    Color.WHITE,
                    0.9f,
                ),
            ),
        )
        val horizontalPadding = resources.getDimensionPixelSize(R.dimen.badge_parent_padding_horizontal)
        // Only horizontal padding is set; vertical padding is forced to zero.
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
        // Each click passes the stored action string to onClick; when action is null, no listener
        // is set here.
        action?.let { action ->
            setOnClickListener {
                onClick?.invoke(action)
            }
        }
    }

    private fun render() {
        // Returning before clearViews leaves the previous badge contents on screen.
        if (label.isEmpty()) return
        // Views are cleared and added before constraints are applied, since the ConstraintSet
        // needs the new children and their ids.
        clearViews()
        applyStyle()
        addIconView()
        addLabelView()
        applyConstraints()
    }

    private fun clearViews() {
        removeAllViews()
        // Nulling the references stops applyConstraints from constraining views that were removed.
        labelView = null
        iconView = null
    }

    fun setup(
        label: String,
        @ColorInt color: Int? = null,
        icon: Any? = null,
        action: String? = null,
        onClick: ((String) -> Unit)? = null,
    ) {
        this.label = label
        // A null color falls back to the theme's text_attribute color.
        this.color = color ?: ThemeUtils.colorFromAttribute(this, R.attr.text_attribute)
        this.icon = icon
        this.action = action
        this.onClick = onClick
        render()
    }

    fun setupWithColorText(
        label: String,
        color: String? = null,
        icon: Any? = null,
        action: String? = null,
        onClick: ((String) -> Unit)? = null,
    ) {
        // The text color goes through ColorParser, with the theme's text_attribute color passed as
        // the default.
        val badgeColor = ColorParser.parseOrDefault(color, ThemeUtils.colorFromAttribute(this, R.attr.text_attribute))
        setup(label, badgeColor, icon, action, onClick)
    }
}
