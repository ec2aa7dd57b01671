/*
 * Alert action with a required title and an optional link and color.
 */
package com.dalrorix.app.pax.paxevolution.domain.usecase.rulespassenger.select.model

import androidx.annotation.Keep

@Keep
data class ActionButton(
    val title: String,
    val link: String?,
    val color: String?
)
