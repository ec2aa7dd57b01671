/*
 * Checks GlobalApplication's static tracker. initialize() creates it when the field is null,
 * repeated initialize() and refreshState() calls keep the same instance, and a new TrackId in the
 * stored AppConfig makes refreshState() replace it. tearDown clears the field so that no tracker
 * carries over.
 */
package com.dalrorix.app.helper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import app.prefs.PrefsHolder;

import com.google.android.gms.analytics.Tracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens' initialize()/refreshState(): one tracker, replaced only when the config's tracking id changes. */
@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {

    @After
    public void tearDown() {
        GlobalApplication.tracker = null;
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void trackerIsMadeOnceAndFollowsTheConfigsTrackingId() {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        // Cleared first so that initialize() has to build the tracker rather than find one already
        // set.
        GlobalApplication.tracker = null;
        app.initialize();
        Tracker first = GlobalApplication.tracker;
        assertNotNull(first);
        app.initialize();
        app.refreshState();
        assertSame(first, GlobalApplication.tracker);

        // A config with a TrackId changes the tracking id that refreshState() compares, and that
        // change is what must yield a new tracker.
        PrefsHolder.getPreferences().edit().putString("AppConfig", "{\"TrackId\":\"UA-1\"}").commit();
        app.refreshState();
        assertNotSame(first, GlobalApplication.tracker);
    }
}
