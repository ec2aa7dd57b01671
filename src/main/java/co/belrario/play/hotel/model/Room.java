/*
 * Models a room entry read through Gson: most fields are boxed and bound by @Expose and
 * @SerializedName to capitalized keys, so a key missing from the JSON leaves null rather than 0. A
 * Date string sits alongside capacity, availability, price and status fields, all reached through
 * plain accessors with no checks. isExpand and numberRoom carry no annotations and sit apart from
 * the mapped fields.
 */
package co.belrario.play.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Room {

    /**
     * Integer rather than int, so compare ids with equals. The == operator only matches reliably
     * in the small cached range, so Integer.valueOf(1000) == Integer.valueOf(1000) can be false.
     */
    @Expose
    @SerializedName(value = "Id")
    private Integer id;
    @Expose
    @SerializedName(value = "Name")
    private String name;
    /**
     * Capacity and ExtraCapacity are boxed, so adding them while either is null throws a
     * NullPointerException on unboxing.
     */
    @Expose
    @SerializedName(value = "Capacity")
    private Integer capacity;

    @Expose
    @SerializedName(value = "CountService")
    private Integer countService;
    @Expose
    @SerializedName(value = "Description")
    private String description;
    @Expose
    @SerializedName(value = "AvailabilitesCount")
    private Integer availabilitesCount;

    private String isExpand;
    private int numberRoom;
    @Expose
    @SerializedName(value = "HasAvailability")
    private Boolean hasAvailability;

    @Expose
    @SerializedName(value = "RoomServiceId")
    private Integer roomServiceId;

    @Expose
    @SerializedName(value = "ExtraCapacity")
    private Integer extraCapacity;

    /**
     * Date is kept as an unparsed string.
     */
    @Expose
    @SerializedName(value = "Date")
    private String date;

    @Expose
    @SerializedName(value = "Availability")
    private Integer availability;

    /**
     * The prices here are Integer, while the same keys in CustomizeRoom map to long. A JSON value
     * above 2,147,483,647 makes Gson fail to read this class.
     */
    @Expose
    @SerializedName(value = "JabamaPrice")
    private Integer jabamaPrice;

    @Expose
    @SerializedName(value = "DiscountPercentage")
    private Integer discountPercentage;

    @Expose
    @SerializedName(value = "JabamaMinPriceInPeriod")
    private Integer jabamaMinPriceInPeriod;

    @Expose
    @SerializedName(value = "BoardPrice")
    private Integer boardPrice;

    @Expose
    @SerializedName(value = "RoomServiceNames")
    private String roomServiceNames;

    /**
     * Boxed Boolean with three states: true, false, or null when the key is absent.
     * Boolean.TRUE.equals(getAllDayHasAvailability()) treats null as false.
     */
    @Expose
    @SerializedName(value = "AllDayHasAvailability")
    private Boolean allDayHasAvailability;

    /**
     * Status stays free text; nothing maps it to an enum here.
     */
    @Expose
    @SerializedName(value = "Status")
    private String status;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCapacity() {
        return capacity;
    }

    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    public Integer getCountService() {
        return countService;
    }

    public void setCountService(Integer countService) {
        this.countService = countService;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getAvailabilitesCount() {
        return availabilitesCount;
    }

    public void setAvailabilitesCount(Integer availabilitesCount) {
        this.availabilitesCount = availabilitesCount;
    }

    public Boolean getHasAvailability() {
        return hasAvailability;
    }

    public void setHasAvailability(Boolean hasAvailability) {
        this.hasAvailability = hasAvailability;
    }

    public Integer getRoomServiceId() {
        return roomServiceId;
    }

    public void setRoomServiceId(Integer roomServiceId) {
        this.roomServiceId = roomServiceId;
    }

    public Integer getExtraCapacity() {
        return extraCapacity;
    }

    public void setExtraCapacity(Integer extraCapacity) {
        this.extraCapacity = extraCapacity;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getAvailability() {
        return availability;
    }

    public void setAvailability(Integer availability) {
        this.availability = availability;
    }

    public Integer getJabamaPrice() {
        return jabamaPrice;
    }

    public void setJabamaPrice(Integer jabamaPrice) {
        this.jabamaPrice = jabamaPrice;
    }

    public Integer getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(Integer discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public Integer getJabamaMinPriceInPeriod() {
        return jabamaMinPriceInPeriod;
    }

    public void setJabamaMinPriceInPeriod(Integer jabamaMinPriceInPeriod) {
        this.jabamaMinPriceInPeriod = jabamaMinPriceInPeriod;
    }

    public Integer getBoardPrice() {
        return boardPrice;
    }

    public void setBoardPrice(Integer boardPrice) {
        this.boardPrice = boardPrice;
    }

    public String getRoomServiceNames() {
        return roomServiceNames;
    }

    public void setRoomServiceNames(String roomServiceNames) {
        this.roomServiceNames = roomServiceNames;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getAllDayHasAvailability() {
        return allDayHasAvailability;
    }

    public void setAllDayHasAvailability(Boolean allDayHasAvailability) {
        this.allDayHasAvailability = allDayHasAvailability;
    }

    public int getNumberRoom() {
        return numberRoom;
    }

    public void setNumberRoom(int numberRoom) {
        this.numberRoom = numberRoom;
    }

    public String getIsExpand() {
        return isExpand;
    }

    public void setIsExpand(String isExpand) {
        this.isExpand = isExpand;
    }
}
