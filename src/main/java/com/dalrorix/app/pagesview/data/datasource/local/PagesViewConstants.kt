/*
 * Names the SharedPreferences keys for header, body and footer page data and for their version
 * numbers, along with default values. Every default version is 0L, and only header and body have
 * content defaults, which are read from raw resources.
 */
package com.dalrorix.app.pagesview.data.datasource.local

import androidx.annotation.Keep

@Keep
object PagesViewConstants {
    const val SHARED_PREF_KEY_PAGES_VIEW_HEADER = "pagesViewHeader"
    const val SHARED_PREF_KEY_PAGES_VIEW_BODY = "pagesViewBody"
    const val SHARED_PREF_KEY_PAGES_VIEW_FOOTER = "pagesViewFooter"
    const val SHARED_PREF_KEY_PAGES_VIEW_HEADER_VERSION = "pagesViewHeaderVersion"
    const val SHARED_PREF_KEY_PAGES_VIEW_BODY_VERSION = "pagesViewBodyVersion"
    const val SHARED_PREF_KEY_PAGES_VIEW_FOOTER_VERSION = "pagesViewFooterVersion"

    const val DEFAULT_VALUE_PAGES_VIEW_HEADER_VERSION = 0L
    const val DEFAULT_VALUE_PAGES_VIEW_BODY_VERSION = 0L
    const val DEFAULT_VALUE_PAGES_VIEW_FOOTER_VERSION = 0L

    /**
     * Read lazily on first access, so each raw file is loaded at most once and not when the object
     * is first touched.
     */
    val DEFAULT_VALUE_PAGES_VIEW_HEADER by lazy { FileUtils.readRawTextFile(ir.jalvetix.R.raw.default_landing_header) }
    val DEFAULT_VALUE_PAGES_VIEW_BODY by lazy { FileUtils.readRawTextFile(ir.jalvetix.R.raw.default_landing_body) }
}
