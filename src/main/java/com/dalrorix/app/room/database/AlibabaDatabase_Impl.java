package com.dalrorix.app.room.database;

import android.content.Context;

import dao.FifthDao;
import dao.FifthDao_Impl;
import dao.FourthDao;
import dao.FourthDao_Impl;
import dao.PrimaryDao;
import dao.PrimaryDao_Impl;
import dao.SecondaryDao;
import dao.SecondaryDao_Impl;
import dao.ThirdDao;
import dao.ThirdDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import p4.k_2;
import p4.v_2;

/**
 * Opens and validates a database of five recent-search tables, and hands out one lazily built
 * instance of each DAO per database object.
 */
public final class AlibabaDatabase_Impl extends AlibabaDatabase {
    /**
     * The DAO fields are volatile so that the unlocked null check in each getter never sees a
     * half-built instance. They are only written inside synchronized(this).
     */
    public volatile PrimaryDao_Impl _primaryDao;

    public volatile SecondaryDao_Impl _secondaryDao;

    public volatile FourthDao_Impl _fourthDao;

    public volatile FifthDao_Impl _fifthDao;

    public volatile ThirdDao_Impl _thirdDao;

    /**
     * Builds the open callback holding the schema, then passes it with the context and name from
     * configuration into configuration.a to get the returned helper.
     */
    @Override
    public final u4.c_2 f(final p4.c_2 configuration) {
        // The hash string passed as the first string argument when this call closes is the same
        // text that a writes into room_master_table.
        final v_2 _openCallback = new v_2(configuration, new v_2.a_2(1) {
            // Creates all five tables with IF NOT EXISTS, so running this on a database that
            // already has them keeps their rows. Each table keys on a TEXT id and declares no
            // foreign keys or indices. Every column is NOT NULL except the four display-name
            // columns of recent_search_international_flight. The column maps in g must describe
            // exactly these statements.
            @Override
            public final void a(v4.a_2 _db) {
                _db.r("CREATE TABLE IF NOT EXISTS `recent_search_bus` (`id` TEXT NOT NULL, `origin_id` INTEGER NOT NULL, `origin_name` TEXT NOT NULL, `destination_id` INTEGER NOT NULL, `destination_name` TEXT NOT NULL, `description` TEXT NOT NULL, `departure_date` INTEGER NOT NULL, `need_visa` INTEGER NOT NULL, `is_gregorian` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.r("CREATE TABLE IF NOT EXISTS `recent_search_domestic_flight` (`id` TEXT NOT NULL, `origin_id` TEXT NOT NULL, `origin_name` TEXT NOT NULL, `destination_id` TEXT NOT NULL, `destination_name` TEXT NOT NULL, `departure_date` INTEGER NOT NULL, `arrival_date` INTEGER NOT NULL, `adult` INTEGER NOT NULL, `child` INTEGER NOT NULL, `infant` INTEGER NOT NULL, `is_rounded` INTEGER NOT NULL, `description` TEXT NOT NULL, `is_gregorian` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.r("CREATE TABLE IF NOT EXISTS `recent_search_international_flight` (`id` TEXT NOT NULL, `departure_date` INTEGER NOT NULL, `arrival_date` INTEGER NOT NULL, `adult` INTEGER NOT NULL, `child` INTEGER NOT NULL, `infant` INTEGER NOT NULL, `is_rounded` INTEGER NOT NULL, `is_first_class` INTEGER NOT NULL, `is_economy_class` INTEGER NOT NULL, `is_business_class` INTEGER NOT NULL, `description` TEXT NOT NULL, `is_gregorian` INTEGER NOT NULL, `origin_city_code` INTEGER NOT NULL, `origin_city_name` TEXT NOT NULL, `origin_city_iata` TEXT NOT NULL, `origin_city_view_type` INTEGER NOT NULL, `origin_city_city_code` INTEGER NOT NULL, `origin_city_city_name` TEXT NOT NULL, `origin_city_city_display_names` TEXT, `origin_city_city_country_code` INTEGER NOT NULL, `origin_city_city_country_name` TEXT NOT NULL, `origin_city_city_country_domain_code` TEXT NOT NULL, `origin_city_city_country_displayNames` TEXT, `destination_city_code` INTEGER NOT NULL, `destination_city_name` TEXT NOT NULL, `destination_city_iata` TEXT NOT NULL, `destination_city_view_type` INTEGER NOT NULL, `destination_city_city_code` INTEGER NOT NULL, `destination_city_city_name` TEXT NOT NULL, `destination_city_city_display_names` TEXT, `destination_city_city_country_code` INTEGER NOT NULL, `destination_city_city_country_name` TEXT NOT NULL, `destination_city_city_country_domain_code` TEXT NOT NULL, `destination_city_city_country_displayNames` TEXT, PRIMARY KEY(`id`))");
                _db.r("CREATE TABLE IF NOT EXISTS `recent_search_train` (`id` TEXT NOT NULL, `origin` TEXT NOT NULL, `destination` TEXT NOT NULL, `departure_date` INTEGER NOT NULL, `arrival_date` INTEGER NOT NULL, `passengers` INTEGER NOT NULL, `ticket_type` INTEGER NOT NULL, `is_exclusive_compartment` INTEGER NOT NULL, `from_show_name` TEXT NOT NULL, `to_show_name` TEXT NOT NULL, `is_rounded` INTEGER NOT NULL, `adult` INTEGER NOT NULL, `child` INTEGER NOT NULL, `infant` INTEGER NOT NULL, `description` TEXT NOT NULL, `is_gregorian` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.r("CREATE TABLE IF NOT EXISTS `recent_search_hotel` (`id` TEXT NOT NULL, `check_in` INTEGER NOT NULL, `check_out` INTEGER NOT NULL, `rooms` TEXT NOT NULL, `description` TEXT NOT NULL, `is_gregorian` INTEGER NOT NULL, `name` TEXT NOT NULL, `country` TEXT NOT NULL, `is_domestic` INTEGER NOT NULL, `state` TEXT NOT NULL, `city` TEXT NOT NULL, `destination_show_name` TEXT NOT NULL, `hotel_business_type` TEXT NOT NULL, `destination_id` TEXT NOT NULL, `destination_type` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.r("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row for this id, so a rerun overwrites the
                // stored hash instead of failing on the primary key.
                _db.r("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd0097ec571f45f156892ac8930620878')");
            }

            // Drops only the five data tables and leaves room_master_table in place. IF EXISTS
            // means a table that is already gone raises no error.
            @Override
            public final void b(v4.a_2 _db) {
                _db.r("DROP TABLE IF EXISTS `recent_search_bus`");
                _db.r("DROP TABLE IF EXISTS `recent_search_domestic_flight`");
                _db.r("DROP TABLE IF EXISTS `recent_search_international_flight`");
                _db.r("DROP TABLE IF EXISTS `recent_search_train`");
                _db.r("DROP TABLE IF EXISTS `recent_search_hotel`");
            }

            @Override
            public final void c() {
            }

            // a is assigned before k and the callbacks in g run, so anything they reach through
            // this database already sees _db. When g is null no callbacks run; otherwise they are
            // called in list order.
            @Override
            public final void d(v4.a_2 _db) {
                AlibabaDatabase_Impl.this.a = _db;
                AlibabaDatabase_Impl.this.k(_db);
                if (AlibabaDatabase_Impl.this.g != null) {
                    for (int _i = 0, _size = AlibabaDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        AlibabaDatabase_Impl.this.g.get(_i).a(_db);
                    }
                }
            }

            @Override
            public final void f(v4.a_2 _db) {
                s4.c_2.a(_db);
            }

            @Override
            public final void e() {
            }

            // Compares each table with the schema read from _db in a fixed order: bus, domestic
            // flight, international flight, train, then hotel. It returns a failure at the first
            // mismatch, and later tables are not checked. Only when all five match does it return
            // true with a null message.
            @Override
            public final v_2.b_2 g(v4.a_2 _db) {
                // The initial capacity equals the table's column count: 9 here, and 13, 34, 16 and
                // 15 for the maps below.
                final HashMap<String, s4.d_2.a_2> _columnsRecentSearchBus = new HashMap<String, s4.d_2.a_2>(9);
                // The third argument is 1 only for id, the PRIMARY KEY column in the CREATE
                // statement. Every other column in every table passes 0.
                _columnsRecentSearchBus.put("id", new s4.d_2.a_2("id", "TEXT", 1, null, 1, true));
                _columnsRecentSearchBus.put("origin_id", new s4.d_2.a_2("origin_id", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchBus.put("origin_name", new s4.d_2.a_2("origin_name", "TEXT", 0, null, 1, true));
                _columnsRecentSearchBus.put("destination_id", new s4.d_2.a_2("destination_id", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchBus.put("destination_name", new s4.d_2.a_2("destination_name", "TEXT", 0, null, 1, true));
                _columnsRecentSearchBus.put("description", new s4.d_2.a_2("description", "TEXT", 0, null, 1, true));
                _columnsRecentSearchBus.put("departure_date", new s4.d_2.a_2("departure_date", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchBus.put("need_visa", new s4.d_2.a_2("need_visa", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchBus.put("is_gregorian", new s4.d_2.a_2("is_gregorian", "INTEGER", 0, null, 1, true));
                // Both sets are empty because the CREATE statement declares no foreign keys or
                // indices. These expected sets must stay in step with that statement.
                final HashSet _foreignKeysRecentSearchBus = new HashSet(0);
                final HashSet _indicesRecentSearchBus = new HashSet(0);
                final s4.d_2 _infoRecentSearchBus = new s4.d_2("recent_search_bus", _columnsRecentSearchBus, _foreignKeysRecentSearchBus, _indicesRecentSearchBus);
                final s4.d_2 _existingRecentSearchBus = s4.d_2.a(_db, "recent_search_bus");
                // The failure message names the table and its entity class and prints both
                // descriptions, so the differing column can be read straight from it. Nothing in
                // the table is changed by a mismatch.
                if (!_infoRecentSearchBus.equals(_existingRecentSearchBus)) {
                    return new v_2.b_2(false, "recent_search_bus(com.dalrorix.app.room.entity.BusRecentSearch).\n"
                            + " Expected:\n" + _infoRecentSearchBus + "\n"
                            + " Found:\n" + _existingRecentSearchBus);
                }
                final HashMap<String, s4.d_2.a_2> _columnsRecentSearchDomesticFlight = new HashMap<String, s4.d_2.a_2>(13);
                _columnsRecentSearchDomesticFlight.put("id", new s4.d_2.a_2("id", "TEXT", 1, null, 1, true));
                _columnsRecentSearchDomesticFlight.put("origin_id", new s4.d_2.a_2("origin_id", "TEXT", 0, null, 1, true));
                _columnsRecentSearchDomesticFlight.put("origin_name", new s4.d_2.a_2("origin_name", "TEXT", 0, null, 1, true));
                _columnsRecentSearchDomesticFlight.put("destination_id", new s4.d_2.a_2("destination_id", "TEXT", 0, null, 1, true));
                _columnsRecentSearchDomesticFlight.put("destination_name", new s4.d_2.a_2("destination_name", "TEXT", 0, null, 1, true));
                _columnsRecentSearchDomesticFlight.put("departure_date", new s4.d_2.a_2("departure_date", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchDomesticFlight.put("arrival_date", new s4.d_2.a_2("arrival_date", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchDomesticFlight.put("adult", new s4.d_2.a_2("adult", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchDomesticFlight.put("child", new s4.d_2.a_2("child", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchDomesticFlight.put("infant", new s4.d_2.a_2("infant", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchDomesticFlight.put("is_rounded", new s4.d_2.a_2("is_rounded", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchDomesticFlight.put("description", new s4.d_2.a_2("description", "TEXT", 0, null, 1, true));
                _columnsRecentSearchDomesticFlight.put("is_gregorian", new s4.d_2.a_2("is_gregorian", "INTEGER", 0, null, 1, true));
                final HashSet _foreignKeysRecentSearchDomesticFlight = new HashSet(0);
                final HashSet _indicesRecentSearchDomesticFlight = new HashSet(0);
                final s4.d_2 _infoRecentSearchDomesticFlight = new s4.d_2("recent_search_domestic_flight", _columnsRecentSearchDomesticFlight, _foreignKeysRecentSearchDomesticFlight, _indicesRecentSearchDomesticFlight);
                final s4.d_2 _existingRecentSearchDomesticFlight = s4.d_2.a(_db, "recent_search_domestic_flight");
                if (!_infoRecentSearchDomesticFlight.equals(_existingRecentSearchDomesticFlight)) {
                    return new v_2.b_2(false, "recent_search_domestic_flight(com.dalrorix.app.room.entity.flight.DomesticFlightRecentSearch).\n"
                            + " Expected:\n" + _infoRecentSearchDomesticFlight + "\n"
                            + " Found:\n" + _existingRecentSearchDomesticFlight);
                }
                // This map has 34 entries because the origin and destination city fields are
                // stored flat with origin_city_ and destination_city_ prefixes. Both halves must
                // stay symmetric with the CREATE statement.
                final HashMap<String, s4.d_2.a_2> _columnsRecentSearchInternationalFlight = new HashMap<String, s4.d_2.a_2>(34);
                _columnsRecentSearchInternationalFlight.put("id", new s4.d_2.a_2("id", "TEXT", 1, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("departure_date", new s4.d_2.a_2("departure_date", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("arrival_date", new s4.d_2.a_2("arrival_date", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("adult", new s4.d_2.a_2("adult", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("child", new s4.d_2.a_2("child", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("infant", new s4.d_2.a_2("infant", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("is_rounded", new s4.d_2.a_2("is_rounded", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("is_first_class", new s4.d_2.a_2("is_first_class", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("is_economy_class", new s4.d_2.a_2("is_economy_class", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("is_business_class", new s4.d_2.a_2("is_business_class", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("description", new s4.d_2.a_2("description", "TEXT", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("is_gregorian", new s4.d_2.a_2("is_gregorian", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("origin_city_code", new s4.d_2.a_2("origin_city_code", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("origin_city_name", new s4.d_2.a_2("origin_city_name", "TEXT", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("origin_city_iata", new s4.d_2.a_2("origin_city_iata", "TEXT", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("origin_city_view_type", new s4.d_2.a_2("origin_city_view_type", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("origin_city_city_code", new s4.d_2.a_2("origin_city_city_code", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("origin_city_city_name", new s4.d_2.a_2("origin_city_city_name", "TEXT", 0, null, 1, true));
                // false here and at the other three display-name columns matches the columns that
                // the CREATE statement leaves nullable. Every other column passes true to match
                // NOT NULL.
                _columnsRecentSearchInternationalFlight.put("origin_city_city_display_names", new s4.d_2.a_2("origin_city_city_display_names", "TEXT", 0, null, 1, false));
                _columnsRecentSearchInternationalFlight.put("origin_city_city_country_code", new s4.d_2.a_2("origin_city_city_country_code", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("origin_city_city_country_name", new s4.d_2.a_2("origin_city_city_country_name", "TEXT", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("origin_city_city_country_domain_code", new s4.d_2.a_2("origin_city_city_country_domain_code", "TEXT", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("origin_city_city_country_displayNames", new s4.d_2.a_2("origin_city_city_country_displayNames", "TEXT", 0, null, 1, false));
                _columnsRecentSearchInternationalFlight.put("destination_city_code", new s4.d_2.a_2("destination_city_code", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("destination_city_name", new s4.d_2.a_2("destination_city_name", "TEXT", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("destination_city_iata", new s4.d_2.a_2("destination_city_iata", "TEXT", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("destination_city_view_type", new s4.d_2.a_2("destination_city_view_type", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("destination_city_city_code", new s4.d_2.a_2("destination_city_city_code", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("destination_city_city_name", new s4.d_2.a_2("destination_city_city_name", "TEXT", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("destination_city_city_display_names", new s4.d_2.a_2("destination_city_city_display_names", "TEXT", 0, null, 1, false));
                _columnsRecentSearchInternationalFlight.put("destination_city_city_country_code", new s4.d_2.a_2("destination_city_city_country_code", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("destination_city_city_country_name", new s4.d_2.a_2("destination_city_city_country_name", "TEXT", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("destination_city_city_country_domain_code", new s4.d_2.a_2("destination_city_city_country_domain_code", "TEXT", 0, null, 1, true));
                _columnsRecentSearchInternationalFlight.put("destination_city_city_country_displayNames", new s4.d_2.a_2("destination_city_city_country_displayNames", "TEXT", 0, null, 1, false));
                final HashSet _foreignKeysRecentSearchInternationalFlight = new HashSet(0);
                final HashSet _indicesRecentSearchInternationalFlight = new HashSet(0);
                final s4.d_2 _infoRecentSearchInternationalFlight = new s4.d_2("recent_search_international_flight", _columnsRecentSearchInternationalFlight, _foreignKeysRecentSearchInternationalFlight, _indicesRecentSearchInternationalFlight);
                final s4.d_2 _existingRecentSearchInternationalFlight = s4.d_2.a(_db, "recent_search_international_flight");
                if (!_infoRecentSearchInternationalFlight.equals(_existingRecentSearchInternationalFlight)) {
                    return new v_2.b_2(false, "recent_search_international_flight(com.dalrorix.app.room.entity.flight.InternationalFlightRecentSearch).\n"
                            + " Expected:\n" + _infoRecentSearchInternationalFlight + "\n"
                            + " Found:\n" + _existingRecentSearchInternationalFlight);
                }
                final HashMap<String, s4.d_2.a_2> _columnsRecentSearchTrain = new HashMap<String, s4.d_2.a_2>(16);
                _columnsRecentSearchTrain.put("id", new s4.d_2.a_2("id", "TEXT", 1, null, 1, true));
                _columnsRecentSearchTrain.put("origin", new s4.d_2.a_2("origin", "TEXT", 0, null, 1, true));
                _columnsRecentSearchTrain.put("destination", new s4.d_2.a_2("destination", "TEXT", 0, null, 1, true));
                _columnsRecentSearchTrain.put("departure_date", new s4.d_2.a_2("departure_date", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchTrain.put("arrival_date", new s4.d_2.a_2("arrival_date", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchTrain.put("passengers", new s4.d_2.a_2("passengers", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchTrain.put("ticket_type", new s4.d_2.a_2("ticket_type", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchTrain.put("is_exclusive_compartment", new s4.d_2.a_2("is_exclusive_compartment", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchTrain.put("from_show_name", new s4.d_2.a_2("from_show_name", "TEXT", 0, null, 1, true));
                _columnsRecentSearchTrain.put("to_show_name", new s4.d_2.a_2("to_show_name", "TEXT", 0, null, 1, true));
                _columnsRecentSearchTrain.put("is_rounded", new s4.d_2.a_2("is_rounded", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchTrain.put("adult", new s4.d_2.a_2("adult", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchTrain.put("child", new s4.d_2.a_2("child", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchTrain.put("infant", new s4.d_2.a_2("infant", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchTrain.put("description", new s4.d_2.a_2("description", "TEXT", 0, null, 1, true));
                _columnsRecentSearchTrain.put("is_gregorian", new s4.d_2.a_2("is_gregorian", "INTEGER", 0, null, 1, true));
                final HashSet _foreignKeysRecentSearchTrain = new HashSet(0);
                final HashSet _indicesRecentSearchTrain = new HashSet(0);
                final s4.d_2 _infoRecentSearchTrain = new s4.d_2("recent_search_train", _columnsRecentSearchTrain, _foreignKeysRecentSearchTrain, _indicesRecentSearchTrain);
                final s4.d_2 _existingRecentSearchTrain = s4.d_2.a(_db, "recent_search_train");
                if (!_infoRecentSearchTrain.equals(_existingRecentSearchTrain)) {
                    return new v_2.b_2(false, "recent_search_train(com.dalrorix.app.room.entity.TrainRecentSearch).\n"
                            + " Expected:\n" + _infoRecentSearchTrain + "\n"
                            + " Found:\n" + _existingRecentSearchTrain);
                }
                final HashMap<String, s4.d_2.a_2> _columnsRecentSearchHotel = new HashMap<String, s4.d_2.a_2>(15);
                _columnsRecentSearchHotel.put("id", new s4.d_2.a_2("id", "TEXT", 1, null, 1, true));
                _columnsRecentSearchHotel.put("check_in", new s4.d_2.a_2("check_in", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchHotel.put("check_out", new s4.d_2.a_2("check_out", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchHotel.put("rooms", new s4.d_2.a_2("rooms", "TEXT", 0, null, 1, true));
                _columnsRecentSearchHotel.put("description", new s4.d_2.a_2("description", "TEXT", 0, null, 1, true));
                _columnsRecentSearchHotel.put("is_gregorian", new s4.d_2.a_2("is_gregorian", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchHotel.put("name", new s4.d_2.a_2("name", "TEXT", 0, null, 1, true));
                _columnsRecentSearchHotel.put("country", new s4.d_2.a_2("country", "TEXT", 0, null, 1, true));
                _columnsRecentSearchHotel.put("is_domestic", new s4.d_2.a_2("is_domestic", "INTEGER", 0, null, 1, true));
                _columnsRecentSearchHotel.put("state", new s4.d_2.a_2("state", "TEXT", 0, null, 1, true));
                _columnsRecentSearchHotel.put("city", new s4.d_2.a_2("city", "TEXT", 0, null, 1, true));
                _columnsRecentSearchHotel.put("destination_show_name", new s4.d_2.a_2("destination_show_name", "TEXT", 0, null, 1, true));
                _columnsRecentSearchHotel.put("hotel_business_type", new s4.d_2.a_2("hotel_business_type", "TEXT", 0, null, 1, true));
                _columnsRecentSearchHotel.put("destination_id", new s4.d_2.a_2("destination_id", "TEXT", 0, null, 1, true));
                _columnsRecentSearchHotel.put("destination_type", new s4.d_2.a_2("destination_type", "TEXT", 0, null, 1, true));
                final HashSet _foreignKeysRecentSearchHotel = new HashSet(0);
                final HashSet _indicesRecentSearchHotel = new HashSet(0);
                final s4.d_2 _infoRecentSearchHotel = new s4.d_2("recent_search_hotel", _columnsRecentSearchHotel, _foreignKeysRecentSearchHotel, _indicesRecentSearchHotel);
                final s4.d_2 _existingRecentSearchHotel = s4.d_2.a(_db, "recent_search_hotel");
                if (!_infoRecentSearchHotel.equals(_existingRecentSearchHotel)) {
                    return new v_2.b_2(false, "recent_search_hotel(com.dalrorix.app.room.entity.hotel.HotelRecentSearch).\n"
                            + " Expected:\n" + _infoRecentSearchHotel + "\n"
                            + " Found:\n" + _existingRecentSearchHotel);
                }
                // Reached only if all five tables matched.
                return new v_2.b_2(true, null);
            }
        }, "d0097ec571f45f156892ac8930620878", "bb97ff5cee3700f368765dea57097df7");
        // Only the context is checked. A null context throws before any helper is created, while
        // the name is passed on as read.
        final Context _context = configuration.b;
        final String _name = configuration.c;
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final u4.c_2.b_2 _sqliteConfig = new u4.c_2.b_2(_context, _name, _openCallback, false);
        final u4.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    /**
     * The shadow-table and view maps are empty because the schema declares neither. The trailing
     * names are the same five tables created in a, in the same order.
     */
    @Override
    public final k_2 e() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new k_2(this, _shadowTablesMap, _viewTables, "recent_search_bus","recent_search_domestic_flight","recent_search_international_flight","recent_search_train","recent_search_hotel");
    }

    @Override
    public final List<q4.b_2> g() {
        // Arrays.asList over an empty array gives a fixed-size list, so a caller cannot add to it.
        return Arrays.asList(new q4.b_2[0]);
    }

    @Override
    public final Set<Class<? extends q4.a_2>> h() {
        // A fresh HashSet is returned on every call, so a change made by one caller does not carry
        // into later calls.
        return new HashSet<Class<? extends q4.a_2>>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> i() {
        // Each of the five DAO interfaces is registered with an empty converter list. A DAO
        // missing from this map has no entry at all, which differs from having an empty one.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(PrimaryDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(SecondaryDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(FourthDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(FifthDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ThirdDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    /**
     * Double-checked locking. Once the DAO exists, the first read returns it without taking the
     * lock. The second check inside synchronized(this) stops two threads that both saw null from
     * building two instances. All five getters lock the same database object, so building one DAO
     * briefly blocks the other getters.
     */
    @Override
    public final PrimaryDao getPrimaryDao() {
        if (_primaryDao != null) {
            return _primaryDao;
        } else {
            synchronized(this) {
                if(_primaryDao == null) {
                    _primaryDao = new PrimaryDao_Impl(this);
                }
                return _primaryDao;
            }
        }
    }

    /**
     * Same double-checked pattern as getPrimaryDao: one SecondaryDao_Impl per database object.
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
     * Same double-checked pattern as getPrimaryDao: one ThirdDao_Impl per database object.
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
     * Same double-checked pattern as getPrimaryDao: one FourthDao_Impl per database object.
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
     * Same double-checked pattern as getPrimaryDao: one FifthDao_Impl per database object.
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
