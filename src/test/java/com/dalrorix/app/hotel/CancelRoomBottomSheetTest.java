package com.dalrorix.app.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalrorix.app.helper.retrofit.model.internationalhotel.Destination;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Room;
import com.dalrorix.app.hotel.presentation.detail.room.CancelRoomBottomSheet;
import com.dalrorix.app.hotel.presentation.detail.room.CancelRoomPolicyArgs;

import app.prefs.PrefsHolder;
import ir.jalvetix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * A room's cancellation sheet: the policy the server gives for the stay asked (its free-cancel
 * deadline and each penalty's share of the stay), a non-refundable room, and a room the server
 * does not know.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelRoomBottomSheetTest {

    @Before
    public void setUp() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    /** Opens the sheet for a room of a two-night stay, two rooms, as the room list does. */
    private static CancelRoomBottomSheet open(String roomId, String mealBadge, int price) {
        HotelSearchParam search = new HotelSearchParam(new Destination("isfahan", "city"), "2027-03-10", "2027-03-12",
                Arrays.asList(new Room(Arrays.asList(30, 30), Collections.emptyList()), new Room(Collections.singletonList(40), Collections.emptyList())));
        Bundle args = new Bundle();
        args.putString("roomName", "اتاق دو تخته");
        args.putParcelable("cancel_room_policies_navigation_key",
                new CancelRoomPolicyArgs("isf-abbasi", roomId, search, mealBadge, "با صبحانه", price));
        CancelRoomBottomSheet sheet = new CancelRoomBottomSheet();
        sheet.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        sheet.show(host.getSupportFragmentManager(), "cancel");
        host.getSupportFragmentManager().executePendingTransactions();
        return sheet;
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String text(CancelRoomBottomSheet sheet, int id) {
        return ((TextView) sheet.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void theRoomsPolicyIsTheServersForTheStayAsked() {
        CancelRoomBottomSheet sheet = open("abbasi-double", "bb", 84_000_000);
        assertEquals("اتاق دو تخته", text(sheet, R.id.cancel_room_name));
        assertEquals("BB", text(sheet, R.id.cancel_badge_room_meal));
        assertEquals("۸۴,۰۰۰,۰۰۰", text(sheet, R.id.cancel_price));

        waitFor(() -> sheet.requireView().findViewById(R.id.cancel_policy_text).getVisibility() == View.VISIBLE);
        String policy = text(sheet, R.id.cancel_policy_text);
        // free until 7 days before check-in; then 30 % and 100 % of 42,000,000 x 2 nights x 2 rooms
        assertTrue(policy, policy.contains("۲۰۲۷-۰۳-۰۳"));
        assertTrue(policy, policy.contains("۵۰۴۰۰۰۰۰"));
        assertTrue(policy, policy.contains("۱۶۸۰۰۰۰۰۰"));
        assertTrue(sheet.requireView().findViewById(R.id.cancel_choose_room).isEnabled());
    }

    @Test
    public void aNonRefundableRoomAndAnUnknownRoom() {
        CancelRoomBottomSheet suite = open("abbasi-suite", "HB", 156_000_000);
        waitFor(() -> suite.requireView().findViewById(R.id.cancel_policy_text).getVisibility() == View.VISIBLE);
        assertEquals(suite.getString(R.string.hotel_non_refundable), text(suite, R.id.cancel_policy_text));

        CancelRoomBottomSheet unknown = open("no-such-room", "RO", 1);
        waitFor(() -> unknown.requireView().findViewById(R.id.cancel_policy_error).getVisibility() == View.VISIBLE);
        assertTrue(text(unknown, R.id.cancel_policy_error).contains("no-such-room"));
        assertFalse(unknown.requireView().findViewById(R.id.cancel_choose_room).isEnabled());
    }
}
