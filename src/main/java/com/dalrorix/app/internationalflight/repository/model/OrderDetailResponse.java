/*
 * Models the JSON response for one international flight order. The root adds a result object to
 * whatever IndraApiRoot carries. Result holds the order's metadata, its passengers and a list of
 * Item trips, and each Item lists FlightDetail legs. Gson binds each key named in @SerializedName
 * to its field, recursing from result into items and flightDetails through the declared generic
 * element types. Passengers reuse the Passenger type nested in the domestic flight
 * OrderDetailResponse, and the classes only store data, with no checks in any getter or setter.
 */
package com.dalrorix.app.internationalflight.repository.model;

import com.google.gson.annotations.SerializedName;

import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

import java.io.Serializable;
import java.util.List;

/**
 * Gson's reflective binding also walks superclasses, so the keys for fields declared in
 * IndraApiRoot are read from the same JSON object as result.
 */
public class OrderDetailResponse extends IndraApiRoot {

    /**
     * Null when the response has no result key or it is JSON null, so callers must check it before
     * reading order data.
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
     * Extends OrderBaseModel, so any fields that class declares are bound from the same result
     * object alongside the ones below.
     */
    public class Result extends OrderBaseModel{

        /**
         * Kept as the raw JSON string; nothing here parses it, so any date handling is up to the
         * caller.
         */
        @SerializedName("creationTime")
        private String creationTime;

        /**
         * Gson matches the annotation string against the JSON key exactly as spelled; changing the
         * string rather than the Java name stops the value from binding, leaving 0.
         */
        @SerializedName("custmerId")
        private long custmerId;

        @SerializedName("description")
        private String description;

        @SerializedName("id")
        private long id;

        /**
         * Null, not empty, when the key is absent or JSON null, so callers must check before
         * iterating over the items.
         */
        @SerializedName("items")
        private List<Item> items = null;

        @SerializedName("notificationCellphoneNumber")
        private String notificationCellphoneNumber;

        @SerializedName("notificationEmail")
        private String notificationEmail;

        /**
         * The element type is the Passenger class nested in the domestic flight
         * OrderDetailResponse, so a change to that class changes how this response's passengers
         * are read.
         */
        @SerializedName("passengers")
        private List<com.dalrorix.app.domesticflight.repository.model.OrderDetailResponse.Passenger> passengers = null;

        /**
         * A free-form string with no mapping to fixed values here, so comparisons against it
         * depend on the exact text the server sends.
         */
        @SerializedName("status")
        private String status;

        public String getCreationTime() {
            return creationTime;
        }

        public long getCustmerId() {
            return custmerId;
        }

        public String getDescription() {
            return description;
        }

        public long getId() {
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

        public List<com.dalrorix.app.domesticflight.repository.model.OrderDetailResponse.Passenger> getPassengers() {
            return passengers;
        }

        public String getStatus() {
            return status;
        }

        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }

        public void setCustmerId(long custmerId) {
            this.custmerId = custmerId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(long id) {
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

        public void setPassengers(List<com.dalrorix.app.domesticflight.repository.model.OrderDetailResponse.Passenger> passengers) {
            this.passengers = passengers;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }

    /**
     * A serializable holder for one identity document's code, type and id, with two loosely typed
     * fields.
     */
    public class Identification implements Serializable {

        @SerializedName("code")
        private String code;

        /**
         * Typed as Object, so Gson keeps whatever JSON type arrives: a string becomes String, a
         * number Double, an object a LinkedTreeMap and JSON null null. Callers must check the type
         * before casting.
         */
        @SerializedName("expiryDate")
        private Object expiryDate;

        /**
         * A primitive int, so it reads 0 when the key is absent and fails to bind if the JSON
         * value is not a whole number.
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
     * One booked trip within the order, holding its airline, endpoints, prices and its own list of
     * FlightDetail legs.
     */
    public class Item implements Serializable {

        /**
         * Object-typed, so a JSON price of 1250000 arrives as Double 1250000.0 and casting it to
         * Long throws ClassCastException; convert through Number instead.
         */
        @SerializedName("adultPrice")
        private Object adultPrice;

        @SerializedName("airline")
        private String airline;

        @SerializedName("airlineCode")
        private String airlineCode;

        @SerializedName("baggage")
        private String baggage;

        /**
         * Object-typed like adultPrice, so numeric values arrive as Double.
         */
        @SerializedName("childPrice")
        private Object childPrice;

        /**
         * class is a Java keyword, so the field is named _class and the annotation maps it back to
         * the JSON key "class".
         */
        @SerializedName("class")
        private String _class;

        @SerializedName("departureDateTime")
        private String departureDateTime;

        @SerializedName("destination")
        private String destination;

        @SerializedName("destinationCityName")
        private String destinationCityName;

        @SerializedName("destinationName")
        private String destinationName;

        /**
         * Boxed, so it is null rather than 0 when the key is missing, and callers must check
         * before unboxing.
         */
        @SerializedName("durationMin")
        private Integer durationMin;

        /**
         * Holds this file's FlightDetail, not the InternationalFlightProposalDetail used by the
         * proposal group model, so the two lists cannot be swapped.
         */
        @SerializedName("flightDetails")
        private List<FlightDetail> flightDetails = null;

        /**
         * Object-typed like adultPrice, so numeric values arrive as Double.
         */
        @SerializedName("infantPrice")
        private Object infantPrice;

        /**
         * Object-typed, so a numeric item number arrives as Double, for example 1 as 1.0.
         */
        @SerializedName("itemNumber")
        private Object itemNumber;

        @SerializedName("origin")
        private String origin;

        @SerializedName("originCityName")
        private String originCityName;

        @SerializedName("originName")
        private String originName;

        /**
         * Object-typed; its runtime type follows the JSON value, which may be a String or a
         * Double.
         */
        @SerializedName("providerId")
        private Object providerId;

        /**
         * Boxed, so it has three states: null when absent, true or false.
         */
        @SerializedName("specialServices")
        private Boolean specialServices;

        public Object getAdultPrice() {
            return adultPrice;
        }

        public String getAirline() {
            return airline;
        }

        public String getAirlineCode() {
            return airlineCode;
        }

        public String getBaggage() {
            return baggage;
        }

        public Object getChildPrice() {
            return childPrice;
        }

        /**
         * Named getClass_ because getClass is final on Object and cannot be declared again with a
         * String return type.
         */
        public String getClass_() {
            return _class;
        }

        public String getDepartureDateTime() {
            return departureDateTime;
        }

        public String getDestination() {
            return destination;
        }

        public String getDestinationCityName() {
            return destinationCityName;
        }

        public String getDestinationName() {
            return destinationName;
        }

        public Integer getDurationMin() {
            return durationMin;
        }

        public List<FlightDetail> getFlightDetails() {
            return flightDetails;
        }

        public Object getInfantPrice() {
            return infantPrice;
        }

        public Object getItemNumber() {
            return itemNumber;
        }

        public String getOrigin() {
            return origin;
        }

        public String getOriginCityName() {
            return originCityName;
        }

        public String getOriginName() {
            return originName;
        }

        public Object getProviderId() {
            return providerId;
        }

        public Boolean getSpecialServices() {
            return specialServices;
        }

        public void setAdultPrice(Object adultPrice) {
            this.adultPrice = adultPrice;
        }

        public void setAirline(String airline) {
            this.airline = airline;
        }

        public void setAirlineCode(String airlineCode) {
            this.airlineCode = airlineCode;
        }

        public void setBaggage(String baggage) {
            this.baggage = baggage;
        }

        public void setChildPrice(Object childPrice) {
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

        public void setDestinationCityName(String destinationCityName) {
            this.destinationCityName = destinationCityName;
        }

        public void setDestinationName(String destinationName) {
            this.destinationName = destinationName;
        }

        public void setDurationMin(Integer durationMin) {
            this.durationMin = durationMin;
        }

        public void setFlightDetails(List<FlightDetail> flightDetails) {
            this.flightDetails = flightDetails;
        }

        public void setInfantPrice(Object infantPrice) {
            this.infantPrice = infantPrice;
        }

        public void setItemNumber(Object itemNumber) {
            this.itemNumber = itemNumber;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setOriginCityName(String originCityName) {
            this.originCityName = originCityName;
        }

        public void setOriginName(String originName) {
            this.originName = originName;
        }

        public void setProviderId(Object providerId) {
            this.providerId = providerId;
        }

        public void setSpecialServices(Boolean specialServices) {
            this.specialServices = specialServices;
        }

    }

    /**
     * One leg of an Item, holding its class, departure time, endpoints and stop duration.
     */
    public class FlightDetail implements Serializable {

        @SerializedName("class")
        private String _class;

        @SerializedName("departureDateTime")
        private String departureDateTime;

        @SerializedName("destination")
        private String destination;

        @SerializedName("destinationName")
        private String destinationName;

        @SerializedName("origin")
        private String origin;

        @SerializedName("originName")
        private String originName;

        /**
         * Bound from the key "stopDurationTotalMin", which differs from the "stopDurationTotal"
         * key in the proposal group model, and it is null when that key is absent.
         */
        @SerializedName("stopDurationTotalMin")
        private Integer stopDurationTotalMin;

        /**
         * The trailing underscore keeps this accessor clear of the final Object.getClass method.
         */
        public String getClass_() {
            return _class;
        }

        public String getDepartureDateTime() {
            return departureDateTime;
        }

        public String getDestination() {
            return destination;
        }

        public String getDestinationName() {
            return destinationName;
        }

        public String getOrigin() {
            return origin;
        }

        public String getOriginName() {
            return originName;
        }

        public Integer getStopDurationTotalMin() {
            return stopDurationTotalMin;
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

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setOriginName(String originName) {
            this.originName = originName;
        }

        public void setStopDurationTotalMin(Integer stopDurationTotalMin) {
            this.stopDurationTotalMin = stopDurationTotalMin;
        }

    }

}
