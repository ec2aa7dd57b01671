/*
 * Holds app-wide web settings: the base URL, read from preferences with a built-in fallback and
 * used for origin checks, and the MIME type sets that build picker filters.
 */
package app.pwa

import app.prefs.PrefsHolder

object PwaConfig {
    var baseUrl: String = PrefsHolder.getPreferences().getString("BASE_URL", null) ?: "https://app.pwa.example"
    var isEnabled: Boolean = true
    val imageMimeTypes: Set<String> = setOf(
        "image/png",
        "image/jpeg",
        "image/jpg",
    )
    val videoMimeTypes: Set<String> = setOf(
        "video/mp4",
        "video/x-matroska",
        "video/webm",
        "video/3gpp",
        "video/x-m4v",
        "video/quicktime",
    )
    val pdfMimeTypes: Set<String> = setOf("application/pdf")
}
