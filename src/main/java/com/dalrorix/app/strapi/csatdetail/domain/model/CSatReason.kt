package com.dalrorix.app.strapi.csatdetail.domain.model

/** A reason as the rating dialog shows it: its title, and whether the user chose it. */
data class CSatReason(
    val key: String,
    val title: String,
    val isSelected: Boolean,
)
