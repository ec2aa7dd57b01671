/*
 * Keeps the charge screen's two results in LiveData that outlive a rotation. fetchCredit posts the
 * wallet balance to credit, and charge posts the server's reply, or an error, to chargeResult.
 * Each call is enqueued through Retrofit, and its callback posts the outcome with postValue.
 */
package com.dalrorix.app.global.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalrorix.app.global.repository.model.ChargeResponseModel;
import com.dalrorix.app.global.repository.model.DataWrapper;
import com.dalrorix.app.helper.restapi.globalservice.balance.ProfileBalanceBaseResponse;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.model.charge.ChargeRequestModel;
import com.dalrorix.app.helper.retrofit.service.WalletService;
import com.dalrorix.app.room.entity.Balance;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The charge screen's data: the wallet balance (null while it is unknown or when the call fails)
 * and the result of a charge request, whose bank address the screen opens.
 */
public class ChargeViewModel extends ViewModel {

    /**
     * Only fetchCredit writes this field. Until the first reply it holds no value at all, so
     * observers see nothing rather than null.
     */
    private final MutableLiveData<Balance> credit = new MutableLiveData<>();
    private final MutableLiveData<DataWrapper<ChargeResponseModel>> chargeResult = new MutableLiveData<>();

    public LiveData<Balance> getCredit() {
        return credit;
    }

    public LiveData<DataWrapper<ChargeResponseModel>> getChargeResult() {
        return chargeResult;
    }

    public void fetchCredit() {
        RetrofitClient.getInstance().create(WalletService.class).getBalance().enqueue(new ApiCallback<ProfileBalanceBaseResponse>() {
            @Override
            public void onResponse(Call<ProfileBalanceBaseResponse> call, Response<ProfileBalanceBaseResponse> response, String message) {
                ProfileBalanceBaseResponse body = response.body();
                // A body whose success flag is false or missing counts as no balance.
                // Boolean.TRUE.equals treats a null flag as false instead of failing on unboxing.
                credit.postValue(body != null && Boolean.TRUE.equals(body.getSuccess()) ? body.getResult() : null);
            }

            @Override
            public void onFailure(Call<ProfileBalanceBaseResponse> call, Throwable t, String message) {
                credit.postValue(null);
            }
        });
    }

    public void charge(ChargeRequestModel request) {
        RetrofitClient.getInstance().create(WalletService.class).charge(request).enqueue(new ApiCallback<ChargeResponseModel>() {
            @Override
            public void onResponse(Call<ChargeResponseModel> call, Response<ChargeResponseModel> response, String message) {
                // Any non-null body is passed on as data, even one the server marked unsuccessful.
                // Only an empty body becomes an error, with the callback's message used both as
                // the exception text and as the wrapper's message.
                chargeResult.postValue(response.body() != null ? new DataWrapper<>(response.body())
                        : new DataWrapper<>(new IllegalStateException(message), message));
            }

            @Override
            public void onFailure(Call<ChargeResponseModel> call, Throwable t, String message) {
                // The transport failure is wrapped in an Exception with t as its cause, so
                // observers always get an Exception alongside the message.
                chargeResult.postValue(new DataWrapper<>(new Exception(t), message));
            }
        });
    }
}
