/*
 * Adds no state or behaviour beyond the AndroidViewModel base, which holds the Application.
 */
package co.belrario.play.train.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

public class TrainPackageInfoViewModel extends AndroidViewModel {

    public TrainPackageInfoViewModel(@NonNull Application application) {
        super(application);
    }
}
