/*
 * Holds one flight option as read from JSON by Gson. Each field is bound to a JSON key by
 * @SerializedName, and the getters and setters only read and write those fields, with no checks or
 * conversion. Nearly every value is kept as the raw String from the response, prices, counts and
 * times included, so any arithmetic or numeric comparison needs parsing by the caller. The only
 * non-String fields are a primitive boolean (isPinned), a primitive double (Rank) and two boxed
 * Booleans (hasConnection, charterOverPrice). That split matters: the primitives fall back to
 * false or 0 when their key is missing, while the boxed ones stay null.
 */
package com.dalrorix.app.domesticflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson creates instances through the implicit no-argument constructor. Field initializers such as
 * Rank = 0 therefore run first, and JSON values then overwrite them.
 */
public class AvailableFlight {

    @SerializedName("ClassDetails")
    @Expose
    private String classDetails;
    /**
     * This is the only field with an explicit starting value, and the field name keeps its capital
     * letter. A response without a "Rank" key leaves 0, so a missing rank and a real rank of 0
     * can't be told apart.
     */
    @SerializedName("Rank")
    @Expose
    private double Rank = 0;
    /**
     * The value is held as text, so comparing two of these as Strings puts "10" before "9".
     * Numeric ordering needs Integer.parseInt or similar first.
     */
    @SerializedName("Order_Index")
    @Expose
    private String orderIndex;
    /**
     * p1 through p5 map to the keys "P1" to "P5" exactly as written, and are only stored and
     * returned.
     */
    @SerializedName("P1")
    @Expose
    private String p1;
    @SerializedName("P2")
    @Expose
    private String p2;
    @SerializedName("P3")
    @Expose
    private String p3;
    @SerializedName("P4")
    @Expose
    private String p4;
    @SerializedName("P5")
    @Expose
    private String p5;
    /**
     * This is a primitive, so a missing key or a JSON null leaves false. Gson matches the key
     * "isPinned" to the field, while the accessors are named isPinned() and setPinned().
     */
    @SerializedName("isPinned")
    @Expose
    private boolean isPinned;
    @SerializedName("Aircraft")
    @Expose
    private String aircraft;

    /**
     * The key is lowercase "kind", unlike most keys here. Gson matches keys case-sensitively, so
     * "Kind" in the JSON would leave this null.
     */
    @SerializedName("kind")
    @Expose
    private String kind;
    /**
     * Id and uniqId come from separate keys and are stored independently; nothing in this class
     * ties one to the other.
     */
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("SellerId")
    @Expose
    private String sellerId;
    @SerializedName("SellerReference")
    @Expose
    private String sellerReference;
    /**
     * From and To are mapped separately from FromShowName and ToShowName. This class does no
     * lookup between a value and its display name.
     */
    @SerializedName("From")
    @Expose
    private String from;
    @SerializedName("To")
    @Expose
    private String to;
    /**
     * ticketClass (lowercase key) and ClassType are two independent keys; setting one never
     * changes the other.
     */
    @SerializedName("ticketClass")
    @Expose
    private String ticketClass;
    @SerializedName("FromShowName")
    @Expose
    private String fromShowName;
    @SerializedName("ToShowName")
    @Expose
    private String toShowName;
    @SerializedName("FlightNumber")
    @Expose
    private String flightNumber;
    @SerializedName("AirLine")
    @Expose
    private String airLine;
    @SerializedName("AirLineEnglish")
    @Expose
    private String airLineEnglish;
    @SerializedName("ClassType")
    @Expose
    private String classType;
    @SerializedName("ClassPrice")
    @Expose
    private String classPrice;
    @SerializedName("ClassCount")
    @Expose
    private String classCount;
    @SerializedName("Type")
    @Expose
    private String type;
    /**
     * LeaveDate and LeaveDateFa are two separate strings taken from the response as they are; no
     * conversion between them happens here.
     */
    @SerializedName("LeaveDate")
    @Expose
    private String leaveDate;
    @SerializedName("LeaveDateFa")
    @Expose
    private String leaveDateFa;
    @SerializedName("LeaveTime")
    @Expose
    private String leaveTime;
    @SerializedName("ArrivalTime")
    @Expose
    private String arrivalTime;
    /**
     * The lowercase "price" key is distinct from ClassPrice, PriceChild and PriceInfant, and all
     * four are Strings. Turning one into a number, for example with Long.parseLong, throws
     * NumberFormatException when the text holds anything but digits.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("DayOfWeek")
    @Expose
    private String dayOfWeek;
    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("PriceChild")
    @Expose
    private String priceChild;
    @SerializedName("PriceInfant")
    @Expose
    private String priceInfant;
    /**
     * This is a String, not a boolean. If the JSON has true or false here, Gson stores the text
     * "true" or "false", and getIsAvailable returns that text, so callers compare it themselves.
     */
    @SerializedName("isAvailable")
    @Expose
    private String isAvailable;
    @SerializedName("uniqId")
    @Expose
    private String uniqId;
    @SerializedName("SystemKey")
    @Expose
    private String systemKey;
    @SerializedName("SystemKeyName")
    @Expose
    private String systemKeyName;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * This is a boxed Boolean, so it stays null when the key is absent. Auto-unboxing a null
     * value, as in if (getHasConnection()), throws NullPointerException; the same holds for
     * charterOverPrice.
     */
    @SerializedName("HasConnection")
    @Expose
    private Boolean hasConnection;
    @SerializedName("SpecialServices")
    @Expose
    private String specialServices;
    @SerializedName("UrlLink")
    @Expose
    private String urlLink;
    /**
     * The three ticket price fields keep the key spellings exactly as they arrive,
     * "TicketOrginalPrice" included, because Gson needs an exact match.
     */
    @SerializedName("TicketOrginalPrice")
    @Expose
    private String ticketOrginalPrice;
    @SerializedName("TicketCharterPrice")
    @Expose
    private String ticketCharterPrice;
    @SerializedName("TicketOverPrice")
    @Expose
    private String ticketOverPrice;
    @SerializedName("CharterOverPrice")
    @Expose
    private Boolean charterOverPrice;

    public String getClassDetails() {
        return classDetails;
    }

    public void setClassDetails(String classDetails) {
        this.classDetails = classDetails;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAirLine() {
        return airLine;
    }

    public void setAirLine(String airLine) {
        this.airLine = airLine;
    }

    public String getAircraft() {
        return aircraft;
    }

    public void setAircraft(String aircraft) {
        this.aircraft = aircraft;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public String getLeaveDateFa() {
        return leaveDateFa;
    }

    public void setLeaveDateFa(String leaveDateFa) {
        this.leaveDateFa = leaveDateFa;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFromShowName() {
        return fromShowName;
    }

    public void setFromShowName(String fromShowName) {
        this.fromShowName = fromShowName;
    }

    public String getToShowName() {
        return toShowName;
    }

    public void setToShowName(String toShowName) {
        this.toShowName = toShowName;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getAirLineEnglish() {
        return airLineEnglish;
    }

    public void setAirLineEnglish(String airLineEnglish) {
        this.airLineEnglish = airLineEnglish;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getClassPrice() {
        return classPrice;
    }

    public void setClassPrice(String classPrice) {
        this.classPrice = classPrice;
    }

    public String getClassCount() {
        return classCount;
    }

    public void setClassCount(String classCount) {
        this.classCount = classCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTicketClass() {
        return ticketClass;
    }

    public void setTicketClass(String ticketClass) {
        this.ticketClass = ticketClass;
    }

    public String getPriceChild() {
        return priceChild;
    }

    public void setPriceChild(String priceChild) {
        this.priceChild = priceChild;
    }

    public String getPriceInfant() {
        return priceInfant;
    }

    public void setPriceInfant(String priceInfant) {
        this.priceInfant = priceInfant;
    }

    public String getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

    public String getUniqId() {
        return uniqId;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getHasConnection() {
        return hasConnection;
    }

    public void setHasConnection(Boolean hasConnection) {
        this.hasConnection = hasConnection;
    }

    public String getUrlLink() {
        return urlLink;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }

    public String getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(String orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP2() {
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getP3() {
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getP4() {
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getP5() {
        return p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerReference() {
        return sellerReference;
    }

    public void setSellerReference(String sellerReference) {
        this.sellerReference = sellerReference;
    }

    public String getSystemKey() {
        return systemKey;
    }

    public void setSystemKey(String systemKey) {
        this.systemKey = systemKey;
    }

    public String getSystemKeyName() {
        return systemKeyName;
    }

    public void setSystemKeyName(String systemKeyName) {
        this.systemKeyName = systemKeyName;
    }

    public String getSpecialServices() {
        return specialServices;
    }

    public void setSpecialServices(String specialServices) {
        this.specialServices = specialServices;
    }

    public String getTicketOrginalPrice() {
        return ticketOrginalPrice;
    }

    public void setTicketOrginalPrice(String ticketOrginalPrice) {
        this.ticketOrginalPrice = ticketOrginalPrice;
    }

    public String getTicketCharterPrice() {
        return ticketCharterPrice;
    }

    public void setTicketCharterPrice(String ticketCharterPrice) {
        this.ticketCharterPrice = ticketCharterPrice;
    }

    public String getTicketOverPrice() {
        return ticketOverPrice;
    }

    public void setTicketOverPrice(String ticketOverPrice) {
        this.ticketOverPrice = ticketOverPrice;
    }

    public Boolean getCharterOverPrice() {
        return charterOverPrice;
    }

    public void setCharterOverPrice(Boolean charterOverPrice) {
        this.charterOverPrice = charterOverPrice;
    }

    /**
     * This is a bean-style accessor pair for isPinned. Gson reads the field rather than these
     * methods, so renaming them doesn't change the JSON key.
     */
    public boolean isPinned() {
        return isPinned;
    }

    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    public double getRank() {
        return Rank;
    }

    public void setRank(double rank) {
        Rank = rank;
    }
}
