package ir.jalvetix.train.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.dalrorix.app.global.repository.model.DataWrapper;

import ir.jalvetix.R;
import ir.jalvetix.global.network.ApiResponse;
import ir.jalvetix.global.network.ApiResult;
import ir.jalvetix.global.network.FlightRequestParams;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.TrainApi;
import ir.jalvetix.helper.retrofit.request.train.TrainSearchBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The domestic train search as the result screens run it beside the flight search: the search
 * (its reply names the request id) and the trains found so far for that id. Each call gives a
 * LiveData that receives the reply's body or, when no reply came, the failure and its message.
 */
public class TrainRepository {

    private static TrainRepository instance;

    public static synchronized TrainRepository getInstance() {
        if (instance == null) {
            instance = new TrainRepository();
        }
        return instance;
    }

    private TrainApi api() {
        return RetrofitApi.getInstance().createService(TrainApi.class);
    }

    public LiveData<DataWrapper<ApiResponse>> loadResults(FlightRequestParams params) {
        return enqueue(api().searchTrains((TrainSearchBody) params));
    }

    public LiveData<DataWrapper<ApiResult>> loadResultsByQuery(String requestId) {
        return enqueue(api().getAvailableTrains(requestId));
    }

    private static <B extends T, T> LiveData<DataWrapper<T>> enqueue(Call<B> call) {
        final MutableLiveData<DataWrapper<T>> data = new MutableLiveData<>();
        call.enqueue(new Callback<B>() {
            @Override
            public void onResponse(Call<B> call, Response<B> response) {
                data.postValue(new DataWrapper<T>(response.body()));
            }

            @Override
            public void onFailure(Call<B> call, Throwable t) {
                data.postValue(new DataWrapper<T>(new Exception(t), GlobalApplication.getAppContext().getString(R.string.failed_message_check_your_network)));
            }
        });
        return data;
    }
}
