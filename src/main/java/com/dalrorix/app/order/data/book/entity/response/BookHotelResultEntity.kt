package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.invoice.domain.model.order.RedeemableScoresModel
import com.dalrorix.app.order.domain.model.BookHotelResultModel

@Keep
data class BookHotelResultEntity(
    val userUniqueNumner: Any?,
    val notificationEmail: String?,
    val notificationCellphoneNumber: String?,
    val description: String?,
    val totalPrice: Long?,
    val paidAmount: Long?,
    val discountAmount: Long?,
    val creationTime: String?,
    val id: String?,
    val redeemableScores: BookHotelRedeemableScoresEntity?,
    val discountUsed: Boolean?,
    val details: BookHotelDetailsEntity?,
    val mainProductType: String?
) {
    /**
     * Builds a model with no nulls. Missing amounts become 0L, so a missing totalPrice reads as
     * zero rather than unknown; missing text becomes an empty string and missing flags false.
     */
    fun toModel(): BookHotelResultModel {
        // An absent redeemableScores gets the same values that
        // BookHotelRedeemableScoresEntity.toModel gives when all its fields are null. An absent
        // details gets the details of an empty reply: every string empty, every count, price and
        // rating zero, every list empty and every flag false, so code reading details.detail.hotel
        // never meets a null.
        return BookHotelResultModel(
            userUniqueNumner = userUniqueNumner ?: "",
            notificationEmail = notificationEmail ?: "",
            notificationCellphoneNumber = notificationCellphoneNumber ?: "",
            description = description ?: "",
            totalPrice = totalPrice ?: 0L,
            paidAmount = paidAmount ?: 0L,
            discountAmount = discountAmount ?: 0L,
            creationTime = creationTime.orEmpty(),
            id = id.orEmpty(),
            redeemableScores = redeemableScores?.toModel() ?: RedeemableScoresModel(
                isVisibleBox = false,
                isEnable = false,
                totalScores = 0,
                redeemableScores = 0.0,
                redeemableAmount = 0
            ),
            discountUsed = discountUsed ?: false,
            details = details?.toModel() ?: BookHotelDetailsEntity(null, null, null, null).toModel(),
            mainProductType = mainProductType ?: ""
        )
    }
}
