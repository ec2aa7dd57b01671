/*
 * Binds InboxItemModel messages to item_inbox rows, filling the title, summary and date views.
 * Replacing items redraws every row, and a tap passes the bound message to listener.
 */
package com.dalrorix.app.inbox.presentation.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.inbox.domain.model.InboxItemModel
import ir.jalvetix.R

/** The inbox's messages: title, summary and date; a tap hands the message to the listener. */
class InboxAdapter : RecyclerView.Adapter<InboxAdapter.Holder>() {

    /**
     * Read at tap time; while it is null, taps do nothing.
     */
    var listener: ((InboxItemModel) -> Unit)? = null

    var items: List<InboxItemModel> = emptyList()
        set(value) {
            // Each assignment redraws all rows with no diffing.
            field = value
            notifyDataSetChanged()
        }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.inbox_title)
        val summary: TextView = view.findViewById(R.id.inbox_summary)
        val createdAt: TextView = view.findViewById(R.id.inbox_created_at)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_inbox, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        // The summary view shows description, which InboxViewModel.toModel fills from the server's
        // summary field.
        holder.summary.text = item.description
        // createdAt is shown exactly as it arrived, with no date formatting.
        holder.createdAt.text = item.createdAt
        // The captured item is the object handed on, so InboxListener's isRead change lands on the
        // model this adapter holds.
        holder.itemView.setOnClickListener { listener?.invoke(item) }
    }

    override fun getItemCount() = items.size
}
