/*
 * Shows a Gregorian date as three wheels for year, month and day, and keeps the wheels within
 * valid bounds as the user scrolls. The constructor inflates the layout, fills the month wheel
 * with names from resources, starts all three wheels on the date captured in calendar and
 * registers this view as the listener of each wheel. Every scroll runs onValueChange, which first
 * narrows the month range and then the day range from the chosen year and month, so the day never
 * passes the month's length or, with future years off, today. getCurrentDate reads the wheels back
 * into a Date, and setDisplayDate writes one into them.
 */
package com.dalrorix.uikit.component.datepickerDialog.datepicker.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.core.content.ContextCompat
import ir.jalvetix.R
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import com.dalrorix.uikit.databinding.DatePickerBinding

internal class GregorianDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), NumberPicker.OnValueChangeListener {

    internal lateinit var binding: DatePickerBinding
    internal lateinit var calendar: Calendar
    internal lateinit var monthNames: Array<String>

    /**
     * The year wheel starts this many years before the year held in calendar.
     */
    private val minYearRange = 120
    private val maxYearOffset = 10
    private var allowFutureYears = false

    init {
        calendar = Calendar.getInstance()
        val inflater = LayoutInflater.from(context)
        binding = DatePickerBinding.inflate(inflater, this)
        monthNames = resources.getStringArray(R.array.gregorian_month_names)

        binding.yearPicker.apply {
            maxValue = getMaxYear()
            minValue = calendar[Calendar.YEAR] - minYearRange
            value = calendar[Calendar.YEAR]
            setDividerColor(ContextCompat.getColor(context, R.color.gray_150))
            setOnValueChangedListener(this@GregorianDatePicker)
        }
        binding.monthPicker.apply {
            minValue = 1
            maxValue = 12
            displayedValues = monthNames
            // Calendar months run from 0 to 11 while the wheel runs from 1 to 12, hence the + 1.
            value = calendar[Calendar.MONTH] + 1
            setDividerColor(ContextCompat.getColor(context, R.color.gray_150))
            setOnValueChangedListener(this@GregorianDatePicker)
        }
        binding.dayPicker.apply {
            minValue = 1
            maxValue = 31
            value = calendar[Calendar.DAY_OF_MONTH]
            setDividerColor(ContextCompat.getColor(context, R.color.gray_150))
            setOnValueChangedListener(this@GregorianDatePicker)
        }
    }

    private fun getMaxYear(): Int {
        return if(allowFutureYears)
            calendar[Calendar.YEAR] + maxYearOffset
        else
            calendar[Calendar.YEAR]
    }

    fun getCurrentDate(): Date {
        val calendar = Calendar.getInstance()
        // The indexed assignment maps to Calendar.set(year, month, day), and the wheel's 1-based
        // month becomes 0-based, so wheel value 3 sets month index 2; the time of day stays that
        // of the moment of the call.
        calendar[binding.yearPicker.value, binding.monthPicker.value - 1] = binding.dayPicker.value
        return calendar.time
    }

    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {

        val year = binding.yearPicker.value
        val currentYear = Calendar.getInstance()

        if (year == currentYear[Calendar.YEAR] && !allowFutureYears) {
            // Caps the month wheel at the current month, so a 0-based index of 4 gives a maximum
            // of 5, and a higher wheel value is pulled down to it.
            binding.monthPicker.maxValue = currentYear[Calendar.MONTH] + 1
        } else {
            binding.monthPicker.maxValue = 12
        }

        // The month is read once the limit above has pulled it back.
        val month = binding.monthPicker.value - 1

        // First day of the chosen month, used below to read that month's length.
        val mCalendar: Calendar = GregorianCalendar(year, month, 1)

        if (year == currentYear[Calendar.YEAR] && month == currentYear[Calendar.MONTH] && !allowFutureYears) {
            // In the current month with future years off, the last selectable day is today.
            binding.dayPicker.maxValue = currentYear[Calendar.DAY_OF_MONTH]

        } else if (year == currentYear[Calendar.YEAR] && month == currentYear[Calendar.MONTH] && allowFutureYears) {

            binding.dayPicker.minValue = currentYear[Calendar.DAY_OF_MONTH]
            binding.dayPicker.maxValue = mCalendar[Calendar.DAY_OF_MONTH]

        } else {

            binding.dayPicker.minValue = 1
            // Actual length of the chosen month, e.g. 29 for February in a leap year and 28
            // otherwise.
            binding.dayPicker.maxValue = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        }
    }

    fun setDisplayDate(date: Date) {

        val timeInLong = date.time
        // A future date falls back to today unless future years are allowed
        val today = !allowFutureYears && (allowFutureYears || timeInLong > System.currentTimeMillis())
        val c = Calendar.getInstance().apply {
            time = date
        }

        // setValue does not fire onValueChange, so the ranges left by the last scroll still bound
        // these values; the fallback date is the one held in calendar since construction.
        binding.dayPicker.value = if (today) calendar[Calendar.DAY_OF_MONTH] else c[Calendar.DAY_OF_MONTH]
        binding.monthPicker.value = if (today) calendar[Calendar.MONTH] + 1 else c[Calendar.MONTH] + 1
        binding.yearPicker.value = if (today) calendar[Calendar.YEAR] else c[Calendar.YEAR]
    }
}
