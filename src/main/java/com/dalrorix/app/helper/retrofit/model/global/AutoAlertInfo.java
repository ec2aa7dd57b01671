package com.dalrorix.app.helper.retrofit.model.global;

import json.JsonName;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Every JSON key here starts with a capital letter while the fields are camelCase. The annotation
 * strings, not the field names, decide the keys.
 */
@Keep
public class AutoAlertInfo {

    @JsonName("DeviceToken")
    private String deviceToken;

    @JsonName("From")
    private String from;

    @JsonName("FromDate")
    private String fromDate;

    @JsonName("Id")
    private String id;

    /**
     * The getter and setter keep the "Is" prefix (getIsAutoPurchase, setIsAutoPurchase) rather
     * than the usual isAutoPurchase() form for a boolean.
     */
    @JsonName("IsAutoPurchase")
    private boolean isAutoPurchase;

    /**
     * The times and the price are kept as strings exactly as received. Nothing here parses or
     * range-checks them, and no check keeps the minimum below the maximum.
     */
    @JsonName("MaxExceptableTime")
    private String maxExceptableTime;

    @JsonName("MinExceptablePrice")
    private String minExceptablePrice;

    @JsonName("MinExceptableTime")
    private String minExceptableTime;

    /**
     * A primitive int, so an unset count reads as 0. Nothing ties it to the size of
     * passengersIdList, which stays null until set.
     */
    @JsonName("PassengersCount")
    private int passengersCount;

    @JsonName("PassengersIDs")
    private List<String> passengersIdList;

    @JsonName("PrivateKey")
    private String privateKey;

    @JsonName("To")
    private String to;

    @JsonName("ToDate")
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
