/*
 * Wraps a CalendarDate in a serializable value whose day, month, year, millis and text all come
 * from the wrapped date. Equality and hash go by that date alone, and the two subclasses also
 * build it from epoch millis in the Gregorian or Persian system.
 */
package dalrorix.calendar.utils

import dalrorix.calendar.dates.CalendarDate

/** A chosen day in one calendar system; toString gives it as yyyy-MM-dd of that system. */
abstract class AbstractDate(val date: CalendarDate) : java.io.Serializable {
    fun getDay() = date.day
    fun getMonth() = date.month
    fun getYear() = date.year
    fun getTimeInMillis() = date.millis()
    override fun toString() = date.toString()
    override fun equals(other: Any?) = other is AbstractDate && other.date == date
    override fun hashCode() = date.hashCode()
}

class GregorianDate(date: CalendarDate) : AbstractDate(date) {
    constructor(millis: Long) : this(dalrorix.calendar.dates.GregorianDate(millis))
}

class PersianDate(date: CalendarDate) : AbstractDate(date) {
    constructor(millis: Long) : this(dalrorix.calendar.dates.PersianDate(millis))
}
