/*
 * Nullable passenger-list page as parsed, which toModel turns into a domain page with no null
 * fields.
 */
package com.dalrorix.app.pax.paxlist.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.pax.paxlist.domain.model.PaxListResultModel

@Keep
data class PaxListResultEntity(
    val pageNumber: Int? = null,

    val pageSize: Int? = null,

    val totalCount: Int? = null,

    val items: List<PassengerEntity>? = null,
) {

    /**
     * Missing numbers become 0 and missing items become an empty list, so an all-null page maps to
     * page 0, size 0, count 0; each item converts through its own toModel.
     */
    fun toModel(): PaxListResultModel {
        return PaxListResultModel(
            pageNumber = pageNumber ?: 0,
            pageSize = pageSize ?: 0,
            totalCount = totalCount ?: 0,
            items = items?.map { it.toModel() } ?: listOf(),
        )
    }
}
