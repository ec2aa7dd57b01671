/*
 * Gson-bound response carrying a policy text and a remaining session time alongside the status
 * fields Successfull, Message, ErrorCode and LocalErrorMessage. Every field is boxed or a String,
 * so any absent key reads back as null.
 */
package ir.jalvetix.internationalflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InternationalFlightPolicy {

    @Expose
    @SerializedName("FlightPolicyText")
    private String flightPolicyText;
    @Expose
    @SerializedName("Successfull")
    private Boolean successfull;
    @Expose
    @SerializedName("Message")
    private String message;
    @Expose
    @SerializedName("ErrorCode")
    private Integer errorCode;
    /**
     * Typed String here, unlike FareRule where the same key is an Object, so a JSON object or
     * array in this slot fails to parse.
     */
    @Expose
    @SerializedName("LocalErrorMessage")
    private String localErrorMessage;
    /**
     * Kept as a String, while OrderStatus types the same RemainingSessionTime key as Integer, so
     * comparing the two needs parsing.
     */
    @Expose
    @SerializedName("RemainingSessionTime")
    private String remainingSessionTime;

    public String getFlightPolicyText() {
        return flightPolicyText;
    }

    public void setFlightPolicyText(String flightPolicyText) {
        this.flightPolicyText = flightPolicyText;
    }

    public Boolean getSuccessfull() {
        return successfull;
    }

    public void setSuccessfull(Boolean successfull) {
        this.successfull = successfull;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getLocalErrorMessage() {
        return localErrorMessage;
    }

    public void setLocalErrorMessage(String localErrorMessage) {
        this.localErrorMessage = localErrorMessage;
    }

    public String getRemainingSessionTime() {
        return remainingSessionTime;
    }

    public void setRemainingSessionTime(String remainingSessionTime) {
        this.remainingSessionTime = remainingSessionTime;
    }
}
