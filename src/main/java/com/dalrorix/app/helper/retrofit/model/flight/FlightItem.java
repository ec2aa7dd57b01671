/*
 * Carries one domestic flight offer. Gson fills the fields from a search reply under JSON names
 * that often differ from the field names, for example leaveDateTime into dateTime and priceAdult
 * into price. Android's Parcel carries a whole item between screens. Several getters are second
 * names for one field: getDateTime, getDepartureTime and getLeaveDateTime all return dateTime,
 * getRestrictions and getAttributes return the same map, getSeats returns the seat count and
 * getAircraft the aircraft code. The getters hand out the stored map objects themselves, so a
 * caller that changes one changes the item.
 */
package com.dalrorix.app.helper.retrofit.model.flight;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrorix.app.global.model.AvailableBaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/** A domestic flight the search found: its airline, aircraft, departure, fare for an adult and free seats. */
public class FlightItem implements AvailableBaseModel, Parcelable {

    @SerializedName("proposalId")
    private String proposalId;
    @SerializedName("airlineName")
    private String airlineName;
    @SerializedName("airlineCode")
    private String airlineCode;
    @SerializedName("aircraft")
    private String aircraftCode;
    @SerializedName("flightNumber")
    private String flightNumber;
    @SerializedName("origin")
    private String origin;
    @SerializedName("destination")
    private String destination;
    @SerializedName("leaveDateTime")
    private String dateTime;
    @SerializedName("arrivalDateTime")
    private String arrivalDateTime;
    @SerializedName("priceAdult")
    private long price;
    /** The ticket's system: C charter, G systemic. */
    @SerializedName("classType")
    private String ticketType;
    /** E economy, B business. */
    @SerializedName("cabinClass")
    private String cabinClass;
    /** Free seats; 0 is a full flight. */
    @SerializedName("seat")
    private int seatStatus;
    @SerializedName("restrictions")
    private Map<String, String> restrictions;
    @SerializedName("originName")
    private String originCity;
    @SerializedName("destinationName")
    private String destinationCity;
    @SerializedName("originTerminal")
    private String originTerminal;
    @SerializedName("destinationTerminal")
    private String destinationTerminal;
    @SerializedName("terminal")
    private String terminalName;
    @SerializedName("airlineLogo")
    private String airlineLogoUrl;
    /** The refund rules: when each applies, and the percent of the fare kept. */
    @SerializedName("crcn")
    private Map<String, String> crcnMap;
    @SerializedName("class")
    private String flightClass;
    @SerializedName("refundIdentity")
    private String refundIdentity;
    @SerializedName("hasConnection")
    private boolean connection;

    public FlightItem() {
    }

    /**
     * Must read each value in the same order and with the same type as writeToParcel writes it. A
     * field added to one method and not the other shifts every value after it, so the item comes
     * back wrong or the read fails.
     */
    protected FlightItem(Parcel in) {
        proposalId = in.readString();
        airlineName = in.readString();
        airlineCode = in.readString();
        aircraftCode = in.readString();
        flightNumber = in.readString();
        origin = in.readString();
        destination = in.readString();
        dateTime = in.readString();
        arrivalDateTime = in.readString();
        price = in.readLong();
        ticketType = in.readString();
        cabinClass = in.readString();
        seatStatus = in.readInt();
        // A 0 flag means the map was null and nothing else was written for it. For example, a
        // flight without restrictions writes 0, so the next read is already originCity. Any other
        // flag means a map follows. This map comes back as a HashMap, whose iteration order need
        // not match the order it was written in.
        restrictions = in.readInt() == 0 ? null : new HashMap<>();
        if (restrictions != null) {
            in.readMap(restrictions, String.class.getClassLoader());
        }
        originCity = in.readString();
        destinationCity = in.readString();
        originTerminal = in.readString();
        destinationTerminal = in.readString();
        terminalName = in.readString();
        airlineLogoUrl = in.readString();
        // The refund rules come back as a LinkedHashMap, so they keep the order in which writeMap
        // wrote them, unlike restrictions above.
        crcnMap = in.readInt() == 0 ? null : new java.util.LinkedHashMap<>();
        if (crcnMap != null) {
            in.readMap(crcnMap, String.class.getClassLoader());
        }
        flightClass = in.readString();
        refundIdentity = in.readString();
        // The boolean travels as an int: 1 is true and anything else is false.
        connection = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proposalId);
        dest.writeString(airlineName);
        dest.writeString(airlineCode);
        dest.writeString(aircraftCode);
        dest.writeString(flightNumber);
        dest.writeString(this.origin);
        dest.writeString(destination);
        dest.writeString(dateTime);
        dest.writeString(arrivalDateTime);
        dest.writeLong(price);
        dest.writeString(ticketType);
        dest.writeString(cabinClass);
        dest.writeInt(seatStatus);
        // The presence flag goes before the map because the reader must know whether a map
        // follows. The flag and map must stay together at this point in the sequence.
        dest.writeInt(restrictions == null ? 0 : 1);
        if (restrictions != null) {
            dest.writeMap(restrictions);
        }
        dest.writeString(originCity);
        dest.writeString(destinationCity);
        dest.writeString(originTerminal);
        dest.writeString(destinationTerminal);
        dest.writeString(terminalName);
        dest.writeString(airlineLogoUrl);
        dest.writeInt(crcnMap == null ? 0 : 1);
        if (crcnMap != null) {
            dest.writeMap(crcnMap);
        }
        dest.writeString(flightClass);
        dest.writeString(refundIdentity);
        dest.writeInt(connection ? 1 : 0);
    }

    /**
     * 0 tells Android the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by its name to rebuild items from a parcel, and to
     * make arrays of them through newArray.
     */
    public static final Creator<FlightItem> CREATOR = new Creator<FlightItem>() {
        @Override
        public FlightItem createFromParcel(Parcel in) {
            return new FlightItem(in);
        }

        @Override
        public FlightItem[] newArray(int size) {
            return new FlightItem[size];
        }
    };

    public String getProposalId() {
        return proposalId;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getAircraftCode() {
        return aircraftCode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDepartureTime() {
        return dateTime;
    }

    public String getArrivalDateTime() {
        return arrivalDateTime;
    }

    /**
     * The adult fare as the long the reply gives; it is 0 if priceAdult was missing.
     */
    public long getPrice() {
        return price;
    }

    public String getTicketType() {
        return ticketType;
    }

    public String getCabinClass() {
        return cabinClass;
    }

    public int getSeatStatus() {
        return seatStatus;
    }

    public Map<String, String> getRestrictions() {
        return restrictions;
    }

    public Map<String, String> getAttributes() {
        return restrictions;
    }

    public String getOriginCity() {
        return originCity;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public String getOriginTerminal() {
        return originTerminal;
    }

    public String getDestinationTerminal() {
        return destinationTerminal;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public String getAirlineLogoUrl() {
        return airlineLogoUrl;
    }

    /**
     * Returns the same map object the item holds, in the order the reply or the parcel gave it.
     */
    public Map<String, String> getCrcnMap() {
        return crcnMap;
    }

    public int getSeats() {
        return seatStatus;
    }

    /** The basket names a flight by its proposal id. */
    public String getProviderItemId() {
        return proposalId;
    }

    public String getLeaveDateTime() {
        return dateTime;
    }

    public String getAircraft() {
        return aircraftCode;
    }

    public String getFlightClass() {
        return flightClass;
    }

    /** The ticket's system (C charter, G systemic). */
    public String getFlightSystem() {
        return ticketType;
    }

    public String getRefundIdentity() {
        return refundIdentity;
    }

    /**
     * False when the reply has no hasConnection key, since a Java boolean starts false.
     */
    public boolean hasConnection() {
        return connection;
    }
}
