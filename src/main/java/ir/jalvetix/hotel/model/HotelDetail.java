package ir.jalvetix.hotel.model;

/** One hotel's details as the hotel service reports them. */
public class HotelDetail {
}
