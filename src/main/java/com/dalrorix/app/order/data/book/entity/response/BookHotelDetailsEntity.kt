/*
 * Converts the outer booking response (status, order id, price and a nested detail) into a
 * BookHotelDetailsModel, with null fields replaced by defaults. A present detail is converted by
 * BookHotelDetailEntity.toModel. A missing detail becomes a BookHotelDetailModel built by position
 * from the same defaults that method gives for an entity whose fields are all null.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.BookHotelDetailModel
import com.dalrorix.app.order.domain.model.BookHotelDetailsModel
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
data class BookHotelDetailsEntity(
    val status: String?,
    val orderId: String?,
    val price: Long?,
    val detail: BookHotelDetailEntity?,
) {
    /**
     * For example, status "BOOKED" with a null orderId and a null price gives orderId "" and price
     * 0L. The inline placeholder copies the defaults in BookHotelDetailEntity.toModel value for
     * value. A default changed in one place must be changed in the other, or a missing detail and
     * an all-null detail will map to different models.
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
            emptyList(),
            0F,
        ),
    )
}
