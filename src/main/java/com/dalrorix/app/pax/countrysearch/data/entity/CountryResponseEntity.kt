/*
 * Response wrapper with an optional country list, extending IndraApiRoot; result is null when
 * absent.
 */
package com.dalrorix.app.pax.countrysearch.data.entity

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class CountryResponseEntity(
    val result: List<CountryEntity>? = null
) : IndraApiRoot()
