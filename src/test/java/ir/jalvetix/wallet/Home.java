package ir.jalvetix.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.DefaultTaskExecutor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.global.model.UserProfileResponse;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.ApiService;
import ir.jalvetix.helper.retrofit.model.account.LoginRequest;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.room.database.AppDatabase;
import ir.jalvetix.room.entity.UserEntity;
import ir.jalvetix.useraccountmanager.AccountHelper;
import ir.jalvetix.utils.LoginUtils;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The stub server, sara signed in, and the home screen's drawer, for the account jobs' tests. */
final class Home {

    private Home() {
    }

    /** Starts the stub server and points the BASE_URL setting at it; no one is signed in. */
    static void start() {
        LoginUtils.setLoggedIn(false);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    /** Signs sara in as the login screen does: the login call, the account, then her profile. */
    static void signIn() throws IOException {
        ApiService api = RetrofitApi.getInstance().createService(ApiService.class);
        LoginRequest request = new LoginRequest();
        request.setEmail("sara@travel.example");
        request.setPassword("secret1");
        AccountHelper.saveAccount("sara@travel.example", "secret1", api.login(request).execute().body().getResult());
        LoginUtils.setLoggedIn(true);
        UserProfileResponse profile = api.getUserProfile().execute().body();
        LoginUtils.saveProfile(profile);
        AppDatabase.getInstance().getUserProfileDao().insert(new Gson().fromJson(new Gson().toJson(profile.getResult()), UserEntity.class));
    }

    /** The home screen, the config's reply held until its window is shown (as on a device). */
    static MainActivity open() {
        List<Runnable> held = new ArrayList<>();
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor() {
            @Override
            public void postToMainThread(Runnable runnable) {
                synchronized (held) {
                    held.add(runnable);
                }
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArchTaskExecutor.getInstance().setDelegate(null);
        synchronized (held) {
            held.forEach(ArchTaskExecutor.getInstance()::postToMainThread);
        }
        waitFor(() -> main.findViewById(R.id.relativeOpenAppFromLink).getVisibility() == View.GONE);
        return main;
    }

    /** Taps the menu button and plays the drawer's opening frames (the window drawn each frame). */
    static void openDrawer(MainActivity main) {
        main.findViewById(R.id.touch_hamburger).performClick();
        View window = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    /** Opens the drawer and taps its row at the position. */
    static void tapDrawer(MainActivity main, int position) {
        openDrawer(main);
        tap((RecyclerView) main.findViewById(R.id.RecyclerView_drawer), position);
    }

    /** Taps a row of a list, as a finger would, after laying the list out. */
    static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock moving on, until the condition holds (calls answer on other threads). */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
