/*
 * Exposes train packages as paged BusOrderEntity rows from TrainPackageRepository.
 * loadOrders(true) triggers loadPackages before returning the paged LiveData; false returns it
 * without a new load.
 */
package co.belrario.play.train.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.paging.PagedList;

import co.belrario.play.global.viewmodel.OrderViewModel;
import co.belrario.play.room.entity.BusOrderEntity;
import co.belrario.play.train.repository.TrainPackageRepository;

public class TrainPackageViewModel extends OrderViewModel {

    private TrainPackageRepository packageRepository = new TrainPackageRepository();
    /**
     * This relies on packageRepository being declared above it, so it is initialized first;
     * getMessage always returns this same instance.
     */
    private final LiveData<String> messages = packageRepository.getMessages();

    public LiveData<PagedList<BusOrderEntity>> getPackageData() {
        return packageRepository.getPackages();
    }

    @Override
    public LiveData<PagedList<BusOrderEntity>> loadOrders(boolean fetchFromApi)  {
        if (fetchFromApi)
            packageRepository.loadPackages();

        return getPackageData();
    }

    @Override
    public LiveData<String> getMessage() {
        return messages;
    }

}
