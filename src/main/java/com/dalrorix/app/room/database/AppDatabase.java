package com.dalrorix.app.room.database;

import com.dalrorix.app.helper.GlobalApplication;

import com.dalrorix.app.room.dao.AppIndexDao;
import com.dalrorix.app.room.dao.CalendarDao;
import com.dalrorix.app.room.dao.EventDao;
import com.dalrorix.app.room.dao.HotelDao;
import com.dalrorix.app.room.dao.OrderDao;
import com.dalrorix.app.room.dao.ReminderDao;
import com.dalrorix.app.room.dao.TicketDao;
import com.dalrorix.app.room.dao.TransactionDao;
import com.dalrorix.app.room.dao.UserProfileDao;
import com.dalrorix.app.room.migration.DatabaseMigrations;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public static volatile AppDatabase instance;

    public abstract HotelDao getHotelDao();

    public abstract OrderDao getOrderDao();

    public abstract ReminderDao getReminderDao();

    public abstract TicketDao getTicketDao();

    public abstract UserProfileDao getUserProfileDao();

    public abstract AppIndexDao getAppIndexDao();

    public abstract TransactionDao getTransactionDao();

    public abstract CalendarDao getCalendarDao();

    public abstract EventDao getEventDao();

    /** The signed-in user's profile, as the screens name it. */
    public UserProfileDao userDao() {
        return getUserProfileDao();
    }


    public static AppDatabase getInstance() {

        // The first check skips the lock once the instance exists, so later calls do not block.
        if (instance == null) {

            synchronized (AppDatabase.class) {
                // Checked again under the lock so that two threads that both passed the first
                // check build only one database.
                if (instance == null) {
                    RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(
                            GlobalApplication.context, AppDatabase.class, "user-database_v2");
                    // The screens read the profile on the main thread; a version with no
                    // migration path is recreated.
                    builder.allowMainThreadQueries();
                    builder.fallbackToDestructiveMigration();
                    // Registered before build() so that the built instance already carries the
                    // migration.
                    builder.addMigrations(DatabaseMigrations.MIGRATION);
                    // Assigned only after build() returns, so a failing build leaves instance null and
                    // the next call tries again.
                    instance = builder.build();
                }
            }

        }
        return instance;

    }
}
