package com.dalrorix.app.internationalhotel.repository.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Same shape as Like; each field is null when its key is absent.
 */
data class Dislike(
    @JsonName("en")
    val en: String?,
    @JsonName("fa")
    val fa: String?,
    @JsonName("wc")
    val wc: Int?,
)
