/*
 * Stores a bug report and turns on debug info through AppConfig, then opens DebugActivity with the
 * report in its "ErrorMessage" extra. It checks that the screen shows the report and that the
 * deactivate button turns reports off and finishes the screen. No server is used, so tearDown only
 * clears Koin.
 */
package com.dalrorix.app.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dalrorix.app.global.activity.DebugActivity;
import com.dalrorix.app.helper.AppConfig;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bug report screen shows the stored report, as the home screen hands it on, and turns the reports off. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @After
    public void tearDown() {
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void showsTheStoredReportAndTurnsReportsOff() {
        AppConfig.setBugReportMessage("NullPointerException at BookingActivity:42");
        AppConfig.setShowDebugInfo(true);
        // The extra is read back from AppConfig, so the text on screen is the stored report.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class)
                .putExtra("ErrorMessage", AppConfig.getBugReportMessage());
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();

        assertEquals("NullPointerException at BookingActivity:42",
                ((TextView) activity.findViewById(R.id.tvErrorMessage)).getText().toString());
        // One click both turns the reports off and closes the activity, as the two assertions
        // below check.
        activity.findViewById(R.id.in_active).performClick();
        assertFalse(AppConfig.isBugReportAvailable());
        assertTrue(activity.isFinishing());
    }
}
