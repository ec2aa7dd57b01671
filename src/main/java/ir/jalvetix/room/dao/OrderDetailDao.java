package ir.jalvetix.room.dao;

import ir.jalvetix.room.entity.CalendarEvent;

/**
 * Access to the user's orders kept for the offline mode (table order_detail), and to the orders'
 * trips added to the device calendar (table calendar_event).
 */
public interface OrderDetailDao {

    /** Keeps the order's calendar event, replacing the one kept before. */
    void insert(CalendarEvent event);

    /** The order's calendar event, or null when none was added. */
    CalendarEvent findByOrderId(String orderId);

    void deleteByOrderId(String orderId);
}
