package com.dalrorix.app.business.plus.poidetails.domain.model

import androidx.annotation.Keep

/** One contact row of a point of interest: its kind, its value and the label shown beside it. */
@Keep
data class InfoModel(
    val type: ContactType,
    val value: String,
    val title: String
)
