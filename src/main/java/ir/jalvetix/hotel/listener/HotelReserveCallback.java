package ir.jalvetix.hotel.listener;

/**
 * Told by the invoice what became of a reservation's status check: the order id while the hotel
 * has yet to accept it, else 0.
 */
public interface HotelReserveCallback {

    void onReserveChecked(int orderId);
}
