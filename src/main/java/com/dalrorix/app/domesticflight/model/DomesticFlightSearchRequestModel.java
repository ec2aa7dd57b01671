/*
 * Carries a domestic flight search's cities, dates, trip type and passenger counts between screens
 * as a Parcelable. writeToParcel flattens the ten fields into a Parcel. CREATOR rebuilds an
 * instance by handing that Parcel to the protected constructor, which reads the fields back, so
 * the two must list the fields in the same order with matching types. The plain constructor and
 * the setters serve the form, which fills the object step by step.
 */
package com.dalrorix.app.domesticflight.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The domestic flight search form's request: the two cities (IATA code and name), the dates
 * (yyyy-MM-dd), whether the trip is a round trip, and the passenger counts. It is parceled so it
 * passes from the form to the city search and the results.
 */
public class DomesticFlightSearchRequestModel implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild parceled instances; newArray returns
     * an array of the asked size whose slots are all null.
     */
    public static final Creator<DomesticFlightSearchRequestModel> CREATOR = new Creator<DomesticFlightSearchRequestModel>() {
        @Override
        public DomesticFlightSearchRequestModel createFromParcel(Parcel in) {
            return new DomesticFlightSearchRequestModel(in);
        }

        @Override
        public DomesticFlightSearchRequestModel[] newArray(int size) {
            return new DomesticFlightSearchRequestModel[size];
        }
    };

    private String origin;
    private String destination;
    private String originName;
    private String destinationName;
    private String departureDate;
    private String returnDate;
    private boolean roundedTrip;
    /**
     * A new request starts with one adult and no children or infants; the Parcel constructor
     * overwrites this with the parceled count.
     */
    private int adult = 1;
    private int child;
    private int infant;

    public DomesticFlightSearchRequestModel() {
    }

    /**
     * Reads in writeToParcel's exact order; reading one field out of turn shifts every later
     * value, e.g. swapping the first two readString calls would swap origin and destination.
     */
    protected DomesticFlightSearchRequestModel(Parcel in) {
        origin = in.readString();
        destination = in.readString();
        originName = in.readString();
        destinationName = in.readString();
        departureDate = in.readString();
        returnDate = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        roundedTrip = in.readByte() != 0;
        adult = in.readInt();
        child = in.readInt();
        infant = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(origin);
        dest.writeString(destination);
        dest.writeString(originName);
        dest.writeString(destinationName);
        dest.writeString(departureDate);
        dest.writeString(returnDate);
        dest.writeByte((byte) (roundedTrip ? 1 : 0));
        dest.writeInt(adult);
        dest.writeInt(child);
        dest.writeInt(infant);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOrigin() { return origin; }

    public void setOrigin(String origin) { this.origin = origin; }

    public String getDestination() { return destination; }

    public void setDestination(String destination) { this.destination = destination; }

    public String getOriginName() { return originName; }

    public void setOriginName(String originName) { this.originName = originName; }

    public String getDestinationName() { return destinationName; }

    public void setDestinationName(String destinationName) { this.destinationName = destinationName; }

    public String getDepartureDate() { return departureDate; }

    public void setDepartureDate(String departureDate) { this.departureDate = departureDate; }

    public String getReturnDate() { return returnDate; }

    public void setReturnDate(String returnDate) { this.returnDate = returnDate; }

    public boolean isRoundedTrip() { return roundedTrip; }

    public void setRoundedTrip(boolean roundedTrip) { this.roundedTrip = roundedTrip; }

    public int getAdult() { return adult; }

    public void setAdult(int adult) { this.adult = adult; }

    public int getChild() { return child; }

    public void setChild(int child) { this.child = child; }

    public int getInfant() { return infant; }

    public void setInfant(int infant) { this.infant = infant; }
}
