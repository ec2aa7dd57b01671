/*
 * Section of a select item, MAIN or INVALID, held in PaxSelectItem.section.
 */
package com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.select.model

import androidx.annotation.Keep

@Keep
enum class PaxSectionEnum {
    MAIN,
    INVALID
}
