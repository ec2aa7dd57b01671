/*
 * Holds one automatic alert record, with PascalCase JSON keys mapped by Gson onto camelCase
 * fields. It pairs a route (From, To) and a date window (FromDate, ToDate) with the MinExceptable
 * and MaxExceptable limits. It also carries a passenger count and ID list, a device token and an
 * auto-purchase flag. Each member is a plain field with a getter and setter, and no value is
 * checked or derived here.
 */
package com.dalrorix.app.helper.retrofit.model.global;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AutoAlertInfo {

    @SerializedName("DeviceToken")
    private String deviceToken;

    @SerializedName("From")
    private String from;

    @SerializedName("FromDate")
    private String fromDate;

    @SerializedName("Id")
    private String id;

    /**
     * Primitive, so it reads false when the key is missing. Its getter is getIsAutoPurchase, built
     * from the field name rather than the usual isX form.
     */
    @SerializedName("IsAutoPurchase")
    private boolean isAutoPurchase;

    /**
     * The time and price limits are held as strings, so any numeric comparison needs the caller to
     * parse them first.
     */
    @SerializedName("MaxExceptableTime")
    private String maxExceptableTime;

    @SerializedName("MinExceptablePrice")
    private String minExceptablePrice;

    @SerializedName("MinExceptableTime")
    private String minExceptableTime;

    /**
     * Primitive int that reads 0 when absent. Nothing here keeps it equal to the size of
     * passengersIdList.
     */
    @SerializedName("PassengersCount")
    private int passengersCount;

    /**
     * The JSON key PassengersIDs maps here. The list is null when absent, and the list passed to
     * the setter is stored as given.
     */
    @SerializedName("PassengersIDs")
    private List<String> passengersIdList;

    @SerializedName("PrivateKey")
    private String privateKey;

    @SerializedName("To")
    private String to;

    @SerializedName("ToDate")
    private String toDate;

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getIsAutoPurchase() {
        return isAutoPurchase;
    }

    public void setIsAutoPurchase(boolean isAutoPurchase) {
        this.isAutoPurchase = isAutoPurchase;
    }

    public String getMaxExceptableTime() {
        return maxExceptableTime;
    }

    public void setMaxExceptableTime(String maxExceptableTime) {
        this.maxExceptableTime = maxExceptableTime;
    }

    public String getMinExceptablePrice() {
        return minExceptablePrice;
    }

    public void setMinExceptablePrice(String minExceptablePrice) {
        this.minExceptablePrice = minExceptablePrice;
    }

    public String getMinExceptableTime() {
        return minExceptableTime;
    }

    public void setMinExceptableTime(String minExceptableTime) {
        this.minExceptableTime = minExceptableTime;
    }

    public int getPassengersCount() {
        return passengersCount;
    }

    public void setPassengersCount(int passengersCount) {
        this.passengersCount = passengersCount;
    }

    public List<String> getPassengersIdList() {
        return passengersIdList;
    }

    public void setPassengersIdList(List<String> passengersIdList) {
        this.passengersIdList = passengersIdList;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
