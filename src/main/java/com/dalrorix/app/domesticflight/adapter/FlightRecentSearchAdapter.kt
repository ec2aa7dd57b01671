/*
 * Shows a mixed list of domestic and international recent searches as one text row each. On a tap,
 * it wraps the row's entry in the matching action and hands it to the listener set through
 * setAction. submitList replaces the whole list. Entries are told apart by their entity type in
 * onBindViewHolder, and both kinds share one layout.
 */
package com.dalrorix.app.domesticflight.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.domesticflight.action.DomesticRecentSearchAction
import com.dalrorix.app.domesticflight.action.InternationalRecentSearchAction
import com.dalrorix.app.domesticflight.recent.entity.DomesticRecentSearchEntity
import com.dalrorix.app.internationalflight.recent.entity.InternationalRecentSearchEntity
import com.dalrorix.uikit.adapter.BaseAction
import ir.jalvetix.R

/**
 * The flight search form's recent searches, domestic or international: one row each with the
 * route, the dates and the trip type; a click hands the row's search to the action listener.
 */
class FlightRecentSearchAdapter : RecyclerView.Adapter<FlightRecentSearchAdapter.Holder>() {

    /**
     * Holds entries of either entity type. Any other entry still counts as a row but gets no bind,
     * so a recycled row would keep its earlier text and click.
     */
    private var items: List<Any> = emptyList()
    private var action: ((BaseAction) -> Unit)? = null

    fun setAction(listener: (BaseAction) -> Unit) {
        action = listener
    }

    fun submitList(list: List<Any>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.recent_search_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Domestic entries supply plain names and a return date. International entries supply city
        // objects, whose names may be null, and an arrival date in the same slot.
        when (val item = items[position]) {
            is DomesticRecentSearchEntity -> holder.bind(
                route(item.originName, item.destinationName, item.departureDate, item.returnDate, item.description)
            ) { action?.invoke(DomesticRecentSearchAction(item)) }
            is InternationalRecentSearchEntity -> holder.bind(
                route(item.originCity?.name, item.destinationCity?.name, item.departureDate, item.arrivalDate, item.description)
            ) { action?.invoke(InternationalRecentSearchAction(item)) }
        }
    }

    /**
     * Builds three lines: the route, the dates and the description. Null city names become empty
     * and null dates are dropped. Departure "D" alone gives "D"; with return "R" it gives "D / R".
     */
    private fun route(from: String?, to: String?, departure: String?, arrival: String?, description: String) =
        "${from.orEmpty()} - ${to.orEmpty()}\n${listOfNotNull(departure, arrival).joinToString(" / ")}\n$description"

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        private val text: TextView = view.findViewById(R.id.city)

        fun bind(label: String, onClick: () -> Unit) {
            text.text = label
            // Set again on each bind, so a recycled row reports the entry it now shows.
            itemView.setOnClickListener { onClick() }
        }
    }
}
