/*
 * Wraps an international flight order as received, with every field nullable, and converts it into
 * the domain OrderInternationalFlightResult. Items, passengers and redeemable scores are converted
 * through their own entity toModel calls.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.OrderInternationalFlightRedeemableScoresModel
import com.dalrorix.app.invoice.domain.model.order.OrderInternationalFlightResult

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class OrderInternationalFlightResultEntity(
    val items: List<OrderInternationalFlightItemEntity>?,
    val passengers: List<OrderInternationalFlightPassengerEntity>?,
    val custmerId: Int?,
    val notificationEmail: String?,
    val notificationCellphoneNumber: String?,
    val description: String?,
    val totalPrice: Long?,
    val paidAmount: Long?,
    val discountAmount: Int?,
    val creationTime: String?,
    val id: Int?,
    val redeemableScores: OrderInternationalFlightRedeemableScoresEntity?,
    val mainProductType: String?,
    val discountUsed: Boolean?,
    val status: String?
) {

    /**
     * Each null falls back to a neutral value: lists become empty, numbers 0, strings empty and
     * discountUsed false, so a response carrying only id 5 yields a model with id 5 and everything
     * else empty.
     */
    fun toModel() = OrderInternationalFlightResult(
        items = this.items?.map { it.toModel() } ?: listOf(),
        passengers = this.passengers?.map { it.toModel() } ?: listOf(),
        custmerId = this.custmerId ?: 0,
        notificationEmail = this.notificationEmail.orEmpty(),
        notificationCellphoneNumber = this.notificationCellphoneNumber.orEmpty(),
        description = this.description.orEmpty(),
        totalPrice = this.totalPrice ?: 0,
        paidAmount = this.paidAmount ?: 0,
        discountAmount = this.discountAmount ?: 0,
        creationTime = this.creationTime.orEmpty(),
        id = this.id ?: 0,
        redeemableScores = this.redeemableScores?.toModel() ?: OrderInternationalFlightRedeemableScoresModel(
            false, false, 0, 0.0, 0
        ),
        mainProductType = this.mainProductType.orEmpty(),
        discountUsed = this.discountUsed ?: false,
        status = this.status.orEmpty()
    )
}
