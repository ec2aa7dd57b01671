/*
 * Shows one chip for each TripType constant, in declaration order, and passes the tapped chip's
 * TripType to the constructor's callback.
 */
package com.dalrorix.app.global.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.homepage.enums.TripType
import ir.jalvetix.R

/** One chip a product (TripType); a tap hands the product on. */
class ChipsAdapter(private val onClick: (TripType) -> Unit) : RecyclerView.Adapter<ChipsAdapter.ChipHolder>() {

    class ChipHolder(val chip: TextView) : RecyclerView.ViewHolder(chip)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChipHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_trip_chip, parent, false) as TextView)

    override fun onBindViewHolder(holder: ChipHolder, position: Int) {
        /**
         * The position indexes TripType.values() directly, which lines up because getItemCount is
         * the size of that same array.
         */
        val type = TripType.values()[position]
        holder.chip.setText(type.title)
        holder.chip.setOnClickListener { onClick(type) }
    }

    override fun getItemCount() = TripType.values().size
}
