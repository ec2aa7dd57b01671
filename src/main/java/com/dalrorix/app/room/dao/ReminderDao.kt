/*
 * Stores, finds and deletes the rows that tie an order's outbound or return leg to a reminder id,
 * using Room's runtime classes directly. BusSearchMapper implements ReminderDao over a
 * RoomDatabase. insert goes through an insertion adapter inside a transaction, get runs a pooled
 * query and maps its first row, and delete compiles a statement on each call. The leg is stored as
 * 1 for return and 0 otherwise.
 */
package com.dalrorix.app.room.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.dalrorix.app.room.entity.Reminder

/** The calendar events the app added for a trip (table reminder): one per order and leg. */
interface ReminderDao {
    fun insert(reminder: Reminder)

    /** The reminder of an order's leg, or null. */
    fun get(orderId: String, isReturn: Boolean): Reminder?

    fun delete(orderId: String, isReturn: Boolean)
}

class BusSearchMapper(private val db: RoomDatabase) : ReminderDao {

    private val insertion = object : EntityInsertionAdapter<Reminder>(db) {
        // This is a plain INSERT, so adding a reminder for an order and leg that already has one
        // does not replace the stored row.
        override fun createQuery() = "INSERT INTO `reminder` (`orderId`,`reminderId`,`isReturn`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: Reminder) {
            // A null id is stored as SQL NULL, and get can never find such a row, since it
            // compares against a bound non-null orderId.
            entity.orderId?.let { statement.bindString(1, it) } ?: statement.bindNull(1)
            entity.reminderId?.let { statement.bindString(2, it) } ?: statement.bindNull(2)
            statement.bindLong(3, if (entity.isReturn) 1 else 0)
        }
    }

    override fun insert(reminder: Reminder) = db.runInTransaction { insertion.insert(reminder) }

    override fun get(orderId: String, isReturn: Boolean): Reminder? {
        // The 2 is the number of bind arguments. Releasing the query in finally returns it to
        // Room's pool even when mapping throws.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM `reminder` WHERE `orderId` = ? AND `isReturn` = ? LIMIT 1", 2)
        query.bindString(1, orderId)
        query.bindLong(2, if (isReturn) 1 else 0)
        try {
            db.query(query).use { c ->
                if (!c.moveToFirst()) return null
                // The row's id is set after construction, as the constructor takes only the three
                // stored fields.
                return Reminder(
                    c.getString(c.getColumnIndexOrThrow("orderId")),
                    c.getString(c.getColumnIndexOrThrow("reminderId")),
                    c.getInt(c.getColumnIndexOrThrow("isReturn")) != 0
                ).apply { id = c.getInt(c.getColumnIndexOrThrow("id")) }
            }
        } finally {
            query.release()
        }
    }

    override fun delete(orderId: String, isReturn: Boolean) {
        val statement = db.compileStatement("DELETE FROM `reminder` WHERE `orderId` = ? AND `isReturn` = ?")
        statement.bindString(1, orderId)
        statement.bindLong(2, if (isReturn) 1 else 0)
        try {
            db.runInTransaction { statement.executeUpdateDelete() }
        } finally {
            statement.close()
        }
    }
}
