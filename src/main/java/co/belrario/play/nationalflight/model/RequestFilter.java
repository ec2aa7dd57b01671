/*
 * Plain bean for a request built from route cities (by code and name), date, time and price
 * limits, passenger data and count, an auto-purchase flag, completion state and result details.
 * Each private field has a getter and setter that only read or write it, with no checks or
 * conversion.
 */
package co.belrario.play.nationalflight.model;

import co.belrario.play.helper.retrofit.model.passenger.PassengerSearch;

import java.util.ArrayList;

/**
 * There are no serialization annotations, so a reflection-based serializer such as Gson would use
 * the field names as written, with their capitals and spelling. Renaming a field would change its
 * key.
 */
public class RequestFilter {

    /**
     * The booleans default to false and every other field to null until set.
     */
    private boolean AutoPurchase;

    public String getMinExceptableTime() {
        return MinExceptableTime;
    }

    public void setMinExceptableTime(String minExceptableTime) {
        MinExceptableTime = minExceptableTime;
    }

    /**
     * Times, prices, dates and the passenger count are all held as text. Any comparison or
     * arithmetic needs parsing by the caller, and the format is whatever the caller stored.
     */
    private String MinExceptableTime;

    /**
     * Returns the stored list itself, and the setter stores the given reference, so changes made
     * through either list are seen here.
     */
    public ArrayList<PassengerSearch> getPassengers() {
        return Passengers;
    }

    public void setPassengers(ArrayList<PassengerSearch> passengers) {
        Passengers = passengers;
    }

    /**
     * Passengers holds full PassengerSearch objects and PassengersIDs holds id strings. They are
     * set separately, so nothing keeps them in step or of equal size, and PassengersCount is a
     * third, separate value.
     */
    private ArrayList<PassengerSearch> Passengers;

    public ArrayList<String> getPassengersIDs() {
        return PassengersIDs;
    }

    public void setPassengersIDs(ArrayList<String> passengersIDs) {
        PassengersIDs = passengersIDs;
    }

    private ArrayList<String> PassengersIDs;

    public boolean isAutoPurchase() {
        return AutoPurchase;
    }

    public void setAutoPurchase(boolean autoPurchase) {
        AutoPurchase = autoPurchase;
    }

    /**
     * Setting this flag does not fill in CompeleteDate; the two are written separately.
     */
    private boolean Compeleted;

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

    private String CompeleteDate;

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    private String CreateDate;

    public String getDeviceTypeID() {
        return DeviceTypeID;
    }

    public void setDeviceTypeID(String deviceTypeID) {
        DeviceTypeID = deviceTypeID;
    }

    private String DeviceTypeID;

    public String getFromCityCode() {
        return FromCityCode;
    }

    public void setFromCityCode(String fromCityCode) {
        FromCityCode = fromCityCode;
    }

    private String FromCityCode;

    public String getFromCityName() {
        return FromCityName;
    }

    public void setFromCityName(String fromCityName) {
        FromCityName = fromCityName;
    }

    private String FromCityName;

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    private String FromDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * id is the only field whose name starts in lower case, so it would be keyed "id" while the
     * others start with a capital.
     */
    private String id;

    public String getMaxExceptableTime() {
        return MaxExceptableTime;
    }

    public void setMaxExceptableTime(String maxExceptableTime) {
        MaxExceptableTime = maxExceptableTime;
    }

    private String MaxExceptableTime;

    public String getMinExceptablePrice() {
        return MinExceptablePrice;
    }

    public void setMinExceptablePrice(String minExceptablePrice) {
        MinExceptablePrice = minExceptablePrice;
    }

    private String MinExceptablePrice;

    public String getPassengersCount() {
        return PassengersCount;
    }

    public void setPassengersCount(String passengersCount) {
        PassengersCount = passengersCount;
    }

    private String PassengersCount;

    public String getResultDateChange() {
        return ResultDateChange;
    }

    public void setResultDateChange(String resultDateChange) {
        ResultDateChange = resultDateChange;
    }

    private String ResultDateChange;

    public String getResultFlightClass() {
        return ResultFlightClass;
    }

    public void setResultFlightClass(String resultFlightClass) {
        ResultFlightClass = resultFlightClass;
    }

    private String ResultFlightClass;

    public String getResultFlightID() {
        return ResultFlightID;
    }

    public void setResultFlightID(String resultFlightID) {
        ResultFlightID = resultFlightID;
    }

    private String ResultFlightID;

    public String getRoute() {
        return Route;
    }

    public void setRoute(String route) {
        Route = route;
    }

    private String Route;

    public String getToCityCode() {
        return ToCityCode;
    }

    public void setToCityCode(String toCityCode) {
        ToCityCode = toCityCode;
    }

    private String ToCityCode;

    public String getToCityName() {
        return ToCityName;
    }

    public void setToCityName(String toCityName) {
        ToCityName = toCityName;
    }

    private String ToCityName;

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    private String ToDate;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    private String UserID;

}
