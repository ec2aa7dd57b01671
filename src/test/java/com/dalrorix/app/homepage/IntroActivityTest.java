/*
 * Starts IntroActivity, checks the label of its start action, then taps it. The test checks that
 * the tap starts HomepageActivity, finishes the intro, disables the button and stores the value 2
 * under LaunchType.
 */
package com.dalrorix.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.global.activity.IntroActivity;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The intro's one slide offers the start, which opens the home and leaves the intro. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @After
    public void tearDown() {
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void theStartButtonOpensTheHome() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(intro.getString(R.string.start_to_work), ((TextView) intro.findViewById(R.id.action_tv)).getText().toString());

        intro.findViewById(R.id.action_rv).performClick();

        // The shadow records the intents the activity started. Here that is the intent for the
        // home.
        Intent started = shadowOf(intro).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(intro.isFinishing());
        // The button stays disabled after the first tap.
        assertFalse(intro.findViewById(R.id.action_rv).isEnabled());
        // The default of 0 makes a missing key fail this check instead of passing.
        assertEquals(2, PrefsHolder.getPreferences().getInt("LaunchType", 0));
    }
}
