/*
 * Maps a parsed segment with a nullable type, title and fields into a SegmentFiledValueModel, and
 * replaces each missing value with a default.
 */
package com.dalrorix.app.pax.paxevolution.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.pax.passengermain.presenter.passenger.domain.model.SegmentFiledValueModel
import com.dalrorix.app.pax.passengermain.presenter.passenger.presenter.model.navigation.PassengerSegmentEnum

@Keep
data class SegmentFiledValueEntity(

    val type: PassengerSegmentEnum?,
    val title: String?,
    val fields: List<FieldsEntity>?
) {

    fun toModel(): SegmentFiledValueModel {

        // A segment with no type is treated as NationalNumber.
        val segmentType = type ?: PassengerSegmentEnum.NationalNumber
        // A null title becomes an empty string.
        val segmentTitle = title.orEmpty()
        // Null fields give an empty list; otherwise each field is mapped through its own toModel.
        val segmentFields = fields?.map { it.toModel() } ?: emptyList()

        return SegmentFiledValueModel(segmentType, segmentTitle, segmentFields)

    }

}
