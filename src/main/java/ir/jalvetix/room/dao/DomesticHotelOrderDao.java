package ir.jalvetix.room.dao;

/**
 * Access to the user's domestic hotel orders (table domestic_hotel_orders).
 */
public interface DomesticHotelOrderDao {
}
