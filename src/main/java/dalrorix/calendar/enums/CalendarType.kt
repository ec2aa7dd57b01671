package dalrorix.calendar.enums

/** The calendar a screen shows and reports dates in. */
enum class CalendarType { SHAMSI, GREGORIAN }

/** The calendar system the calendar screen is set up for. */
enum class CalendarSystem { Persian, Gregorian }
