package ir.jalvetix.room.dao;

/**
 * Access to the pages offered to the search index (table app_index).
 */
public interface AppIndexDao {
}
