package com.dalrorix.app.internationalhotel.repository.model

import json.JsonName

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
