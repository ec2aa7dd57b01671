/*
 * Holds one identification entry of a passenger; PassengerEntity.toModel reads expiry, issue place
 * and birth place only from passport entries.
 */
package com.dalrorix.app.pax.paxlist.data.entity

import androidx.annotation.Keep

@Keep
data class PassengerIdentificationEntity(
    val identificationType: IdentificationTypeEnum? = null,
    val id: String? = null,
    val code: String? = null,
    val expiryDate: String? = null,
    var placeOfIssue: String? = null,
    var placeOfBirth: String? = null
)
