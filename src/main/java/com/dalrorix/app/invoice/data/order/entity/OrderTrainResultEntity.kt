/*
 * Carries a train order result whose fields may all be null and converts it to
 * OrderTrainResultModel, filling missing values with empty strings, zeros, false or empty lists.
 * Items and passengers are converted by their own toModel, and a missing redeemableScores block
 * falls back to a model that is all false and zero.
 */
package com.dalrorix.app.invoice.data.order.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.OrderTrainResultModel
import com.dalrorix.app.invoice.domain.model.order.RedeemableScoresModel
import app.json.JsonConverter

@Keep
data class OrderTrainResultEntity(
    val items: List<OrderTrainItemEntity>?,
    val passengers: List<OrderTrainPassengerEntity>?,
    @field:SerializedName("custmerId") val customerId: String?,
    val notificationEmail: String?,
    val notificationCellphoneNumber: String?,
    val description: String?,
    val totalPrice: Long?,
    val paidAmount: Long?,
    val discountAmount: Long?,
    val creationTime: String?,
    val id: String?,
    val redeemableScores: OrderTrainRedeemableScoresEntity?,
    val mainProductType: String?,
    val discountUsed: Boolean?,
    val status: String?
) {
    /**
     * id becomes orderId, and obsoleteValue is this entity serialized by JsonConverter, which
     * keeps the raw nullable fields rather than the defaulted ones.
     */
    fun toModel() = OrderTrainResultModel(
        orderId = id ?: "",
        totalPrice = totalPrice ?: 0,
        details = items?.map { it.toModel() } ?: emptyList(),
        passengers = passengers?.map { it.toModel() } ?: emptyList(),
        paidAmount = paidAmount ?: 0,
        discountAmount = discountAmount ?: 0,
        discountUsed = discountUsed ?: false,
        description = description ?: "",
        customerId = customerId ?: "",
        notificationEmail = notificationEmail ?: "",
        notificationCellphoneNumber = notificationCellphoneNumber ?: "",
        creationTime = creationTime ?: "",
        redeemableScores = redeemableScores?.toModel() ?: RedeemableScoresModel(false, false, 0, 0.0, 0),
        mainProductType = mainProductType ?: "",
        status = status ?: "",
        obsoleteValue = JsonConverter().serialize(this)
    )
}
