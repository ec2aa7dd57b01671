/*
 * Stacks filter items in a vertical scrolling column. Each added item is given a callback that
 * reports the group-wide selected total to itemsSelectedCountListener.
 */
package com.dalrorix.uikit.component.filtergroup

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ScrollView
import com.dalrorix.uikit.extensions.dpToPx
import com.dalrorix.uikit.component.filtergroup.model.FilterItem

class FilterGroupComponent(
    context: Context,
    attrs: AttributeSet?
) : ScrollView(context, attrs, 0) {

    var mainLinearLayout = LinearLayout(context)
    var items = arrayListOf<FilterItem>()
    var itemsSelectedCountListener: ((count: Int) -> Unit)? = null

    init {
        mainLinearLayout.orientation = LinearLayout.VERTICAL
        // Padding is 16dp left and right, 12dp top, and 8dp bottom, converted to pixels.
        mainLinearLayout.setPadding(
            dpToPx(context, 16),
            dpToPx(context, 12),
            dpToPx(context, 16),
            dpToPx(context, 8)
        )

        addView(mainLinearLayout)
    }

    fun addItem(item: FilterItem) {
        // This overwrites any callback the item already had. Each change recomputes the sum across
        // all items.
        item.callback = {
            itemsSelectedCountListener?.invoke(getSelectedCount())
        }
        items.add(item)
        mainLinearLayout.addView(item.view())
    }

    /**
     * Sums count() over the items, so counts 2, 0 and 1 give 3, and an empty group gives 0.
     */
    fun getSelectedCount() = items.sumOf { it.count() }
}
