/*
 * Asks the FidsApi service, through the shared Retrofit client, for the flights matching a flight
 * number. Each call starts one request and returns a fresh LiveData at once. The flight list is
 * posted to it later, or on failure the cause with the check-your-network text. Nothing is cached
 * between calls, so two calls for the same number make two requests.
 */
package ir.jalvetix.nationalflight.repository;

import android.arch.lifecycle.MutableLiveData;

import com.dalrorix.app.global.repository.model.DataWrapper;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.FidsApi;
import ir.jalvetix.nationalflight.model.FlightTrackerModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A flight's live state by its number (airline code and trip number), each load in a reply of its own. */
public class FlightTrackerRepository {

    private static FlightTrackerRepository instance;

    public static synchronized FlightTrackerRepository getInstance() {
        if (instance == null)
            instance = new FlightTrackerRepository();
        return instance;
    }

    /**
     * Returns before the request ends; the LiveData stays without a value until one of the
     * callbacks posts.
     */
    public MutableLiveData<DataWrapper<List<FlightTrackerModel>>> getFlights(String flightNumber) {
        final MutableLiveData<DataWrapper<List<FlightTrackerModel>>> data = new MutableLiveData<>();
        RetrofitApi.getInstance().createService(FidsApi.class).getFlightTracker(flightNumber).enqueue(new Callback<List<FlightTrackerModel>>() {
            @Override
            public void onResponse(Call<List<FlightTrackerModel>> call, Response<List<FlightTrackerModel>> response) {
                // A non-2xx reply also arrives here, and its body is null, so observers get a
                // wrapper holding null rather than an error.
                data.postValue(new DataWrapper<>(response.body()));
            }

            @Override
            public void onFailure(Call<List<FlightTrackerModel>> call, Throwable t) {
                // Network or processing failure: the Throwable is wrapped in an Exception and
                // paired with the localized check-your-network text.
                data.postValue(new DataWrapper<List<FlightTrackerModel>>(new Exception(t),
                        GlobalApplication.getAppContext().getString(R.string.failed_message_check_your_network)));
            }
        });
        return data;
    }
}
