/*
 * Shows a Jalali date as year, month and day wheels and converts the selection to a
 * java.util.Date. The constructor fills the wheels from jalaliDate, a JalaliCalendar made with the
 * no-argument constructor, which also sets the year range and is the fallback date in
 * setDisplayDate. Each scroll runs onValueChange, which first trims the day range to the month's
 * length (31 days for months 1 to 6, 30 for months 7 to 11, and 29 or 30 for month 12 by leap
 * year) and then caps month and day at those of a fresh JalaliCalendar when its year is chosen.
 * getCurrentDate goes the other way, through a day number and a Gregorian date string.
 */
package com.dalrorix.uikit.component.datepickerDialog.datepicker.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.core.content.ContextCompat
import ir.jalvetix.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import com.dalrorix.uikit.databinding.DatePickerBinding
import com.dalrorix.uikit.component.datepickerDialog.jalali.JalaliCalendar
import com.dalrorix.uikit.component.datepickerDialog.jalali.StringBuilderFactory

internal class JalaliDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), NumberPicker.OnValueChangeListener {

    internal lateinit var binding: DatePickerBinding
    internal lateinit var jalaliDate: JalaliCalendar
    internal lateinit var monthNames: Array<String>

    private val minYearRange = 120
    private val maxYearOffset = 10
    private var allowFutureYears = false

    init {
        jalaliDate = JalaliCalendar()
        val inflater = LayoutInflater.from(context)
        binding = DatePickerBinding.inflate(inflater, this)
        monthNames = resources.getStringArray(R.array.persian_month_names)


        binding.yearPicker.apply {
            maxValue = getMaxYear()
            // The wheel spans from 120 years before jalaliDate.year up to the value from
            // getMaxYear.
            minValue = jalaliDate.year - minYearRange
            value = jalaliDate.year
            setDividerColor(ContextCompat.getColor(context, R.color.gray_150))
            setOnValueChangedListener(this@JalaliDatePicker)
        }

        binding.monthPicker.apply {
            minValue = 1
            maxValue = 12
            displayedValues = monthNames
            // The JalaliCalendar month is used as is, with no offset, against the wheel's 1 to 12.
            value = jalaliDate.month
            setDividerColor(ContextCompat.getColor(context, R.color.gray_150))
            setOnValueChangedListener(this@JalaliDatePicker)
        }
        binding.dayPicker.apply {
            minValue = 1
            maxValue = 31
            value = jalaliDate.day
            setDividerColor(ContextCompat.getColor(context, R.color.gray_150))
            setOnValueChangedListener(this@JalaliDatePicker)
        }
    }

    private fun getMaxYear(): Int {
        return if(allowFutureYears)
            jalaliDate.year + maxYearOffset
        else
            jalaliDate.year
    }

    fun getCurrentDate(): Date {
        val jalaliCalendar = JalaliCalendar()
        val year = this.binding.yearPicker.value
        val month = this.binding.monthPicker.value
        val day = this.binding.dayPicker.value
        jalaliCalendar.year = year
        jalaliCalendar.month = month
        jalaliCalendar.day = day
        // Runs after year, month and day are set, and before gregorianYear and marchDay are read
        // on the next line.
        jalaliCalendar.calculateYearInfo()
        // Day number of the March day given by marchDay in gregorianYear; the Jalali offset is
        // added to it next.
        val leap = JalaliCalendar.toDayNumber(jalaliCalendar.gregorianYear, 3, jalaliCalendar.marchDay)
        // The term (monthValue - 7) * (monthValue / 7) is zero for months 1 to 6 and monthValue -
        // 7 from month 7 on, so one day is taken off for each 30-day month already passed; e.g.
        // month 9 subtracts 2.
        val monthValue = jalaliCalendar.month
        // Day number of the chosen Jalali date
        jalaliCalendar.dayNumber = StringBuilderFactory.multiplyAdd(monthValue, -1, 31, leap) -
            (monthValue - 7) * (monthValue / 7) + jalaliCalendar.day - 1

        // Derive the Gregorian date from the day number
        jalaliCalendar.prepareGregorian()
        jalaliCalendar.computeGregorian()
        jalaliCalendar.completeGregorian()

        val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        // Month and day are not zero-padded, so a month of 3 and a day of 5 give a string ending
        // in -3-5; the pattern still parses it, and the result is midnight in the default time
        // zone.
        val localDate = "${jalaliCalendar.gregorianYear}-${jalaliCalendar.gregorianMonth}-${jalaliCalendar.gregorianDay}"
        val date: Date? = dateFormatter.parse(localDate)
        val cal = GregorianCalendar()
        // Without a parsed date, cal keeps the moment it was created, so the current time is
        // returned.
        if (date != null) {
            cal.time = date
        }
        return  cal.time
    }


    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {

        val year = binding.yearPicker.value
        val month = binding.monthPicker.value
        val day = binding.dayPicker.value
        val farsiDate = JalaliCalendar()
        // The leap status only matters for month 12.
        val isLeap = farsiDate.isLeapYear(year)
        // Limit the day range to the length of the chosen month
        when (month) {

            in 1..6 -> {
                binding.dayPicker.minValue = 1
                binding.dayPicker.maxValue = 31
            }
            in 7..11 -> {
                // A day of 31 is moved to 30 before the range shrinks to 30.
                if (day == 31) {
                    binding.dayPicker.value = 30
                }
                binding.dayPicker.minValue = 1
                binding.dayPicker.maxValue = 30
            }
            12 -> {
                if (!isLeap) {
                    if (day > 29) binding.dayPicker.value = 29
                    binding.dayPicker.minValue = 1
                    binding.dayPicker.maxValue = 29
                } else {
                    if (day == 31) binding.dayPicker.value = 30
                    binding.dayPicker.minValue = 1
                    binding.dayPicker.maxValue = 30
                }
            }
        }

        val jalaliCalendar: JalaliCalendar = JalaliCalendar()

        // Month Picking
        if (year == jalaliCalendar.year) {
            // Lowering maxValue pulls a later month down to it, which is why the next check
            // rereads monthPicker.value instead of using month.
            binding.monthPicker.maxValue = jalaliCalendar.month
        } else {
            binding.monthPicker.maxValue = 12
        }
        if (year == jalaliCalendar.year && binding.monthPicker.value == jalaliCalendar.month) {
            // This overrides the month-length maximum set above, so no day past the reference day
            // can be picked in that month.
            binding.dayPicker.maxValue = jalaliCalendar.day
        }

    }

    fun setDisplayDate(date: Date) {
        val jc = JalaliCalendar(date)
        val year = jc.year
        val month = jc.month
        var day = jc.day
        val isLeap = jc.isLeapYear(year)
        // Caps the day at 30 for months 7 to 11 and for month 12 in a leap year, and at 29 for
        // month 12 otherwise, matching the lengths used in onValueChange.
        when {
            month in 1..6 -> {
                if (day > 31) {
                    day = 30
                }
            }
            month in 7..11 -> {
                if (day > 30) {
                    day = 30
                }
            }
            isLeap && month == 12 -> {
                if (day > 30) {
                    day = 30
                }
            }
            !isLeap && month == 12 -> {
                if (day > 29) {
                    day = 29
                }
            }
        }

        val timeInLong = date.time
        // A future date falls back to today unless future years are allowed
        val today = !allowFutureYears && (allowFutureYears || timeInLong > System.currentTimeMillis())

        // setValue does not fire onValueChange, so the ranges from the last scroll still bound
        // these values.
        binding.dayPicker.value = if (today) jalaliDate.day else day
        binding.monthPicker.value = if (today) jalaliDate.month else month
        binding.yearPicker.value = if (today) jalaliDate.year else year

    }

}
