/*
 * Gives the screen bus orders as a paged LiveData list and an error message as LiveData, reading
 * both from a BusOrderRepository that each view model creates for itself.
 */
package ir.jalvetix.domesticbus.viewmodel;

import android.arch.paging.PagedList;
import android.arch.lifecycle.LiveData;

import ir.jalvetix.domesticbus.repository.BusOrderRepository;
import ir.jalvetix.global.viewmodel.OrderViewModel;
import ir.jalvetix.room.entity.OrderEntity;

public class BusOrderViewModel extends OrderViewModel {

    private BusOrderRepository repository = new BusOrderRepository();

    private final LiveData<PagedList<OrderEntity>> orders = repository.getOrders();
    private final LiveData<String> errorMessage = repository.getErrorMessage();

    public LiveData<PagedList<OrderEntity>> getOrders() {
        return repository.getOrders();
    }

    @Override
    public LiveData<PagedList<OrderEntity>> fetchOrders(boolean force) {
        // A forced fetch asks the repository to refresh before its orders LiveData is read and
        // returned; without force the current data is returned as is.
        if (force) {
            repository.refresh();
        }
        return getOrders();
    }

    @Override
    public LiveData<String> getOrderMessage() {

        return errorMessage;
    }
}
