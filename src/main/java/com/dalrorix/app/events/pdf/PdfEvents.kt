package com.dalrorix.app.events.pdf

import com.dalrorix.app.tracking.dispatcher.TrackingEvent

/** A PDF's download started. */
data class PdfDownloadEvent(val title: String) : TrackingEvent {
    override val name get() = "pdf_download"
    override val params get() = hashMapOf<String, Any>("title" to title)
}

/** A downloaded PDF was saved on the device. */
data class PdfTitleEvent(val title: String) : TrackingEvent {
    override val name get() = "pdf_saved"
    override val params get() = hashMapOf<String, Any>("title" to title)
}

/** A PDF was shown. */
data class OpenPdfEvent(val title: String) : TrackingEvent {
    override val name get() = "pdf_open"
    override val params get() = hashMapOf<String, Any>("title" to title)
}

/** A link in a PDF was tapped. */
data class OpenLinkEvent(val url: String) : TrackingEvent {
    override val name get() = "pdf_open_link"
    override val params get() = hashMapOf<String, Any>("url" to url)
}
