package com.dalrorix.app

import ir.jalvetix.R

/** The ids of the views the PDF viewer looks up. */
object ViewIds {
    val pdfView = R.id.pdf_view
    val coverGroup = R.id.cover_group
    val coverImage = R.id.cover_image
    val toolbarIcon = R.id.toolbar_icon
    val toolbarTitle = R.id.toolbar_title
    val downloadProgress = R.id.download_progress
    val progressText = R.id.progress_text
}
