/*
 * A check label that pairs its display text with an id.
 */
package com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.check.model

import androidx.annotation.Keep

@Keep
class PaxCheckLabel(
    val text: String,
    val id: String
)
