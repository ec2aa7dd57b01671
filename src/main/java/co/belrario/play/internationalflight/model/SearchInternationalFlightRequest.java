/*
 * Gson-serialized search criteria for international flights. It holds origin and destination city
 * items, a round-trip flag, departure and return dates, passenger counts and the cabin choice.
 * Most keys are capitalized to match the field names, while the round-trip flag is sent as
 * "isTwoWays". No member checks or links fields to each other, so the caller must keep them
 * consistent.
 */
package co.belrario.play.internationalflight.model;

import co.belrario.play.helper.retrofit.model.flight.CityResponse;

import com.google.gson.annotations.SerializedName;

public class SearchInternationalFlightRequest {
    @SerializedName("OriginCityModel")
    private CityResponse.CityItem OriginCityModel;
    @SerializedName("DestinationCityModel")
    private CityResponse.CityItem DestinationCityModel;
    /**
     * Nothing here clears or checks ReturnDate against this flag; a return date set on a one-way
     * search is still serialized.
     */
    @SerializedName("isTwoWays")
    private boolean isTwoWays;
    @SerializedName("ClassType")
    private String ClassType;
    @SerializedName("DepartureDate")
    private String DepartureDate;
    @SerializedName("ReturnDate")
    private String ReturnDate;
    /**
     * Passenger counts are strings rather than numbers, so the caller formats them, and a null
     * count is simply left out or written as null by Gson.
     */
    @SerializedName("Adult")
    private String Adult;
    @SerializedName("Child")
    private String Child;
    @SerializedName("Infant")
    private String Infant;
    /**
     * The First, Economy and Business flags are separate from ClassType and from each other. More
     * than one can be true at once, and ClassType is not derived from them.
     */
    @SerializedName("First")
    private boolean First;
    @SerializedName("Economy")
    private boolean Economy;
    @SerializedName("Business")
    private boolean Business;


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

    public CityResponse.CityItem getOriginCityModel() {
        return OriginCityModel;
    }

    public void setOriginCityModel(CityResponse.CityItem originCityModel) {
        OriginCityModel = originCityModel;
    }

    public CityResponse.CityItem getDestinationCityModel() {
        return DestinationCityModel;
    }

    public void setDestinationCityModel(CityResponse.CityItem destinationCityModel) {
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
}
