package co.belrario.play.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.belrario.play.global.activity.FeedbackActivity;
import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.ApiService;
import ir.jalvetix.helper.retrofit.model.account.LoginRequest;
import ir.jalvetix.useraccountmanager.AccountHelper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Feedback: the stars, reasons and comment of a ticket go to the server (submitRank), which keeps them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class FeedbackTest {

    @Before
    public void setUp() throws IOException {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        LoginRequest request = new LoginRequest();
        request.setEmail("sara@travel.example");
        request.setPassword("secret1");
        AccountHelper.saveAccount("sara@travel.example", "secret1",
                RetrofitApi.getInstance().createService(ApiService.class).login(request).execute().body().getResult());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void starsAndCommentAreKeptOnceThenARepeatIsRefused() {
        FeedbackActivity first = rate("700001");
        waitFor(first::isFinishing);
        assertEquals("\u0646\u0638\u0631 \u0634\u0645\u0627 \u062b\u0628\u062a \u0634\u062f.", ShadowToast.getTextOfLatestToast());

        FeedbackActivity again = rate("700001");
        waitFor(() -> shows(again.getWindow().getDecorView(), "\u0646\u0638\u0631 \u0634\u0645\u0627 \u0642\u0628\u0644\u0627 \u062b\u0628\u062a \u0634\u062f\u0647 \u0627\u0633\u062a."));
        assertFalse(again.isFinishing());
    }

    @Test
    public void anUnknownTicketOrAFailedCallKeepsTheScreenWithTheMessage() {
        FeedbackActivity unknown = rate("999999");
        waitFor(() -> shows(unknown.getWindow().getDecorView(), "\u0627\u0645\u062a\u06cc\u0627\u0632 \u06cc\u0627 \u0628\u0644\u06cc\u062a \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a."));
        assertFalse(unknown.isFinishing());

        StubServer.stop();
        FeedbackActivity offline = rate("810001");
        waitFor(() -> offline.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertFalse(offline.isFinishing());
        assertTrue(shows(offline.getWindow().getDecorView(), null));
    }

    /** Opens the screen for the ticket as my tickets does, taps four stars, types a comment and sends. */
    private static FeedbackActivity rate(String referenceCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("EncryptedBrId", Base64.getEncoder().encodeToString(referenceCode.getBytes(StandardCharsets.UTF_8)))
                .putExtra("AirlineNameEn", "Iran Air").putExtra("AirlineNameFa", "\u0627\u06cc\u0631\u0627\u0646 \u0627\u06cc\u0631");
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        screen.findViewById(R.id.rv_fourth_star).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.et_comment)).setText("\u062e\u0648\u0628 \u0628\u0648\u062f");
        screen.findViewById(R.id.register_btn).performClick();
        return screen;
    }

    /** Whether a text view under the view shows the text (any non-empty snackbar text when null). */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.getId() != View.NO_ID
                && view.getResources().getResourceEntryName(view.getId()).equals("snackbar_text"))
            return text == null ? ((TextView) view).getText().length() > 0 : text.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
