/*
 * Describes one main product entry; all fields nullable, including the disabled flag.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class MainProductItemEntity(
    val icon: String?,
    val title: String?,
    val action: String?,
    val badge: BadgeMainProductEntity?,
    val disabled: Boolean?
)
