package com.dalrorix.app.invoice.data.order.entity

import com.dalrorix.app.invoice.presenter.model.toCard

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import com.dalrorix.app.invoice.domain.model.order.OrderDomesticFlightRedeemableScoresModel
import com.dalrorix.app.invoice.domain.model.order.OrderDomesticFlightResultModel

@Keep
data class OrderDomesticFlightResultEntity(
    val items: List<OrderDomesticFlightItemEntity>?,
    val passengers: List<OrderDomesticFlightPassengerEntity>?,

    // The server sends this key misspelled.
    @SerializedName("custmerId")
    val customerId: Long?,

    val notificationEmail: String?,

    val notificationCellphoneNumber: String?,

    val description: String?,

    val totalPrice: Long?,

    val paidAmount: Long?,

    val discountAmount: Long?,

    val creationTime: String?,

    val id: Long?,

    val redeemableScores: OrderDomesticFlightRedeemableScoresEntity?,

    val mainProductType: String?,

    val discountUsed: Boolean?,

    val status: String?
) {
    /**
     * Every missing field becomes a neutral default (empty list, 0, empty string, false), so the
     * model never holds null. A missing id or price therefore reads as 0, the same as a real zero.
     * Absent redeemableScores become a hidden, disabled entry with no scores.
     */
    fun toModel(): OrderDomesticFlightResultModel {
        return OrderDomesticFlightResultModel(
            items = items?.map { it.toModel() } ?: emptyList(),
            passengers = passengers?.map { it.toModel() } ?: emptyList(),
            customerId = customerId ?: 0,
            notificationEmail = notificationEmail ?: "",
            notificationCellphoneNumber = notificationCellphoneNumber ?: "",
            description = description ?: "",
            totalPrice = totalPrice ?: 0,
            paidAmount = paidAmount ?: 0,
            discountAmount = discountAmount ?: 0,
            creationTime = creationTime ?: "",
            id = id ?: 0,
            redeemableScores = redeemableScores?.toModel()
                ?: OrderDomesticFlightRedeemableScoresModel(
                    isVisibleBox = false,
                    isEnable = false,
                    totalScores = 0,
                    redeemableScores = 0.0,
                    redeemableAmount = 0
                ),
            mainProductType = mainProductType ?: "",
            discountUsed = discountUsed ?: false,
            status = status ?: "",
            invoiceCard = toCard()
        )
    }
}
