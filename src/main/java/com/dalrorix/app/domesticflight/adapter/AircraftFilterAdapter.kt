/*
 * Lists aircraft names as a checklist, one row for each entry. A row starts checked when its name
 * is in the selected list. After resetSelection, every row binds unchecked. The reset flag only
 * goes one way, because nothing in this class sets it back to false.
 */
package com.dalrorix.app.domesticflight.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.jalvetix.R

/** The filter's aircraft of the results, each checked when it is among the selected. */
class AircraftFilterAdapter(private val aircraft: List<String>, private val selected: List<String>) :
    RecyclerView.Adapter<AircraftFilterAdapter.Holder>() {

    private var reset = false

    /** Shows every aircraft unchecked. */
    fun resetSelection() {
        // Set before the refresh so that every rebind sees it and ignores the selected list.
        reset = true
        notifyDataSetChanged()
    }

    override fun getItemCount() = aircraft.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_domestic_flight_aircraft_filter, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = aircraft[position]
        // With reset false, only names found in selected are checked: selected [A320] checks the
        // A320 row alone.
        holder.check.isChecked = !reset && selected.contains(aircraft[position])
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.aircraft_name)
        val check: CheckBox = view.findViewById(R.id.aircraft_checkbox)
    }
}
