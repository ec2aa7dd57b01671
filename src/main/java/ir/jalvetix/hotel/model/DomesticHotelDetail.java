package ir.jalvetix.hotel.model;

/**
 * Plain fields bound by exact name under default Gson naming, so RoomId, RoomServiceId and
 * NumOfRooms are also the JSON keys.
 */
public class DomesticHotelDetail {

    private String RoomId;
    private String RoomServiceId;
    /**
     * Held as a string; parse before counting.
     */
    private String NumOfRooms;

    /**
     *
     * @return
     * The roomId
     */
    public String getRoomId() {
        return RoomId;
    }

    /**
     *
     * @param roomId
     * The RoomId
     */
    public void setRoomId(String roomId) {
        this.RoomId = roomId;
    }

    /**
     *
     * @return
     * The roomServiceId
     */
    public String getRoomServiceId() {
        return RoomServiceId;
    }

    /**
     *
     * @param roomServiceId
     * The RoomServiceId
     */
    public void setRoomServiceId(String roomServiceId) {
        this.RoomServiceId = roomServiceId;
    }


    /**
     *
     * @return
     * The NumOfRooms
     */
    public String getNumOfRooms() {
        return NumOfRooms;
    }

    /**
     *
     * @param NumOfRooms
     * The NumOfRooms
     */
    public void setNumOfRooms(String NumOfRooms) {
        this.NumOfRooms = NumOfRooms;
    }

}
