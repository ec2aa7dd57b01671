/*
 * Builds three number pickers, for year, month and day, in a horizontal row inside an AlertDialog.
 * It calls the subclass's onDateSelected only when confirm is tapped. The year range covers the
 * last hundred years, counted back from the current year.
 */
package com.dalrorix.app.global.dialog

import android.content.Context
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import com.dalrorix.app.utils.DateUtils
import com.dalrorix.app.utils.NumberUtils
import ir.jalvetix.R
import java.util.Calendar
import java.util.Locale

/**
 * Picks a birthday as a Persian date (year, month, day), starting from the given one ("1370/05/12",
 * in either digits) or from thirty years ago; the chosen date goes to onDateSelected as "yyyy/MM/dd".
 */
abstract class BirthdayPickerDialog(private val context: Context?, private val date: String) {

    abstract fun onDateSelected(date: String)

    fun show() {
        val context = context ?: return
        // Today's ISO date (yyyy-MM-dd) goes through DateUtils.formatDate, and the digits before
        // the first '/' of its result are taken as the current year.
        val thisYear = DateUtils.formatDate(String.format(Locale.ENGLISH, "%tF", Calendar.getInstance()))
            .substringBefore('/').toInt()
        // Pieces that are not numbers are dropped. So "1370/05/12" gives [1370, 5, 12], while an
        // empty or partial date gives fewer than three pieces and falls back to the default.
        val parts = NumberUtils.toEnglishNumber(date).split('/').mapNotNull { it.trim().toIntOrNull() }
        val start = if (parts.size == 3) parts else listOf(thisYear - 30, 1, 1)
        val year = picker(context, thisYear - 100, thisYear, start[0])
        val month = picker(context, 1, 12, start[1])
        val day = picker(context, 1, 31, start[2])
        val row = LinearLayout(context).apply {
            addView(year)
            addView(month)
            addView(day)
        }
        AlertDialog.Builder(context)
            .setView(row)
            .setPositiveButton(R.string.confirm) { _, _ ->
                onDateSelected(String.format(Locale.ENGLISH, "%04d/%02d/%02d", year.value, month.value, day.value))
            }
            .show()
    }

    private fun picker(context: Context, min: Int, max: Int, value: Int) = NumberPicker(context).apply {
        minValue = min
        maxValue = max
        // A start value outside the range is clamped, so month 13 opens at 12 and a year older
        // than a century opens at the lowest year.
        this.value = value.coerceIn(min, max)
    }
}
