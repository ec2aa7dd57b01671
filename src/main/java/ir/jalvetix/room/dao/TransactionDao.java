package ir.jalvetix.room.dao;

import ir.jalvetix.room.entity.TransactionEntity;

import java.util.List;

/**
 * The user's wallet transaction pages kept for the offline mode (table transactions).
 */
public interface TransactionDao {

    List<TransactionEntity> getAll();

    /**
     * The signed-in user's stored page with the user's token, email and mobile (from the profile
     * the login stores), or null when no user is stored.
     */
    TransactionEntity getLatest();

    /** The same row as getLatest, under the name the checkout screens call. */
    TransactionEntity getLastTransaction();
}
