/*
 * Mutable link and type strings held as an inbox item's detail.
 */
package com.dalrorix.app.inbox.domain.model

import androidx.annotation.Keep

@Keep
data class InboxDetailType(
    var link: String,
    var type: String
)
