/*
 * Holds the single city identifier used to request that city's details.
 */
package com.dalrorix.app.business.plus.citypois.domain.model

import androidx.annotation.Keep

@Keep
data class CityDetailsRequestModel(
    val cityId: String
)
