/*
 * Extends MaterialButton with a loading mode. startLoading saves the current text, icon, icon
 * gravity and padding, then shows only the animated loadingDrawable; stopLoading puts the saved
 * values back. A loadingState flag tracks the mode: stopLoading acts only in LOADING_STATE, and
 * onDraw paints the fill shape only in INITIAL_STATE. Fill settings come from XML attributes in
 * init or from the setters. Each setter clears the fill through resetFilling, then rebuilds its
 * paint with setupFilling.
 */
package com.dalrorix.uikit.component.button

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.google.android.material.button.MaterialButton
import ir.jalvetix.R

class AppButton(
    context: Context, attrs: AttributeSet?
) : MaterialButton(context, attrs, 0) {

    private var savedIconGravity = 0
    private var savedIconPadding = 0
    private var savedText: CharSequence? = null
    private var savedIcon: Drawable? = null

    /**
     * Read by startLoading. While it is null, startLoading still saves the text and icon and
     * switches state, but leaves them on screen.
     */
    var loadingDrawable: AnimatedVectorDrawableCompat? = null

    private var fillAnimator: ValueAnimator? = null
    private var fillRect: RectF? = null
    private var fillPaint: Paint? = null
    private var fillingColor = Color.BLACK

    /**
     * Like the other filling setters, it cancels and resets the current fill before rebuilding the
     * paint, so the new value takes effect from the next draw.
     */
    fun setFillingColor(fillingColor: Int) {
        this.fillingColor = fillingColor
        resetFilling()
        setupFilling()
    }

    private var fillingAlpha = 64

    fun setFillingAlpha(fillingAlpha: Int) {
        // A value outside 0..255 throws IllegalArgumentException before anything changes. Values
        // read from XML in init skip this check.
        require(fillingAlpha in 0..255) { "Alpha must be between 0 and 255" }
        this.fillingAlpha = fillingAlpha
        resetFilling()
        setupFilling()
    }

    private var fillingDuration = 1500

    fun setFillingDuration(fillingDuration: Int) {
        this.fillingDuration = fillingDuration
        resetFilling()
        setupFilling()
    }

    var initialPassedDuration = 0


    private var fillingDirectionMode = 0

    fun setFillingDirectionMode(fillingDirectionMode: Int) {
        this.fillingDirectionMode = fillingDirectionMode
        resetFilling()
        setupFilling()
    }

    private var viewWidth = 0
    private var viewHeight = 0
    private var fillCornerRadius = 0f

    var fillingController: FillingController? = null

    private var loadingState = INITIAL_STATE

    init {
        val styledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.AppButton, 0, 0)

        // The attribute defaults to LOADING_STATE, so a button without it goes through the loading
        // branch below. Only an explicit INITIAL_STATE (0) sets up the fill.
        val fillingEnabled = styledAttributes.getInt(
            R.styleable.AppButton_loadingStatus,
            LOADING_STATE
        )

        this.fillingColor = styledAttributes.getColor(
            R.styleable.AppButton_fillingColor,
            this.fillingColor
        )
        this.fillingAlpha = styledAttributes.getInt(
            R.styleable.AppButton_fillingAlpha,
            this.fillingAlpha
        )
        this.fillingDuration = styledAttributes.getInt(
            R.styleable.AppButton_fillingDuration,
            this.fillingDuration
        )
        this.initialPassedDuration = styledAttributes.getInt(
            R.styleable.AppButton_initialPassedDuration,
            this.initialPassedDuration
        )
        this.fillingDirectionMode = styledAttributes.getInt(
            R.styleable.AppButton_fillingDirectionMode,
            0
        )

        styledAttributes.recycle()

        if (fillingEnabled == INITIAL_STATE) {
            setupFilling()
        } else {
            // Keeping INITIAL_STATE makes stopLoading skip its restore path, so startLoading
            // captures the current text and icon. The loading drawable is made only below, so the
            // layout's text and icon stay on the button.
            loadingState = INITIAL_STATE
            stopLoading()
            startLoading()
        }

        // Made after the branch above, so startLoading in init found it null. Every later
        // startLoading uses this drawable.
        loadingDrawable = AnimatedVectorDrawableCompat.create(
            context,
            R.drawable.anim_button_loading
        )
    }

    /**
     * fillRect and fillPaint are set together here, which keeps the non-null assertion in onDraw
     * from failing once a rect exists.
     */
    private fun setupFilling() {
        fillRect = RectF()
        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = fillingColor
            // Alpha is set after the colour, so it replaces the colour's own alpha. The default 64
            // draws the fill at about a quarter opacity (64/255).
            alpha = fillingAlpha
        }

        post {
        }
    }

    fun setFillingListener(listener: FillingListener) {
    }

    fun startLoading() {
        // Each call overwrites the saved values with what the button shows now. A second call
        // while loading would save the empty text and spinner instead.
        savedIconGravity = iconGravity
        savedIconPadding = iconPadding
        savedText = text
        savedIcon = icon

        loadingState = LOADING_STATE


        loadingDrawable?.let { animatedIcon ->


            iconGravity = ICON_GRAVITY_TEXT_START
            iconPadding = 0

            text = ""
            icon = animatedIcon
            animatedIcon.start()
        }
    }

    fun stopLoading() {
        // Only a button in LOADING_STATE restores anything, so a repeated call, or a call before
        // any startLoading, changes nothing.
        if (loadingState == LOADING_STATE) {
            loadingState = INITIAL_STATE

            loadingDrawable?.stop()
            icon = savedIcon
            iconGravity = savedIconGravity
            iconPadding = savedIconPadding
            text = savedText


            if (fillAnimator?.isRunning == true) {
                resetFilling()
            }
        }
    }

    private fun resetFilling() {
        // Cancels first so no more update callbacks land, then drops the listeners and invalidates
        // so onDraw repaints.
        fillAnimator?.cancel()
        fillAnimator?.removeAllUpdateListeners()
        fillingController?.reset()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The fill is drawn after super.onDraw, so it lies over the button's background and text,
        // and it is never drawn while loading.
        if (loadingState == INITIAL_STATE) {
            fillRect?.let {
                canvas.drawRoundRect(it, fillCornerRadius, fillCornerRadius, fillPaint!!)
            }
        }
    }

    fun setLoading(isLoading: Boolean) {
        if (isLoading){
            startLoading()
        }else{
            stopLoading()
        }
    }

    companion object {
        /**
         * These are also the values compared with the loadingStatus attribute in init.
         */
        private const val INITIAL_STATE = 0
        private const val LOADING_STATE = 1

    }

    class AnimationListener(private val button: AppButton) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
    }
}
