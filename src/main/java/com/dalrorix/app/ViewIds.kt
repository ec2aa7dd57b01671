package com.dalrorix.app

import ir.jalvetix.R

/** The views that the hotel's city and hotel search and the PDF viewer look up. */
object ViewIds {
    val keyword = R.id.city_hotel_keyword
    val resultList = R.id.city_hotel_results
    val progressBar = R.id.city_hotel_progress
    val emptyView = R.id.city_hotel_empty
    val titleText = R.id.city_hotel_title
    val backButton = R.id.city_hotel_back
    val pdfView = R.id.pdf_view
    val coverGroup = R.id.cover_group
    val coverImage = R.id.cover_image
    val toolbarIcon = R.id.toolbar_icon
    val toolbarTitle = R.id.toolbar_title
    val downloadProgress = R.id.download_progress
    val progressText = R.id.progress_text
}
