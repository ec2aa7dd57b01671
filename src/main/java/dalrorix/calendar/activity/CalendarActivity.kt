/*
 * Runs a date picker screen where the user picks one day or a two-day range in either the Persian
 * (Shamsi) or the Gregorian calendar. The stored selection, the calendar type and the range mode
 * are all read from and written to CalendarTypeProvider. onCreate sets the Persian calendar
 * system, wires the listeners and fonts, builds the month list from the view model for the current
 * type, and shows a summary of any stored selection. The month adapter reports selection changes
 * through onCallbackSelectedDays, which keeps selectedDaysList and the select button in step.
 * Pressing select converts each chosen day into both calendars, hands them back through the result
 * intent and the optional static listener, then finishes.
 */
package dalrorix.calendar.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import ir.jalvetix.R
import dalrorix.calendar.adapter.DaysTitleAdapter
import dalrorix.calendar.adapter.MonthListAdapter
import dalrorix.calendar.enums.CalendarSystem
import dalrorix.calendar.enums.CalendarType
import dalrorix.calendar.interfaces.ICallbackSelectDay
import dalrorix.calendar.manager.CalendarTypeProvider
import dalrorix.calendar.manager.ContextHolder
import dalrorix.calendar.manager.FontProvider
import dalrorix.calendar.model.MonthModel
import dalrorix.calendar.utils.AbstractDate
import dalrorix.calendar.utils.DateFormatHelper
import dalrorix.calendar.utils.GregorianDate
import dalrorix.calendar.utils.PersianDate
import dalrorix.calendar.viewmodel.BaseCalendarViewModel
import dalrorix.calendar.viewmodel.GregorianCalendarViewModel
import dalrorix.calendar.viewmodel.PersianCalendarViewModel

class CalendarActivity : AppCompatActivity() {
    /**
     * Only updateSelectedDaysText assigns this list. The select button reads it to build its
     * result, and both animation end listeners check its size.
     */
    var selectedDaysList: List<AbstractDate> = ArrayList()
        private set
    /**
     * Each of these is reloaded on every animateViewIn or animateViewOut call. Each end listener
     * checks whether the other one is initialized before chaining into it.
     */
    lateinit var bottomUp: Animation
    lateinit var upBottom: Animation


    companion object {
        /**
         * Held in the companion, so the listener outlives any single activity instance. Outside
         * code sets it, and it is only invoked after isInitializeSelectDayListener returns true.
         */
        @Suppress("unused")
        lateinit var selectDayListener: ICallbackSelectDay

        /**
         * Reading an uninitialized lateinit property throws, so the select handler checks this
         * before calling the listener.
         */
        fun isInitializeSelectDayListener(): Boolean {
            return ::selectDayListener.isInitialized
        }
    }

    /**
     * The views exist only after setContentView. The calendar system and type must be set before
     * initCalendar picks a view model. The final call both shows the stored selection and fills
     * selectedDaysList, so the select button has data even before the user taps a day.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar)
        setPersianCalendar()
        setClickListeners()
        applyTypefaces()
        initCalendar()
        displaySelectedDate(updateSelectedDaysText(buildSelectedDays()))
        window.decorView.rootView.let { makeTransparentStatusBar(it) }
    }

    /**
     * On API 23 and up, the layout extends under the status bar, the icons turn dark and the bar
     * is transparent. On API 21 and 22, the bar gets a solid colour instead. Below 21, nothing
     * changes.
     */
    fun makeTransparentStatusBar(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            // Use dark status bar icons
            view.systemUiVisibility = view.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            // Setting the status bar to transparent
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor =
                ContextCompat.getColor(this, R.color.based_orange)
        }

    }

    private fun displaySelectedDate(title: String) {
        // Digits are converted to Persian digits whichever calendar type is active.
        tv_selected_date.text = DateFormatHelper.toPersianDigits(title)
    }

    /**
     * Stored days are kept as millis, and 0 means the day is not set. Each set day is wrapped in
     * the date class of the current calendar type. For example, in range mode with only the first
     * day stored, the list holds one entry and the button is not animated in. In single mode with
     * one stored day, the button slides in.
     */
    private fun buildSelectedDays(): List<AbstractDate> {
        val selectedDays: MutableList<AbstractDate> = ArrayList()
        if (CalendarTypeProvider.getFirstSelectedDay() != 0L) {
            selectedDays.add(
                if (CalendarTypeProvider.getCalendarType() == CalendarType.SHAMSI) PersianDate(
                    CalendarTypeProvider.getFirstSelectedDay()
                ) else GregorianDate(
                    CalendarTypeProvider.getFirstSelectedDay()
                )
            )
        }
        if (CalendarTypeProvider.getSecondSelectedDay() != 0L) {
            selectedDays.add(
                if (CalendarTypeProvider.getCalendarType() == CalendarType.SHAMSI) PersianDate(
                    CalendarTypeProvider.getSecondSelectedDay()
                ) else GregorianDate(
                    CalendarTypeProvider.getSecondSelectedDay()
                )
            )
        }
        if (CalendarTypeProvider.isRangeSelection()) {
            if (selectedDays.size == 2) {
                animateViewIn(btn_select)
            }
        } else if (!CalendarTypeProvider.isRangeSelection()) {
            if (selectedDays.size == 1) {
                animateViewIn(btn_select)
            }
        }
        return selectedDays
    }

    private fun applyTypefaces() {
        btn_select.typeface = FontProvider.getTextTypeface()
        tv_title_calendar.typeface = FontProvider.getTitleTypeface()
        tv_switch_calendar.typeface = FontProvider.getTitleTypeface()
        tv_selected_date.typeface = FontProvider.getTextTypeface()
    }

    /**
     * A fresh animation is loaded on each call. onAnimationStart makes the view visible so a
     * hidden button appears as it slides up. If the selection has dropped back to one day by the
     * time the slide ends, the out animation is replayed, provided it was ever created.
     */
    private fun animateViewIn(view: View) {
        bottomUp =
            AnimationUtils.loadAnimation(this@CalendarActivity, R.anim.item_animation_bottom_to_top)
        bottomUp.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                if (selectedDaysList.size == 1 && ::upBottom.isInitialized)
                    view.startAnimation(upBottom)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
                view.visibility = View.VISIBLE
            }
        })
        view.startAnimation(bottomUp)
    }

    /**
     * When this ends, the view is set to GONE. If the selection has reached two days by then, the
     * in animation is replayed so the button returns.
     */
    private fun animateViewOut(view: View) {
        upBottom = AnimationUtils.loadAnimation(this@CalendarActivity, R.anim.item_animation_top_to_bottom)
        upBottom.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                view.visibility = View.GONE
                if (selectedDaysList.size == 2 && ::bottomUp.isInitialized)
                    view.startAnimation(bottomUp)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        view.startAnimation(upBottom)
    }

    /**
     * Called at start-up and again after each calendar switch. Reading the calendarViewModel
     * getter picks the view model that matches the current type. loadCalendar must run before
     * getMonthList.
     */
    private fun initCalendar() {
        updateCalendarLabels()
        val calendarViewModel = calendarViewModel
        calendarViewModel.loadCalendar(this@CalendarActivity)
        initDaysTitleRecyclerView(DateFormatHelper.getWeekDayTitles())
        initMonthRecyclerView(limitDaysPerRow(calendarViewModel.getMonthList()))
    }

    /**
     * Moves the days beyond getMaxDayCount into each month's overflow list, changing the models in
     * place. For example, if the maximum were 42 and a month held 45 entries, the last 3 would
     * move to the overflow list and 42 would remain. A second pass over already trimmed months
     * moves nothing, because their size no longer exceeds the maximum.
     */
    private fun limitDaysPerRow(monthList: List<MonthModel>): List<MonthModel> {
        if (monthList.isEmpty()) {
            return ArrayList()
        }
        for (index in monthList.indices) {
            val dayCount = DateFormatHelper.getMaxDayCount()
            val days = monthList[index].getDays()
            if (days.size > dayCount) {
                val removedItems = days.subList(dayCount, days.size).toList()
                monthList[index].getDays().removeAll(removedItems)
                monthList[index].getOverflowDays().addAll(removedItems)
            }
        }
        return monthList
    }

    /**
     * The title names the current calendar, and the switch label names the other one.
     */
    private fun updateCalendarLabels() {
        if (CalendarTypeProvider.getCalendarType() == CalendarType.SHAMSI) {
            tv_switch_calendar.text = getString(R.string.gregorian_calendar)
            tv_title_calendar.text = getString(R.string.persian_calendar)
        } else {
            tv_switch_calendar.text = getString(R.string.persian_calendar)
            tv_title_calendar.text = getString(R.string.gregorian_calendar)
        }
    }

    private fun setClickListeners() {
        // Only the type in the provider changes here. Labels, the summary and the month list are
        // rebuilt midway through animateRootScale.
        tv_switch_calendar.setOnClickListener {
            if (CalendarTypeProvider.getCalendarType() == CalendarType.SHAMSI) {
                CalendarTypeProvider.setCalendarType(CalendarType.GREGORIAN)
            } else {
                CalendarTypeProvider.setCalendarType(CalendarType.SHAMSI)
            }
            animateRootScale()
        }

        // Relies on selectedDaysList holding one or two days. Days already in the current calendar
        // are kept as they are, and their counterparts in the other calendar are built from
        // getTimeInMillis. For example, in Gregorian mode with two days, both lists end with two
        // entries and index 0 is the first day in each.
        btn_select.setOnClickListener {
            val gregorianSelectedItems = mutableListOf<AbstractDate>()
            val persianSelectedItems = mutableListOf<AbstractDate>()
            val gregorianSelectedLabels = mutableListOf<String>()
            val persianSelectedLabels = mutableListOf<String>()
            // Copies the raw stored millis to the backup slots before the result is returned.
            saveBackupSelectedDays()
            if (CalendarTypeProvider.getCalendarType() == CalendarType.GREGORIAN) {
                gregorianSelectedItems.add(selectedDaysList[0])
                persianSelectedItems.add(PersianDate(selectedDaysList[0].getTimeInMillis()))
                if (selectedDaysList.size == 2) {
                    gregorianSelectedItems.add(selectedDaysList[1])
                    persianSelectedItems.add(PersianDate(selectedDaysList[1].getTimeInMillis()))
                }
            } else {
                persianSelectedItems.add(selectedDaysList[0])
                gregorianSelectedItems.add(GregorianDate(selectedDaysList[0].getTimeInMillis()))
                if (selectedDaysList.size == 2) {
                    persianSelectedItems.add(selectedDaysList[1])
                    gregorianSelectedItems.add(GregorianDate(selectedDaysList[1].getTimeInMillis()))
                }
            }
            // Each label is the day number and month name with no year, one label per selected
            // day, in both calendars.
            for (selectedDayRep in 0 until selectedDaysList.size) {
                gregorianSelectedLabels.add("${gregorianSelectedItems[selectedDayRep].getDay()} ${DateFormatHelper.getMonthName(gregorianSelectedItems[selectedDayRep], CalendarType.GREGORIAN)}")
                persianSelectedLabels.add("${persianSelectedItems[selectedDayRep].getDay()} ${DateFormatHelper.getMonthName(persianSelectedItems[selectedDayRep], CalendarType.SHAMSI)}")
            }
            // The intent that started this activity is reused as the result data, so any extras it
            // already carried are returned as well.
            val topIntent = intent
            topIntent.putExtra(DateFormatHelper.getKeyCalendarType(), CalendarTypeProvider.getCalendarType().name)
            //First Day
            topIntent.putExtra(DateFormatHelper.getKeyFirstPersianDate(), persianSelectedItems[0].toString())
            topIntent.putExtra(DateFormatHelper.getKeyFirstGregorianDate(), gregorianSelectedItems[0].toString())
            topIntent.putExtra(DateFormatHelper.getKeyFirstPersianLabel(), persianSelectedLabels[0])
            topIntent.putExtra(DateFormatHelper.getKeyFirstGregorianLabel(), gregorianSelectedLabels[0])
            // These are the raw millis from the provider, not values taken from the converted date
            // objects.
            topIntent.putExtra(DateFormatHelper.getKeyFirstSelectedDay(), CalendarTypeProvider.getFirstSelectedDay())
            //second Day
            if(selectedDaysList.size == 2) {
                topIntent.putExtra(DateFormatHelper.getKeySecondPersianDate(), persianSelectedItems[1].toString())
                topIntent.putExtra(DateFormatHelper.getKeySecondGregorianDate(), gregorianSelectedItems[1].toString())
                topIntent.putExtra(DateFormatHelper.getKeySecondPersianLabel(), persianSelectedLabels[1])
                topIntent.putExtra(DateFormatHelper.getKeySecondGregorianLabel(), gregorianSelectedLabels[1])
                topIntent.putExtra(DateFormatHelper.getKeySecondSelectedDay(), CalendarTypeProvider.getSecondSelectedDay())
            }
            // The listener receives the same data as the intent. The second millis value is passed
            // even when it is 0.
            if(isInitializeSelectDayListener())
                selectDayListener.onCallbackSelect(
                    gregorianSelectedItems,
                    persianSelectedItems,
                    gregorianSelectedLabels,
                    persianSelectedLabels,
                    CalendarTypeProvider.getCalendarType(),
                    CalendarTypeProvider.getFirstSelectedDay(),
                    CalendarTypeProvider.getSecondSelectedDay()
                )
            setResult(Activity.RESULT_OK, topIntent)
            finish()
        }

        // Finishes without calling setResult, so the caller receives the platform default result,
        // RESULT_CANCELED.
        img_close.setOnClickListener {
            finish()
        }
    }

    private fun saveBackupSelectedDays() {
        CalendarTypeProvider.setBackupFirstSelectedDay(CalendarTypeProvider.getFirstSelectedDay())
        CalendarTypeProvider.setBackupSecondSelectedDay(CalendarTypeProvider.getSecondSelectedDay())
    }

    /**
     * Squashes the root view horizontally over 200 ms. When that ends, the expansion starts and,
     * in the same callback, the summary and the calendar are rebuilt for the new type while the
     * content is still at scale 0. buildSelectedDays then re-wraps the stored millis in the newly
     * chosen calendar.
     */
    private fun animateRootScale() {
        val collapseAnim = ObjectAnimator.ofFloat(root_constraint, "scaleX", 1f, 0f)
        val expandAnim = ObjectAnimator.ofFloat(root_constraint, "scaleX", 0f, 1f)
        collapseAnim.duration = 200
        expandAnim.duration = 200
        collapseAnim.interpolator = DecelerateInterpolator()
        expandAnim.interpolator = AccelerateDecelerateInterpolator()
        collapseAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                expandAnim.start()
                displaySelectedDate(updateSelectedDaysText(buildSelectedDays()))
                initCalendar()
            }
        })
        collapseAnim.start()
    }

    /**
     * Sets the calendar system on every onCreate. This is separate from the SHAMSI/GREGORIAN type
     * that the switch toggles.
     */
    private fun setPersianCalendar() {
        CalendarTypeProvider.setCalendarSystem(CalendarSystem.Persian)
    }

    /**
     * Recomputed on each access, so it follows the current type. Each view model class keeps its
     * own instance scoped to this activity.
     */
    val calendarViewModel: BaseCalendarViewModel
        get() {
            return if (CalendarTypeProvider.getCalendarType() == CalendarType.SHAMSI) {
                ViewModelProviders.of(this@CalendarActivity)
                    .get(PersianCalendarViewModel::class.java)
            } else {
                ViewModelProviders.of(this@CalendarActivity)
                    .get(GregorianCalendarViewModel::class.java)
            }
        }

    private fun initDaysTitleRecyclerView(daysList: List<String>) {
        // Seven columns, one for each weekday title.
        rc_days_title.layoutManager =
            GridLayoutManager(ContextHolder.getAppContext(), 7)
        rc_days_title.adapter =
            DaysTitleAdapter(daysList)
    }

    private fun initMonthRecyclerView(monthList: List<MonthModel>) {
        rc_root.layoutManager =
            LinearLayoutManager(ContextHolder.getAppContext())
        // The three adapter callbacks report selection changes, request scrolls, and push title
        // text to the summary view.
        rc_root.adapter = MonthListAdapter(monthList, { onCallbackSelectedDays(it) }, { onScrollToPosition(it) }, { displaySelectedDate(it) })
    }

    /**
     * The parameter shadows the property; updateSelectedDaysText copies it into the property. In
     * range mode, one day hides a visible button and two days show a hidden one, while any other
     * count leaves it as it is. In single mode, every callback shows the button if it is hidden.
     */
    fun onCallbackSelectedDays(selectedDaysList: List<AbstractDate>) {
        updateSelectedDaysText(selectedDaysList)
        //hide/show point
        if (CalendarTypeProvider.isRangeSelection()) {
            when (selectedDaysList.size) {
                0 -> {

                }
                1 -> {
                    if (btn_select.visibility == View.VISIBLE)
                        animateViewOut(btn_select)
                }
                2 -> {
                    if (btn_select.visibility != View.VISIBLE)
                        animateViewIn(btn_select)
                }
                else -> {
                }
            }
        } else if (!CalendarTypeProvider.isRangeSelection()) {
            if (btn_select.visibility != View.VISIBLE)
                animateViewIn(btn_select)
        }
    }

    /**
     * Builds the summary text and, as a side effect, stores the list into selectedDaysList. An
     * empty list returns the prompt string and leaves selectedDaysList unchanged. In range mode,
     * two days give "day month - day month" with no year, while one day adds the year. In single
     * mode, only the first entry is described.
     */
    private fun updateSelectedDaysText(calendarItems: List<AbstractDate>): String {
        var selectedDaysT = ""
        if (calendarItems.isEmpty())
            return getString(R.string.selec_departure_date)
        if (CalendarTypeProvider.isRangeSelection()) {
            when (calendarItems.size) {
                0 -> {

                }
                1 -> {
                    selectedDaysT =
                        "${calendarItems[0].getDay()} ${DateFormatHelper.getMonthName(calendarItems[0])} ${calendarItems[0].getYear()}"
                }
                2 -> {
                    selectedDaysT =
                        "${calendarItems[0].getDay()} ${DateFormatHelper.getMonthName(calendarItems[0])} - ${calendarItems[1].getDay()} ${DateFormatHelper.getMonthName(
                            calendarItems[1]
                        )}"
                }
                else -> {
                }
            }
        } else if (!CalendarTypeProvider.isRangeSelection()) {
            selectedDaysT =
                "${calendarItems[0].getDay()} ${DateFormatHelper.getMonthName(calendarItems[0])} ${calendarItems[0].getYear()}"
        }
        selectedDaysList = calendarItems
        return selectedDaysT
    }

    fun onScrollToPosition(scrollPosition: Int) {
        // Posting defers the scroll until the RecyclerView has processed pending layout from the
        // adapter just set.
        rc_root.post { rc_root.scrollToPosition(scrollPosition) }
    }
}
