package ir.jalvetix.hotel.model;

/** A hotel's available rooms for a stay, as the hotel service reports them. */
public class HotelAvailable {
}
