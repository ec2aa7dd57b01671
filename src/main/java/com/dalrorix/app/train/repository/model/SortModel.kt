/*
 * Gson holder of separate, optional sort settings for departing and returning legs.
 */
package com.dalrorix.app.train.repository.model

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class SortModel(
    @SerializedName("departing")
    val departing: Sort?,
    @SerializedName("returning")
    val returning: Sort?,
)
