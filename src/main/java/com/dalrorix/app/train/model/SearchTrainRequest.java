/*
 * Carries one train search: origin and destination with display names, departure and return date
 * strings, adult, child and infant counts, a TrainPassengerKind, and return and
 * exclusive-compartment flags. Gson maps the fields through @Expose and @SerializedName,
 * Parcelable moves the request between components, and the static clone builds a separate copy
 * through the setters. The stored passengers field and getPassengers are independent: the parcel
 * writes the field, the getter computes adult plus child, and clone copies that computed value
 * into the field.
 */
package com.dalrorix.app.train.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.train.enums.TrainPassengerKind;

/**
 * Declares Cloneable, but copies come from the static clone(SearchTrainRequest) below, not from
 * Object.clone.
 */
public class SearchTrainRequest implements Parcelable, Cloneable {

    @Expose
    @SerializedName("origin")
    private String origin;

    @Expose
    @SerializedName("destination")
    private String destination;

    @Expose
    @SerializedName("departureDate")
    private String departureDate;

    @Expose
    @SerializedName("returnDate")
    private String returnDate;

    /**
     * Only setPassengers and the parcel code touch this field; getPassengers does not read it.
     */
    @Expose
    @SerializedName("passengers")
    private int passengers;

    @Expose
    @SerializedName("fromShowName")
    private String fromShowName;

    @Expose
    @SerializedName("toShowName")
    private String toShowName;

    @Expose
    @SerializedName("adult")
    private int adult;

    @Expose
    @SerializedName("child")
    private int child;

    @Expose
    @SerializedName("infant")
    private int infant;

    @Expose
    @SerializedName("ticketType")
    private TrainPassengerKind ticketType;

    @Expose
    @SerializedName("isReturn")
    private boolean isReturn;

    public boolean isReturn() {
        return isReturn;
    }

    public void setReturn(boolean aReturn) {
        isReturn = aReturn;
    }

    @Expose

    @SerializedName("exclusiveCompartment")
    private boolean exclusiveCompartment;

    public boolean isExclusiveCompartment() {
        return exclusiveCompartment;
    }

    public void setExclusiveCompartment(boolean exclusiveCompartment) {
        this.exclusiveCompartment = exclusiveCompartment;
    }


    public String getFromShowName() {
        return fromShowName;
    }

    public void setFromShowName(String fromShowName) {
        this.fromShowName = fromShowName;
    }

    public String getToShowName() {
        return toShowName;
    }

    public void setToShowName(String toShowName) {
        this.toShowName = toShowName;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    /**
     * Computed as adult + child, ignoring both the stored passengers field and infant; for adult
     * 2, child 1, infant 1 it returns 3.
     */
    public int getPassengers() {
        return adult + child;
    }

    public void setPassengers(int passengers) {
        this.passengers = passengers;
    }

    public TrainPassengerKind getTicketType() {
        return ticketType;
    }

    public void setTicketType(TrainPassengerKind ticketType) {
        this.ticketType = ticketType;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public int getChild() {
        return child;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public int getInfant() {
        return infant;
    }

    public void setInfant(int infant) {
        this.infant = infant;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.origin);
        dest.writeString(this.destination);
        dest.writeString(this.departureDate);
        dest.writeString(this.returnDate);
        dest.writeInt(this.passengers);
        dest.writeString(this.fromShowName);
        dest.writeString(this.toShowName);
        dest.writeInt(this.adult);
        dest.writeInt(this.child);
        dest.writeInt(this.infant);
        // ticketType must be non-null before parceling, because getValue() is called on it
        // directly.
        dest.writeInt(this.ticketType.getValue());
        // Booleans are written as 1 or 0 and read back by testing for non-zero.
        dest.writeInt(this.isReturn ? 1 : 0);
        dest.writeInt(this.exclusiveCompartment ? 1 : 0);
    }

    /**
     * Reads in the same order writeToParcel writes, so reordering either side shifts every later
     * field.
     */
    public SearchTrainRequest(Parcel in) {
        this.origin = in.readString();
        this.destination = in.readString();
        this.departureDate = in.readString();
        this.returnDate = in.readString();
        this.passengers = in.readInt();
        this.fromShowName = in.readString();
        this.toShowName = in.readString();
        this.adult = in.readInt();
        this.child = in.readInt();
        this.infant = in.readInt();
        // The int written from getValue() is used as an index into values(), so the constant comes
        // back unchanged only when each constant's value equals its position. A value outside the
        // array's range throws ArrayIndexOutOfBoundsException.
        this.ticketType = TrainPassengerKind.values()[in.readInt()];
        this.isReturn = in.readInt() != 0;
        this.exclusiveCompartment = in.readInt() != 0;
    }

    public static final Parcelable.Creator<SearchTrainRequest> CREATOR = new Parcelable.Creator<SearchTrainRequest>() {
        @Override
        public SearchTrainRequest createFromParcel(Parcel source) {
            return new SearchTrainRequest(source);
        }

        @Override
        public SearchTrainRequest[] newArray(int size) {
            return new SearchTrainRequest[size];
        }
    };

    /**
     * Leaves the strings and ticketType null, the counts 0 and the flags false; Gson and clone
     * both start from this state.
     */
    public SearchTrainRequest() {

    }

    /**
     * A null source yields a fresh empty request rather than null. Each field is copied through
     * its setter, and the strings and the enum constant are shared because both are immutable.
     */
    public static SearchTrainRequest clone(SearchTrainRequest cloneFrom) {
        SearchTrainRequest req = new SearchTrainRequest();
        if (cloneFrom == null)
            return req;
        req.setReturn(cloneFrom.isReturn());
        req.setDepartureDate(cloneFrom.getDepartureDate());
        req.setReturnDate(cloneFrom.getReturnDate());
        req.setExclusiveCompartment(cloneFrom.isExclusiveCompartment());
        // Receives adult + child from getPassengers, not the source's stored passengers value; for
        // a source with adult 1, child 2 and passengers 5, the copy's field becomes 3.
        req.setPassengers(cloneFrom.getPassengers());
        req.setAdult(cloneFrom.getAdult());
        req.setChild(cloneFrom.getChild());
        req.setInfant(cloneFrom.getInfant());
        req.setTicketType(cloneFrom.getTicketType());
        req.setDestination(cloneFrom.getDestination());
        req.setOrigin(cloneFrom.getOrigin());
        req.setFromShowName(cloneFrom.getFromShowName());
        req.setToShowName(cloneFrom.getToShowName());
        return req;
    }
}
