/*
 * Plain mutable holder for a room id, a room service id and a room count, all kept as strings with
 * no checks in the accessors.
 */
package ir.jalvetix.hotel.model;

public class Details {
    private String RoomId;
    private String RoomServiceId;
    /**
     * Held as text; nothing here checks that it is numeric.
     */
    private String NumOfRooms;
    public String getRoomId() {
        return RoomId;
    }

    public void setRoomId(String roomId) {
        RoomId = roomId;
    }

    public String getRoomServiceId() {
        return RoomServiceId;
    }

    public void setRoomServiceId(String roomServiceId) {
        RoomServiceId = roomServiceId;
    }

    public String getNumOfRooms() {
        return NumOfRooms;
    }

    public void setNumOfRooms(String numOfRooms) {
        NumOfRooms = numOfRooms;
    }
}
