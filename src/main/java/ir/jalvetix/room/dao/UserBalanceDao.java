package ir.jalvetix.room.dao;

/**
 * Access to the user's wallet balance (table user_balance).
 */
public interface UserBalanceDao {
}
