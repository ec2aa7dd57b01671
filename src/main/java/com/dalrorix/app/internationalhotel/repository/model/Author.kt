package com.dalrorix.app.internationalhotel.repository.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every field is nullable, so a missing JSON key leaves null.
 */
data class Author(
    @JsonName("country")
    val country: String?,
    @JsonName("name")
    val name: String?,
    @JsonName("score")
    val score: Double?,
)
