package com.dalrorix.app.inbox.domain.model

import androidx.annotation.Keep

/* Model data class for BadgeModel*/
@Keep
data class BadgeModel(
    val value: String,
    val color: String,
)
