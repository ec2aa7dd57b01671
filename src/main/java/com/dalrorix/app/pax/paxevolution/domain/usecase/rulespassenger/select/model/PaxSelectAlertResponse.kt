/*
 * Select-flow alert with an optional type, title and message, plus a mutable list of action
 * buttons.
 */
package com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.select.model

import androidx.annotation.Keep

@Keep
class PaxSelectAlertResponse(
    val type: PaxAlertTypeEnum?,
    val title: String?,
    val message: String?,
    val actions: ArrayList<ActionButton>
)
