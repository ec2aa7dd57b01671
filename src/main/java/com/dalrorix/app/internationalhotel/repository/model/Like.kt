/*
 * Holds a review's liked points, the same shape as Dislike: en, fa and wc, each nullable.
 */
package com.dalrorix.app.internationalhotel.repository.model

import com.google.gson.annotations.SerializedName

data class Like(
    @SerializedName("en")
    val en: String?,
    @SerializedName("fa")
    val fa: String?,
    @SerializedName("wc")
    val wc: Int?,
)
