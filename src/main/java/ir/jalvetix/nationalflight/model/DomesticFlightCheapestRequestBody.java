/*
 * Carries the body of a cheapest-flights query. Gson writes each field under the JSON key named in
 * its SerializedName, which here matches the field name.
 */
package ir.jalvetix.nationalflight.model;

import com.google.gson.annotations.SerializedName;

/**
 * The cheapest domestic flights asked for a route, around a date (days before and after it).
 */
public class DomesticFlightCheapestRequestBody extends CheapestRequestBodyBaseModel {

    @SerializedName("origin")
    private String origin;
    @SerializedName("destination")
    private String destination;
    @SerializedName("referenceDate")
    private String referenceDate;
    /**
     * Both day counts stay 0 until set and are not checked. For example, 3 and 3 ask for three
     * days on each side of referenceDate.
     */
    @SerializedName("forwardDay")
    private int forwardDay;
    @SerializedName("backwardDay")
    private int backwardDay;

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setReferenceDate(String referenceDate) {
        this.referenceDate = referenceDate;
    }

    public void setForwardDay(int forwardDay) {
        this.forwardDay = forwardDay;
    }

    public void setBackwardDay(int backwardDay) {
        this.backwardDay = backwardDay;
    }
}
