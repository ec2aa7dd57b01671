package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import yy.BookHotelDetailModel
import yy.BookHotelDetailsModel
import yy.CancelationModel
import yy.CancelationPolicyModel
import yy.CancellationModel
import yy.BookHotelRequestModel
import yy.ContactModel
import yy.DestinationModel
import yy.HotelAddressModel
import yy.HotelCoordinatesModel
import yy.HotelDetailsModel
import yy.HotelImageModel
import yy.HotelPriceModel
import yy.RoomTypeModel

@Keep
data class BookHotelDetailsEntity(
    val status: String?,
    val orderId: String?,
    val price: Long?,
    val detail: BookHotelDetailEntity?,
) {
    /**
     * A null price becomes 0L, so a missing price cannot be told apart from a price of zero.
     */
    fun toModel() = BookHotelDetailsModel(
        status = status.orEmpty(),
        orderId = orderId.orEmpty(),
        price = price ?: 0L,
        // Empty detail when the response has none
        detail = detail?.toModel() ?: BookHotelDetailModel(
            0,
            "",
            0,
            "",
            "",
            "",
            "",
            "",
            0,
            false,
            "",
            false,
            "",
            false,
            "",
            "",
            BookHotelRequestModel(DestinationModel(""), "", "", emptyList(), 0),
            emptyList(),
            CancelationModel(false, CancelationPolicyModel(emptyList(), ""), emptyList()),
            "",
            HotelDetailsModel(
                ContactModel("", ""),
                HotelPriceModel("", ""),
                HotelAddressModel("", "", ""),
                HotelCoordinatesModel("", ""),
                CancellationModel("", ""),
                RoomTypeModel("", ""),
                "",
                "",
                "",
                "",
                "",
                "",
                HotelImageModel("", emptyList()),
                0F,
                0F,
                0,
                "",
                "",
                emptyList(),
                emptyList(),
            ),
            emptyList(),
            0F,
        ),
    )
}
