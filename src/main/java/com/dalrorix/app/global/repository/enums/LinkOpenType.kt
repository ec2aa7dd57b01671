/*
 * Ways to open a link. safeValueOf matches constant names exactly and returns UNKNOWN for null or
 * unmatched input such as "browser".
 */
package com.dalrorix.app.global.repository.enums

enum class LinkOpenType {
    BROWSER, WEBVIEW, UNKNOWN;

    companion object {
        fun safeValueOf(rawValue: String?): LinkOpenType {
            return enumValues<LinkOpenType>().firstOrNull { it.name == rawValue } ?: UNKNOWN
        }
    }
}
