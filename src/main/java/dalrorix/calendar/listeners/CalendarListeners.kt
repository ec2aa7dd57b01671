package dalrorix.calendar.listeners

import androidx.recyclerview.widget.RecyclerView
import dalrorix.calendar.dates.CalendarDate
import dalrorix.calendar.repository.data.entity.DomesticFlightCheapestResponseEntity
import dalrorix.calendar.view.fragment.CalendarFragment
import io.reactivex.functions.Function
import ir.jalvetix.R
import kotlin.jvm.internal.Ref

/** A day chosen in single-day mode: the header shows it and the select button comes in. */
class DaySelectListener(private val fragment: CalendarFragment) : (CalendarDate) -> Unit {
    override fun invoke(date: CalendarDate) =
        fragment.setSelectedDateText(fragment.formatSelectedDates(fragment.collectSelectedDates()))
}

/** A range start or end chosen: the header shows the range, and the button comes in once it is whole. */
class DayRangeListener(private val fragment: CalendarFragment) : (CalendarDate) -> Unit {
    override fun invoke(date: CalendarDate) =
        fragment.setSelectedDateText(fragment.formatSelectedDates(fragment.collectSelectedDates()))
}

/** The selection moved into the month at this position: it is kept in view. */
class MonthChangeListener(private val fragment: CalendarFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        fragment.view?.findViewById<RecyclerView>(R.id.rc_root)?.scrollToPosition(position)
    }
}

/** The months open at the month of the selected day. */
class MonthScrollListener(private val fragment: CalendarFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        fragment.view?.findViewById<RecyclerView>(R.id.rc_root)?.let { list -> list.post { list.scrollToPosition(position) } }
    }
}

/**
 * A failed price call shows no prices: it answers with an empty, unsuccessful response.
 */
class ErrorFallback(
    private val shouldRetry: Ref.BooleanRef,
    private val fragment: CalendarFragment,
) : Function<Throwable, DomesticFlightCheapestResponseEntity> {
    override fun apply(error: Throwable) =
        DomesticFlightCheapestResponseEntity(null, emptyList(), null, false, error.message, false, false, null)
}
