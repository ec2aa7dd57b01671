/*
 * Shows the user's recent train searches held in a private list, which setItems replaces as a
 * whole before redrawing. Each row has the route, made from the train_route string with both
 * display names. It also shows the journey type followed by the departure date, formatted with the
 * item's isGregorian flag and passed through toRtl. A tap wraps the item in RecentSearchAction and
 * hands it to the listener that setActionListener installed.
 */
package com.dalrorix.app.train.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.common.DateFormatter
import com.dalrorix.app.train.action.RecentSearchAction
import com.dalrorix.app.train.domain.model.TrainRecentSearchModel
import com.dalrorix.app.utils.ViewUtils
import com.dalrorix.uikit.adapter.BaseAction
import ir.jalvetix.R

/** The search form's recent train searches: route, journey type and date; a tap hands the search back. */
class TrainRecentSearchAdapter : RecyclerView.Adapter<TrainRecentSearchAdapter.Holder>() {

    /**
     * This list is the adapter's own; setItems copies the caller's entries into it, so later
     * changes to the caller's list do not show until setItems is called again.
     */
    private val items = mutableListOf<TrainRecentSearchModel>()
    /**
     * This stays null until setActionListener is called, and taps made before then do nothing.
     */
    private var actionListener: ((BaseAction) -> Unit)? = null

    fun setItems(list: List<TrainRecentSearchModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setActionListener(listener: (BaseAction) -> Unit) {
        actionListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_train_recent_search, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.route.text = holder.itemView.context.getString(R.string.train_route, item.fromShowName, item.toShowName)
        holder.date.text = ViewUtils.toRtl(item.journeyType + " " + DateFormatter.format(item.departureDate, item.isGregorian))
        // The listener is read when the tap happens, so a listener set after the rows were bound
        // still receives the taps.
        holder.itemView.setOnClickListener { actionListener?.invoke(RecentSearchAction(item)) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val route: TextView = view.findViewById(R.id.recent_route)
        val date: TextView = view.findViewById(R.id.recent_date)
    }
}
