/*
 * Pairs an action title with a link, both possibly null.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class HomeMessageActionEntity(
    val title: String?,
    val link: String?
)
