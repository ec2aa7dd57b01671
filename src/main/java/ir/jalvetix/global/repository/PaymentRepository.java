/*
 * Three payment calls for an order identified by initId. Each is sent through a freshly created
 * PaymentApi service and returned as ApiLiveData LiveData. The class keeps no state, so each call
 * is independent.
 */
package ir.jalvetix.global.repository;

import android.arch.lifecycle.LiveData;

import com.dalrorix.app.global.repository.model.DataWrapper;

import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.PaymentApi;
import ir.jalvetix.helper.retrofit.model.payment.BankPaymentRequest;
import ir.jalvetix.helper.retrofit.response.credit.CreditResponse;
import ir.jalvetix.nationalflight.model.ResponsePayByAccount;
import ir.jalvetix.nationalflight.model.ResponsePayByBank;

/**
 * Pays an order: from the wallet credit, or through the bank.
 */
public class PaymentRepository {

    /**
     * A new PaymentApi service is requested from RetrofitApi on every call; nothing is cached
     * here.
     */
    private PaymentApi api() {
        return RetrofitApi.getInstance().createService(PaymentApi.class);
    }

    public LiveData<DataWrapper<CreditResponse>> payWithCredit(String initId) {
        return ApiLiveData.enqueue(api().payWithCredit(initId));
    }

    public LiveData<DataWrapper<ResponsePayByBank>> payByBank(String initId, BankPaymentRequest request) {
        return ApiLiveData.enqueue(api().payByBank(initId, request));
    }

    public LiveData<DataWrapper<ResponsePayByAccount>> payByAccount(String initId) {
        return ApiLiveData.enqueue(api().payByAccount(initId));
    }
}
