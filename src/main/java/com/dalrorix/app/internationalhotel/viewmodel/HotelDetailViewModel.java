/*
 * Both public calls create the service from the shared Retrofit client and pass the call to load.
 * load starts the call at once and returns a LiveData that receives one DataWrapper when the call
 * ends. Each request gets its own LiveData, so an observer sees only the answer to the request it
 * made.
 */
package com.dalrorix.app.internationalhotel.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalrorix.app.global.repository.model.DataWrapper;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelDetailParam;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam;
import com.dalrorix.app.helper.retrofit.response.hotel.HotelDetailResponse;
import com.dalrorix.app.helper.retrofit.service.InternationalHotelService;
import com.dalrorix.app.internationalhotel.model.SearchDirectModel;

import retrofit2.Call;
import retrofit2.Response;

/** The international hotel detail's calls: a session for one hotel, and the hotel of a session. */
public class HotelDetailViewModel extends ViewModel {

    public LiveData<DataWrapper<SearchDirectModel>> searchDirect(HotelSearchParam param) {
        return load(RetrofitClient.getInstance().create(InternationalHotelService.class).searchDirect(param));
    }

    public LiveData<DataWrapper<HotelDetailResponse>> getHotelDetail(HotelDetailParam param) {
        return load(RetrofitClient.getInstance().create(InternationalHotelService.class).getDetail(param));
    }

    /** The call's body (null when there is none), or its failure. */
    private static <T> LiveData<DataWrapper<T>> load(Call<T> call) {
        // A new LiveData per call, with no value until the answer arrives.
        MutableLiveData<DataWrapper<T>> result = new MutableLiveData<>();
        call.enqueue(new ApiCallback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response, String message) {
                // A response with no body is wrapped as null data rather than as an error, so
                // observers must check the data itself.
                result.postValue(new DataWrapper<>(response.body()));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t, String message) {
                // postValue, unlike setValue, can be called from any thread; the throwable is
                // wrapped in a new Exception and the callback's message is kept beside it.
                result.postValue(new DataWrapper<>(new Exception(t), message));
            }
        });
        return result;
    }
}
