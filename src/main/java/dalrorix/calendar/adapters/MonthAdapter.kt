/*
 * Lists months as seven-column day grids and keeps the selection in the shared CalendarConfig:
 * startDate and endDate in millis, 0 meaning unset. The cells read these values when bound. Each
 * month's DayAdapter is recorded in holders on bind. A tap on an enabled day updates the config in
 * onDayClicked and refreshes every recorded DayAdapter. It then calls dayRangeListener or
 * daySelectListener, then monthChangeListener with the month's position. On attach,
 * monthScrollListener is asked to move to the month holding startDate.
 */
package dalrorix.calendar.adapters

import android.graphics.Color
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dalrorix.calendar.dates.CalendarDate
import dalrorix.calendar.dates.CalendarUtils
import dalrorix.calendar.model.CalendarConfig
import dalrorix.calendar.model.DayModel
import dalrorix.calendar.model.MonthModel
import ir.jalvetix.R

/**
 * The months of the calendar, each a seven-column grid of its days. A tap on a day selects it
 * (in range mode the first tap starts a range and the next later day ends it) into the config,
 * redraws the days and tells the listeners.
 */
class MonthAdapter(
    val months: List<MonthModel>,
    private val daySelectListener: (CalendarDate) -> Unit,
    private val dayRangeListener: (CalendarDate) -> Unit,
    private val calendarConfig: CalendarConfig,
    private val monthChangeListener: (Int) -> Unit,
    private val monthScrollListener: (Int) -> Unit,
) : RecyclerView.Adapter<MonthAdapter.MonthHolder>() {

    /** The day adapter of each month shown, by month position. */
    val holders = SparseArray<DayAdapter>()

    class MonthHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.requireViewById(R.id.tv_month_title)
        val days: RecyclerView = view.requireViewById(R.id.rc_days)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val selected = months.indexOfFirst { month -> month.days.any { it.date.millis() == calendarConfig.startDate } }
        // No scroll for index 0, or for -1 when startDate is unset or in no month.
        if (selected > 0) monthScrollListener(selected)
    }

    override fun getItemCount() = months.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MonthHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_month, parent, false))

    override fun onBindViewHolder(holder: MonthHolder, position: Int) {
        val month = months[position]
        val name = CalendarUtils.format(holder.itemView.context, month.firstDay, calendarConfig.calendarType, calendarConfig)
        // The header is the month name and firstDay's year, in Persian digits when the config type
        // is SHAMSI.
        holder.title.text = CalendarUtils.formatHeader("$name ${month.firstDay.year}", calendarConfig)
        val dayAdapter = DayAdapter(month, position)
        // Replaces any earlier adapter for this position, so holders keeps the last one bound per
        // month, including months scrolled away.
        holders.put(position, dayAdapter)
        holder.days.layoutManager = GridLayoutManager(holder.itemView.context, 7)
        holder.days.adapter = dayAdapter
    }

    private fun onDayClicked(date: CalendarDate, position: Int) {
        val millis = date.millis()
        // In single mode only startDate changes.
        if (!calendarConfig.isRange) {
            calendarConfig.startDate = millis
        } else if (calendarConfig.startDate == 0L || calendarConfig.endDate != 0L || millis <= calendarConfig.startDate) {
            calendarConfig.startDate = millis
            calendarConfig.endDate = 0L
        } else {
            calendarConfig.endDate = millis
        }
        // Refreshes the recorded day adapters of all months, not only the tapped one, so old edge
        // and range cells are redrawn.
        holders.forEachIndexed { dayAdapter -> dayAdapter.notifyItemRangeChanged(0, dayAdapter.itemCount) }
        if (calendarConfig.isRange) dayRangeListener(date) else daySelectListener(date)
        // position is the tapped day's month, fixed when its DayAdapter was made.
        monthChangeListener(position)
    }

    private inline fun SparseArray<DayAdapter>.forEachIndexed(action: (DayAdapter) -> Unit) {
        // Walks the stored adapters by index in ascending key order.
        for (i in 0 until size()) action(valueAt(i))
    }

    /** The cells of one month: blanks, then its days with their prices. */
    inner class DayAdapter(private val month: MonthModel, private val position: Int) :
        RecyclerView.Adapter<DayAdapter.DayHolder>() {

        inner class DayHolder(view: View) : RecyclerView.ViewHolder(view) {
            val day: TextView = view.requireViewById(R.id.tv_day)
            val price: TextView = view.requireViewById(R.id.tv_price)
        }

        /**
         * Counts head blanks, days and tail blanks. Tail cells resolve to no model when bound.
         */
        override fun getItemCount() = month.headDays.size + month.days.size + month.tailDays.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            DayHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_day, parent, false))

        override fun onBindViewHolder(holder: DayHolder, index: Int) {
            // Cell index minus head count gives the day index. Head and tail cells fall outside
            // the list and give null. Example: with 3 head days, cell 5 is day index 2.
            val model: DayModel? = month.days.getOrNull(index - month.headDays.size)
            holder.itemView.setOnClickListener(null)
            holder.itemView.background = null
            // Blanks clear both texts and return before any click listener is set.
            if (model == null) {
                holder.day.text = ""
                holder.price.text = ""
                return
            }
            val context = holder.itemView.context
            val millis = model.date.millis()
            holder.day.text = CalendarUtils.formatHeader(model.date.day.toString(), calendarConfig)
            holder.price.text = CalendarUtils.formatHeader(model.priceText, calendarConfig)
            // Uses priceColor when it parses as a colour. Otherwise it uses the day text's colour,
            // which is read before setTextColor below and so is left from the holder's previous
            // bind.
            holder.price.setTextColor(model.priceColor?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: holder.day.currentTextColor)
            val edge = millis == calendarConfig.startDate || millis == calendarConfig.endDate
            // Inside needs an endDate and excludes both edges: start 10th and end 14th mark the
            // 11th-13th.
            val inside = calendarConfig.endDate != 0L && millis > calendarConfig.startDate && millis < calendarConfig.endDate
            when {
                edge -> holder.itemView.setBackgroundResource(R.color.calendar_selected_day)
                inside -> holder.itemView.setBackgroundResource(R.color.calendar_range_day)
            }
            // Disabled days are gray even as an edge; enabled edges are white.
            holder.day.setTextColor(ContextCompat.getColor(context,
                if (!model.isEnabled) R.color.gray_400 else if (edge) R.color.white else R.color.calendar_day_text))
            // Only enabled days accept taps.
            if (model.isEnabled) {
                holder.itemView.setOnClickListener { onDayClicked(model.date, position) }
            }
        }
    }
}
