/*
 * Link target of an inbox entry: a URL string plus a kind string.
 */
package com.dalrorix.app.inbox.data.entity.inbox

import androidx.annotation.Keep

@Keep
data class InboxDetailEntity(
    val url:String,
    val kind:String,
)
