/*
 * Fetches the domestic city list from the BasketApi service into a new LiveData per call. Unlike
 * the flight repositories, it checks the HTTP status. A 2xx reply posts its body. A non-2xx reply
 * posts an error carrying the status code with the false_service text. A failed call posts its
 * cause with the check-your-network text.
 */
package ir.jalvetix.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.dalrorix.app.global.repository.model.DataWrapper;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.BasketApi;
import ir.jalvetix.nationalflight.model.ResponseCity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The domestic flight cities (with their airports) from the main API, as a reply to observe. */
public class CityRepository {

    private static CityRepository instance;

    public static synchronized CityRepository getInstance() {
        if (instance == null)
            instance = new CityRepository();
        return instance;
    }

    public LiveData<DataWrapper<ResponseCity>> getCities() {
        final MutableLiveData<DataWrapper<ResponseCity>> data = new MutableLiveData<>();
        // The request runs in the background; the LiveData returned below receives one value when
        // it ends.
        RetrofitApi.getInstance().createService(BasketApi.class).getCities().enqueue(new Callback<ResponseCity>() {
            @Override
            public void onResponse(Call<ResponseCity> call, Response<ResponseCity> response) {
                // isSuccessful is true for codes 200 to 299; e.g. a 503 reply becomes an error
                // wrapper whose exception reads HTTP 503.
                if (response.isSuccessful())
                    data.postValue(new DataWrapper<>(response.body()));
                else
                    data.postValue(new DataWrapper<ResponseCity>(new Exception("HTTP " + response.code()), GlobalApplication.getAppContext().getString(R.string.false_service)));
            }

            @Override
            public void onFailure(Call<ResponseCity> call, Throwable t) {
                // No reply at all, such as a network error: the Throwable is wrapped and paired
                // with the check-your-network text.
                data.postValue(new DataWrapper<ResponseCity>(new Exception(t), GlobalApplication.getAppContext().getString(R.string.failed_message_check_your_network)));
            }
        });
        return data;
    }
}
