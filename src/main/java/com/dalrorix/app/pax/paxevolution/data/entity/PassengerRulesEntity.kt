/*
 * Converts nullable passenger rule data into a domain model with no nulls, converting each segment
 * entry through its own toModel.
 */
package com.dalrorix.app.pax.paxevolution.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.pax.passengermain.presenter.passenger.domain.model.PassengerRulesModel

@Keep
data class PassengerRulesEntity(
    val selectRules: String?,
    val fieldRules: String?,
    val segments: List<SegmentFiledValueEntity>?
) {
    /**
     * Null rule strings become empty and a null segment list becomes an empty list; otherwise
     * segments keep their order and count.
     */
    fun toModel(): PassengerRulesModel {
        return PassengerRulesModel(
            selectRules = selectRules.orEmpty(),
            fieldRules = fieldRules.orEmpty(),
            segments = segments.orEmpty().map { it.toModel() }
        )
    }
}
