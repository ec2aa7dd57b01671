/*
 * Builds the body of an international flight search: callers set each value, and Gson writes the
 * fields under their annotated names.
 */
package com.dalrorix.app.helper.retrofit.model.internationalflight;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** An international flight search: the airports, the days ("year/month/day"), the passengers and the cabin. */
@Keep
public class FlightListRequest {

    @SerializedName("origin")
    private String origin;
    @SerializedName("destination")
    private String destination;
    @SerializedName("departureDate")
    private String departureDate;
    /**
     * A String, so with Gson's default settings a return date that was never set is left out of
     * the JSON instead of being sent as null.
     */
    @SerializedName("returnDate")
    private String returnDate;
    /**
     * The passenger counts are ints that start at 0, so a count that was never set goes out as 0
     * rather than being left out.
     */
    @SerializedName("adult")
    private int adult;
    @SerializedName("child")
    private int child;
    @SerializedName("infant")
    private int infant;
    @SerializedName("classType")
    private String classType;

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public void setInfant(int infant) {
        this.infant = infant;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }
}
