/*
 * Carries one identification entry for adding to a basket. Gson maps identificationType to the
 * JSON key "type" and maps the other fields under their own names.
 */
package com.dalrorix.app.pax.paxlist.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class PassengerIdentificationEntityForAddToBasket(
    @SerializedName("type")
    val identificationType: IdentificationTypeEnum? = null,
    val id: String? = null,
    val code: String? = null,
    val expiryDate: String? = null,
    var placeOfIssue: String? = null,
    var placeOfBirth: String? = null
)
