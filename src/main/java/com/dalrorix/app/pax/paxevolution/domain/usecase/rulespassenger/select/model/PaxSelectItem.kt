/*
 * One select entry whose fields may all be null; only isEnabled and isSelected can be reassigned
 * after construction.
 */
package com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.select.model

import androidx.annotation.Keep

@Keep
class PaxSelectItem(
    val id: String?,
    var isEnabled: Boolean?,
    var isSelected: Boolean?,
    val section: PaxSectionEnum?,
    val message: String?,
    val priority: PaxNamePriority?,
    val identificationType: String?
)
