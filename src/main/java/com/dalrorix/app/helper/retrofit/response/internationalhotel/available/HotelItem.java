/*
 * One row of a search result, read by Gson and exposed through getters only; nothing in it is set
 * from code.
 */
package com.dalrorix.app.helper.retrofit.response.internationalhotel.available;

import com.dalrorix.app.global.enums.CurrencyCode;
import com.dalrorix.app.helper.retrofit.response.internationalhotel.GeoLocation;
import com.dalrorix.app.helper.retrofit.response.internationalhotel.Name;
import com.google.gson.annotations.SerializedName;

/** One hotel of an international hotel search: its name, stars, place and price for the stay. */
public class HotelItem {
    /**
     * Two ids come back, a string under "id" and a number under "hotelId", and they are kept apart
     * as getId and getNumericHotelId.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("hotelId")
    private long numericHotelId;
    @SerializedName("title")
    private Name title;
    /**
     * A primitive float, so a hotel sent without stars reads as 0.
     */
    @SerializedName("star")
    private float starRating;
    /**
     * The price carries no unit of its own, so read it together with currencyCode.
     */
    @SerializedName("price")
    private long price;
    @SerializedName("currency")
    private CurrencyCode currencyCode;
    @SerializedName("location")
    private GeoLocation location;
    /**
     * The image is a single url string, not a list as in HotelDetailResponse.
     */
    @SerializedName("image")
    private String imageUrl;

    public String getId() {
        return id;
    }

    public long getNumericHotelId() {
        return numericHotelId;
    }

    public Name getTitle() {
        return title;
    }

    public float getStarRating() {
        return starRating;
    }

    public long getPrice() {
        return price;
    }

    public CurrencyCode getCurrencyCode() {
        return currencyCode;
    }

    public GeoLocation getLocation() {
        return location;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
