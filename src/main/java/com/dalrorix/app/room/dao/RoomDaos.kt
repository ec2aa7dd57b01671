package com.dalrorix.app.room.dao

import androidx.room.RoomDatabase
import com.dalrorix.app.room.converter.CalendarEventDisplayNameConverter
import com.dalrorix.app.room.entity.CalendarEvent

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

interface CalendarDao {
    fun insertAll(events: List<CalendarEvent>)
}

/** The calendar's events as the server lists them: a new list replaces the stored events of the same id. */
class CalendarDaoImpl(val db: RoomDatabase) : CalendarDao {

    override fun insertAll(events: List<CalendarEvent>) {
        val converter = CalendarEventDisplayNameConverter()
        db.runInTransaction {
            events.forEach { event ->
                db.openHelper.writableDatabase.execSQL(
                    "INSERT OR REPLACE INTO `calendar_event` (`id`,`isHolidayInIran`,`eventType`,`isRecurring`,`gregorianDate`,`hijriDate`,`displayNames`) VALUES (?,?,?,?,?,?,?)",
                    arrayOf<Any?>(event.id, if (event.isHolidayInIran) 1 else 0, event.eventType?.name, if (event.isRecurring) 1 else 0,
                        event.gregorianDate, event.hijriDate, converter.displayNameToString(event.displayNames.orEmpty()))
                )
            }
        }
    }
}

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
