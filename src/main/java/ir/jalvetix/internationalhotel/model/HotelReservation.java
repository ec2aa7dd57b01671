/*
 * Gson model of the hotel and room package chosen for an order. Some getter pairs return the same
 * field under two names: getRating and getRate, getImageName and getImage, getTotalPrice and
 * getPrice. Only refundRules and roomsJson have setters. roomsJson holds JSON text, so it is
 * written as an escaped string inside the outer JSON.
 */
package ir.jalvetix.internationalhotel.model;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.hotel.rooms.RoomsModel;

import java.util.List;

/**
 * The hotel and room package chosen for an international hotel order, as the session carries it
 * (JSON) from the package screen to the passengers, the invoice and the payment.
 */
public class HotelReservation {

    @SerializedName("baseHotelId")
    private String baseHotelId;
    @SerializedName("hotelName")
    private String hotelName;
    @SerializedName("address")
    private String address;
    @SerializedName("stars")
    private String stars;
    @SerializedName("rating")
    private double rating;
    @SerializedName("discount")
    private int discount;
    @SerializedName("imageName")
    private String imageName;
    /**
     * A long, so large totals do not overflow an int.
     */
    @SerializedName("totalPrice")
    private long totalPrice;
    @SerializedName("rooms")
    private List<RoomsModel.RoomItem> rooms;
    @SerializedName("roomOption")
    private RoomOption roomOption;
    /**
     * A primitive, so it reads 0 when absent.
     */
    @SerializedName("selectedOptionIndex")
    private int selectedOptionIndex;
    @SerializedName("refundRules")
    private String refundRules;
    /** The rooms with their guests (JSON of a HotelRoom list), once the guests are chosen. */
    @SerializedName("roomsJson")
    private String roomsJson;

    public String getBaseHotelId() {
        return baseHotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getAddress() {
        return address;
    }

    public String getStars() {
        return stars;
    }

    public double getRating() {
        return rating;
    }

    /**
     * Returns the same field as getRating.
     */
    public double getRate() {
        return rating;
    }

    public int getDiscount() {
        return discount;
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * Returns the same field as getImageName.
     */
    public String getImage() {
        return imageName;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    /**
     * Returns the same field as getTotalPrice.
     */
    public long getPrice() {
        return totalPrice;
    }

    public List<RoomsModel.RoomItem> getRooms() {
        return rooms;
    }

    public RoomOption getRoomOption() {
        return roomOption;
    }

    public int getSelectedOptionIndex() {
        return selectedOptionIndex;
    }

    /**
     * There is no getter for the refund rules. They are only written out through Gson.
     */
    public void setRefundRules(String refundRules) {
        this.refundRules = refundRules;
    }

    /**
     * Null until setRoomsJson is called. Turning it back into rooms takes a separate Gson parse.
     */
    public String getRoomsJson() {
        return roomsJson;
    }

    public void setRoomsJson(String roomsJson) {
        this.roomsJson = roomsJson;
    }

    /** The package's booking options; fixedFormat when its rooms can only be booked together. */
    public static class RoomOption {
        @SerializedName("fixedFormat")
        private boolean fixedFormat;
        @SerializedName("options")
        private List<Option> options;

        public boolean isFixedFormat() {
            return fixedFormat;
        }

        public List<Option> getOptions() {
            return options;
        }
    }

    /**
     * An option carries only its id.
     */
    public static class Option {
        @SerializedName("optionId")
        private String optionId;

        public String getOptionId() {
            return optionId;
        }
    }
}
