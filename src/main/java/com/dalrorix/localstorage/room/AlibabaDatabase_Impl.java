/*
 * Builds the local SQLite store for two tables, recent searches and category items, and hands out
 * one lazily created dao over it. f wires an anonymous callback into the open helper: a creates
 * the tables and writes the schema hash, b drops them, d records the opened database and runs
 * registered callbacks, and g checks each live table against the expected columns. e passes the
 * two table names on, while g, h and i of the outer class return empty or near-empty collections.
 */
package com.dalrorix.localstorage.room;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.AlibabaPlusDao;
import dao.AlibabaPlusDao_Impl;

import p4.k_2;
import p4.u_2;
import p4.v_2;

public final class AlibabaDatabase_Impl extends AlibabaDatabase {
    /**
     * Written only under the lock in getStorageDao; volatile so a thread that reads it as non-null
     * also sees the fully built dao.
     */
    public volatile AlibabaPlusDao_Impl alibabaDao;

    @Override
    public final k_2 e() {
        // Both maps are empty, so the only data handed over is the two table names listed after
        // them.
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new k_2(this, _shadowTablesMap, _viewTables, "alibaba_plus_recent_search","alibaba_plus_category_item");
    }

    @Override
    public final u4.c_2 f(p4.c_2 configuration) {
        v_2 openHelper = new v_2(configuration, new v_2.a_2(1) {
            @Override
            public final void a(v4.a_2 _db) {
                // IF NOT EXISTS means running these against a file that already has the tables
                // leaves existing rows untouched.
                _db.r("CREATE TABLE IF NOT EXISTS `alibaba_plus_recent_search` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `city` TEXT, `categoryId` TEXT, `categoryName` TEXT, `categoryImage` TEXT, `itemType` INTEGER, PRIMARY KEY(`id`))");
                _db.r("CREATE TABLE IF NOT EXISTS `alibaba_plus_category_item` (`id` TEXT NOT NULL, `cityId` TEXT NOT NULL, `icon` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.r("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Fixed id 42 with OR REPLACE keeps a single row; the hash written here is the
                // same string passed as the first hash argument when the helper is built, so both
                // copies must change together.
                _db.r("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0aa3ce9b1e5e2b9964f86c93d1270d91')");
            }

            @Override
            public final void b(v4.a_2 _db) {
                // Only the two data tables are dropped; room_master_table is left in place.
                _db.r("DROP TABLE IF EXISTS `alibaba_plus_recent_search`");
                _db.r("DROP TABLE IF EXISTS `alibaba_plus_category_item`");
            }

            @Override
            public final void c() {
            }

            @Override
            public final void d(v4.a_2 _db) {
                // The database is stored in field a and passed to k before any registered callback
                // runs, so callbacks always run after both steps.
                AlibabaDatabase_Impl.this.a = _db;
                AlibabaDatabase_Impl.this.k(_db);
                List<u_2.b_2> _callbacks = AlibabaDatabase_Impl.this.g;
                // A null list skips the loop entirely.
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        _callbacks.get(_i).a(_db);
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

            @Override
            public final v_2.b_2 g(v4.a_2 _db) {
                // Each table check builds the expected column descriptors, reads the live layout
                // with s4.d_2.a and compares with equals; the third argument is 1 only for id, the
                // PRIMARY KEY column, and the last boolean is true exactly for the columns
                // declared NOT NULL above.
                final HashMap<String, s4.d_2.a_2> _columnsAlibabaPlusRecentSearch = new HashMap<String, s4.d_2.a_2>(7);
                _columnsAlibabaPlusRecentSearch.put("id", new s4.d_2.a_2("id", "TEXT", 1, null, 1, true));
                _columnsAlibabaPlusRecentSearch.put("name", new s4.d_2.a_2("name", "TEXT", 0, null, 1, true));
                _columnsAlibabaPlusRecentSearch.put("city", new s4.d_2.a_2("city", "TEXT", 0, null, 1, false));
                _columnsAlibabaPlusRecentSearch.put("categoryId", new s4.d_2.a_2("categoryId", "TEXT", 0, null, 1, false));
                _columnsAlibabaPlusRecentSearch.put("categoryName", new s4.d_2.a_2("categoryName", "TEXT", 0, null, 1, false));
                _columnsAlibabaPlusRecentSearch.put("categoryImage", new s4.d_2.a_2("categoryImage", "TEXT", 0, null, 1, false));
                _columnsAlibabaPlusRecentSearch.put("itemType", new s4.d_2.a_2("itemType", "INTEGER", 0, null, 1, false));
                final HashSet _foreignKeysAlibabaPlusRecentSearch = new HashSet<>(0);
                final HashSet _indicesAlibabaPlusRecentSearch = new HashSet<>(0);
                final s4.d_2 _infoAlibabaPlusRecentSearch = new s4.d_2("alibaba_plus_recent_search", _columnsAlibabaPlusRecentSearch, _foreignKeysAlibabaPlusRecentSearch, _indicesAlibabaPlusRecentSearch);
                final s4.d_2 _existingAlibabaPlusRecentSearch = s4.d_2.a(_db, "alibaba_plus_recent_search");
                // The first mismatch returns at once with false and a message holding both
                // descriptions, so the category table is then not checked.
                if (!_infoAlibabaPlusRecentSearch.equals(_existingAlibabaPlusRecentSearch)) {
                    return new v_2.b_2(false, "alibaba_plus_recent_search(com.dalrorix.localstorage.room.entities.alibabaplus.AlibabaPlusRecentSearchEntity).\n"
                            + " Expected:\n" + _infoAlibabaPlusRecentSearch + "\n"
                            + " Found:\n" + _existingAlibabaPlusRecentSearch);
                }
                final HashMap<String, s4.d_2.a_2> _columnsAlibabaPlusCategoryItem = new HashMap<String, s4.d_2.a_2>(4);
                _columnsAlibabaPlusCategoryItem.put("id", new s4.d_2.a_2("id", "TEXT", 1, null, 1, true));
                _columnsAlibabaPlusCategoryItem.put("cityId", new s4.d_2.a_2("cityId", "TEXT", 0, null, 1, true));
                _columnsAlibabaPlusCategoryItem.put("icon", new s4.d_2.a_2("icon", "TEXT", 0, null, 1, true));
                _columnsAlibabaPlusCategoryItem.put("name", new s4.d_2.a_2("name", "TEXT", 0, null, 1, true));
                final HashSet _foreignKeysAlibabaPlusCategoryItem = new HashSet<>(0);
                final HashSet _indicesAlibabaPlusCategoryItem = new HashSet<>(0);
                final s4.d_2 _infoAlibabaPlusCategoryItem = new s4.d_2("alibaba_plus_category_item", _columnsAlibabaPlusCategoryItem, _foreignKeysAlibabaPlusCategoryItem, _indicesAlibabaPlusCategoryItem);
                final s4.d_2 _existingAlibabaPlusCategoryItem = s4.d_2.a(_db, "alibaba_plus_category_item");
                if (!_infoAlibabaPlusCategoryItem.equals(_existingAlibabaPlusCategoryItem)) {
                    return new v_2.b_2(false, "alibaba_plus_category_item(com.dalrorix.localstorage.room.entities.alibabaplus.AlibabaPlusCategoryItemEntity).\n"
                            + " Expected:\n" + _infoAlibabaPlusCategoryItem + "\n"
                            + " Found:\n" + _existingAlibabaPlusCategoryItem);
                }
                // Reached only when both tables match; the message is then null.
                return new v_2.b_2(true, null);
            }
        }, "0aa3ce9b1e5e2b9964f86c93d1270d91", "d2e810ffef70b22d8ca70fa04e74feb3");
        Context context = configuration.b;
        String name = configuration.c;
        // Only the context is checked here; the name goes into the config as read.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final u4.c_2.b_2 _sqliteConfig = new u4.c_2.b_2(context, name, openHelper, false);
        // configuration.a builds the final helper from the config, and this method returns it
        // without keeping a reference.
        final u4.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public final List<q4.b_2> g() {
        // Arrays.asList() with no arguments gives a fixed-size empty list, so adding to it throws
        // UnsupportedOperationException.
        return Arrays.asList();
    }

    @Override
    public final Set<Class<? extends q4.a_2>> h() {
        // A new empty set on each call, so changes by one caller do not reach later calls.
        final HashSet<Class<? extends q4.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends q4.a_2>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> i() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // AlibabaPlusDao is the only key, mapped to an empty list.
        _typeConvertersMap.put(AlibabaPlusDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final AlibabaPlusDao getStorageDao() {
        // Double-checked locking: the unsynchronized read skips the lock once the dao exists, and
        // the second check inside the lock stops two threads that both saw null from building two
        // instances.
        if (alibabaDao != null) {
            return alibabaDao;
        } else {
            synchronized(this) {
                if(alibabaDao == null) {
                    alibabaDao = new AlibabaPlusDao_Impl(this);
                }
                return alibabaDao;
            }
        }
    }
}
