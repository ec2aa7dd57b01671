package ir.jalvetix.appindexing;

import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.room.entity.AppIndexItem;

import java.util.List;

/**
 * The pages kept for the search index, read from the local database.
 */
public class AppIndexStore {

    private static final AppIndexStore instance = new AppIndexStore();

    public static AppIndexStore getInstance() {
        return instance;
    }

    public List<AppIndexItem> getAll() {
        return AppDatabase.getInstance().getAppIndexDao().getAll();
    }
}
