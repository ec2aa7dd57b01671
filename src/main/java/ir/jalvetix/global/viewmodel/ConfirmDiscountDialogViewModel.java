/*
 * Forwards a discount confirmation to the DiscountConfirmRepository singleton, taken once when the
 * view model is built, and returns its LiveData for the dialog to observe.
 */
package ir.jalvetix.global.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import ir.jalvetix.global.repository.DiscountConfirmRepository;
import com.dalrorix.app.global.repository.model.DataWrapper;
import ir.jalvetix.global.model.DiscountConfirmResponse;

public class ConfirmDiscountDialogViewModel extends AndroidViewModel {

    private DiscountConfirmRepository discountRepository = DiscountConfirmRepository.getInstance();

    public ConfirmDiscountDialogViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * All three strings reach the repository in this order with no checks here, so null or empty
     * values are passed on as given.
     */
    public LiveData<DataWrapper<DiscountConfirmResponse>> confirmDiscount(String initId, String discountValue, String voucherCode) {
        return discountRepository.confirmDiscount(initId, discountValue, voucherCode);
    }

}
