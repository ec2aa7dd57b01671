package ir.jalvetix.home;

import static org.robolectric.Shadows.shadowOf;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.DefaultTaskExecutor;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dalrorix.app.global.repository.model.LoginResponse;

import ir.jalvetix.R;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.ApiService;
import ir.jalvetix.helper.retrofit.model.account.LoginRequest;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.fragment.NationalFlightMainFragment;
import ir.jalvetix.nationalflight.model.DomesticFlightSearchRequestModel;
import ir.jalvetix.train.fragment.TrainMainFragment;
import ir.jalvetix.useraccountmanager.AccountHelper;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The home screen of the older version against the stub server, as its tests open it. */
public final class HomeScreen {

    private HomeScreen() {
    }

    /** Starts the stub server and points the app at it; nobody is signed in (the state is read afresh). */
    public static void startServer() {
        LoginUtils.checkLoginStatus();
        // the cities picked in an earlier test (the app keeps them while it runs)
        SearchSession.setFlightSearchRequest(new DomesticFlightSearchRequestModel());
        SearchSession.setOriginId(null);
        SearchSession.setDestinationId(null);
        SearchSession.setOriginCode(null);
        SearchSession.setDestinationCode(null);
        SearchSession.setOriginName("");
        SearchSession.setDestinationName("");
        NationalFlightMainFragment.fromId = NationalFlightMainFragment.toId = null;
        NationalFlightMainFragment.fromName = NationalFlightMainFragment.toName = "";
        TrainMainFragment.fromIdTrain = TrainMainFragment.toIdTrain = null;
        TrainMainFragment.fromNameTrain = TrainMainFragment.toNameTrain = "";
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        // the stay picked in an earlier test (AppConfig reads the server's address when first loaded)
        AppConfig.hotelCheckIn = AppConfig.hotelCheckOut = null;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    /** Stops the server and signs out, so the next test starts as a new device. */
    public static void stop() {
        StubServer.stop();
        LoginUtils.setLoggedIn(false);
    }

    /** Signs in with the app's own login call and keeps the account as its login screen does. */
    public static void signIn(String email, String password) throws Exception {
        LoginRequest request = new LoginRequest();
        request.setEmail(email);
        request.setPassword(password);
        LoginResponse response = RetrofitApi.getInstance().createService(ApiService.class).login(request).execute().body();
        AccountHelper.saveAccount(email, password, response.getResult());
        LoginUtils.setLoggedIn(true);
    }

    /** Opens the home; the config's reply is held until the window is shown, as on a device. */
    public static MainActivity open() {
        return openController().get();
    }

    /** The home's controller, for a test that leaves it for another screen and comes back. */
    public static ActivityController<MainActivity> openController() {
        List<Runnable> held = new ArrayList<>();
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor() {
            @Override
            public void postToMainThread(Runnable runnable) {
                synchronized (held) {
                    held.add(runnable);
                }
            }
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ArchTaskExecutor.getInstance().setDelegate(null);
        synchronized (held) {
            for (Runnable runnable : held)
                ArchTaskExecutor.getInstance().postToMainThread(runnable);
        }
        // the config's reply rebuilds the tabs
        Object firstTabs = main.viewPager.getAdapter();
        waitFor(() -> main.viewPager.getAdapter() != firstTabs);
        return controller;
    }

    /** Opens the drawer and taps its row at that position. */
    public static void tapDrawerRow(MainActivity main, int position) {
        main.findViewById(R.id.touch_hamburger).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapRow((RecyclerView) main.findViewById(R.id.RecyclerView_drawer), position);
    }

    /** Lays the list out and taps its row at that position, as a finger does. */
    public static void tapRow(RecyclerView list, int position) {
        layout(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /** Runs the main looper until the condition holds (the calls run on background threads). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
