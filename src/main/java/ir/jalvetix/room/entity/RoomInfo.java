package ir.jalvetix.room.entity;

/** A room of a hotel reservation, as the reservation's data source pages them. */
public class RoomInfo {
}
