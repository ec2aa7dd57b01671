/*
 * Loads hotel detail and hotel policy data for a detail screen through static repository methods,
 * each result wrapped in a DataWrapper inside LiveData. Each load call stores the returned
 * LiveData in a field and hands the same object back, so a caller must observe the object returned
 * by the call it made.
 */
package co.belrario.play.internationalhotel.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.dalrorix.app.global.repository.model.DataWrapper;
import ir.jalvetix.helper.retrofit.request.internationalhotel.HotelSearchParams;
import ir.jalvetix.helper.retrofit.request.internationalhotel.HotelDetailRequest;
import ir.jalvetix.helper.retrofit.response.internationalhotel.HotelDetailResponse;
import co.belrario.play.internationalhotel.repository.HotelDetailRepository;
import co.belrario.play.internationalhotel.repository.HotelInfoRepository;

public class InternationalHotelDetailViewModel extends AndroidViewModel {

    /**
     * Replaced on every loadHotelDetail call; an observer attached to an earlier LiveData keeps
     * watching that earlier object.
     */
    private LiveData<DataWrapper<HotelDetailResponse.HotelDetailInfo>> hotelDetail;
    private LiveData<DataWrapper<HotelDetailResponse>> hotelPolicy;

    public InternationalHotelDetailViewModel(@NonNull Application application) {
        super(application);

    }

    public LiveData<DataWrapper<HotelDetailResponse.HotelDetailInfo>> loadHotelDetail(HotelSearchParams hotelSearchParams) {
        hotelDetail = HotelInfoRepository.loadHotelDetail(hotelSearchParams);
        return hotelDetail;
    }

    /**
     * Same pattern as loadHotelDetail, but the policy data comes from HotelDetailRepository and
     * takes a HotelDetailRequest.
     */
    public LiveData<DataWrapper<HotelDetailResponse>> loadHotelPolicy(HotelDetailRequest hotelPolicyRequest) {

        hotelPolicy = HotelDetailRepository.loadHotelPolicy(hotelPolicyRequest);
        return hotelPolicy;
    }
}
