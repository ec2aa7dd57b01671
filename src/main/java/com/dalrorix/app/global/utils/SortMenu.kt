package com.dalrorix.app.global.utils

import android.content.Context
import android.view.View
import android.widget.PopupMenu
import com.dalrorix.app.global.enums.SortTypeMenuItem
import com.dalrorix.app.train.repository.model.Sort

/** The result lists' sort menu under its button, the current choice checked; a tap is handed to onItemSelected. */
abstract class SortMenu {

    abstract fun onItemSelected(item: SortTypeMenuItem)

    fun show(context: Context, anchor: View, selected: SortTypeMenuItem?): SortMenuPopup {
        val popup = PopupMenu(context, anchor)
        SortTypeMenuItem.values().forEach { item ->
            popup.menu.add(0, item.ordinal, item.ordinal, item.title).isChecked = item == selected
        }
        popup.menu.setGroupCheckable(0, true, true)
        popup.setOnMenuItemClickListener { onItemSelected(SortTypeMenuItem.values()[it.itemId]); true }
        popup.show()
        return SortMenuPopup(popup)
    }

    companion object {
        fun findSelectedItem(sort: Sort?): SortTypeMenuItem? =
            SortTypeMenuItem.values().firstOrNull { it.sortType.sortBy == sort?.sortBy && it.sortType.order == sort?.order }
    }
}
