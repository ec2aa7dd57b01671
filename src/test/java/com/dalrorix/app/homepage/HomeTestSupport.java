package com.dalrorix.app.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import app.prefs.PrefsHolder;

import com.dalrorix.app.otp.bottomsheet.ConfirmationOtpBottomSheet;
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.splash.presentation.SplashActivity;
import com.dalrorix.app.useraccountmanager.UserAccountManager;

import ir.jalvetix.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubserver.OtpHandler;
import stubserver.StubServer;

/** The stub server for the home's tests, and a wait that runs the main looper. */
public final class HomeTestSupport {

    private static ActivityController<HomepageActivity> home;
    /** Every home a test opened, to be ended after it. */
    private static final List<ActivityController<HomepageActivity>> homes = new ArrayList<>();

    private HomeTestSupport() {
    }

    /** Starts the stub server and points the BASE_URL setting at it. */
    public static void startServer() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
    }

    /**
     * The program as a user starts it, on a device that is online and has allowed what the manifest
     * asks for: the splash fetches the config from the stub server and stores it, then the home
     * opens on its landing.
     */
    public static HomepageActivity startHome() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        allowPermissions();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        startServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
        home = Robolectric.buildActivity(HomepageActivity.class).setup();
        homes.add(home);
        return home.get();
    }

    /** A device whose user has allowed what the manifest asks for. */
    public static void allowPermissions() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        try {
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A home the app started with that intent (the profile check's, the bank's return), as a device shows it. */
    public static HomepageActivity openHome(Intent intent) {
        ActivityController<HomepageActivity> opened = Robolectric.buildActivity(HomepageActivity.class, intent).setup();
        homes.add(opened);
        return opened.get();
    }

    /**
     * Ends every home the test opened, as a device does once they are left for good, so that their
     * screens stop listening to what the app hands them (links, a calendar's days, the signed-in user).
     */
    public static void closeHomes() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (ActivityController<HomepageActivity> opened : homes) {
            if (opened.get().isDestroyed()) continue;
            instrumentation.callActivityOnPause(opened.get());
            instrumentation.callActivityOnStop(opened.get());
            instrumentation.callActivityOnDestroy(opened.get());
        }
        homes.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A home test's end: the homes it opened, the stub server and the database. */
    public static void tearDown() {
        closeHomes();
        StubServer.stop();
        AppDatabase.getInstance().close();
        AppDatabase.instance = null;
    }

    /** The home back in front, as on a device once a screen it started (e.g. the calendar) has finished. */
    public static void returnToHome() {
        home.pause().resume();
    }

    /** The home made anew once the device is turned, with the state it saved, as a device recreates it. */
    public static HomepageActivity turn() {
        Configuration turned = new Configuration(home.get().getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        home.configurationChange(turned).visible();
        return home.get();
    }

    /** Taps the landing's row with that title, as a user opens a product from the home. */
    public static void openFromLanding(HomepageActivity home, String title) {
        waitFor(() -> landingRow(home.findViewById(R.id.pages_view_scroll), title) != null);
        tapRow(home.findViewById(R.id.pages_view_scroll), title);
    }

    /** Taps the row in that view with that title. */
    public static void tapRow(View view, String title) {
        landingRow(view, title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the field, then the row with that text in the list it offers, as a user picks from a drop-down. */
    public static void pick(View field, String row) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (row.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                list.performItemClick(list.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    /** Taps the date field, turns the pickers of the dialog it opens to that year, month and day, and confirms, as a user picks a birthday. */
    public static void pickDate(View field, int... date) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup pickers = (ViewGroup) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        for (int i = 0; i < date.length; i++) ((NumberPicker) pickers.getChildAt(i)).setValue(date[i]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View landingRow(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View row = landingRow(((ViewGroup) view).getChildAt(i), title);
            if (row != null) return row;
        }
        return null;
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
        signIn(activity, sheet(activity, OtpLoginBottomSheet.class), phone);
    }

    /** Signs in through the sign-in sheet the app showed, then the code sheet that it opens. */
    public static void signIn(AppCompatActivity activity, Fragment loginSheet, String phone) {
        submit(loginSheet, phone);
        HomeTestSupport.waitFor(() -> sheet(activity, ConfirmationOtpBottomSheet.class) != null);
        String token = UserAccountManager.getToken();
        submit(sheet(activity, ConfirmationOtpBottomSheet.class), StubServer.handler(OtpHandler.class).code(phone));
        HomeTestSupport.waitFor(() -> UserAccountManager.getToken() != null && !UserAccountManager.getToken().equals(token));
    }
}
