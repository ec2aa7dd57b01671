/*
 * Checks that the home screen hands a kept error to the debug screen only once the app is
 * debuggable, and clears it only then. setUp keeps the error before any home screen opens.
 */
package ir.jalvetix.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.global.activity.DebugActivity;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.SessionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The debug screen, which the home screen opens with the error kept for it (debuggable builds only). */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class DebugTest {

    private static final String ERROR = "java.lang.IllegalStateException: no seat";

    @Before
    public void setUp() {
        Home.start();
        SessionHelper.setDebugError(ERROR);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void homeOpensTheKeptErrorOnceInADebuggableBuild() {
        // Not debuggable yet, so the home screen starts nothing and the error stays kept.
        assertNull(shadowOf(Home.open()).getNextStartedActivity());
        assertEquals(ERROR, SessionHelper.getDebugError());

        // Marks the app debuggable in place, so the next home screen sees the flag.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Intent next = shadowOf(Home.open()).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), next.getComponent().getClassName());
        // Handed over once: the kept error is cleared when the debug screen is started.
        assertNull(SessionHelper.getDebugError());
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, next).setup().get();
        // The debug screen shows the error it was handed.
        assertEquals(ERROR, ((TextView) debug.findViewById(R.id.tvErrorMessage)).getText().toString());
    }
}
