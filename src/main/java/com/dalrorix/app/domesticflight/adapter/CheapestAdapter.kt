/*
 * Draws a strip of fixed-width day cells from the cheapest-fare results. It marks the cell whose
 * departure day equals the selected date and reports taps, with the position and the day, to a
 * listener set through setListener. A null result list shows no cells. The today value is kept but
 * not read by the binding shown.
 */
package com.dalrorix.app.domesticflight.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.domesticflight.model.CheapestFlight
import com.dalrorix.app.global.enums.BusinessType
import com.dalrorix.app.utils.NumberUtils
import com.dalrorix.app.widget.CheapestItemListener
import ir.jalvetix.R
import java.util.Calendar

/**
 * The cheapest-fare strip: a cell a day with its week day, date and cheapest fare (a dash for a day
 * with none); the selected day is marked, and a tap tells the listener the day.
 */
class CheapestAdapter(
    private val items: List<CheapestFlight.Result>?,
    private val today: Calendar,
    private val itemWidth: Int,
    private val selectedDate: String?,
    private val businessType: BusinessType
) : RecyclerView.Adapter<CheapestAdapter.Holder>() {

    private var listener: CheapestItemListener? = null

    fun setListener(listener: CheapestItemListener) {
        this.listener = listener
    }

    /**
     * A null list counts as zero cells, so the non-null assertion in onBindViewHolder is not
     * reached for it.
     */
    override fun getItemCount() = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_cheapest_day, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items!![position]
        // Every cell takes the width passed in, whatever width the inflated layout has.
        holder.itemView.layoutParams.width = itemWidth
        holder.day.text = item.weekDay
        // Only the last dash-separated part of the Jalali date is shown: "y-m-d" gives "d", which
        // is then put into local digits.
        holder.date.text = NumberUtils.toLocalDigits(item.jalaliDate.split("-").last())
        // A price above zero is divided by 1000, formatted and put into local digits. Zero or less
        // shows a dash.
        holder.price.text = if (item.adultPrice > 0) NumberUtils.toLocalDigits(NumberUtils.format((item.adultPrice / 1000).toString())) else "-"
        // The part of the departure time before "T" is compared to selectedDate, so the two must
        // use the same day format. A null selectedDate never matches.
        holder.itemView.isSelected = item.departureDateTime.split("T")[0] == selectedDate
        holder.itemView.setOnClickListener { listener?.onCheapestClick(holder.bindingAdapterPosition, item) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val day: TextView = view.findViewById(R.id.cheapest_day)
        val date: TextView = view.findViewById(R.id.cheapest_date)
        val price: TextView = view.findViewById(R.id.cheapest_price)
    }
}
