package com.dalrorix.app.inbox.domain.model

import androidx.annotation.Keep

/* Model data class for InboxResultModel*/
@Keep
data class InboxResultModel(
    val next: String?,
    val items: List<InboxItemModel>,
)
