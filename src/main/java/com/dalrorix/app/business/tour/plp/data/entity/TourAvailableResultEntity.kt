/*
 * Holds a tour availability result as read from JSON, with every field nullable, and turns it into
 * a TourAvailableResultModel through toModel. Gson fills plpFilters from the JSON key plpFilter,
 * because SerializedName is set on the backing field.
 */
package com.dalrorix.app.business.tour.plp.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.app.business.tour.plp.domain.model.search.TourPlpFiltersModel
import com.dalrorix.app.utils.DateUtils
import com.dalrorix.app.business.tour.plp.domain.model.TourAvailableResultModel
import com.dalrorix.app.business.tour.plp.domain.model.TourPlpErrorModel

@Keep
data class TourAvailableResultEntity(
    val from: String?,
    val to: String?,
    val hasResult: Boolean?,
    val isFinished: Boolean?,
    val filteredResultCount: Int?,
    val totalResultCount: Int?,
    val resultExpirationSeconds: Long?,
    val resultExpiration: String?,
    val error: TourPlpErrorEntity?,
    val plpItems: List<TourPlpItemEntity>?,
    @field:SerializedName("plpFilter")
    val plpFilters: TourPlpFiltersEntity?
) {
    /**
     * Fills gaps with fixed defaults, so a null filteredResultCount becomes 0 and a null
     * resultExpirationSeconds becomes 360. Items and filters go through their own toModel; when
     * missing, they become an empty list or a filters model of eight empty lists.
     */
    fun toModel(): TourAvailableResultModel {
        // Arguments are positional, so their order must match the TourAvailableResultModel
        // constructor.
        return TourAvailableResultModel(
            from ?: "",
            to ?: "",
            hasResult ?: false,
            isFinished ?: false,
            filteredResultCount ?: 0,
            totalResultCount ?: 0,
            resultExpirationSeconds ?: 360L,
            DateUtils.parseDate(resultExpiration),
            error?.toModel() ?: TourPlpErrorModel("", ""),
            plpItems?.map { it.toModel() } ?: ArrayList(),
            plpFilters?.toModel() ?: TourPlpFiltersModel(
                ArrayList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList()
            )
        )
    }
}
