/*
 * Holds one direction of an international flight proposal: airline, origin and destination names,
 * times, stop counts, baggage and the per-flight detail list. Gson fills it from the JSON keys in
 * the @SerializedName annotations, and as a Parcelable it is carried between Android components.
 * The Parcel constructor reads fields back in exactly the sequence writeToParcel writes them, and
 * that sequence differs from the declaration order. Any field that is added, removed or reordered
 * must therefore change both methods in step. Proposal nests two of these groups through the same
 * mechanism.
 */
package com.dalrorix.app.internationalflight.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.detail.InternationalFlightProposalDetail;

import java.util.ArrayList;
import java.util.List;

public class InternationalFlightProposalGroup implements Parcelable {

    /**
     * The platform finds this public static field by name when unparceling. createFromParcel hands
     * the Parcel to the reading constructor, and newArray only allocates an empty typed array of
     * the requested size.
     */
    public static final Parcelable.Creator<InternationalFlightProposalGroup> CREATOR =
            new Parcelable.Creator<InternationalFlightProposalGroup>() {
                @Override
                public InternationalFlightProposalGroup createFromParcel(Parcel source) {
                    return new InternationalFlightProposalGroup(source);
                }

                @Override
                public InternationalFlightProposalGroup[] newArray(int size) {
                    return new InternationalFlightProposalGroup[size];
                }
            };
    @SerializedName("originCountryName")
    private String originCountryName;
    @SerializedName("cabinTypeName")
    private String cabinTypeName = "";
    @SerializedName("flightDetails")
    private List<InternationalFlightProposalDetail> flightDetails = null;
    @SerializedName("internalId")
    private String internalId;
    @SerializedName("airlineName")
    private String airlineName;

    @SerializedName("airlineNamePersian")
    private String airlineNamePersian;
    @SerializedName("origin")
    private String origin;
    @SerializedName("originPersian")
    private String originPersian;
    @SerializedName("originCityNamePersian")
    private String originCityNamePersian;
    @SerializedName("destination")
    private String destination;
    @SerializedName("destinationName")
    private String destinationName;
    @SerializedName("destinationPersian")
    private String destinationPersian;
    @SerializedName("destinationCityNamePersian")
    private String destinationCityNamePersian;
    @SerializedName("durationMin")
    private Integer durationMin;
    @SerializedName("numberOfStop")
    private Integer numberOfStop;
    @SerializedName("departureDateTime")
    private String departureDateTime;
    @SerializedName("arrivalDateTime")
    private String arrivalDateTime;
    @SerializedName("stopDurationTotal")
    private Integer stopDurationTotal;
    @SerializedName("lowestBaggageAmount")
    private String lowestBaggageAmount;
    @SerializedName("originCityName")
    private String originCityName;
    @SerializedName("destinationCityName")
    private String destinationCityName;
    @SerializedName("destinationCountryName")
    private String destinationCountryName;

    /**
     * Rebuilds a group from a Parcel filled by writeToParcel. Each read consumes the next value in
     * the stream, so this sequence must mirror writeToParcel one-for-one or every later field
     * lands in the wrong place. For example, if airlineName and airlineNamePersian were read in
     * swapped order, each would silently receive the other's text.
     */
    public InternationalFlightProposalGroup(Parcel parcel) {
        internalId = parcel.readString();
        airlineName = parcel.readString();
        airlineNamePersian = parcel.readString();
        origin = parcel.readString();
        originPersian = parcel.readString();
        originCityNamePersian = parcel.readString();
        destination = parcel.readString();
        destinationName = parcel.readString();
        destinationPersian = parcel.readString();
        destinationCityNamePersian = parcel.readString();
        // readInt returns a primitive that is autoboxed, so durationMin, numberOfStop and
        // stopDurationTotal are never null after unparceling; a 0 written by the other side comes
        // back as 0.
        durationMin = parcel.readInt();
        numberOfStop = parcel.readInt();
        cabinTypeName = parcel.readString();
        // A fresh list is created and then filled, so after unparceling flightDetails is a
        // non-null ArrayList, possibly empty.
        flightDetails = new ArrayList<>();
        // The InternationalFlightProposalDetail class loader lets the Parcel resolve the element type stored with
        // each list entry.
        parcel.readList(flightDetails, InternationalFlightProposalDetail.class.getClassLoader());
        departureDateTime = parcel.readString();
        arrivalDateTime = parcel.readString();
        stopDurationTotal = parcel.readInt();
        lowestBaggageAmount = parcel.readString();
        originCityName = parcel.readString();
        destinationCityName = parcel.readString();
        destinationCountryName = parcel.readString();
        // originCountryName comes last on both sides even though it is declared first, matching
        // the final writeString in writeToParcel.
        originCountryName = parcel.readString();
    }

    public String getAirlineNamePersian() {
        return airlineNamePersian;
    }

    public void setAirlineNamePersian(String airlineNamePersian) {
        this.airlineNamePersian = airlineNamePersian;
    }

    public String getOriginPersian() {
        return originPersian;
    }

    public void setOriginPersian(String originPersian) {
        this.originPersian = originPersian;
    }

    public String getOriginCityNamePersian() {
        return originCityNamePersian;
    }

    public void setOriginCityNamePersian(String originCityNamePersian) {
        this.originCityNamePersian = originCityNamePersian;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getDestinationPersian() {
        return destinationPersian;
    }

    public void setDestinationPersian(String destinationPersian) {
        this.destinationPersian = destinationPersian;
    }

    public String getDestinationCityNamePersian() {
        return destinationCityNamePersian;
    }

    public void setDestinationCityNamePersian(String destinationCityNamePersian) {
        this.destinationCityNamePersian = destinationCityNamePersian;
    }

    public String getOriginCityName() {
        return originCityName;
    }

    public void setOriginCityName(String originCityName) {
        this.originCityName = originCityName;
    }

    public String getDestinationCityName() {
        return destinationCityName;
    }

    public void setDestinationCityName(String destinationCityName) {
        this.destinationCityName = destinationCityName;
    }

    public String getOriginCountryName() {
        return originCountryName;
    }

    public void setOriginCountryName(String originCountryName) {
        this.originCountryName = originCountryName;
    }

    public String getDestinationCountryName() {
        return destinationCountryName;
    }

    public void setDestinationCountryName(String destinationCountryName) {
        this.destinationCountryName = destinationCountryName;
    }

    public String getInternalId() {
        return internalId;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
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

    public Integer getDurationMin() {
        return durationMin;
    }

    public void setDurationMin(Integer durationMin) {
        this.durationMin = durationMin;
    }

    public Integer getNumberOfStop() {
        return numberOfStop;
    }

    public void setNumberOfStop(Integer numberOfStop) {
        this.numberOfStop = numberOfStop;
    }

    public String getCabinTypeName() {
        return cabinTypeName;
    }

    public void setCabinTypeName(String cabinTypeName) {
        this.cabinTypeName = cabinTypeName;
    }

    public List<InternationalFlightProposalDetail> getFlightDetails() {
        return flightDetails;
    }

    public void setFlightDetails(List<InternationalFlightProposalDetail> flightDetails) {
        this.flightDetails = flightDetails;
    }

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public void setDepartureDateTime(String departureDateTime) {
        this.departureDateTime = departureDateTime;
    }

    public String getArrivalDateTime() {
        return arrivalDateTime;
    }

    public void setArrivalDateTime(String arrivalDateTime) {
        this.arrivalDateTime = arrivalDateTime;
    }

    public Integer getStopDurationTotal() {
        return stopDurationTotal;
    }

    public void setStopDurationTotal(Integer stopDurationTotal) {
        this.stopDurationTotal = stopDurationTotal;
    }

    public String getLowestBaggageAmount() {
        return lowestBaggageAmount;
    }

    public void setLowestBaggageAmount(String lowestBaggageAmount) {
        this.lowestBaggageAmount = lowestBaggageAmount;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the only content the
        // CONTENTS_FILE_DESCRIPTOR bit reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(internalId);
        dest.writeString(airlineName);
        dest.writeString(airlineNamePersian);
        dest.writeString(origin);
        dest.writeString(originPersian);
        dest.writeString(originCityNamePersian);
        dest.writeString(destination);
        dest.writeString(destinationName);
        dest.writeString(destinationPersian);
        dest.writeString(destinationCityNamePersian);
        // writeInt takes a primitive int, so durationMin is auto-unboxed here. Together with
        // numberOfStop and stopDurationTotal, it must hold a value before parceling, because
        // unboxing null throws NullPointerException.
        dest.writeInt(durationMin);
        dest.writeInt(numberOfStop);
        dest.writeString(cabinTypeName);
        // writeList stores each element together with its type. The reading side resolves that
        // type through the InternationalFlightProposalDetail class loader.
        dest.writeList(flightDetails);
        dest.writeString(departureDateTime);
        dest.writeString(arrivalDateTime);
        dest.writeInt(stopDurationTotal);
        dest.writeString(lowestBaggageAmount);
        dest.writeString(originCityName);
        dest.writeString(destinationCityName);
        dest.writeString(destinationCountryName);
        dest.writeString(originCountryName);
    }
}
