package ir.jalvetix.global.utils;

import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.room.database.AppDatabase;

/**
 * Opens the app's database off the main thread once a run (creating or migrating its tables), then
 * marks the data synced for the session.
 */
public class DataSyncTask extends Thread {

    @Override
    public void run() {
        AppDatabase.getInstance().getOpenHelper().getWritableDatabase();
        SessionHelper.setDataSynced(true);
    }
}
