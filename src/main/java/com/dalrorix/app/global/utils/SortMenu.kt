package com.dalrorix.app.global.utils

import android.content.Context
import android.view.View
import com.dalrorix.app.domesticflight.enums.SortType
import com.dalrorix.app.global.enums.SortTypeMenuItem

/** The results screens' sort menu: a popup under the anchor listing the orders, the current one in bold. */
abstract class SortMenu {

    abstract fun onSortSelected(item: SortTypeMenuItem)

    fun show(context: Context, anchor: View, selected: SortTypeMenuItem): SortMenuPopup {
        val popup = SortMenuPopup(context)
        SortTypeMenuItem.values().forEach { item ->
            popup.addItem(context.getString(item.title), item == selected) { onSortSelected(item) }
        }
        popup.showAsDropDown(anchor)
        return popup
    }

    companion object {
        fun fromSortType(type: SortType): SortTypeMenuItem =
            SortTypeMenuItem.values().firstOrNull { it.type == type } ?: SortTypeMenuItem.Default
    }
}
