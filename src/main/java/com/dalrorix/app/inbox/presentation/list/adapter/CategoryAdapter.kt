/*
 * Shows category names as TextView chips from item_trip_chip. Assigning categories redraws every
 * chip, and a tap passes that chip's name to listener.
 */
package com.dalrorix.app.inbox.presentation.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.jalvetix.R

/** The inbox's categories as chips; a tap hands the category to the listener. */
class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.Holder>() {

    /**
     * Accepts a nullable String, though rows always pass a non-null name from categories.
     */
    var listener: ((String?) -> Unit)? = null

    var categories: List<String> = emptyList()
        set(value) {
            // Any assignment, even of an equal list, redraws every chip.
            field = value
            notifyDataSetChanged()
        }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_trip_chip, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = categories[position]
        /**
         * The position is captured at bind time. A categories swap rebinds every row, so the
         * position stays in step with the list.
         */
        holder.itemView.setOnClickListener { listener?.invoke(categories[position]) }
    }

    override fun getItemCount() = categories.size
}
