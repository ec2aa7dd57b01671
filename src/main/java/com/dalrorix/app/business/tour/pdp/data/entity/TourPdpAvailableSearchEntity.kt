/*
 * Holds a tour search response parsed by Gson, where any field may be null, and turns it into a
 * non-null domain model. Each missing value becomes an empty string, zero, false or an empty list,
 * and nested items, filters and badge details are converted by their own toModel methods.
 */
package com.dalrorix.app.business.tour.pdp.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpAvailableSearchModel
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpFiltersModel

@Keep
data class TourPdpAvailableSearchEntity(
    val availableSearch: TourChunkSearchAvailableSearchEntity?,
    val totalPages: Int?,
    val hasResult: Boolean?,
    val isFinished: Boolean?,
    val filteredResultCount: Int?,
    val totalResultCount: Int?,
    val resultExpirationSeconds: Long?,
    val resultExpiration: String?,
    val pdpItems: List<TourPdpItemEntity>?,
    @SerializedName(value = "pdpFilter") val pdpFilters: TourPdpFiltersEntity?,
    val badgeDetail: List<TourPdpBadgeDetailEntity>?
) {
    /**
     * Arguments are positional, so their order must match the model constructor. Only searchKey is
     * kept from availableSearch, and a null pdpFilter yields a filters model of seven empty lists.
     */
    fun toModel() =
        TourPdpAvailableSearchModel(
            availableSearch?.searchKey ?: "",
            totalPages ?: 0,
            hasResult ?: false,
            isFinished ?: false,
            filteredResultCount ?: 0,
            totalResultCount ?: 0,
            // Expiration falls back to 360 seconds when the server sends none
            resultExpirationSeconds ?: 360,
            resultExpiration ?: "",
            pdpItems?.map { it.toModel() } ?: listOf(),
            pdpFilters?.toModel() ?: TourPdpFiltersModel(
                listOf(),
                listOf(),
                listOf(),
                listOf(),
                listOf(),
                listOf(),
                listOf()
            ),
            badgeDetail?.map { it.toModel() } ?: listOf()
        )
}
