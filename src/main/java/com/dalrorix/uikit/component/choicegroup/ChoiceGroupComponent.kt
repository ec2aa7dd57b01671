package com.dalrorix.uikit.component.choicegroup

import af0.ViewUtils
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.dalrorix.app.room.converter.CameraUpdateHelper
import fc0.ChoiceGroupListeners.ChangeListener
import ir.jalvetix.R
import qb0.ItemCheckListener
import rb0.ChoiceItem
import rb0.ItemStyle

class ChoiceGroupComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialButtonToggleGroup(context, attrs, DEFAULT_STYLE) {

    var items = arrayListOf<ChoiceItem>()
    var itemsChecked = arrayListOf<ChoiceItem>()
    var itemsUnchecked = arrayListOf<ChoiceItem>()

    init {
        setGravity(Gravity.START)
    }

    private fun setupSelectedItems(itemsChecked: List<ChoiceItem>?) {
        // Buttons are matched to items by label text, so an item changes every button that has the
        // same label.
        itemsChecked?.forEach { item ->
            for (idx in 0 until childCount) {
                val child = getChildAt(idx) as MaterialButton
                if (child.text == item.label) {
                    if (item.isSelected) {
                        // This list is appended to and never cleared, so each call adds its
                        // selected items again.
                        this.itemsChecked.add(item)
                    }
                    child.isChecked = item.isSelected
                    applyStrokeWidth(child, true)
                }
            }
        }
    }

    fun applyStrokeWidth(child: MaterialButton, selected: Boolean) {
        // 1 dp when normal and 2 dp when selected; at density 2.0 this gives 2 px and 4 px.
        child.strokeWidth =
            ViewUtils.convertDpToPx(context, if (selected) LARGE_STROKE_WIDTH_DP else NORMAL_STROKE_WIDTH_DP)
    }

    fun bindItems(
        items: ArrayList<ChoiceItem>,
        itemStyle: ItemStyle,
        isSingleSelection: Boolean,
        onItemChangeListener: ChangeListener
    ) {
        this.items = items
        this.isSingleSelection = isSingleSelection
        for (item in items.map { it.label }) {
            MaterialButton(
                ContextThemeWrapper(context, R.style.Widget_AppComponents_ChoiceGroup), null
            ).also {
                // Each button needs its own id because MaterialButtonToggleGroup tracks checked
                // buttons by child id.
                it.id = ViewCompat.generateViewId()
                it.text = item
                it.stateListAnimator = null
                it.setTextColor(CameraUpdateHelper.getColor(this, R.color.gray_700))
                it.gravity = Gravity.CENTER
                itemStyle.textSize?.let { textSize ->
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                }
                requestLayout()
                this.addView(
                    it,
                    LinearLayout.LayoutParams(
                        itemStyle.width ?: LinearLayout.LayoutParams.WRAP_CONTENT,
                        itemStyle.height ?: LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }
        // Must run after all buttons are added, because it looks them up among the children.
        setupSelectedItems(items)
        ItemCheckListener(
            this,
            items,
            onItemChangeListener
        ).apply {
            // Added after the initial selection, so those first check changes never reach
            // onItemChangeListener.
            addOnButtonCheckedListener(this)
        }
    }

    companion object {
        private const val DEFAULT_STYLE = 0
        private const val NORMAL_STROKE_WIDTH_DP = 1
        private const val LARGE_STROKE_WIDTH_DP = 2
    }
}
