/*
 * Describes one cheapest trip between an origin and a destination, with its departure time and
 * price, mapped from JSON by Gson keys.
 */
package com.dalrorix.app.domesticbus.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class BusCheapestResult {

    /**
     * Kept as the raw text from the payload, because no date parsing happens in this class.
     */
    @SerializedName("departureDateTime")
    private String departureDateTime;
    @SerializedName("destination")
    private String destination;
    @SerializedName("origin")
    private String origin;
    /**
     * Boxed Long, so a missing price reads back as null rather than zero, and callers that unbox
     * it must check first.
     */
    @SerializedName("price")
    private Long price;


    public String getDepartureDateTime() {

        return departureDateTime;
    }

    public String getDestination() {
        return destination;
    }

    public String getOrigin() {
        return origin;
    }

    public Long getPrice() {
        return price;
    }

    public void setDepartureDateTime(String departureDateTime) {
        this.departureDateTime = departureDateTime;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPrice(Long price) {
        this.price = price;
    }
}
