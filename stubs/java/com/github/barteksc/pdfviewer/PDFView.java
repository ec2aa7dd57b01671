// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer, not served): a PDF
// renderer, which is not rebuilt. It takes the document from a file, or from a stream that it saves in
// the app's files under the given name (reporting the bytes read), counts its pages and draws one plain
// white page with that count; its load listener hears the count on the main thread. Link taps are
// never raised (nothing is rendered to tap).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    /** Reports the bytes of a stream read so far. */
    public interface OnProgressListener {
        void onProgress(int bytesRead);
    }

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![s\\w])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(40f);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null, null, null);
    }

    /** The document of the stream, saved in the app's files as fileName while it is read. */
    public Configurator fromStream(InputStream stream, String fileName, OnProgressListener progress) {
        return new Configurator(null, stream, fileName, progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        if (pageCount == 0) {
            return;
        }
        paint.setColor(Color.WHITE);
        canvas.drawRect(getWidth() * 0.1f, getHeight() * 0.05f, getWidth() * 0.9f, getHeight() * 0.95f, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText("1 / " + pageCount, getWidth() * 0.15f, getHeight() * 0.1f + 40f, paint);
    }

    public class Configurator {
        private final File file;
        private final InputStream stream;
        private final String fileName;
        private final OnProgressListener progress;
        private OnLoadCompleteListener onLoad;

        private Configurator(File file, InputStream stream, String fileName, OnProgressListener progress) {
            this.file = file;
            this.stream = stream;
            this.fileName = fileName;
            this.progress = progress;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator linkHandler(LinkHandler handler) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            return this;
        }

        public Configurator fitEachPage(boolean fitEachPage) {
            return this;
        }

        /** Reads the document (a stream on the calling thread), then shows it on the main thread. */
        public void load() {
            byte[] document;
            try {
                document = stream != null ? save() : read(new FileInputStream(file), null, null);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Matcher pages = PAGE.matcher(new String(document, StandardCharsets.ISO_8859_1));
            int count = 0;
            while (pages.find()) {
                count++;
            }
            int loaded = count;
            new Handler(Looper.getMainLooper()).post(() -> {
                pageCount = loaded;
                invalidate();
                if (onLoad != null) {
                    onLoad.loadComplete(loaded);
                }
            });
        }

        private byte[] save() throws IOException {
            try (OutputStream out = getContext().openFileOutput(fileName, Context.MODE_PRIVATE)) {
                return read(stream, out, progress);
            }
        }
    }

    private static byte[] read(InputStream in, OutputStream copy, OnProgressListener progress) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream input = in) {
            for (int n; (n = input.read(buffer)) > 0; ) {
                all.write(buffer, 0, n);
                if (copy != null) {
                    copy.write(buffer, 0, n);
                }
                if (progress != null) {
                    progress.onProgress(all.size());
                }
            }
        }
        return all.toByteArray();
    }
}
