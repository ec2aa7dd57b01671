package com.dalrorix.app.deeplink

import android.net.Uri

/**
 * Turns a link into the app's in-app form (scheme abtrvls, host app), which the navigation graphs
 * declare: an in-app link stays as it is; a web link keeps its path and query.
 */
object DeepLinkParser {

    private const val SCHEME = "abtrvls"
    private const val HOST = "app"

    fun parse(deepLink: String): String {
        val uri = Uri.parse(deepLink)
        if (uri.scheme == SCHEME || uri.isOpaque) return deepLink
        return uri.buildUpon().scheme(SCHEME).authority(HOST).build().toString()
    }
}
