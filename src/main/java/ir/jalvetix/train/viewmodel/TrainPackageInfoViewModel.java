/*
 * Holds nothing beyond the Application that AndroidViewModel keeps for it, and adds no behaviour.
 */
package ir.jalvetix.train.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

public class TrainPackageInfoViewModel extends AndroidViewModel {

    public TrainPackageInfoViewModel(@NonNull Application application) {
        super(application);
    }
}
