/*
 * SQLiteOpenHelper singleton holding two tables: a one-row user table, and an event table pairing
 * calendar event ids with ticket numbers. getUser reads the stored row, or builds a partial
 * Profile from the device account and its token when the table is empty. InsertToUser replaces the
 * row, and UpdateUserCredit rewrites the credit. Events are added by parsing an
 * "eventId/ticketNumber" string, listed all at once and deleted by event id.
 */
package ir.jalvetix.helper;

import android.accounts.Account;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ir.jalvetix.nationalflight.model.EventId;
import ir.jalvetix.useraccountmanager.AccountHelper;
import ir.jalvetix.nationalflight.model.Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * The older version's own SQLite store: the signed-in user (one row, with the private key the
 * loopj API calls send) and the calendar events added for tickets ("eventId/ticketNumber").
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "jalvetix.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * getInstance hands out this shared instance, but the public constructor can still make
     * separate helpers over the same file.
     */
    private static DataBaseHelper instance;

    public DataBaseHelper(Context context) {
        // Uses the application context so the helper does not keep an activity alive.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (PrivateKey TEXT, MailAddress TEXT, CellPhone TEXT, Credit INTEGER, FirstName TEXT, LastName TEXT)");
        db.execSQL("CREATE TABLE event (EventID TEXT, TicketNumber TEXT)");
    }

    /**
     * The version is 1 and nothing is migrated, so raising DATABASE_VERSION would call this and
     * leave the tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The signed-in user, or null when nobody is signed in. A user signed in on the home screen
     * (the device's account) has no row here: the account's token is the key its calls send.
     */
    public Profile getUser() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT PrivateKey, MailAddress, CellPhone, Credit, FirstName, LastName FROM user LIMIT 1", null);
        try {
            // Empty table: fall back to the device account, but only when the application context
            // exists and both an account and its token are present.
            if (!cursor.moveToFirst()) {
                // The oldest generation (its own Application) keeps its user here only
                if (GlobalApplication.getAppContext() == null)
                    return null;
                Account account = AccountHelper.getCurrentAccount();
                if (account == null || AccountHelper.getUserToken() == null)
                    return null;
                // This profile has only the key and the mail address; phone, credit and names stay
                // unset.
                Profile profile = new Profile();
                profile.setPrivateKey(AccountHelper.getUserToken());
                profile.setMailAddress(account.name);
                return profile;
            }
            Profile profile = new Profile();
            profile.setPrivateKey(cursor.getString(0));
            profile.setMailAddress(cursor.getString(1));
            profile.setCellPhone(cursor.getString(2));
            // Credit is nullable, so a NULL column gives a null credit rather than 0.
            profile.setCredit(cursor.isNull(3) ? null : cursor.getLong(3));
            profile.setFirstName(cursor.getString(4));
            profile.setLastName(cursor.getString(5));
            return profile;
        } finally {
            cursor.close();
        }
    }

    /** Stores the signed-in user in place of any earlier one. */
    public void InsertToUser(Profile profile) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first keeps the table at one row, which is the row getUser's LIMIT 1 reads.
        db.delete("user", null, null);
        ContentValues values = new ContentValues();
        values.put("PrivateKey", profile.getPrivateKey());
        values.put("MailAddress", profile.getMailAddress());
        values.put("CellPhone", profile.getCellPhone());
        values.put("Credit", profile.getCredit());
        values.put("FirstName", profile.getFirstName());
        values.put("LastName", profile.getLastName());
        db.insert("user", null, values);
    }

    public void deleteUser() {
        getWritableDatabase().delete("user", null, null);
    }

    public void UpdateUserCredit(long credit) {
        ContentValues values = new ContentValues();
        values.put("Credit", credit);
        // There is no where clause, so every row is updated; that is the one row InsertToUser
        // keeps.
        getWritableDatabase().update("user", values, null, null);
    }

    /** Keeps a calendar event of a ticket, given as "eventId/ticketNumber". */
    public void InsertEventItem(String eventAndTicket) {
        // Splits on the first slash, so "12/AB3" stores EventID 12 and TicketNumber AB3. A string
        // without a slash gives -1 here, and substring then throws.
        int slash = eventAndTicket.indexOf('/');
        ContentValues values = new ContentValues();
        values.put("EventID", eventAndTicket.substring(0, slash));
        values.put("TicketNumber", eventAndTicket.substring(slash + 1));
        getWritableDatabase().insert("event", null, values);
    }

    public List<EventId> getEventId() {
        List<EventId> events = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT EventID, TicketNumber FROM event", null);
        try {
            // Returns every stored event; an empty table gives an empty list, never null.
            while (cursor.moveToNext()) {
                EventId event = new EventId();
                event.setEventID(cursor.getString(0));
                event.setTicketNumber(cursor.getString(1));
                events.add(event);
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    public void deleteItemEvent(String eventId) {
        // Removes all rows with this event id, so duplicates added by InsertEventItem are deleted
        // together.
        getWritableDatabase().delete("event", "EventID = ?", new String[]{eventId});
    }
}
