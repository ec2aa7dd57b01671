package com.dalrorix.uikit.component.choicegroup.model

import android.view.View
import com.dalrorix.uikit.component.choicegroup.ChoiceGroupComponent
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup

/** One choice of a ChoiceGroupComponent: its label, whether it is selected, and its value. */
data class ChoiceItem(val label: String, var isSelected: Boolean = false, val value: Any? = null)

/** Size of the choices in pixels (null = wrap the label). */
data class ItemStyle(val textSize: Int? = null, val width: Int? = null, val height: Int? = null)

/** The test screens' choice: its text and value. */
data class ChoiceGroupItem(val itemText: String, val itemValue: Any? = null)

/** The test screens' choice size in pixels, with the padding above and below each label. */
data class ChoiceGroupItemSize(val width: Int? = null, val height: Int? = null, val verticalPadding: Float? = null)

object ChoiceGroupListeners {
    /** Told each change: the choice, whether it is now checked, and all checked and unchecked choices. */
    fun interface ChangeListener {
        fun onChange(item: ChoiceItem, isChecked: Boolean, itemsChecked: List<ChoiceItem>, itemsUnchecked: List<ChoiceItem>)
    }
}

/**
 * Follows the group's buttons: a checked or unchecked button updates its choice, the group's
 * checked and unchecked lists and its stroke, then tells the listener.
 */
class ItemCheckListener(
    private val group: ChoiceGroupComponent,
    private val items: List<ChoiceItem>,
    private val listener: ChoiceGroupListeners.ChangeListener,
) : MaterialButtonToggleGroup.OnButtonCheckedListener {
    override fun onButtonChecked(toggleGroup: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean) {
        val button = toggleGroup.findViewById<View>(checkedId) as? MaterialButton ?: return
        val item = items.getOrNull(toggleGroup.indexOfChild(button)) ?: return
        item.isSelected = isChecked
        group.itemsChecked.remove(item)
        group.itemsUnchecked.remove(item)
        (if (isChecked) group.itemsChecked else group.itemsUnchecked).add(item)
        group.applyStrokeWidth(button, isChecked)
        listener.onChange(item, isChecked, group.itemsChecked, group.itemsUnchecked)
    }
}
