/*
 * Turns the hotel detail load, started with the search's unique key, into the hotel's info for
 * observers. A failed load passes on its exception and message. A successful one passes on its
 * result's hotel.
 */
package co.belrario.play.internationalhotel.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;

import ir.jalvetix.helper.retrofit.request.internationalhotel.HotelSearchParams;
import com.dalrorix.app.global.repository.model.DataWrapper;
import ir.jalvetix.helper.retrofit.request.internationalhotel.HotelDetailRequest;
import ir.jalvetix.helper.retrofit.response.internationalhotel.HotelDetailResponse;

/** The info of the international hotel searched for, out of its detail, or the failed call's message. */
public class HotelInfoRepository {

    /**
     * The mapping runs each time the policy load emits a value, and only while the returned
     * LiveData has an active observer.
     */
    public static LiveData<DataWrapper<HotelDetailResponse.HotelDetailInfo>> loadHotelDetail(HotelSearchParams hotelSearchParams) {
        return Transformations.map(HotelDetailRepository.loadHotelPolicy(new HotelDetailRequest(hotelSearchParams.getUniqueKey())),
                detail -> detail.isFailed() ? new DataWrapper<HotelDetailResponse.HotelDetailInfo>(detail.getException(), detail.getMessage())
                        : new DataWrapper<>(detail.getData().getResult().getHotel()));
    }
}
