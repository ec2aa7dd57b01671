package ir.jalvetix.room.dao;

import ir.jalvetix.room.entity.TransactionEntity;

import java.util.List;

/**
 * The user's wallet transaction pages kept for the offline mode (table transactions).
 */
public interface TransactionDao {

    List<TransactionEntity> getAll();
}
