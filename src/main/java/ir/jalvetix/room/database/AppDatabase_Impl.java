/*
 * Supplies Room with the open helper, the invalidation tracker and the DAO objects for
 * AppDatabase. Every open turns foreign keys on and makes sure calendar_event exists. That table
 * is absent from TABLES, so dropAllTables, clearAllTables and the tracker leave it alone. The
 * profile and transaction DAOs are built once and cached; the other getters build a new object
 * each call. Writes go through statements filled by bind, and reads decode cursors with string,
 * longOrNull and intOrNull, closing each in a finally block.
 */
package ir.jalvetix.room.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.database.Cursor;

import ir.jalvetix.room.dao.AppIndexDao;
import ir.jalvetix.room.dao.DomesticHotelOrderDao;
import ir.jalvetix.room.dao.OrderDao;
import ir.jalvetix.room.dao.OrderDetailDao;
import ir.jalvetix.room.dao.TicketDetailDao;
import ir.jalvetix.room.dao.TransactionDao;
import ir.jalvetix.room.dao.UserBalanceDao;
import ir.jalvetix.room.dao.UserProfileDao;
import ir.jalvetix.room.entity.AppIndexItem;
import ir.jalvetix.room.entity.CalendarEvent;
import ir.jalvetix.room.entity.TransactionEntity;
import ir.jalvetix.room.entity.UserEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The database class Room builds for AppDatabase (Room's annotation processor writes this class; the
 * build has none, so it is written here). A new database gets its tables from AppDatabase's own
 * migrations; the DAOs run their queries with bound values.
 */
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Schema version handed to RoomOpenHelper.Delegate.
     */
    private static final int VERSION = 3;
    /**
     * Tables that dropAllTables drops, clearAllTables empties and the tracker watches; a table
     * left out of this list is covered by none of them.
     */
    private static final String[] TABLES = {"app_index", "user_profile", "transactions", "user_balance",
            "order_detail", "ticket_detail", "domestic_hotel_orders"};

    /**
     * volatile so a DAO built on one thread is seen by others; two threads passing the null check
     * together may each build one, but they keep no fields, so either behaves the same.
     */
    private volatile UserProfileDao userProfileDao;
    private volatile TransactionDao transactionDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                // Runs both migrations in version order, building the version 3 schema from
                // nothing.
                MIGRATION_1_2.migrate(db);
                MIGRATION_2_3.migrate(db);
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                // IF EXISTS lets this run on a database missing some of the tables.
                for (String table : TABLES)
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // Keeps the open connection in RoomDatabase's field.
                mDatabase = db;
                // Run on every open, because SQLite keeps foreign keys off per connection unless
                // told otherwise.
                db.execSQL("PRAGMA foreign_keys = ON");
                // IF NOT EXISTS makes this do nothing after the first open; the orderId primary
                // key is what lets OR REPLACE keep one event per order.
                db.execSQL("CREATE TABLE IF NOT EXISTS `calendar_event` (`orderId` TEXT NOT NULL, `eventTime` TEXT, PRIMARY KEY(`orderId`))");
                // Sets up change tracking on this connection for the tables in TABLES.
                internalInitInvalidationTracker(db);
            }

            // Empty, so no schema check runs after create or migration.
            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
            }
        }, "user-database-3", "user-database-3");
        // The file name comes from the configuration Room's builder passes in.
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(callback).build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only TABLES are watched, so writes to calendar_event notify no observer.
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // The transaction runs on the same writable connection, so all deletes commit together
            // or none do.
            beginTransaction();
            for (String table : TABLES)
                db.execSQL("DELETE FROM `" + table + "`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public UserProfileDao getUserProfileDao() {
        if (userProfileDao == null) {
            userProfileDao = new UserProfileDao() {
                @Override
                public void insert(UserEntity user) {
                    // OR REPLACE means a row clashing on a unique key is replaced instead of the
                    // insert failing.
                    SupportSQLiteStatement statement = compileStatement("INSERT OR REPLACE INTO `user_profile` (`userUniqueNumber`,"
                            + "`email`,`username`,`name`,`lastName`,`namePersian`,`lastNamePersian`,`phone`,`age`,`birthDate`,"
                            + "`nationalNumber`,`score`,`gender`,`uunToken`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                    // Order must match the column list: values[i] binds to placeholder i + 1, e.g.
                    // email at index 1 fills the second question mark.
                    Object[] values = {user.getUserId(), user.getEmail(), user.getUsername(), user.getName(), user.getLastName(),
                            user.getNamePersian(), user.getLastNamePersian(), user.getPhone(), user.getAge(), user.getBirthDate(),
                            user.getNationalNumber(), user.getScore(), user.getGender(), user.getUunToken()};
                    for (int i = 0; i < values.length; i++)
                        bind(statement, i + 1, values[i]);
                    beginTransaction();
                    try {
                        statement.executeInsert();
                        setTransactionSuccessful();
                    } finally {
                        endTransaction();
                        // Closed after the transaction ends, even when the insert throws.
                        closeStatement(statement);
                    }
                }

                @Override
                public UserEntity getUser() {
                    // With no ORDER BY, LIMIT 1 takes whichever row SQLite returns first.
                    Cursor cursor = query("SELECT * FROM `user_profile` LIMIT 1", null);
                    try {
                        if (!cursor.moveToFirst())
                            return null;
                        UserEntity user = new UserEntity();
                        // Read with getLong directly, without the NULL check string applies to the
                        // text columns.
                        user.setUserId(cursor.getLong(cursor.getColumnIndexOrThrow("userUniqueNumber")));
                        user.setEmail(string(cursor, "email"));
                        user.setUsername(string(cursor, "username"));
                        user.setName(string(cursor, "name"));
                        user.setLastName(string(cursor, "lastName"));
                        user.setNamePersian(string(cursor, "namePersian"));
                        user.setLastNamePersian(string(cursor, "lastNamePersian"));
                        user.setPhone(string(cursor, "phone"));
                        // age and score are read as plain ints, also without a NULL check.
                        user.setAge(cursor.getInt(cursor.getColumnIndexOrThrow("age")));
                        user.setBirthDate(string(cursor, "birthDate"));
                        user.setNationalNumber(string(cursor, "nationalNumber"));
                        user.setScore(cursor.getInt(cursor.getColumnIndexOrThrow("score")));
                        user.setGender(string(cursor, "gender"));
                        user.setUunToken(string(cursor, "uunToken"));
                        return user;
                    } finally {
                        cursor.close();
                    }
                }
            };
        }
        return userProfileDao;
    }

    @Override
    public TransactionDao getTransactionDao() {
        if (transactionDao == null) {
            transactionDao = new TransactionDao() {
                @Override
                public List<TransactionEntity> getAll() {
                    Cursor cursor = query("SELECT * FROM `transactions`", null);
                    List<TransactionEntity> pages = new ArrayList<>();
                    try {
                        // moveToNext starts before the first row, so an empty table yields an
                        // empty list, never null.
                        while (cursor.moveToNext()) {
                            TransactionEntity page = new TransactionEntity();
                            page.setUserUniqueNumber(longOrNull(cursor, "userUniqueNumber"));
                            page.setPageNumber(intOrNull(cursor, "pageNumber"));
                            page.setPageSize(intOrNull(cursor, "pageSize"));
                            page.setTotalCount(intOrNull(cursor, "totalCount"));
                            page.setAccountId(longOrNull(cursor, "accountId"));
                            page.setCurrencyCode(string(cursor, "currencyCode"));
                            page.setItems(string(cursor, "items"));
                            pages.add(page);
                        }
                    } finally {
                        cursor.close();
                    }
                    return pages;
                }

                @Override
                public TransactionEntity getLatest() {
                    // Starts from user_profile and LEFT JOINs transactions on the user number, so
                    // a user with no transaction row still yields one row whose page columns are
                    // NULL.
                    Cursor cursor = query("SELECT u.`userUniqueNumber`, t.`pageNumber`, t.`pageSize`, t.`totalCount`, t.`accountId`,"
                            + " t.`currencyCode`, t.`items`, u.`uunToken`, u.`email`, u.`phone` FROM `user_profile` u"
                            + " LEFT JOIN `transactions` t ON t.`userUniqueNumber` = u.`userUniqueNumber` LIMIT 1", null);
                    try {
                        if (!cursor.moveToFirst())
                            return null;
                        TransactionEntity page = new TransactionEntity();
                        // Taken from the user side, so it is set even when the join found no page.
                        page.setUserUniqueNumber(longOrNull(cursor, "userUniqueNumber"));
                        page.setPageNumber(intOrNull(cursor, "pageNumber"));
                        page.setPageSize(intOrNull(cursor, "pageSize"));
                        page.setTotalCount(intOrNull(cursor, "totalCount"));
                        page.setAccountId(longOrNull(cursor, "accountId"));
                        page.setCurrencyCode(string(cursor, "currencyCode"));
                        page.setItems(string(cursor, "items"));
                        // These three come from the profile, filling fields that getAll leaves
                        // unset.
                        page.setToken(string(cursor, "uunToken"));
                        page.setEmail(string(cursor, "email"));
                        page.setMobile(string(cursor, "phone"));
                        return page;
                    } finally {
                        cursor.close();
                    }
                }

                @Override
                public TransactionEntity getLastTransaction() {
                    // Delegates, so both names run the same query and give the same row.
                    return getLatest();
                }
            };
        }
        return transactionDao;
    }

    @Override
    public AppIndexDao getAppIndexDao() {
        // A new DAO on each call; it holds no state.
        return new AppIndexDao() {
            @Override
            public List<AppIndexItem> getAll() {
                // Selects only the two columns the loop reads.
                Cursor cursor = query("SELECT `name`, `url` FROM `app_index`", null);
                List<AppIndexItem> items = new ArrayList<>();
                try {
                    while (cursor.moveToNext()) {
                        AppIndexItem item = new AppIndexItem();
                        item.setName(string(cursor, "name"));
                        item.setUrl(string(cursor, "url"));
                        items.add(item);
                    }
                } finally {
                    cursor.close();
                }
                return items;
            }
        };
    }

    @Override
    public UserBalanceDao getUserBalanceDao() {
        // The interface declares no methods, so an empty anonymous class is its whole
        // implementation; the same holds below.
        return new UserBalanceDao() {
        };
    }

    @Override
    public OrderDetailDao getOrderDetailDao() {
        return new OrderDetailDao() {
            @Override
            public void insert(CalendarEvent event) {
                // Unlike the profile insert, this runs in no explicit transaction.
                SupportSQLiteStatement statement = compileStatement(
                        "INSERT OR REPLACE INTO `calendar_event` (`orderId`,`eventTime`) VALUES (?,?)");
                try {
                    bind(statement, 1, event.getOrderId());
                    bind(statement, 2, event.getEventTime());
                    statement.executeInsert();
                } finally {
                    closeStatement(statement);
                }
            }

            @Override
            public CalendarEvent findByOrderId(String orderId) {
                // orderId goes in as a bind argument, so its text never becomes part of the SQL.
                Cursor cursor = query("SELECT * FROM `calendar_event` WHERE `orderId` = ?", new Object[]{orderId});
                try {
                    if (!cursor.moveToFirst())
                        return null;
                    CalendarEvent event = new CalendarEvent();
                    event.setOrderId(string(cursor, "orderId"));
                    event.setEventTime(string(cursor, "eventTime"));
                    return event;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void deleteByOrderId(String orderId) {
                SupportSQLiteStatement statement = compileStatement("DELETE FROM `calendar_event` WHERE `orderId` = ?");
                try {
                    bind(statement, 1, orderId);
                    // An order with no event deletes zero rows and raises nothing.
                    statement.executeUpdateDelete();
                } finally {
                    closeStatement(statement);
                }
            }
        };
    }

    @Override
    public TicketDetailDao getTicketDetailDao() {
        return new TicketDetailDao() {
        };
    }

    @Override
    public DomesticHotelOrderDao getDomesticHotelOrderDao() {
        return new DomesticHotelOrderDao() {
        };
    }

    @Override
    public OrderDao getOrderDao() {
        return new OrderDao() {
        };
    }

    /**
     * Maps Java values to SQLite types: null to NULL, Long or Integer to INTEGER, anything else to
     * its toString text; e.g. a Boolean true is stored as the text true.
     */
    private static void bind(SupportSQLiteStatement statement, int index, Object value) {
        if (value == null)
            statement.bindNull(index);
        else if (value instanceof Long || value instanceof Integer)
            statement.bindLong(index, ((Number) value).longValue());
        else
            statement.bindString(index, value.toString());
    }

    /**
     * close declares IOException; it is rethrown unchecked so the DAO methods keep their plain
     * signatures.
     */
    private static void closeStatement(SupportSQLiteStatement statement) {
        try {
            statement.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String string(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the result has no such
        // column, so a renamed column fails at once.
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static Long longOrNull(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        // Boxed, so a NULL column stays null instead of turning into 0, e.g. the page fields of a
        // user with no transaction row.
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    private static Integer intOrNull(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        // Same NULL handling for integer columns such as pageNumber and totalCount.
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }
}
