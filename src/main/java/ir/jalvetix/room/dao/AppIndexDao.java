package ir.jalvetix.room.dao;

import ir.jalvetix.room.entity.AppIndexItem;

import java.util.List;

/**
 * Access to the pages offered to the search index (table app_index).
 */
public interface AppIndexDao {

    List<AppIndexItem> getAll();
}
