/*
 * Describes a saved flight search filter: origin and destination by code and name, a date range,
 * an acceptable time window and price, a passenger count, and passengers given both as id strings
 * and as PassengerRequestModel objects. It also carries bookkeeping fields (creation and
 * completion dates, a completed flag, user and device ids), result fields naming a chosen flight,
 * class and date change, and an AutoPurchase switch. Accessors only store and return values with
 * no checks, so every field stays null, or false for the booleans, until set.
 */
package ir.jalvetix.nationalflight.model;

import ir.jalvetix.helper.retrofit.model.request.PassengerRequestModel;

import java.util.ArrayList;

public class RequestFilter {

    /**
     * Defaults to false. Nothing in this class ties it to Compeleted or to the Result fields.
     */
    private boolean AutoPurchase;
    /**
     * PassengersIDs and Passengers are separate lists that are never synced. Their sizes and
     * PassengersCount are not checked against each other here.
     */
    private ArrayList<String> PassengersIDs;
    private ArrayList<PassengerRequestModel> Passengers;
    /**
     * Time, date, price and count values are all stored as strings, so ordering or comparing them,
     * for example MinExceptableTime against MaxExceptableTime, needs parsing by the caller.
     * Nothing here checks that the minimum is below the maximum.
     */
    private String MinExceptableTime;
    private String CreateDate;
    private String CompeleteDate;
    private boolean Compeleted;
    private String FromDate;
    private String FromCityCode;
    private String FromCityName;
    /**
     * Unlike the other capitalised field names, this one is lower-case id; its accessors are getId
     * and setId.
     */
    private String id;
    private String UserID;
    private String DeviceTypeID;
    private String MaxExceptableTime;
    private String MinExceptablePrice;
    private String PassengersCount;
    private String ResultDateChange;
    /**
     * ResultDateChange, ResultFlightClass and ResultFlightID start null and change only through
     * their setters; this class never fills them itself.
     */
    private String ResultFlightClass;
    private String ResultFlightID;
    /**
     * Route is a string separate from the From/To city codes, and no method derives it from them.
     */
    private String Route;
    private String ToCityCode;
    private String ToCityName;
    private String ToDate;

    public String getMinExceptableTime() {
        return MinExceptableTime;
    }

    public void setMinExceptableTime(String minExceptableTime) {
        MinExceptableTime = minExceptableTime;
    }

    public ArrayList<PassengerRequestModel> getPassengers() {
        // Returns the stored list itself, not a copy, so adding to it changes this filter.
        return Passengers;
    }

    public void setPassengers(ArrayList<PassengerRequestModel> passengers) {
        Passengers = passengers;
    }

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
