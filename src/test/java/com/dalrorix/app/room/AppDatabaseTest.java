/*
 * Checks the Room database singleton from AppDatabase through its user and reminder DAOs, with the
 * reminders also read back through CalendarReminderHelper. tearDown closes the instance, sets the
 * static field back to null and stops Koin after each test.
 */
package com.dalrorix.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalrorix.app.helper.CalendarReminderHelper;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.room.entity.Reminder;
import com.dalrorix.app.room.entity.UserProfile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;

/** The user database opens; the signed-in profile and the trips' calendar reminders are written and read through its DAOs. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        AppDatabase.instance = null;
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void signedInProfileIsStoredAndReplaced() {
        AppDatabase db = AppDatabase.getInstance();
        assertNull(db.userDao().getUser());

        UserProfile profile = new UserProfile();
        // 3,000,000,000 is beyond the Int range, so reading it back shows the unique number is
        // kept as a long.
        profile.setUserUniqueNumber(3_000_000_000L);
        profile.setEmail("a@b.c");
        profile.setUunToken("first");
        profile.setScore(12);
        profile.setVerify(true);
        db.userDao().insert(profile);
        // The same profile is inserted again with a new token and a null phone, and the row read
        // back carries the second insert's values.
        profile.setUunToken("second");
        profile.setPhone(null);
        db.userDao().insert(profile);

        UserProfile stored = AppDatabase.getInstance().userDao().getUser();
        assertEquals(3_000_000_000L, stored.getUserUniqueNumber());
        assertEquals("second", stored.getUunToken());
        assertEquals("a@b.c", stored.getEmail());
        assertEquals(12, stored.getScore());
        assertNull(stored.getPhone());
        assertTrue(stored.isVerify());
    }

    @Test
    public void remindersAreKeptPerOrderAndLeg() {
        AppDatabase.getInstance().getReminderDao().insert(new Reminder("42", "7", false));
        AppDatabase.getInstance().getReminderDao().insert(new Reminder("42", "8", true));
        CalendarReminderHelper calendar = CalendarReminderHelper.getInstance();

        // The two rows for order 42 differ only in the flag, and each flag finds its own event id.
        assertEquals("7", calendar.getEvent("42", false).getEventId());
        assertEquals("8", calendar.getEvent("42", true).getEventId());
        assertFalse(calendar.isEventAdded("43", false));
        // Removing the false row of order 42 leaves its true row in place.
        calendar.removeEvent("42", false);
        assertFalse(calendar.isEventAdded("42", false));
        assertTrue(calendar.isEventAdded("42", true));
    }
}
