/*
 * Holds a chosen hotel with its selected rooms and total price, mapped by Gson through
 * @SerializedName keys. Unlike CustomizeRoom, DomesticHotelGuest and Room, no field here has
 * @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation would skip every field. The
 * coordinates are boxed Doubles that stay null when absent, while TotalPrice is a primitive long
 * that defaults to 0.
 */
package co.belrario.play.hotel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SelectedHotelInfo {

    @SerializedName(value = "CategoryKey")
    private String CategoryKey;

    @SerializedName(value = "PlaceName")
    private String PlaceName;

    /**
     * The keys mix styles: placeKey, isOnlineReserve, lat and lon are lower camel case while the
     * rest start with a capital. Each must match the JSON exactly, because Gson's key matching is
     * case-sensitive.
     */
    @SerializedName(value = "placeKey")
    private String placeKey;

    /**
     * Primitive boolean, false when the key is absent. Its accessors follow JavaBeans style as
     * isOnlineReserve() and setOnlineReserve(), but Gson ignores them and reads the field
     * directly.
     */
    @SerializedName(value = "isOnlineReserve")
    private boolean isOnlineReserve;

    @SerializedName(value = "CategoryName")
    private String CategoryName;

    @SerializedName(value = "lat")
    private Double lat;

    @SerializedName(value = "lon")
    private Double lon;

    @SerializedName(value = "TotalPrice")
    private long TotalPrice;
    /**
     * Starts as null, not empty, so callers iterating getSelectedRooms() must handle null when the
     * key was missing. The getter returns the stored list itself, so changes made through it
     * affect this object.
     */
    @SerializedName(value = "SelectedRooms")
    private ArrayList<SelectedRoom> SelectedRooms = null;
    @SerializedName(value = "HotelPhone")
    private String HotelPhone;
    @SerializedName(value = "HotelStar")
    private String HotelStar;
    @SerializedName(value = "HotelAddress")
    private String HotelAddress;
    @SerializedName(value = "ImageLink")
    private String ImageLink;

    public String getPlaceKey() {
        return placeKey;
    }

    public void setPlaceKey(String placeKey) {
        this.placeKey = placeKey;
    }

    public String getCategoryKey() {
        return CategoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        CategoryKey = categoryKey;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public boolean isOnlineReserve() {
        return isOnlineReserve;
    }

    public void setOnlineReserve(boolean onlineReserve) {
        isOnlineReserve = onlineReserve;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceName(String placeName) {
        PlaceName = placeName;
    }

    public long getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(long totalPrice) {
        TotalPrice = totalPrice;
    }

    public ArrayList<SelectedRoom> getSelectedRooms() {
        return SelectedRooms;
    }

    public void setSelectedRooms(ArrayList<SelectedRoom> selectedRooms) {
        SelectedRooms = selectedRooms;
    }

    public String getHotelPhone() {
        return HotelPhone;
    }

    public void setHotelPhone(String hotelPhone) {
        HotelPhone = hotelPhone;
    }

    public String getHotelStar() {
        return HotelStar;
    }

    public void setHotelStar(String hotelStar) {
        HotelStar = hotelStar;
    }

    public String getHotelAddress() {
        return HotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        HotelAddress = hotelAddress;
    }

    public String getImageLink() {
        return ImageLink;
    }

    public void setImageLink(String imageLink) {
        ImageLink = imageLink;
    }
}
