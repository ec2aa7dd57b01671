/*
 * Carries one room offer as parsed from JSON, plus two client-side fields, numberRoom and
 * IsExpand, that have no JSON mapping. Prices are longs and capacities are ints, so an absent key
 * leaves them at 0, while the Integer and Boolean fields stay null. Callers must check those
 * wrapper fields for null before unboxing them. No method computes anything: each accessor returns
 * or stores its field as given.
 */
package ir.jalvetix.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomizeRoom {

    private int numberRoom;
    /**
     * A text flag rather than a boolean. This class gives it no meaning beyond what callers store
     * in it.
     */
    private String IsExpand;
    /**
     * A long, so an absent key reads as 0, not null.
     */
    @Expose
    @SerializedName(value = "BoardPrice")
    private long boardPrice;
    @Expose
    @SerializedName(value = "Capacity")
    private int capacity;
    @Expose
    @SerializedName(value = "CertainAvailability")
    private int certainAvailability;
    /**
     * Stays null when the key is absent, and getPricePerDays hands back that null.
     */
    @Expose
    @SerializedName(value = "PricePerDays")
    private List<PricePerDays> pricePerDays = null;
    @Expose
    @SerializedName(value = "Description")
    private String description;
    /**
     * An Integer that is null when the key is absent; unbox it only after a null check.
     */
    @Expose
    @SerializedName(value = "DiscountPercentage")
    private Integer discountPercentage;
    @Expose
    @SerializedName(value = "ExtraCapacity")
    private int extraCapacity;
    /**
     * A Boolean wrapper with three states: true, false, or null when the key is missing.
     */
    @Expose
    @SerializedName(value = "HasAnyAvailability")
    private Boolean hasAnyAvailability;
    @Expose
    @SerializedName(value = "JabamaMinPriceInPeriod")
    private long jabamaMinPriceInPeriod;
    @Expose
    @SerializedName(value = "JabamaPrice")
    private long jabamaPrice;
    /**
     * Gson reads either the "RoomId " key with its trailing space or the plain "RoomId" key. When
     * the object is written back, the trailing-space name is used.
     */
    @Expose
    @SerializedName(value = "RoomId ", alternate = {"RoomId"})
    private Integer roomId;
    @Expose
    @SerializedName(value = "RoomName")
    private String roomName;
    @Expose
    @SerializedName(value = "RoomServiceId")
    private Integer roomServiceId;
    /**
     * The JSON key is RoomServiceNames, while the field and its accessors spell it
     * roomSserviceNames.
     */
    @Expose
    @SerializedName(value = "RoomServiceNames")
    private String roomSserviceNames;

    /**
     * @return The numberRoom
     */
    public int getNumberRoom() {
        // Not filled by parsing: it holds whatever setNumberRoom last stored, and 0 by default.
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
        return IsExpand;
    }

    /**
     *
     * @param IsExpand
     * The IsExpand
     */
    public void setIsExpand(String IsExpand) {
        this.IsExpand = IsExpand;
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
     * The pricePerDays
     */
    public List<PricePerDays> getPricePerDays() {
        // Returns the list itself, so changes a caller makes to it show in this object.
        return pricePerDays;
    }

    /**
     *
     * @param pricePerDays
     * The pricePerDays
     */
    public void setPricePerDays(List<PricePerDays> pricePerDays) {
        this.pricePerDays = pricePerDays;
    }

    /**
     *
     * @return
     * The capacity
     */
    public int getCapacity() {
        // Reads 0 when Capacity was absent, which cannot be told apart from a real 0.
        return capacity;
    }

    /**
     *
     * @param capacity
     * The Capacity
     */
    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    /**
     *
     * @return
     * The extraCapacity
     */
    public int getExtraCapacity() {
        return extraCapacity;
    }

    /**
     *
     * @param extraCapacity
     * The ExtraCapacity
     */
    public void setExtraCapacity(int extraCapacity) {
        this.extraCapacity = extraCapacity;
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
     * The JabamaPrice
     */
    public long getJabamaPrice() {
        // Reads 0 if the key was missing, as the other long prices do.
        return jabamaPrice;
    }

    /**
     *
     * @param JabamaPrice
     * The JabamaPrice
     */
    public void setJabamaPrice(long JabamaPrice) {
        this.jabamaPrice = JabamaPrice;
    }

    /**
     *
     * @return
     * The discountPercentage
     */
    public Integer getDiscountPercentage() {
        // May be null when the key was absent.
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
    public long getJabamaMinPriceInPeriod() {
        return jabamaMinPriceInPeriod;
    }

    /**
     *
     * @param JabamaMinPriceInPeriod
     * The JabamaMinPriceInPeriod
     */
    public void setJabamaMinPriceInPeriod(long JabamaMinPriceInPeriod) {
        this.jabamaMinPriceInPeriod = JabamaMinPriceInPeriod;
    }

    /**
     *
     * @return
     * The boardPrice
     */
    public long getBoardPrice() {
        return boardPrice;
    }

    /**
     *
     * @param boardPrice
     * The BoardPrice
     */
    public void setBoardPrice(long boardPrice) {
        this.boardPrice = boardPrice;
    }

    /**
     *
     * @return
     * The roomSserviceNames
     */
    public String getRoomSserviceNames() {
        return roomSserviceNames;
    }

    /**
     *
     * @param roomSserviceNames
     * The RoomSserviceNames
     */
    public void setRoomSserviceNames(String roomSserviceNames) {
        this.roomSserviceNames = roomSserviceNames;
    }

    /**
     *
     * @return
     * The roomId
     */
    public Integer getRoomId() {
        // Null when neither RoomId key appeared in the JSON.
        return roomId;
    }

    /**
     *
     * @param roomId
     * The RoomId
     */
    public void setRoomId(Integer roomId) {
        this.roomId = roomId;
    }

    /**
     *
     * @return
     * The roomName
     */
    public String getRoomName() {
        return roomName;
    }

    /**
     *
     * @param roomName
     * The RoomName
     */
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     *
     * @return
     * The description
     */
    public String getDescription() {
        return description;
    }

    public Boolean getHasAnyAvailability() {
        // Returns null, not false, when the key was missing.
        return hasAnyAvailability;
    }

    public void setHasAnyAvailability(Boolean hasAnyAvailability) {
        this.hasAnyAvailability = hasAnyAvailability;
    }

    public int getCertainAvailability() {
        // Reads 0 when the key is absent, unlike getHasAnyAvailability, which gives null.
        return certainAvailability;
    }

    public void setCertainAvailability(int certainAvailability) {
        this.certainAvailability = certainAvailability;
    }
}
