/*
 * Builds and checks the on-device SQLite database that holds five recent-search tables: bus,
 * domestic flight, international flight, train and hotel. createOpenHelper wraps a RoomOpenHelper
 * delegate whose callbacks create, drop, validate and open the schema, then passes that delegate
 * to the configured SQLite helper factory. Once the database is open, onOpen stores it and starts
 * the invalidation tracker, whose table list must name the same five tables. Each DAO getter
 * builds its implementation once per database instance and caches it in a volatile field.
 * clearAllTables empties the five tables in one transaction off the main thread.
 */
package com.dalrorix.app.room.database;

import android.content.Context;

import com.dalrorix.app.room.dao.FifthDao;
import com.dalrorix.app.room.dao.FifthDao_Impl;
import com.dalrorix.app.room.dao.FourthDao;
import com.dalrorix.app.room.dao.FourthDao_Impl;
import com.dalrorix.app.room.dao.PrimaryDao;
import com.dalrorix.app.room.dao.PrimaryDao_Impl;
import com.dalrorix.app.room.dao.SecondaryDao;
import com.dalrorix.app.room.dao.SecondaryDao_Impl;
import com.dalrorix.app.room.dao.ThirdDao;
import com.dalrorix.app.room.dao.ThirdDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Fills in the abstract hooks of AlibabaDatabase: the schema callbacks, table change tracking, the
 * migration and converter lists, and the five DAO accessors.
 */
public final class AlibabaDatabase_Impl extends AlibabaDatabase {
    /**
     * Cached PrimaryDao_Impl, null until getPrimaryDao first runs; volatile so a thread that reads
     * it without the lock still sees a fully built instance.
     */
    public volatile PrimaryDao_Impl _primaryDao;

    /**
     * Cached SecondaryDao_Impl, filled lazily by getSecondaryDao under the same volatile,
     * lock-guarded scheme.
     */
    public volatile SecondaryDao_Impl _secondaryDao;

    /**
     * Cached FourthDao_Impl, filled lazily by getFourthDao.
     */
    public volatile FourthDao_Impl _fourthDao;

    /**
     * Cached FifthDao_Impl, filled lazily by getFifthDao.
     */
    public volatile FifthDao_Impl _fifthDao;

    /**
     * Cached ThirdDao_Impl, filled lazily by getThirdDao.
     */
    public volatile ThirdDao_Impl _thirdDao;

    /**
     * Only creates the helper. The database file is opened later, when the helper is first asked
     * for a readable or writable database, and the delegate callbacks below run at that point.
     */
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // The delegate is built for schema version 1. The identity hash passed after the delegate
        // must equal the one createAllTables writes into room_master_table; otherwise
        // RoomOpenHelper treats the stored schema as different and refuses to open it.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // Runs on a brand-new database, and after dropAllTables when a migration falls back to
            // rebuilding, to create every table plus the master table.
            @Override
            public final void createAllTables(SupportSQLiteDatabase _db) {
                // Bus searches use a TEXT primary key id and make every column NOT NULL, so
                // inserting a row with a null field fails with a constraint error.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_search_bus` (`id` TEXT NOT NULL, `origin_id` INTEGER NOT NULL, `origin_name` TEXT NOT NULL, `destination_id` INTEGER NOT NULL, `destination_name` TEXT NOT NULL, `description` TEXT NOT NULL, `departure_date` INTEGER NOT NULL, `need_visa` INTEGER NOT NULL, `is_gregorian` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Here origin_id and destination_id are TEXT, unlike the INTEGER ids of the bus
                // table; onValidateSchema expects the same types.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_search_domestic_flight` (`id` TEXT NOT NULL, `origin_id` TEXT NOT NULL, `origin_name` TEXT NOT NULL, `destination_id` TEXT NOT NULL, `destination_name` TEXT NOT NULL, `departure_date` INTEGER NOT NULL, `arrival_date` INTEGER NOT NULL, `adult` INTEGER NOT NULL, `child` INTEGER NOT NULL, `infant` INTEGER NOT NULL, `is_rounded` INTEGER NOT NULL, `description` TEXT NOT NULL, `is_gregorian` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Origin and destination city data is flattened into prefixed columns
                // (origin_city_*, destination_city_*). Only the four display-name columns allow
                // NULL; every other column is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_search_international_flight` (`id` TEXT NOT NULL, `departure_date` INTEGER NOT NULL, `arrival_date` INTEGER NOT NULL, `adult` INTEGER NOT NULL, `child` INTEGER NOT NULL, `infant` INTEGER NOT NULL, `is_rounded` INTEGER NOT NULL, `is_first_class` INTEGER NOT NULL, `is_economy_class` INTEGER NOT NULL, `is_business_class` INTEGER NOT NULL, `description` TEXT NOT NULL, `is_gregorian` INTEGER NOT NULL, `origin_city_code` INTEGER NOT NULL, `origin_city_name` TEXT NOT NULL, `origin_city_iata` TEXT NOT NULL, `origin_city_view_type` INTEGER NOT NULL, `origin_city_city_code` INTEGER NOT NULL, `origin_city_city_name` TEXT NOT NULL, `origin_city_city_display_names` TEXT, `origin_city_city_country_code` INTEGER NOT NULL, `origin_city_city_country_name` TEXT NOT NULL, `origin_city_city_country_domain_code` TEXT NOT NULL, `origin_city_city_country_displayNames` TEXT, `destination_city_code` INTEGER NOT NULL, `destination_city_name` TEXT NOT NULL, `destination_city_iata` TEXT NOT NULL, `destination_city_view_type` INTEGER NOT NULL, `destination_city_city_code` INTEGER NOT NULL, `destination_city_city_name` TEXT NOT NULL, `destination_city_city_display_names` TEXT, `destination_city_city_country_code` INTEGER NOT NULL, `destination_city_city_country_name` TEXT NOT NULL, `destination_city_city_country_domain_code` TEXT NOT NULL, `destination_city_city_country_displayNames` TEXT, PRIMARY KEY(`id`))");
                // The train table keeps passengers beside separate adult, child and infant counts,
                // and every column is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_search_train` (`id` TEXT NOT NULL, `origin` TEXT NOT NULL, `destination` TEXT NOT NULL, `departure_date` INTEGER NOT NULL, `arrival_date` INTEGER NOT NULL, `passengers` INTEGER NOT NULL, `ticket_type` INTEGER NOT NULL, `is_exclusive_compartment` INTEGER NOT NULL, `from_show_name` TEXT NOT NULL, `to_show_name` TEXT NOT NULL, `is_rounded` INTEGER NOT NULL, `adult` INTEGER NOT NULL, `child` INTEGER NOT NULL, `infant` INTEGER NOT NULL, `description` TEXT NOT NULL, `is_gregorian` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The hotel table stores rooms as a single TEXT column, so a room list has to be
                // turned into a string before it is saved.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_search_hotel` (`id` TEXT NOT NULL, `check_in` INTEGER NOT NULL, `check_out` INTEGER NOT NULL, `rooms` TEXT NOT NULL, `description` TEXT NOT NULL, `is_gregorian` INTEGER NOT NULL, `name` TEXT NOT NULL, `country` TEXT NOT NULL, `is_domestic` INTEGER NOT NULL, `state` TEXT NOT NULL, `city` TEXT NOT NULL, `destination_show_name` TEXT NOT NULL, `hotel_business_type` TEXT NOT NULL, `destination_id` TEXT NOT NULL, `destination_type` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // room_master_table holds the schema identity hash that RoomOpenHelper compares on
                // each later open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps the master table at one row keyed 42. Rebuilding the
                // schema therefore overwrites the hash instead of failing on a duplicate key.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd0097ec571f45f156892ac8930620878')");
            }

            // Drops only the five entity tables; room_master_table stays, and its row is replaced
            // when createAllTables runs next.
            @Override
            public final void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `recent_search_bus`");
                _db.execSQL("DROP TABLE IF EXISTS `recent_search_domestic_flight`");
                _db.execSQL("DROP TABLE IF EXISTS `recent_search_international_flight`");
                _db.execSQL("DROP TABLE IF EXISTS `recent_search_train`");
                _db.execSQL("DROP TABLE IF EXISTS `recent_search_hotel`");
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase _db) {
            }

            // Runs each time the database is opened, after any creation, migration or validation
            // has finished.
            @Override
            public final void onOpen(SupportSQLiteDatabase _db) {
                // Saves the opened handle on the instance before the tracker and the callbacks are
                // given the database.
                AlibabaDatabase_Impl.this.mDatabase = _db;
                // Sets up change tracking on this connection for the tables listed in
                // createInvalidationTracker.
                AlibabaDatabase_Impl.this.internalInitInvalidationTracker(_db);
                // mCallbacks is null when no callback was registered, hence the guard.
                if (AlibabaDatabase_Impl.this.mCallbacks != null) {
                    // Callbacks are told in list order, and the size is read once before the loop.
                    for (int _i = 0, _size = AlibabaDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AlibabaDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Called before any migration runs on an existing database.
            @Override
            public final void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's FTS content-sync triggers so a migration can alter tables; this
                // schema declares no FTS tables, since the shadow table map is empty.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Compares the existing database with the expected schema table by table, in the order
            // bus, domestic flight, international flight, train, hotel. It returns a failed result
            // for the first table that differs, so later tables are not checked until that one
            // matches. RoomOpenHelper turns a failed result into an error that carries the
            // message.
            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Capacity 9 equals the number of bus columns. Each Column takes the name, SQL
                // type, not-null flag, primary-key position, default value and origin.
                final HashMap<String, TableInfo.Column> _columnsRecentSearchBus = new HashMap<String, TableInfo.Column>(9);
                // Primary-key position 1 makes id the first and only key column; 0 on the other
                // columns means they are not part of the key.
                _columnsRecentSearchBus.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchBus.put("origin_id", new TableInfo.Column("origin_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchBus.put("origin_name", new TableInfo.Column("origin_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchBus.put("destination_id", new TableInfo.Column("destination_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchBus.put("destination_name", new TableInfo.Column("destination_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchBus.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchBus.put("departure_date", new TableInfo.Column("departure_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchBus.put("need_visa", new TableInfo.Column("need_visa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchBus.put("is_gregorian", new TableInfo.Column("is_gregorian", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys or indices are declared for this table, so the expected sets are
                // empty.
                final HashSet _foreignKeysRecentSearchBus = new HashSet(0);
                final HashSet _indicesRecentSearchBus = new HashSet(0);
                final TableInfo _infoRecentSearchBus = new TableInfo("recent_search_bus", _columnsRecentSearchBus, _foreignKeysRecentSearchBus, _indicesRecentSearchBus);
                final TableInfo _existingRecentSearchBus = TableInfo.read(_db, "recent_search_bus");
                // TableInfo.equals compares the table name, columns and foreign keys. A column
                // whose type, nullability or key position differs from the CREATE statement fails
                // here, and so does a column that is missing or extra.
                if (!_infoRecentSearchBus.equals(_existingRecentSearchBus)) {
                    // The message names the table and entity class and prints both layouts, so the
                    // differing column can be found by comparing them.
                    return new RoomOpenHelper.ValidationResult(false, "recent_search_bus(com.dalrorix.app.room.entity.BusRecentSearch).\n"
                            + " Expected:\n" + _infoRecentSearchBus + "\n"
                            + " Found:\n" + _existingRecentSearchBus);
                }
                // Capacity 13 equals the number of domestic-flight columns.
                final HashMap<String, TableInfo.Column> _columnsRecentSearchDomesticFlight = new HashMap<String, TableInfo.Column>(13);
                _columnsRecentSearchDomesticFlight.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // origin_id is expected as TEXT to match the CREATE statement; a stored INTEGER
                // column would make validation fail.
                _columnsRecentSearchDomesticFlight.put("origin_id", new TableInfo.Column("origin_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchDomesticFlight.put("origin_name", new TableInfo.Column("origin_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchDomesticFlight.put("destination_id", new TableInfo.Column("destination_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchDomesticFlight.put("destination_name", new TableInfo.Column("destination_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchDomesticFlight.put("departure_date", new TableInfo.Column("departure_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchDomesticFlight.put("arrival_date", new TableInfo.Column("arrival_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchDomesticFlight.put("adult", new TableInfo.Column("adult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchDomesticFlight.put("child", new TableInfo.Column("child", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchDomesticFlight.put("infant", new TableInfo.Column("infant", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchDomesticFlight.put("is_rounded", new TableInfo.Column("is_rounded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchDomesticFlight.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchDomesticFlight.put("is_gregorian", new TableInfo.Column("is_gregorian", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet _foreignKeysRecentSearchDomesticFlight = new HashSet(0);
                final HashSet _indicesRecentSearchDomesticFlight = new HashSet(0);
                final TableInfo _infoRecentSearchDomesticFlight = new TableInfo("recent_search_domestic_flight", _columnsRecentSearchDomesticFlight, _foreignKeysRecentSearchDomesticFlight, _indicesRecentSearchDomesticFlight);
                final TableInfo _existingRecentSearchDomesticFlight = TableInfo.read(_db, "recent_search_domestic_flight");
                if (!_infoRecentSearchDomesticFlight.equals(_existingRecentSearchDomesticFlight)) {
                    return new RoomOpenHelper.ValidationResult(false, "recent_search_domestic_flight(com.dalrorix.app.room.entity.flight.DomesticFlightRecentSearch).\n"
                            + " Expected:\n" + _infoRecentSearchDomesticFlight + "\n"
                            + " Found:\n" + _existingRecentSearchDomesticFlight);
                }
                // 34 columns: 12 plain fields, plus 11 for the origin city and 11 for the
                // destination city.
                final HashMap<String, TableInfo.Column> _columnsRecentSearchInternationalFlight = new HashMap<String, TableInfo.Column>(34);
                _columnsRecentSearchInternationalFlight.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("departure_date", new TableInfo.Column("departure_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("arrival_date", new TableInfo.Column("arrival_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("adult", new TableInfo.Column("adult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("child", new TableInfo.Column("child", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("infant", new TableInfo.Column("infant", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("is_rounded", new TableInfo.Column("is_rounded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("is_first_class", new TableInfo.Column("is_first_class", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("is_economy_class", new TableInfo.Column("is_economy_class", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("is_business_class", new TableInfo.Column("is_business_class", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("is_gregorian", new TableInfo.Column("is_gregorian", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("origin_city_code", new TableInfo.Column("origin_city_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("origin_city_name", new TableInfo.Column("origin_city_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("origin_city_iata", new TableInfo.Column("origin_city_iata", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("origin_city_view_type", new TableInfo.Column("origin_city_view_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("origin_city_city_code", new TableInfo.Column("origin_city_city_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("origin_city_city_name", new TableInfo.Column("origin_city_city_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Not-null false matches this column's missing NOT NULL in createAllTables. The
                // other three display-name columns follow the same rule, and changing one side
                // without the other breaks validation.
                _columnsRecentSearchInternationalFlight.put("origin_city_city_display_names", new TableInfo.Column("origin_city_city_display_names", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("origin_city_city_country_code", new TableInfo.Column("origin_city_city_country_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("origin_city_city_country_name", new TableInfo.Column("origin_city_city_country_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("origin_city_city_country_domain_code", new TableInfo.Column("origin_city_city_country_domain_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("origin_city_city_country_displayNames", new TableInfo.Column("origin_city_city_country_displayNames", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("destination_city_code", new TableInfo.Column("destination_city_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("destination_city_name", new TableInfo.Column("destination_city_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("destination_city_iata", new TableInfo.Column("destination_city_iata", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("destination_city_view_type", new TableInfo.Column("destination_city_view_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("destination_city_city_code", new TableInfo.Column("destination_city_city_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("destination_city_city_name", new TableInfo.Column("destination_city_city_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("destination_city_city_display_names", new TableInfo.Column("destination_city_city_display_names", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("destination_city_city_country_code", new TableInfo.Column("destination_city_city_country_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("destination_city_city_country_name", new TableInfo.Column("destination_city_city_country_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("destination_city_city_country_domain_code", new TableInfo.Column("destination_city_city_country_domain_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchInternationalFlight.put("destination_city_city_country_displayNames", new TableInfo.Column("destination_city_city_country_displayNames", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet _foreignKeysRecentSearchInternationalFlight = new HashSet(0);
                final HashSet _indicesRecentSearchInternationalFlight = new HashSet(0);
                final TableInfo _infoRecentSearchInternationalFlight = new TableInfo("recent_search_international_flight", _columnsRecentSearchInternationalFlight, _foreignKeysRecentSearchInternationalFlight, _indicesRecentSearchInternationalFlight);
                // The existing table is read only after the earlier tables have passed.
                final TableInfo _existingRecentSearchInternationalFlight = TableInfo.read(_db, "recent_search_international_flight");
                if (!_infoRecentSearchInternationalFlight.equals(_existingRecentSearchInternationalFlight)) {
                    return new RoomOpenHelper.ValidationResult(false, "recent_search_international_flight(com.dalrorix.app.room.entity.flight.InternationalFlightRecentSearch).\n"
                            + " Expected:\n" + _infoRecentSearchInternationalFlight + "\n"
                            + " Found:\n" + _existingRecentSearchInternationalFlight);
                }
                // Capacity 16 equals the number of train columns. The map must list exactly the
                // columns in the CREATE statement, because an extra or missing key makes equals
                // fail.
                final HashMap<String, TableInfo.Column> _columnsRecentSearchTrain = new HashMap<String, TableInfo.Column>(16);
                _columnsRecentSearchTrain.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchTrain.put("origin", new TableInfo.Column("origin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchTrain.put("destination", new TableInfo.Column("destination", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchTrain.put("departure_date", new TableInfo.Column("departure_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchTrain.put("arrival_date", new TableInfo.Column("arrival_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchTrain.put("passengers", new TableInfo.Column("passengers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchTrain.put("ticket_type", new TableInfo.Column("ticket_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchTrain.put("is_exclusive_compartment", new TableInfo.Column("is_exclusive_compartment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchTrain.put("from_show_name", new TableInfo.Column("from_show_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchTrain.put("to_show_name", new TableInfo.Column("to_show_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchTrain.put("is_rounded", new TableInfo.Column("is_rounded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchTrain.put("adult", new TableInfo.Column("adult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchTrain.put("child", new TableInfo.Column("child", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchTrain.put("infant", new TableInfo.Column("infant", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchTrain.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchTrain.put("is_gregorian", new TableInfo.Column("is_gregorian", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet _foreignKeysRecentSearchTrain = new HashSet(0);
                final HashSet _indicesRecentSearchTrain = new HashSet(0);
                final TableInfo _infoRecentSearchTrain = new TableInfo("recent_search_train", _columnsRecentSearchTrain, _foreignKeysRecentSearchTrain, _indicesRecentSearchTrain);
                final TableInfo _existingRecentSearchTrain = TableInfo.read(_db, "recent_search_train");
                if (!_infoRecentSearchTrain.equals(_existingRecentSearchTrain)) {
                    return new RoomOpenHelper.ValidationResult(false, "recent_search_train(com.dalrorix.app.room.entity.TrainRecentSearch).\n"
                            + " Expected:\n" + _infoRecentSearchTrain + "\n"
                            + " Found:\n" + _existingRecentSearchTrain);
                }
                // Capacity 15 equals the number of hotel columns.
                final HashMap<String, TableInfo.Column> _columnsRecentSearchHotel = new HashMap<String, TableInfo.Column>(15);
                _columnsRecentSearchHotel.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchHotel.put("check_in", new TableInfo.Column("check_in", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchHotel.put("check_out", new TableInfo.Column("check_out", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // rooms is expected as TEXT NOT NULL, matching its one string column.
                _columnsRecentSearchHotel.put("rooms", new TableInfo.Column("rooms", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchHotel.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchHotel.put("is_gregorian", new TableInfo.Column("is_gregorian", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchHotel.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchHotel.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchHotel.put("is_domestic", new TableInfo.Column("is_domestic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchHotel.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchHotel.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchHotel.put("destination_show_name", new TableInfo.Column("destination_show_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchHotel.put("hotel_business_type", new TableInfo.Column("hotel_business_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchHotel.put("destination_id", new TableInfo.Column("destination_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchHotel.put("destination_type", new TableInfo.Column("destination_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet _foreignKeysRecentSearchHotel = new HashSet(0);
                final HashSet _indicesRecentSearchHotel = new HashSet(0);
                final TableInfo _infoRecentSearchHotel = new TableInfo("recent_search_hotel", _columnsRecentSearchHotel, _foreignKeysRecentSearchHotel, _indicesRecentSearchHotel);
                final TableInfo _existingRecentSearchHotel = TableInfo.read(_db, "recent_search_hotel");
                if (!_infoRecentSearchHotel.equals(_existingRecentSearchHotel)) {
                    return new RoomOpenHelper.ValidationResult(false, "recent_search_hotel(com.dalrorix.app.room.entity.hotel.HotelRecentSearch).\n"
                            + " Expected:\n" + _infoRecentSearchHotel + "\n"
                            + " Found:\n" + _existingRecentSearchHotel);
                }
                // Reached only when all five tables match; the null message is not used for a
                // success.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "d0097ec571f45f156892ac8930620878", "bb97ff5cee3700f368765dea57097df7");
        final Context _context = configuration.context;
        // The name may be null; by SupportSQLiteOpenHelper convention that gives an in-memory
        // database with nothing written to disk.
        final String _name = configuration.name;
        // The helper needs a context, so a configuration without one stops here with
        // IllegalArgumentException before any helper is built.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The two false flags keep the file in the normal database directory and disallow data
        // loss during corruption recovery.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
        // The configured factory builds the real helper around the RoomOpenHelper callback, so all
        // the schema work above runs through whatever helper it returns.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Empties the five entity tables but keeps their schema and the identity row in
     * room_master_table.
     */
    @Override
    public final void clearAllTables() {
        // Throws if called on the main thread, unless main-thread queries were allowed in the
        // configuration, because the deletes run synchronously.
        super.assertNotMainThread();
        // Getting the writable database may first open the file and run the create, migrate and
        // validate callbacks.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All five deletes share one transaction. If any of them throws,
            // setTransactionSuccessful is skipped and every table is rolled back together.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `recent_search_bus`");
            _db.execSQL("DELETE FROM `recent_search_domestic_flight`");
            _db.execSQL("DELETE FROM `recent_search_international_flight`");
            _db.execSQL("DELETE FROM `recent_search_train`");
            _db.execSQL("DELETE FROM `recent_search_hotel`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction is in finally, so the transaction is closed even when a delete
            // throws; without a successful mark it rolls back.
            super.endTransaction();
        }
    }

    /**
     * Lists the tables whose writes notify observers. The names must match the created tables
     * exactly, because change triggers are set up for each listed table.
     */
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Empty maps: there are no FTS shadow tables and no views, so each listed table is tracked
        // directly.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "recent_search_bus","recent_search_domestic_flight","recent_search_international_flight","recent_search_train","recent_search_hotel");
    }

    @Override
    public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // There are no automatic migrations. Arrays.asList over an empty array gives a fixed-size
        // empty list, and adding to it throws UnsupportedOperationException.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are required, returned as a new empty set on each call.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Built new on each call, with one entry per DAO interface.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // An empty list means this DAO needs no type converter instance supplied through the
        // database builder; the same holds for the other four entries.
        _typeConvertersMap.put(PrimaryDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(SecondaryDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(FourthDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(FifthDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ThirdDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    /**
     * Double-checked locking: the read without the lock makes repeat calls cheap, and the second
     * check inside the lock stops two racing threads from each creating a PrimaryDao_Impl.
     */
    @Override
    public final PrimaryDao getPrimaryDao() {
        if (_primaryDao != null) {
            return _primaryDao;
        } else {
            // Locks on the database instance itself, the same lock every other DAO getter uses, so
            // getters on different threads wait for each other.
            synchronized(this) {
                if(_primaryDao == null) {
                    // The DAO receives this database instance when it is built.
                    _primaryDao = new PrimaryDao_Impl(this);
                }
                // Returning inside the lock hands back whichever instance this thread or a racing
                // thread stored.
                return _primaryDao;
            }
        }
    }

    /**
     * Same lazy, single-instance pattern as getPrimaryDao, caching into _secondaryDao.
     */
    @Override
    public final SecondaryDao getSecondaryDao() {
        if (_secondaryDao != null) {
            return _secondaryDao;
        } else {
            synchronized(this) {
                if(_secondaryDao == null) {
                    _secondaryDao = new SecondaryDao_Impl(this);
                }
                return _secondaryDao;
            }
        }
    }

    /**
     * Same lazy, single-instance pattern, caching into _thirdDao.
     */
    @Override
    public final ThirdDao getThirdDao() {
        if (_thirdDao != null) {
            return _thirdDao;
        } else {
            synchronized(this) {
                if(_thirdDao == null) {
                    _thirdDao = new ThirdDao_Impl(this);
                }
                return _thirdDao;
            }
        }
    }

    /**
     * Same lazy, single-instance pattern, caching into _fourthDao.
     */
    @Override
    public final FourthDao getFourthDao() {
        if (_fourthDao != null) {
            return _fourthDao;
        } else {
            synchronized(this) {
                if(_fourthDao == null) {
                    _fourthDao = new FourthDao_Impl(this);
                }
                return _fourthDao;
            }
        }
    }

    /**
     * Same lazy, single-instance pattern, caching into _fifthDao.
     */
    @Override
    public final FifthDao getFifthDao() {
        if (_fifthDao != null) {
            return _fifthDao;
        } else {
            synchronized(this) {
                if(_fifthDao == null) {
                    _fifthDao = new FifthDao_Impl(this);
                }
                return _fifthDao;
            }
        }
    }
}
