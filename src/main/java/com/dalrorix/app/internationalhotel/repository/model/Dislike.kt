/*
 * Holds a review's disliked points as en and fa texts plus wc, each of which may be null.
 */
package com.dalrorix.app.internationalhotel.repository.model

import com.google.gson.annotations.SerializedName

data class Dislike(
    @SerializedName("en")
    val en: String?,
    @SerializedName("fa")
    val fa: String?,
    @SerializedName("wc")
    val wc: Int?,
)
