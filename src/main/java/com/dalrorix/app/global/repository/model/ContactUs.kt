package com.dalrorix.app.global.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The support page of the config and the support phone numbers, first one first.
 */
@Keep
data class ContactUs(
  @SerializedName("url") val url: String? = null,
  @SerializedName("phones") val phones: List<String>? = null
)
