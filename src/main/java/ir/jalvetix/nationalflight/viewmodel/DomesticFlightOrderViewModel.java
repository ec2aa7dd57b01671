/*
 * Supplies the domestic-flight order list and its message stream through the shared OrderViewModel
 * contract, backed by its own DomesticFlightOrderRepository instance. When forceUpdate is true,
 * fetchOrders asks the repository to refresh first. It returns the paged orders LiveData in either
 * case.
 */
package ir.jalvetix.nationalflight.viewmodel;

import android.arch.paging.PagedList;
import android.arch.lifecycle.LiveData;

import ir.jalvetix.global.viewmodel.OrderViewModel;
import ir.jalvetix.nationalflight.repository.DomesticFlightOrderRepository;
import ir.jalvetix.room.entity.OrderEntity;

public class DomesticFlightOrderViewModel extends OrderViewModel {

    private DomesticFlightOrderRepository repository;

    private final LiveData<String> messageData;

    public DomesticFlightOrderViewModel() {
        repository = new DomesticFlightOrderRepository();
        // Taken once in the constructor and kept final, so getOrderMessage always returns this
        // same LiveData.
        messageData = repository.getMessage();
    }

    public LiveData<PagedList<OrderEntity>> getOrderList() {
        return repository.getOrders();
    }

    @Override
    public LiveData<PagedList<OrderEntity>> fetchOrders(boolean forceUpdate) {
        if (forceUpdate)
            repository.refresh();

        return getOrderList();
    }

    @Override
    public LiveData<String> getOrderMessage() {
        return messageData;
    }
}
