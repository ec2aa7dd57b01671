/*
 * Holds a tour order result in which every field may be null, and turns it into an
 * OrderTourResponseModel. Each null is swapped for a fixed default, so no argument passed to the
 * model is null. Nested redeemable scores are converted through their own entity's toModel.
 */
package com.dalrorix.app.invoice.data.order.entity

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.OrderTourResponseModel
import com.dalrorix.app.invoice.domain.model.order.RedeemableScoresOrderTourResponseModel


@Keep
data class OrderTourResultResponseEntity(
    val rooms: Any?,
    val transportation: Any?,
    val hotel: Any?,
    val counterInfo: Any?,
    val originCityName: Any?,
    val destinationCityName: Any?,
    val totalPrice: Long?,
    val paidAmount: Long?,
    val discountAmount: Double?,
    val tourTitle: String?,
    val orderId: Long?,
    val indraOrderId: Long?,
    val redeemableScores: RedeemableScoresOrderTourResponseEntity?,
    val discountUsed: Boolean?,
    val mainProductType: Any?,
) {
    /**
     * Untyped fields fall back to Unit, and the numeric fields fall back to 0 or 0.0. A missing
     * redeemableScores becomes a model built from false, false, 0, 0.0, 0. For example, a response
     * with only orderId = 42 yields orderId 42, totalPrice 0, discountUsed false and hotel Unit.
     */
    fun toModel() = OrderTourResponseModel(
        rooms = rooms ?: Unit,
        transportation = transportation ?: Unit,
        hotel = hotel ?: Unit,
        counterInfo = counterInfo ?: Unit,
        originCityName = originCityName ?: Unit,
        destinationCityName = destinationCityName ?: Unit,
        totalPrice = totalPrice ?: 0,
        paidAmount = paidAmount ?: 0,
        discountAmount = discountAmount ?: 0.0,
        tourTitle = tourTitle ?: Unit,
        orderId = orderId ?: 0,
        indraOrderId = indraOrderId ?: 0,
        redeemableScores = redeemableScores?.toModel() ?: RedeemableScoresOrderTourResponseModel(
            false, false, 0, 0.0, 0
        ),
        discountUsed = discountUsed ?: false,
        mainProductType = mainProductType ?: Unit,
    )
}
