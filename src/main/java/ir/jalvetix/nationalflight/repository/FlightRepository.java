/*
 * Turns the domestic flight search calls into observable replies, all through the one generic
 * helper enqueue. Each public load builds its service from the shared Retrofit client. The search
 * and cheapest loads first cast their argument to the concrete body the service method takes.
 * enqueue starts the call and returns its LiveData at once, so the value arrives later, posted
 * from the callback. postValue hands it to the main thread, so observers see it there whatever
 * thread the callback ran on.
 */
package ir.jalvetix.nationalflight.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.dalrorix.app.global.repository.model.DataWrapper;

import ir.jalvetix.R;
import ir.jalvetix.global.model.CheapestBaseModel;
import ir.jalvetix.global.network.ApiResponse;
import ir.jalvetix.global.network.ApiResult;
import ir.jalvetix.global.network.FlightRequestParams;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.DomesticFlightApi;
import ir.jalvetix.nationalflight.model.CheapestRequestBodyBaseModel;
import ir.jalvetix.nationalflight.model.DomesticFlightCheapestRequestBody;
import ir.jalvetix.nationalflight.model.DomesticFlightSearchRequestModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The domestic flight search's calls. Each call gives a LiveData that receives the reply's body
 * (null when the server sent none) or, when no reply came, the failure and its message.
 */
public class FlightRepository {

    /**
     * Made lazily in getInstance; the class keeps no other state, so one instance serves every
     * caller.
     */
    private static FlightRepository instance;

    public static synchronized FlightRepository getInstance() {
        if (instance == null) {
            instance = new FlightRepository();
        }
        return instance;
    }

    /**
     * Asks RetrofitApi for a service on every call rather than keeping one here.
     */
    private DomesticFlightApi api() {
        return RetrofitApi.getInstance().createService(DomesticFlightApi.class);
    }

    /**
     * The cast requires params to be a DomesticFlightSearchRequestModel; any other
     * FlightRequestParams throws ClassCastException before a request is sent.
     */
    public LiveData<DataWrapper<ApiResponse>> loadResults(FlightRequestParams params) {
        return enqueue(api().search((DomesticFlightSearchRequestModel) params));
    }

    public LiveData<DataWrapper<ApiResult>> loadResultsByQuery(String requestId) {
        return enqueue(api().getAvailable(requestId));
    }

    /**
     * Same rule: requestModel must be a DomesticFlightCheapestRequestBody or the cast throws.
     */
    public LiveData<DataWrapper<CheapestBaseModel>> loadCheapest(CheapestRequestBodyBaseModel requestModel) {
        return enqueue(api().getCheapest((DomesticFlightCheapestRequestBody) requestModel));
    }

    /**
     * B extends T lets a call whose reply type is B fill a DataWrapper of the type T the caller
     * declares; when the two are the same, B is simply T.
     */
    private static <B extends T, T> LiveData<DataWrapper<T>> enqueue(Call<B> call) {
        final MutableLiveData<DataWrapper<T>> data = new MutableLiveData<>();
        call.enqueue(new Callback<B>() {
            @Override
            public void onResponse(Call<B> call, Response<B> response) {
                // Every HTTP status lands here, and Retrofit gives a null body for a non-2xx
                // reply, so such a reply reaches observers as a wrapper of null with no error.
                data.postValue(new DataWrapper<T>(response.body()));
            }

            @Override
            public void onFailure(Call<B> call, Throwable t) {
                // Reached when no usable reply came, such as a network error; the cause is wrapped
                // and paired with the localized check-your-network text.
                data.postValue(new DataWrapper<T>(new Exception(t), GlobalApplication.getAppContext().getString(R.string.failed_message_check_your_network)));
            }
        });
        return data;
    }
}
