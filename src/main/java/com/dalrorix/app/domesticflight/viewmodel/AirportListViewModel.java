/*
 * Loads the domestic airport list for its screen. fetchCities enqueues one DomesticFlightApi call
 * and posts either the reply or an error wrapper to cityResponse, which the screen reads through
 * the read-only getCityResponse. The list the screen shows is kept apart in cities, and the screen
 * sets it through setCities.
 */
package com.dalrorix.app.domesticflight.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalrorix.app.domesticflight.repository.model.ResponseCity;
import com.dalrorix.app.global.repository.model.DataWrapper;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.DomesticFlightApi;

import ir.jalvetix.R;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/** The airports of the list screen: the server's reply and the list the screen shows. */
public class AirportListViewModel extends AndroidViewModel {

    private final MutableLiveData<DataWrapper<ResponseCity>> cityResponse = new MutableLiveData<>();

    /**
     * Starts empty; setCities stores the given list itself, not a copy, so later changes by the
     * caller show here.
     */
    private List<ResponseCity.Result> cities = new LinkedList<>();

    public AirportListViewModel(@NonNull Application application) {
        super(application);
    }

    public String getTitle() {
        return getApplication().getString(R.string.title_flight_tracker_info);
    }

    public List<ResponseCity.Result> getCities() {
        return cities;
    }

    public void setCities(List<ResponseCity.Result> cities) {
        this.cities = cities;
    }

    public LiveData<DataWrapper<ResponseCity>> getCityResponse() {
        return cityResponse;
    }

    /** Asks the server for the airports; the reply, or the failed call's message, goes to getCityResponse. */
    public void fetchCities() {
        RetrofitClient.getInstance().create(DomesticFlightApi.class).getCities().enqueue(new ApiCallback<ResponseCity>() {
            @Override
            public void onResponse(Call<ResponseCity> call, Response<ResponseCity> response, String message) {
                // A reply without a body, such as one with an error status, becomes an
                // IllegalStateException wrapper with the callback's message.
                cityResponse.postValue(response.body() != null ? new DataWrapper<>(response.body())
                        : new DataWrapper<>(new IllegalStateException(message), message));
            }

            @Override
            public void onFailure(Call<ResponseCity> call, Throwable t, String message) {
                // A call that never got a reply wraps the throwable together with the callback's
                // message.
                cityResponse.postValue(new DataWrapper<>(new Exception(t), message));
            }
        });
    }
}
