/*
 * Wraps an inflated toolbar layout whose title, subtitle, start button, first end button, text
 * button and shadows are all driven by bindContent. setup is a thin adapter that maps the button
 * models to bindContent's item types. bindContent handles the views in a fixed order: description,
 * title text and padding, start button, end button, styled text button, background and shadows.
 * Views keep whatever an earlier bind gave them unless the current call sets them, so repeated
 * binds build on one another. The alpha properties and the small setters change the same binding
 * after a bind.
 */
package com.dalrorix.uikit.component.toolbar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.dalrorix.uikit.component.toolbar.model.ButtonItem
import com.dalrorix.uikit.component.toolbar.model.ButtonStyle
import com.dalrorix.uikit.component.toolbar.model.EndAreaItem
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import com.dalrorix.uikit.component.toolbar.model.ToolbarFirstEndButton
import com.dalrorix.uikit.component.toolbar.model.ToolbarSecondEndButton
import com.dalrorix.uikit.component.toolbar.model.ToolbarStartButton
import com.dalrorix.uikit.databinding.ToolbarBinding
import com.dalrorix.app.room.converter.color
import com.dalrorix.uikit.extensions.dp
import com.dalrorix.uikit.extensions.insetBottom
import com.dalrorix.uikit.extensions.insetTop
import com.dalrorix.uikit.extensions.show
import ir.jalvetix.R

class ToolbarComponent(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs, 0) {
    companion object {
        const val defaultValue = 0
    }

    /**
     * Every parameter is optional. A null argument hides the matching view, except that a null
     * background colour or icon leaves the earlier value in place.
     */
    fun bindContent(
        title: String? = null,
        showBackButton: Boolean? = false,
        subtitle: String? = null,
        items: ArrayList<String>? = null,
        startArea: StartAreaItem? = null,
        endArea: EndAreaItem? = null,
        button: ButtonItem? = null,
        @ColorRes backgroundColor: Int? = null,
        showShadow: Boolean = true,
        showTopShadow: Boolean = false
    ) {
        // A subtitle takes priority over items. Items are joined with bullet separators, so ["A",
        // "B"] gives "A • B", and an empty list gives an empty but visible subtitle.
        val description = subtitle ?: items?.joinToString(separator = " \u2022 ")
        // The let block ends in requestLayout, which returns Unit, so isTitleVisible is true
        // exactly when title is non-null, even for an empty title.
        val isTitleVisible = title?.let {
            binding.titleTextView.text = title
            // Centring is applied only when showBackButton is true; otherwise gravity stays as the
            // layout or an earlier bind set it.
            if (showBackButton == true) {
                binding.titleTextView.gravity = Gravity.CENTER
                binding.subtitleTextView.gravity = Gravity.CENTER
            }
            if (showBackButton == true) {
                // When exactly one of startArea and endArea is given, both texts get 56dp of
                // padding: on the start side for a start item, on the end side for an end item.
                // With both items or neither, their padding is left as it was.
                if (startArea != null && endArea == null) {
                    binding.titleTextView.setPadding(context.dp(56), 0, 0, 0)
                    binding.subtitleTextView.setPadding(context.dp(56), 0, 0, 0)
                } else if (startArea == null && endArea != null) {
                    binding.titleTextView.setPadding(0, 0, context.dp(56), 0)
                    binding.subtitleTextView.setPadding(0, 0, context.dp(56), 0)
                }
            } else if (startArea == null) {
                updatePaddingForStartArea()
            }
            binding.titleTextView.requestLayout()
        } != null
        binding.titleTextView.visibility = if (isTitleVisible) View.VISIBLE else View.GONE

        setupDescription(description)
        // keepTitlePadding is true for a centred title with only an end item. This lets
        // setupStartArea keep the 56dp end padding set above instead of resetting it through
        // updatePaddingForStartArea.
        setupStartArea(startArea, isTitleVisible && showBackButton == true && endArea != null)

        // The image is replaced only when the item has an icon. The click listener is replaced on
        // every bind and does nothing when actionButton is null.
        binding.firstEndImageButton.apply {
            if (endArea != null) {
                endArea.icon?.let { setImageResource(it) }
                setOnClickListener { endArea.actionButton?.invoke() }
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        // Each style branch sets only its own properties. Insets, stroke, corner radius or padding
        // from an earlier style therefore stay on the button when a later bind switches style.
        binding.secondEndMaterialButton.apply {
            if (button != null) {
                text = button.text
                button.icon?.let {
                    icon = ContextCompat.getDrawable(this@ToolbarComponent.context, it)
                }
                // Styles without a branch here leave the button's colours and shape as the layout
                // or earlier binds set them.
                when (button.style) {
                    ButtonStyle.TEXT_AND_ICON_BLUE -> {
                        // The disabled entry comes first because a ColorStateList uses the first
                        // entry that matches. Disabled text is gray_200 and enabled text is
                        // secondary_400, while the icon tint stays secondary_400 in both states.
                        val states = arrayOf(
                            intArrayOf(-android.R.attr.state_enabled),
                            intArrayOf(android.R.attr.state_enabled)
                        )
                        val colors = intArrayOf(
                            this@ToolbarComponent.color(R.color.gray_200),
                            this@ToolbarComponent.color(R.color.secondary_400)
                        )
                        val colorStateList = ColorStateList(states, colors)

                        binding.secondEndMaterialButton.setTextColor(colorStateList)
                        binding.secondEndMaterialButton.setIconTintResource(R.color.secondary_400)
                    }
                    ButtonStyle.TEXT_AND_ICON_RED -> {
                        binding.secondEndMaterialButton.setTextColor(this@ToolbarComponent.color(R.color.alert_400))
                        binding.secondEndMaterialButton.setIconTintResource(R.color.alert_400)
                    }
                    // This pill style, the shadowed white one, the black one and the plain white
                    // one share 8dp insets, 16dp by 8dp padding and a 100dp corner radius. They
                    // differ in colours, and the shadowed one adds a 1dp gray_200 stroke.
                    ButtonStyle.WHITE_ALPHA_65_BACKGROUND -> {
                        binding.secondEndMaterialButton.insetTop = context.dp(8)
                        binding.secondEndMaterialButton.insetBottom = context.dp(8)
                        binding.secondEndMaterialButton.setTextColor(this@ToolbarComponent.color(R.color.black))
                        binding.secondEndMaterialButton.setIconTintResource(R.color.black)
                        binding.secondEndMaterialButton.setBackgroundColor(
                            this@ToolbarComponent.color(R.color.white)
                        )
                        binding.secondEndMaterialButton.cornerRadius = context.dp(100)
                        binding.secondEndMaterialButton.setPadding(
                            context.dp(16),
                            context.dp(8),
                            context.dp(16),
                            context.dp(8)
                        )
                    }
                    ButtonStyle.WHITE_ALPHA_65_BACKGROUND_WITH_SHADOW -> {
                        binding.secondEndMaterialButton.insetTop = context.dp(8)
                        binding.secondEndMaterialButton.insetBottom = context.dp(8)
                        binding.secondEndMaterialButton.setTextColor(this@ToolbarComponent.color(R.color.black))
                        binding.secondEndMaterialButton.setIconTintResource(R.color.black)
                        binding.secondEndMaterialButton.setBackgroundColor(
                            this@ToolbarComponent.color(R.color.white)
                        )
                        binding.secondEndMaterialButton.cornerRadius = context.dp(100)
                        binding.secondEndMaterialButton.setPadding(
                            context.dp(16),
                            context.dp(8),
                            context.dp(16),
                            context.dp(8)
                        )
                        binding.secondEndMaterialButton.setStrokeColorResource(R.color.gray_200)
                        binding.secondEndMaterialButton.strokeWidth = context.dp(1)
                    }
                    ButtonStyle.BLACK_ALPHA_65_BACKGROUND -> {
                        binding.secondEndMaterialButton.insetTop = context.dp(8)
                        binding.secondEndMaterialButton.insetBottom = context.dp(8)
                        binding.secondEndMaterialButton.setTextColor(this@ToolbarComponent.color(R.color.white))
                        binding.secondEndMaterialButton.setIconTintResource(R.color.white)
                        binding.secondEndMaterialButton.setBackgroundColor(
                            this@ToolbarComponent.color(R.color.black_alpha_65)
                        )
                        binding.secondEndMaterialButton.cornerRadius = context.dp(100)
                        binding.secondEndMaterialButton.setPadding(
                            context.dp(16),
                            context.dp(8),
                            context.dp(16),
                            context.dp(8)
                        )
                    }
                    ButtonStyle.WHITE_BACKGROUND -> {
                        binding.secondEndMaterialButton.insetTop = context.dp(8)
                        binding.secondEndMaterialButton.insetBottom = context.dp(8)
                        binding.secondEndMaterialButton.setTextColor(this@ToolbarComponent.color(R.color.gray_500))
                        binding.secondEndMaterialButton.setIconTintResource(R.color.gray_500)
                        binding.secondEndMaterialButton.setBackgroundColor(
                            this@ToolbarComponent.color(R.color.white)
                        )
                        binding.secondEndMaterialButton.cornerRadius = context.dp(100)
                        binding.secondEndMaterialButton.setPadding(
                            context.dp(16),
                            context.dp(8),
                            context.dp(16),
                            context.dp(8)
                        )
                    }
                    else -> {}
                }
                // The listener does nothing when actionButton is null.
                setOnClickListener { button.actionButton?.invoke() }
                // A ButtonItem whose visibility is null stays hidden even though its text and
                // style were applied. setup always passes View.VISIBLE.
                visibility = button.visibility ?: View.GONE
            } else {
                visibility = View.GONE
            }
        }
        // A null colour keeps the current root background.
        backgroundColor?.let { binding.rootLayout.setBackgroundColor(color(it)) }

        // With the default arguments, shadowView is shown and topShadowView is hidden.
        binding.shadowView.visibility =
            if (showShadow) View.VISIBLE else View.GONE
        backgroundColor?.let { binding.rootLayout.setBackgroundColor(color(it)) }
        binding.topShadowView.visibility =
            if (showTopShadow) View.VISIBLE else View.GONE
    }

    /**
     * Assigned in the init block below, which runs after the superclass constructor, so every
     * public method sees the inflated views.
     */
    var binding: ToolbarBinding

    init {
        // Inflating without attaching and then calling addView makes the layout's root a single
        // child of this toolbar, and the binding is bound to that root.
        val view = LayoutInflater.from(context).inflate(R.layout.component_toolbar, this, false)
        addView(view)
        binding = ToolbarBinding.bind(view)
        // Keeps the toolbar at least 56dp tall even when every bound view is hidden.
        minimumHeight = context.dp(56)
    }

    /**
     * The test screens' form of [bindContent]: a centred title, the start, first-end and text
     * buttons, a background colour resource and the shadow.
     */
    fun setup(
        title: String? = null,
        description: String? = null,
        startButton: ToolbarStartButton? = null,
        endButton: ToolbarFirstEndButton? = null,
        secondEndButton: ToolbarSecondEndButton? = null,
        centerGravity: Boolean = false,
        @ColorRes backgroundColorId: Int? = null,
        hasShadow: Boolean = true,
    ) = bindContent(
        title = title,
        showBackButton = centerGravity,
        subtitle = description,
        startArea = startButton?.let { StartAreaItem(it.icon, it.onClickListener) },
        endArea = endButton?.let { EndAreaItem(it.icon, it.onClickListener) },
        button = secondEndButton?.let { ButtonItem(it.text, it.icon, it.secondEndButtonType, View.VISIBLE, it.onClickListener) },
        backgroundColor = backgroundColorId,
        showShadow = hasShadow,
    )

    /**
     * Shows the text even if the last bind hid the subtitle. The next bindContent works out
     * subtitle visibility from subtitle and items again.
     */
    fun setSubTitleText(text: String) {
        binding.subtitleTextView.text = text
        binding.subtitleTextView.show()
    }

    /**
     * Overrides the visibility that bindContent took from the ButtonItem, until the next bind.
     */
    fun setVisibilityForSecondEndImage(visibility:Int){
        binding.secondEndMaterialButton.visibility = visibility
    }

    /**
     * With TEXT_AND_ICON_BLUE, disabling switches the text to gray_200 through the state list set
     * in bindContent. The other styles set one text colour for both states.
     */
    fun setSecondEndButtonEnable(enable: Boolean) {
        binding.secondEndMaterialButton.isEnabled = enable
    }

    /**
     * A null description hides the subtitle, and any non-null text, even an empty one, shows it.
     */
    private fun setupDescription(description: String?) {
        binding.subtitleTextView.apply {
            if (description != null) {
                text = description
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun setupStartArea(startArea: StartAreaItem?, keepTitlePadding: Boolean) {
        binding.startImageButton.apply {
            if (startArea != null) {
                // The image is replaced only for a non-null icon, so a null icon keeps the
                // previous drawable.
                startArea.icon?.let { setImageResource(it) }
                setOnClickListener { startArea.actionButton?.invoke() }
                visibility = View.VISIBLE
            } else {
                // Adjust padding if there is no start icon, unless bindContent has just given a
                // centred title its end padding
                if (!keepTitlePadding) updatePaddingForStartArea()
                visibility = View.GONE
            }
        }
    }

    /**
     * The getter reads only the first end button, but the setter fades both end buttons together;
     * setting 0.5f leaves each at half opacity.
     */
    var endAreaAlpha: Float
        get() = binding.firstEndImageButton.alpha
        set(value) {
            binding.firstEndImageButton.alpha = value
            binding.secondEndMaterialButton.alpha = value
        }

    /**
     * The getter reads the title's alpha, but the setter changes title and subtitle alike, so a
     * fade covers the whole centre block.
     */
    var centerAreaAlpha: Float
        get() = binding.titleTextView.alpha
        set(value) {
            binding.titleTextView.alpha = value
            binding.subtitleTextView.alpha = value
        }

    /**
     * Returns the start button itself. A click listener set on it is replaced by the next
     * bindContent call that passes a startArea.
     */
    fun getStartButton(): AppCompatImageButton {
        return binding.startImageButton
    }

    /**
     * Overwrites the title and subtitle padding outright, discarding any 56dp padding that
     * bindContent applied. An INVISIBLE start button counts as not visible here.
     */
    fun updatePaddingForStartArea() {
        // Start padding stays zero in both cases
        val defaultPadding = if (binding.startImageButton.visibility == View.VISIBLE) {
            0
        } else {
            0
        }

        // Without a start button the titles keep a 16dp end padding
        val endPadding = if (binding.startImageButton.visibility == View.VISIBLE) {
            0
        } else { 
            context.dp(16)
        }

        binding.titleTextView.setPadding(defaultPadding, 0, endPadding, 0)
        binding.subtitleTextView.setPadding(defaultPadding, 0, endPadding, 0)
    }
}
