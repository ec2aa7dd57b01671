/*
 * Converts the full hotel response into a HotelDetailsModel that holds no nulls. Each nested
 * entity converts through its own toModel, and an absent one becomes a model built from empty
 * values. Scalars fall back to "" or zero, and lists convert element by element or become empty.
 */
package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import com.dalrorix.app.order.domain.model.CancellationModel
import com.dalrorix.app.order.domain.model.ContactModel
import com.dalrorix.app.order.domain.model.HotelAddressModel
import com.dalrorix.app.order.domain.model.HotelCoordinatesModel
import com.dalrorix.app.order.domain.model.HotelDetailsModel
import com.dalrorix.app.order.domain.model.HotelImageModel
import com.dalrorix.app.order.domain.model.HotelPriceModel
import com.dalrorix.app.order.domain.model.RoomTypeModel

@Keep
data class BookHotelHotelEntity(
    val name: BookHotelNameEntity?,
    val city: BookHotelCityEntity?,
    val country: BookHotelCountryEntity?,
    val state: BookHotelStateEntity?,
    val instruction: BookHotelInstructionEntity?,
    val mandatoryFee: BookHotelMandatoryFeeEntity?,
    val checkinTime: String?,
    val checkoutTime: String?,
    val phone: String?,
    val fax: String?,
    val email: String?,
    val website: String?,
    val location: BookHotelLocationEntity?,
    val star: Float?,
    val score: Float?,
    val totalView: Int?,
    val address: String?,
    val link: String?,
    val facilities: List<BookHotelFacilityEntity>?,
    val images: List<BookHotelImageEntity>?
) {
    /**
     * For example, a null location yields a HotelPriceModel holding "" and an empty list in place
     * of the converted location.
     */
    fun toModel() = HotelDetailsModel(
        name = name?.toModel() ?: HotelCoordinatesModel("", ""),
        city = city?.toModel() ?: ContactModel("", ""),
        country = country?.toModel() ?: HotelAddressModel("", "", ""),
        state = state?.toModel() ?: RoomTypeModel("", ""),
        instruction = instruction?.toModel() ?: CancellationModel("", ""),
        mandatoryFee = mandatoryFee?.toModel() ?: HotelImageModel("", ""),
        checkinTime = checkinTime ?: "",
        checkoutTime = checkoutTime ?: "",
        phone = phone ?: "",
        fax = fax ?: "",
        email = email ?: "",
        website = website ?: "",
        location = location?.toModel() ?: HotelPriceModel("", emptyList()),
        star = star ?: 0f,
        score = score ?: 0f,
        totalView = totalView ?: 0,
        address = address ?: "",
        link = link ?: "",
        facilities = facilities?.map { it.toModel() } ?: emptyList(),
        images = images?.map { it.toModel() } ?: emptyList()
    )
}
