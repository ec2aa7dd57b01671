/*
 * Checks that the refund fragment, placed in the home screen's FirstFragment container for a
 * signed-in user, loads the site's ticket page with that user's token in its address. The server
 * is started and stopped through HomeScreen.
 */
package ir.jalvetix.nationalflight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.home.HomeScreen;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.fragment.RefundFragment;
import ir.jalvetix.useraccountmanager.AccountHelper;
import ir.jalvetix.utils.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The refund page over the home screen: the site's ticket list of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class RefundPageTest {

    @Before
    public void setUp() {
        HomeScreen.startServer();
    }

    @After
    public void tearDown() {
        HomeScreen.stop();
    }

    @Test
    public void theSignedInUsersTicketsOpenWithTheirKey() throws Exception {
        HomeScreen.signIn("sara@travel.example", "secret1");
        MainActivity main = HomeScreen.open();
        RefundFragment refund = new RefundFragment();
        main.setFragment(refund, R.id.FirstFragment);
        // Idling runs the fragment transaction, so the fragment's view and its WebView exist.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) refund.getView().findViewById(R.id.webv);
        // The expected address is built from the host URL and the token saved by the sign-in, so
        // it holds for whatever port the server took.
        assertEquals(AppConstants.getHostUrl() + "MyTickets.aspx?app=true&privatekey=" + AccountHelper.getUserToken(), shadowOf(page).getLastLoadedUrl());
    }
}
