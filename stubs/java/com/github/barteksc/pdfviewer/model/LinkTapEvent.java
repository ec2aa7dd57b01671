// Stand-in for AndroidPdfViewer's link tap (not served): the link of the document that was tapped.
package com.github.barteksc.pdfviewer.model;

public class LinkTapEvent {

    /** A link of the document: the address it points at. */
    public static class Link {
        private final String uri;

        public Link(String uri) {
            this.uri = uri;
        }

        public String getUri() {
            return uri;
        }
    }

    private final Link link;

    public LinkTapEvent(Link link) {
        this.link = link;
    }

    public Link getLink() {
        return link;
    }
}
