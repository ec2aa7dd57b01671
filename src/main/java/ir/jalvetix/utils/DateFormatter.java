package ir.jalvetix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads and writes the dates and times of the server's replies ("yyyy-MM-ddTHH:mm:ss").
 */
public class DateFormatter {

    /** The moment a reply's date-time names, or null when it is missing or unreadable. */
    public static Date parseDateTime(String dateTime) {
        if (dateTime == null)
            return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }
}
