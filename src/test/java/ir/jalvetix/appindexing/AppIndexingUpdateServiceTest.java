/*
 * Checks the indexing job end to end. Rows are written straight into the app_index table of the
 * Room database, and the update is requested through startIndexingUpdate. The job is found pending
 * in the JobScheduler under id 1367 and run by calling onHandleWork directly. Afterwards each row
 * appears in FirebaseAppIndex's pages map, keyed by its url and holding its name.
 */
package ir.jalvetix.appindexing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Intent;

import com.google.firebase.appindexing.FirebaseAppIndex;

import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.room.database.AppDatabase;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The indexing job hands the pages kept in the local database to the device's search index. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class AppIndexingUpdateServiceTest {

    @Test
    public void storedPagesReachTheIndex() {
        // Raw SQL with bound arguments writes the rows directly. Both rows have isUpload 0 but
        // different business_type values, 1 and 3, so the check spans two types.
        AppDatabase.getInstance().getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO `app_index` (`unique_index_number`, `name`, `url`, `isUpload`, `search_count`, `business_type`)"
                        + " VALUES (1, ?, ?, 0, 3, 1), (2, ?, ?, 0, 1, 3)",
                new Object[]{"پرواز تهران مشهد", "https://app.example/flights/THR-MHD", "قطار تهران مشهد", "https://app.example/train/THR-MHD"});
        AppIndexingUpdateService.startIndexingUpdate(RuntimeEnvironment.getApplication());
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        // Robolectric's JobScheduler only holds the scheduled job, so the test checks which
        // service it names instead of waiting for it to run.
        assertEquals(AppIndexingUpdateService.class.getName(), scheduler.getPendingJob(1367).getService().getClassName());
        // The system runs the queued job's work.
        Robolectric.setupService(AppIndexingUpdateService.class).onHandleWork(new Intent());
        // pages() maps each indexed url to its title.
        Map<String, String> pages = FirebaseAppIndex.getInstance().pages();
        assertEquals("پرواز تهران مشهد", pages.get("https://app.example/flights/THR-MHD"));
        assertEquals("قطار تهران مشهد", pages.get("https://app.example/train/THR-MHD"));
    }
}
