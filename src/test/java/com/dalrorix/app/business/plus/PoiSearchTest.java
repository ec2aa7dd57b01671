package com.dalrorix.app.business.plus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.business.plus.search.presentation.PoiSearchFragment;

import ir.jalvetix.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The city guide's search: the points, cities and city categories that hold the text; a picked one kept; a failed search. */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchTest {

    private AppCompatActivity host;

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void searchListsWhatHoldsTheTextAndKeepsThePickedPlace() {
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PoiSearchFragment()).commitNow();

        search("شیراز");
        waitFor(() -> rows().equals("باغ ارم، شیراز|حافظیه، شیراز|شیراز|کافه شیراز|باغ شیراز|"));

        // The place picked is offered again while there is no query
        list().getChildAt(1).performClick();
        search("");
        waitFor(() -> rows().equals("حافظیه، شیراز|"));

        // No server: the failed search's state, with its retry
        StubServer.stop();
        search("اصفهان");
        waitFor(() -> host.findViewById(R.id.stateTitle) != null);
        assertEquals(host.getString(R.string.server_error_title), ((TextView) host.findViewById(R.id.stateTitle)).getText().toString());
    }

    private void search(String text) {
        ((EditText) host.findViewById(R.id.searchEditText)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        RecyclerView list = host.findViewById(R.id.dataRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private String rows() {
        RecyclerView list = list();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.append(((TextView) list.getChildAt(i)).getText()).append('|');
        }
        return texts.toString();
    }

    private static void waitFor(BooleanSupplier condition) {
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
}
