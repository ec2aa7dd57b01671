/*
 * Shows recent bus searches, one row each: the route, then a line with the journey type and the
 * day. A tap on a row becomes a RecentSearchItemClick carrying that search, passed to the listener
 * set through setOnItemClick. submitList replaces the whole list and redraws every row.
 */
package com.dalrorix.app.domesticbus.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.common.DateFormatter
import com.dalrorix.app.domesticbus.action.RecentSearchItemClick
import com.dalrorix.app.domesticbus.domain.model.BusRecentSearchModel
import com.dalrorix.app.utils.ViewUtils
import com.dalrorix.uikit.adapter.BaseAction
import ir.jalvetix.R

/** The search form's recent bus searches: route, journey type and day; a tap hands the search back. */
class BusRecentSearchAdapter : RecyclerView.Adapter<BusRecentSearchAdapter.Holder>() {

    private val items = mutableListOf<BusRecentSearchModel>()
    private var onItemClick: ((BaseAction) -> Unit)? = null

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * show only once it is submitted again.
     */
    fun submitList(list: List<BusRecentSearchModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClick(listener: (BaseAction) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_train_recent_search, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.route.text = holder.itemView.context.getString(R.string.train_route, item.originShowName, item.destinationShowName)
        // The journey type, a space, then the day formatted in the calendar the search was picked
        // in, wrapped for right-to-left display.
        holder.date.text = ViewUtils.toRtl(item.journeyType + " " + DateFormatter.format(item.date, item.isGregorian))
        // The listener is read at tap time, so one set after binding still gets the tap; with none
        // set the tap does nothing.
        holder.itemView.setOnClickListener { onItemClick?.invoke(RecentSearchItemClick(item)) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val route: TextView = view.findViewById(R.id.recent_route)
        val date: TextView = view.findViewById(R.id.recent_date)
    }
}
