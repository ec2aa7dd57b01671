/*
 * Pairs each profile menu item with its title string and the app-scheme link it navigates to; the
 * link is private and read through getDeepLink.
 */
package com.dalrorix.app.homepage.enums

import androidx.annotation.StringRes
import ir.jalvetix.R

/** The profile's menu items: each one's title and the in-app link it opens (none for signing out). */
enum class ProfileItemType(@StringRes val title: Int, private val deepLink: String) {
    LOGIN(R.string.profile_item_login, "abtrvls://app/login?force-login=true"),
    PASSENGER_LIST(R.string.profile_item_passengers, "abtrvls://app/passengers"),
    TRANSACTION_HISTORY(R.string.profile_item_transactions, "abtrvls://app/transactions"),
    INCREASE_CREDIT(R.string.profile_item_charge, "abtrvls://app/charge"),
    FIDS(R.string.profile_item_fids, "abtrvls://app/fids"),
    FAQ(R.string.profile_item_faq, "abtrvls://app/faq"),
    ONLINE_TICKETING(R.string.profile_item_online_ticketing, "abtrvls://app/online-ticketing"),
    RULES(R.string.profile_item_rules, "abtrvls://app/rules"),
    SUPPORT(R.string.profile_item_support, "abtrvls://app/contact-us"),
    LOGOUT(R.string.profile_item_logout, "");

    /**
     * The link can only be read from outside, never replaced.
     */
    fun getDeepLink(): String = deepLink
}
