/*
 * Checks that ViewUtils.openTicket, given a ticket id and a business type, starts an ACTION_VIEW
 * intent for a PDF. The intent's content URI must belong to ir.jalvetix.provider and grant read
 * access. GenericFileProvider must then answer that URI with the file's name, size and type.
 * Before the call, the test points the settings at the stub server, sets external storage to the
 * parent of the download folder and writes the ticket into AppConfig.TICKETS_PATH. tearDown stops
 * the server.
 */
package ir.jalvetix.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;

import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.utils.GenericFileProvider;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** A saved ticket is handed to a PDF viewer through the app's file provider (ir.jalvetix.provider). */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class GenericFileProviderTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void aSavedTicketOpensInAViewerThatCanReadIt() throws IOException {
        // The app's settings point at its server (AppConfig reads them once).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        // As on a device, the public Download folder lies in the external storage.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.downloadPath).getParentFile().toPath());
        // The file is named after the ticket id plus ".pdf", the name the provider's DISPLAY_NAME
        // later reports.
        File ticket = new File(AppConfig.TICKETS_PATH, "T-7.pdf");
        // The tickets folder does not exist in a fresh sandbox, so it is created before the write.
        ticket.getParentFile().mkdirs();
        Files.write(ticket.toPath(), "%PDF-1.4 T-7".getBytes(StandardCharsets.UTF_8));

        // A bare Activity is enough as the context; its shadow records the intent openTicket
        // starts.
        Activity activity = Robolectric.setupActivity(Activity.class);
        ViewUtils.openTicket(activity, "T-7", BusinessType.DomesticFlight.getValue());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("ir.jalvetix.provider", view.getData().getAuthority());
        // The read grant is a bit in the flags, so it is tested with a mask.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The viewer finds the file through the provider: its name, size and type.
        GenericFileProvider provider = Robolectric.setupContentProvider(GenericFileProvider.class);
        // A null projection asks for the provider's default columns; try-with-resources closes the
        // cursor.
        try (Cursor file = provider.query(view.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("T-7.pdf", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The size reported must match the bytes written to disk, here the length of the short
            // PDF header string.
            assertEquals(ticket.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals("application/pdf", provider.getType(view.getData()));
    }
}
