/*
 * Gives the order-status dialog its own view model type while reusing every loader of
 * AvailableViewModel unchanged.
 */
package ir.jalvetix.global.viewmodel;

import android.app.Application;
import android.support.annotation.NonNull;

public class CheckOrderStatusDialogViewModel extends AvailableViewModel {

    public CheckOrderStatusDialogViewModel(@NonNull Application application) {
        super(application);
    }

}
