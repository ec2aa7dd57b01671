/*
 * Holds the reply to a flight search: an error code and message, delay and interval values kept as
 * text, a request id and two flags. Each member is a plain field with a getter and setter, and the
 * booleans default to false when not set.
 */
package ir.jalvetix.nationalflight.model;

public class SearchFlightResponse {


    private String ErrorCode;
    private String ErrorMessage;
    /**
     * EstimatedDelay and Interval stay raw strings; no unit or number parsing happens here.
     */
    private String EstimatedDelay;
    private String Interval;
    private String RequestId;
    /**
     * Read through isValid() but written through setIsValid(), so the getter and setter names do
     * not form one property name.
     */
    private boolean IsValid;
    private boolean ReservationRequired;

    /**
     *
     * @return
     * The ErrorCode
     */
    public String getErrorCode() {
        return ErrorCode;
    }

    /**
     *
     * @param errorCode
     * The ErrorCode
     */
    public void setErrorCode(String errorCode) {
        this.ErrorCode = errorCode;
    }

    /**
     *
     * @return
     * The ErrorMessage
     */
    public String getErrorMessage() {
        return ErrorMessage;
    }

    /**
     *
     * @param errorMessage
     * The ErrorMessage
     */
    public void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }

    /**
     *
     * @return
     * The EstimatedDelay
     */
    public String getEstimatedDelay() {
        return EstimatedDelay;
    }

    /**
     *
     * @param estimatedDelay
     * The EstimatedDelay
     */
    public void setEstimatedDelay(String estimatedDelay) {
        this.EstimatedDelay = estimatedDelay;
    }

    /**
     *
     * @return
     * The Interval
     */
    public String getInterval() {
        return Interval;
    }

    /**
     *
     * @param interval
     * The Interval
     */
    public void setInterval(String interval) {
        this.Interval = interval;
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

    public void setIsValid(boolean valid) {
        IsValid = valid;
    }

    public boolean isReservationRequired() {
        return ReservationRequired;
    }

    public void setReservationRequired(boolean reservationRequired) {
        ReservationRequired = reservationRequired;
    }
}
