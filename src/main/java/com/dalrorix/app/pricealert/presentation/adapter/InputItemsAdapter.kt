/*
 * Lists one field's values as checkable rows through a ListAdapter, which diffs each submitted
 * list with Same. In multiple mode a row's check comes from the item's selected flag, otherwise
 * from selectedIndex, so both must be set before binding. A tap updates that state, redraws the
 * rows it touched, then reports the item and the mode to listener.
 */
package com.dalrorix.app.pricealert.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.pricealert.domain.model.InputTypeModel
import ir.jalvetix.R

/**
 * A field's values to pick: any number of them when multiple (each item's selected flag), else the
 * one at selectedIndex. A tap changes the pick and tells the listener the item and the mode.
 */
class InputItemsAdapter : ListAdapter<InputTypeModel, InputItemsAdapter.Holder>(Same) {

    var listener: ((InputTypeModel, Boolean) -> Unit)? = null
    var multiple = false
    /**
     * A value of -1 means nothing is picked in single mode, and the field is ignored in multiple
     * mode.
     */
    var selectedIndex = -1

    class Holder(val text: CheckedTextView) : RecyclerView.ViewHolder(text)

    object Same : DiffUtil.ItemCallback<InputTypeModel>() {
        /**
         * Rows are matched by value, so an item whose value stays but whose contents change is
         * rebound in place rather than moved.
         */
        override fun areItemsTheSame(oldItem: InputTypeModel, newItem: InputTypeModel) = oldItem.value == newItem.value
        override fun areContentsTheSame(oldItem: InputTypeModel, newItem: InputTypeModel) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_price_alert, parent, false) as CheckedTextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.text.text = item.text
        holder.text.isEnabled = !item.disabled
        holder.text.isChecked = if (multiple) item.selected else position == selectedIndex
        holder.text.setOnClickListener {
            // The position is read when the tap happens, not when the row was bound, so it stays
            // right after rows move.
            val at = holder.bindingAdapterPosition
            if (multiple) {
                // The flag is flipped on the item itself, so it survives rebinding and the
                // listener already sees the new state.
                item.selected = !item.selected
            } else {
                // The old pick is redrawn unchecked before the new index is stored. For example,
                // with selectedIndex 2, tapping row 5 redraws row 2 and then row 5.
                if (selectedIndex >= 0) notifyItemChanged(selectedIndex)
                selectedIndex = at
            }
            notifyItemChanged(at)
            listener?.invoke(item, multiple)
        }
    }
}
