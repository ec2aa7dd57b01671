package ir.jalvetix.helper.retrofit.model.hotel;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

import java.util.List;

/**
 * A domestic hotel order: the hotel and its place, the stay, the order, the price and the rooms
 * with their guests.
 */
public class HotelReservationResponse extends BaseModel {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("categoryKey")
        private String categoryKey;
        @SerializedName("placeKey")
        private String placeKey;
        @SerializedName("title")
        private String title;
        @SerializedName("hotelName")
        private String hotelName;
        @SerializedName("address")
        private String address;
        @SerializedName("city")
        private String city;
        @SerializedName("star")
        private int star;
        @SerializedName("imageUrl")
        private String imageUrl;
        @SerializedName("checkIn")
        private String checkIn;
        @SerializedName("checkOut")
        private String checkOut;
        @SerializedName("totalPrice")
        private long totalPrice;
        @SerializedName("order")
        private Order order;
        @SerializedName("rooms")
        private List<Room> rooms;

        public String getCategoryKey() {
            return categoryKey;
        }

        public String getPlaceKey() {
            return placeKey;
        }

        public String getTitle() {
            return title;
        }

        public String getHotelName() {
            return hotelName;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public int getStar() {
            return star;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getCheckIn() {
            return checkIn;
        }

        public String getCheckOut() {
            return checkOut;
        }

        public long getTotalPrice() {
            return totalPrice;
        }

        public Order getOrder() {
            return order;
        }

        public List<Room> getRooms() {
            return rooms;
        }
    }

    public static class Order {
        @SerializedName("id")
        private long id;

        public long getId() {
            return id;
        }
    }

    public static class Room {
        @SerializedName("id")
        private long id;
        @SerializedName("title")
        private String title;
        @SerializedName("service")
        private String service;
        @SerializedName("price")
        private long price;
        @SerializedName("guest")
        private Guest guest;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getService() {
            return service;
        }

        public long getPrice() {
            return price;
        }

        public Guest getGuest() {
            return guest;
        }
    }

    public static class Guest {
        @SerializedName("firstName")
        private String firstName;
        @SerializedName("lastName")
        private String lastName;
        @SerializedName("phoneNumber")
        private String phoneNumber;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }
}
