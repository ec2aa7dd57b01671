/*
 * Lists months, each bound to an inner grid of day cells. The chosen day or range is kept in
 * CalendarTypeProvider as first and second millis, with 0 meaning unset, not in the adapter. A tap
 * on an enabled day goes to onDayClicked, which updates those values and rebinds every month so
 * each grid is rebuilt from the new state. It then calls onSelected with the chosen dates and
 * onTitle with header text. On attach, onScroll is asked to move to the month holding the first
 * chosen day.
 */
package dalrorix.calendar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dalrorix.calendar.dates.CalendarDate
import dalrorix.calendar.dates.PersianDate as PersianDay
import dalrorix.calendar.manager.CalendarTypeProvider
import dalrorix.calendar.model.DayModel
import dalrorix.calendar.model.MonthModel
import dalrorix.calendar.utils.AbstractDate
import dalrorix.calendar.utils.DateFormatHelper
import dalrorix.calendar.utils.GregorianDate
import dalrorix.calendar.utils.PersianDate
import ir.jalvetix.R

/**
 * The months of CalendarActivity. A tap on a day stores it in CalendarTypeProvider (in range mode
 * the first tap starts a range and the next later day ends it), then reports the chosen days and
 * the header text for them.
 */
class MonthListAdapter(
    private val months: List<MonthModel>,
    private val onSelected: (List<AbstractDate>) -> Unit,
    private val onScroll: (Int) -> Unit,
    private val onTitle: (String) -> Unit,
) : RecyclerView.Adapter<MonthListAdapter.MonthHolder>() {

    class MonthHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.requireViewById(R.id.tv_month_title)
        val days: RecyclerView = view.requireViewById(R.id.rc_days)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val first = CalendarTypeProvider.getFirstSelectedDay()
        val selected = months.indexOfFirst { month -> month.getDays().any { it.date.millis() == first } }
        // Index 0 needs no scroll. -1, when nothing is stored or no month holds the stored day, is
        // skipped as well.
        if (selected > 0) onScroll(selected)
    }

    override fun getItemCount() = months.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MonthHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_month, parent, false))

    override fun onBindViewHolder(holder: MonthHolder, position: Int) {
        val month = months[position]
        val first = wrap(month.firstDay)
        holder.title.text = DateFormatHelper.toPersianDigits("${DateFormatHelper.getMonthName(first)} ${first.getYear()}")
        // A new seven-column grid and a new DayAdapter are set on every bind, so a rebind redraws
        // the days with the current selection.
        holder.days.layoutManager = GridLayoutManager(holder.itemView.context, 7)
        holder.days.adapter = DayAdapter(month)
    }

    /**
     * A date of the dates package's PersianDate becomes the utils PersianDate and any other
     * becomes GregorianDate, so DateFormatHelper gets the matching system.
     */
    private fun wrap(date: CalendarDate): AbstractDate = if (date is PersianDay) PersianDate(date) else GregorianDate(date)

    private fun onDayClicked(date: CalendarDate) {
        val millis = date.millis()
        val first = CalendarTypeProvider.getFirstSelectedDay()
        // A tap restarts the selection (first = this day, second cleared) when range mode is off,
        // nothing is chosen, a range is already complete, or the day is not after the first.
        // Otherwise it closes the range. Example: first is the 10th and the 14th is tapped, so
        // second becomes the 14th. If the 12th is tapped next, the range is complete, so first
        // becomes the 12th and second 0.
        val selected = if (!CalendarTypeProvider.isRangeSelection() || first == 0L ||
            CalendarTypeProvider.getSecondSelectedDay() != 0L || millis <= first) {
            CalendarTypeProvider.setFirstSelectedDay(millis)
            CalendarTypeProvider.setSecondSelectedDay(0L)
            listOf(wrap(date))
        } else {
            CalendarTypeProvider.setSecondSelectedDay(millis)
            // The stored first day must be among these months' days; first() throws
            // NoSuchElementException otherwise.
            val start = months.flatMap { it.getDays() }.first { it.date.millis() == first }.date
            listOf(wrap(start), wrap(date))
        }
        // Rebinds all months so cells outside the tapped month also drop or gain highlight.
        notifyItemRangeChanged(0, itemCount)
        onSelected(selected)
        onTitle(title(selected))
    }

    /**
     * Two days give "day month - day month" without years; one day gives "day month year".
     */
    private fun title(days: List<AbstractDate>) = if (days.size == 2)
        "${days[0].getDay()} ${DateFormatHelper.getMonthName(days[0])} - ${days[1].getDay()} ${DateFormatHelper.getMonthName(days[1])}"
    else "${days[0].getDay()} ${DateFormatHelper.getMonthName(days[0])} ${days[0].getYear()}"

    /** The cells of one month: blanks, then its days. */
    inner class DayAdapter(private val month: MonthModel) : RecyclerView.Adapter<DayAdapter.DayHolder>() {

        inner class DayHolder(view: View) : RecyclerView.ViewHolder(view) {
            val day: TextView = view.requireViewById(R.id.tv_day)
        }

        /**
         * Head days become null blanks before the month's days and tail days become blanks after
         * them. getOverflowDays are then appended as real, tappable cells after those blanks.
         */
        private val cells: List<DayModel?> = month.headDays.map { null } + month.getDays() + month.tailDays.map { null } +
            month.getOverflowDays()

        override fun getItemCount() = cells.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            DayHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_day, parent, false))

        override fun onBindViewHolder(holder: DayHolder, index: Int) {
            val model = cells[index]
            // The listener and background are cleared first because holders are reused. Otherwise
            // a blank could keep an earlier day's highlight or tap.
            holder.itemView.setOnClickListener(null)
            holder.itemView.background = null
            holder.day.text = model?.let { DateFormatHelper.toPersianDigits(it.date.day.toString()) } ?: ""
            // Blanks stop here with empty text.
            model ?: return
            val millis = model.date.millis()
            val first = CalendarTypeProvider.getFirstSelectedDay()
            val second = CalendarTypeProvider.getSecondSelectedDay()
            val edge = millis == first || millis == second
            // Days equal to first or second get the selected colour. The others within
            // first..second get the range colour, but only once second is set. Example: first
            // 10th, second 14th gives selected 10th and 14th and range 11th-13th.
            when {
                edge -> holder.itemView.setBackgroundResource(R.color.calendar_selected_day)
                second != 0L && millis in first..second -> holder.itemView.setBackgroundResource(R.color.calendar_range_day)
            }
            // Disabled days stay gray even when they are an edge. Enabled edges turn white.
            holder.day.setTextColor(ContextCompat.getColor(holder.itemView.context,
                if (!model.isEnabled) R.color.gray_400 else if (edge) R.color.white else R.color.calendar_day_text))
            if (model.isEnabled) holder.itemView.setOnClickListener { onDayClicked(model.date) }
        }
    }
}
