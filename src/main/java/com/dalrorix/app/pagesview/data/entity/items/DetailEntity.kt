/*
 * Holds a deal's description, action and copy, each possibly null.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class DetailEntity(
    val description: String?,
    val action: ActionEntity?,
    val copy: CopyEntity?
)
