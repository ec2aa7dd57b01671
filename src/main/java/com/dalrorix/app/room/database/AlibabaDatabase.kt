/*
 * Declares the Room database type whose generated implementation supplies the five DAO accessors.
 * Callers get a database instance and fetch the DAO they need from it.
 */
package com.dalrorix.app.room.database

import com.dalrorix.app.room.dao.FifthDao
import com.dalrorix.app.room.dao.FourthDao
import com.dalrorix.app.room.dao.PrimaryDao
import com.dalrorix.app.room.dao.SecondaryDao
import com.dalrorix.app.room.dao.ThirdDao

import androidx.room.RoomDatabase

abstract class AlibabaDatabase : RoomDatabase() {
    abstract fun getSecondaryDao(): SecondaryDao
    abstract fun getThirdDao(): ThirdDao
    abstract fun getPrimaryDao(): PrimaryDao
    abstract fun getFourthDao(): FourthDao
    abstract fun getFifthDao(): FifthDao
}
