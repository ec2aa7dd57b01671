/*
 * A view model with no state or behaviour beyond passing the application to AndroidViewModel.
 */
package co.belrario.play.nationalflight.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

public class TimeTableViewModel extends AndroidViewModel {

    public TimeTableViewModel(@NonNull Application application) {
        super(application);
    }
}
