package com.dalrorix.app.order.data.book.entity.response

import androidx.annotation.Keep
import model.BookHotelDetailModel
import model.BookHotelDetailsModel
import model.BookHotelRequestModel
import model.BookHotelResultModel
import model.CancelationModel
import model.CancelationPolicyModel
import model.ContactModel
import model.DestinationModel
import model.HotelAddressModel
import model.HotelCoordinatesModel
import model.HotelDetailsModel
import model.HotelImageModel
import model.HotelLocationModel
import model.HotelPriceModel
import model.RedeemableScoresModel
import model.RoomTypeModel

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
        // details gets a full placeholder tree: every string empty, every count, price, rating and
        // date zero, every list empty and every flag false, so code reading
        // details.details.hotelDetails never meets a null.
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
            details = details?.toModel() ?: BookHotelDetailsModel(
                id = "",
                orderId = "",
                cancelationDate = 0L,
                details = BookHotelDetailModel(
                    adultNo = 0,
                    bookDate = "",
                    childNo = 0,
                    checkIn = "",
                    checkOut = "",
                    contactEmail = "",
                    contactPhoneNumber = "",
                    hotelId = "",
                    roomNo = 0,
                    isPrivateHotel = false,
                    nationalCode = "",
                    isDomestic = false,
                    hotelCoordinatesLon = "",
                    childernAgesEnable = false,
                    hotelCoordinatesLat = "",
                    courseCode = "",
                    request = BookHotelRequestModel(
                        destination = DestinationModel(""),
                        checkIn = "",
                        checkOut = "",
                        rooms = emptyList(),
                        stayNo = 0
                    ),
                    childernAges = emptyList(),
                    cancelationPolicy = CancelationModel(
                        cancelable = false,
                        cancelationPolicy = CancelationPolicyModel(
                            cancelationNoticeTime = emptyList(),
                            description = "",
                        ),
                        paymentFees = emptyList(),
                    ),
                    hotelImageUrl = "",
                    hotelDetails = HotelDetailsModel(
                        coordinates = HotelCoordinatesModel(
                            longitude = "",
                            latitude = ""
                        ),
                        hotelImages = HotelImageModel(url = "", provider = ""),
                        address = HotelAddressModel(
                            cityName = "",
                            country = "",
                            state = "",
                        ),
                        roomType = RoomTypeModel(
                            roomDescription = "",
                            roomBasics = ""
                        ),
                        contact = ContactModel(
                            email = "",
                            phoneNumber = "",
                        ),
                        location = HotelLocationModel(
                            title = "",
                            description = ""
                        ),
                        description = "",
                        dates = "",
                        imageUrls = "",
                        link = "",
                        locationType = "",
                        mealPlan = "",
                        price = HotelPriceModel(
                            initialAmount = "",
                            priceDetails = emptyList(),
                        ),
                        rating = 0f,
                        score = 0f,
                        stars = 0,
                        name = "",
                        providerId = "",
                        amenities = emptyList(),
                        beachList = emptyList(),
                    ),
                    passengers = emptyList(),
                    hotelPrice = 0f,
                ),
            ),
            mainProductType = mainProductType ?: ""
        )
    }
}
