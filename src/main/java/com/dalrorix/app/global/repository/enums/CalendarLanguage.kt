/*
 * Names the two calendar languages, Persian and English, as plain constants.
 */
package com.dalrorix.app.global.repository.enums

enum class CalendarLanguage {
    PERSIAN, ENGLISH
}
