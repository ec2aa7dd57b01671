/*
 * Hosts the wallet navigation graph in a plain AppCompatActivity for a signed-in user and waits
 * for the stub's two transactions. It opens the first one in its detail view, goes back and
 * exports the list as CSV. The export writes into AppConstants.DOWNLOAD_DIRECTORY, so the test
 * links this application's cache folder to that directory. It then checks that exactly one CSV
 * with the expected header and transaction type appears there.
 */
package com.dalrorix.app.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.room.entity.UserProfile;
import com.dalrorix.app.utils.AppConstants;

import ir.jalvetix.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A signed-in user's transactions are listed from the server, one opens in detail, and the list downloads as CSV. */
@RunWith(RobolectricTestRunner.class)
public class FinancialManagementFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        AppDatabase.instance = null;
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void listsOpensOneAndDownloadsTheReport() throws Exception {
        Server.start();
        UserProfile user = new UserProfile();
        user.setUserUniqueNumber(7);
        AppDatabase.getInstance().userDao().insert(user);
        // Granted up front so the export's storage permission check passes.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavHostFragment navHost = NavHostFragment.create(R.xml.nav_wallet);
        // Marked primary so a back press goes to the navigation controller and pops the detail
        // back to the list; commitNow builds the start destination before the next line runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow();

        RecyclerView list = host.findViewById(R.id.recycler_view);
        Server.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Measured and laid out by hand so the first row has a view to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getLayoutManager().findViewByPosition(0).performClick();
        Server.waitFor(() -> host.findViewById(R.id.detail_type) != null);
        assertEquals("کاهش شارژ (خرید خدمات)", ((TextView) host.findViewById(R.id.detail_type)).getText().toString());
        assertEquals("خرید بلیت پرواز", ((TextView) host.findViewById(R.id.detail_description)).getText().toString());

        host.onBackPressed();
        Server.waitFor(() -> host.findViewById(R.id.export_csv) != null);
        File folder = new File(AppConstants.DOWNLOAD_DIRECTORY);
        // the download folder was fixed by the first app of this test run; the file provider roots at this one's
        File root = new File(app.getExternalCacheDir(), "TravelApp");
        // Compares canonical paths, so a folder already reached through an existing link counts as
        // the same and no second link is made.
        if (!root.getCanonicalFile().equals(folder.getCanonicalFile())) {
            folder.mkdirs();
            Files.createSymbolicLink(root.toPath(), folder.toPath());
        }
        host.findViewById(R.id.export_csv).performClick();
        // listFiles returns null while the folder does not exist, hence the null check before
        // counting; exactly one CSV is expected.
        Server.waitFor(() -> folder.listFiles((dir, name) -> name.endsWith(".csv")) != null
                && folder.listFiles((dir, name) -> name.endsWith(".csv")).length == 1);
        // Reads the single CSV as UTF-8; the check needs only the header start and the transaction
        // type name.
        String csv = new String(Files.readAllBytes(folder.listFiles((dir, name) -> name.endsWith(".csv"))[0].toPath()), "UTF-8");
        assertTrue(csv, csv.startsWith("creationTime,transactionType") && csv.contains("DecreaseChargeOrCreditBySale"));
    }
}
