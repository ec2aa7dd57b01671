/*
 * Names the landing page sections header, body and footer, plus ALL.
 */
package com.dalrorix.app.global.repository.enums

enum class LandingSection {
    HEADER, BODY, FOOTER, ALL
}
