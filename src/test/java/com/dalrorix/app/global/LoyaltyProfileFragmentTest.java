/*
 * Shows LoyaltyProfileFragment in a plain AppCompatActivity against the stub server and reads its
 * list. The list's first row is a head with score, level and level markers, and the rows after it
 * are score history. The signed-in test waits for six rows, then pauses to check that no duplicate
 * load adds more. The guest test checks the empty state, signs in through the two OTP sheets on
 * the same activity, and waits for the already open fragment to load. tearDown resets the database
 * singleton, the stub and Koin between tests.
 */
package com.dalrorix.app.global;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.global.fragment.LoyaltyProfileFragment;
import com.dalrorix.app.otp.bottomsheet.ConfirmationOtpBottomSheet;
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.room.entity.UserProfile;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.OtpHandler;
import stubserver.StubServer;

/** A signed-in user's loyalty page shows the score and level the server computes and the score history once; a guest sees the sign-in prompt, and the page once signed in. */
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
        // Added straight into the content view with commitNow, so the fragment's view exists when
        // show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LoyaltyProfileFragment()).commitNow();
        return host;
    }

    /** Lets any call still out answer and reach the screen. */
    private static void settle() {
        // Uses the clock as the wait condition, giving a fixed one-second pause through the same
        // helper the other waits use.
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
        // Still six after the pause, so the history was not added twice.
        assertEquals(6, list.getAdapter().getItemCount());
        list.measure(0, 0);
        // Tall enough for all six rows to be laid out, so positions 1 to 5 each have a view.
        list.layout(0, 0, 1000, 4000);
        View head = list.getLayoutManager().findViewByPosition(0);
        // 250 + 120 - 100 + 430 + 100 = 800: below silver's 1000, so bronze
        assertEquals("800 امتیاز", text(head, R.id.loyalty_score));
        assertEquals("برنزی", text(head, R.id.loyalty_level));
        // The head holds three level markers.
        assertEquals(3, ((android.view.ViewGroup) head.findViewById(R.id.loyalty_levels)).getChildCount());
        // Position 1 is the first history item, +250; position 3 is the third, the -100 entry from
        // the sum above.
        assertEquals("+250", text(list.getLayoutManager().findViewByPosition(1), R.id.loyalty_item_score));
        assertEquals("-100", text(list.getLayoutManager().findViewByPosition(3), R.id.loyalty_item_score));
        assertEquals("2026-10-11", text(list.getLayoutManager().findViewByPosition(3), R.id.loyalty_item_date));
    }

    /** A guest is asked to sign in; once signed in with the code sent to the phone, the open page loads. */
    @Test
    public void aGuestIsAskedToSignInAndThePageLoadsOnceSignedIn() {
        Server.start();
        AppCompatActivity host = show();
        // Lets any load started for the guest finish before checking that the list stays hidden
        // and the empty state shows.
        settle();
        assertEquals(View.GONE, host.findViewById(R.id.rc_loyalty_transactions).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.empty_state).getVisibility());

        // Shown on the host's fragment manager, where sheet() looks for it and for the
        // confirmation sheet it leads to.
        new OtpLoginBottomSheet().show(host.getSupportFragmentManager(), "login");
        Server.waitFor(() -> sheet(host, OtpLoginBottomSheet.class) != null);
        submit(sheet(host, OtpLoginBottomSheet.class), "09121234567");
        Server.waitFor(() -> sheet(host, ConfirmationOtpBottomSheet.class) != null);
        // The code the stub issued to this number, so sign-in succeeds.
        submit(sheet(host, ConfirmationOtpBottomSheet.class), StubServer.handler(OtpHandler.class).code("09121234567"));

        RecyclerView list = host.findViewById(R.id.rc_loyalty_transactions);
        // The same fragment instance now loads the head and five history rows, so it reacts to the
        // sign-in without being added again.
        Server.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /**
     * Returns nothing; only the successful path is driven here, so no field error is read.
     */
    private static void submit(Fragment sheet, String text) {
        ((EditText) sheet.requireView().findViewById(R.id.otp_input)).setText(text);
        sheet.requireView().findViewById(R.id.progress_button).performClick();
    }

    /**
     * The first fragment of the type that has a created view, or null until one does.
     */
    private static <T extends Fragment> T sheet(AppCompatActivity host, Class<T> type) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
