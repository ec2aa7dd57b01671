/*
 * Builds a MaterialButtonToggleGroup with one button per ChoiceItem label, checks the items marked
 * selected, and registers an ItemCheckListener for later changes. Buttons are matched to items by
 * their text, so labels act as keys. setup turns ChoiceGroupItems into ChoiceItems, calls
 * bindItems, and maps each reported ChoiceItem back to its source by position.
 */
package com.dalrorix.uikit.component.choicegroup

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
import com.dalrorix.uikit.component.choicegroup.model.ChoiceGroupItem
import com.dalrorix.uikit.component.choicegroup.model.ChoiceGroupItemSize
import com.dalrorix.uikit.component.choicegroup.model.ChoiceGroupListeners.ChangeListener
import com.dalrorix.uikit.component.choicegroup.model.ChoiceItem
import com.dalrorix.uikit.component.choicegroup.model.ItemCheckListener
import com.dalrorix.uikit.component.choicegroup.model.ItemStyle
import com.dalrorix.uikit.extensions.dp
import ir.jalvetix.R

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

    /**
     * Every button whose text equals an item's label gets that item's checked state and the
     * thicker stroke. Selected items are appended to itemsChecked, which is not cleared here. With
     * single selection on, checking one button unchecks the rest, so only the last selected match
     * stays checked.
     */
    private fun setupSelectedItems(itemsChecked: List<ChoiceItem>?) {
        itemsChecked?.forEach { item ->
            for (idx in 0 until childCount) {
                val child = getChildAt(idx) as MaterialButton
                if (child.text == item.label) {
                    if (item.isSelected) {
                        this.itemsChecked.add(item)
                    }
                    child.isChecked = item.isSelected
                    applyStrokeWidth(child, true)
                }
            }
        }
    }

    /**
     * Passes LARGE_STROKE_WIDTH_DP (2) when selected and NORMAL_STROKE_WIDTH_DP (1) otherwise
     * through context.dp.
     */
    fun applyStrokeWidth(child: MaterialButton, selected: Boolean) {
        child.strokeWidth =
            context.dp(if (selected) LARGE_STROKE_WIDTH_DP else NORMAL_STROKE_WIDTH_DP)
    }

    fun bindItems(
        items: ArrayList<ChoiceItem>,
        itemStyle: ItemStyle,
        isSingleSelection: Boolean,
        onItemChangeListener: ChangeListener
    ) {
        this.items = items
        // Set before any button is added, so the preselection below follows the chosen mode.
        this.isSingleSelection = isSingleSelection
        for (item in items.map { it.label }) {
            MaterialButton(
                ContextThemeWrapper(context, R.style.Widget_AppComponents_ChoiceGroup), null
            ).also {
                // A fresh id gives the group a key for tracking this button's checked state.
                it.id = ViewCompat.generateViewId()
                it.text = item
                // Null removes the pressed-state elevation animation.
                it.stateListAnimator = null
                it.setTextColor(CameraUpdateHelper.getColor(this, R.color.gray_700))
                it.gravity = Gravity.CENTER
                itemStyle.textSize?.let { textSize ->
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                }
                requestLayout()
                // Buttons are appended after any already in the group, so a second call adds a
                // second set.
                this.addView(
                    it,
                    LinearLayout.LayoutParams(
                        itemStyle.width ?: LinearLayout.LayoutParams.WRAP_CONTENT,
                        itemStyle.height ?: LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }
        // Runs before the listener is added, so preselected checks are not reported through
        // onItemChangeListener.
        setupSelectedItems(items)
        ItemCheckListener(
            this,
            items,
            onItemChangeListener
        ).apply {
            addOnButtonCheckedListener(this)
        }
    }

    /**
     * The test screens' form of [bindItems]: the choices with those of [preselectedItems]
     * selected, their size, and the listener told each change with the screen's items.
     */
    fun setup(
        listItems: List<ChoiceGroupItem>,
        preselectedItems: List<ChoiceGroupItem> = emptyList(),
        isSingleSelection: Boolean,
        listItemSize: ChoiceGroupItemSize? = null,
        listener: (ChoiceGroupItem, Boolean, List<ChoiceGroupItem>, List<ChoiceGroupItem>) -> Unit,
    ) {
        // Position links the two lists: choices[i] came from listItems[i], and both source and the
        // listener use indexOf to go back. For listItems [A, B] with preselected [B], choices are
        // A unchecked and B checked. A change on the B choice finds index 1 and reports B.
        val choices = ArrayList(listItems.map { ChoiceItem(it.itemText, it in preselectedItems, it.itemValue) })
        fun source(items: List<ChoiceItem>) = items.map { listItems[choices.indexOf(it)] }
        bindItems(choices, ItemStyle(width = listItemSize?.width, height = listItemSize?.height), isSingleSelection) { item, checked, on, off ->
            listener(listItems[choices.indexOf(item)], checked, source(on), source(off))
        }
        // Runs after bindItems and sets top and bottom padding, truncated by toInt, on every child
        // while keeping the left and right padding.
        listItemSize?.verticalPadding?.toInt()?.let { padding ->
            for (i in 0 until childCount) getChildAt(i).apply { setPadding(paddingLeft, padding, paddingRight, padding) }
        }
    }

    companion object {
        private const val DEFAULT_STYLE = 0
        private const val NORMAL_STROKE_WIDTH_DP = 1
        private const val LARGE_STROKE_WIDTH_DP = 2
    }
}
