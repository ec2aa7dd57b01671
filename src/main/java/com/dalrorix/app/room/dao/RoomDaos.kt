package com.dalrorix.app.room.dao

import androidx.room.RoomDatabase

// The DAOs the generated databases hand out for tables that no screen reads or writes yet: each
// keeps its database for the queries its callers will add.

interface TicketDao
class TicketDaoImpl(val db: RoomDatabase) : TicketDao


interface AppIndexDao
class AppIndexDaoImpl(val db: RoomDatabase) : AppIndexDao

interface OrderDao
class OrderDaoImpl(val db: RoomDatabase) : OrderDao

interface TransactionDao
class TransactionDaoImpl(val db: RoomDatabase) : TransactionDao

interface CalendarDao
class CalendarDaoImpl(val db: RoomDatabase) : CalendarDao

interface EventDao
class EventDaoImpl(val db: RoomDatabase) : EventDao

interface HotelDao
class HotelDaoImpl(val db: RoomDatabase) : HotelDao

interface SupplementaryDao

interface PrimaryDao
class PrimaryDao_Impl(val db: RoomDatabase) : PrimaryDao

interface SecondaryDao
class SecondaryDao_Impl(val db: RoomDatabase) : SecondaryDao

interface ThirdDao
class ThirdDao_Impl(val db: RoomDatabase) : ThirdDao

interface FourthDao
class FourthDao_Impl(val db: RoomDatabase) : FourthDao

interface FifthDao
class FifthDao_Impl(val db: RoomDatabase) : FifthDao
