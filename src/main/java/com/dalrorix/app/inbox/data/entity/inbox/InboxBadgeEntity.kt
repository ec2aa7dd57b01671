/*
 * Holds one badge's text and color, read under keys matching these property names.
 */
package com.dalrorix.app.inbox.data.entity.inbox

import androidx.annotation.Keep

@Keep
data class InboxBadgeEntity(
    val text: String,
    val color: String,
)
