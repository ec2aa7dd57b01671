/*
 * Exposes bus orders and a status message from a BusOrderRepository that the view model creates
 * itself, as LiveData for observers. loadOrders asks the repository to refresh only when
 * forceUpdate is true, and in both cases hands back the repository's orders LiveData.
 */
package co.belrario.play.domesticbus.viewmodel;

import android.arch.b.g_2;
import android.arch.lifecycle.LiveData;

import co.belrario.play.domesticbus.repository.BusOrderRepository;
import co.belrario.play.global.viewmodel.OrderViewModel;
import co.belrario.play.room.entity.BusOrderEntity;

public class BusOrderViewModel extends OrderViewModel {
    private BusOrderRepository repository;
    private final LiveData<g_2<BusOrderEntity>> orders;
    private final LiveData<String> message;

    public BusOrderViewModel() {
        repository = new BusOrderRepository();
        orders = repository.getOrders();
        message = repository.getMessage();
    }

    public LiveData<g_2<BusOrderEntity>> getOrders() {
        return repository.getOrders();
    }

    @Override
    public LiveData<g_2<BusOrderEntity>> loadOrders(boolean forceUpdate) {
        if (forceUpdate) {
            repository.refresh();
        }
        return getOrders();
    }

    @Override
    public LiveData<String> getMessage() {
        // Returns the message LiveData captured once in the constructor rather than asking the
        // repository again.
        return message;
    }
}
