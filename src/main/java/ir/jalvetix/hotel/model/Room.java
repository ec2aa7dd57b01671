/*
 * Describes one room as parsed from JSON, plus two client-side fields, numberRoom and isExpand,
 * that carry no JSON mapping. Unlike CustomizeRoom, every number here is an Integer, so an absent
 * key leaves null rather than 0. Unboxing such a null to int throws NullPointerException. The
 * accessors only store and return values; no method derives one.
 */
package ir.jalvetix.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Room {

    @Expose
    @SerializedName(value = "AllDayHasAvailability")
    private Boolean allDayHasAvailability;
    /**
     * The key is spelled AvailabilitesCount, and the field and accessors keep that spelling. The
     * annotation value must match the JSON key exactly for the field to bind.
     */
    @Expose
    @SerializedName(value = "AvailabilitesCount")
    private Integer availabilitesCount;
    /**
     * A count held as an Integer next to the Boolean hasAvailability; this class does not keep the
     * two in step.
     */
    @Expose
    @SerializedName(value = "Availability")
    private Integer availability;
    /**
     * An Integer price that fits values up to 2,147,483,647. Gson rejects a larger JSON number for
     * an Integer field.
     */
    @Expose
    @SerializedName(value = "BoardPrice")
    private Integer boardPrice;
    @Expose
    @SerializedName(value = "Capacity")
    private Integer capacity;
    @Expose
    @SerializedName(value = "CountService")
    private Integer countService;
    /**
     * The date stays as text, and nothing here parses it or checks its format.
     */
    @Expose
    @SerializedName(value = "Date")
    private String date;
    @Expose
    @SerializedName(value = "Description")
    private String description;
    @Expose
    @SerializedName(value = "DiscountPercentage")
    private Integer discountPercentage;
    /**
     * Null when absent, so guard it before any arithmetic with capacity.
     */
    @Expose
    @SerializedName(value = "ExtraCapacity")
    private Integer extraCapacity;
    /**
     * Three states: true, false, or null when the key is absent.
     */
    @Expose
    @SerializedName(value = "HasAvailability")
    private Boolean hasAvailability;
    /**
     * Null when the Id key is missing, so check it before using it as a map key.
     */
    @Expose
    @SerializedName(value = "Id")
    private Integer id;
    @Expose
    @SerializedName(value = "JabamaMinPriceInPeriod")
    private Integer jabamaMinPriceInPeriod;
    @Expose
    @SerializedName(value = "JabamaPrice")
    private Integer jabamaPrice;
    @Expose
    @SerializedName(value = "Name")
    private String name;
    @Expose
    @SerializedName(value = "RoomServiceId")
    private Integer roomServiceId;
    @Expose
    @SerializedName(value = "RoomServiceNames")
    private String roomServiceNames;
    /**
     * The status is kept as raw text, with no set of allowed values enforced.
     */
    @Expose
    @SerializedName(value = "Status")
    private String status;

    private int numberRoom;
    private String isExpand;
    /**
     *
     * @return
     * The id
     */
    public Integer getId() {
        // Returns the boxed id. Comparing two ids with == tests identity, which matches value only
        // within Integer's small cached range.
        return id;
    }

    /**
     *
     * @param id
     * The Id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     * The Name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     * The capacity
     */
    public Integer getCapacity() {
        // Null if Capacity was absent, so check it before doing arithmetic.
        return capacity;
    }

    /**
     *
     * @param capacity
     * The Capacity
     */
    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    /**
     *
     * @return
     * The countService
     */
    public Integer getCountService() {
        return countService;
    }

    /**
     *
     * @param countService
     * The CountService
     */
    public void setCountService(Integer countService) {
        this.countService = countService;
    }

    /**
     *
     * @return
     * The description
     */
    public String getDescription() {
        return description;
    }

    /**
     *
     * @param description
     * The Description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     *
     * @return
     * The availabilitesCount
     */
    public Integer getAvailabilitesCount() {
        return availabilitesCount;
    }

    /**
     *
     * @param availabilitesCount
     * The AvailabilitesCount
     */
    public void setAvailabilitesCount(Integer availabilitesCount) {
        this.availabilitesCount = availabilitesCount;
    }

    /**
     *
     * @return
     * The hasAvailability
     */
    public Boolean getHasAvailability() {
        // May be null, as well as true or false.
        return hasAvailability;
    }

    /**
     *
     * @param hasAvailability
     * The HasAvailability
     */
    public void setHasAvailability(Boolean hasAvailability) {
        this.hasAvailability = hasAvailability;
    }

    /**
     *
     * @return
     * The roomServiceId
     */
    public Integer getRoomServiceId() {
        return roomServiceId;
    }

    /**
     *
     * @param roomServiceId
     * The RoomServiceId
     */
    public void setRoomServiceId(Integer roomServiceId) {
        this.roomServiceId = roomServiceId;
    }

    /**
     *
     * @return
     * The extraCapacity
     */
    public Integer getExtraCapacity() {
        return extraCapacity;
    }

    /**
     *
     * @param extraCapacity
     * The ExtraCapacity
     */
    public void setExtraCapacity(Integer extraCapacity) {
        this.extraCapacity = extraCapacity;
    }

    /**
     *
     * @return
     * The date
     */
    public String getDate() {
        return date;
    }

    /**
     *
     * @param date
     * The Date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     *
     * @return
     * The availability
     */
    public Integer getAvailability() {
        // Null when the Availability key was missing.
        return availability;
    }

    /**
     *
     * @param availability
     * The Availability
     */
    public void setAvailability(Integer availability) {
        this.availability = availability;
    }

    /**
     *
     * @return
     * The JabamaPrice
     */
    public Integer getJabamaPrice() {
        // An Integer here, unlike the long in CustomizeRoom, and null when absent.
        return jabamaPrice;
    }

    /**
     *
     * @param JabamaPrice
     * The JabamaPrice
     */
    public void setJabamaPrice(Integer JabamaPrice) {
        this.jabamaPrice = JabamaPrice;
    }

    /**
     *
     * @return
     * The discountPercentage
     */
    public Integer getDiscountPercentage() {
        return discountPercentage;
    }

    /**
     *
     * @param discountPercentage
     * The DiscountPercentage
     */
    public void setDiscountPercentage(Integer discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    /**
     *
     * @return
     * The JabamaMinPriceInPeriod
     */
    public Integer getJabamaMinPriceInPeriod() {
        return jabamaMinPriceInPeriod;
    }

    /**
     *
     * @param JabamaMinPriceInPeriod
     * The JabamaMinPriceInPeriod
     */
    public void setJabamaMinPriceInPeriod(Integer JabamaMinPriceInPeriod) {
        this.jabamaMinPriceInPeriod = JabamaMinPriceInPeriod;
    }

    /**
     *
     * @return
     * The boardPrice
     */
    public Integer getBoardPrice() {
        // Follows the same null rule as the other prices.
        return boardPrice;
    }

    /**
     *
     * @param boardPrice
     * The BoardPrice
     */
    public void setBoardPrice(Integer boardPrice) {
        this.boardPrice = boardPrice;
    }

    /**
     *
     * @return
     * The roomServiceNames
     */
    public String getRoomServiceNames() {
        return roomServiceNames;
    }

    /**
     *
     * @param roomServiceNames
     * The RoomServiceNames
     */
    public void setRoomServiceNames(String roomServiceNames) {
        this.roomServiceNames = roomServiceNames;
    }

    /**
     *
     * @return
     * The status
     */
    public String getStatus() {
        return status;
    }

    /**
     *
     * @param status
     * The Status
     */
    public void setStatus(String status) {
        this.status = status;
    }




    /**
     *
     * @return
     * The AllDayHasAvailability
     */
    public Boolean getAllDayHasAvailability() {
        // Null when the key is missing; test it with Boolean.TRUE.equals to avoid unboxing a null.
        return allDayHasAvailability;
    }

    /**
     *
     * @param allDayHasAvailability
     * The AllDayHasAvailability
     */
    public void setAllDayHasAvailability(Boolean allDayHasAvailability) {
        this.allDayHasAvailability = allDayHasAvailability;
    }

    /**
     * @return The numberRoom
     */
    public int getNumberRoom() {
        // Set only by setNumberRoom; parsing never touches it.
        return numberRoom;
    }

    /**
     * @param numberRoom The numberRoom
     */
    public void setNumberRoom(int numberRoom) {
        this.numberRoom = numberRoom;
    }

    /**
     *
     * @return
     * The IsExpand
     */
    public String getIsExpand() {
        // A stored text flag to which this class gives no fixed values.
        return isExpand;
    }

    /**
     *
     * @param isExpand
     * The IsExpand
     */
    public void setIsExpand(String isExpand) {
        // Stores the value as given, null included.
        this.isExpand = isExpand;
    }
}
