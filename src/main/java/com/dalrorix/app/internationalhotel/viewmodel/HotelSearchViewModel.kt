package com.dalrorix.app.internationalhotel.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam
import com.dalrorix.app.hotel.data.entity.detail.HotelOfferResultEntity
import com.dalrorix.app.internationalhotel.model.HotelExtraSearchParams

/**
 * The hotel search the screens of the hotel graph share: where, when and which rooms
 * (searchParam), with the destination's names and kind (extraSearchParams).
 */
class HotelSearchViewModel : ViewModel() {

    private val param = MutableLiveData<HotelSearchParam>()
    val searchParam: LiveData<HotelSearchParam> = param

    val extraSearchParams = MutableLiveData<HotelExtraSearchParams>()

    /** The hotel chosen in the list. */
    val hotel = MutableLiveData<HotelOfferResultEntity>()

    fun getSelectedHotel(): HotelOfferResultEntity = hotel.value ?: HotelOfferResultEntity()

    fun destination() = param.value?.destination ?: com.dalrorix.app.helper.retrofit.model.internationalhotel.Destination()

    fun checkInDate() = param.value?.checkIn

    fun checkOutDate() = param.value?.checkOut

    fun setHotelSearchParam(hotelSearchParam: HotelSearchParam) {
        param.value = hotelSearchParam
    }

    /** Forgets the search: an empty one, with no destination names. */
    fun clearAll() {
        param.value = HotelSearchParam()
        extraSearchParams.value = HotelExtraSearchParams()
    }
}
