/*
 * Carries a room selection as three strings (room id, room service id and room count), with plain
 * accessors and no conversion or validation.
 */
package co.belrario.play.hotel.model;

public class DomesticHotelDetail {

    private String RoomId;

    private String RoomServiceId;
    // room count property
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
