/*
 * Declares a Room database whose only accessor returns the storage DAO.
 */
package com.dalrorix.localstorage.room

import androidx.room.RoomDatabase
import storagedao.StorageDao

abstract class AlibabaDatabase : RoomDatabase() {

    abstract fun getStorageDao(): StorageDao
}
