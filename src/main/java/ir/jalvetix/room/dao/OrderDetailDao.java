package ir.jalvetix.room.dao;

/**
 * Access to the user's orders kept for the offline mode (table order_detail).
 */
public interface OrderDetailDao {
}
