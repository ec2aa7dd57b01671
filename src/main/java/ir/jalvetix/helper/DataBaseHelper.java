package ir.jalvetix.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import ir.jalvetix.nationalflight.model.Profile;

/**
 * The signed-in user, kept in the app's database: one row of the "user" table holds the account
 * profile (as the login answered it). No row means no one is signed in.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static DataBaseHelper instance;
    private final Gson gson = new Gson();
    private final Context appContext;

    public DataBaseHelper(Context context) {
        super(context.getApplicationContext(), "jalvetix.db", null, 1);
        appContext = context.getApplicationContext();
    }

    /** The helper of the running application. */
    public static synchronized DataBaseHelper getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext())
            instance = new DataBaseHelper(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, profile TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The signed-in user, or null. */
    public Profile getUser() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT profile FROM user LIMIT 1", null)) {
            return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), Profile.class) : null;
        }
    }

    /** Makes the given profile the signed-in user, in place of any earlier one. */
    public void InsertToUser(Profile profile) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("user", null, null);
            ContentValues values = new ContentValues();
            values.put("profile", gson.toJson(profile));
            db.insert("user", null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteUser() {
        getWritableDatabase().delete("user", null, null);
    }
}
