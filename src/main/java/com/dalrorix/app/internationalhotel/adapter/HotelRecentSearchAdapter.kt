/*
 * Lists recent hotel searches, each with its title and its check-in and check-out dates, and
 * reports a tap as a HotelRecentSearchClickAction sent to a single listener. setItems replaces the
 * whole list and redraws every row. The listener can be set at any time, because each tap reads it
 * only when the tap happens.
 */
package com.dalrorix.app.internationalhotel.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.common.DateFormatter
import com.dalrorix.app.internationalhotel.action.HotelRecentSearchClickAction
import com.dalrorix.app.internationalhotel.domain.model.HotelRecentSearchModel
import com.dalrorix.app.utils.ViewUtils
import com.dalrorix.uikit.adapter.BaseAction
import ir.jalvetix.R

/** The search form's recent hotel searches: title and stay; a tap hands the search back. */
class HotelRecentSearchAdapter : RecyclerView.Adapter<HotelRecentSearchAdapter.Holder>() {

    private val items = mutableListOf<HotelRecentSearchModel>()
    /**
     * Null until setOnActionListener is called; a tap before then does nothing.
     */
    private var onAction: ((BaseAction) -> Unit)? = null

    fun setItems(list: List<HotelRecentSearchModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnActionListener(listener: (BaseAction) -> Unit) {
        onAction = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_train_recent_search, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.route.text = item.title
        // Both dates are formatted in the calendar the search used, Gregorian or not, then joined
        // with a dash and passed through the right-to-left helper.
        holder.date.text = ViewUtils.toRtl(
            DateFormatter.format(item.checkIn, item.isGregorian) + " - " + DateFormatter.format(item.checkOut, item.isGregorian)
        )
        holder.itemView.setOnClickListener { onAction?.invoke(HotelRecentSearchClickAction(item)) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val route: TextView = view.findViewById(R.id.recent_route)
        val date: TextView = view.findViewById(R.id.recent_date)
    }
}
