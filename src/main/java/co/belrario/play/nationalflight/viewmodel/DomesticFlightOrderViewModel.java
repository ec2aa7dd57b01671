/*
 * Supplies order data and a status message to the shared order view model contract, backed by an
 * OrderRepository that each instance creates for itself. Orders are always read from the
 * repository's LiveData, and a server refresh is requested only when asked for.
 */
package co.belrario.play.nationalflight.viewmodel;

import android.arch.b.g_2;
import android.arch.lifecycle.LiveData;

import co.belrario.play.global.viewmodel.OrderViewModel;
import co.belrario.play.nationalflight.repository.OrderRepository;
import co.belrario.play.room.entity.BusOrderEntity;

public class DomesticFlightOrderViewModel extends OrderViewModel {

    private OrderRepository repository = new OrderRepository();
    /**
     * Field initializers run in declaration order, so the repository above already exists when
     * this reads its status; swapping the two lines would throw a NullPointerException.
     */
    private final LiveData<String> status = repository.getStatus();

    public LiveData<g_2<BusOrderEntity>> getOrders() {
        return repository.getOrders();
    }

    /**
     * With true, a refresh is requested first; either way the caller gets the repository's orders
     * LiveData, which carries any refreshed data.
     */
    @Override
    public LiveData<g_2<BusOrderEntity>> loadOrders(boolean loadFromServer) {
        if (loadFromServer)
            repository.refreshOrders();
        return getOrders();
    }

    @Override
    public LiveData<String> getMessage() {
        return status;
    }
}
