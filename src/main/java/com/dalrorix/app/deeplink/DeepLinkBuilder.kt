package com.dalrorix.app.deeplink

import android.net.Uri

/**
 * The app's in-app links (scheme abtrvls, host app): a screen's navigation graph declares the
 * link it opens on; an undeclared one opens the web app (PwaActivity).
 */
object DeepLinkBuilder {

    private const val APP = "abtrvls://app/"

    /** The sign-in; forced: shown even over a screen that allows guests. */
    @JvmStatic
    fun getLoginDeepLink(force: Boolean): String = "${APP}login?force-login=$force"

    /** Changing the account's email, starting from the current one. */
    @JvmStatic
    fun getEditEmailDeepLink(email: String?): String =
        Uri.parse(APP).buildUpon().appendPath("edit-email").appendQueryParameter("email", email.orEmpty()).build().toString()

    /** A product's page (its search), by the product's link name. */
    @JvmStatic
    fun buildBusinessLink(business: String): String = "$APP$business"

    /** An order's trip detail, by the product's link name. */
    @JvmStatic
    fun buildOrderDetailLink(orderId: String, business: String): String = "${APP}my-trips/$business/$orderId"
}
