/*
 * Provides the app's single Room database, stored in the file named user-database, along with
 * schema migrations from version 1 to 2 and from 2 to 3 and one accessor per DAO. Callers get it
 * through getInstance, which builds it lazily on first use. The build registers both migrations,
 * allows queries on the main thread, and drops and recreates tables when no registered path
 * reaches the required version. The DAO getters are abstract, so Room generates their
 * implementations, and clearDatabase empties the tables of that same shared instance.
 */
package ir.jalvetix.room.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;

import com.crashlytics.android.Crashlytics;

import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.room.dao.AppIndexDao;
import ir.jalvetix.room.dao.DomesticHotelOrderDao;
import ir.jalvetix.room.dao.OrderDao;
import ir.jalvetix.room.dao.OrderDetailDao;
import ir.jalvetix.room.dao.TicketDetailDao;
import ir.jalvetix.room.dao.TransactionDao;
import ir.jalvetix.room.dao.UserBalanceDao;
import ir.jalvetix.room.dao.UserProfileDao;

//region Database
public abstract class AppDatabase extends RoomDatabase {


    /**
     * Shared instance. It is volatile so that a thread passing the unlocked null check in
     * getInstance sees a fully built database and not a partly constructed one.
     */
    private static volatile AppDatabase instance;
    /**
     * Room runs this when an existing file is at version 1 and creates the tables added in version
     * 2. The column lists must match what Room expects for those entities, or opening the database
     * fails once migration ends.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            database.execSQL("CREATE TABLE `app_index` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`unique_index_number` INTEGER NOT NULL, `name` TEXT, `url` TEXT, " +
                    "`image` TEXT, `description` TEXT, `keywords` TEXT, `isUpload` INTEGER NOT NULL, " +
                    "`same_as` TEXT, `search_count` INTEGER NOT NULL, `business_type` INTEGER NOT NULL)");

            database.execSQL("CREATE TABLE IF NOT EXISTS `user_profile` (`userUniqueNumber` INTEGER " +
                    "NOT NULL, `email` TEXT, `username` TEXT, `name` TEXT, `lastName` TEXT, `namePersian` TEXT, " +
                    "`lastNamePersian` TEXT, `phone` TEXT, `age` INTEGER NOT NULL, `birthDate` TEXT, " +
                    "`nationalNumber` TEXT, `score` INTEGER NOT NULL, `gender` TEXT, `uunToken` TEXT, " +
                    "PRIMARY KEY(`userUniqueNumber`))");

            // transactions and user_balance are keyed by userUniqueNumber alone, so each user has
            // at most one row in each table.
            database.execSQL("CREATE TABLE IF NOT EXISTS `transactions` (`userUniqueNumber` INTEGER, `pageNumber` INTEGER, `pageSize` INTEGER, " +
                    "`totalCount` INTEGER, `accountId` INTEGER, `currencyCode` TEXT, `items` TEXT, PRIMARY KEY(`userUniqueNumber`))");

            database.execSQL("CREATE TABLE IF NOT EXISTS `user_balance` (`userUniqueNumber` INTEGER, `accountType` TEXT, " +
                    "`accountId` INTEGER, `currencyCode` TEXT, `balance` INTEGER NOT NULL, `isDefault` INTEGER, " +
                    "`serverDateTime` TEXT, `rowVersion` TEXT, PRIMARY KEY(`userUniqueNumber`))");

            database.execSQL("CREATE TABLE IF NOT EXISTS `order_detail` (`orderId` TEXT NOT NULL, `totalCount` INTEGER NOT NULL," +
                    " `orderType` TEXT, `creationTime` TEXT, `totalPrice` REAL NOT NULL, `paidAmount` REAL NOT NULL," +
                    " `orderStatus` TEXT, `notificationCellphoneNumber` TEXT, `notificationEmail` TEXT," +
                    " `refundStatus` TEXT, `businessType` TEXT, PRIMARY KEY(`orderId`))");

            // ticket_detail rows point to order_detail through parentOrderId. Where SQLite
            // enforces foreign keys, changing an order's orderId updates its tickets and deleting
            // the order removes them.
            database.execSQL("CREATE TABLE IF NOT EXISTS `ticket_detail` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentOrderId` TEXT, `providerId` TEXT, " +
                    "`origin` TEXT, `originName` TEXT, `destination` TEXT, `destinationName` TEXT, `providerCode` TEXT, " +
                    "`providerName` TEXT, `providerLogo` TEXT, `tripNumber` TEXT, `adultCount` INTEGER NOT NULL, " +
                    "`childCount` INTEGER NOT NULL, `infantCount` INTEGER NOT NULL, `departureDateTime` TEXT, `price` REAL NOT NULL, `refunded` INTEGER, `isRefundable` INTEGER," +
                    " `passengerDetails` TEXT, `isCharter` INTEGER NOT NULL," +
                    " FOREIGN KEY(`parentOrderId`) REFERENCES `order_detail`(`orderId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        }
    };
    /**
     * For a version-1 file, Room chains MIGRATION_1_2 and then this one to go past version 2.
     * Files already at version 2 run only this step.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //Create table of domestic hotel if not exist
            database.execSQL("CREATE TABLE IF NOT EXISTS `domestic_hotel_orders` (`orderId` INTEGER NOT NULL," +
                    " `registrationDate` TEXT, `placeId` INTEGER NOT NULL, `placeKey` TEXT, `placeName` TEXT, " +
                    "`placeStars` INTEGER NOT NULL, `catKey` TEXT, `categoryName` TEXT, `provinceName` TEXT, " +
                    "`cityName` TEXT, `checkIn` TEXT, `checkOut` TEXT, `status` INTEGER NOT NULL, " +
                    "`jobStatus` TEXT, `hasExtraService` INTEGER NOT NULL," +
                    " `placeLongitude` REAL NOT NULL, `placeLatitude` REAL NOT NULL, `addressLine1` TEXT," +
                    " `addressLine2` TEXT, `phone1` TEXT, `superUserDiscount` INTEGER NOT NULL, `discount` INTEGER NOT NULL," +
                    " `totalPrice` INTEGER NOT NULL, `infantAge` INTEGER NOT NULL, `childAge` INTEGER NOT NULL," +
                    " `fax` TEXT, `userName` TEXT, `copoun` TEXT, `guestRequirements` TEXT," +
                    " `defaultImagePath` TEXT, `languageKey` TEXT, `longitude` REAL NOT NULL," +
                    " `latitude` REAL NOT NULL, PRIMARY KEY(`orderId`))");

            // Indexes the parentOrderId foreign key column created in MIGRATION_1_2, so lookups
            // and cascades by parent order can use the index instead of scanning the table.
            database.execSQL("CREATE  INDEX `parentOrderId_index` ON `ticket_detail` (`parentOrderId`)");
        }
    };


    /**
     * Double-checked locking: the outer check skips the lock once the database is built. The inner
     * check stops two threads that both saw null from each building a database.
     */
    public static AppDatabase getInstance() {

        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Registered migrations are tried first. fallbackToDestructiveMigration
                    // applies only when they give no path to the required version, and in that
                    // case all stored data is lost.
                    instance = Room
                            .databaseBuilder(GlobalApplication.getAppContext(), AppDatabase.class, "user-database")
                            .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract AppIndexDao getAppIndexDao();

    public abstract UserProfileDao getUserProfileDao();

    public abstract TransactionDao getTransactionDao();

    public abstract UserBalanceDao getUserBalanceDao();

    public abstract OrderDetailDao getOrderDetailDao();

    public abstract TicketDetailDao getTicketDetailDao();

    public abstract DomesticHotelOrderDao getDomesticHotelOrderDao();

    public abstract OrderDao getOrderDao();

    /**
     * Goes through getInstance rather than this object, so it clears the shared database. Any
     * exception is reported to Crashlytics and swallowed, so callers cannot tell whether the
     * tables were emptied.
     */
    public void clearDatabase() {
        try {
            getInstance().clearAllTables();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
//endregion
