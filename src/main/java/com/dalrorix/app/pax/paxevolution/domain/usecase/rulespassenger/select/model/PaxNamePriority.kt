/*
 * The two name priorities, PERSIAN or LATIN, held in PaxSelectItem.priority.
 */
package com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.select.model

import androidx.annotation.Keep

@Keep
enum class PaxNamePriority {
    PERSIAN,
    LATIN
}
