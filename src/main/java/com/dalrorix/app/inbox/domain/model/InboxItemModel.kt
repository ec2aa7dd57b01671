package com.dalrorix.app.inbox.domain.model

import androidx.annotation.Keep

/* Model data class for InboxItemModel*/
@Keep
data class InboxItemModel(
    val id: String,
    val title: String,
    val createdAt: String,
    val icon: String?,
    val image: String?,
    val description: String?,
    val isNew: Boolean,
    val type: InboxType, //general and promotion
    var isRead: Boolean,
    val detail: InboxDetailType?,
    val badges: List<BadgeModel>?
)
