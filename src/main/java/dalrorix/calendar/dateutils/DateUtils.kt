package dalrorix.calendar.dateutils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads the server's date-times ("2026-12-20T08:30:00", seconds and zone optional).
 */
object DateUtils {
    private val formats = listOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd")

    /** The date the text names, or null when it names none. */
    fun parse(text: String): Date? {
        for (pattern in formats) {
            try {
                return SimpleDateFormat(pattern, Locale.ENGLISH).parse(text) ?: continue
            } catch (e: ParseException) {
                continue
            }
        }
        return null
    }
}
