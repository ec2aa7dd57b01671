package com.dalrorix.app.business.plus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import app.prefs.PrefsHolder;

import ir.jalvetix.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Hosts the city guide's graph from one of its screens, against the stub server; reads what the screens show. */
final class PlusScreens {

    final ActivityController<AppCompatActivity> controller;
    final NavHostFragment navHost;

    /** The city guide's graph, started at [start] with [args] as its caller hands them. */
    PlusScreens(int start, Bundle args) {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        FrameLayout container = new FrameLayout(controller.get());
        container.setId(View.generateViewId());
        controller.get().setContentView(container);
        navHost = new NavHostFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(container.getId(), navHost)
                .setPrimaryNavigationFragment(navHost).commitNow();
        NavGraph graph = navHost.getNavController().getNavInflater().inflate(R.xml.nav_plus);
        graph.setStartDestination(start);
        navHost.getNavController().setGraph(graph, args);
        idle();
    }

    void close() {
        controller.destroy();
        StubServer.stop();
    }

    Fragment current() {
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The screen laid out on a phone-sized window, so lists and pagers make their items. */
    View root() {
        View root = controller.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    String text(View in, int id) {
        View view = in.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The texts of each row of a list, a row's texts joined by ": ", rows ended by "|". */
    static String rows(ViewGroup list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(texts(list.getChildAt(i), new StringBuilder())).append('|');
        }
        return rows.toString();
    }

    private static StringBuilder texts(View view, StringBuilder into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            into.append(into.length() == 0 ? "" : ": ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            root();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
