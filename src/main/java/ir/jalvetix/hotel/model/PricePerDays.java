package ir.jalvetix.hotel.model;

/**
 * A room's price for one night of the stay.
 */
public class PricePerDays {
}
