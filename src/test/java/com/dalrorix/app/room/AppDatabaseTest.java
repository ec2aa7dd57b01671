package com.dalrorix.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.room.entity.UserProfile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;

/** The user database opens, and the signed-in profile is written and read back through userDao(). */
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
        profile.setUserUniqueNumber(3_000_000_000L);
        profile.setEmail("a@b.c");
        profile.setUunToken("first");
        profile.setScore(12);
        profile.setVerify(true);
        db.userDao().insert(profile);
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
}
