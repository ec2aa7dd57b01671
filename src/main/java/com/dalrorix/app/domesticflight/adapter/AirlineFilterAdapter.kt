/*
 * Lists airlines by name as a checklist and keeps the checked provider codes in a set, seeded from
 * the selected codes. Each bind reads a row's check from that set, and user taps write back into
 * it, so checks follow the airline rather than the recycled row. resetSelection empties the set
 * and rebinds every row unchecked.
 */
package com.dalrorix.app.domesticflight.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightProvider
import ir.jalvetix.R

/** The filter's airlines of the results, each checked when its code is among the selected. */
class AirlineFilterAdapter(private val airlines: List<DomesticFlightProvider>, private val selected: List<String>) :
    RecyclerView.Adapter<AirlineFilterAdapter.Holder>() {

    private var reset = false
    /**
     * A copy of the codes, so ticking rows never changes the selected list passed in; null codes
     * can be held too.
     */
    private val chosen = HashSet<String?>(selected)

    /** Shows every airline unchecked. */
    fun resetSelection() {
        reset = true
        chosen.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = airlines.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_domestic_flight_airline_filter, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = airlines[position].provideName
        val code = airlines[position].providerCode
        // A recycled box still carries the previous row's listener. Removing it first keeps the
        // isChecked write below from adding or removing the old row's code.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = chosen.contains(code)
        holder.check.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) chosen.add(code) else chosen.remove(code)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.airline_name)
        val check: CheckBox = view.findViewById(R.id.airline_checkbox)
    }
}
