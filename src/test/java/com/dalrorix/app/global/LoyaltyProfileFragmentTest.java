package com.dalrorix.app.global;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.global.fragment.LoyaltyProfileFragment;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.room.entity.UserProfile;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A signed-in user's loyalty page shows the score and level the server computes and the score history once; a guest sees the sign-in prompt. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyProfileFragmentTest {

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        AppDatabase.instance = null;
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    private static AppCompatActivity show() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LoyaltyProfileFragment()).commitNow();
        return host;
    }

    /** Lets any call still out answer and reach the screen. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        Server.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aSignedInUserSeesTheScoreAndItsHistory() {
        Server.start();
        UserProfile user = new UserProfile();
        user.setUserUniqueNumber(7);
        AppDatabase.getInstance().userDao().insert(user);
        AppCompatActivity host = show();

        RecyclerView list = host.findViewById(R.id.rc_loyalty_transactions);
        // the head and the 5 history items; a second wait lets any late duplicate load arrive
        Server.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        settle();
        assertEquals(6, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        View head = list.getLayoutManager().findViewByPosition(0);
        // 250 + 120 - 100 + 430 + 100 = 800: below silver's 1000, so bronze
        assertEquals("800 امتیاز", text(head, R.id.loyalty_score));
        assertEquals("برنزی", text(head, R.id.loyalty_level));
        assertEquals(3, ((android.view.ViewGroup) head.findViewById(R.id.loyalty_levels)).getChildCount());
        assertEquals("+250", text(list.getLayoutManager().findViewByPosition(1), R.id.loyalty_item_score));
        assertEquals("-100", text(list.getLayoutManager().findViewByPosition(3), R.id.loyalty_item_score));
        assertEquals("2026-10-11", text(list.getLayoutManager().findViewByPosition(3), R.id.loyalty_item_date));
    }

    @Test
    public void aGuestIsAskedToSignIn() {
        Server.start();
        AppCompatActivity host = show();
        settle();
        assertEquals(View.GONE, host.findViewById(R.id.rc_loyalty_transactions).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.empty_state).getVisibility());
    }
}
