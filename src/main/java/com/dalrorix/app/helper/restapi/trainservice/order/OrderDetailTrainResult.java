/*
 * Carries the body of an order detail reply on top of whatever OrderBaseModel contributes:
 * identifiers, creation time, status, description, notification contacts, the list of trip Items
 * and the list of Passengers. Gson fills it from the "result" key of OrderDetailTrain. Callers
 * then walk the items down to their Wagons and Departing entries, and the passengers down to their
 * Identification.
 */
package com.dalrorix.app.helper.restapi.trainservice.order;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel;

import java.util.List;

@Keep
public class OrderDetailTrainResult extends OrderBaseModel {

    @SerializedName("creationTime")
    private String creationTime;
    /**
     * The field and its key are both spelled "custmerId", so the JSON must use that exact spelling
     * for the value to be read.
     */
    @SerializedName("custmerId")
    private long custmerId;
    @SerializedName("description")
    private String description;
    /**
     * Primitive long, so an absent id or customer id reads as 0.
     */
    @SerializedName("id")
    private long id;
    /**
     * Stays null when the key is absent, so callers must guard before iterating; passengers below
     * behaves the same.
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

    public List<Passenger> getPassengers() {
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

    public void setPassengers(List<Passenger> passengers) {
        this.passengers = passengers;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
