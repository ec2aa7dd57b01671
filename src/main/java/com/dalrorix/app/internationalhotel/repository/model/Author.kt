/*
 * Holds a review author's country, name and score as Gson reads them; any field may be null.
 */
package com.dalrorix.app.internationalhotel.repository.model

import com.google.gson.annotations.SerializedName

data class Author(
    @SerializedName("country")
    val country: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("score")
    val score: Double?,
)
