/*
 * Nullable country record from the data layer. toModel turns it into a CountryModel with no nulls.
 */
package com.dalrorix.app.pax.countrysearch.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.pax.countrysearch.domain.model.CountryModel

@Keep
data class CountryEntity(
    var code: Int? = null,
    var name: String? = null,
    var displayName: List<CountryDisplayNameEntity>? = null,
    var domainCode: String? = null
) {

    /**
     * Missing fields get defaults: code becomes 0, name and domainCode become "", and a null
     * displayName list becomes an empty list. Otherwise each entry is converted with its own
     * toModel, in the same order.
     */
    fun toModel(): CountryModel {
        return CountryModel(
            code = this.code ?: 0,
            name = this.name ?: "",
            domainCode = this.domainCode ?: "",
            displayName = displayName?.map { it.toModel() } ?: emptyList()
        )
    }

}
