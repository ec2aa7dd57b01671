/*
 * Shows the price alert's fields as one text row each, the field's Persian name over its
 * description. Assigning list redraws every row, and a tap hands the bound field to navigate,
 * which the owner sets.
 */
package com.dalrorix.app.pricealert.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.pricealert.domain.model.AlertResultModel
import ir.jalvetix.R

/** The alert's fields: each its name and what is picked in it; a tap hands the field to navigate. */
class DiffUtilAdapter : RecyclerView.Adapter<DiffUtilAdapter.Holder>() {

    var navigate: ((DiffUtilModel) -> Unit)? = null
    var list: List<DiffUtilModel> = emptyList()
        set(value) {
            field = value
            // Every row is redrawn at once, with no diffing, so a change shows only when a new
            // list is assigned.
            notifyDataSetChanged()
        }

    class Holder(val text: CheckedTextView) : RecyclerView.ViewHolder(text)

    /**
     * The row layout is shared with InputItemsAdapter, and its check mark is removed here because
     * fields are not picked in this list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_price_alert, parent, false) as CheckedTextView
    ).apply { text.checkMarkDrawable = null }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Each row must be an AlertResultModel, since any other DiffUtilModel fails this cast.
        val field = list[position] as AlertResultModel
        holder.text.text = "${field.persianName}\n${field.descriptionData}"
        holder.text.setOnClickListener { navigate?.invoke(field) }
    }

    override fun getItemCount() = list.size
}
