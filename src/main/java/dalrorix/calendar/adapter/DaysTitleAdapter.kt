/*
 * Shows each string of days, in list order, as one inflated week-day cell. The list is fixed when
 * the adapter is built.
 */
package dalrorix.calendar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.jalvetix.R

/** The row of week-day titles of CalendarActivity. */
class DaysTitleAdapter(private val days: List<String>) : RecyclerView.Adapter<DaysTitleAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = days.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_week_day, parent, false))

    /**
     * The cast assumes the inflated cell's root is itself a TextView. A layout with a wrapper
     * around it would throw ClassCastException here.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        (holder.itemView as TextView).text = days[position]
    }
}
