/*
 * Saves and loads the signed-in user's profile through Room's runtime classes. insert writes every
 * column with INSERT OR REPLACE inside an explicit transaction. getUser reads the first row of
 * user_profile, finding each column by name. The bind indexes in bind must follow the column order
 * of createQuery, and the two private helpers keep absent text as SQL NULL on the way in and as
 * null on the way out.
 */
package com.dalrorix.app.room.dao

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.dalrorix.app.room.entity.UserProfile

/** The signed-in user's profile (table user_profile): one row, replaced on each sign-in. */
interface UserProfileDao {
    /** The stored profile, or null when nobody is signed in. */
    fun getUser(): UserProfile?

    fun insert(profile: UserProfile)
}

class UserProfileDaoImpl(private val db: RoomDatabase) : UserProfileDao {

    private val insertion = object : EntityInsertionAdapter<UserProfile>(db) {
        // OR REPLACE makes a row that clashes with a stored key or unique column overwrite the old
        // row instead of failing.
        override fun createQuery() =
            "INSERT OR REPLACE INTO `user_profile` (`userUniqueNumber`,`email`,`username`,`name`,`lastName`," +
                "`namePersian`,`lastNamePersian`,`phone`,`age`,`birthDate`,`nationalNumber`,`score`,`gender`," +
                "`uunToken`,`levelName`,`levelSlugName`,`verify`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: UserProfile) {
            statement.bindLong(1, entity.userUniqueNumber)
            // Binds email through phone to indexes 2 to 8 in list order: i 0 goes to 2 and i 6
            // goes to 8. Reordering this list changes which column gets which value.
            listOf(entity.email, entity.username, entity.name, entity.lastName, entity.namePersian,
                entity.lastNamePersian, entity.phone).forEachIndexed { i, v -> statement.bindText(2 + i, v) }
            statement.bindLong(9, entity.age.toLong())
            statement.bindText(10, entity.birthDate)
            statement.bindText(11, entity.nationalNumber)
            statement.bindLong(12, entity.score)
            // These four go to indexes 13 to 16, which leaves 17 for verify.
            listOf(entity.gender, entity.uunToken, entity.levelName, entity.levelSlugName)
                .forEachIndexed { i, v -> statement.bindText(13 + i, v) }
            // The flag is stored as 1 or 0, and getUser reads any non-zero value as true.
            statement.bindLong(17, if (entity.isVerify) 1 else 0)
        }
    }

    override fun insert(profile: UserProfile) {
        // Room rejects this blocking call when it is made inside a suspending transaction.
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            insertion.insert(profile)
            // Without this mark, endTransaction rolls the insert back, so an exception from insert
            // leaves the table unchanged.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun getUser(): UserProfile? {
        db.assertNotSuspendingTransaction()
        val query = RoomSQLiteQuery.acquire("SELECT * FROM `user_profile` LIMIT 1", 0)
        try {
            db.query(query).use { c ->
                if (!c.moveToFirst()) return null
                return UserProfile().apply {
                    // Numeric columns are read with getLong or getInt, which give 0 for NULL,
                    // while text goes through text() so that NULL stays null.
                    userUniqueNumber = c.getLong(c.getColumnIndexOrThrow("userUniqueNumber"))
                    email = c.text("email")
                    username = c.text("username")
                    name = c.text("name")
                    lastName = c.text("lastName")
                    namePersian = c.text("namePersian")
                    lastNamePersian = c.text("lastNamePersian")
                    phone = c.text("phone")
                    age = c.getInt(c.getColumnIndexOrThrow("age"))
                    birthDate = c.text("birthDate")
                    nationalNumber = c.text("nationalNumber")
                    score = c.getLong(c.getColumnIndexOrThrow("score"))
                    gender = c.text("gender")
                    uunToken = c.text("uunToken")
                    levelName = c.text("levelName")
                    levelSlugName = c.text("levelSlugName")
                    isVerify = c.getInt(c.getColumnIndexOrThrow("verify")) != 0
                }
            }
        } finally {
            query.release()
        }
    }

    /**
     * bindString takes only non-null text, so null is bound as SQL NULL instead.
     */
    private fun SupportSQLiteStatement.bindText(index: Int, value: String?) =
        if (value == null) bindNull(index) else bindString(index, value)

    /**
     * A missing column throws rather than reading as null.
     */
    private fun Cursor.text(column: String): String? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }
}
