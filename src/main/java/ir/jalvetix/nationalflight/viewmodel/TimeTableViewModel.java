/*
 * An AndroidViewModel that adds no fields or methods beyond keeping the Application given to its
 * constructor.
 */
package ir.jalvetix.nationalflight.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

public class TimeTableViewModel extends AndroidViewModel {

    public TimeTableViewModel(@NonNull Application application) {
        super(application);
    }
}
