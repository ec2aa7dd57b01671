package com.dalrorix.app.internationalhotel.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.analytics.tracking.ScreenTracker
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Room
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType
import com.dalrorix.app.splash.ConfigureRepositoryLegacy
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

    /** The search form's params, edited in place by the form. */
    fun getHotelSearchParamsLiveData() = param

    val hotelExtraSearchParams get() = extraSearchParams

    /** The last search the form ran (dates, destination and rooms). */
    val lastHotelSearchParams = MutableLiveData<HotelSearchParam>()

    /** The city the city search suggested, if it did. */
    val suggestedCityName = MutableLiveData<String?>()

    private val businessType = MutableLiveData<HotelBusinessType>()

    fun getBusinessTypeLiveData(): LiveData<HotelBusinessType> = businessType

    fun setHotelBusinessType(type: HotelBusinessType) {
        businessType.value = type
    }

    fun setInitialSearchStartData(hotelSearchParam: HotelSearchParam) = setHotelSearchParam(hotelSearchParam)

    fun setHotelSearchParams(hotelSearchParam: HotelSearchParam) = setHotelSearchParam(hotelSearchParam)

    fun setHotelExtraSearchParams(params: HotelExtraSearchParams) {
        extraSearchParams.value = params
    }

    fun getRooms(): MutableList<Room> = param.value?.rooms ?: mutableListOf()

    fun removeRoom(position: Int) {
        param.value?.rooms?.removeAt(position)
    }

    private fun isDomestic() = businessType.value != HotelBusinessType.INTERNATIONAL

    fun getSearchEventName() = "search_hotel"

    fun getScreenName() = ScreenTracker.Screen.HOTEL_SEARCH

    /** The configured notice of the hotel kind the form is on. */
    fun getBusinessMessage(): String? = ConfigureRepositoryLegacy.getInstance().config?.let {
        if (isDomestic()) it.domesticHotelMessageInfo else it.internationalHotelMessageInfo
    }

    /** Forgets the search: an empty one, with no destination names. */
    fun clearAll() {
        param.value = HotelSearchParam()
        extraSearchParams.value = HotelExtraSearchParams()
    }
}
