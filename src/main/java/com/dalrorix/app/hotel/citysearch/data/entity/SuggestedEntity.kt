/*
 * Response root that maps the JSON key data to result, a nullable list of suggestion groups, and
 * extends IndraApiRoot.
 */
package com.dalrorix.app.hotel.citysearch.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot
import com.google.gson.annotations.SerializedName

@Keep
data class SuggestedEntity(
    @SerializedName("data") val result: List<Data>? = null,
) : IndraApiRoot()
