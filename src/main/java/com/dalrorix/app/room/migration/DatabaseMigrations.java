/*
 * Holds the Room migrations of the user database. The one shown takes version 1 to 2 by creating
 * the score_milestone table.
 */
package com.dalrorix.app.room.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/** Upgrades of the user database ("user-database_v2"). */
public final class DatabaseMigrations {

    /** Version 2 adds the loyalty score milestones (score_milestone). */
    public static final Migration MIGRATION = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // IF NOT EXISTS lets the step pass when the table is already there. Room checks the
            // resulting table against its schema, so these columns must match it.
            db.execSQL("CREATE TABLE IF NOT EXISTS `score_milestone` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `currentSlugName` TEXT, `currentLevel` TEXT, `nextSlugName` TEXT, `currentMonth` TEXT, `expiringScore` REAL, `levels` TEXT, `nextLevel` TEXT, `promotionText` TEXT, `score` REAL)");
        }
    };

    private DatabaseMigrations() {
    }
}
