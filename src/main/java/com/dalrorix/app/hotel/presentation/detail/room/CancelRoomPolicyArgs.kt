package com.dalrorix.app.hotel.presentation.detail.room

import android.os.Parcelable
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam
import kotlinx.parcelize.Parcelize

/**
 * The room whose cancellation policy the sheet shows, and the search it was offered for; the sheet
 * hands it back to the room list when the room is chosen.
 */
@Parcelize
data class CancelRoomPolicyArgs(
    val hotelId: String,
    val roomId: String,
    val searchParam: HotelSearchParam,
    val mealBadge: String,
    val mealPlan: String,
    val price: Int
) : Parcelable
