/*
 * Exercises the PDF viewer fragment, added to a bare activity with arguments for a link, a file
 * name and a title. One test downloads from the stub server and checks the progress, the toast and
 * the file saved in app storage. It then opens the same file name against an address with no
 * server, expecting the saved copy to be shown. The other test asks for a file the server lacks
 * and waits for the failure toast. Koin and the server are both stopped after each test.
 */
package com.dalrorix.app.pdfviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.dalrorix.app.pdfviewer.presenter.view.PdfViewerFragment;
import ir.jalvetix.R;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The PDF viewer: a document downloaded from its link, saved and shown; the saved copy shown again; a failed download. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerFragmentTest {

    @After
    public void tearDown() {
        StubServer.stop();
        // Stopping Koin's global context keeps anything registered during this test out of the
        // next one.
        DefaultContextExtKt.stopKoin();
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static View open(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        // The second open can find the saved copy because it uses the same file name, not because
        // the link is the same.
        args.putString("fileName", "guide.pdf");
        args.putString("title", "راهنمای سفر");
        PdfViewerFragment viewer = new PdfViewerFragment();
        viewer.setArguments(args);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, viewer).commitNow();
        // commitNow has already created the view, so requireView does not throw here.
        return viewer.requireView();
    }

    @Test
    public void aDocumentIsDownloadedSavedAndShownThenShownFromTheDevice() {
        View viewer = open("http://127.0.0.1:" + StubServer.start(0) + "/media/guide.pdf");
        assertEquals("راهنمای سفر", ((TextView) viewer.findViewById(R.id.toolbar_title)).getText().toString());
        // The PDF view turns visible once a document is shown; by then the progress bar is gone
        // and the text reads 100%.
        waitFor(() -> viewer.findViewById(R.id.pdf_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, viewer.findViewById(R.id.download_progress).getVisibility());
        assertEquals("100%", ((TextView) viewer.findViewById(R.id.progress_text)).getText().toString());
        assertEquals("فایل مورد نظر در دستگاه شما ذخیره شد", ShadowToast.getTextOfLatestToast());
        // Context.fileList lists the app's internal files directory, where the download is
        // expected.
        assertTrue(Arrays.asList(viewer.getContext().fileList()).contains("guide.pdf"));

        StubServer.stop();
        // Nothing listens on port 1, so the view can only become visible from the file saved
        // above.
        View again = open("http://127.0.0.1:1/media/guide.pdf");
        waitFor(() -> again.findViewById(R.id.pdf_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDocumentTheServerDoesNotHaveIsReported() {
        View viewer = open("http://127.0.0.1:" + StubServer.start(0) + "/media/missing.txt");
        // Polls the latest toast for the failure message. The PDF view is then INVISIBLE rather
        // than GONE.
        waitFor(() -> "دریافت با خطا مواجه شد.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.pdf_view).getVisibility());
    }
}
