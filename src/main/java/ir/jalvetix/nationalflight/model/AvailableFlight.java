/*
 * Holds one flight offer as it arrives in JSON. Gson fills it field by field through the
 * SerializedName keys, not through the setters. Every field carries @Expose, so each one is still
 * read and written when Gson excludes unexposed fields. Nearly every value, prices and counts
 * included, stays a String, so callers parse numbers themselves. The accessors only read and write
 * fields; nothing is derived or checked here. An absent key leaves a reference field null, the
 * single boolean false and the single double 0.0.
 */
package ir.jalvetix.nationalflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvailableFlight {

    /**
     * A boxed Boolean, so a missing key leaves null rather than false. Test it with
     * Boolean.TRUE.equals before unboxing, or a null will throw.
     */
    @Expose
    @SerializedName("CharterOverPrice")
    private Boolean charterOverPrice;
    /**
     * Stored separately from leaveDate; neither value is computed from the other in this class.
     */
    @Expose
    @SerializedName("LeaveDateFa")
    private String leaveDateFa;
    /**
     * A primitive, so a missing key reads as false. The JSON key is "isPinned", while the
     * accessors are isPinned() and setPinned().
     */
    @Expose
    @SerializedName("isPinned")
    private boolean isPinned;
    /**
     * A primitive double that defaults to 0.0 when the key is absent. The capitalised field name
     * has no effect on JSON, because the key is fixed by the annotation.
     */
    @Expose
    @SerializedName("Rank")
    private double Rank;
    @Expose
    @SerializedName("Aircraft")
    private String aircraft;
    @Expose
    @SerializedName("LeaveDate")
    private String leaveDate;
    @Expose
    @SerializedName("LeaveTime")
    private String leaveTime;

    @Expose
    @SerializedName("ArrivalTime")
    private String arrivalTime;
    /**
     * A count kept as text like the prices, so any arithmetic needs parsing first.
     */
    @Expose
    @SerializedName("ClassCount")
    private String classCount;
    @Expose
    @SerializedName("ClassType")
    private String classType;
    @Expose
    @SerializedName("DayOfWeek")
    private String dayOfWeek;
    @Expose
    @SerializedName("FlightNumber")
    private String flightNumber;
    @Expose
    @SerializedName("To")
    private String to;
    @Expose
    @SerializedName("From")
    private String from;
    @Expose
    @SerializedName("AirLine")
    private String airLine;
    @Expose
    @SerializedName("ClassDetails")
    private String classDetails;
    @Expose
    @SerializedName("Type")
    private String type;
    @Expose
    @SerializedName("AirLineEnglish")
    private String airLineEnglish;
    @Expose
    @SerializedName("count")
    private String count;
    @Expose
    @SerializedName("ToShowName")
    private String toShowName;
    @Expose
    @SerializedName("FromShowName")
    private String fromShowName;

    /**
     * A String rather than a Boolean, so the server's value is kept as text and must be compared
     * as text.
     */
    @Expose
    @SerializedName("isAvailable")
    private String isAvailable;
    @Expose
    @SerializedName("Id")
    private String id;
    /**
     * The key is lowercase "price", unlike most neighbouring keys; a key spelled any other way
     * leaves this field null.
     */
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("ClassPrice")
    private String classPrice;
    @Expose
    @SerializedName("PriceInfant")
    private String priceInfant;
    @Expose
    @SerializedName("PriceChild")
    private String priceChild;
    @Expose
    @SerializedName("ticketClass")
    private String ticketClass;
    @Expose
    @SerializedName("UrlLink")
    private String urlLink;
    @Expose
    @SerializedName("uniqId")
    private String uniqId;

    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("kind")
    private String kind;
    /**
     * A boxed Boolean, so an absent key gives null, which unboxing would turn into a
     * NullPointerException.
     */
    @Expose
    @SerializedName("HasConnection")
    private Boolean hasConnection;
    /**
     * Read from the key "Order_Index", with its underscore, and kept as text. Sorting on it as a
     * string puts "10" before "9".
     */
    @Expose
    @SerializedName("Order_Index")
    private String orderIndex;
    /**
     * The five fields read from keys P1 through P5 are plain strings, each with a bare getter and
     * setter.
     */
    @Expose
    @SerializedName("P1")
    private String p1;
    @Expose
    @SerializedName("P2")
    private String p2;
    @Expose
    @SerializedName("P3")
    private String p3;
    @Expose
    @SerializedName("P4")
    private String p4;
    @Expose
    @SerializedName("P5")
    private String p5;


    @Expose
    @SerializedName("SellerId")
    private String sellerId;

    @Expose
    @SerializedName("SellerReference")
    private String sellerReference;

    @Expose
    @SerializedName("SystemKey")
    private String systemKey;

    @Expose
    @SerializedName("SystemKeyName")
    private String systemKeyName;

    @Expose
    @SerializedName("SpecialServices")
    private String specialServices;

    /**
     * The key and the accessors keep the spelling "Orginal". The Java field can be renamed safely
     * because the key is pinned by SerializedName, but the key itself must match the server.
     */
    @Expose
    @SerializedName("TicketOrginalPrice")
    private String ticketOrginalPrice;

    @Expose
    @SerializedName("TicketCharterPrice")
    private String ticketCharterPrice;

    @Expose
    @SerializedName("TicketOverPrice")
    private String ticketOverPrice;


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
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClassDetails() {
        return classDetails;
    }

    public void setClassDetails(String classDetails) {
        this.classDetails = classDetails;
    }

    public String getKind() {
        return this.kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDayOfWeek() {
        return this.dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getCount() {
        return this.count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTicketClass() {
        return this.ticketClass;
    }

    public void setTicketClass(String ticketClass) {
        this.ticketClass = ticketClass;
    }

    public String getPriceChild() {
        return this.priceChild;
    }

    public void setPriceChild(String priceChild) {
        this.priceChild = priceChild;
    }

    public String getPriceInfant() {
        return this.priceInfant;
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
        return this.uniqId;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the boxed value as stored, so the result can be null.
     */
    public Boolean getHasConnection() {
        return this.hasConnection;
    }

    public void setHasConnection(Boolean hasConnection) {
        this.hasConnection = hasConnection;
    }

    public String getUrlLink() {
        return this.urlLink;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }

    public String getOrderIndex() {
        return this.orderIndex;
    }

    public void setOrderIndex(String orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getP1() {
        return this.p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP2() {
        return this.p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getP3() {
        return this.p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getP4() {
        return this.p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getP5() {
        return this.p5;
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

    /**
     * Can return null when the key was missing, so avoid assigning the result straight to a
     * boolean.
     */
    public Boolean getCharterOverPrice() {
        return charterOverPrice;
    }

    public void setCharterOverPrice(Boolean charterOverPrice) {
        this.charterOverPrice = charterOverPrice;
    }

    public boolean isPinned() {
        return isPinned;
    }

    /**
     * The parameter is named pinned, so the bare name isPinned can only mean the field.
     */
    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    public double getRank() {
        return Rank;
    }

    /**
     * The parameter rank and the field Rank differ only by case, so the bare assignment reaches
     * the field.
     */
    public void setRank(double rank) {
        Rank = rank;
    }
}
