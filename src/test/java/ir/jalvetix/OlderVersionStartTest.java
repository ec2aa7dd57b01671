/*
 * Runs the older app's start screens under Robolectric with GlobalApplication: splash loads config
 * from a stub server and opens intro, intro opens home, and without a network the splash opens
 * offline mode or asks to retry. setUp writes the server's URL to BASE_URL in the default shared
 * preferences and sets a device id; each test builds a screen and polls with waitFor until an
 * activity is started or a view changes, since replies arrive on other threads. Offline cases drop
 * the active network and stop the server; one also writes a transactions row so there is kept
 * data. The home test holds main-thread posts made during setup and releases them afterwards.
 */
package ir.jalvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.DefaultTaskExecutor;

import co.belrario.play.global.activity.IntroActivity;
import ir.jalvetix.global.activity.OfflineModeActivity;
import ir.jalvetix.global.repository.ConfigManager;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.activity.SplashActivity;
import ir.jalvetix.nationalflight.fragment.FaqFragment;
import ir.jalvetix.room.database.AppDatabase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import stubserver.StubServer;

/** The older version's start: splash (config from the server) -> intro -> home; offline -> offline mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class OlderVersionStartTest {

    private String baseUrl;

    @Before
    public void setUp() {
        // Port 0 lets the server pick a free port; the returned port forms the URL the app is
        // pointed at.
        baseUrl = "http://127.0.0.1:" + StubServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BASE_URL", baseUrl).commit();
        // A fixed ANDROID_ID, so the app has a device id to read.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void splashLoadsConfigThenIntroOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda stores the first
        // non-null one in the array for the checks below.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(IntroActivity.class.getName(), next[0].getComponent().getClassName());
        // The update URL from the config reply is under the stub server's base URL.
        assertEquals(baseUrl + "/update", ConfigManager.getInstance().getUpdateInfo().getUpdateUrl());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next[0]).setup().get();
        // Lets intro's posted work run before its button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        intro.findViewById(R.id.action_rv).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhoneWhoseModelIsNamedInPersianLoadsTheConfig() {
        // A model name in Persian script; the splash must still load the config and reach intro.
        ShadowBuild.setModel("گلکسی A12");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(IntroActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void homeShowsItsTabsAndOpensTheFaqFromTheDrawer() {
        // On a device the config's reply comes after the window is shown (the tab pager fills its
        // pages only then); the replies posted while the screen opens are held until it is shown.
        List<Runnable> held = new ArrayList<>();
        // Replaces main-thread posting with a collector; the list is locked because posts come
        // from background threads.
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor() {
            @Override
            public void postToMainThread(Runnable runnable) {
                synchronized (held) {
                    held.add(runnable);
                }
            }
        });
        // Setup runs the activity through create, start, resume and visible while every reply post
        // is held.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Passing null puts back the default executor before the held posts are replayed.
        ArchTaskExecutor.getInstance().setDelegate(null);
        synchronized (held) {
            // Each held runnable is posted again in its original order, now to the real main
            // thread.
            for (Runnable runnable : held)
                ArchTaskExecutor.getInstance().postToMainThread(runnable);
        }
        // The test takes the hiding of this view as the sign that home has finished loading.
        waitFor(() -> main.findViewById(R.id.relativeOpenAppFromLink).getVisibility() == View.GONE);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        // Five tabs, the last (index 4) being domestic flight, and it is the selected page.
        assertEquals(5, tabs.getTabCount());
        assertEquals(main.getString(R.string.domestic_flight), ((TextView) tabs.getTabAt(4).getCustomView()).getText().toString());
        assertEquals(4, main.viewPager.getCurrentItem());

        main.findViewById(R.id.touch_hamburger).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.RecyclerView_drawer);
        // Measuring and laying out the drawer at 720 by 1280 gives its rows bounds; without this
        // the view holder lookup and the tap coordinates have nothing to use.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 720, 1280);
        // The row at adapter position 9 is the FAQ entry.
        View faqRow = drawer.findViewHolderForAdapterPosition(9).itemView;
        tap(drawer, faqRow);
        shadowOf(Looper.getMainLooper()).idle();

        FaqFragment faq = (FaqFragment) main.getSupportFragmentManager().findFragmentById(R.id.FirstFragment);
        WebView page = (WebView) faq.getView().findViewById(R.id.web_page);
        // The FAQ page loads the stub server's /faq address.
        assertEquals(baseUrl + "/faq", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void offlineWithKeptDataOpensOfflineMode() {
        // No active network, and the server is also down, so nothing can answer.
        setOnline(false);
        StubServer.stop();
        // A stored transactions row (user 7, page 1, empty item list) makes kept data exist, which
        // leads the splash to offline mode.
        AppDatabase.getInstance().getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO `transactions` (`userUniqueNumber`, `pageNumber`, `items`) VALUES (?, ?, ?)", new Object[]{7, 1, "[]"});

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Read right after setup with no wait: the offline choice is expected to be made while the
        // splash starts.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(OfflineModeActivity.class.getName(), next.getComponent().getClassName());
        // The offline screen must start from the splash's intent without failing.
        Robolectric.buildActivity(OfflineModeActivity.class, next).setup();
    }

    @Test
    public void offlineWithoutKeptDataAsksToRetry() {
        setOnline(false);
        StubServer.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the retry text is filled in.
        waitFor(() -> ((TextView) splash.findViewById(R.id.retry_txt)).getText().length() > 0);
        // No next screen is started without a network.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.retry_layout).getVisibility());
        assertEquals(splash.getString(R.string.NonetMessage), ((TextView) splash.findViewById(R.id.retry_txt)).getText().toString());
    }

    @Test
    public void aRetryOnceTheServerIsBackOpensTheIntro() {
        // The network stays available but the server is down, so the config call fails and the
        // retry layout shows.
        StubServer.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.findViewById(R.id.retry_layout).getVisibility() == View.VISIBLE);
        // The server restarts on a new port, so BASE_URL is rewritten before retrying.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        splash.findViewById(R.id.retry_layout).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(IntroActivity.class.getName(), next[0].getComponent().getClassName());
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Only the offline case changes anything; online leaves the default network in place.
        if (!online)
            shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static void tap(RecyclerView list, View row) {
        // Aims at the centre of the row, in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart go through the list's own touch handling,
        // as a finger's tap would.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the main looper until the condition holds (the calls run on background threads). */
    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            // idle runs only what is due now, without moving the clock on; the sleep gives
            // background calls time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
