/*
 * The two alert kinds that PaxSelectAlertResponse.type can hold: INFO or DIALOGUE.
 */
package com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.select.model

import androidx.annotation.Keep

@Keep
enum class PaxAlertTypeEnum {
    INFO,
    DIALOGUE
}
