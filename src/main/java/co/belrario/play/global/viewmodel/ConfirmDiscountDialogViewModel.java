/*
 * Gives a discount confirmation dialog one call that forwards the voucher code, discount value and
 * order id to the shared ConfirmDiscountRepository and returns its LiveData result.
 */
package co.belrario.play.global.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import co.belrario.play.global.repository.ConfirmDiscountRepository;
import co.belrario.play.global.model.DataWrapper;
import co.belrario.play.global.model.DiscountConfirmResponse;

public class ConfirmDiscountDialogViewModel extends AndroidViewModel {

    /**
     * Taken from the singleton when the view model is built, so all instances share one
     * repository.
     */
    private ConfirmDiscountRepository repository = ConfirmDiscountRepository.getInstance();

    public ConfirmDiscountDialogViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<DataWrapper<DiscountConfirmResponse>> confirmDiscount(String voucherCode, String discountValue, String orderId) {
        return repository.confirmDiscount(voucherCode, discountValue, orderId);
    }
}
