/*
 * Lazily created singleton whose one method sends a discount confirmation through PaymentApi and
 * returns the ApiLiveData result. It holds no state besides its instance.
 */
package ir.jalvetix.global.repository;

import android.arch.lifecycle.LiveData;

import com.dalrorix.app.global.repository.model.DataWrapper;

import ir.jalvetix.global.model.DiscountConfirmResponse;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.PaymentApi;

/**
 * Confirms an order's discount with its voucher code.
 */
public class DiscountConfirmRepository {

    private static DiscountConfirmRepository instance;

    public static synchronized DiscountConfirmRepository getInstance() {
        if (instance == null) {
            instance = new DiscountConfirmRepository();
        }
        return instance;
    }

    /**
     * Creates the PaymentApi service on each call and passes initId, discountValue and voucherCode
     * straight through, in that order.
     */
    public LiveData<DataWrapper<DiscountConfirmResponse>> confirmDiscount(String initId, String discountValue, String voucherCode) {
        return ApiLiveData.enqueue(RetrofitApi.getInstance().createService(PaymentApi.class).confirmDiscount(initId, discountValue, voucherCode));
    }
}
