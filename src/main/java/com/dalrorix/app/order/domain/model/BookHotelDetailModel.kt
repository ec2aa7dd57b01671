package com.dalrorix.app.order.domain.model

import androidx.annotation.Keep

/** A hotel booking: the stay asked, its rooms and guests, cancellation, the hotel and notes. */
@Keep
data class BookHotelDetailModel(
    val markup: Int,
    val sessionId: String,
    val cancellationFee: Int,
    val optionId: String,
    val hotelId: String,
    val status: String,
    val checkIn: String,
    val checkOut: String,
    val stayNo: Int,
    val domesticHotel: Boolean,
    val paymentPortal: String,
    val lateCheckInConfirmed: Boolean,
    val mealPlan: String,
    val nonRefundable: Boolean,
    val referenceCode: String,
    val phoneNumber: String,
    val request: BookHotelRequestModel,
    val rooms: List<RoomModel>,
    val cancelation: CancelationModel,
    val provider: String,
    val hotel: HotelDetailsModel,
    val notes: List<HotelNoteModel>,
    val perNightPrice: Float
)
