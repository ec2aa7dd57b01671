/*
 * Holds the calendar layout's views, each found once by id under the view given to bind. bind is
 * the only way to build it. requireViewById throws if any of the seven ids is missing, so a wrong
 * layout fails at bind time rather than on first use.
 */
package dalrorix.calendar.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import ir.jalvetix.R

/** The views of layout fragment_calendar. */
class CalendarBinding private constructor(
    private val rootView: View,
    val tvTitleCalendar: TextView,
    val tvSwitchCalendar: TextView,
    val tvSelectedDate: TextView,
    val imgClose: ImageView,
    val rcDaysTitle: RecyclerView,
    val rcRoot: RecyclerView,
    val btnSelect: MaterialButton,
) : ViewBinding {

    /**
     * Returns the view passed to bind; the other fields are found beneath it.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * JvmStatic lets Java call CalendarBinding.bind(view) directly.
         */
        @JvmStatic
        fun bind(view: View) = CalendarBinding(
            view,
            view.requireViewById(R.id.tv_title_calendar),
            view.requireViewById(R.id.tv_switch_calendar),
            view.requireViewById(R.id.tv_selected_date),
            view.requireViewById(R.id.img_close),
            view.requireViewById(R.id.rc_days_title),
            view.requireViewById(R.id.rc_root),
            view.requireViewById(R.id.btn_select),
        )
    }
}
