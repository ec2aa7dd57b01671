package ir.jalvetix.internationalhotel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The international hotel search the user ran, as the session keeps it (JSON) and as the hotel
 * list sends it: where, the stay's dates and its rooms with their guests, and the list's sort.
 */
public class HotelSearchResponse {

    @SerializedName("searchInfo")
    private SearchInfo searchInfo;
    /** The hotel list's sort option, 1 to 4: cheapest, dearest, fewest stars or most stars first. */
    @SerializedName("sortType")
    private int sortType;

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public SearchInfo getSearchInfo() {
        return searchInfo;
    }

    /** The same search, under the name the hotel list reads it by. */
    public SearchInfo getSearchData() {
        return searchInfo;
    }

    public static class SearchInfo {
        /** The city or hotel searched for. */
        @SerializedName("destination")
        private String destination;
        @SerializedName("checkIn")
        private String checkIn;
        @SerializedName("checkOut")
        private String checkOut;
        @SerializedName("rooms")
        private List<Room> rooms;

        public String getCheckIn() {
            return checkIn;
        }

        public String getCheckOut() {
            return checkOut;
        }

        public String getCheckInDate() {
            return checkIn;
        }

        public String getCheckOutDate() {
            return checkOut;
        }

        public List<Room> getRooms() {
            return rooms;
        }

        public int getRoomCount() {
            return rooms == null ? 0 : rooms.size();
        }
    }

    /** One room of the search: its adults and the ages of its children. */
    public static class Room {
        @SerializedName("adultCount")
        private int adultCount;
        @SerializedName("childAges")
        private List<Integer> childAges;

        public int getAdultCount() {
            return adultCount;
        }

        public int getChildCount() {
            return childAges == null ? 0 : childAges.size();
        }
    }
}
