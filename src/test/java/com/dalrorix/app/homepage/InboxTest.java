/*
 * Robolectric tests of the inbox graph, hosted in a bare AppCompatActivity rather than the home
 * screen. host() starts the stub server and builds the activity, and the tests sign in through
 * HomeTestSupport. open() attaches a NavHostFragment for R.xml.inbox, and shown() reads its
 * current destination. The tests check three cases: a signed-in list that opens a message's web
 * page, a load that fails because the server was stopped first, and a guest who gets the sign-in
 * sheet before any messages. tearDown drops the database singleton, the server and Koin so that
 * each test starts from nothing.
 */
package com.dalrorix.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsHolder;

import com.dalrorix.app.inbox.presentation.detail.InboxDetailFragment;
import com.dalrorix.app.otp.bottomsheet.OtpLoginBottomSheet;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.useraccountmanager.UserAccountManager;
import com.dalrorix.app.widget.AdvancedWebView;

import ir.jalvetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The inbox: a signed-in user's messages, newest first, and a message's page opened with the user's token. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @After
    public void tearDown() {
        // The database is closed and its singleton cleared, so the next test's getInstance builds
        // a fresh one with no signed-in user.
        AppDatabase.getInstance().close();
        AppDatabase.instance = null;
        // Tests that stop the server themselves reach this too, so the stop must tolerate an
        // already stopped server.
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    private static AppCompatActivity host() {
        HomeTestSupport.startServer();
        // A stored configuration is written before the activity exists, so that anything reading
        // it during setup finds a value.
        PrefsHolder.getPreferences().edit().putString("AppConfig", "{}").commit();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the unstarted activity, before setup runs onCreate, so that every
        // view inflated afterwards uses it.
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    private static Fragment open(AppCompatActivity activity) {
        NavHostFragment nav = NavHostFragment.create(R.xml.inbox);
        // commitNow runs the transaction at once, so the start destination exists in nav's child
        // manager when open returns. Making nav the primary navigation fragment gives it the
        // activity's back presses.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, nav).setPrimaryNavigationFragment(nav).commitNow();
        return nav;
    }

    private static Fragment shown(Fragment nav) {
        // NavHostFragment marks its current destination as the primary navigation fragment of its
        // child manager, so this returns whichever screen the graph shows now.
        return nav.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String title(RecyclerView list, int position) {
        // This throws if the row at that position has no view holder yet, so callers first wait
        // until the row is bound.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.inbox_title)).getText().toString();
    }

    @Test
    public void theMessagesListNewestFirstAndAMessageOpensItsPageWithTheUsersToken() {
        AppCompatActivity activity = host();
        HomeTestSupport.signIn(activity, "09120000001");
        Fragment nav = open(activity);
        RecyclerView list = shown(nav).requireView().findViewById(R.id.recycler_view_inbox);
        // two a page: the list's end showing asks for the next page
        HomeTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        // Position 0 holds the newest message. Position 2 only exists once the following page has
        // been fetched.
        assertEquals("به‌روزرسانی قوانین استرداد", title(list, 0));
        assertEquals("تخفیف پروازهای داخلی", title(list, 2));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        HomeTestSupport.waitFor(() -> shown(nav) instanceof InboxDetailFragment && shown(nav).getView() != null);
        AdvancedWebView page = shown(nav).requireView().findViewById(R.id.web_view_inbox_detail);
        // The newest message, row 0, has the id m3. Its page URL is built from the stored BASE_URL
        // with the inbox path appended.
        assertEquals(PrefsHolder.getPreferences().getString("BASE_URL", null) + "/api/v1/inbox/m3", shadowOf(page).getLastLoadedUrl());
        // The page is loaded with an extra Authorization header that carries the signed-in user's
        // token as a Bearer credential.
        assertEquals("Bearer " + UserAccountManager.getToken(), shadowOf(page).getLastAdditionalHttpHeaders().get("Authorization"));
        assertEquals("به‌روزرسانی قوانین استرداد", ((TextView) shown(nav).requireView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aFailedLoadShowsTheEmptyInboxAndTheFailure() {
        AppCompatActivity activity = host();
        HomeTestSupport.signIn(activity, "09120000001");
        // The server is stopped after sign-in but before the inbox opens, so only the list request
        // fails.
        StubServer.stop();
        // Toasts are counted as a delta because sign-in may already have shown some.
        int toasts = ShadowToast.shownToastCount();
        Fragment nav = open(activity);
        View empty = shown(nav).requireView().findViewById(R.id.view_empty_inbox);
        HomeTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("the failure's message", toasts + 1, ShadowToast.shownToastCount());
        // The list container is hidden while the empty view is shown.
        assertEquals(View.GONE, shown(nav).requireView().findViewById(R.id.view_inbox).getVisibility());
    }

    @Test
    public void aGuestIsAskedToSignInThenSeesTheMessages() {
        AppCompatActivity activity = host();
        Fragment nav = open(activity);
        // A lambda cannot assign a local variable, so this one-element array carries the found
        // sheet out of the wait condition.
        Fragment[] sheet = new Fragment[1];
        // The sheet is looked for among nav's child fragments, not the activity's, because the
        // inbox destination shows it itself.
        HomeTestSupport.waitFor(() -> (sheet[0] = nav.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof OtpLoginBottomSheet).findFirst().orElse(null)) != null);
        HomeTestSupport.signIn(activity, sheet[0], "09120000001");
        RecyclerView list = shown(nav).requireView().findViewById(R.id.recycler_view_inbox);
        // Once the guest signs in, the same list fills with the three messages without the inbox
        // being reopened.
        HomeTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
    }
}
