/*
 * Tests the market review sheet against a stub server. Each test points the base address at a
 * port, shows the sheet with a rate and an id, types feedback and taps send. Waits then check what
 * the server kept, the toast, whether the market page was started and whether the sheet is still
 * open.
 */
package com.dalrorix.app.marketreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.PrefsHolder;

import com.dalrorix.app.marketreview.presenter.fragment.MarketReviewBottomSheet;
import com.google.gson.JsonObject;

import ir.jalvetix.R;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.MarketReviewHandler;
import stubserver.StubServer;

/** The review sheet: a high rate kept by the server opens the app's market page; a low one doesn't; a failed send keeps the sheet. */
@RunWith(RobolectricTestRunner.class)
public class MarketReviewBottomSheetTest {

    /**
     * JUnit makes a new test instance for each test, so each test starts with its own activity and
     * its own record of started screens.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @After
    public void tearDown() {
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    /**
     * The deadline is real time, 15 s. Each round advances the main looper's clock 200 ms and
     * sleeps 20 ms so work on other threads can post its result. An interrupt fails the test.
     */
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

    /**
     * commit writes the base address before the sheet sends.
     */
    private MarketReviewBottomSheet send(int port, int rate, String feedback) {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + port).commit();
        Bundle args = new Bundle();
        args.putInt("rate", rate);
        args.putInt("id", 284);
        MarketReviewBottomSheet sheet = new MarketReviewBottomSheet();
        sheet.setArguments(args);
        sheet.show(activity.getSupportFragmentManager(), null);
        // Idles so the sheet's view exists before requireView is called.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) sheet.requireView().findViewById(R.id.feedback)).setText(feedback);
        sheet.requireView().findViewById(R.id.send).performClick();
        return sheet;
    }

    @Test
    public void aHighRateIsKeptAndOpensTheMarketPage() {
        MarketReviewBottomSheet sheet = send(StubServer.start(0), 5, "عالی");
        // The view becoming null means the sheet was dismissed after a successful send.
        waitFor(() -> sheet.getView() == null);
        List<JsonObject> kept = StubServer.handler(MarketReviewHandler.class).reviews();
        // Exactly one review was kept, with the rate and feedback that were sent.
        assertEquals(1, kept.size());
        assertEquals(5, kept.get(0).get("rate").getAsInt());
        assertEquals("عالی", kept.get(0).get("feedback").getAsString());
        assertEquals("نظر شما ثبت شد. سپاسگزاریم.", ShadowToast.getTextOfLatestToast());
        Intent market = shadowOf(activity).getNextStartedActivity();
        // The market intent's data must name this app's package.
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
    }

    @Test
    public void aLowRateIsKeptWithoutTheMarketPage() {
        MarketReviewBottomSheet sheet = send(StubServer.start(0), 2, "کند است");
        // The send is asynchronous, so the sheet is still open right after the tap. It closes once
        // the reply arrives.
        assertTrue(sheet.getView() != null);
        waitFor(() -> sheet.getView() == null);
        assertEquals(2, StubServer.handler(MarketReviewHandler.class).reviews().get(0).get("rate").getAsInt());
        // A low rate starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedSendIsToldAndTheSheetStays() {
        // Starting and then stopping the server gives a port where nothing listens, so the send
        // fails.
        int port = StubServer.start(0);
        StubServer.stop();
        MarketReviewBottomSheet sheet = send(port, 5, "");
        waitFor(() -> "ثبت نظر با خطا مواجه شد.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sheet.getView() != null);
        // After the failure the sheet stays open with send enabled again, and no screen is
        // started.
        assertTrue(sheet.requireView().findViewById(R.id.send).isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
