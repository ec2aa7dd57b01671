package co.belrario.play.internationalhotel.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import co.belrario.play.global.model.DataWrapper;
import co.belrario.play.helper.retrofit.request.internationalhotel.HotelPolicyRequest;
import co.belrario.play.helper.retrofit.request.internationalhotel.HotelSearchParams;
import co.belrario.play.helper.retrofit.response.internationalhotel.HotelDetailResponse;
import co.belrario.play.internationalhotel.model.HotelDetail;
import co.belrario.play.internationalhotel.repository.HotelDetailRepository;
import co.belrario.play.internationalhotel.repository.HotelInfoRepository;

/**
 * Each load call replaces the stored field with the LiveData from the static repository call.
 * Observers of an earlier result stay on the old stream.
 */
public class InternationalHotelDetailViewModel extends AndroidViewModel {

    private LiveData<DataWrapper<HotelDetail>> hotelDetail;
    private LiveData<DataWrapper<HotelDetailResponse>> hotelPolicy;

    public InternationalHotelDetailViewModel(@NonNull Application application) {
        super(application);

    }

    /**
     * Call again for new search params and observe the newly returned LiveData; the field only
     * ever holds the latest one.
     */
    public LiveData<DataWrapper<HotelDetail>> loadHotelDetail(HotelSearchParams hotelSearchParams) {
        hotelDetail = HotelInfoRepository.loadHotelDetail(hotelSearchParams);
        return hotelDetail;
    }

    public LiveData<DataWrapper<HotelDetailResponse>> loadHotelPolicy(HotelPolicyRequest hotelPolicyRequest) {

        hotelPolicy = HotelDetailRepository.loadHotelPolicy(hotelPolicyRequest);
        return hotelPolicy;
    }
}
