package com.dalrorix.app.global.utils

import android.content.Context
import android.view.View
import com.dalrorix.app.domesticflight.enums.SortType
import com.dalrorix.app.global.enums.SortTypeMenuItem
import com.dalrorix.app.train.repository.model.Sort

/**
 * The results screens' sort menu: a popup under the anchor listing the orders, the current one in
 * bold; a tap is handed to onItemSelected (onSortSelected, as some screens name it).
 */
abstract class SortMenu {

    open fun onItemSelected(item: SortTypeMenuItem): Unit = onSortSelected(item)

    open fun onSortSelected(item: SortTypeMenuItem): Unit = onItemSelected(item)

    fun show(context: Context, anchor: View, selected: SortTypeMenuItem?): SortMenuPopup {
        val popup = SortMenuPopup(context)
        SortTypeMenuItem.values().forEach { item ->
            popup.addItem(context.getString(item.title), item == selected) { onItemSelected(item) }
        }
        popup.showAsDropDown(anchor)
        return popup
    }

    companion object {
        fun findSelectedItem(sort: Sort?): SortTypeMenuItem? =
            SortTypeMenuItem.values().firstOrNull { it.sortType.sortBy == sort?.sortBy && it.sortType.order == sort?.order }

        fun fromSortType(type: SortType): SortTypeMenuItem =
            SortTypeMenuItem.values().firstOrNull { it.type == type } ?: SortTypeMenuItem.DEFAULT
    }

    /** The menu's choices, as the flight results name them. */
    object Items {
        @JvmStatic
        fun fromSortType(type: SortType): SortTypeMenuItem = Companion.fromSortType(type)
    }
}
