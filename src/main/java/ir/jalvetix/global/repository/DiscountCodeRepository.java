/*
 * Thin wrapper over PaymentApi that builds the service on each call and returns ApiLiveData
 * LiveData for applying or removing an order's discount code.
 */
package ir.jalvetix.global.repository;

import android.arch.lifecycle.LiveData;

import com.dalrorix.app.global.repository.model.DataWrapper;

import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.PaymentApi;
import ir.jalvetix.nationalflight.model.DiscountCodeResponse;
import ir.jalvetix.nationalflight.model.RemoveDiscountResponse;

/**
 * Applies a discount code to an order, or removes it.
 */
public class DiscountCodeRepository {

    private PaymentApi api() {
        return RetrofitApi.getInstance().createService(PaymentApi.class);
    }

    public LiveData<DataWrapper<DiscountCodeResponse>> applyDiscountCode(String code, String initId) {
        // The API takes initId first and then the code, the reverse of this method's parameter
        // order.
        return ApiLiveData.enqueue(api().applyDiscountCode(initId, code));
    }

    public LiveData<DataWrapper<RemoveDiscountResponse>> removeDiscountCode(String initId) {
        return ApiLiveData.enqueue(api().removeDiscountCode(initId));
    }
}
