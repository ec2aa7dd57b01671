/*
 * Implements the app's Room database over eleven SQLite tables and hands out one DAO object per
 * data area, each built on first use. createOpenHelper() wires a RoomOpenHelper delegate that
 * creates, drops, opens and checks the schema at version 2, then passes it to the configured
 * SQLite helper factory. onOpen() turns on foreign keys for each connection and prepares the
 * invalidation tracker from createInvalidationTracker(), which watches the same table names that
 * clearAllTables() empties. The DAO getters share this instance's lock. Each caches its object in
 * a volatile field and passes this database to the object's constructor.
 */
package com.dalrorix.app.room.database;

import com.dalrorix.app.room.dao.AppIndexDao;
import com.dalrorix.app.room.dao.AppIndexDaoImpl;
import com.dalrorix.app.room.dao.BusSearchMapper;
import com.dalrorix.app.room.dao.CalendarDao;
import com.dalrorix.app.room.dao.CalendarDaoImpl;
import com.dalrorix.app.room.dao.EventDao;
import com.dalrorix.app.room.dao.EventDaoImpl;
import com.dalrorix.app.room.dao.HotelDao;
import com.dalrorix.app.room.dao.HotelDaoImpl;
import com.dalrorix.app.room.dao.OrderDao;
import com.dalrorix.app.room.dao.OrderDaoImpl;
import com.dalrorix.app.room.dao.ReminderDao;
import com.dalrorix.app.room.dao.SupplementaryDao;
import com.dalrorix.app.room.dao.TicketDao;
import com.dalrorix.app.room.dao.TicketDaoImpl;
import com.dalrorix.app.room.dao.TransactionDao;
import com.dalrorix.app.room.dao.TransactionDaoImpl;
import com.dalrorix.app.room.dao.UserProfileDao;
import com.dalrorix.app.room.dao.UserProfileDaoImpl;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Concrete AppDatabase. The DAO getters and Room hooks overridden below are the ones Room calls
 * when it builds, opens, migrates or clears this database, so schema changes must be made
 * consistently across the CREATE statements, the validation entries and the table lists.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Each DAO field stays null until its getter first runs, then holds that one object for the
    // life of this database instance. volatile lets the unlocked null check in a getter see an
    // object that another thread has fully built.
    public volatile UserProfileDaoImpl _userProfileDao;
    // Declared as BusSearchMapper rather than an Impl type. getReminderDao() builds this object
    // and returns it through the ReminderDao type.
    public volatile BusSearchMapper _reminderDao;
    public volatile AppIndexDaoImpl _appIndexDao;
    public volatile TicketDaoImpl _ticketDao;
    public volatile OrderDaoImpl _orderDao;
    public volatile TransactionDaoImpl _transactionDao;
    public volatile CalendarDaoImpl _calendarDao;
    public volatile HotelDaoImpl _hotelDao;
    public volatile EventDaoImpl _eventDao;

    // Empties all eleven tables in one transaction, keeping their schemas, then compacts the file.
    // Under Room's rules, assertNotMainThread() rejects the call on the main thread unless the
    // builder allowed main-thread queries, because the deletes, checkpoint and VACUUM can all
    // block for a long time.
    @Override
    public final void clearAllTables() {
        super.assertNotMainThread();
        // If the file is not open yet, getting the writable database opens it, which runs the
        // open-helper steps from createOpenHelper() first, including onOpen().
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Going through Room's beginTransaction() rather than _db's lets Room's invalidation
            // tracker see these deletes, so observers of the cleared tables are told once the
            // transaction ends.
            super.beginTransaction();
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `user_profile`");
            // DELETE leaves the AUTOINCREMENT counters in sqlite_sequence untouched, so in tables
            // such as reminder the numbering continues after a clear. For example, if the highest
            // id ever used was 7, the first row inserted afterward gets 8, not 1.
            _db.execSQL("DELETE FROM `reminder`");
            _db.execSQL("DELETE FROM `app_index`");
            // With foreign keys on, this delete already cascades to every ticket_detail row that
            // points at an order. The next statement then removes whatever is left, such as
            // tickets whose parentOrderId is null.
            _db.execSQL("DELETE FROM `order_detail`");
            _db.execSQL("DELETE FROM `ticket_detail`");
            _db.execSQL("DELETE FROM `transactions`");
            _db.execSQL("DELETE FROM `user_balance`");
            _db.execSQL("DELETE FROM `calendar_event`");
            _db.execSQL("DELETE FROM `event_simple_data`");
            _db.execSQL("DELETE FROM `domestic_hotel_orders`");
            _db.execSQL("DELETE FROM `score_milestone`");
            // Without this call, endTransaction() rolls back every delete above. That is also what
            // happens if any statement throws before this point.
            super.setTransactionSuccessful();
        } finally {
            // The finally block runs on failure too. In that case the checkpoint and VACUUM are
            // still tried after the rollback, and only then does the exception reach the caller.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // Outside a transaction, reclaim the space freed by the deletes.
            if (!_db.inTransaction()) {
                // SQLite refuses VACUUM inside a transaction. inTransaction() is still true here
                // when the caller had opened an outer transaction, because the nested
                // endTransaction() above does not end it. In that case the space is not reclaimed
                // on this call.
                _db.execSQL("VACUUM");
            }
        }
    }

    // Room builds its invalidation tracker from this. The tracker records writes to the named
    // tables so that queries observing them can be re-run; a table missing from the list would
    // change without observers hearing of it.
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These are the same eleven tables, in the same order, as the deletes in clearAllTables() and the drops
        // in dropAllTables(). When a table is added or removed, keep all three lists in step. Both maps stay
        // empty because createOpenHelper() creates no views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_profile","reminder","app_index","order_detail","ticket_detail","transactions","user_balance","calendar_event","event_simple_data","domestic_hotel_orders","score_milestone");
    }

    // Builds the SQLite open helper for the configuration Room passes in. Version 2 goes to the
    // helper's version check, which decides between creating and migrating. The first string after
    // the delegate is the identity hash written into room_master_table and compared on open; the
    // second is an alternate that RoomOpenHelper also accepts. A file whose stored hash matches
    // neither string is rejected.
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // Collects the schema steps in one callback: createAllTables() creates, dropAllTables() drops, onOpen() prepares an open
        // connection and onValidateSchema() checks the schema found on disk.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            // RoomOpenHelper calls this when the file has no schema yet. When the builder allows
            // destructive migration, it calls this again right after dropAllTables().
            @Override
            public final void createAllTables(final SupportSQLiteDatabase db) {
                // Every CREATE uses IF NOT EXISTS, so running these on a file that already holds
                // some of the tables does not fail. Each statement must stay in the form that onValidateSchema()
                // expects for that table.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_profile` (`userUniqueNumber` INTEGER NOT NULL, `email` TEXT, `username` TEXT, `name` TEXT, `lastName` TEXT, `namePersian` TEXT, `lastNamePersian` TEXT, `phone` TEXT, `age` INTEGER NOT NULL, `birthDate` TEXT, `nationalNumber` TEXT, `score` INTEGER NOT NULL, `gender` TEXT, `uunToken` TEXT, `levelName` TEXT, `levelSlugName` TEXT, `verify` INTEGER NOT NULL, PRIMARY KEY(`userUniqueNumber`))");
                // AUTOINCREMENT on an INTEGER key makes id the rowid. SQLite fills it in when the
                // inserted id is null and never reuses a value, even one from a deleted row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `reminder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` TEXT, `reminderId` TEXT, `isReturn` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_index` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unique_index_number` INTEGER NOT NULL, `name` TEXT, `url` TEXT, `image` TEXT, `description` TEXT, `keywords` TEXT, `isUpload` INTEGER NOT NULL, `same_as` TEXT, `search_count` INTEGER NOT NULL, `business_type` INTEGER NOT NULL)");
                // orderId is TEXT, so unlike an INTEGER key it is not a rowid alias. Every order
                // needs its own non-null id string, and inserting an existing one violates the
                // primary key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `order_detail` (`orderId` TEXT NOT NULL, `totalCount` INTEGER NOT NULL, `orderType` TEXT, `creationTime` TEXT, `totalPrice` REAL NOT NULL, `paidAmount` REAL NOT NULL, `orderStatus` TEXT, `notificationCellphoneNumber` TEXT, `notificationEmail` TEXT, `refundStatus` TEXT, `businessType` TEXT, PRIMARY KEY(`orderId`))");
                // parentOrderId ties each ticket to an order. Deleting that order deletes its
                // tickets, and changing its orderId rewrites theirs, but only on connections where
                // onOpen() has turned foreign_keys on. A NULL parentOrderId satisfies the
                // constraint, so such a ticket belongs to no order.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ticket_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentOrderId` TEXT, `providerId` TEXT, `origin` TEXT, `originName` TEXT, `destination` TEXT, `destinationName` TEXT, `providerCode` TEXT, `providerName` TEXT, `providerLogo` TEXT, `tripNumber` TEXT, `adultCount` INTEGER NOT NULL, `childCount` INTEGER NOT NULL, `infantCount` INTEGER NOT NULL, `departureDateTime` TEXT, `price` REAL NOT NULL, `refunded` INTEGER NOT NULL, `isRefundable` INTEGER NOT NULL, `passengerDetails` TEXT, `isCharter` INTEGER NOT NULL, `hotelName` TEXT, `cityName` TEXT, `checkInDate` TEXT, `checkOutDate` TEXT, `confirmationNumber` TEXT, `hotelImage` TEXT, FOREIGN KEY(`parentOrderId`) REFERENCES `order_detail`(`orderId`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // SQLite never indexes a foreign key's child column on its own. Without this
                // index, every cascade from order_detail scans all of ticket_detail. The name, the
                // non-unique kind and the single ascending column must match the index described
                // for ticket_detail in onValidateSchema(), or that table fails the check.
                db.execSQL("CREATE INDEX IF NOT EXISTS `parentOrderId_index` ON `ticket_detail` (`parentOrderId`)");
                // userUniqueNumber is a nullable INTEGER primary key, which SQLite treats as the
                // rowid. Inserting NULL there stores a new number instead: one above the largest
                // current key, so 5 when the keys are 2 and 4.
                db.execSQL("CREATE TABLE IF NOT EXISTS `transactions` (`userUniqueNumber` INTEGER, `pageNumber` INTEGER, `pageSize` INTEGER, `totalCount` INTEGER, `accountId` INTEGER, `currencyCode` TEXT, `items` TEXT, PRIMARY KEY(`userUniqueNumber`))");
                // Same nullable rowid key as transactions, so there is at most one balance row per
                // userUniqueNumber, and a NULL key on insert gets a number assigned.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_balance` (`userUniqueNumber` INTEGER, `accountType` TEXT, `accountId` INTEGER, `currencyCode` TEXT, `balance` INTEGER NOT NULL, `isDefault` INTEGER, `serverDateTime` TEXT, `rowVersion` TEXT, PRIMARY KEY(`userUniqueNumber`))");
                // id has no AUTOINCREMENT, so rows keep whatever ids they are inserted with, and
                // inserting an id that already exists violates the key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `calendar_event` (`id` INTEGER NOT NULL, `isHolidayInIran` INTEGER NOT NULL, `eventType` TEXT, `isRecurring` INTEGER NOT NULL, `gregorianDate` TEXT, `hijriDate` TEXT, `displayNames` TEXT, PRIMARY KEY(`id`))");
                // The key column is named index, which is a SQL keyword. It works here only
                // because it is quoted in backticks, and any query that names it must quote it the
                // same way.
                db.execSQL("CREATE TABLE IF NOT EXISTS `event_simple_data` (`index` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `isHolidayInIran` INTEGER NOT NULL, `eventType` TEXT, `date` TEXT, `title` TEXT, `jdn` INTEGER)");
                // orderId here is an INTEGER key, unlike the TEXT orderId of order_detail. No
                // foreign key links this table to any other.
                db.execSQL("CREATE TABLE IF NOT EXISTS `domestic_hotel_orders` (`orderId` INTEGER NOT NULL, `registrationDate` TEXT, `placeId` INTEGER NOT NULL, `placeKey` TEXT, `placeName` TEXT, `placeStars` INTEGER NOT NULL, `catKey` TEXT, `categoryName` TEXT, `provinceName` TEXT, `cityName` TEXT, `checkIn` TEXT, `checkOut` TEXT, `status` INTEGER NOT NULL, `hasExtraService` INTEGER NOT NULL, `placeLongitude` REAL NOT NULL, `placeLatitude` REAL NOT NULL, `addressLine1` TEXT, `addressLine2` TEXT, `phone1` TEXT, `superUserDiscount` INTEGER NOT NULL, `discount` INTEGER NOT NULL, `totalPrice` INTEGER NOT NULL, `infantAge` INTEGER NOT NULL, `childAge` INTEGER NOT NULL, `fax` TEXT, `userName` TEXT, `copoun` TEXT, `guestRequirements` TEXT, `defaultImagePath` TEXT, `languageKey` TEXT, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, PRIMARY KEY(`orderId`))");
                // expiringScore and score are nullable REAL columns, so they can hold NULL, unlike
                // the NOT NULL INTEGER score in user_profile.
                db.execSQL("CREATE TABLE IF NOT EXISTS `score_milestone` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `currentSlugName` TEXT, `currentLevel` TEXT, `nextSlugName` TEXT, `currentMonth` TEXT, `expiringScore` REAL, `levels` TEXT, `nextLevel` TEXT, `promotionText` TEXT, `score` REAL)");
                // Room's own bookkeeping table. INSERT OR REPLACE on the fixed id keeps it to a
                // single row, so running these statements again overwrites the stored hash instead
                // of adding rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This literal is the same string passed first to RoomOpenHelper at the end of createOpenHelper(). When the
                // schema changes, keep the two identical.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c7ae28bc8b37359a532079c5973ca54a')");
            }

            // Runs for a destructive migration, before createAllTables() rebuilds everything, so
            // all rows in these tables are lost. room_master_table is not dropped; the next
            // createAllTables() rewrites its one row.
            @Override
            public final void dropAllTables(final SupportSQLiteDatabase db) {
                // Drops every table that createAllTables() creates. A table added there needs a matching drop
                // here, or it survives this step.
                db.execSQL("DROP TABLE IF EXISTS `user_profile`");
                db.execSQL("DROP TABLE IF EXISTS `reminder`");
                db.execSQL("DROP TABLE IF EXISTS `app_index`");
                db.execSQL("DROP TABLE IF EXISTS `order_detail`");
                db.execSQL("DROP TABLE IF EXISTS `ticket_detail`");
                db.execSQL("DROP TABLE IF EXISTS `transactions`");
                db.execSQL("DROP TABLE IF EXISTS `user_balance`");
                db.execSQL("DROP TABLE IF EXISTS `calendar_event`");
                db.execSQL("DROP TABLE IF EXISTS `event_simple_data`");
                db.execSQL("DROP TABLE IF EXISTS `domestic_hotel_orders`");
                db.execSQL("DROP TABLE IF EXISTS `score_milestone`");
                // A null callback list is skipped, as in onCreate() and onOpen() below.
                final List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    // Each callback sees the database after the drops but before the tables are
                    // created again.
                    for (final RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            // Runs once for a new file, after the tables and the identity row exist. Registered
            // callbacks can use it to seed data into the empty tables.
            @Override
            public final void onCreate(final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (final RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            // Runs every time a connection is opened, after any create or migration step, so
            // everything here must be safe to repeat on each open.
            @Override
            public final void onOpen(final SupportSQLiteDatabase db) {
                // The connection is recorded before anything else, so code reached from the
                // tracker setup and the callbacks below can use this database through Room.
                AppDatabase_Impl.this.mDatabase = db;
                // SQLite leaves foreign_keys off by default and applies it per connection, so it
                // is set on every open. Without it, the CASCADE rules on ticket_detail never fire.
                db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares the tracker from createInvalidationTracker() on this connection before
                // any callback runs.
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (final RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            // Before migrations run, this removes the triggers Room keeps to sync FTS tables. None
            // of the tables created above is an FTS table.
            @Override
            public final void onPreMigrate(final SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public final void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            // Rebuilds the expected description of each table from the declarations above and
            // compares it with what TableInfo.read reads from db. When adding or changing a column, update
            // the CREATE statement and the matching entry here together.
            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(
                    final SupportSQLiteDatabase db) {
                // Column arguments, in order: name, declared type, whether it is NOT NULL,
                // position in the primary key (1 for the first key column, 0 for none), expected
                // default (null means no DEFAULT clause), and where the description came from. The
                // size hint, 17, is user_profile's column count; it only sizes the map and does
                // not affect the comparison.
                final HashMap<String, TableInfo.Column> _columnsUserProfile = new HashMap<String, TableInfo.Column>(17);
                // userUniqueNumber is the only key column here, so it alone has position 1. It is
                // NOT NULL to match the CREATE, unlike the nullable key of the same name in
                // transactions.
                _columnsUserProfile.put("userUniqueNumber", new TableInfo.Column("userUniqueNumber", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserProfile.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserProfile.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserProfile.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserProfile.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserProfile.put("namePersian", new TableInfo.Column("namePersian", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserProfile.put("lastNamePersian", new TableInfo.Column("lastNamePersian", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserProfile.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserProfile.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserProfile.put("birthDate", new TableInfo.Column("birthDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserProfile.put("nationalNumber", new TableInfo.Column("nationalNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserProfile.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserProfile.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserProfile.put("uunToken", new TableInfo.Column("uunToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserProfile.put("levelName", new TableInfo.Column("levelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserProfile.put("levelSlugName", new TableInfo.Column("levelSlugName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserProfile.put("verify", new TableInfo.Column("verify", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // user_profile declares no foreign keys or indices, so empty sets are expected for
                // both.
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserProfile = new HashSet<TableInfo.ForeignKey>(0);
                final TableInfo _infoUserProfile = new TableInfo("user_profile", _columnsUserProfile, _foreignKeysUserProfile, new HashSet<TableInfo.Index>(0));
                // TableInfo.read describes the table as it exists in db. A missing table yields a
                // description with no columns, which fails the comparison below.
                final TableInfo _existingUserProfile = TableInfo.read(db, "user_profile");
                // The first mismatch ends validation. The result is false, with a message naming
                // the table, the entity class and both descriptions, and the tables after it are
                // not checked.
                if (!_infoUserProfile.equals(_existingUserProfile)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_profile(com.dalrorix.app.room.entity.UserProfile).\n"
                            + " Expected:\n" + _infoUserProfile + "\n"
                            + " Found:\n" + _existingUserProfile);
                }
                // reminder follows the same pattern. Its id has position 1 because it is the
                // AUTOINCREMENT key, and isReturn is its only other NOT NULL column.
                final HashMap<String, TableInfo.Column> _columnsReminder = new HashMap<String, TableInfo.Column>(4);
                _columnsReminder.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReminder.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReminder.put("reminderId", new TableInfo.Column("reminderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReminder.put("isReturn", new TableInfo.Column("isReturn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysReminder = new HashSet<TableInfo.ForeignKey>(0);
                final TableInfo _infoReminder = new TableInfo("reminder", _columnsReminder, _foreignKeysReminder, new HashSet<TableInfo.Index>(0));
                final TableInfo _existingReminder = TableInfo.read(db, "reminder");
                if (!_infoReminder.equals(_existingReminder)) {
                    return new RoomOpenHelper.ValidationResult(false, "reminder(com.dalrorix.app.room.entity.Reminder).\n"
                            + " Expected:\n" + _infoReminder + "\n"
                            + " Found:\n" + _existingReminder);
                }
                // In app_index only id is a key column. unique_index_number has position 0, and no
                // index is expected on it, which matches the CREATE.
                final HashMap<String, TableInfo.Column> _columnsAppIndex = new HashMap<String, TableInfo.Column>(11);
                _columnsAppIndex.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppIndex.put("unique_index_number", new TableInfo.Column("unique_index_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppIndex.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppIndex.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppIndex.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppIndex.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppIndex.put("keywords", new TableInfo.Column("keywords", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppIndex.put("isUpload", new TableInfo.Column("isUpload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppIndex.put("same_as", new TableInfo.Column("same_as", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppIndex.put("search_count", new TableInfo.Column("search_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppIndex.put("business_type", new TableInfo.Column("business_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppIndex = new HashSet<TableInfo.ForeignKey>(0);
                final TableInfo _infoAppIndex = new TableInfo("app_index", _columnsAppIndex, _foreignKeysAppIndex, new HashSet<TableInfo.Index>(0));
                final TableInfo _existingAppIndex = TableInfo.read(db, "app_index");
                if (!_infoAppIndex.equals(_existingAppIndex)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_index(com.dalrorix.app.room.entity.AppIndex).\n"
                            + " Expected:\n" + _infoAppIndex + "\n"
                            + " Found:\n" + _existingAppIndex);
                }
                // order_detail's key orderId is TEXT, NOT NULL and at position 1, exactly as in
                // its CREATE. Changing either place without the other makes every open fail
                // validation.
                final HashMap<String, TableInfo.Column> _columnsOrderDetail = new HashMap<String, TableInfo.Column>(11);
                _columnsOrderDetail.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrderDetail.put("totalCount", new TableInfo.Column("totalCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrderDetail.put("orderType", new TableInfo.Column("orderType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrderDetail.put("creationTime", new TableInfo.Column("creationTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrderDetail.put("totalPrice", new TableInfo.Column("totalPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrderDetail.put("paidAmount", new TableInfo.Column("paidAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrderDetail.put("orderStatus", new TableInfo.Column("orderStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrderDetail.put("notificationCellphoneNumber", new TableInfo.Column("notificationCellphoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrderDetail.put("notificationEmail", new TableInfo.Column("notificationEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrderDetail.put("refundStatus", new TableInfo.Column("refundStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrderDetail.put("businessType", new TableInfo.Column("businessType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOrderDetail = new HashSet<TableInfo.ForeignKey>(0);
                final TableInfo _infoOrderDetail = new TableInfo("order_detail", _columnsOrderDetail, _foreignKeysOrderDetail, new HashSet<TableInfo.Index>(0));
                final TableInfo _existingOrderDetail = TableInfo.read(db, "order_detail");
                if (!_infoOrderDetail.equals(_existingOrderDetail)) {
                    return new RoomOpenHelper.ValidationResult(false, "order_detail(com.dalrorix.app.room.entity.OrderDetail).\n"
                            + " Expected:\n" + _infoOrderDetail + "\n"
                            + " Found:\n" + _existingOrderDetail);
                }
                // ticket_detail is the only table here with a foreign key and an index, so it is
                // the only one whose expected sets are not empty.
                final HashMap<String, TableInfo.Column> _columnsTicketDetail = new HashMap<String, TableInfo.Column>(26);
                _columnsTicketDetail.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("parentOrderId", new TableInfo.Column("parentOrderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("providerId", new TableInfo.Column("providerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("origin", new TableInfo.Column("origin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("originName", new TableInfo.Column("originName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("destination", new TableInfo.Column("destination", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("destinationName", new TableInfo.Column("destinationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("providerCode", new TableInfo.Column("providerCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("providerName", new TableInfo.Column("providerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("providerLogo", new TableInfo.Column("providerLogo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("tripNumber", new TableInfo.Column("tripNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("adultCount", new TableInfo.Column("adultCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("childCount", new TableInfo.Column("childCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("infantCount", new TableInfo.Column("infantCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("departureDateTime", new TableInfo.Column("departureDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("refunded", new TableInfo.Column("refunded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("isRefundable", new TableInfo.Column("isRefundable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("passengerDetails", new TableInfo.Column("passengerDetails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("isCharter", new TableInfo.Column("isCharter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("hotelName", new TableInfo.Column("hotelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("checkInDate", new TableInfo.Column("checkInDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("checkOutDate", new TableInfo.Column("checkOutDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("confirmationNumber", new TableInfo.Column("confirmationNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTicketDetail.put("hotelImage", new TableInfo.Column("hotelImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTicketDetail = new HashSet<TableInfo.ForeignKey>(1);
                // ForeignKey arguments, in order: parent table, ON DELETE action, ON UPDATE
                // action, child columns, parent columns. Both actions must stay CASCADE to match
                // the CREATE statement.
                _foreignKeysTicketDetail.add(new TableInfo.ForeignKey("order_detail", "CASCADE", "CASCADE", Arrays.asList("parentOrderId"), Arrays.asList("orderId")));
                final HashSet<TableInfo.Index> _indicesTicketDetail = new HashSet<TableInfo.Index>(1);
                // Index arguments, in order: name, unique flag, columns, and their sort orders.
                // ASC matches the default order of the unsorted column in the CREATE INDEX
                // statement.
                _indicesTicketDetail.add(new TableInfo.Index("parentOrderId_index", false, Arrays.asList("parentOrderId"), Arrays.asList("ASC")));
                final TableInfo _infoTicketDetail = new TableInfo("ticket_detail", _columnsTicketDetail, _foreignKeysTicketDetail, _indicesTicketDetail);
                final TableInfo _existingTicketDetail = TableInfo.read(db, "ticket_detail");
                if (!_infoTicketDetail.equals(_existingTicketDetail)) {
                    return new RoomOpenHelper.ValidationResult(false, "ticket_detail(com.dalrorix.app.room.entity.TicketDetail).\n"
                            + " Expected:\n" + _infoTicketDetail + "\n"
                            + " Found:\n" + _existingTicketDetail);
                }
                // In transactions, userUniqueNumber has key position 1 yet notNull false, matching
                // its CREATE without NOT NULL. Every other column here is nullable as well.
                final HashMap<String, TableInfo.Column> _columnsTransactions = new HashMap<String, TableInfo.Column>(7);
                _columnsTransactions.put("userUniqueNumber", new TableInfo.Column("userUniqueNumber", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactions.put("pageNumber", new TableInfo.Column("pageNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactions.put("pageSize", new TableInfo.Column("pageSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactions.put("totalCount", new TableInfo.Column("totalCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactions.put("accountId", new TableInfo.Column("accountId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactions.put("currencyCode", new TableInfo.Column("currencyCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactions.put("items", new TableInfo.Column("items", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTransactions = new HashSet<TableInfo.ForeignKey>(0);
                final TableInfo _infoTransactions = new TableInfo("transactions", _columnsTransactions, _foreignKeysTransactions, new HashSet<TableInfo.Index>(0));
                final TableInfo _existingTransactions = TableInfo.read(db, "transactions");
                if (!_infoTransactions.equals(_existingTransactions)) {
                    return new RoomOpenHelper.ValidationResult(false, "transactions(com.dalrorix.app.room.entity.Transactions).\n"
                            + " Expected:\n" + _infoTransactions + "\n"
                            + " Found:\n" + _existingTransactions);
                }
                // In user_balance only balance is NOT NULL. The key and isDefault are nullable
                // INTEGER columns, as in the CREATE.
                final HashMap<String, TableInfo.Column> _columnsUserBalance = new HashMap<String, TableInfo.Column>(8);
                _columnsUserBalance.put("userUniqueNumber", new TableInfo.Column("userUniqueNumber", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserBalance.put("accountType", new TableInfo.Column("accountType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserBalance.put("accountId", new TableInfo.Column("accountId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserBalance.put("currencyCode", new TableInfo.Column("currencyCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserBalance.put("balance", new TableInfo.Column("balance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserBalance.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserBalance.put("serverDateTime", new TableInfo.Column("serverDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserBalance.put("rowVersion", new TableInfo.Column("rowVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserBalance = new HashSet<TableInfo.ForeignKey>(0);
                final TableInfo _infoUserBalance = new TableInfo("user_balance", _columnsUserBalance, _foreignKeysUserBalance, new HashSet<TableInfo.Index>(0));
                final TableInfo _existingUserBalance = TableInfo.read(db, "user_balance");
                if (!_infoUserBalance.equals(_existingUserBalance)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_balance(com.dalrorix.app.room.entity.Balance).\n"
                            + " Expected:\n" + _infoUserBalance + "\n"
                            + " Found:\n" + _existingUserBalance);
                }
                // calendar_event has an id key plus two NOT NULL INTEGER flags. Its date and name
                // columns are nullable TEXT.
                final HashMap<String, TableInfo.Column> _columnsCalendarEvent = new HashMap<String, TableInfo.Column>(7);
                _columnsCalendarEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCalendarEvent.put("isHolidayInIran", new TableInfo.Column("isHolidayInIran", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCalendarEvent.put("eventType", new TableInfo.Column("eventType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCalendarEvent.put("isRecurring", new TableInfo.Column("isRecurring", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCalendarEvent.put("gregorianDate", new TableInfo.Column("gregorianDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCalendarEvent.put("hijriDate", new TableInfo.Column("hijriDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCalendarEvent.put("displayNames", new TableInfo.Column("displayNames", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCalendarEvent = new HashSet<TableInfo.ForeignKey>(0);
                final TableInfo _infoCalendarEvent = new TableInfo("calendar_event", _columnsCalendarEvent, _foreignKeysCalendarEvent, new HashSet<TableInfo.Index>(0));
                final TableInfo _existingCalendarEvent = TableInfo.read(db, "calendar_event");
                if (!_infoCalendarEvent.equals(_existingCalendarEvent)) {
                    return new RoomOpenHelper.ValidationResult(false, "calendar_event(com.dalrorix.app.room.entity.CalendarEvent).\n"
                            + " Expected:\n" + _infoCalendarEvent + "\n"
                            + " Found:\n" + _existingCalendarEvent);
                }
                // In event_simple_data the key column is index, not id. Here id is an ordinary NOT
                // NULL column, so the same value can appear in many rows.
                final HashMap<String, TableInfo.Column> _columnsEventSimpleData = new HashMap<String, TableInfo.Column>(7);
                _columnsEventSimpleData.put("index", new TableInfo.Column("index", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEventSimpleData.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEventSimpleData.put("isHolidayInIran", new TableInfo.Column("isHolidayInIran", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEventSimpleData.put("eventType", new TableInfo.Column("eventType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEventSimpleData.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEventSimpleData.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEventSimpleData.put("jdn", new TableInfo.Column("jdn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEventSimpleData = new HashSet<TableInfo.ForeignKey>(0);
                final TableInfo _infoEventSimpleData = new TableInfo("event_simple_data", _columnsEventSimpleData, _foreignKeysEventSimpleData, new HashSet<TableInfo.Index>(0));
                final TableInfo _existingEventSimpleData = TableInfo.read(db, "event_simple_data");
                if (!_infoEventSimpleData.equals(_existingEventSimpleData)) {
                    return new RoomOpenHelper.ValidationResult(false, "event_simple_data(com.dalrorix.app.room.entity.EventSimpleData).\n"
                            + " Expected:\n" + _infoEventSimpleData + "\n"
                            + " Found:\n" + _existingEventSimpleData);
                }
                // domestic_hotel_orders has 32 columns, the most of any table here. Its totalPrice
                // is INTEGER, while order_detail's totalPrice is REAL.
                final HashMap<String, TableInfo.Column> _columnsDomesticHotelOrders = new HashMap<String, TableInfo.Column>(32);
                _columnsDomesticHotelOrders.put("orderId", new TableInfo.Column("orderId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("registrationDate", new TableInfo.Column("registrationDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("placeId", new TableInfo.Column("placeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("placeKey", new TableInfo.Column("placeKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("placeName", new TableInfo.Column("placeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("placeStars", new TableInfo.Column("placeStars", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("catKey", new TableInfo.Column("catKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("provinceName", new TableInfo.Column("provinceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("checkIn", new TableInfo.Column("checkIn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("checkOut", new TableInfo.Column("checkOut", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("hasExtraService", new TableInfo.Column("hasExtraService", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("placeLongitude", new TableInfo.Column("placeLongitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("placeLatitude", new TableInfo.Column("placeLatitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("addressLine1", new TableInfo.Column("addressLine1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("addressLine2", new TableInfo.Column("addressLine2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("phone1", new TableInfo.Column("phone1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("superUserDiscount", new TableInfo.Column("superUserDiscount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("discount", new TableInfo.Column("discount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("totalPrice", new TableInfo.Column("totalPrice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("infantAge", new TableInfo.Column("infantAge", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("childAge", new TableInfo.Column("childAge", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("fax", new TableInfo.Column("fax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("copoun", new TableInfo.Column("copoun", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("guestRequirements", new TableInfo.Column("guestRequirements", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("defaultImagePath", new TableInfo.Column("defaultImagePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("languageKey", new TableInfo.Column("languageKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDomesticHotelOrders.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDomesticHotelOrders = new HashSet<TableInfo.ForeignKey>(0);
                final TableInfo _infoDomesticHotelOrders = new TableInfo("domestic_hotel_orders", _columnsDomesticHotelOrders, _foreignKeysDomesticHotelOrders, new HashSet<TableInfo.Index>(0));
                final TableInfo _existingDomesticHotelOrders = TableInfo.read(db, "domestic_hotel_orders");
                if (!_infoDomesticHotelOrders.equals(_existingDomesticHotelOrders)) {
                    return new RoomOpenHelper.ValidationResult(false, "domestic_hotel_orders(com.dalrorix.app.room.entity.HotelReserve).\n"
                            + " Expected:\n" + _infoDomesticHotelOrders + "\n"
                            + " Found:\n" + _existingDomesticHotelOrders);
                }
                // In score_milestone only id is NOT NULL. expiringScore and score are nullable
                // REAL, matching the CREATE.
                final HashMap<String, TableInfo.Column> _columnsScoreMilestone = new HashMap<String, TableInfo.Column>(10);
                _columnsScoreMilestone.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScoreMilestone.put("currentSlugName", new TableInfo.Column("currentSlugName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScoreMilestone.put("currentLevel", new TableInfo.Column("currentLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScoreMilestone.put("nextSlugName", new TableInfo.Column("nextSlugName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScoreMilestone.put("currentMonth", new TableInfo.Column("currentMonth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScoreMilestone.put("expiringScore", new TableInfo.Column("expiringScore", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScoreMilestone.put("levels", new TableInfo.Column("levels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScoreMilestone.put("nextLevel", new TableInfo.Column("nextLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScoreMilestone.put("promotionText", new TableInfo.Column("promotionText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScoreMilestone.put("score", new TableInfo.Column("score", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysScoreMilestone = new HashSet<TableInfo.ForeignKey>(0);
                final TableInfo _infoScoreMilestone = new TableInfo("score_milestone", _columnsScoreMilestone, _foreignKeysScoreMilestone, new HashSet<TableInfo.Index>(0));
                final TableInfo _existingScoreMilestone = TableInfo.read(db, "score_milestone");
                if (!_infoScoreMilestone.equals(_existingScoreMilestone)) {
                    return new RoomOpenHelper.ValidationResult(false, "score_milestone(com.dalrorix.app.room.entity.LoyaltyScoreMilestone.Result).\n"
                            + " Expected:\n" + _infoScoreMilestone + "\n"
                            + " Found:\n" + _existingScoreMilestone);
                }
                // Reached only when all eleven tables matched their descriptions. On success the
                // message is null.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "c7ae28bc8b37359a532079c5973ca54a", "38443b826b26832621c389e217fc93d8");
        // context and name come from the database configuration. A null name is passed on
        // unchanged; under the SQLite helper contract, that asks for an in-memory database instead
        // of a file.
        final Context context = config.context;
        final String name = config.name;
        // A context is required because the helper needs it to locate and open its file. The check
        // runs only after the callback has been built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The two false flags tell the helper not to place the file in the no-backup directory and
        // not to delete a corrupt file to recover from it.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(context, name, _openCallback, false, false);
        // The factory from the configuration builds the helper. The file is opened, and the
        // delegate's steps run, only when a database is first requested from the helper.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    // No auto-migrations are declared, so this returns an empty list, and any step to version 2
    // has to come from the migrations in the database configuration.
    @Override
    public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList(new Migration[0]);
    }

    // Empty because no auto-migration needs a spec. A new mutable set is returned on each call.
    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    // Maps each DAO interface to the type converter classes it needs. Every list is empty, so Room
    // requires no converter to be supplied for any of these DAOs.
    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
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

    // Builds one TicketDaoImpl bound to this database on first use. The outer null check skips the
    // lock once the field is set. The inner check, under the lock, stops two racing threads from
    // building two objects: if A and B both see null, A builds it, and B, entering after A, finds
    // it set and returns A's.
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

    // Same double-checked pattern as getTicketDao(), but the cached object is a BusSearchMapper,
    // handed out through the ReminderDao type.
    @Override
    public final ReminderDao getReminderDao() {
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

    // Builds the AppIndexDaoImpl on first use. Later calls return the stored object without taking
    // the lock.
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

    // All getters lock on this same instance. A first call here can therefore wait while another
    // getter's first call finishes building its DAO.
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

    // One OrderDaoImpl per database instance is shared by all callers, so any state it holds is
    // seen by all of them.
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

    // The object is cached for the life of this instance. Another AppDatabase_Impl starts with its
    // own null field and builds its own TransactionDaoImpl.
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

    // The locked return reads the field again after the check. That way every caller gets the one
    // object stored first, never a second instance.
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

    // After the first call, getting the EventDaoImpl costs two volatile reads and no lock.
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

    // Like the other getters, this never returns null, because the field is set before the locked
    // return reads it.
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
