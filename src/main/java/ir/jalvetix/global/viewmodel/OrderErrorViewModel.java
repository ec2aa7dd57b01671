/*
 * Holds one error message for an order-error screen across configuration changes; it starts as an
 * empty string and the setter stores whatever it is given, null included.
 */
package ir.jalvetix.global.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

public class OrderErrorViewModel extends AndroidViewModel {

    private String errorMessage = "";

    public OrderErrorViewModel(@NonNull Application application) {
        super(application);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

}
