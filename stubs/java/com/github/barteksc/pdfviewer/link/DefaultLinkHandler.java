// Stand-in for AndroidPdfViewer's default link handler (not served): a tapped web link opens in the
// device's browser.
package com.github.barteksc.pdfviewer.link;

import android.content.Intent;
import android.net.Uri;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.model.LinkTapEvent;

public class DefaultLinkHandler implements LinkHandler {

    private final PDFView pdfView;

    public DefaultLinkHandler(PDFView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public void handleLinkEvent(LinkTapEvent event) {
        String uri = event == null ? null : event.getLink().getUri();
        if (uri != null && !uri.isEmpty()) {
            pdfView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }
}
