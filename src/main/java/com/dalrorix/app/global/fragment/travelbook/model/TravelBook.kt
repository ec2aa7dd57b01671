package com.dalrorix.app.global.fragment.travelbook.model

/**
 * A travel book: a document the app downloads from [action] into its internal files under
 * [fileName] and shows with its [cover]; [isLoginNeeded] books open only for a signed-in user.
 * The list shows its [title] and [description] (the server sends none: it stays empty).
 */
data class TravelBook(
    val fileName: String,
    val title: String,
    val cover: String,
    val action: String,
    val isLoginNeeded: Boolean,
    val description: String = ""
)
