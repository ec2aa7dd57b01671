/*
 * Supplies paged train orders and a status message to screens built on OrderViewModel. Each view
 * model creates its own repository and captures its message LiveData once, so getOrderMessage
 * returns the same object every time. fetchOrders refreshes the repository only for a new search,
 * then returns the current paged list.
 */
package ir.jalvetix.train.viewmodel;

import android.arch.paging.PagedList;
import android.arch.lifecycle.LiveData;

import ir.jalvetix.global.viewmodel.OrderViewModel;
import ir.jalvetix.room.entity.OrderEntity;
import ir.jalvetix.train.repository.TrainOrderRepository;

public class TrainOrderViewModel extends OrderViewModel {

    private TrainOrderRepository repository;
    private final LiveData<String> statusMessage;

    public TrainOrderViewModel() {
        repository = new TrainOrderRepository();
        statusMessage = repository.getMessage();
    }

    public LiveData<PagedList<OrderEntity>> getOrders() {
        return repository.getOrders();
    }

    @Override
    public LiveData<PagedList<OrderEntity>> fetchOrders(boolean isNewSearch) {
        if (isNewSearch) repository.refresh();
        return getOrders();
    }

    @Override
    public LiveData<String> getOrderMessage() {
        return statusMessage;
    }
}
