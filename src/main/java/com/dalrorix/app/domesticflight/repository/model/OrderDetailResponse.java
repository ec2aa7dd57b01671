/*
 * Maps the JSON body of an order-detail reply onto Java objects through Gson field annotations.
 * The inherited IndraApiRoot part carries the common reply fields, and "result" holds one order.
 * That Result extends OrderBaseModel and holds the order's flight Items and its Passengers, and
 * each Passenger points to one Identification. Data moves only downward, from the response to
 * Result to the two lists. The only logic is in the nested Passenger getters, which turn missing
 * name fields into empty strings; @Keep stops code shrinking from stripping or renaming the
 * members that reflection-based mapping reads.
 */
package com.dalrorix.app.domesticflight.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

import java.io.Serializable;
import java.util.List;

@Keep
public class OrderDetailResponse extends IndraApiRoot {

    /**
     * Stays null until deserialization or setResult assigns it, for example when the reply has no
     * "result" key.
     */
    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so Java code that creates one needs an enclosing OrderDetailResponse
     * (outer.new Identification()). Item and Result work the same way, while Passenger is static.
     */
    @Keep
    public class Identification implements Serializable {

        @SerializedName("code")
        private String code;
        /**
         * Declared as Object, so Gson fills it with whatever JSON type arrives (string, number,
         * map, list or null), and callers must check the runtime type before casting; placeOfIssue
         * behaves the same.
         */
        @SerializedName("expiryDate")
        private Object expiryDate;
        /**
         * Primitive, so an absent "id" key leaves it at 0 rather than null.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("placeOfIssue")
        private Object placeOfIssue;
        @SerializedName("type")
        private String type;

        public String getCode() {
            return code;
        }

        public Object getExpiryDate() {
            return expiryDate;
        }

        public int getId() {
            return id;
        }

        public Object getPlaceOfIssue() {
            return placeOfIssue;
        }

        public String getType() {
            return type;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setExpiryDate(Object expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPlaceOfIssue(Object placeOfIssue) {
            this.placeOfIssue = placeOfIssue;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Inside OrderDetailResponse the simple name Passenger resolves to this nested class, not to
     * the top-level Passenger model in the same package; elsewhere in the package, plain Passenger
     * names the top-level class.
     */
    @Keep
    public static class Passenger implements Serializable {

        /**
         * Kept as the raw JSON string with no date parsing, and getBirthdate returns null when the
         * key is absent.
         */
        @SerializedName("birthdate")
        private String birthdate;
        @SerializedName("flightAgeType")
        private String flightAgeType;
        @SerializedName("identification")
        private Identification identification;
        @SerializedName("lastName")
        private String lastName;
        @SerializedName("lastNamePersian")
        private String lastNamePersian;
        @SerializedName("name")
        private String name;
        @SerializedName("namePersian")
        private String namePersian;
        @SerializedName("title")
        private String title;
        /**
         * A long, unlike the int prices on Item, so a per-passenger total above Integer.MAX_VALUE
         * (2,147,483,647) still fits.
         */
        @SerializedName("totalPrice")
        private long totalPrice;

        public String getBirthdate() {
            return birthdate;
        }

        /**
         * Returns "" when the field is null, so callers can compare or display it without a null
         * check. getLastName, getLastNamePersian, getName and getNamePersian do the same, while
         * getBirthdate and getTitle return the field as it is.
         */
        public String getFlightAgeType() {
            return flightAgeType == null ? "" : flightAgeType;
        }

        public Identification getIdentification() {
            return identification;
        }

        public String getLastName() {
            return lastName == null ? "" : lastName;
        }

        public String getLastNamePersian() {
            return lastNamePersian == null ? "" : lastNamePersian;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getNamePersian() {
            return namePersian == null ? "" : namePersian;
        }

        public String getTitle() {
            return title;
        }

        public long getTotalPrice() {
            return totalPrice;
        }

        public void setBirthdate(String birthdate) {
            this.birthdate = birthdate;
        }

        public void setFlightAgeType(String flightAgeType) {
            this.flightAgeType = flightAgeType;
        }

        public void setIdentification(Identification identification) {
            this.identification = identification;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setLastNamePersian(String lastNamePersian) {
            this.lastNamePersian = lastNamePersian;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNamePersian(String namePersian) {
            this.namePersian = namePersian;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotalPrice(long totalPrice) {
            this.totalPrice = totalPrice;
        }
    }

    /**
     * One flight of the order, with a price for each age type and both endpoints given as
     * origin/destination values plus their ...Name counterparts.
     */
    @Keep
    public class Item implements Serializable {

        /**
         * The int prices read as 0 when their keys are absent, so a 0 does not tell a zero fare
         * from a missing key; childPrice and infantPrice behave the same.
         */
        @SerializedName("adultPrice")
        private int adultPrice;
        @SerializedName("airline")
        private String airline;
        @SerializedName("airlineCode")
        private String airlineCode;
        @SerializedName("baggage")
        private int baggage;
        @SerializedName("childPrice")
        private int childPrice;
        @SerializedName("class")
        private String _class;
        @SerializedName("departureDateTime")
        private String departureDateTime;
        @SerializedName("destination")
        private String destination;
        @SerializedName("destinationName")
        private String destinationName;
        @SerializedName("flightId")
        private String flightId;
        @SerializedName("flightNumber")
        private String flightNumber;
        @SerializedName("infantPrice")
        private int infantPrice;
        @SerializedName("itemNumber")
        private int itemNumber;
        @SerializedName("origin")
        private String origin;
        @SerializedName("originName")
        private String originName;
        @SerializedName("providerId")
        private String providerId;
        /**
         * Boxed Boolean, so it is null when the key is absent, and unboxing it in a condition then
         * throws NullPointerException.
         */
        @SerializedName("specialServices")
        private Boolean specialServices;

        public int getAdultPrice() {
            return adultPrice;
        }

        public String getAirline() {
            return airline;
        }

        public String getAirlineCode() {
            return airlineCode;
        }

        public int getBaggage() {
            return baggage;
        }

        public int getChildPrice() {
            return childPrice;
        }

        /**
         * Named getClass_ because Object.getClass() is final and cannot be redeclared with a
         * String return; setClass_ mirrors the name.
         */
        public String getClass_() {
            return _class;
        }

        /**
         * Returned as the raw JSON string; this class does no date or time-zone parsing.
         */
        public String getDepartureDateTime() {
            return departureDateTime;
        }

        public String getDestination() {
            return destination;
        }

        public String getDestinationName() {
            return destinationName;
        }

        public String getFlightId() {
            return flightId;
        }

        public String getFlightNumber() {
            return flightNumber;
        }

        public int getInfantPrice() {
            return infantPrice;
        }

        public int getItemNumber() {
            return itemNumber;
        }

        public String getOrigin() {
            return origin;
        }

        public String getOriginName() {
            return originName;
        }

        public String getProviderId() {
            return providerId;
        }

        public Boolean getSpecialServices() {
            return specialServices;
        }

        public void setAdultPrice(int adultPrice) {
            this.adultPrice = adultPrice;
        }

        public void setAirline(String airline) {
            this.airline = airline;
        }

        public void setAirlineCode(String airlineCode) {
            this.airlineCode = airlineCode;
        }

        public void setBaggage(int baggage) {
            this.baggage = baggage;
        }

        public void setChildPrice(int childPrice) {
            this.childPrice = childPrice;
        }

        public void setClass_(String _class) {
            this._class = _class;
        }

        public void setDepartureDateTime(String departureDateTime) {
            this.departureDateTime = departureDateTime;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public void setDestinationName(String destinationName) {
            this.destinationName = destinationName;
        }

        public void setFlightId(String flightId) {
            this.flightId = flightId;
        }

        public void setFlightNumber(String flightNumber) {
            this.flightNumber = flightNumber;
        }

        public void setInfantPrice(int infantPrice) {
            this.infantPrice = infantPrice;
        }

        public void setItemNumber(int itemNumber) {
            this.itemNumber = itemNumber;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setOriginName(String originName) {
            this.originName = originName;
        }

        public void setProviderId(String providerId) {
            this.providerId = providerId;
        }

        public void setSpecialServices(Boolean specialServices) {
            this.specialServices = specialServices;
        }
    }

    /**
     * The order itself. Gson also fills the fields inherited from OrderBaseModel from the same
     * JSON object as these.
     */
    @Keep
    public class Result extends OrderBaseModel {

        @SerializedName("creationTime")
        private String creationTime;
        /**
         * An int, so an absent key reads as 0.
         */
        @SerializedName("custmerId")
        private int custmerId;
        @SerializedName("description")
        private String description;
        /**
         * Held as a double, so an id beyond 2^53 (9,007,199,254,740,992) loses precision, and
         * printing it directly gives a form such as 1234.0 rather than 1234.
         */
        @SerializedName("id")
        private double id;
        /**
         * Explicitly null rather than empty, so when the reply omits "items", getItems returns
         * null and callers must check before iterating; passengers behaves the same.
         */
        @SerializedName("items")
        private List<Item> items = null;
        @SerializedName("notificationCellphoneNumber")
        private String notificationCellphoneNumber;
        @SerializedName("notificationEmail")
        private String notificationEmail;
        @SerializedName("passengers")
        private List<Passenger> passengers = null;
        @SerializedName("status")
        private String status;

        public String getCreationTime() {
            return creationTime;
        }

        public int getCustmerId() {
            return custmerId;
        }

        public String getDescription() {
            return description;
        }

        public double getId() {
            return id;
        }

        public List<Item> getItems() {
            return items;
        }

        public String getNotificationCellphoneNumber() {
            return notificationCellphoneNumber;
        }

        public String getNotificationEmail() {
            return notificationEmail;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this Result;
         * getItems does the same.
         */
        public List<Passenger> getPassengers() {
            return passengers;
        }

        public String getStatus() {
            return status;
        }

        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }

        public void setCustmerId(int custmerId) {
            this.custmerId = custmerId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(double id) {
            this.id = id;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        public void setNotificationCellphoneNumber(String notificationCellphoneNumber) {
            this.notificationCellphoneNumber = notificationCellphoneNumber;
        }

        public void setNotificationEmail(String notificationEmail) {
            this.notificationEmail = notificationEmail;
        }

        public void setPassengers(List<Passenger> passengers) {
            this.passengers = passengers;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
