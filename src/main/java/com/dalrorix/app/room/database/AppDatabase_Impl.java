package com.dalrorix.app.room.database;

import dao.AppIndexDao;
import dao.AppIndexDaoImpl;
import dao.BusSearchMapper;
import dao.CalendarDao;
import dao.CalendarDaoImpl;
import dao.EventDao;
import dao.EventDaoImpl;
import dao.HotelDao;
import dao.HotelDaoImpl;
import dao.OrderDao;
import dao.OrderDaoImpl;
import dao.ReminderDao;
import dao.SupplementaryDao;
import dao.TicketDao;
import dao.TicketDaoImpl;
import dao.TransactionDao;
import dao.TransactionDaoImpl;
import dao.UserProfileDao;
import dao.UserProfileDaoImpl;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import p4.k_2;
import p4.u_2;
import p4.v_2;

import s4.d_2;

/**
 * Database over eleven tables. Each DAO is created on first request and then reused for the life
 * of this instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // These fields are volatile because the getters read them without taking the lock. A thread
    // that sees a non-null value also sees the fully constructed object.
    public volatile UserProfileDaoImpl _userProfileDao;
    public volatile BusSearchMapper _reminderDao;
    public volatile AppIndexDaoImpl _appIndexDao;
    public volatile TicketDaoImpl _ticketDao;
    public volatile OrderDaoImpl _orderDao;
    public volatile TransactionDaoImpl _transactionDao;
    public volatile CalendarDaoImpl _calendarDao;
    public volatile HotelDaoImpl _hotelDao;
    public volatile EventDaoImpl _eventDao;

    @Override
    public final void d() {
        super.a();
        final u4.b_2 _db = d.c0();
        try {
            super.c();
            _db.r("PRAGMA defer_foreign_keys = TRUE");
            _db.r("DELETE FROM `user_profile`");
            _db.r("DELETE FROM `reminder`");
            _db.r("DELETE FROM `app_index`");
            _db.r("DELETE FROM `order_detail`");
            _db.r("DELETE FROM `ticket_detail`");
            _db.r("DELETE FROM `transactions`");
            _db.r("DELETE FROM `user_balance`");
            _db.r("DELETE FROM `calendar_event`");
            _db.r("DELETE FROM `event_simple_data`");
            _db.r("DELETE FROM `domestic_hotel_orders`");
            _db.r("DELETE FROM `score_milestone`");
            super.m();
        } finally {
            super.j();
            // This sits in the finally block, so the checkpoint runs even when a delete throws.
            // FULL copies the whole write-ahead log back into the main database file and waits on
            // other connections as needed. The returned object is closed at once because only the
            // side effect is wanted.
            _db.f0("PRAGMA wal_checkpoint(FULL)").close();
            // Outside a transaction, reclaim the space freed by the deletes.
            if (!_db.F0()) {
                // VACUUM rebuilds the entire file, so its cost grows with the size of the database
                // rather than with the number of rows deleted.
                _db.r("VACUUM");
            }
        }
    }

    @Override
    public final k_2 e() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These are the same eleven tables, in the same order, as the deletes in d() and the drops
        // in b(). When a table is added or removed, keep all three lists in step. Both maps stay
        // empty because f() creates no views.
        return new k_2(this, _shadowTablesMap, _viewTables, "user_profile","reminder","app_index","order_detail","ticket_detail","transactions","user_balance","calendar_event","event_simple_data","domestic_hotel_orders","score_milestone");
    }

    @Override
    public final u4.c_2 f(final p4.c_2 config) {
        // Collects the schema steps in one callback: a() creates, b() drops, d() prepares an open
        // connection and g() checks the schema found on disk.
        final v_2 _openCallback = new v_2(config, new v_2.a_2(2) {
            @Override
            public final void a(final v4.a_2 db) {
                // Every CREATE uses IF NOT EXISTS, so running these on a file that already holds
                // some of the tables does not fail. Each statement must stay in the form that g()
                // expects for that table.
                db.r("CREATE TABLE IF NOT EXISTS `user_profile` (`userUniqueNumber` INTEGER NOT NULL, `email` TEXT, `username` TEXT, `name` TEXT, `lastName` TEXT, `namePersian` TEXT, `lastNamePersian` TEXT, `phone` TEXT, `age` INTEGER NOT NULL, `birthDate` TEXT, `nationalNumber` TEXT, `score` INTEGER NOT NULL, `gender` TEXT, `uunToken` TEXT, `levelName` TEXT, `levelSlugName` TEXT, `verify` INTEGER NOT NULL, PRIMARY KEY(`userUniqueNumber`))");
                // Tables keyed by an AUTOINCREMENT id never reuse an id, even after rows are
                // deleted. user_profile, order_detail, calendar_event and domestic_hotel_orders
                // instead use a key supplied with each row.
                db.r("CREATE TABLE IF NOT EXISTS `reminder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` TEXT, `reminderId` TEXT, `isReturn` INTEGER NOT NULL)");
                db.r("CREATE TABLE IF NOT EXISTS `app_index` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unique_index_number` INTEGER NOT NULL, `name` TEXT, `url` TEXT, `image` TEXT, `description` TEXT, `keywords` TEXT, `isUpload` INTEGER NOT NULL, `same_as` TEXT, `search_count` INTEGER NOT NULL, `business_type` INTEGER NOT NULL)");
                db.r("CREATE TABLE IF NOT EXISTS `order_detail` (`orderId` TEXT NOT NULL, `totalCount` INTEGER NOT NULL, `orderType` TEXT, `creationTime` TEXT, `totalPrice` REAL NOT NULL, `paidAmount` REAL NOT NULL, `orderStatus` TEXT, `notificationCellphoneNumber` TEXT, `notificationEmail` TEXT, `refundStatus` TEXT, `businessType` TEXT, PRIMARY KEY(`orderId`))");
                // Rows here point at order_detail through parentOrderId. Once foreign keys are on,
                // deleting an order removes its tickets and changing an orderId rewrites them.
                db.r("CREATE TABLE IF NOT EXISTS `ticket_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentOrderId` TEXT, `providerId` TEXT, `origin` TEXT, `originName` TEXT, `destination` TEXT, `destinationName` TEXT, `providerCode` TEXT, `providerName` TEXT, `providerLogo` TEXT, `tripNumber` TEXT, `adultCount` INTEGER NOT NULL, `childCount` INTEGER NOT NULL, `infantCount` INTEGER NOT NULL, `departureDateTime` TEXT, `price` REAL NOT NULL, `refunded` INTEGER NOT NULL, `isRefundable` INTEGER NOT NULL, `passengerDetails` TEXT, `isCharter` INTEGER NOT NULL, `hotelName` TEXT, `cityName` TEXT, `checkInDate` TEXT, `checkOutDate` TEXT, `confirmationNumber` TEXT, `hotelImage` TEXT, FOREIGN KEY(`parentOrderId`) REFERENCES `order_detail`(`orderId`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // SQLite never indexes a foreign key's child column on its own. Without this
                // index, every cascade from order_detail scans all of ticket_detail. The name, the
                // non-unique kind and the single ascending column must match the index described
                // for ticket_detail in g(), or that table fails the check.
                db.r("CREATE INDEX IF NOT EXISTS `parentOrderId_index` ON `ticket_detail` (`parentOrderId`)");
                db.r("CREATE TABLE IF NOT EXISTS `transactions` (`userUniqueNumber` INTEGER, `pageNumber` INTEGER, `pageSize` INTEGER, `totalCount` INTEGER, `accountId` INTEGER, `currencyCode` TEXT, `items` TEXT, PRIMARY KEY(`userUniqueNumber`))");
                db.r("CREATE TABLE IF NOT EXISTS `user_balance` (`userUniqueNumber` INTEGER, `accountType` TEXT, `accountId` INTEGER, `currencyCode` TEXT, `balance` INTEGER NOT NULL, `isDefault` INTEGER, `serverDateTime` TEXT, `rowVersion` TEXT, PRIMARY KEY(`userUniqueNumber`))");
                db.r("CREATE TABLE IF NOT EXISTS `calendar_event` (`id` INTEGER NOT NULL, `isHolidayInIran` INTEGER NOT NULL, `eventType` TEXT, `isRecurring` INTEGER NOT NULL, `gregorianDate` TEXT, `hijriDate` TEXT, `displayNames` TEXT, PRIMARY KEY(`id`))");
                // `index` is an SQL keyword, so the backticks around it are required here and
                // anywhere else this column is named.
                db.r("CREATE TABLE IF NOT EXISTS `event_simple_data` (`index` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `isHolidayInIran` INTEGER NOT NULL, `eventType` TEXT, `date` TEXT, `title` TEXT, `jdn` INTEGER)");
                db.r("CREATE TABLE IF NOT EXISTS `domestic_hotel_orders` (`orderId` INTEGER NOT NULL, `registrationDate` TEXT, `placeId` INTEGER NOT NULL, `placeKey` TEXT, `placeName` TEXT, `placeStars` INTEGER NOT NULL, `catKey` TEXT, `categoryName` TEXT, `provinceName` TEXT, `cityName` TEXT, `checkIn` TEXT, `checkOut` TEXT, `status` INTEGER NOT NULL, `hasExtraService` INTEGER NOT NULL, `placeLongitude` REAL NOT NULL, `placeLatitude` REAL NOT NULL, `addressLine1` TEXT, `addressLine2` TEXT, `phone1` TEXT, `superUserDiscount` INTEGER NOT NULL, `discount` INTEGER NOT NULL, `totalPrice` INTEGER NOT NULL, `infantAge` INTEGER NOT NULL, `childAge` INTEGER NOT NULL, `fax` TEXT, `userName` TEXT, `copoun` TEXT, `guestRequirements` TEXT, `defaultImagePath` TEXT, `languageKey` TEXT, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, PRIMARY KEY(`orderId`))");
                db.r("CREATE TABLE IF NOT EXISTS `score_milestone` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `currentSlugName` TEXT, `currentLevel` TEXT, `nextSlugName` TEXT, `currentMonth` TEXT, `expiringScore` REAL, `levels` TEXT, `nextLevel` TEXT, `promotionText` TEXT, `score` REAL)");
                db.r("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This literal is the same string passed first to v_2 at the end of f(). When the
                // schema changes, keep the two identical.
                db.r("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c7ae28bc8b37359a532079c5973ca54a')");
            }

            @Override
            public final void b(final v4.a_2 db) {
                // Drops every table that a() creates. A table added there needs a matching drop
                // here, or it survives this step.
                db.r("DROP TABLE IF EXISTS `user_profile`");
                db.r("DROP TABLE IF EXISTS `reminder`");
                db.r("DROP TABLE IF EXISTS `app_index`");
                db.r("DROP TABLE IF EXISTS `order_detail`");
                db.r("DROP TABLE IF EXISTS `ticket_detail`");
                db.r("DROP TABLE IF EXISTS `transactions`");
                db.r("DROP TABLE IF EXISTS `user_balance`");
                db.r("DROP TABLE IF EXISTS `calendar_event`");
                db.r("DROP TABLE IF EXISTS `event_simple_data`");
                db.r("DROP TABLE IF EXISTS `domestic_hotel_orders`");
                db.r("DROP TABLE IF EXISTS `score_milestone`");
                // A null callback list is skipped, as in c() and d() below.
                final List<u_2.b_2> _callbacks = AppDatabase_Impl.this.g;
                if (_callbacks != null) {
                    for (final u_2.b_2 _callback : _callbacks) {
                        _callback.getClass();
                    }
                }
            }

            @Override
            public final void c() {
                final List<u_2.b_2> _callbacks = AppDatabase_Impl.this.g;
                if (_callbacks != null) {
                    for (final u_2.b_2 _callback : _callbacks) {
                        _callback.getClass();
                    }
                }
            }

            @Override
            public final void d(final v4.a_2 db) {
                AppDatabase_Impl.this.a = db;
                // SQLite starts every new connection with foreign key enforcement off, so this has
                // to run on each open. Without it the ON UPDATE and ON DELETE CASCADE from
                // ticket_detail to order_detail never fires, and ticket rows outlive their order.
                // It runs before the callbacks below, so they already see enforcement switched on.
                db.r("PRAGMA foreign_keys = ON");
                AppDatabase_Impl.this.k(db);
                final List<u_2.b_2> _callbacks = AppDatabase_Impl.this.g;
                if (_callbacks != null) {
                    for (final u_2.b_2 _callback : _callbacks) {
                        _callback.a(db);
                    }
                }
            }

            @Override
            public final void f(final v4.a_2 db) {
                s4.c_2.a(db);
            }

            @Override
            public final void e() {
            }

            // Rebuilds the expected description of each table from the declarations above and
            // compares it with what d_2.a reads from db. When adding or changing a column, update
            // the CREATE statement and the matching entry here together.
            @Override
            public final v_2.b_2 g(
                    final v4.a_2 db) {
                final HashMap<String, d_2.a_2> _columnsUserProfile = new HashMap<String, d_2.a_2>(17);
                // Each entry repeats one column of the user_profile CREATE statement. In every
                // table, the third argument is 1 exactly on the PRIMARY KEY column and the boolean
                // is true exactly on the NOT NULL columns. The map is sized to the column count,
                // 17 here.
                _columnsUserProfile.put("userUniqueNumber", new d_2.a_2("userUniqueNumber", "INTEGER", 1, null, 1, true));
                _columnsUserProfile.put("email", new d_2.a_2("email", "TEXT", 0, null, 1, false));
                _columnsUserProfile.put("username", new d_2.a_2("username", "TEXT", 0, null, 1, false));
                _columnsUserProfile.put("name", new d_2.a_2("name", "TEXT", 0, null, 1, false));
                _columnsUserProfile.put("lastName", new d_2.a_2("lastName", "TEXT", 0, null, 1, false));
                _columnsUserProfile.put("namePersian", new d_2.a_2("namePersian", "TEXT", 0, null, 1, false));
                _columnsUserProfile.put("lastNamePersian", new d_2.a_2("lastNamePersian", "TEXT", 0, null, 1, false));
                _columnsUserProfile.put("phone", new d_2.a_2("phone", "TEXT", 0, null, 1, false));
                _columnsUserProfile.put("age", new d_2.a_2("age", "INTEGER", 0, null, 1, true));
                _columnsUserProfile.put("birthDate", new d_2.a_2("birthDate", "TEXT", 0, null, 1, false));
                _columnsUserProfile.put("nationalNumber", new d_2.a_2("nationalNumber", "TEXT", 0, null, 1, false));
                _columnsUserProfile.put("score", new d_2.a_2("score", "INTEGER", 0, null, 1, true));
                _columnsUserProfile.put("gender", new d_2.a_2("gender", "TEXT", 0, null, 1, false));
                _columnsUserProfile.put("uunToken", new d_2.a_2("uunToken", "TEXT", 0, null, 1, false));
                _columnsUserProfile.put("levelName", new d_2.a_2("levelName", "TEXT", 0, null, 1, false));
                _columnsUserProfile.put("levelSlugName", new d_2.a_2("levelSlugName", "TEXT", 0, null, 1, false));
                _columnsUserProfile.put("verify", new d_2.a_2("verify", "INTEGER", 0, null, 1, true));
                final HashSet<d_2.b_2> _foreignKeysUserProfile = new HashSet<d_2.b_2>(0);
                final d_2 _infoUserProfile = new d_2("user_profile", _columnsUserProfile, _foreignKeysUserProfile, new HashSet<d_2.d_3>(0));
                final d_2 _existingUserProfile = d_2.a(db, "user_profile");
                // The check returns at the first table that differs, so later tables are never
                // examined. The message names the entity class and prints the expected and found
                // descriptions side by side.
                if (!_infoUserProfile.equals(_existingUserProfile)) {
                    return new v_2.b_2(false, "user_profile(com.dalrorix.app.room.entity.UserProfile).\n"
                            + " Expected:\n" + _infoUserProfile + "\n"
                            + " Found:\n" + _existingUserProfile);
                }
                final HashMap<String, d_2.a_2> _columnsReminder = new HashMap<String, d_2.a_2>(4);
                _columnsReminder.put("id", new d_2.a_2("id", "INTEGER", 1, null, 1, true));
                _columnsReminder.put("orderId", new d_2.a_2("orderId", "TEXT", 0, null, 1, false));
                _columnsReminder.put("reminderId", new d_2.a_2("reminderId", "TEXT", 0, null, 1, false));
                _columnsReminder.put("isReturn", new d_2.a_2("isReturn", "INTEGER", 0, null, 1, true));
                final HashSet<d_2.b_2> _foreignKeysReminder = new HashSet<d_2.b_2>(0);
                final d_2 _infoReminder = new d_2("reminder", _columnsReminder, _foreignKeysReminder, new HashSet<d_2.d_3>(0));
                final d_2 _existingReminder = d_2.a(db, "reminder");
                if (!_infoReminder.equals(_existingReminder)) {
                    return new v_2.b_2(false, "reminder(com.dalrorix.app.room.entity.Reminder).\n"
                            + " Expected:\n" + _infoReminder + "\n"
                            + " Found:\n" + _existingReminder);
                }
                final HashMap<String, d_2.a_2> _columnsAppIndex = new HashMap<String, d_2.a_2>(11);
                _columnsAppIndex.put("id", new d_2.a_2("id", "INTEGER", 1, null, 1, true));
                _columnsAppIndex.put("unique_index_number", new d_2.a_2("unique_index_number", "INTEGER", 0, null, 1, true));
                _columnsAppIndex.put("name", new d_2.a_2("name", "TEXT", 0, null, 1, false));
                _columnsAppIndex.put("url", new d_2.a_2("url", "TEXT", 0, null, 1, false));
                _columnsAppIndex.put("image", new d_2.a_2("image", "TEXT", 0, null, 1, false));
                _columnsAppIndex.put("description", new d_2.a_2("description", "TEXT", 0, null, 1, false));
                _columnsAppIndex.put("keywords", new d_2.a_2("keywords", "TEXT", 0, null, 1, false));
                _columnsAppIndex.put("isUpload", new d_2.a_2("isUpload", "INTEGER", 0, null, 1, true));
                _columnsAppIndex.put("same_as", new d_2.a_2("same_as", "TEXT", 0, null, 1, false));
                _columnsAppIndex.put("search_count", new d_2.a_2("search_count", "INTEGER", 0, null, 1, true));
                _columnsAppIndex.put("business_type", new d_2.a_2("business_type", "INTEGER", 0, null, 1, true));
                final HashSet<d_2.b_2> _foreignKeysAppIndex = new HashSet<d_2.b_2>(0);
                final d_2 _infoAppIndex = new d_2("app_index", _columnsAppIndex, _foreignKeysAppIndex, new HashSet<d_2.d_3>(0));
                final d_2 _existingAppIndex = d_2.a(db, "app_index");
                if (!_infoAppIndex.equals(_existingAppIndex)) {
                    return new v_2.b_2(false, "app_index(com.dalrorix.app.room.entity.AppIndex).\n"
                            + " Expected:\n" + _infoAppIndex + "\n"
                            + " Found:\n" + _existingAppIndex);
                }
                final HashMap<String, d_2.a_2> _columnsOrderDetail = new HashMap<String, d_2.a_2>(11);
                _columnsOrderDetail.put("orderId", new d_2.a_2("orderId", "TEXT", 1, null, 1, true));
                _columnsOrderDetail.put("totalCount", new d_2.a_2("totalCount", "INTEGER", 0, null, 1, true));
                _columnsOrderDetail.put("orderType", new d_2.a_2("orderType", "TEXT", 0, null, 1, false));
                _columnsOrderDetail.put("creationTime", new d_2.a_2("creationTime", "TEXT", 0, null, 1, false));
                _columnsOrderDetail.put("totalPrice", new d_2.a_2("totalPrice", "REAL", 0, null, 1, true));
                _columnsOrderDetail.put("paidAmount", new d_2.a_2("paidAmount", "REAL", 0, null, 1, true));
                _columnsOrderDetail.put("orderStatus", new d_2.a_2("orderStatus", "TEXT", 0, null, 1, false));
                _columnsOrderDetail.put("notificationCellphoneNumber", new d_2.a_2("notificationCellphoneNumber", "TEXT", 0, null, 1, false));
                _columnsOrderDetail.put("notificationEmail", new d_2.a_2("notificationEmail", "TEXT", 0, null, 1, false));
                _columnsOrderDetail.put("refundStatus", new d_2.a_2("refundStatus", "TEXT", 0, null, 1, false));
                _columnsOrderDetail.put("businessType", new d_2.a_2("businessType", "TEXT", 0, null, 1, false));
                final HashSet<d_2.b_2> _foreignKeysOrderDetail = new HashSet<d_2.b_2>(0);
                final d_2 _infoOrderDetail = new d_2("order_detail", _columnsOrderDetail, _foreignKeysOrderDetail, new HashSet<d_2.d_3>(0));
                final d_2 _existingOrderDetail = d_2.a(db, "order_detail");
                if (!_infoOrderDetail.equals(_existingOrderDetail)) {
                    return new v_2.b_2(false, "order_detail(com.dalrorix.app.room.entity.OrderDetail).\n"
                            + " Expected:\n" + _infoOrderDetail + "\n"
                            + " Found:\n" + _existingOrderDetail);
                }
                // ticket_detail is the only table with a foreign key or an index, so its foreign
                // key and index sets are the only non-empty ones.
                final HashMap<String, d_2.a_2> _columnsTicketDetail = new HashMap<String, d_2.a_2>(26);
                _columnsTicketDetail.put("id", new d_2.a_2("id", "INTEGER", 1, null, 1, true));
                _columnsTicketDetail.put("parentOrderId", new d_2.a_2("parentOrderId", "TEXT", 0, null, 1, false));
                _columnsTicketDetail.put("providerId", new d_2.a_2("providerId", "TEXT", 0, null, 1, false));
                _columnsTicketDetail.put("origin", new d_2.a_2("origin", "TEXT", 0, null, 1, false));
                _columnsTicketDetail.put("originName", new d_2.a_2("originName", "TEXT", 0, null, 1, false));
                _columnsTicketDetail.put("destination", new d_2.a_2("destination", "TEXT", 0, null, 1, false));
                _columnsTicketDetail.put("destinationName", new d_2.a_2("destinationName", "TEXT", 0, null, 1, false));
                _columnsTicketDetail.put("providerCode", new d_2.a_2("providerCode", "TEXT", 0, null, 1, false));
                _columnsTicketDetail.put("providerName", new d_2.a_2("providerName", "TEXT", 0, null, 1, false));
                _columnsTicketDetail.put("providerLogo", new d_2.a_2("providerLogo", "TEXT", 0, null, 1, false));
                _columnsTicketDetail.put("tripNumber", new d_2.a_2("tripNumber", "TEXT", 0, null, 1, false));
                _columnsTicketDetail.put("adultCount", new d_2.a_2("adultCount", "INTEGER", 0, null, 1, true));
                _columnsTicketDetail.put("childCount", new d_2.a_2("childCount", "INTEGER", 0, null, 1, true));
                _columnsTicketDetail.put("infantCount", new d_2.a_2("infantCount", "INTEGER", 0, null, 1, true));
                _columnsTicketDetail.put("departureDateTime", new d_2.a_2("departureDateTime", "TEXT", 0, null, 1, false));
                _columnsTicketDetail.put("price", new d_2.a_2("price", "REAL", 0, null, 1, true));
                _columnsTicketDetail.put("refunded", new d_2.a_2("refunded", "INTEGER", 0, null, 1, true));
                _columnsTicketDetail.put("isRefundable", new d_2.a_2("isRefundable", "INTEGER", 0, null, 1, true));
                _columnsTicketDetail.put("passengerDetails", new d_2.a_2("passengerDetails", "TEXT", 0, null, 1, false));
                _columnsTicketDetail.put("isCharter", new d_2.a_2("isCharter", "INTEGER", 0, null, 1, true));
                _columnsTicketDetail.put("hotelName", new d_2.a_2("hotelName", "TEXT", 0, null, 1, false));
                _columnsTicketDetail.put("cityName", new d_2.a_2("cityName", "TEXT", 0, null, 1, false));
                _columnsTicketDetail.put("checkInDate", new d_2.a_2("checkInDate", "TEXT", 0, null, 1, false));
                _columnsTicketDetail.put("checkOutDate", new d_2.a_2("checkOutDate", "TEXT", 0, null, 1, false));
                _columnsTicketDetail.put("confirmationNumber", new d_2.a_2("confirmationNumber", "TEXT", 0, null, 1, false));
                _columnsTicketDetail.put("hotelImage", new d_2.a_2("hotelImage", "TEXT", 0, null, 1, false));
                final HashSet<d_2.b_2> _foreignKeysTicketDetail = new HashSet<d_2.b_2>(1);
                // This mirrors the FOREIGN KEY clause of ticket_detail: the parent table, the two
                // CASCADE actions, then the child and parent column lists in matching positions.
                // Changing either clause without the other makes ticket_detail fail the check.
                _foreignKeysTicketDetail.add(new d_2.b_2("order_detail", "CASCADE", "CASCADE", Arrays.asList("parentOrderId"), Arrays.asList("orderId")));
                final HashSet<d_2.d_3> _indicesTicketDetail = new HashSet<d_2.d_3>(1);
                _indicesTicketDetail.add(new d_2.d_3("parentOrderId_index", false, Arrays.asList("parentOrderId"), Arrays.asList("ASC")));
                final d_2 _infoTicketDetail = new d_2("ticket_detail", _columnsTicketDetail, _foreignKeysTicketDetail, _indicesTicketDetail);
                final d_2 _existingTicketDetail = d_2.a(db, "ticket_detail");
                if (!_infoTicketDetail.equals(_existingTicketDetail)) {
                    return new v_2.b_2(false, "ticket_detail(com.dalrorix.app.room.entity.TicketDetail).\n"
                            + " Expected:\n" + _infoTicketDetail + "\n"
                            + " Found:\n" + _existingTicketDetail);
                }
                final HashMap<String, d_2.a_2> _columnsTransactions = new HashMap<String, d_2.a_2>(7);
                // In the CREATE statement this key column has no NOT NULL, so its boolean is false
                // even though it is the primary key. user_balance follows the same pattern.
                _columnsTransactions.put("userUniqueNumber", new d_2.a_2("userUniqueNumber", "INTEGER", 1, null, 1, false));
                _columnsTransactions.put("pageNumber", new d_2.a_2("pageNumber", "INTEGER", 0, null, 1, false));
                _columnsTransactions.put("pageSize", new d_2.a_2("pageSize", "INTEGER", 0, null, 1, false));
                _columnsTransactions.put("totalCount", new d_2.a_2("totalCount", "INTEGER", 0, null, 1, false));
                _columnsTransactions.put("accountId", new d_2.a_2("accountId", "INTEGER", 0, null, 1, false));
                _columnsTransactions.put("currencyCode", new d_2.a_2("currencyCode", "TEXT", 0, null, 1, false));
                _columnsTransactions.put("items", new d_2.a_2("items", "TEXT", 0, null, 1, false));
                final HashSet<d_2.b_2> _foreignKeysTransactions = new HashSet<d_2.b_2>(0);
                final d_2 _infoTransactions = new d_2("transactions", _columnsTransactions, _foreignKeysTransactions, new HashSet<d_2.d_3>(0));
                final d_2 _existingTransactions = d_2.a(db, "transactions");
                if (!_infoTransactions.equals(_existingTransactions)) {
                    return new v_2.b_2(false, "transactions(com.dalrorix.app.room.entity.Transactions).\n"
                            + " Expected:\n" + _infoTransactions + "\n"
                            + " Found:\n" + _existingTransactions);
                }
                final HashMap<String, d_2.a_2> _columnsUserBalance = new HashMap<String, d_2.a_2>(8);
                _columnsUserBalance.put("userUniqueNumber", new d_2.a_2("userUniqueNumber", "INTEGER", 1, null, 1, false));
                _columnsUserBalance.put("accountType", new d_2.a_2("accountType", "TEXT", 0, null, 1, false));
                _columnsUserBalance.put("accountId", new d_2.a_2("accountId", "INTEGER", 0, null, 1, false));
                _columnsUserBalance.put("currencyCode", new d_2.a_2("currencyCode", "TEXT", 0, null, 1, false));
                _columnsUserBalance.put("balance", new d_2.a_2("balance", "INTEGER", 0, null, 1, true));
                _columnsUserBalance.put("isDefault", new d_2.a_2("isDefault", "INTEGER", 0, null, 1, false));
                _columnsUserBalance.put("serverDateTime", new d_2.a_2("serverDateTime", "TEXT", 0, null, 1, false));
                _columnsUserBalance.put("rowVersion", new d_2.a_2("rowVersion", "TEXT", 0, null, 1, false));
                final HashSet<d_2.b_2> _foreignKeysUserBalance = new HashSet<d_2.b_2>(0);
                final d_2 _infoUserBalance = new d_2("user_balance", _columnsUserBalance, _foreignKeysUserBalance, new HashSet<d_2.d_3>(0));
                final d_2 _existingUserBalance = d_2.a(db, "user_balance");
                if (!_infoUserBalance.equals(_existingUserBalance)) {
                    return new v_2.b_2(false, "user_balance(com.dalrorix.app.room.entity.Balance).\n"
                            + " Expected:\n" + _infoUserBalance + "\n"
                            + " Found:\n" + _existingUserBalance);
                }
                final HashMap<String, d_2.a_2> _columnsCalendarEvent = new HashMap<String, d_2.a_2>(7);
                _columnsCalendarEvent.put("id", new d_2.a_2("id", "INTEGER", 1, null, 1, true));
                _columnsCalendarEvent.put("isHolidayInIran", new d_2.a_2("isHolidayInIran", "INTEGER", 0, null, 1, true));
                _columnsCalendarEvent.put("eventType", new d_2.a_2("eventType", "TEXT", 0, null, 1, false));
                _columnsCalendarEvent.put("isRecurring", new d_2.a_2("isRecurring", "INTEGER", 0, null, 1, true));
                _columnsCalendarEvent.put("gregorianDate", new d_2.a_2("gregorianDate", "TEXT", 0, null, 1, false));
                _columnsCalendarEvent.put("hijriDate", new d_2.a_2("hijriDate", "TEXT", 0, null, 1, false));
                _columnsCalendarEvent.put("displayNames", new d_2.a_2("displayNames", "TEXT", 0, null, 1, false));
                final HashSet<d_2.b_2> _foreignKeysCalendarEvent = new HashSet<d_2.b_2>(0);
                final d_2 _infoCalendarEvent = new d_2("calendar_event", _columnsCalendarEvent, _foreignKeysCalendarEvent, new HashSet<d_2.d_3>(0));
                final d_2 _existingCalendarEvent = d_2.a(db, "calendar_event");
                if (!_infoCalendarEvent.equals(_existingCalendarEvent)) {
                    return new v_2.b_2(false, "calendar_event(com.dalrorix.app.room.entity.CalendarEvent).\n"
                            + " Expected:\n" + _infoCalendarEvent + "\n"
                            + " Found:\n" + _existingCalendarEvent);
                }
                // Its key is `index` and not `id`. The id column here is an ordinary NOT NULL
                // column, so it may repeat across rows.
                final HashMap<String, d_2.a_2> _columnsEventSimpleData = new HashMap<String, d_2.a_2>(7);
                _columnsEventSimpleData.put("index", new d_2.a_2("index", "INTEGER", 1, null, 1, true));
                _columnsEventSimpleData.put("id", new d_2.a_2("id", "INTEGER", 0, null, 1, true));
                _columnsEventSimpleData.put("isHolidayInIran", new d_2.a_2("isHolidayInIran", "INTEGER", 0, null, 1, true));
                _columnsEventSimpleData.put("eventType", new d_2.a_2("eventType", "TEXT", 0, null, 1, false));
                _columnsEventSimpleData.put("date", new d_2.a_2("date", "TEXT", 0, null, 1, false));
                _columnsEventSimpleData.put("title", new d_2.a_2("title", "TEXT", 0, null, 1, false));
                _columnsEventSimpleData.put("jdn", new d_2.a_2("jdn", "INTEGER", 0, null, 1, false));
                final HashSet<d_2.b_2> _foreignKeysEventSimpleData = new HashSet<d_2.b_2>(0);
                final d_2 _infoEventSimpleData = new d_2("event_simple_data", _columnsEventSimpleData, _foreignKeysEventSimpleData, new HashSet<d_2.d_3>(0));
                final d_2 _existingEventSimpleData = d_2.a(db, "event_simple_data");
                if (!_infoEventSimpleData.equals(_existingEventSimpleData)) {
                    return new v_2.b_2(false, "event_simple_data(com.dalrorix.app.room.entity.EventSimpleData).\n"
                            + " Expected:\n" + _infoEventSimpleData + "\n"
                            + " Found:\n" + _existingEventSimpleData);
                }
                // The map is sized to the 32 columns of the domestic_hotel_orders CREATE
                // statement.
                final HashMap<String, d_2.a_2> _columnsDomesticHotelOrders = new HashMap<String, d_2.a_2>(32);
                _columnsDomesticHotelOrders.put("orderId", new d_2.a_2("orderId", "INTEGER", 1, null, 1, true));
                _columnsDomesticHotelOrders.put("registrationDate", new d_2.a_2("registrationDate", "TEXT", 0, null, 1, false));
                _columnsDomesticHotelOrders.put("placeId", new d_2.a_2("placeId", "INTEGER", 0, null, 1, true));
                _columnsDomesticHotelOrders.put("placeKey", new d_2.a_2("placeKey", "TEXT", 0, null, 1, false));
                _columnsDomesticHotelOrders.put("placeName", new d_2.a_2("placeName", "TEXT", 0, null, 1, false));
                _columnsDomesticHotelOrders.put("placeStars", new d_2.a_2("placeStars", "INTEGER", 0, null, 1, true));
                _columnsDomesticHotelOrders.put("catKey", new d_2.a_2("catKey", "TEXT", 0, null, 1, false));
                _columnsDomesticHotelOrders.put("categoryName", new d_2.a_2("categoryName", "TEXT", 0, null, 1, false));
                _columnsDomesticHotelOrders.put("provinceName", new d_2.a_2("provinceName", "TEXT", 0, null, 1, false));
                _columnsDomesticHotelOrders.put("cityName", new d_2.a_2("cityName", "TEXT", 0, null, 1, false));
                _columnsDomesticHotelOrders.put("checkIn", new d_2.a_2("checkIn", "TEXT", 0, null, 1, false));
                _columnsDomesticHotelOrders.put("checkOut", new d_2.a_2("checkOut", "TEXT", 0, null, 1, false));
                _columnsDomesticHotelOrders.put("status", new d_2.a_2("status", "INTEGER", 0, null, 1, true));
                _columnsDomesticHotelOrders.put("hasExtraService", new d_2.a_2("hasExtraService", "INTEGER", 0, null, 1, true));
                _columnsDomesticHotelOrders.put("placeLongitude", new d_2.a_2("placeLongitude", "REAL", 0, null, 1, true));
                _columnsDomesticHotelOrders.put("placeLatitude", new d_2.a_2("placeLatitude", "REAL", 0, null, 1, true));
                _columnsDomesticHotelOrders.put("addressLine1", new d_2.a_2("addressLine1", "TEXT", 0, null, 1, false));
                _columnsDomesticHotelOrders.put("addressLine2", new d_2.a_2("addressLine2", "TEXT", 0, null, 1, false));
                _columnsDomesticHotelOrders.put("phone1", new d_2.a_2("phone1", "TEXT", 0, null, 1, false));
                _columnsDomesticHotelOrders.put("superUserDiscount", new d_2.a_2("superUserDiscount", "INTEGER", 0, null, 1, true));
                _columnsDomesticHotelOrders.put("discount", new d_2.a_2("discount", "INTEGER", 0, null, 1, true));
                _columnsDomesticHotelOrders.put("totalPrice", new d_2.a_2("totalPrice", "INTEGER", 0, null, 1, true));
                _columnsDomesticHotelOrders.put("infantAge", new d_2.a_2("infantAge", "INTEGER", 0, null, 1, true));
                _columnsDomesticHotelOrders.put("childAge", new d_2.a_2("childAge", "INTEGER", 0, null, 1, true));
                _columnsDomesticHotelOrders.put("fax", new d_2.a_2("fax", "TEXT", 0, null, 1, false));
                _columnsDomesticHotelOrders.put("userName", new d_2.a_2("userName", "TEXT", 0, null, 1, false));
                _columnsDomesticHotelOrders.put("copoun", new d_2.a_2("copoun", "TEXT", 0, null, 1, false));
                _columnsDomesticHotelOrders.put("guestRequirements", new d_2.a_2("guestRequirements", "TEXT", 0, null, 1, false));
                _columnsDomesticHotelOrders.put("defaultImagePath", new d_2.a_2("defaultImagePath", "TEXT", 0, null, 1, false));
                _columnsDomesticHotelOrders.put("languageKey", new d_2.a_2("languageKey", "TEXT", 0, null, 1, false));
                _columnsDomesticHotelOrders.put("longitude", new d_2.a_2("longitude", "REAL", 0, null, 1, true));
                _columnsDomesticHotelOrders.put("latitude", new d_2.a_2("latitude", "REAL", 0, null, 1, true));
                final HashSet<d_2.b_2> _foreignKeysDomesticHotelOrders = new HashSet<d_2.b_2>(0);
                final d_2 _infoDomesticHotelOrders = new d_2("domestic_hotel_orders", _columnsDomesticHotelOrders, _foreignKeysDomesticHotelOrders, new HashSet<d_2.d_3>(0));
                final d_2 _existingDomesticHotelOrders = d_2.a(db, "domestic_hotel_orders");
                if (!_infoDomesticHotelOrders.equals(_existingDomesticHotelOrders)) {
                    return new v_2.b_2(false, "domestic_hotel_orders(com.dalrorix.app.room.entity.HotelReserve).\n"
                            + " Expected:\n" + _infoDomesticHotelOrders + "\n"
                            + " Found:\n" + _existingDomesticHotelOrders);
                }
                final HashMap<String, d_2.a_2> _columnsScoreMilestone = new HashMap<String, d_2.a_2>(10);
                _columnsScoreMilestone.put("id", new d_2.a_2("id", "INTEGER", 1, null, 1, true));
                _columnsScoreMilestone.put("currentSlugName", new d_2.a_2("currentSlugName", "TEXT", 0, null, 1, false));
                _columnsScoreMilestone.put("currentLevel", new d_2.a_2("currentLevel", "TEXT", 0, null, 1, false));
                _columnsScoreMilestone.put("nextSlugName", new d_2.a_2("nextSlugName", "TEXT", 0, null, 1, false));
                _columnsScoreMilestone.put("currentMonth", new d_2.a_2("currentMonth", "TEXT", 0, null, 1, false));
                _columnsScoreMilestone.put("expiringScore", new d_2.a_2("expiringScore", "REAL", 0, null, 1, false));
                _columnsScoreMilestone.put("levels", new d_2.a_2("levels", "TEXT", 0, null, 1, false));
                _columnsScoreMilestone.put("nextLevel", new d_2.a_2("nextLevel", "TEXT", 0, null, 1, false));
                _columnsScoreMilestone.put("promotionText", new d_2.a_2("promotionText", "TEXT", 0, null, 1, false));
                _columnsScoreMilestone.put("score", new d_2.a_2("score", "REAL", 0, null, 1, false));
                final HashSet<d_2.b_2> _foreignKeysScoreMilestone = new HashSet<d_2.b_2>(0);
                final d_2 _infoScoreMilestone = new d_2("score_milestone", _columnsScoreMilestone, _foreignKeysScoreMilestone, new HashSet<d_2.d_3>(0));
                final d_2 _existingScoreMilestone = d_2.a(db, "score_milestone");
                if (!_infoScoreMilestone.equals(_existingScoreMilestone)) {
                    return new v_2.b_2(false, "score_milestone(com.dalrorix.app.room.entity.LoyaltyScoreMilestone.Result).\n"
                            + " Expected:\n" + _infoScoreMilestone + "\n"
                            + " Found:\n" + _existingScoreMilestone);
                }
                // Reached only when all eleven tables match what this method expects.
                return new v_2.b_2(true, null);
            }
        }, "c7ae28bc8b37359a532079c5973ca54a", "38443b826b26832621c389e217fc93d8");
        // The callback above is built first, but nothing is opened until the context check passes.
        final Context context = config.b;
        final String name = config.c;
        if (context == null) {
            // A null context stops creation here with this exception, before any file is touched.
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        u4.c_2.b_2 _sqliteConfig = new u4.c_2.b_2(context, name, _openCallback, false);
        // The open helper is obtained from config.a, so its kind comes from the configuration and
        // not from this class.
        return config.a.a(_sqliteConfig);
    }

    @Override
    public final List<q4.b_2> g() {
        // No entries, so this list is always empty.
        return Arrays.asList(new q4.b_2[0]);
    }

    @Override
    public final Set<Class<? extends q4.a_2>> h() {
        // A new empty set on every call.
        final HashSet<Class<? extends q4.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends q4.a_2>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> i() {
        // All ten DAO interfaces map to empty lists, so none of them lists a type converter here.
        // A new DAO interface needs its own entry.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(UserProfileDao.class, Collections.emptyList());
        _typeConvertersMap.put(TransactionDao.class, Collections.emptyList());
        _typeConvertersMap.put(HotelDao.class, Collections.emptyList());
        _typeConvertersMap.put(EventDao.class, Collections.emptyList());
        _typeConvertersMap.put(OrderDao.class, Collections.emptyList());
        _typeConvertersMap.put(CalendarDao.class, Collections.emptyList());
        _typeConvertersMap.put(SupplementaryDao.class, Collections.emptyList());
        _typeConvertersMap.put(AppIndexDao.class, Collections.emptyList());
        _typeConvertersMap.put(TicketDao.class, Collections.emptyList());
        _typeConvertersMap.put(ReminderDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    // Double-checked creation: the unlocked read serves the common case, and the second check
    // inside the lock makes sure two racing threads still share a single instance. Every getter
    // below follows the same pattern and locks on this database object.
    @Override
    public final TicketDao getTicketDao() {
        if (_ticketDao != null) {
            return _ticketDao;
        } else {
            synchronized(this) {
                if(_ticketDao == null) {
                    _ticketDao = new TicketDaoImpl(this);
                }
                return _ticketDao;
            }
        }
    }

    @Override
    public final ReminderDao getReminderDao() {
        // The ReminderDao is a BusSearchMapper, held in _reminderDao.
        if (_reminderDao != null) {
            return _reminderDao;
        } else {
            synchronized(this) {
                if(_reminderDao == null) {
                    _reminderDao = new BusSearchMapper(this);
                }
                return _reminderDao;
            }
        }
    }

    @Override
    public final AppIndexDao getAppIndexDao() {
        if (_appIndexDao != null) {
            return _appIndexDao;
        } else {
            synchronized(this) {
                if(_appIndexDao == null) {
                    _appIndexDao = new AppIndexDaoImpl(this);
                }
                return _appIndexDao;
            }
        }
    }

    @Override
    public final UserProfileDao getUserProfileDao() {
        if (_userProfileDao != null) {
            return _userProfileDao;
        } else {
            synchronized(this) {
                if(_userProfileDao == null) {
                    _userProfileDao = new UserProfileDaoImpl(this);
                }
                return _userProfileDao;
            }
        }
    }

    @Override
    public final OrderDao getOrderDao() {
        if (_orderDao != null) {
            return _orderDao;
        } else {
            synchronized(this) {
                if(_orderDao == null) {
                    _orderDao = new OrderDaoImpl(this);
                }
                return _orderDao;
            }
        }
    }

    @Override
    public final TransactionDao getTransactionDao() {
        if (_transactionDao != null) {
            return _transactionDao;
        } else {
            synchronized(this) {
                if(_transactionDao == null) {
                    _transactionDao = new TransactionDaoImpl(this);
                }
                return _transactionDao;
            }
        }
    }

    @Override
    public final CalendarDao getCalendarDao() {
        if (_calendarDao != null) {
            return _calendarDao;
        } else {
            synchronized(this) {
                if(_calendarDao == null) {
                    _calendarDao = new CalendarDaoImpl(this);
                }
                return _calendarDao;
            }
        }
    }

    @Override
    public final EventDao getEventDao() {
        if (_eventDao != null) {
            return _eventDao;
        } else {
            synchronized(this) {
                if(_eventDao == null) {
                    _eventDao = new EventDaoImpl(this);
                }
                return _eventDao;
            }
        }
    }

    @Override
    public final HotelDao getHotelDao() {
        if (_hotelDao != null) {
            return _hotelDao;
        } else {
            synchronized(this) {
                if(_hotelDao == null) {
                    _hotelDao = new HotelDaoImpl(this);
                }
                return _hotelDao;
            }
        }
    }
}
