/*
 * Holds one flight request filter: a route between two cities by code and name, a date window,
 * time and price thresholds, fields naming a chosen result flight, completion and auto-purchase
 * flags, and the passengers. Every member is a plain getter or setter, so nothing is derived or
 * checked here. Values that look numeric, such as PassengersCount and MinExceptablePrice, are
 * strings that callers must parse.
 */
package com.dalrorix.app.domesticflight.repository.model;

import com.dalrorix.app.helper.retrofit.response.passenger.PhoneBook;

import java.util.ArrayList;

public class RequestFilter {

    private String id;
    private String CompeleteDate;
    private String CreateDate;
    private String DeviceTypeID;
    private String FromCityCode;
    private String FromCityName;
    private String FromDate;
    private String MaxExceptableTime;
    private String MinExceptablePrice;
    private String MinExceptableTime;
    /**
     * Kept apart from the two passenger lists; nothing here updates it when Passengers or
     * PassengersIDs change, so callers keep the three consistent.
     */
    private String PassengersCount;
    private String ResultDateChange;
    private String ResultFlightClass;
    private String ResultFlightID;
    private String Route;
    private String ToCityCode;
    private String ToCityName;
    private String ToDate;
    private String UserID;
    /**
     * Set independently of CompeleteDate, so setting the flag does not stamp a date.
     */
    private boolean Compeleted;
    private boolean AutoPurchase;
    /**
     * Full PhoneBook entries, while PassengersIDs holds string ids. The class does not link the
     * two lists, so entry i in one need not match entry i in the other.
     */
    private ArrayList<PhoneBook> Passengers;
    private ArrayList<String> PassengersIDs;

    public String getCompeleteDate() {
        return CompeleteDate;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getDeviceTypeID() {
        return DeviceTypeID;
    }

    public String getFromCityCode() {
        return FromCityCode;
    }

    public String getFromCityName() {
        return FromCityName;
    }

    public String getFromDate() {
        return FromDate;
    }

    public String getId() {
        return id;
    }

    public String getMaxExceptableTime() {
        return MaxExceptableTime;
    }

    public String getMinExceptablePrice() {
        return MinExceptablePrice;
    }

    public String getMinExceptableTime() {
        return MinExceptableTime;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this filter; it is null
     * until setPassengers is called.
     */
    public ArrayList<PhoneBook> getPassengers() {
        return Passengers;
    }

    public String getPassengersCount() {
        return PassengersCount;
    }

    public ArrayList<String> getPassengersIDs() {
        return PassengersIDs;
    }

    public String getResultDateChange() {
        return ResultDateChange;
    }

    public String getResultFlightClass() {
        return ResultFlightClass;
    }

    public String getResultFlightID() {
        return ResultFlightID;
    }

    public String getRoute() {
        return Route;
    }

    public String getToCityCode() {
        return ToCityCode;
    }

    public String getToCityName() {
        return ToCityName;
    }

    public String getToDate() {
        return ToDate;
    }

    public String getUserID() {
        return UserID;
    }

    public boolean isAutoPurchase() {
        return AutoPurchase;
    }

    public boolean isCompeleted() {
        return Compeleted;
    }

    /**
     * The setters assign capitalized fields from lower-case parameters, so they need no this.
     * prefix; setId is the one that does, because its field name matches its parameter.
     */
    public void setAutoPurchase(boolean autoPurchase) {
        AutoPurchase = autoPurchase;
    }

    public void setCompeleteDate(String compeleteDate) {
        CompeleteDate = compeleteDate;
    }

    public void setCompeleted(boolean compeleted) {
        Compeleted = compeleted;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public void setDeviceTypeID(String deviceTypeID) {
        DeviceTypeID = deviceTypeID;
    }

    public void setFromCityCode(String fromCityCode) {
        FromCityCode = fromCityCode;
    }

    public void setFromCityName(String fromCityName) {
        FromCityName = fromCityName;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxExceptableTime(String maxExceptableTime) {
        MaxExceptableTime = maxExceptableTime;
    }

    public void setMinExceptablePrice(String minExceptablePrice) {
        MinExceptablePrice = minExceptablePrice;
    }

    public void setMinExceptableTime(String minExceptableTime) {
        MinExceptableTime = minExceptableTime;
    }

    public void setPassengers(ArrayList<PhoneBook> passengers) {
        Passengers = passengers;
    }

    public void setPassengersCount(String passengersCount) {
        PassengersCount = passengersCount;
    }

    public void setPassengersIDs(ArrayList<String> passengersIDs) {
        PassengersIDs = passengersIDs;
    }

    public void setResultDateChange(String resultDateChange) {
        ResultDateChange = resultDateChange;
    }

    public void setResultFlightClass(String resultFlightClass) {
        ResultFlightClass = resultFlightClass;
    }

    public void setResultFlightID(String resultFlightID) {
        ResultFlightID = resultFlightID;
    }

    public void setRoute(String route) {
        Route = route;
    }

    public void setToCityCode(String toCityCode) {
        ToCityCode = toCityCode;
    }

    public void setToCityName(String toCityName) {
        ToCityName = toCityName;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
