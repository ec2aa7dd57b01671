package ir.jalvetix.account;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.useraccountmanager.AuthenticatorActivity;
import ir.jalvetix.utils.LoginUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The stub server for the account screens, and the waits, taps and typing their tests make. */
final class Account {

    static final String EMAIL = "sara@travel.example";
    static final String PASSWORD = "secret1";

    private Account() {
    }

    /** Starts the stub server and points the BASE_URL setting at it; the device has its id. */
    static void start() {
        String baseUrl = "http://127.0.0.1:" + StubServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BASE_URL", baseUrl).commit();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // as a new install: the database instance and the login state read at the splash outlive an earlier test's user
        ir.jalvetix.room.database.AppDatabase.getInstance().clearDatabase();
        LoginUtils.checkLoginStatus();
    }

    /** Runs the main looper until the condition holds (the calls answer on other threads). */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The login screen as given the intent, filled in and sent; returns once it is done or says why not. */
    static AuthenticatorActivity logIn(Intent intent, String email, String password) {
        AuthenticatorActivity login = Robolectric.buildActivity(AuthenticatorActivity.class, intent).setup().get();
        type(login, R.id.username_input, email);
        type(login, R.id.pass_input, password);
        ShadowToast.reset();
        login.findViewById(R.id.signin).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    /** The home screen, shown. */
    static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens the drawer of the home screen; returns its list, laid out. */
    static RecyclerView openDrawer(MainActivity main) {
        main.findViewById(R.id.touch_hamburger).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.RecyclerView_drawer);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 720, 1280);
        return drawer;
    }

    /** Opens the drawer of the home screen and taps one of its rows, as a finger would. */
    static void tapDrawerRow(MainActivity main, int position) {
        RecyclerView drawer = openDrawer(main);
        View row = drawer.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
