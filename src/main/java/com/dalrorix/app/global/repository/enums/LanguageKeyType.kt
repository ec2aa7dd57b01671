/*
 * Maps each supported language to its IETF language tag string.
 */
package com.dalrorix.app.global.repository.enums

enum class LanguageKeyType(val label: String) {
    EN_US("en-US"),
    FA_IR("fa-IR")
}
