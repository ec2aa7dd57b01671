/*
 * Describes one wagon assignment of an order as Gson reads it from JSON: train and wagon numbers,
 * compartment, origin, destination, the service name and two boolean flags about food and service.
 * Wagons holds lists of these for the outbound and return legs. Serializable lets the whole order
 * graph be written as one Java object stream.
 */
package com.dalrorix.app.helper.restapi.trainservice.order;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and any change to
 * its members makes older serialized copies unreadable.
 */
@Keep
public class Departing implements Serializable {

    /**
     * Boolean rather than boolean, so an absent key leaves null and callers must check before
     * unboxing; trainHaveService works the same way.
     */
    @SerializedName("activeFood")
    private Boolean activeFood;
    @SerializedName("compartmentNumber")
    private String compartmentNumber;
    @SerializedName("destination")
    private String destination;
    @SerializedName("number")
    private String number;
    @SerializedName("origin")
    private String origin;
    @SerializedName("serviceName")
    private String serviceName;
    @SerializedName("trainHaveService")
    private Boolean trainHaveService;
    @SerializedName("trainNumber")
    private String trainNumber;

    public Boolean getActiveFood() {
        return activeFood;
    }

    public String getCompartmentNumber() {
        return compartmentNumber;
    }

    public String getDestination() {
        return destination;
    }

    public String getNumber() {
        return number;
    }

    public String getOrigin() {
        return origin;
    }

    public String getServiceName() {
        return serviceName;
    }

    public Boolean getTrainHaveService() {
        return trainHaveService;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setActiveFood(Boolean activeFood) {
        this.activeFood = activeFood;
    }

    public void setCompartmentNumber(String compartmentNumber) {
        this.compartmentNumber = compartmentNumber;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setTrainHaveService(Boolean trainHaveService) {
        this.trainHaveService = trainHaveService;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }
}
