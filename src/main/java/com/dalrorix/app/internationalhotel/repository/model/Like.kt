package com.dalrorix.app.internationalhotel.repository.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every field is nullable, so a missing key leaves null.
 */
data class Like(
    @JsonName("en")
    val en: String?,
    @JsonName("fa")
    val fa: String?,
    @JsonName("wc")
    val wc: Int?,
)
