/*
 * Runs the train package calls through Retrofit and turns each reply into a DataWrapper on a
 * LiveData made for that call alone. Both public methods build a TrainApi service and pass the
 * call to post, which enqueues it and returns at once. The observer gets a single value when the
 * call ends.
 */
package ir.jalvetix.train.repository;

import android.arch.lifecycle.MutableLiveData;

import com.dalrorix.app.global.repository.model.DataWrapper;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.TrainApi;
import ir.jalvetix.helper.retrofit.model.train.AvailableTrainsRequest;
import ir.jalvetix.helper.retrofit.model.train.AvailableTrainsResponse;
import ir.jalvetix.helper.retrofit.model.train.TrainDetailResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The train package search: each call hands its reply (or why it failed) to a new LiveData.
 */
public class DomesticTrainRepository {

    private static DomesticTrainRepository instance;

    public static synchronized DomesticTrainRepository getInstance() {
        if (instance == null)
            instance = new DomesticTrainRepository();
        return instance;
    }

    public MutableLiveData<DataWrapper<AvailableTrainsResponse>> fetchAvailableTrains(AvailableTrainsRequest request) {
        return post(RetrofitApi.getInstance().createService(TrainApi.class).searchPackages(request));
    }

    public MutableLiveData<DataWrapper<TrainDetailResponse>> fetchTrainDetail(String requestId) {
        return post(RetrofitApi.getInstance().createService(TrainApi.class).getPackages(requestId));
    }

    /**
     * Generic over the reply type, so both calls share one callback.
     */
    private static <T> MutableLiveData<DataWrapper<T>> post(Call<T> call) {
        final MutableLiveData<DataWrapper<T>> data = new MutableLiveData<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A reply with no body, which Retrofit gives for a non-success status, becomes an
                // error. For example, a 404 becomes an exception reading "HTTP 404" along with the
                // reply's status message.
                if (response.body() != null)
                    data.postValue(new DataWrapper<>(response.body()));
                else
                    data.postValue(new DataWrapper<T>(new Exception("HTTP " + response.code()), response.message()));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Reached when no reply arrived at all, such as on a network error. The message
                // given is the app's network-failure string, not the exception text.
                data.postValue(new DataWrapper<T>(new Exception(t), GlobalApplication.getAppContext().getString(R.string.failed_message_check_your_network)));
            }
        });
        return data;
    }
}
