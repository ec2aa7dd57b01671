/*
 * Select-flow result that combines an alert with its items; the optional announcement defaults to
 * null when it is not supplied.
 */
package com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.select.model

import androidx.annotation.Keep
import com.dalrorix.app.shapeshifter.domain.model.ShapeShifterMessageItemModel

@Keep
class PaxSelectResponse(
    val alert:PaxSelectAlertResponse,
    val items: List<PaxSelectItem>,
    val announcement: ShapeShifterMessageItemModel? = null
)
