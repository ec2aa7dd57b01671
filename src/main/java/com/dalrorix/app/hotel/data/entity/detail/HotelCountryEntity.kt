package com.dalrorix.app.hotel.data.entity.detail

import ac.a_2
import androidx.annotation.Keep

/**
 * Unlike its sibling entities, code has no default and can never be null.
 */
@Keep
data class HotelCountryEntity(
    @a_2("code")
    val code: String
)
