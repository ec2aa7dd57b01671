/*
 * Opens OrderErrorActivity with an orderStatus extra and checks what its action button starts. For
 * FAILED, the title reads the submit error and the button starts the app's launch activity. For an
 * empty status, the button reads call support and starts a dial intent to the first support
 * number. The open helper takes each activity through create, start and resume before returning
 * it.
 */
package com.dalrorix.app.global;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.TextView;

import com.dalrorix.app.global.activity.OrderErrorActivity;
import com.dalrorix.app.utils.AppConstants;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A failed order offers the way home; an order still under review offers to call support. */
@RunWith(RobolectricTestRunner.class)
public class OrderErrorActivityTest {

    @After
    public void tearDown() {
        // Stops the Koin context the application started so each test begins without one.
        DefaultContextExtKt.stopKoin();
    }

    private static OrderErrorActivity open(String status) {
        // The status is the only extra the screen is given; the two tests differ only by it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderErrorActivity.class).putExtra("orderStatus", status);
        return Robolectric.buildActivity(OrderErrorActivity.class, intent).setup().get();
    }

    @Test
    public void aFailedOrderLeadsHomeAndOneUnderReviewToSupport() {
        OrderErrorActivity failed = open("FAILED");
        assertEquals(failed.getString(R.string.error_in_submit_order), ((TextView) failed.findViewById(R.id.title_text)).getText().toString());
        failed.findViewById(R.id.action_button).performClick();
        Intent home = shadowOf(failed).getNextStartedActivity();
        // Compared with the package's launch intent component, so the check holds whichever
        // activity the manifest marks as launcher.
        assertEquals(failed.getPackageManager().getLaunchIntentForPackage(failed.getPackageName()).getComponent(), home.getComponent());

        // An empty status takes the other branch from FAILED: the button offers support instead of
        // home.
        OrderErrorActivity review = open("");
        assertEquals(review.getString(R.string.call_support), ((TextView) review.findViewById(R.id.action_button)).getText().toString());
        review.findViewById(R.id.action_button).performClick();
        Intent dial = shadowOf(review).getNextStartedActivity();
        // A dial action only fills in the dialer, so no call permission is involved.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The data is a tel URI built from the first entry of the support phone list.
        assertEquals("tel:" + AppConstants.supportPhones.get(0), dial.getData().toString());
    }
}
