/*
 * Provides one shared database instance for the app, stored under the name "user-database", with
 * abstract accessors for eight DAOs and the schema steps between versions 1 and 4. getInstance
 * creates the instance on its first call from the application context, passing the four migration
 * objects into the creation chain, and returns the stored object on later calls. Each migration
 * object carries a start and an end version, and its overridden method sends fixed SQL statements
 * to the object it receives. clearDatabase works on the same shared instance and logs any failure
 * instead of throwing it.
 */
package co.belrario.play.room.database;

import android.arch.c.a.b_2;
import android.arch.c.b.a.a_2;
import android.arch.c.b.e_2;
import android.arch.c.b.f_2;

import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.room.dao.AppIndexDao;
import co.belrario.play.room.dao.DomesticHotelOrderDao;
import co.belrario.play.room.dao.OrderDetailDao;
import co.belrario.play.room.dao.TicketDetailDao;
import co.belrario.play.room.dao.TransactionDao;
import co.belrario.play.room.dao.UserBalanceDao;
import co.belrario.play.room.dao.UserDao;
import co.belrario.play.room.dao.UserProfileDao;

import com.crashlytics.android.Crashlytics;

public abstract class AppDatabase extends f_2 {

    /**
     * A final one-element array whose reference never changes; only slot 0 is filled, on first
     * use.
     */
    private final static AppDatabase[] singleton = new AppDatabase[1];

    /**
     * Being static synchronized, the method locks AppDatabase.class, the same monitor as the inner
     * block, so creation runs on one thread at a time; once slot 0 is set, every call returns that
     * object.
     */
    public static synchronized AppDatabase getInstance() {
        if (singleton[0] == null) {
            synchronized (AppDatabase.class) {
                if (singleton[0] == null) {
                    // Uses the application context rather than a screen's, so the instance is not
                    // tied to any activity; the migrations cover the paths 1 to 2, 2 to 3, 3 to 4
                    // and 2 to 4.
                    singleton[0] = e_2.a(GlobalApplication.getAppContext(), AppDatabase.class, "user-database").a(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_2_4).a().b().c();
                }
            }
        }
        return singleton[0];
    }

    /**
     * These eight getters are abstract, so the object held in slot 0 must be of a concrete
     * subclass that supplies them.
     */
    public abstract UserProfileDao getUserProfileDao();

    public abstract UserBalanceDao getUserBalanceDao();

    public abstract TransactionDao getTransactionDao();

    public abstract AppIndexDao getAppIndexDao();

    public abstract OrderDetailDao getOrderDetailDao();

    public abstract TicketDetailDao getTicketDetailDao();

    public abstract DomesticHotelOrderDao getDomesticHotelOrderDao();

    public abstract UserDao getUserDao();

    /**
     * Calls through getInstance, not this. Any exception is sent to Crashlytics and the method
     * returns normally, so callers cannot tell whether the call succeeded.
     */
    public void clearDatabase() {
        try {
            AppDatabase.getInstance().d();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Takes a version 1 database to 2 by creating six tables. app_index is created without IF NOT
     * EXISTS, so this step stops with an error if that table is already present, while the other
     * five are skipped when they exist.
     */
    public static final a_2 MIGRATION_1_2 = new a_2(1, 2) {
        @Override
        public void a(b_2 database) {
            // create new tables
            database.c("CREATE TABLE `app_index` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unique_index_number` INTEGER NOT NULL, `name` TEXT, `url` TEXT, `image` TEXT, `description` TEXT, `keywords` TEXT, `isUpload` INTEGER NOT NULL, `same_as` TEXT, `search_count` INTEGER NOT NULL, `business_type` INTEGER NOT NULL)");
            // One row per user, keyed by userUniqueNumber.
            database.c("CREATE TABLE IF NOT EXISTS `user_profile` (`userUniqueNumber` INTEGER NOT NULL, `email` TEXT, `username` TEXT, `name` TEXT, `lastName` TEXT, `namePersian` TEXT, `lastNamePersian` TEXT, `phone` TEXT, `age` INTEGER NOT NULL, `birthDate` TEXT, `nationalNumber` TEXT, `score` INTEGER NOT NULL, `gender` TEXT, `uunToken` TEXT, PRIMARY KEY(`userUniqueNumber`))");
            // Keyed by userUniqueNumber alone, so each user has at most one row, holding the page
            // fields and the items as a single TEXT value.
            database.c("CREATE TABLE IF NOT EXISTS `transactions` (`userUniqueNumber` INTEGER, `pageNumber` INTEGER, `pageSize` INTEGER, `totalCount` INTEGER, `accountId` INTEGER, `currencyCode` TEXT, `items` TEXT, PRIMARY KEY(`userUniqueNumber`))");
            // Also keyed by userUniqueNumber alone, so each user keeps one balance row; balance
            // cannot be null.
            database.c("CREATE TABLE IF NOT EXISTS `user_balance` (`userUniqueNumber` INTEGER, `accountType` TEXT, `accountId` INTEGER, `currencyCode` TEXT, `balance` INTEGER NOT NULL, `isDefault` INTEGER, `serverDateTime` TEXT, `rowVersion` TEXT, PRIMARY KEY(`userUniqueNumber`))");
            // Orders are keyed by a TEXT orderId, and the totals are stored as REAL.
            database.c("CREATE TABLE IF NOT EXISTS `order_detail` (`orderId` TEXT NOT NULL, `totalCount` INTEGER NOT NULL, `orderType` TEXT, `creationTime` TEXT, `totalPrice` REAL NOT NULL, `paidAmount` REAL NOT NULL, `orderStatus` TEXT, `notificationCellphoneNumber` TEXT, `notificationEmail` TEXT, `refundStatus` TEXT, `businessType` TEXT, PRIMARY KEY(`orderId`))");
            // parentOrderId refers to order_detail.orderId with cascades, so while SQLite
            // foreign-key enforcement is on, deleting an order deletes its tickets and changing
            // its orderId updates them. At this version, refunded and isRefundable may be null.
            database.c("CREATE TABLE IF NOT EXISTS `ticket_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentOrderId` TEXT, `providerId` TEXT, `origin` TEXT, `originName` TEXT, `destination` TEXT, `destinationName` TEXT, `providerCode` TEXT, `providerName` TEXT, `providerLogo` TEXT, `tripNumber` TEXT, `adultCount` INTEGER NOT NULL, `childCount` INTEGER NOT NULL, `infantCount` INTEGER NOT NULL, `departureDateTime` TEXT, `price` REAL NOT NULL, `refunded` INTEGER, `isRefundable` INTEGER, `passengerDetails` TEXT, `isCharter` INTEGER NOT NULL, FOREIGN KEY(`parentOrderId`) REFERENCES `order_detail`(`orderId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        }
    };

    /**
     * Takes version 2 to 3 by adding the hotel order table and an index on ticket_detail, leaving
     * existing rows in place.
     */
    public static final a_2 MIGRATION_2_3 = new a_2(2, 3) {
        @Override
        public void a(b_2 database) {
            // add new tables
            database.c("CREATE TABLE IF NOT EXISTS `domestic_hotel_orders` (`orderId` INTEGER NOT NULL, `registrationDate` TEXT, `placeId` INTEGER NOT NULL, `placeKey` TEXT, `placeName` TEXT, `placeStars` INTEGER NOT NULL, `catKey` TEXT, `categoryName` TEXT, `provinceName` TEXT, `cityName` TEXT, `checkIn` TEXT, `checkOut` TEXT, `status` INTEGER NOT NULL, `jobStatus` TEXT, `hasExtraService` INTEGER NOT NULL, `placeLongitude` REAL NOT NULL, `placeLatitude` REAL NOT NULL, `addressLine1` TEXT, `addressLine2` TEXT, `phone1` TEXT, `superUserDiscount` INTEGER NOT NULL, `discount` INTEGER NOT NULL, `totalPrice` INTEGER NOT NULL, `infantAge` INTEGER NOT NULL, `childAge` INTEGER NOT NULL, `fax` TEXT, `userName` TEXT, `copoun` TEXT, `guestRequirements` TEXT, `defaultImagePath` TEXT, `languageKey` TEXT, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, PRIMARY KEY(`orderId`))");
            // Lets tickets be looked up by their parent order without scanning the whole table.
            database.c("CREATE  INDEX `parentOrderId_index` ON `ticket_detail` (`parentOrderId`)");
        }
    };

    /**
     * Takes version 3 to 4 by rebuilding the order and ticket tables; no rows are copied over, so
     * all stored orders and tickets are lost and both tables come back empty.
     */
    public static final a_2 MIGRATION_3_4 = new a_2(3, 4) {
        @Override
        public void a(b_2 database) {
            // drop previous tables and create them again
            database.c("DROP TABLE `ticket_detail`");
            database.c("DROP TABLE `order_detail`");
            // The same order_detail definition as at version 2.
            database.c("CREATE TABLE IF NOT EXISTS `order_detail` (`orderId` TEXT NOT NULL, `totalCount` INTEGER NOT NULL, `orderType` TEXT, `creationTime` TEXT, `totalPrice` REAL NOT NULL, `paidAmount` REAL NOT NULL, `orderStatus` TEXT, `notificationCellphoneNumber` TEXT, `notificationEmail` TEXT, `refundStatus` TEXT, `businessType` TEXT, PRIMARY KEY(`orderId`))");
            // Compared with version 2, refunded and isRefundable become NOT NULL, and five columns
            // are added: hotelName, cityName, checkInDate, checkOutDate and confirmationNumber.
            database.c("CREATE TABLE IF NOT EXISTS `ticket_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentOrderId` TEXT, `providerId` TEXT, `origin` TEXT, `originName` TEXT, `destination` TEXT, `destinationName` TEXT, `providerCode` TEXT, `providerName` TEXT, `providerLogo` TEXT, `tripNumber` TEXT, `adultCount` INTEGER NOT NULL, `childCount` INTEGER NOT NULL, `infantCount` INTEGER NOT NULL, `departureDateTime` TEXT, `price` REAL NOT NULL, `refunded` INTEGER NOT NULL, `isRefundable` INTEGER NOT NULL, `passengerDetails` TEXT, `isCharter` INTEGER NOT NULL, `hotelName` TEXT, `cityName` TEXT, `checkInDate` TEXT, `checkOutDate` TEXT, `confirmationNumber` TEXT, FOREIGN KEY(`parentOrderId`) REFERENCES `order_detail`(`orderId`) ON UPDATE CASCADE ON DELETE CASCADE )");
            // Dropping a table in SQLite also drops its indexes, so the index is created again,
            // and only after the new table exists.
            database.c("CREATE  INDEX `parentOrderId_index` ON `ticket_detail` (`parentOrderId`)");
        }
    };

    /**
     * Takes version 2 straight to 4 in one step, producing the same tables as running 2 to 3 and
     * then 3 to 4: the rebuilt and emptied order and ticket tables, the hotel order table, and the
     * index.
     */
    public static final a_2 MIGRATION_2_4 = new a_2(2, 4) {
        @Override
        public void a(b_2 database) {
            // drop previous tables and create them again
            database.c("DROP TABLE `ticket_detail`");
            database.c("DROP TABLE `order_detail`");
            database.c("CREATE TABLE IF NOT EXISTS `order_detail` (`orderId` TEXT NOT NULL, `totalCount` INTEGER NOT NULL, `orderType` TEXT, `creationTime` TEXT, `totalPrice` REAL NOT NULL, `paidAmount` REAL NOT NULL, `orderStatus` TEXT, `notificationCellphoneNumber` TEXT, `notificationEmail` TEXT, `refundStatus` TEXT, `businessType` TEXT, PRIMARY KEY(`orderId`))");
            database.c("CREATE TABLE IF NOT EXISTS `ticket_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentOrderId` TEXT, `providerId` TEXT, `origin` TEXT, `originName` TEXT, `destination` TEXT, `destinationName` TEXT, `providerCode` TEXT, `providerName` TEXT, `providerLogo` TEXT, `tripNumber` TEXT, `adultCount` INTEGER NOT NULL, `childCount` INTEGER NOT NULL, `infantCount` INTEGER NOT NULL, `departureDateTime` TEXT, `price` REAL NOT NULL, `refunded` INTEGER NOT NULL, `isRefundable` INTEGER NOT NULL, `passengerDetails` TEXT, `isCharter` INTEGER NOT NULL, `hotelName` TEXT, `cityName` TEXT, `checkInDate` TEXT, `checkOutDate` TEXT, `confirmationNumber` TEXT, FOREIGN KEY(`parentOrderId`) REFERENCES `order_detail`(`orderId`) ON UPDATE CASCADE ON DELETE CASCADE )");
            // The same definition as in the 2 to 3 step; this table is keyed by an INTEGER
            // orderId, unlike the TEXT key of order_detail.
            database.c("CREATE TABLE IF NOT EXISTS `domestic_hotel_orders` (`orderId` INTEGER NOT NULL, `registrationDate` TEXT, `placeId` INTEGER NOT NULL, `placeKey` TEXT, `placeName` TEXT, `placeStars` INTEGER NOT NULL, `catKey` TEXT, `categoryName` TEXT, `provinceName` TEXT, `cityName` TEXT, `checkIn` TEXT, `checkOut` TEXT, `status` INTEGER NOT NULL, `jobStatus` TEXT, `hasExtraService` INTEGER NOT NULL, `placeLongitude` REAL NOT NULL, `placeLatitude` REAL NOT NULL, `addressLine1` TEXT, `addressLine2` TEXT, `phone1` TEXT, `superUserDiscount` INTEGER NOT NULL, `discount` INTEGER NOT NULL, `totalPrice` INTEGER NOT NULL, `infantAge` INTEGER NOT NULL, `childAge` INTEGER NOT NULL, `fax` TEXT, `userName` TEXT, `copoun` TEXT, `guestRequirements` TEXT, `defaultImagePath` TEXT, `languageKey` TEXT, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, PRIMARY KEY(`orderId`))");
            // Created last, once the new ticket_detail table exists.
            database.c("CREATE  INDEX `parentOrderId_index` ON `ticket_detail` (`parentOrderId`)");
        }
    };

}
