package ir.jalvetix.global.repository;

import android.arch.lifecycle.LiveData;

import com.dalrorix.app.global.repository.model.DataWrapper;

import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.ApiService;
import ir.jalvetix.helper.service.api.model.ServiceInfoResponse;

/**
 * The signed-in user's wallet as the account's service info gives it.
 */
public class WalletRepository {

    public LiveData<DataWrapper<ServiceInfoResponse>> loadWallet() {
        return ApiLiveData.enqueue(RetrofitApi.getInstance().createService(ApiService.class).getServiceInfo());
    }
}
