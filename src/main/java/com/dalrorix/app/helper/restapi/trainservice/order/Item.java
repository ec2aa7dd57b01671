/*
 * Describes one trip segment of an order as Gson reads it: departure time, origin and destination
 * codes with their display names, an item number, proposal and provider ids, and the Wagons that
 * carry the seat assignments for the outbound and return legs. Values are stored as received. The
 * date-time stays a string, and nothing here parses or checks it.
 */
package com.dalrorix.app.helper.restapi.trainservice.order;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class Item implements Serializable {

    @SerializedName("departureDateTime")
    private String departureDateTime;
    @SerializedName("destination")
    private String destination;
    @SerializedName("destinationName")
    private String destinationName;

    /**
     * Primitive long, so an absent key leaves 0 rather than null.
     */
    @SerializedName("itemNumber")
    private long itemNumber;

    @SerializedName("origin")
    private String origin;
    @SerializedName("originName")
    private String originName;
    /**
     * Null until set or read from JSON; an absent key keeps it null, not empty.
     */
    @SerializedName("proposalIds")
    private List<String> proposalIds = null;
    /**
     * Typed as Object, so its runtime type follows the JSON value: list, map, string, number or
     * null.
     */
    @SerializedName("providerIds")
    private Object providerIds;
    @SerializedName("wagons")
    private Wagons wagons;

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public String getDestination() {
        return destination;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public long getItemNumber() {
        return itemNumber;
    }

    public String getOrigin() {
        return origin;
    }

    public String getOriginName() {
        return originName;
    }

    public List<String> getProposalIds() {
        return proposalIds;
    }

    public Object getProviderIds() {
        return providerIds;
    }

    public Wagons getWagons() {
        return wagons;
    }

    public void setDepartureDateTime(String departureDateTime) {
        this.departureDateTime = departureDateTime;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setItemNumber(long itemNumber) {
        this.itemNumber = itemNumber;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setProposalIds(List<String> proposalIds) {
        this.proposalIds = proposalIds;
    }

    public void setProviderIds(Object providerIds) {
        this.providerIds = providerIds;
    }

    public void setWagons(Wagons wagons) {
        this.wagons = wagons;
    }
}
