package ir.jalvetix.hotel.model;

/** A hotel order's reservation as the hotel service reports it. */
public class ReserveInfo {
}
