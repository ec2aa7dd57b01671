/*
 * Exposes train orders as paged BusOrderEntity rows from TrainOrderRepository. loadOrders(true)
 * asks the repository to load from the API first; either way, it returns the repository's paged
 * LiveData.
 */
package co.belrario.play.train.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.paging.PagedList;

import co.belrario.play.global.viewmodel.OrderViewModel;
import co.belrario.play.room.entity.BusOrderEntity;
import co.belrario.play.train.repository.TrainOrderRepository;

public class TrainOrderViewModel extends OrderViewModel {

    private TrainOrderRepository orderRepository = new TrainOrderRepository();
    /**
     * This works only because orderRepository is declared above it and is therefore initialized
     * first; getMessage always returns this one instance.
     */
    private final LiveData<String> messages = orderRepository.getMessages();

    public LiveData<PagedList<BusOrderEntity>> getOrderData() {
        return orderRepository.getOrders();
    }

    @Override
    public LiveData<PagedList<BusOrderEntity>> loadOrders(boolean fetchFromApi)  {
        if (fetchFromApi)
            orderRepository.loadOrders();

        return getOrderData();
    }

    @Override
    public LiveData<String> getMessage() {
        return messages;
    }

}
