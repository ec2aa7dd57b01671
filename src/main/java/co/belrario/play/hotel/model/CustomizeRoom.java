/*
 * Mirrors a room offer read from or written to JSON through Gson: each @Expose field is bound to
 * the key in its @SerializedName. Prices are primitive longs and counts primitive ints, so a key
 * missing from the JSON leaves 0, while the boxed Integer and Boolean fields stay null. The class
 * has only accessors, and each setter stores its argument unchecked.
 */
package co.belrario.play.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Custom model for room information.
 */
public class CustomizeRoom {
    @Expose
    @SerializedName(value = "CertainAvailability")
    private int certainAvailability;
    @Expose
    @SerializedName(value = "PricePerDays")
    private List<PricePerDays> pricePerDays = null;
    @Expose
    @SerializedName(value = "Capacity")
    private int capacity;
    @Expose
    @SerializedName(value = "ExtraCapacity")
    private int extraCapacity;
    @Expose
    @SerializedName(value = "RoomServiceId")
    private Integer roomServiceId;
    @Expose
    @SerializedName(value = "DiscountPercentage")
    private Integer discountPercentage;
    /**
     * For example, a response without BoardPrice gives getBoardPrice() == 0, which looks the same
     * as a real board price of zero.
     */
    @Expose
    @SerializedName(value = "BoardPrice")
    private long boardPrice;
    @Expose
    @SerializedName(value = "JabamaMinPriceInPeriod")
    private long jabamaMinPriceInPeriod;
    @Expose
    @SerializedName(value = "JabamaPrice")
    private long jabamaPrice;
    /**
     * Writing uses the key with a trailing space; reading accepts either that key or plain RoomId
     * through the alternate name.
     */
    @Expose
    @SerializedName(value = "RoomId ", alternate = {"RoomId"})
    private Integer roomId;
    @Expose
    @SerializedName(value = "RoomName")
    private String roomName;
    @Expose
    @SerializedName(value = "Description")
    private String description;
    /**
     * Gson matches this field through the RoomServiceNames key, so renaming the field or its
     * accessors leaves the JSON unchanged.
     */
    @Expose
    @SerializedName(value = "RoomServiceNames")
    private String roomSserviceNames;
    /**
     * Three states: true, false, or null when the key is absent.
     */
    @Expose
    @SerializedName(value = "HasAnyAvailability")
    private Boolean hasAnyAvailability;

    private int numberRoom;

    private String IsExpand;

    public int getNumberRoom() {
        return numberRoom;
    }

    public void setNumberRoom(int numberRoom) {
        this.numberRoom = numberRoom;
    }

    public String getIsExpand() {
        return IsExpand;
    }

    public void setIsExpand(String isExpand) {
        IsExpand = isExpand;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<PricePerDays> getPricePerDays() {
        return pricePerDays;
    }

    public void setPricePerDays(List<PricePerDays> pricePerDays) {
        this.pricePerDays = pricePerDays;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getExtraCapacity() {
        return extraCapacity;
    }

    public void setExtraCapacity(int extraCapacity) {
        this.extraCapacity = extraCapacity;
    }

    public Integer getRoomServiceId() {
        return roomServiceId;
    }

    public void setRoomServiceId(Integer roomServiceId) {
        this.roomServiceId = roomServiceId;
    }

    public long getJabamaPrice() {
        return jabamaPrice;
    }

    public void setJabamaPrice(long jabamaPrice) {
        this.jabamaPrice = jabamaPrice;
    }

    public Integer getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(Integer discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public long getJabamaMinPriceInPeriod() {
        return jabamaMinPriceInPeriod;
    }

    public void setJabamaMinPriceInPeriod(long jabamaMinPriceInPeriod) {
        this.jabamaMinPriceInPeriod = jabamaMinPriceInPeriod;
    }

    public long getBoardPrice() {
        return boardPrice;
    }

    public void setBoardPrice(long boardPrice) {
        this.boardPrice = boardPrice;
    }

    public String getRoomSserviceNames() {
        return roomSserviceNames;
    }

    public void setRoomSserviceNames(String roomSserviceNames) {
        this.roomSserviceNames = roomSserviceNames;
    }

    public Integer getRoomId() {
        return roomId;
    }

    public void setRoomId(Integer roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getHasAnyAvailability() {
        return hasAnyAvailability;
    }

    public void setHasAnyAvailability(Boolean hasAnyAvailability) {
        this.hasAnyAvailability = hasAnyAvailability;
    }

    public int getCertainAvailability() {
        return certainAvailability;
    }

    public void setCertainAvailability(int certainAvailability) {
        this.certainAvailability = certainAvailability;
    }
}
