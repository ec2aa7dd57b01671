/*
 * Check result with a type string and the list of labels that goes with it.
 */
package com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.check.model

import androidx.annotation.Keep

@Keep
class PaxCheckResponse(
    val type:String,
    val labels:List<PaxCheckLabel>
)
