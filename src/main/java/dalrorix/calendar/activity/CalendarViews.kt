/*
 * Gives CalendarActivity typed access to its calendar views as extension properties. Each getter
 * runs requireViewById on every read and keeps no reference. So repeated reads repeat the lookup,
 * and a read before the content view is set, or for an absent id, throws.
 */
package dalrorix.calendar.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import ir.jalvetix.R

// The views of layout activity_calendar, by the names CalendarActivity reads them under.
internal val CalendarActivity.tv_selected_date: TextView get() = requireViewById(R.id.tv_selected_date)
internal val CalendarActivity.tv_title_calendar: TextView get() = requireViewById(R.id.tv_title_calendar)
internal val CalendarActivity.tv_switch_calendar: TextView get() = requireViewById(R.id.tv_switch_calendar)
internal val CalendarActivity.btn_select: MaterialButton get() = requireViewById(R.id.btn_select)
internal val CalendarActivity.img_close: ImageView get() = requireViewById(R.id.img_close)
internal val CalendarActivity.root_constraint: View get() = requireViewById(R.id.root_constraint)
internal val CalendarActivity.rc_days_title: RecyclerView get() = requireViewById(R.id.rc_days_title)
internal val CalendarActivity.rc_root: RecyclerView get() = requireViewById(R.id.rc_root)
