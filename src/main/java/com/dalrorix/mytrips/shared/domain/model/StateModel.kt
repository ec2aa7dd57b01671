package com.dalrorix.mytrips.shared.domain.model

import androidx.annotation.Keep

/** An order's state as the server colours it (positional, in this order). */
@Keep
data class StateModel(
    val backgroundColor: String?,
    val message: String?,
    val name: String?,
    val textColor: String?,
    val type: StateType?,
)
