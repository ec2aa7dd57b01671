package com.dalrorix.app.hotel.presentation.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.hotel.data.api.HotelApi
import com.dalrorix.app.hotel.data.entity.HotelBaseResponse
import com.dalrorix.app.hotel.data.entity.detail.HotelPdpResultEntity
import com.dalrorix.app.hotel.domain.model.HotelDetail
import com.dalrorix.core.resource.ErrorResource
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The hotel page's model, shared by the screens of the hotel_pdp graph: setting the hotel's id
 * loads its page from the server into hotelInfo (null while it loads).
 */
class HotelDetailViewModel : ViewModel() {

    private val info = MutableLiveData<Resource<HotelDetail>?>()
    val hotelInfo: LiveData<Resource<HotelDetail>?> = info

    /** The addresses of the loaded hotel's images (empty until it is loaded). */
    val galleryData: LiveData<List<String>> = hotelInfo.map { (it as? Success<HotelDetail>)?.data?.images.orEmpty() }

    /** The loaded hotel's guest score (null while it loads or when the page failed). */
    val ratingState: LiveData<Float?> = hotelInfo.map { (it as? Success<HotelDetail>)?.data?.details?.score }

    /** The image the hotel page shows, as picked in its gallery. */
    val currentImageIndex = MutableLiveData(0)

    /** Whether the page's data has been shown; a new hotel from a link starts it anew. */
    var isDataLoaded = false

    /** The page's last event (ResetEvent when a link brings a new hotel). */
    val uiState = MutableLiveData<Any>()

    private var request: Call<HotelBaseResponse<HotelPdpResultEntity>>? = null

    var hotelId: String = ""
        set(value) {
            field = value
            load()
        }

    private fun load() {
        info.value = null
        request?.cancel()
        RetrofitClient.getInstance().create(HotelApi::class.java)
            .getHotelDetail(hotelId)
            .also { request = it }
            .enqueue(object : Callback<HotelBaseResponse<HotelPdpResultEntity>> {
                override fun onResponse(
                    call: Call<HotelBaseResponse<HotelPdpResultEntity>>,
                    response: Response<HotelBaseResponse<HotelPdpResultEntity>>
                ) {
                    if (call.isCanceled) return
                    val hotel = response.body()?.takeIf { response.isSuccessful && !it.isError }?.result?.hotel
                    info.value = if (hotel == null) ErrorResource(response.message()) else Success(
                        HotelDetail(
                            details = HotelDetail.Details(
                                name = hotel.name?.fa ?: hotel.name?.en,
                                address = hotel.address,
                                star = hotel.star,
                                score = hotel.score,
                                checkInTime = hotel.checkInTime,
                                checkoutTime = hotel.checkoutTime,
                                description = hotel.description?.fa ?: hotel.description?.en,
                                instruction = hotel.instruction?.fa ?: hotel.instruction?.en,
                                mandatoryFee = hotel.mandatoryFee?.fa ?: hotel.mandatoryFee?.en
                            ),
                            images = hotel.images.orEmpty().mapNotNull { it.url },
                            facilities = hotel.facilities.orEmpty(),
                            places = hotel.places.orEmpty(),
                            location = hotel.location?.coordinates
                        )
                    )
                }

                override fun onFailure(call: Call<HotelBaseResponse<HotelPdpResultEntity>>, t: Throwable) {
                    if (call.isCanceled) return
                    info.value = ErrorResource(t.message)
                }
            })
    }
}
