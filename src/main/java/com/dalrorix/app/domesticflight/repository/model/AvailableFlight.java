/*
 * Gson data holder for one flight entry, with a private field per JSON key and a plain getter and
 * setter for each; nothing is computed, parsed or checked. Only four fields are not Strings:
 * charterOverPrice and hasConnection are boxed Booleans that stay null when the key is missing,
 * while isPinned and Rank are primitives that stay false and 0.0. Every other value, including
 * times, dates, prices, counts and the availability flag, is a raw string that a caller has to
 * parse itself.
 */
package com.dalrorix.app.domesticflight.repository.model;

import com.google.gson.annotations.SerializedName;

/**
 * One flight result mapped from JSON. Key spellings are mixed and must match the payload exactly,
 * for example "AirLine", "count", "Order_Index" and "isAvailable". A field can be renamed in Java
 * only if its SerializedName text stays the same.
 */
public class AvailableFlight {

    /**
     * AirLine and AirLineEnglish are two independent keys; nothing here fills one from the other
     * when either is missing.
     */
    @SerializedName("AirLine")
    private String airLine;

    @SerializedName("AirLineEnglish")
    private String airLineEnglish;

    @SerializedName("Aircraft")
    private String aircraft;

    /**
     * Kept as the raw payload string; no time format is parsed or checked, and the same holds for
     * LeaveTime and the date fields.
     */
    @SerializedName("ArrivalTime")
    private String arrivalTime;

    /**
     * Boxed Boolean: a missing or null key leaves this null rather than false, so code that
     * unboxes it, for example in an if condition, must check for null first.
     */
    @SerializedName("CharterOverPrice")
    private Boolean charterOverPrice;

    /**
     * ClassCount, ClassDetails, ClassPrice and ClassType are all plain strings, so a
     * numeric-looking ClassCount such as "4" needs Integer.parseInt before any arithmetic.
     */
    @SerializedName("ClassCount")
    private String classCount;

    @SerializedName("ClassDetails")
    private String classDetails;

    @SerializedName("ClassPrice")
    private String classPrice;

    @SerializedName("ClassType")
    private String classType;

    /**
     * Lowercase key "count", separate from the capitalized "ClassCount" key above; both are held
     * as text.
     */
    @SerializedName("count")
    private String count;

    @SerializedName("DayOfWeek")
    private String dayOfWeek;

    @SerializedName("Description")
    private String description;

    @SerializedName("FlightNumber")
    private String flightNumber;

    @SerializedName("From")
    private String from;

    /**
     * The value = form means the same as the single-argument form used elsewhere, and since no
     * alternate keys are listed, only "FromShowName" fills this field.
     */
    @SerializedName(value = "FromShowName")
    private String fromShowName;

    /**
     * Boxed like charterOverPrice, so a missing key reads as null, not false.
     */
    @SerializedName("HasConnection")
    private Boolean hasConnection;

    /**
     * The id is text here, unlike the Long ids in AddBasketParams.
     */
    @SerializedName("Id")
    private String id;

    /**
     * Held as a String, not a boolean, so callers compare its text; Gson's string handling also
     * accepts a JSON true or false and stores it as "true" or "false".
     */
    @SerializedName("isAvailable")
    private String isAvailable;

    /**
     * Primitive boolean whose accessors are isPinned() and setPinned(), not getIsPinned; an absent
     * key leaves it false.
     */
    @SerializedName("isPinned")
    private boolean isPinned;

    @SerializedName("kind")
    private String kind;

    /**
     * LeaveDate and LeaveDateFa are two separate keys; neither is computed from the other, so each
     * must come from the payload.
     */
    @SerializedName("LeaveDate")
    private String leaveDate;

    @SerializedName("LeaveDateFa")
    private String leaveDateFa;

    @SerializedName("LeaveTime")
    private String leaveTime;

    /**
     * Kept as a string, so sorting on it as text puts "10" before "9"; parse it to a number before
     * comparing.
     */
    @SerializedName("Order_Index")
    private String orderIndex;

    /**
     * P1 to P5 are five independent string keys, each read and written only through its own
     * accessor pair.
     */
    @SerializedName("P1")
    private String p1;

    @SerializedName("P2")
    private String p2;

    @SerializedName("P3")
    private String p3;

    @SerializedName("P4")
    private String p4;

    @SerializedName("P5")
    private String p5;

    /**
     * Lowercase key "price", unlike the capitalized "PriceChild" and "PriceInfant" keys; all three
     * are strings.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("PriceChild")
    private String priceChild;

    @SerializedName("PriceInfant")
    private String priceInfant;

    /**
     * The field name starts with a capital R, and as a primitive double it reads 0.0 when the key
     * is absent.
     */
    @SerializedName("Rank")
    private double Rank;

    @SerializedName("SellerId")
    private String sellerId;

    @SerializedName("SellerReference")
    private String sellerReference;

    @SerializedName("SpecialServices")
    private String specialServices;

    @SerializedName("SystemKey")
    private String systemKey;

    @SerializedName("SystemKeyName")
    private String systemKeyName;

    @SerializedName("TicketCharterPrice")
    private String ticketCharterPrice;

    /**
     * Lowercase key "ticketClass", distinct from "ClassType"; the two are stored separately.
     */
    @SerializedName("ticketClass")
    private String ticketClass;

    @SerializedName("TicketOrginalPrice")
    private String ticketOrginalPrice;

    @SerializedName("TicketOverPrice")
    private String ticketOverPrice;

    @SerializedName("To")
    private String to;

    @SerializedName("ToShowName")
    private String toShowName;

    @SerializedName("Type")
    private String type;

    @SerializedName("uniqId")
    private String uniqId;

    @SerializedName("UrlLink")
    private String urlLink;

    public String getAirLine() {
        return airLine;
    }

    public String getAirLineEnglish() {
        return airLineEnglish;
    }

    public String getAircraft() {
        return aircraft;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public Boolean getCharterOverPrice() {
        return charterOverPrice;
    }

    public String getClassCount() {
        return classCount;
    }

    public String getClassDetails() {
        return classDetails;
    }

    public String getClassPrice() {
        return classPrice;
    }

    public String getClassType() {
        return classType;
    }

    public String getCount() {
        return count;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getDescription() {
        return description;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getFrom() {
        return from;
    }

    public String getFromShowName() {
        return fromShowName;
    }

    public Boolean getHasConnection() {
        return hasConnection;
    }

    public String getId() {
        return id;
    }

    public String getIsAvailable() {
        return isAvailable;
    }

    public String getKind() {
        return kind;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public String getLeaveDateFa() {
        return leaveDateFa;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public String getOrderIndex() {
        return orderIndex;
    }

    public String getP1() {
        return p1;
    }

    public String getP2() {
        return p2;
    }

    public String getP3() {
        return p3;
    }

    public String getP4() {
        return p4;
    }

    public String getP5() {
        return p5;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceChild() {
        return priceChild;
    }

    public String getPriceInfant() {
        return priceInfant;
    }

    public double getRank() {
        return Rank;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSellerReference() {
        return sellerReference;
    }

    public String getSpecialServices() {
        return specialServices;
    }

    public String getSystemKey() {
        return systemKey;
    }

    public String getSystemKeyName() {
        return systemKeyName;
    }

    public String getTicketCharterPrice() {
        return ticketCharterPrice;
    }

    public String getTicketClass() {
        return ticketClass;
    }

    public String getTicketOrginalPrice() {
        return ticketOrginalPrice;
    }

    public String getTicketOverPrice() {
        return ticketOverPrice;
    }

    public String getTo() {
        return to;
    }

    public String getToShowName() {
        return toShowName;
    }

    public String getType() {
        return type;
    }

    public String getUniqId() {
        return uniqId;
    }

    public String getUrlLink() {
        return urlLink;
    }

    /**
     * Uses the is-prefix form for a boolean getter, and the field has the same name as the method.
     */
    public boolean isPinned() {
        return isPinned;
    }

    public void setAirLine(String airLine) {
        this.airLine = airLine;
    }

    public void setAirLineEnglish(String airLineEnglish) {
        this.airLineEnglish = airLineEnglish;
    }

    public void setAircraft(String aircraft) {
        this.aircraft = aircraft;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setCharterOverPrice(Boolean charterOverPrice) {
        this.charterOverPrice = charterOverPrice;
    }

    public void setClassCount(String classCount) {
        this.classCount = classCount;
    }

    public void setClassDetails(String classDetails) {
        this.classDetails = classDetails;
    }

    public void setClassPrice(String classPrice) {
        this.classPrice = classPrice;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromShowName(String fromShowName) {
        this.fromShowName = fromShowName;
    }

    public void setHasConnection(Boolean hasConnection) {
        this.hasConnection = hasConnection;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public void setLeaveDateFa(String leaveDateFa) {
        this.leaveDateFa = leaveDateFa;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public void setOrderIndex(String orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    /**
     * Assigns without this because the parameter is named pinned, which differs from the field
     * isPinned.
     */
    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceChild(String priceChild) {
        this.priceChild = priceChild;
    }

    public void setPriceInfant(String priceInfant) {
        this.priceInfant = priceInfant;
    }

    /**
     * The parameter rank and the field Rank differ only in case, which is why no this prefix is
     * needed.
     */
    public void setRank(double rank) {
        Rank = rank;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerReference(String sellerReference) {
        this.sellerReference = sellerReference;
    }

    public void setSpecialServices(String specialServices) {
        this.specialServices = specialServices;
    }

    public void setSystemKey(String systemKey) {
        this.systemKey = systemKey;
    }

    public void setSystemKeyName(String systemKeyName) {
        this.systemKeyName = systemKeyName;
    }

    public void setTicketCharterPrice(String ticketCharterPrice) {
        this.ticketCharterPrice = ticketCharterPrice;
    }

    public void setTicketClass(String ticketClass) {
        this.ticketClass = ticketClass;
    }

    public void setTicketOrginalPrice(String ticketOrginalPrice) {
        this.ticketOrginalPrice = ticketOrginalPrice;
    }

    public void setTicketOverPrice(String ticketOverPrice) {
        this.ticketOverPrice = ticketOverPrice;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setToShowName(String toShowName) {
        this.toShowName = toShowName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }

}
