package com.dalrorix.app.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.prefs.PrefsHolder;

import com.dalrorix.app.otp.bottomsheet.ConfirmationOtpBottomSheet;
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.useraccountmanager.UserAccountManager;

import ir.jalvetix.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.OtpHandler;
import stubserver.StubServer;

/** The stub server for the home's tests, and a wait that runs the main looper. */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** Starts the stub server and points the BASE_URL setting at it. */
    public static void startServer() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
    }

    /** Runs the main looper until the condition holds (the calls answer on background threads). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The sheet of that type the activity shows, or null. */
    public static <T extends Fragment> T sheet(AppCompatActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
        }
        return null;
    }

    public static void submit(Fragment sheet, String text) {
        ((EditText) sheet.requireView().findViewById(R.id.otp_input)).setText(text);
        sheet.requireView().findViewById(R.id.progress_button).performClick();
    }

    /** Signs in through the one-time code sheets, reading the code the stub server sent. */
    public static void signIn(AppCompatActivity activity, String phone) {
        new OtpLoginBottomSheet().show(activity.getSupportFragmentManager(), null);
        HomeTestSupport.waitFor(() -> sheet(activity, OtpLoginBottomSheet.class) != null);
        submit(sheet(activity, OtpLoginBottomSheet.class), phone);
        HomeTestSupport.waitFor(() -> sheet(activity, ConfirmationOtpBottomSheet.class) != null);
        String token = UserAccountManager.getToken();
        submit(sheet(activity, ConfirmationOtpBottomSheet.class), StubServer.handler(OtpHandler.class).code(phone));
        HomeTestSupport.waitFor(() -> UserAccountManager.getToken() != null && !UserAccountManager.getToken().equals(token));
    }
}
