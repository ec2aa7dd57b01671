/*
 * Bundles a title, a subtitle, an Int icon and an AlertItemType for one list entry.
 */
package com.dalrorix.app.pricealert.domain.model

import androidx.annotation.Keep

@Keep
data class ListAlertItem(
    val title: String,
    val subtitle: String,
    val icon: Int,
    val type: AlertItemType
)
