/*
 * Keeps an order error message in a view model so it survives configuration changes. It starts as
 * an empty string, so the getter returns null only after setErrorMessage(null).
 */
package co.belrario.play.global.viewmodel;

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
