package ir.jalvetix.global.listener;

/**
 * Told the dates picked in the calendar: the return date, the range's start and end, and whether
 * a single date was picked.
 */
public interface CalendarListener {

    void onDatesChanged(String returnDate, String startDate, String endDate, boolean isSingle);
}
