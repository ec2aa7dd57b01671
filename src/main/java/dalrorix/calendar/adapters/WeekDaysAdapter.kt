/*
 * Binds each weekDays string, in order, to one inflated week-day cell. The list is fixed when the
 * adapter is built.
 */
package dalrorix.calendar.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.jalvetix.R

/** The row of week-day titles above the months. */
class WeekDaysAdapter(private val context: Context, private val weekDays: List<String>) :
    RecyclerView.Adapter<WeekDaysAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = weekDays.size

    /**
     * Inflates with the constructor's context, not parent.context, so the cell takes that
     * context's theme. Parent still supplies layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_calendar_week_day, parent, false))

    /**
     * The cast assumes the cell layout's root is a TextView; anything else throws
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        (holder.itemView as TextView).text = weekDays[position]
    }
}
