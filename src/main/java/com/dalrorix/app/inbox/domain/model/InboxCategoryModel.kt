package com.dalrorix.app.inbox.domain.model

import androidx.annotation.Keep

/* Model data class for InboxCategoryModel*/
@Keep
data class InboxCategoryModel(
    val id: String,
    val title: String,
    val icon: String?,
)
