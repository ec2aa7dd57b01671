package com.dalrorix.app.deeplink

import android.net.Uri

/**
 * A campaign link is a link that carries campaign tags (utm_source or utm_campaign).
 */
object CampaignLinkMatcher {

    @JvmStatic
    fun isCampaignLink(url: String): Boolean {
        if (url.isBlank()) return false
        val uri = Uri.parse(url)
        if (uri.isOpaque) return false
        return uri.getQueryParameter("utm_source") != null || uri.getQueryParameter("utm_campaign") != null
    }
}
