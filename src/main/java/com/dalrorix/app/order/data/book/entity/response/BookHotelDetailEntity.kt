/*
 * Turns a booking-detail response, where any field may be null, into a BookHotelDetailModel with
 * no null fields. Missing numbers become 0 or 0F, missing strings become empty, missing flags
 * become false and missing lists become empty. The nested request, rooms, cancelation, hotel and
 * notes entities are each converted by their own toModel, so the conversion runs from the top
 * down. Missing nested objects are replaced by placeholder models built from positional arguments.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.BookHotelDetailModel
import com.dalrorix.app.order.domain.model.CancelationModel
import com.dalrorix.app.order.domain.model.CancelationPolicyModel
import com.dalrorix.app.order.domain.model.CancellationModel
import com.dalrorix.app.order.domain.model.BookHotelRequestModel
import com.dalrorix.app.order.domain.model.ContactModel
import com.dalrorix.app.order.domain.model.DestinationModel
import com.dalrorix.app.order.domain.model.HotelAddressModel
import com.dalrorix.app.order.domain.model.HotelCoordinatesModel
import com.dalrorix.app.order.domain.model.HotelDetailsModel
import com.dalrorix.app.order.domain.model.HotelImageModel
import com.dalrorix.app.order.domain.model.HotelPriceModel
import com.dalrorix.app.order.domain.model.RoomTypeModel

@Keep
data class BookHotelDetailEntity(
    val markup: Int?,
    val sessionId: String?,
    val cancellationFee: Int?,
    val optionId: String?,
    val hotelId: String?,
    val status: String?,
    val checkIn: String?,
    val checkOut: String?,
    val stayNo: Int?,
    val domesticHotel: Boolean?,
    val paymentPortal: String?,
    val lateCheckInConfirmed: Boolean?,
    val mealPlan: String?,
    val nonRefundable: Boolean?,
    val referenceCode: String?,
    val phoneNumber: String?,
    val request: BookHotelRequestEntity?,
    val rooms: List<BookHotelRoomXEntity>?,
    val cancelation: BookHotelCancelationEntity?,
    val provider: String?,
    val hotel: BookHotelHotelEntity?,
    val notes: List<BookHotelNoteEntity>?,
    val perNightPrice: Float?,
) {
    /**
     * Each default is the same as a real zero, empty or false value, so callers can't tell a
     * missing field from one that was actually sent. For example, a response with only hotelId
     * "H1" gives hotelId "H1", perNightPrice 0F, rooms empty and a placeholder hotel. The
     * placeholder arguments are positional, so reordering same-typed parameters in
     * HotelDetailsModel would silently put values in the wrong slots.
     */
    fun toModel() = BookHotelDetailModel(
        markup = markup ?: 0,
        sessionId = sessionId.orEmpty(),
        cancellationFee = cancellationFee ?: 0,
        optionId = optionId.orEmpty(),
        hotelId = hotelId.orEmpty(),
        status = status.orEmpty(),
        checkIn = checkIn.orEmpty(),
        checkOut = checkOut.orEmpty(),
        stayNo = stayNo ?: 0,
        domesticHotel = domesticHotel ?: false,
        paymentPortal = paymentPortal.orEmpty(),
        lateCheckInConfirmed = lateCheckInConfirmed ?: false,
        mealPlan = mealPlan.orEmpty(),
        nonRefundable = nonRefundable ?: false,
        referenceCode = referenceCode.orEmpty(),
        phoneNumber = phoneNumber.orEmpty(),
        request = request?.toModel() ?: BookHotelRequestModel(DestinationModel(""), "", "", emptyList(), 0),
        rooms = rooms?.map { it.toModel() } ?: listOf(),
        cancelation = cancelation?.toModel()
            ?: CancelationModel(false, CancelationPolicyModel(emptyList(), ""), emptyList()),
        provider = provider.orEmpty(),
        hotel = hotel?.toModel() ?: HotelDetailsModel(
            HotelCoordinatesModel("", ""),
            ContactModel("", ""),
            HotelAddressModel("", "", ""),
            RoomTypeModel("", ""),
            CancellationModel("", ""),
            HotelImageModel("", ""),
            "",
            "",
            "",
            "",
            "",
            "",
            HotelPriceModel("", emptyList()),
            0F,
            0F,
            0,
            "",
            "",
            emptyList(),
            emptyList(),
        ),
        notes = notes?.map { it.toModel() } ?: listOf(),
        perNightPrice = perNightPrice ?: 0F,
    )
}
