package com.dalrorix.app.room.database;

import com.dalrorix.app.helper.GlobalApplication;

import dao.BalanceDao;
import dao.FlightReserveDao;
import dao.HotelReserveDao;
import dao.OrderDetailDao;
import dao.PassengerDao;
import dao.ReminderDao;
import dao.SearchHistoryDao;
import dao.TicketDetailDao;
import dao.UserDao;

import migration.DatabaseMigrations;

import p4.r_2;
import p4.u_2;

public abstract class AppDatabase extends u_2 {
    public static AppDatabase instance;

    public abstract BalanceDao balanceDao();

    public abstract HotelReserveDao hotelReserveDao();

    public abstract OrderDetailDao orderDetailDao();

    public abstract PassengerDao passengerDao();

    public abstract ReminderDao reminderDao();

    public abstract SearchHistoryDao searchHistoryDao();

    public abstract FlightReserveDao flightReserveDao();

    public abstract TicketDetailDao ticketDetailDao();

    public abstract UserDao userDao();


    public static AppDatabase getInstance() {

        // The first check skips the lock once the instance exists, so later calls do not block.
        if (instance == null) {

            synchronized (AppDatabase.class) {
                // Checked again under the lock so that two threads that both passed the first
                // check build only one database.
                if (instance == null) {
                    u_2.a_2 builder = r_2.a(
                            GlobalApplication.context, AppDatabase.class, "user-database_v2");
                    // Builder options are written straight to the builder's fields
                    builder.h = true;
                    builder.j = false;
                    builder.k = true;
                    // Registered before b() so that the built instance already carries the
                    // migration.
                    builder.a(DatabaseMigrations.MIGRATION);
                    // Assigned only after b() returns, so a failing build leaves instance null and
                    // the next call tries again.
                    instance = (AppDatabase) builder.b();
                }
            }

        }
        return instance;

    }
}
