/*
 * Holds one international flight proposal group (airline, origin and destination names, times,
 * stops, baggage and its list of flight details) and lets Android pass it between components as a
 * Parcelable. Each field carries an a_2 annotation with a key string and can also be set through
 * its setter. writeToParcel flattens the fields in a fixed sequence, and CREATOR rebuilds an
 * instance through the Parcel constructor, which reads that same sequence back. The two sides must
 * stay in lockstep, and the three Integer fields must be non-null whenever writeToParcel runs.
 */
package com.dalrorix.app.internationalflight.repository.model;

import ac.a_2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.detail.InternationalFlightProposalDetail;

import java.util.ArrayList;
import java.util.List;

@Keep
public class InternationalFlightProposalGroup implements Parcelable {

    @a_2("airlineName")
    private String airlineName;

    @a_2("airlineNamePersian")
    private String airlineNamePersian;

    @a_2("arrivalDateTime")
    private String arrivalDateTime;

    /**
     * Starts as an empty string, but the only constructor shown overwrites it with whatever
     * readString returns, which is null if null was written.
     */
    @a_2("cabinTypeName")
    private String cabinTypeName = "";

    @a_2("departureDateTime")
    private String departureDateTime;

    @a_2("destination")
    private String destination;

    @a_2("destinationCityName")
    private String destinationCityName;

    @a_2("destinationCityNamePersian")
    private String destinationCityNamePersian;

    @a_2("destinationCountryName")
    private String destinationCountryName;

    @a_2("destinationName")
    private String destinationName;

    @a_2("destinationPersian")
    private String destinationPersian;

    /**
     * Boxed, so setDurationMin can store null, but writeToParcel unboxes it with writeInt and
     * throws NullPointerException in that case.
     */
    @a_2("durationMin")
    private Integer durationMin;

    /**
     * The initializer is replaced in the Parcel constructor by a new ArrayList that readList
     * fills.
     */
    @a_2("flightDetails")
    private List<InternationalFlightProposalDetail> flightDetails = null;

    @a_2("internalId")
    private String internalId;

    @a_2("lowestBaggageAmount")
    private String lowestBaggageAmount;

    /**
     * Boxed like durationMin and unboxed by writeInt in writeToParcel, so it must be non-null
     * before the object is parcelled.
     */
    @a_2("numberOfStop")
    private Integer numberOfStop;

    @a_2("origin")
    private String origin;

    @a_2("originCityName")
    private String originCityName;

    @a_2("originCityNamePersian")
    private String originCityNamePersian;

    @a_2("originCountryName")
    private String originCountryName;

    @a_2("originPersian")
    private String originPersian;

    /**
     * Same unboxing rule as durationMin: a null value makes writeToParcel throw when it reaches
     * this field.
     */
    @a_2("stopDurationTotal")
    private Integer stopDurationTotal;

    /**
     * Reads fields in exactly the order writeToParcel writes them, which differs from declaration
     * order. Parcel data carries no field names, so adding, removing or reordering a field on one
     * side only shifts every later value into the wrong field. originCountryName is last in both
     * sequences.
     */
    public InternationalFlightProposalGroup(Parcel in) {
        this.internalId = in.readString();
        this.airlineName = in.readString();
        this.airlineNamePersian = in.readString();
        this.origin = in.readString();
        this.originPersian = in.readString();
        this.originCityNamePersian = in.readString();
        this.destination = in.readString();
        this.destinationName = in.readString();
        this.destinationPersian = in.readString();
        this.destinationCityNamePersian = in.readString();
        // readInt returns a primitive that autoboxes here, so durationMin, numberOfStop and
        // stopDurationTotal never come back null from a parcel.
        this.durationMin = in.readInt();
        this.numberOfStop = in.readInt();
        this.cabinTypeName = in.readString();
        // readList adds elements to the list it is given rather than returning a new one, so the
        // list has to exist before the call.
        this.flightDetails = new ArrayList<InternationalFlightProposalDetail>();
        // The detail class's class loader is what readList uses to instantiate each
        // InternationalFlightProposalDetail element it reads back.
        in.readList(this.flightDetails, InternationalFlightProposalDetail.class.getClassLoader());
        this.departureDateTime = in.readString();
        this.arrivalDateTime = in.readString();
        this.stopDurationTotal = in.readInt();
        this.lowestBaggageAmount = in.readString();
        this.originCityName = in.readString();
        this.destinationCityName = in.readString();
        this.destinationCountryName = in.readString();
        this.originCountryName = in.readString();
    }

    public String getAirlineName() {
        return airlineName;
    }

    public String getAirlineNamePersian() {
        return airlineNamePersian;
    }

    public String getArrivalDateTime() {
        return arrivalDateTime;
    }

    public String getCabinTypeName() {
        return cabinTypeName;
    }

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public String getDestination() {
        return destination;
    }

    public String getDestinationCityName() {
        return destinationCityName;
    }

    public String getDestinationCityNamePersian() {
        return destinationCityNamePersian;
    }

    public String getDestinationCountryName() {
        return destinationCountryName;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getDestinationPersian() {
        return destinationPersian;
    }

    public Integer getDurationMin() {
        return durationMin;
    }

    public List<InternationalFlightProposalDetail> getFlightDetails() {
        return flightDetails;
    }

    public String getInternalId() {
        return internalId;
    }

    public String getLowestBaggageAmount() {
        return lowestBaggageAmount;
    }

    public Integer getNumberOfStop() {
        return numberOfStop;
    }

    public String getOrigin() {
        return origin;
    }

    public String getOriginCityName() {
        return originCityName;
    }

    public String getOriginCityNamePersian() {
        return originCityNamePersian;
    }

    public String getOriginCountryName() {
        return originCountryName;
    }

    public String getOriginPersian() {
        return originPersian;
    }

    public Integer getStopDurationTotal() {
        return stopDurationTotal;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public void setAirlineNamePersian(String airlineNamePersian) {
        this.airlineNamePersian = airlineNamePersian;
    }

    public void setArrivalDateTime(String arrivalDateTime) {
        this.arrivalDateTime = arrivalDateTime;
    }

    public void setCabinTypeName(String cabinTypeName) {
        this.cabinTypeName = cabinTypeName;
    }

    public void setDepartureDateTime(String departureDateTime) {
        this.departureDateTime = departureDateTime;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDestinationCityName(String destinationCityName) {
        this.destinationCityName = destinationCityName;
    }

    public void setDestinationCityNamePersian(String destinationCityNamePersian) {
        this.destinationCityNamePersian = destinationCityNamePersian;
    }

    public void setDestinationCountryName(String destinationCountryName) {
        this.destinationCountryName = destinationCountryName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setDestinationPersian(String destinationPersian) {
        this.destinationPersian = destinationPersian;
    }

    public void setDurationMin(Integer durationMin) {
        this.durationMin = durationMin;
    }

    public void setFlightDetails(List<InternationalFlightProposalDetail> flightDetails) {
        this.flightDetails = flightDetails;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public void setLowestBaggageAmount(String lowestBaggageAmount) {
        this.lowestBaggageAmount = lowestBaggageAmount;
    }

    public void setNumberOfStop(Integer numberOfStop) {
        this.numberOfStop = numberOfStop;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setOriginCityName(String originCityName) {
        this.originCityName = originCityName;
    }

    public void setOriginCityNamePersian(String originCityNamePersian) {
        this.originCityNamePersian = originCityNamePersian;
    }

    public void setOriginCountryName(String originCountryName) {
        this.originCountryName = originCountryName;
    }

    public void setOriginPersian(String originPersian) {
        this.originPersian = originPersian;
    }

    public void setStopDurationTotal(Integer stopDurationTotal) {
        this.stopDurationTotal = stopDurationTotal;
    }

    @Override
    public int describeContents() {
        // The value is a bitmask of special contents; 0 declares that the parcel carries no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.internalId);
        parcel.writeString(this.airlineName);
        parcel.writeString(this.airlineNamePersian);
        parcel.writeString(this.origin);
        parcel.writeString(this.originPersian);
        parcel.writeString(this.originCityNamePersian);
        parcel.writeString(this.destination);
        parcel.writeString(this.destinationName);
        parcel.writeString(this.destinationPersian);
        parcel.writeString(this.destinationCityNamePersian);
        // writeInt takes a primitive, so durationMin is unboxed here; if it is null the write
        // aborts with NullPointerException and nothing after it is written.
        parcel.writeInt(this.durationMin);
        parcel.writeInt(this.numberOfStop);
        parcel.writeString(this.cabinTypeName);
        // writeList writes the size and then each element through writeValue, so every element
        // must be a type writeValue supports. A null list is written as size -1, and readList then
        // adds nothing, so null comes back as an empty list.
        parcel.writeList(this.flightDetails);
        parcel.writeString(this.departureDateTime);
        parcel.writeString(this.arrivalDateTime);
        // Unboxes stopDurationTotal; it has the same non-null requirement as durationMin and
        // numberOfStop.
        parcel.writeInt(this.stopDurationTotal);
        parcel.writeString(this.lowestBaggageAmount);
        parcel.writeString(this.originCityName);
        parcel.writeString(this.destinationCityName);
        parcel.writeString(this.destinationCountryName);
        parcel.writeString(this.originCountryName);
    }

    /**
     * Android requires a public static field named exactly CREATOR on every Parcelable; it calls
     * createFromParcel for each parcelled instance and newArray when it rebuilds typed arrays.
     */
    public static final Creator<InternationalFlightProposalGroup> CREATOR = new Creator<InternationalFlightProposalGroup>() {
        @Override
        public InternationalFlightProposalGroup createFromParcel(Parcel in) {
            return new InternationalFlightProposalGroup(in);
        }

        @Override
        public InternationalFlightProposalGroup[] newArray(int size) {
            // Returns an array of the requested size holding only nulls, for the caller to fill.
            return new InternationalFlightProposalGroup[size];
        }
    };
}
