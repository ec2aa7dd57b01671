/*
 * Gson model of one night's room price: the date string as sent, a whole-number price and whether
 * the room is free that night.
 */
package ir.jalvetix.hotel.model;

import com.google.gson.annotations.SerializedName;

/**
 * A room's price for one night of the stay.
 */
public class PricePerDays {

    @SerializedName("date")
    private String date;
    @SerializedName("price")
    private long price;
    @SerializedName("available")
    private boolean available;

    public String getDate() {
        return date;
    }

    public long getPrice() {
        return price;
    }

    public boolean getAvailablity() {
        return available;
    }
}
