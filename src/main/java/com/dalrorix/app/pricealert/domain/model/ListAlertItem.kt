package com.dalrorix.app.pricealert.domain.model

import androidx.annotation.Keep
import alertlist.AlertItemType

@Keep
data class ListAlertItem(
    val title: String,
    val subtitle: String,
    val icon: Int,
    val type: AlertItemType
)
