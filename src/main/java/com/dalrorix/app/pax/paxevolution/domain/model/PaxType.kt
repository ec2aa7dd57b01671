package com.dalrorix.app.pax.paxevolution.domain.model

import androidx.annotation.Keep

/**
 * The passenger age groups of the pax rules, each with the type string the server names it by.
 */
@Keep
enum class PaxType(val type: String) {
    ADULT("adult"),
    CHILD("child"),
    INFANT("infant")
}
