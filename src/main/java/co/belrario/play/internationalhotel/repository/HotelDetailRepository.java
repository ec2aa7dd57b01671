/*
 * Loads one international hotel's detail through HotelApi and returns the outcome as LiveData.
 * Each call makes a new live data, which the Retrofit callback later sets to the response or to an
 * error wrapped with its message.
 */
package co.belrario.play.internationalhotel.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.dalrorix.app.global.repository.model.DataWrapper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.HotelApi;
import ir.jalvetix.helper.retrofit.request.internationalhotel.HotelDetailRequest;
import ir.jalvetix.helper.retrofit.response.internationalhotel.HotelDetailResponse;

import retrofit2.Call;
import retrofit2.Response;

/** One international hotel of a search as the server gives it, or the message of a call that failed. */
public class HotelDetailRepository {

    public static LiveData<DataWrapper<HotelDetailResponse>> loadHotelPolicy(HotelDetailRequest request) {
        // Returned before the call ends, so observers see nothing until a postValue runs from the
        // callback.
        MutableLiveData<DataWrapper<HotelDetailResponse>> detail = new MutableLiveData<>();
        RetrofitApi.getInstance().createService(HotelApi.class).getHotelDetail(request).enqueue(new RetrofitCallback<HotelDetailResponse>() {
            @Override
            public void onResponse(Call<HotelDetailResponse> call, Response<HotelDetailResponse> response, String message) {
                // A missing body, a missing result or a result not marked success each count as
                // failure, carrying the callback's message.
                if (response.body() == null || response.body().getResult() == null || !response.body().getResult().isSuccess())
                    detail.postValue(new DataWrapper<HotelDetailResponse>(new Exception(message), message));
                else
                    detail.postValue(new DataWrapper<>(response.body()));
            }

            @Override
            public void onFailure(Call<HotelDetailResponse> call, Throwable t, String message) {
                // Network or parsing failures keep the Throwable as the new exception's cause,
                // alongside the message.
                detail.postValue(new DataWrapper<HotelDetailResponse>(new Exception(t), message));
            }
        });
        return detail;
    }
}
