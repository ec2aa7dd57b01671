/*
 * Request data for one train passenger being added to the basket. Every field is nullable but has
 * no default, so each must be passed explicitly.
 */
package com.dalrorix.app.order.data.basket.entity.request

import androidx.annotation.Keep

@Keep
data class AddBasketTrainPassengerEntity(
    val tariffType: String?,
    val gender: String?,
    val optionalServiceIds: List<String>?,
    val name: String?,
    val lastName: String?,
    val namePersian: String?,
    val lastNamePersian: String?,
    val id: String?,
    val birthdate: String?,
    val identification: TrainPassengerIdentificationEntity?
) {
    /**
     * An empty companion object gives companion extension functions somewhere to attach.
     */
    companion object
}
