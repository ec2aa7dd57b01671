package ir.jalvetix.helper.retrofit.hotel.rooms;

import com.google.gson.annotations.SerializedName;

/** The rooms of an international hotel's package. */
public class RoomsModel {

    /** One room of the package: its index in the package, its name and board. */
    public static class RoomItem {
        @SerializedName("roomIndex")
        private int roomIndex;
        @SerializedName("title")
        private String title;
        @SerializedName("board")
        private String board;

        public int getRoomIndex() {
            return roomIndex;
        }

        public String getTitle() {
            return title;
        }

        public String getBoard() {
            return board;
        }
    }
}
