/*
 * Carries the parameters of a flight search: origin and destination cities, departure and return
 * dates as strings, passenger counts as strings, a class type string, three cabin flags and a
 * two-way flag. Fields map to JSON keys through @SerializedName only, without @Expose. A Gson
 * instance set to exclude unexposed fields would therefore write none of them. The accessors store
 * and return values without validation.
 */
package ir.jalvetix.internationalflight.model;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.internationalflight.model.Cities;

public class SearchInternationalFlightRequest {
    /**
     * Adult, Child and Infant are strings, so the counts travel as text and are null if never set.
     */
    @SerializedName("Adult")
    private String Adult;
    /**
     * The Business, Economy and First flags are independent. Nothing here keeps them exclusive or
     * consistent with ClassType.
     */
    @SerializedName("Business")
    private boolean Business;
    @SerializedName("Child")
    private String Child;
    @SerializedName("ClassType")
    private String ClassType;
    @SerializedName("DepartureDate")
    private String DepartureDate;
    @SerializedName("DestinationCityModel")
    private Cities.City DestinationCityModel;
    @SerializedName("Economy")
    private boolean Economy;
    @SerializedName("First")
    private boolean First;
    @SerializedName("Infant")
    private String Infant;
    @SerializedName("OriginCityModel")
    private Cities.City OriginCityModel;
    /**
     * ReturnDate is stored whatever isTwoWays holds, and no check here ties the two together.
     */
    @SerializedName("ReturnDate")
    private String ReturnDate;
    /**
     * Gson reads the field directly and writes the key isTwoWays. Bean-style tools instead see a
     * property named twoWays, through isTwoWays() and setTwoWays.
     */
    @SerializedName("isTwoWays")
    private boolean isTwoWays;

    public boolean isFirst() {
        return this.First;
    }

    public void setFirst(boolean First) {
        this.First = First;
    }

    public boolean isEconomy() {
        return this.Economy;
    }

    public void setEconomy(boolean Economy) {
        this.Economy = Economy;
    }

    public boolean isBusiness() {
        return this.Business;
    }

    public void setBusiness(boolean Business) {
        this.Business = Business;
    }

    public Cities.City getOriginCityModel() {
        return this.OriginCityModel;
    }

    public void setOriginCityModel(Cities.City originCityModel) {
        this.OriginCityModel = originCityModel;
    }

    public Cities.City getDestinationCityModel() {
        return this.DestinationCityModel;
    }

    public void setDestinationCityModel(Cities.City destinationCityModel) {
        this.DestinationCityModel = destinationCityModel;
    }

    public boolean isTwoWays() {
        return this.isTwoWays;
    }

    public void setTwoWays(boolean twoWays) {
        this.isTwoWays = twoWays;
    }

    public String getClassType() {
        return this.ClassType;
    }

    public void setClassType(String classType) {
        this.ClassType = classType;
    }

    public String getDepartureDate() {
        return this.DepartureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.DepartureDate = departureDate;
    }

    public String getReturnDate() {
        return this.ReturnDate;
    }

    public void setReturnDate(String returnDate) {
        this.ReturnDate = returnDate;
    }

    public String getInfant() {
        return this.Infant;
    }

    public void setInfant(String infant) {
        this.Infant = infant;
    }

    public String getChild() {
        return this.Child;
    }

    public void setChild(String child) {
        this.Child = child;
    }

    public String getAdult() {
        return this.Adult;
    }

    public void setAdult(String adult) {
        this.Adult = adult;
    }
}
