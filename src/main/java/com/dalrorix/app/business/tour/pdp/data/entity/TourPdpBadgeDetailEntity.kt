/*
 * Carries one badge's nullable display fields and maps them to a badge detail model, with each
 * missing field replaced by an empty string in constructor order.
 */
package com.dalrorix.app.business.tour.pdp.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpBadgeDetailModel

@Keep
data class TourPdpBadgeDetailEntity(
        val id: String?,
        val title: String?,
        val color: String?,
        val background: String?,
        val text: String?,
        val icon: String?
){
        fun toModel() = TourPdpBadgeDetailModel(
                id ?: "",
                title ?: "",
                color ?: "",
                background ?: "",
                text ?: "",
                icon ?: ""
        )
}
