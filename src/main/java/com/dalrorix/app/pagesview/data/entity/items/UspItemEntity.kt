/*
 * Holds one entry's nullable action, icon and title strings.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class UspItemEntity(
    val action: String?,
    val icon: String?,
    val title: String?
)
