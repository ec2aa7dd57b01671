/*
 * Receives the chosen date range, selected dates and a reservation-on-start-date flag.
 */
package ir.jalvetix.global.interfaces;

public interface ICallbackCalendarDialog {
    public void onCallbackCalendarDialog(String fromDate, String toDate, String selectedDates, boolean hasReservationOnFromDate);
}
