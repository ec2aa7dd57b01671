/*
 * Builds the JSON body of a hotel reservation. The caller fills it through setters, and Gson
 * writes each field under its annotated key, with the two lists as arrays of the hotel model
 * types.
 */
package ir.jalvetix.helper.retrofit.request.hotel;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.hotel.model.DomesticHotelDetail;
import ir.jalvetix.hotel.model.DomesticHotelGuest;

import java.util.List;

/**
 * A hotel reservation: the rooms chosen for a stay, one head guest per room, and the place and dates.
 */
public class ReserveRequest {

    /**
     * The setters store the caller's lists themselves, not copies, so a change to a list before
     * the body is sent shows up in it.
     */
    @SerializedName("hotelDetails")
    private List<DomesticHotelDetail> hotelDetails;

    @SerializedName("guests")
    private List<DomesticHotelGuest> guests;

    /**
     * Boxed, so a category never set stays null and, under Gson's default settings, is left out of
     * the body instead of being sent as 0.
     */
    @SerializedName("category")
    private Integer category;

    @SerializedName("categoryKey")
    private String categoryKey;

    @SerializedName("placeName")
    private String placeName;

    @SerializedName("cityName")
    private String cityName;

    @SerializedName("checkIn")
    private String checkIn;

    @SerializedName("checkOut")
    private String checkOut;

    @SerializedName("description")
    private String description;

    /**
     * Null when no code is entered; like the other unset strings, it is then left out under Gson's
     * defaults.
     */
    @SerializedName("discountCode")
    private String discountCode;

    public void setHotelDetails(List<DomesticHotelDetail> hotelDetails) {
        this.hotelDetails = hotelDetails;
    }

    public void setGuests(List<DomesticHotelGuest> guests) {
        this.guests = guests;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }
}
