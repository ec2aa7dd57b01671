/*
 * Holds the fields of one filter request: source and destination city codes and names, a date
 * window, time and price limits, auto-purchase and completion flags, result fields, and the
 * passengers involved. Every field is a plain value with a getter and setter, and the dates,
 * times, prices and passenger count are all Strings that nothing here parses. The passenger list
 * uses the imported PassengerData type, and this class is the element type of FilterList's list.
 */
package com.dalrorix.app.domesticflight.model;

import com.dalrorix.app.helper.retrofit.response.passenger.PassengerData;

import java.util.ArrayList;

public class RequestFilter {

    /**
     * The primitive booleans AutoPurchase and Compeleted read false until set, so an unset flag
     * looks like an explicit false.
     */
    private boolean AutoPurchase;
    /**
     * No field here has a SerializedName annotation, so a field-name-based mapper such as Gson
     * would use each name exactly as written, capitals included; renaming a field changes its key.
     */
    private String CompeleteDate;
    private boolean Compeleted;
    private String CreateDate;
    private String DeviceTypeID;
    private String FromCityCode;
    private String FromCityName;
    private String FromDate;
    /**
     * id is the only field whose name starts in lowercase, so with field-name mapping its key is
     * "id" while the others start with a capital.
     */
    private String id;
    /**
     * The minimum and maximum times are independent Strings, and nothing here keeps the minimum at
     * or below the maximum.
     */
    private String MaxExceptableTime;
    private String MinExceptableTime;
    private String MinExceptablePrice;
    /**
     * Passengers, PassengersIDs and PassengersCount are set separately and nothing keeps them in
     * step; for example, storing three PassengerData items leaves PassengersCount unchanged unless
     * it is set too.
     */
    private ArrayList<PassengerData> Passengers;
    private ArrayList<String> PassengersIDs;
    private String PassengersCount;
    private String ResultDateChange;
    private String ResultFlightClass;
    private String ResultFlightID;
    private String Route;
    private String ToCityCode;
    private String ToCityName;
    private String ToDate;
    private String UserID;

    public String getMinExceptableTime() {
        return MinExceptableTime;
    }

    public void setMinExceptableTime(String minExceptableTime) {
        MinExceptableTime = minExceptableTime;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this object's
     * passengers.
     */
    public ArrayList<PassengerData> getPassengers() {
        return Passengers;
    }

    public void setPassengers(ArrayList<PassengerData> passengers) {
        Passengers = passengers;
    }

    /**
     * Like getPassengers, this returns the live list, which is null until set.
     */
    public ArrayList<String> getPassengersIDs() {
        return PassengersIDs;
    }

    public void setPassengersIDs(ArrayList<String> passengersIDs) {
        PassengersIDs = passengersIDs;
    }

    public boolean isAutoPurchase() {
        return AutoPurchase;
    }

    public void setAutoPurchase(boolean autoPurchase) {
        AutoPurchase = autoPurchase;
    }

    public boolean isCompeleted() {
        return Compeleted;
    }

    public void setCompeleted(boolean compeleted) {
        Compeleted = compeleted;
    }

    public String getCompeleteDate() {
        return CompeleteDate;
    }

    public void setCompeleteDate(String compeleteDate) {
        CompeleteDate = compeleteDate;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getDeviceTypeID() {
        return DeviceTypeID;
    }

    public void setDeviceTypeID(String deviceTypeID) {
        DeviceTypeID = deviceTypeID;
    }

    public String getFromCityCode() {
        return FromCityCode;
    }

    public void setFromCityCode(String fromCityCode) {
        FromCityCode = fromCityCode;
    }

    public String getFromCityName() {
        return FromCityName;
    }

    public void setFromCityName(String fromCityName) {
        FromCityName = fromCityName;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMaxExceptableTime() {
        return MaxExceptableTime;
    }

    public void setMaxExceptableTime(String maxExceptableTime) {
        MaxExceptableTime = maxExceptableTime;
    }

    public String getMinExceptablePrice() {
        return MinExceptablePrice;
    }

    public void setMinExceptablePrice(String minExceptablePrice) {
        MinExceptablePrice = minExceptablePrice;
    }

    public String getPassengersCount() {
        return PassengersCount;
    }

    public void setPassengersCount(String passengersCount) {
        PassengersCount = passengersCount;
    }

    public String getResultDateChange() {
        return ResultDateChange;
    }

    public void setResultDateChange(String resultDateChange) {
        ResultDateChange = resultDateChange;
    }

    public String getResultFlightClass() {
        return ResultFlightClass;
    }

    public void setResultFlightClass(String resultFlightClass) {
        ResultFlightClass = resultFlightClass;
    }

    public String getResultFlightID() {
        return ResultFlightID;
    }

    public void setResultFlightID(String resultFlightID) {
        ResultFlightID = resultFlightID;
    }

    public String getRoute() {
        return Route;
    }

    public void setRoute(String route) {
        Route = route;
    }

    public String getToCityCode() {
        return ToCityCode;
    }

    public void setToCityCode(String toCityCode) {
        ToCityCode = toCityCode;
    }

    public String getToCityName() {
        return ToCityName;
    }

    public void setToCityName(String toCityName) {
        ToCityName = toCityName;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
