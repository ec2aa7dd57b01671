/*
 * A view model with no state or behaviour beyond passing the application to AndroidViewModel.
 */
package co.belrario.play.nationalflight.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

public class CheapestViewModel extends AndroidViewModel {
    public CheapestViewModel(@NonNull Application application) {
        super(application);
    }
}
