package com.dalrorix.app.room.database

import dao.FifthDao
import dao.FourthDao
import dao.PrimaryDao
import dao.SecondaryDao
import dao.ThirdDao

import p4.u_2

/**
 * A concrete subclass must implement all five DAO getters.
 */
abstract class AlibabaDatabase : u_2() {
    abstract fun getSecondaryDao(): SecondaryDao
    abstract fun getThirdDao(): ThirdDao
    abstract fun getPrimaryDao(): PrimaryDao
    abstract fun getFourthDao(): FourthDao
    abstract fun getFifthDao(): FifthDao
}
