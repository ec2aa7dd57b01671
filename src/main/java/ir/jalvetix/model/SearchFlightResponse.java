/*
 * Holds the reply to a flight search: error code and message, a validity flag, a request id, a
 * reservation-required flag and two timing values, all behind plain accessors with no checks.
 */
package ir.jalvetix.model;

public class SearchFlightResponse {
    private String ErrorCode;
    private String ErrorMessage;
    /**
     * EstimatedDelay and Interval are kept as strings, so any numeric use needs parsing by the
     * caller.
     */
    private String EstimatedDelay;
    private String Interval;
    /**
     * Both booleans default to false, so an unset response reads as invalid and as not needing a
     * reservation.
     */
    private boolean IsValid;
    private String RequestId;
    private boolean ReservationRequired;

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public String getEstimatedDelay() {
        return EstimatedDelay;
    }

    public void setEstimatedDelay(String estimatedDelay) {
        EstimatedDelay = estimatedDelay;
    }

    public String getInterval() {
        return Interval;
    }

    public void setInterval(String interval) {
        Interval = interval;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    public boolean isValid() {
        return IsValid;
    }

    public void setIsValid(boolean isValid) {
        IsValid = isValid;
    }

    public boolean isReservationRequired() {
        return ReservationRequired;
    }

    public void setReservationRequired(boolean reservationRequired) {
        ReservationRequired = reservationRequired;
    }
}
