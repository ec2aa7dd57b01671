/*
 * Defines the SQLite schema behind the abstract AppDatabase and hands out one DAO instance per DAO
 * type. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, opens and validates
 * eight tables at schema version 4, then passes it as the callback to the configured
 * SQLiteOpenHelper factory. The same eight table names appear in createAllTables, dropAllTables,
 * validateMigration, createInvalidationTracker and clearAllTables, so adding or renaming a table
 * means editing each of these together with the identity hash. The DAO getters share this object's
 * monitor to build each implementation lazily, exactly once.
 */
package co.belrario.play.room.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.os.Build;

import co.belrario.play.room.dao.AppIndexDao;
import co.belrario.play.room.dao.AppIndexDao2;
import co.belrario.play.room.dao.AppIndexDao_Impl;
import co.belrario.play.room.dao.AppIndexDao2_Impl;
import co.belrario.play.room.dao.DomesticHotelOrderDao;
import co.belrario.play.room.dao.DomesticHotelOrderDao2;
import co.belrario.play.room.dao.DomesticHotelOrderDao2_Impl;
import co.belrario.play.room.dao.DomesticHotelOrderDao_Impl;
import co.belrario.play.room.dao.OrderDetailDao;
import co.belrario.play.room.dao.OrderDetailDao2;
import co.belrario.play.room.dao.OrderDetailDao2_Impl;
import co.belrario.play.room.dao.OrderDetailDao_Impl;
import co.belrario.play.room.dao.TicketDetailDao;
import co.belrario.play.room.dao.TicketDetailDao_Impl;
import co.belrario.play.room.dao.UserProfileDao;
import co.belrario.play.room.dao.UserProfileDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database that the superclass drives: the superclass fields mDatabase and mCallbacks are
 * filled or read here, and every DAO receives this instance so it can run queries through it.
 */
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field below starts null and is assigned once inside synchronized(this); volatile
   * makes that assignment visible to threads that read the field on the unsynchronized fast path.
   */
  private volatile UserProfileDao _userProfileDao;

  private volatile AppIndexDao _appIndexDao;

  /**
   * Holds an OrderDetailDao2 even though the field name has no suffix; the getter that fills it is
   * getTransactionDao.
   */
  private volatile OrderDetailDao2 _orderDetailDao;

  private volatile AppIndexDao2 _appIndexDao2;

  /**
   * Holds an OrderDetailDao even though the field name ends in 2; getOrderDetailDao fills it, so
   * keep the two order-detail fields apart when editing.
   */
  private volatile OrderDetailDao _orderDetailDao2;

  private volatile TicketDetailDao _ticketDetailDao;

  private volatile DomesticHotelOrderDao2 _domesticHotelOrderDao2;

  private volatile DomesticHotelOrderDao _domesticHotelOrderDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 4 passed to the delegate is the schema version; the first hash string after the delegate
    // is the same value written into room_master_table below, and RoomOpenHelper compares the
    // stored value with it when an existing file is opened.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Keyed by the integer userUniqueNumber; only age and score are NOT NULL besides the key,
        // so the other user fields may be stored as null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_profile` (`userUniqueNumber` INTEGER NOT NULL, `email` TEXT, `username` TEXT, `name` TEXT, `lastName` TEXT, `namePersian` TEXT, `lastNamePersian` TEXT, `phone` TEXT, `age` INTEGER NOT NULL, `birthDate` TEXT, `nationalNumber` TEXT, `score` INTEGER NOT NULL, `gender` TEXT, `uunToken` TEXT, PRIMARY KEY(`userUniqueNumber`))");
        // The key orderId is TEXT NOT NULL, and a reminder has one optional reminderId per order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reminder` (`orderId` TEXT NOT NULL, `reminderId` TEXT, PRIMARY KEY(`orderId`))");
        // id is an autoincrement key, so inserts that leave it at zero get a new rowid; the
        // counters and flags are NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_index` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unique_index_number` INTEGER NOT NULL, `name` TEXT, `url` TEXT, `image` TEXT, `description` TEXT, `keywords` TEXT, `isUpload` INTEGER NOT NULL, `same_as` TEXT, `search_count` INTEGER NOT NULL, `business_type` INTEGER NOT NULL)");
        // Parent table for ticket_detail: its TEXT orderId is the column that
        // ticket_detail.parentOrderId references.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `order_detail` (`orderId` TEXT NOT NULL, `totalCount` INTEGER NOT NULL, `orderType` TEXT, `creationTime` TEXT, `totalPrice` REAL NOT NULL, `paidAmount` REAL NOT NULL, `orderStatus` TEXT, `notificationCellphoneNumber` TEXT, `notificationEmail` TEXT, `refundStatus` TEXT, `businessType` TEXT, PRIMARY KEY(`orderId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ticket_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentOrderId` TEXT, `providerId` TEXT, `origin` TEXT, `originName` TEXT, `destination` TEXT, `destinationName` TEXT, `providerCode` TEXT, `providerName` TEXT, `providerLogo` TEXT, `tripNumber` TEXT, `adultCount` INTEGER NOT NULL, `childCount` INTEGER NOT NULL, `infantCount` INTEGER NOT NULL, `departureDateTime` TEXT, `price` REAL NOT NULL, `refunded` INTEGER NOT NULL, `isRefundable` INTEGER NOT NULL, `passengerDetails` TEXT, `isCharter` INTEGER NOT NULL, `hotelName` TEXT, `cityName` TEXT, `checkInDate` TEXT, `checkOutDate` TEXT, `confirmationNumber` TEXT, FOREIGN KEY(`parentOrderId`) REFERENCES `order_detail`(`orderId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Indexes the foreign key column so cascades and lookups by parent order avoid a full
        // scan; validateMigration expects an index with exactly this name, non-unique, on this
        // single column.
        _db.execSQL("CREATE  INDEX `parentOrderId_index` ON `ticket_detail` (`parentOrderId`)");
        // The key column userUniqueNumber is declared INTEGER without NOT NULL, so
        // validateMigration expects notNull false for it; items is stored as one TEXT value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `transactions` (`userUniqueNumber` INTEGER, `pageNumber` INTEGER, `pageSize` INTEGER, `totalCount` INTEGER, `accountId` INTEGER, `currencyCode` TEXT, `items` TEXT, PRIMARY KEY(`userUniqueNumber`))");
        // As in transactions, the userUniqueNumber key lacks NOT NULL, so at most one balance row
        // exists per key value; balance is the only NOT NULL column here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_balance` (`userUniqueNumber` INTEGER, `accountType` TEXT, `accountId` INTEGER, `currencyCode` TEXT, `balance` INTEGER NOT NULL, `isDefault` INTEGER, `serverDateTime` TEXT, `rowVersion` TEXT, PRIMARY KEY(`userUniqueNumber`))");
        // Keyed by an INTEGER orderId, unlike order_detail whose orderId is TEXT, so these rows
        // are not linked to order_detail by any constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `domestic_hotel_orders` (`orderId` INTEGER NOT NULL, `registrationDate` TEXT, `placeId` INTEGER NOT NULL, `placeKey` TEXT, `placeName` TEXT, `placeStars` INTEGER NOT NULL, `catKey` TEXT, `categoryName` TEXT, `provinceName` TEXT, `cityName` TEXT, `checkIn` TEXT, `checkOut` TEXT, `status` INTEGER NOT NULL, `jobStatus` TEXT, `hasExtraService` INTEGER NOT NULL, `placeLongitude` REAL NOT NULL, `placeLatitude` REAL NOT NULL, `addressLine1` TEXT, `addressLine2` TEXT, `phone1` TEXT, `superUserDiscount` INTEGER NOT NULL, `discount` INTEGER NOT NULL, `totalPrice` INTEGER NOT NULL, `infantAge` INTEGER NOT NULL, `childAge` INTEGER NOT NULL, `fax` TEXT, `userName` TEXT, `copoun` TEXT, `guestRequirements` TEXT, `defaultImagePath` TEXT, `languageKey` TEXT, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, PRIMARY KEY(`orderId`))");
        // Bookkeeping table that holds the schema identity; it is not in the invalidation tracker,
        // and dropAllTables does not remove it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single fixed row, so recreating the schema overwrites the
        // stored hash instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"61e356f67d828093e7d1b02e62f0bad5\")");
      }

      // RoomOpenHelper calls this when it falls back to rebuilding the schema, followed by
      // createAllTables; the order of the drops does not matter because each uses IF EXISTS.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user_profile`");
        _db.execSQL("DROP TABLE IF EXISTS `reminder`");
        _db.execSQL("DROP TABLE IF EXISTS `app_index`");
        _db.execSQL("DROP TABLE IF EXISTS `order_detail`");
        _db.execSQL("DROP TABLE IF EXISTS `ticket_detail`");
        _db.execSQL("DROP TABLE IF EXISTS `transactions`");
        _db.execSQL("DROP TABLE IF EXISTS `user_balance`");
        _db.execSQL("DROP TABLE IF EXISTS `domestic_hotel_orders`");
      }

      // Runs after createAllTables on a fresh database file and forwards to every callback
      // registered on the builder; mCallbacks is null when none were added, hence the guard.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Order matters here: mDatabase is set first so the superclass can reach the connection,
      // then foreign keys are enabled, then invalidation tracking is set up, and registered
      // callbacks run last so they see a fully prepared connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        AppDatabase_Impl.this.mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the tracking state that lets observers of the table names listed in
        // createInvalidationTracker learn when those tables change.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations and checks each table in turn by building the expected TableInfo and
      // comparing it with TableInfo.read from the live database; the first table that differs
      // throws IllegalStateException, which stops the database from opening with a schema the DAOs
      // do not match.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL affinity, notNull and primary key position: 1 marks the
        // only key column, 0 any other, so for example the entry for age reads INTEGER, NOT NULL,
        // not part of the key.
        final HashMap<String, TableInfo.Column> _columnsUserProfile = new HashMap<String, TableInfo.Column>(14);
        _columnsUserProfile.put("userUniqueNumber", new TableInfo.Column("userUniqueNumber", "INTEGER", true, 1));
        _columnsUserProfile.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUserProfile.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsUserProfile.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUserProfile.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
        _columnsUserProfile.put("namePersian", new TableInfo.Column("namePersian", "TEXT", false, 0));
        _columnsUserProfile.put("lastNamePersian", new TableInfo.Column("lastNamePersian", "TEXT", false, 0));
        _columnsUserProfile.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsUserProfile.put("age", new TableInfo.Column("age", "INTEGER", true, 0));
        _columnsUserProfile.put("birthDate", new TableInfo.Column("birthDate", "TEXT", false, 0));
        _columnsUserProfile.put("nationalNumber", new TableInfo.Column("nationalNumber", "TEXT", false, 0));
        _columnsUserProfile.put("score", new TableInfo.Column("score", "INTEGER", true, 0));
        _columnsUserProfile.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        _columnsUserProfile.put("uunToken", new TableInfo.Column("uunToken", "TEXT", false, 0));
        // user_profile has no foreign keys or indices, so both sets stay empty and must also be
        // empty in the existing table.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserProfile = new TableInfo("user_profile", _columnsUserProfile, _foreignKeysUserProfile, _indicesUserProfile);
        final TableInfo _existingUserProfile = TableInfo.read(_db, "user_profile");
        // TableInfo equality compares the table name, the columns, the foreign keys and the
        // indices, so one missing column, a changed NOT NULL flag or a missing index is enough to
        // fail.
        if (! _infoUserProfile.equals(_existingUserProfile)) {
          // The message prints both schemas, which shows exactly which column, key or index a
          // migration left out.
          throw new IllegalStateException("Migration didn't properly handle user_profile(co.belrario.play.room.entity.UserProfile).\n"
                  + " Expected:\n" + _infoUserProfile + "\n"
                  + " Found:\n" + _existingUserProfile);
        }
        // Only two columns; orderId is the TEXT key and must be NOT NULL, matching the CREATE
        // statement above.
        final HashMap<String, TableInfo.Column> _columnsReminder = new HashMap<String, TableInfo.Column>(2);
        _columnsReminder.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 1));
        _columnsReminder.put("reminderId", new TableInfo.Column("reminderId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReminder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReminder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReminder = new TableInfo("reminder", _columnsReminder, _foreignKeysReminder, _indicesReminder);
        final TableInfo _existingReminder = TableInfo.read(_db, "reminder");
        if (! _infoReminder.equals(_existingReminder)) {
          throw new IllegalStateException("Migration didn't properly handle reminder(co.belrario.play.room.entity.Reminder).\n"
                  + " Expected:\n" + _infoReminder + "\n"
                  + " Found:\n" + _existingReminder);
        }
        // Eleven columns, with id at key position 1; nothing in TableInfo.Column records
        // AUTOINCREMENT, so only name, type, null flag and key position are compared.
        final HashMap<String, TableInfo.Column> _columnsAppIndex = new HashMap<String, TableInfo.Column>(11);
        _columnsAppIndex.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAppIndex.put("unique_index_number", new TableInfo.Column("unique_index_number", "INTEGER", true, 0));
        _columnsAppIndex.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsAppIndex.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsAppIndex.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsAppIndex.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsAppIndex.put("keywords", new TableInfo.Column("keywords", "TEXT", false, 0));
        _columnsAppIndex.put("isUpload", new TableInfo.Column("isUpload", "INTEGER", true, 0));
        _columnsAppIndex.put("same_as", new TableInfo.Column("same_as", "TEXT", false, 0));
        _columnsAppIndex.put("search_count", new TableInfo.Column("search_count", "INTEGER", true, 0));
        _columnsAppIndex.put("business_type", new TableInfo.Column("business_type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppIndex = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppIndex = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppIndex = new TableInfo("app_index", _columnsAppIndex, _foreignKeysAppIndex, _indicesAppIndex);
        final TableInfo _existingAppIndex = TableInfo.read(_db, "app_index");
        if (! _infoAppIndex.equals(_existingAppIndex)) {
          throw new IllegalStateException("Migration didn't properly handle app_index(co.belrario.play.room.entity.AppIndex).\n"
                  + " Expected:\n" + _infoAppIndex + "\n"
                  + " Found:\n" + _existingAppIndex);
        }
        // totalPrice and paidAmount are REAL and NOT NULL here, while the same-named totalPrice in
        // domestic_hotel_orders is INTEGER; each table is checked only against its own
        // expectation.
        final HashMap<String, TableInfo.Column> _columnsOrderDetail = new HashMap<String, TableInfo.Column>(11);
        _columnsOrderDetail.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 1));
        _columnsOrderDetail.put("totalCount", new TableInfo.Column("totalCount", "INTEGER", true, 0));
        _columnsOrderDetail.put("orderType", new TableInfo.Column("orderType", "TEXT", false, 0));
        _columnsOrderDetail.put("creationTime", new TableInfo.Column("creationTime", "TEXT", false, 0));
        _columnsOrderDetail.put("totalPrice", new TableInfo.Column("totalPrice", "REAL", true, 0));
        _columnsOrderDetail.put("paidAmount", new TableInfo.Column("paidAmount", "REAL", true, 0));
        _columnsOrderDetail.put("orderStatus", new TableInfo.Column("orderStatus", "TEXT", false, 0));
        _columnsOrderDetail.put("notificationCellphoneNumber", new TableInfo.Column("notificationCellphoneNumber", "TEXT", false, 0));
        _columnsOrderDetail.put("notificationEmail", new TableInfo.Column("notificationEmail", "TEXT", false, 0));
        _columnsOrderDetail.put("refundStatus", new TableInfo.Column("refundStatus", "TEXT", false, 0));
        _columnsOrderDetail.put("businessType", new TableInfo.Column("businessType", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrderDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrderDetail = new TableInfo("order_detail", _columnsOrderDetail, _foreignKeysOrderDetail, _indicesOrderDetail);
        final TableInfo _existingOrderDetail = TableInfo.read(_db, "order_detail");
        if (! _infoOrderDetail.equals(_existingOrderDetail)) {
          throw new IllegalStateException("Migration didn't properly handle order_detail(co.belrario.play.room.entity.OrderDetail).\n"
                  + " Expected:\n" + _infoOrderDetail + "\n"
                  + " Found:\n" + _existingOrderDetail);
        }
        // Twenty-five columns, the largest set after domestic_hotel_orders; parentOrderId is
        // nullable, so a ticket with a null parent passes the foreign key check.
        final HashMap<String, TableInfo.Column> _columnsTicketDetail = new HashMap<String, TableInfo.Column>(25);
        _columnsTicketDetail.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTicketDetail.put("parentOrderId", new TableInfo.Column("parentOrderId", "TEXT", false, 0));
        _columnsTicketDetail.put("providerId", new TableInfo.Column("providerId", "TEXT", false, 0));
        _columnsTicketDetail.put("origin", new TableInfo.Column("origin", "TEXT", false, 0));
        _columnsTicketDetail.put("originName", new TableInfo.Column("originName", "TEXT", false, 0));
        _columnsTicketDetail.put("destination", new TableInfo.Column("destination", "TEXT", false, 0));
        _columnsTicketDetail.put("destinationName", new TableInfo.Column("destinationName", "TEXT", false, 0));
        _columnsTicketDetail.put("providerCode", new TableInfo.Column("providerCode", "TEXT", false, 0));
        _columnsTicketDetail.put("providerName", new TableInfo.Column("providerName", "TEXT", false, 0));
        _columnsTicketDetail.put("providerLogo", new TableInfo.Column("providerLogo", "TEXT", false, 0));
        _columnsTicketDetail.put("tripNumber", new TableInfo.Column("tripNumber", "TEXT", false, 0));
        _columnsTicketDetail.put("adultCount", new TableInfo.Column("adultCount", "INTEGER", true, 0));
        _columnsTicketDetail.put("childCount", new TableInfo.Column("childCount", "INTEGER", true, 0));
        _columnsTicketDetail.put("infantCount", new TableInfo.Column("infantCount", "INTEGER", true, 0));
        _columnsTicketDetail.put("departureDateTime", new TableInfo.Column("departureDateTime", "TEXT", false, 0));
        _columnsTicketDetail.put("price", new TableInfo.Column("price", "REAL", true, 0));
        _columnsTicketDetail.put("refunded", new TableInfo.Column("refunded", "INTEGER", true, 0));
        _columnsTicketDetail.put("isRefundable", new TableInfo.Column("isRefundable", "INTEGER", true, 0));
        _columnsTicketDetail.put("passengerDetails", new TableInfo.Column("passengerDetails", "TEXT", false, 0));
        _columnsTicketDetail.put("isCharter", new TableInfo.Column("isCharter", "INTEGER", true, 0));
        _columnsTicketDetail.put("hotelName", new TableInfo.Column("hotelName", "TEXT", false, 0));
        _columnsTicketDetail.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0));
        _columnsTicketDetail.put("checkInDate", new TableInfo.Column("checkInDate", "TEXT", false, 0));
        _columnsTicketDetail.put("checkOutDate", new TableInfo.Column("checkOutDate", "TEXT", false, 0));
        _columnsTicketDetail.put("confirmationNumber", new TableInfo.Column("confirmationNumber", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTicketDetail = new HashSet<TableInfo.ForeignKey>(1);
        // Expected foreign key: referenced table, ON DELETE action, ON UPDATE action, then local
        // columns and referenced columns paired by position, so parentOrderId maps to orderId.
        _foreignKeysTicketDetail.add(new TableInfo.ForeignKey("order_detail", "CASCADE", "CASCADE", Arrays.asList("parentOrderId"), Arrays.asList("orderId")));
        final HashSet<TableInfo.Index> _indicesTicketDetail = new HashSet<TableInfo.Index>(1);
        // Expected index: name, unique flag false, and its column list; a migration that renames
        // the index or makes it unique fails this check.
        _indicesTicketDetail.add(new TableInfo.Index("parentOrderId_index", false, Arrays.asList("parentOrderId")));
        final TableInfo _infoTicketDetail = new TableInfo("ticket_detail", _columnsTicketDetail, _foreignKeysTicketDetail, _indicesTicketDetail);
        final TableInfo _existingTicketDetail = TableInfo.read(_db, "ticket_detail");
        if (! _infoTicketDetail.equals(_existingTicketDetail)) {
          throw new IllegalStateException("Migration didn't properly handle ticket_detail(co.belrario.play.room.entity.TicketDetail).\n"
                  + " Expected:\n" + _infoTicketDetail + "\n"
                  + " Found:\n" + _existingTicketDetail);
        }
        // Every column is nullable, including the key userUniqueNumber at key position 1, so the
        // expected notNull flag is false throughout.
        final HashMap<String, TableInfo.Column> _columnsTransactions = new HashMap<String, TableInfo.Column>(7);
        _columnsTransactions.put("userUniqueNumber", new TableInfo.Column("userUniqueNumber", "INTEGER", false, 1));
        _columnsTransactions.put("pageNumber", new TableInfo.Column("pageNumber", "INTEGER", false, 0));
        _columnsTransactions.put("pageSize", new TableInfo.Column("pageSize", "INTEGER", false, 0));
        _columnsTransactions.put("totalCount", new TableInfo.Column("totalCount", "INTEGER", false, 0));
        _columnsTransactions.put("accountId", new TableInfo.Column("accountId", "INTEGER", false, 0));
        _columnsTransactions.put("currencyCode", new TableInfo.Column("currencyCode", "TEXT", false, 0));
        _columnsTransactions.put("items", new TableInfo.Column("items", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransactions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransactions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTransactions = new TableInfo("transactions", _columnsTransactions, _foreignKeysTransactions, _indicesTransactions);
        final TableInfo _existingTransactions = TableInfo.read(_db, "transactions");
        if (! _infoTransactions.equals(_existingTransactions)) {
          throw new IllegalStateException("Migration didn't properly handle transactions(co.belrario.play.room.entity.Transactions).\n"
                  + " Expected:\n" + _infoTransactions + "\n"
                  + " Found:\n" + _existingTransactions);
        }
        // balance is the only column checked as NOT NULL; the key column userUniqueNumber is
        // nullable here, matching its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsUserBalance = new HashMap<String, TableInfo.Column>(8);
        _columnsUserBalance.put("userUniqueNumber", new TableInfo.Column("userUniqueNumber", "INTEGER", false, 1));
        _columnsUserBalance.put("accountType", new TableInfo.Column("accountType", "TEXT", false, 0));
        _columnsUserBalance.put("accountId", new TableInfo.Column("accountId", "INTEGER", false, 0));
        _columnsUserBalance.put("currencyCode", new TableInfo.Column("currencyCode", "TEXT", false, 0));
        _columnsUserBalance.put("balance", new TableInfo.Column("balance", "INTEGER", true, 0));
        _columnsUserBalance.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", false, 0));
        _columnsUserBalance.put("serverDateTime", new TableInfo.Column("serverDateTime", "TEXT", false, 0));
        _columnsUserBalance.put("rowVersion", new TableInfo.Column("rowVersion", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserBalance = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserBalance = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserBalance = new TableInfo("user_balance", _columnsUserBalance, _foreignKeysUserBalance, _indicesUserBalance);
        final TableInfo _existingUserBalance = TableInfo.read(_db, "user_balance");
        if (! _infoUserBalance.equals(_existingUserBalance)) {
          throw new IllegalStateException("Migration didn't properly handle user_balance(co.belrario.play.room.entity.Balance).\n"
                  + " Expected:\n" + _infoUserBalance + "\n"
                  + " Found:\n" + _existingUserBalance);
        }
        // Thirty-three columns; the coordinates are REAL NOT NULL, while prices, discounts and
        // ages are INTEGER NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsDomesticHotelOrders = new HashMap<String, TableInfo.Column>(33);
        _columnsDomesticHotelOrders.put("orderId", new TableInfo.Column("orderId", "INTEGER", true, 1));
        _columnsDomesticHotelOrders.put("registrationDate", new TableInfo.Column("registrationDate", "TEXT", false, 0));
        _columnsDomesticHotelOrders.put("placeId", new TableInfo.Column("placeId", "INTEGER", true, 0));
        _columnsDomesticHotelOrders.put("placeKey", new TableInfo.Column("placeKey", "TEXT", false, 0));
        _columnsDomesticHotelOrders.put("placeName", new TableInfo.Column("placeName", "TEXT", false, 0));
        _columnsDomesticHotelOrders.put("placeStars", new TableInfo.Column("placeStars", "INTEGER", true, 0));
        _columnsDomesticHotelOrders.put("catKey", new TableInfo.Column("catKey", "TEXT", false, 0));
        _columnsDomesticHotelOrders.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0));
        _columnsDomesticHotelOrders.put("provinceName", new TableInfo.Column("provinceName", "TEXT", false, 0));
        _columnsDomesticHotelOrders.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0));
        _columnsDomesticHotelOrders.put("checkIn", new TableInfo.Column("checkIn", "TEXT", false, 0));
        _columnsDomesticHotelOrders.put("checkOut", new TableInfo.Column("checkOut", "TEXT", false, 0));
        _columnsDomesticHotelOrders.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsDomesticHotelOrders.put("jobStatus", new TableInfo.Column("jobStatus", "TEXT", false, 0));
        _columnsDomesticHotelOrders.put("hasExtraService", new TableInfo.Column("hasExtraService", "INTEGER", true, 0));
        _columnsDomesticHotelOrders.put("placeLongitude", new TableInfo.Column("placeLongitude", "REAL", true, 0));
        _columnsDomesticHotelOrders.put("placeLatitude", new TableInfo.Column("placeLatitude", "REAL", true, 0));
        _columnsDomesticHotelOrders.put("addressLine1", new TableInfo.Column("addressLine1", "TEXT", false, 0));
        _columnsDomesticHotelOrders.put("addressLine2", new TableInfo.Column("addressLine2", "TEXT", false, 0));
        _columnsDomesticHotelOrders.put("phone1", new TableInfo.Column("phone1", "TEXT", false, 0));
        _columnsDomesticHotelOrders.put("superUserDiscount", new TableInfo.Column("superUserDiscount", "INTEGER", true, 0));
        _columnsDomesticHotelOrders.put("discount", new TableInfo.Column("discount", "INTEGER", true, 0));
        _columnsDomesticHotelOrders.put("totalPrice", new TableInfo.Column("totalPrice", "INTEGER", true, 0));
        _columnsDomesticHotelOrders.put("infantAge", new TableInfo.Column("infantAge", "INTEGER", true, 0));
        _columnsDomesticHotelOrders.put("childAge", new TableInfo.Column("childAge", "INTEGER", true, 0));
        _columnsDomesticHotelOrders.put("fax", new TableInfo.Column("fax", "TEXT", false, 0));
        _columnsDomesticHotelOrders.put("userName", new TableInfo.Column("userName", "TEXT", false, 0));
        _columnsDomesticHotelOrders.put("copoun", new TableInfo.Column("copoun", "TEXT", false, 0));
        _columnsDomesticHotelOrders.put("guestRequirements", new TableInfo.Column("guestRequirements", "TEXT", false, 0));
        _columnsDomesticHotelOrders.put("defaultImagePath", new TableInfo.Column("defaultImagePath", "TEXT", false, 0));
        _columnsDomesticHotelOrders.put("languageKey", new TableInfo.Column("languageKey", "TEXT", false, 0));
        _columnsDomesticHotelOrders.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsDomesticHotelOrders.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDomesticHotelOrders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDomesticHotelOrders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDomesticHotelOrders = new TableInfo("domestic_hotel_orders", _columnsDomesticHotelOrders, _foreignKeysDomesticHotelOrders, _indicesDomesticHotelOrders);
        final TableInfo _existingDomesticHotelOrders = TableInfo.read(_db, "domestic_hotel_orders");
        if (! _infoDomesticHotelOrders.equals(_existingDomesticHotelOrders)) {
          throw new IllegalStateException("Migration didn't properly handle domestic_hotel_orders(co.belrario.play.room.entity.HotelReserve).\n"
                  + " Expected:\n" + _infoDomesticHotelOrders + "\n"
                  + " Found:\n" + _existingDomesticHotelOrders);
        }
      }
    }, "61e356f67d828093e7d1b02e62f0bad5", "8e75e3dbd6d7d8c179377065f3cd14ed");
    // The configuration carries the database file name and installs the RoomOpenHelper as the
    // callback, so the opener's create, upgrade and open events are routed into the delegate
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openHelper)
        .build();
    // The factory from the builder chooses the concrete SQLiteOpenHelper; the database file is not
    // opened here, only when the superclass first asks the helper for a database.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Tracks the same eight tables that createAllTables creates; a table left out here would never
   * notify observers of its changes.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "user_profile","reminder","app_index","order_detail","ticket_detail","transactions","user_balance","domestic_hotel_orders");
  }

  /**
   * Empties all eight tables in one transaction, then compacts the file; the foreign-key handling
   * differs by API level because the schema has a cascading key between order_detail and
   * ticket_detail.
   */
  @Override
  public void clearAllTables() {
    // Clearing rewrites every table and runs VACUUM, so calling it on the main thread is refused.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // On LOLLIPOP and later the code defers foreign key checks inside the transaction; on older
    // versions it turns enforcement off around the transaction instead.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // SQLite ignores a change to foreign_keys inside an open transaction, so this must run
        // before beginTransaction.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys only lasts until the transaction ends, so it is set after
        // beginTransaction; constraint checks then happen at commit, when the tables are empty.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Deletion order follows the table list, so order_detail is emptied before ticket_detail;
      // when foreign keys are enforced the cascade already removes linked tickets, and the later
      // DELETE clears any that remain.
      _db.execSQL("DELETE FROM `user_profile`");
      _db.execSQL("DELETE FROM `reminder`");
      _db.execSQL("DELETE FROM `app_index`");
      _db.execSQL("DELETE FROM `order_detail`");
      _db.execSQL("DELETE FROM `ticket_detail`");
      _db.execSQL("DELETE FROM `transactions`");
      _db.execSQL("DELETE FROM `user_balance`");
      _db.execSQL("DELETE FROM `domestic_hotel_orders`");
      // Without this mark endTransaction rolls back, so an exception in any DELETE leaves every
      // table unchanged.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Turns enforcement back on for pre-LOLLIPOP devices, restoring the state that onOpen set
        // for this connection.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped when the caller had already
      // opened an outer transaction that is still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the volatile read returns an existing instance without locking;
   * otherwise the field is checked again under this object's monitor so two racing threads build
   * only one UserProfileDao_Impl.
   */
  @Override
  public UserProfileDao getUserProfileDao() {
    if (_userProfileDao != null) {
      return _userProfileDao;
    } else {
      synchronized(this) {
        if(_userProfileDao == null) {
          _userProfileDao = new UserProfileDao_Impl(this);
        }
        return _userProfileDao;
      }
    }
  }

  /**
   * Same lazy pattern, but this getter returns an AppIndexDao backed by AppIndexDao_Impl, stored
   * in _appIndexDao.
   */
  @Override
  public AppIndexDao getUserBalanceDao() {
    if (_appIndexDao != null) {
      return _appIndexDao;
    } else {
      synchronized(this) {
        if(_appIndexDao == null) {
          _appIndexDao = new AppIndexDao_Impl(this);
        }
        return _appIndexDao;
      }
    }
  }

  /**
   * Returns the OrderDetailDao2_Impl kept in _orderDetailDao, built on first use under the shared
   * lock.
   */
  @Override
  public OrderDetailDao2 getTransactionDao() {
    if (_orderDetailDao != null) {
      return _orderDetailDao;
    } else {
      synchronized(this) {
        if(_orderDetailDao == null) {
          _orderDetailDao = new OrderDetailDao2_Impl(this);
        }
        return _orderDetailDao;
      }
    }
  }

  /**
   * Builds AppIndexDao2_Impl once and caches it in _appIndexDao2, separate from the AppIndexDao
   * cached by getUserBalanceDao.
   */
  @Override
  public AppIndexDao2 getAppIndexDao() {
    if (_appIndexDao2 != null) {
      return _appIndexDao2;
    } else {
      synchronized(this) {
        if(_appIndexDao2 == null) {
          _appIndexDao2 = new AppIndexDao2_Impl(this);
        }
        return _appIndexDao2;
      }
    }
  }

  /**
   * Returns the OrderDetailDao_Impl kept in _orderDetailDao2; it is a different DAO instance from
   * the one getTransactionDao returns.
   */
  @Override
  public OrderDetailDao getOrderDetailDao() {
    if (_orderDetailDao2 != null) {
      return _orderDetailDao2;
    } else {
      synchronized(this) {
        if(_orderDetailDao2 == null) {
          _orderDetailDao2 = new OrderDetailDao_Impl(this);
        }
        return _orderDetailDao2;
      }
    }
  }

  /**
   * Builds TicketDetailDao_Impl once; its queries run against ticket_detail, whose rows depend on
   * order_detail through the cascading key.
   */
  @Override
  public TicketDetailDao getTicketDetailDao() {
    if (_ticketDetailDao != null) {
      return _ticketDetailDao;
    } else {
      synchronized(this) {
        if(_ticketDetailDao == null) {
          _ticketDetailDao = new TicketDetailDao_Impl(this);
        }
        return _ticketDetailDao;
      }
    }
  }

  /**
   * Caches DomesticHotelOrderDao2_Impl in _domesticHotelOrderDao2, locking on the same monitor as
   * the other getters.
   */
  @Override
  public DomesticHotelOrderDao2 getDomesticHotelOrderDao() {
    if (_domesticHotelOrderDao2 != null) {
      return _domesticHotelOrderDao2;
    } else {
      synchronized(this) {
        if(_domesticHotelOrderDao2 == null) {
          _domesticHotelOrderDao2 = new DomesticHotelOrderDao2_Impl(this);
        }
        return _domesticHotelOrderDao2;
      }
    }
  }

  /**
   * Returns a DomesticHotelOrderDao backed by DomesticHotelOrderDao_Impl, cached in
   * _domesticHotelOrderDao and separate from the one returned by getDomesticHotelOrderDao.
   */
  @Override
  public DomesticHotelOrderDao getUserDao() {
    if (_domesticHotelOrderDao != null) {
      return _domesticHotelOrderDao;
    } else {
      synchronized(this) {
        if(_domesticHotelOrderDao == null) {
          _domesticHotelOrderDao = new DomesticHotelOrderDao_Impl(this);
        }
        return _domesticHotelOrderDao;
      }
    }
  }
}
