/*
 * Captures an international flight search: origin and destination airport items, departure and
 * return dates, passenger counts as strings, a class type string with economy, business and first
 * flags, and whether the trip is two-way. Gson maps it under capitalized JSON keys, and it is
 * Parcelable so a search can be handed between screens. writeToParcel and the Parcel constructor
 * must stay in the same order. The static clone builds a new request that shares the airport items
 * with its source.
 */
package com.dalrorix.app.internationalflight.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.response.internationalflight.InternationalAirportListResponse;

public class SearchInternationalFlightRequest implements Parcelable {

    public static final Parcelable.Creator<SearchInternationalFlightRequest> CREATOR =
            new Parcelable.Creator<SearchInternationalFlightRequest>() {
                @Override
                public SearchInternationalFlightRequest createFromParcel(Parcel source) {
                    return new SearchInternationalFlightRequest(source);
                }

                @Override
                public SearchInternationalFlightRequest[] newArray(int size) {
                    return new SearchInternationalFlightRequest[size];
                }
            };
    /**
     * Gson matches these capitalized keys exactly, and isTwoWays is the only lowercase one, so the
     * JSON on the other side must use the same spelling.
     */
    @SerializedName("OriginCityModel")
    private InternationalAirportListResponse.Item OriginCityModel;
    @SerializedName("DestinationCityModel")
    private InternationalAirportListResponse.Item DestinationCityModel;
    @SerializedName("DepartureDate")
    private String DepartureDate;
    @SerializedName("ReturnDate")
    private String ReturnDate;
    /**
     * Passenger counts are stored as strings and passed on as-is by clone and the Parcel code; no
     * numeric check is made here.
     */
    @SerializedName("Adult")
    private String Adult;
    @SerializedName("Child")
    private String Child;
    @SerializedName("Infant")
    private String Infant;
    /**
     * ClassType sits alongside the three cabin booleans, and nothing here keeps them consistent,
     * so setting one leaves the others unchanged.
     */
    @SerializedName("ClassType")
    private String ClassType;
    @SerializedName("isTwoWays")
    private boolean isTwoWays;
    @SerializedName("Economy")
    private boolean Economy;
    @SerializedName("Business")
    private boolean Business;
    @SerializedName("First")
    private boolean First;


    public boolean isFirst() {
        return First;
    }

    public void setFirst(boolean first) {
        First = first;
    }

    public boolean isEconomy() {
        return Economy;
    }

    public void setEconomy(boolean economy) {
        Economy = economy;
    }

    public boolean isBusiness() {
        return Business;
    }

    public void setBusiness(boolean business) {
        Business = business;
    }

    public InternationalAirportListResponse.Item getOriginCityModel() {
        return OriginCityModel;
    }

    public void setOriginCityModel(InternationalAirportListResponse.Item originCityModel) {
        OriginCityModel = originCityModel;
    }

    public InternationalAirportListResponse.Item getDestinationCityModel() {
        return DestinationCityModel;
    }

    public void setDestinationCityModel(InternationalAirportListResponse.Item destinationCityModel) {
        DestinationCityModel = destinationCityModel;
    }

    public boolean isTwoWays() {
        return isTwoWays;
    }

    public void setTwoWays(boolean twoWays) {
        isTwoWays = twoWays;
    }

    public String getClassType() {
        return ClassType;
    }

    public void setClassType(String classType) {
        ClassType = classType;
    }

    public String getDepartureDate() {
        return DepartureDate;
    }

    public void setDepartureDate(String departureDate) {
        DepartureDate = departureDate;
    }

    public String getReturnDate() {
        return ReturnDate;
    }

    public void setReturnDate(String returnDate) {
        ReturnDate = returnDate;
    }

    public String getInfant() {
        return Infant;
    }

    public void setInfant(String infant) {
        Infant = infant;
    }

    public String getChild() {
        return Child;
    }

    public void setChild(String child) {
        Child = child;
    }

    public String getAdult() {
        return Adult;
    }

    public void setAdult(String adult) {
        Adult = adult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each airport item's class name with its contents and accepts
        // null, so a request with no origin or destination chosen still parcels; the four booleans
        // follow as 1 or 0 ints.
        dest.writeParcelable(this.OriginCityModel, flags);
        dest.writeParcelable(this.DestinationCityModel, flags);
        dest.writeString(this.DepartureDate);
        dest.writeString(this.ReturnDate);
        dest.writeString(this.Adult);
        dest.writeString(this.Child);
        dest.writeString(this.Infant);
        dest.writeString(this.ClassType);
        dest.writeInt(this.isTwoWays ? 1 : 0);
        dest.writeInt(this.Economy ? 1 : 0);
        dest.writeInt(this.Business ? 1 : 0);
        dest.writeInt(this.First ? 1 : 0);
    }

    public SearchInternationalFlightRequest(Parcel parcel) {
        // The item class is resolved through this class's loader from the name writeParcelable
        // stored; a null written on the other side is read back as null.
        this.OriginCityModel = parcel.readParcelable(getClass().getClassLoader());
        this.DestinationCityModel = parcel.readParcelable(getClass().getClassLoader());
        this.DepartureDate = parcel.readString();
        this.ReturnDate = parcel.readString();
        this.Adult = parcel.readString();
        this.Child = parcel.readString();
        this.Infant = parcel.readString();
        this.ClassType = parcel.readString();
        this.isTwoWays = parcel.readInt() != 0;
        this.Economy = parcel.readInt() != 0;
        this.Business = parcel.readInt() != 0;
        this.First = parcel.readInt() != 0;
    }

    public SearchInternationalFlightRequest() {
    }

    /**
     * Returns a new request. For null input it returns an empty one, with null strings and city
     * items and all flags false, instead of failing. Strings are immutable and booleans are
     * primitives, so only the two city items end up shared, and a change made to either item
     * object is seen through both requests.
     */
    public static SearchInternationalFlightRequest clone(SearchInternationalFlightRequest searchInternationalFlightRequest) {
        SearchInternationalFlightRequest clone = new SearchInternationalFlightRequest();
        if (searchInternationalFlightRequest == null) {
            return clone;
        }
        clone.setAdult(searchInternationalFlightRequest.getAdult());
        clone.setChild(searchInternationalFlightRequest.getChild());
        clone.setInfant(searchInternationalFlightRequest.getInfant());
        clone.setBusiness(searchInternationalFlightRequest.isBusiness());
        clone.setClassType(searchInternationalFlightRequest.getClassType());
        clone.setDepartureDate(searchInternationalFlightRequest.getDepartureDate());
        clone.setReturnDate(searchInternationalFlightRequest.getReturnDate());
        clone.setDestinationCityModel(searchInternationalFlightRequest.getDestinationCityModel());
        clone.setOriginCityModel(searchInternationalFlightRequest.getOriginCityModel());
        clone.setEconomy(searchInternationalFlightRequest.isEconomy());
        clone.setFirst(searchInternationalFlightRequest.isFirst());
        clone.setTwoWays(searchInternationalFlightRequest.isTwoWays());
        return clone;
    }
}
