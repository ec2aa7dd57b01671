package ir.jalvetix.room.dao;

/**
 * Access to the user's orders.
 */
public interface OrderDao {
}
