package com.dalrorix.app.internationalhotel.repository.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * All fields are nullable, so each may be null after decoding.
 */
data class Overall(@field:JsonName("en") val en: String?, @field:JsonName("fa") val fa: String?, @field:JsonName("wc") val wc: Int?)
