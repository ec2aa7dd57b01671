/*
 * Country name entry read from the data layer, whose language and value fields are both nullable.
 * Before the domain layer uses it, it is turned into a model with no nulls.
 */
package com.dalrorix.app.pax.countrysearch.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.pax.countrysearch.domain.model.CountryDisplayNameModel

@Keep
data class CountryDisplayNameEntity(
    var language: String? = null,
    var value: String? = null
)  {

    /**
     * Each null field becomes an empty string. For example, language "fa" with a null value gives
     * a model with language "fa" and value "".
     */
    fun toModel(): CountryDisplayNameModel {
        return CountryDisplayNameModel(
            language = this.language ?: "",
            value = this.value ?: ""
        )
    }
}
