/*
 * Carries the criteria of an international flight search: origin and destination airport items,
 * departure and return dates, passenger counts as strings, a class type string with three cabin
 * flags, and a two-way flag. It is a mutable bean whose fields each carry an a_2 annotation equal
 * to their name. Parcelable support has writeToParcel and the Parcel constructor walk all twelve
 * fields in the same sequence. The static clone helper builds a new request with the same values,
 * sharing the airport item objects.
 */
package com.dalrorix.app.internationalflight.repository.model;

import ac.a_2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.internationalflight.InternationalAirportListResponse;

@Keep
public class SearchInternationalFlightRequest implements Parcelable {


    public SearchInternationalFlightRequest() {
    }

    /**
     * The fields assigned here are declared further down the class, which Java allows.
     */
    public SearchInternationalFlightRequest(Parcel in) {
        // Reads in writeToParcel's order: two parcelable airport items, six strings, then four
        // booleans; any mismatch shifts every later field.
        this.OriginCityModel = in.readParcelable(getClass().getClassLoader());
        this.DestinationCityModel = in.readParcelable(getClass().getClassLoader());
        this.DepartureDate = in.readString();
        this.ReturnDate = in.readString();
        this.Adult = in.readString();
        this.Child = in.readString();
        this.Infant = in.readString();
        this.ClassType = in.readString();
        // Booleans are stored as 1 or 0, and any nonzero int reads back as true.
        this.isTwoWays = in.readInt() != 0;
        this.Economy = in.readInt() != 0;
        this.Business = in.readInt() != 0;
        this.First = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field has to go in at the same position here and in the Parcel constructor.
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

    /**
     * Android finds this field by the name CREATOR to rebuild requests from a parcel.
     */
    public static final Parcelable.Creator<SearchInternationalFlightRequest> CREATOR = new Parcelable.Creator<SearchInternationalFlightRequest>() {
        @Override
        public SearchInternationalFlightRequest createFromParcel(Parcel source) {
            return new SearchInternationalFlightRequest(source);
        }

        @Override
        public SearchInternationalFlightRequest[] newArray(int size) {
            return new SearchInternationalFlightRequest[size];
        }
    };

/*--------------------------------------------------------------------------------- OriginCityModel */
    @a_2("OriginCityModel")
    private InternationalAirportListResponse.Item OriginCityModel;
    /**
     * Returns the stored item itself, so changes to it show up in this request and in any clone
     * that shares it.
     */
    public InternationalAirportListResponse.Item getOriginCityModel() {
        return OriginCityModel;
    }
    public void setOriginCityModel(InternationalAirportListResponse.Item originCityModel) {
        OriginCityModel = originCityModel;
    }

/*--------------------------------------------------------------------------------- DestinationCityModel */
    @a_2("DestinationCityModel")
    private InternationalAirportListResponse.Item DestinationCityModel;
    public InternationalAirportListResponse.Item getDestinationCityModel() {
        return DestinationCityModel;
    }
    public void setDestinationCityModel(InternationalAirportListResponse.Item destinationCityModel) {
        DestinationCityModel = destinationCityModel;
    }

/*--------------------------------------------------------------------------------- DepartureDate */
    @a_2("DepartureDate")
    private String DepartureDate;
    /**
     * The date is kept as a plain string; nothing here parses it or checks its format.
     */
    public String getDepartureDate() {
        return DepartureDate;
    }
    public void setDepartureDate(String departureDate) {
        DepartureDate = departureDate;
    }
/*--------------------------------------------------------------------------------- ReturnDate */
    @a_2("ReturnDate")
    private String ReturnDate;
    public String getReturnDate() {
        return ReturnDate;
    }
    public void setReturnDate(String returnDate) {
        ReturnDate = returnDate;
    }
/*--------------------------------------------------------------------------------- Adult */
    @a_2("Adult")
    private String Adult;
    /**
     * Passenger counts are held as strings and are not checked for being numbers or for any range.
     */
    public String getAdult() {
        return Adult;
    }
    public void setAdult(String adult) {
        Adult = adult;
    }
/*--------------------------------------------------------------------------------- Child */
    @a_2("Child")
    private String Child;
    public String getChild() {
        return Child;
    }
    public void setChild(String child) {
        Child = child;
    }
/*--------------------------------------------------------------------------------- Infant */
    @a_2("Infant")
    private String Infant;
    public String getInfant() {
        return Infant;
    }
    public void setInfant(String infant) {
        Infant = infant;
    }
/*--------------------------------------------------------------------------------- isTwoWays */
    @a_2("isTwoWays")
    private boolean isTwoWays;
    /**
     * Nothing here links this flag to ReturnDate; both are stored and parcelled whatever the other
     * holds.
     */
    public boolean isTwoWays() {
        return isTwoWays;
    }
    public void setTwoWays(boolean twoWays) {
        isTwoWays = twoWays;
    }
/*--------------------------------------------------------------------------------- ClassType */

    @a_2("ClassType")
    private String ClassType;
    /**
     * ClassType and the Economy, Business and First flags are stored independently; no code in
     * this class keeps them consistent.
     */
    public String getClassType() {
        return ClassType;
    }
    public void setClassType(String classType) {
        ClassType = classType;
    }
/*--------------------------------------------------------------------------------- Economy */
    @a_2("Economy")
    private boolean Economy;
    public boolean isEconomy() {
        return Economy;
    }
    public void setEconomy(boolean economy) {
        Economy = economy;
    }
/*--------------------------------------------------------------------------------- Business */
    @a_2("Business")
    private boolean Business;
    public boolean isBusiness() {
        return Business;
    }
    public void setBusiness(boolean business) {
        Business = business;
    }
/*--------------------------------------------------------------------------------- First */
    @a_2("First")
    private boolean First;
    public boolean isFirst() {
        return First;
    }
    public void setFirst(boolean first) {
        First = first;
    }


    /**
     * Returns a new request in every case, never null, copying all twelve fields through their
     * accessors.
     */
    public static SearchInternationalFlightRequest clone(SearchInternationalFlightRequest icfir){
            SearchInternationalFlightRequest newIcfir = new SearchInternationalFlightRequest();

            // A null source gives an empty request whose fields are null or false.
            if(icfir == null){
                return newIcfir;
            }

            newIcfir.setAdult(icfir.getAdult());
            newIcfir.setChild(icfir.getChild());
            newIcfir.setInfant(icfir.getInfant());
            newIcfir.setBusiness(icfir.isBusiness());
            newIcfir.setClassType(icfir.getClassType());
            newIcfir.setDepartureDate(icfir.getDepartureDate());
            newIcfir.setReturnDate(icfir.getReturnDate());
            // The airport items are copied by reference, so the clone and the source share the
            // same origin and destination objects.
            newIcfir.setDestinationCityModel(icfir.getDestinationCityModel());
            newIcfir.setOriginCityModel(icfir.getOriginCityModel());
            newIcfir.setEconomy(icfir.isEconomy());
            newIcfir.setFirst(icfir.isFirst());
            newIcfir.setTwoWays(icfir.isTwoWays());

            return newIcfir;
    }

}
