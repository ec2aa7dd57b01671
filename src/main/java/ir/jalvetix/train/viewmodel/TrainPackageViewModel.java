/*
 * Supplies paged train packages and a status message to screens built on OrderViewModel. Each view
 * model creates its own repository and captures its message LiveData once, so getOrderMessage
 * returns the same object every time. fetchOrders refreshes the repository only for a new search,
 * then returns the current paged list.
 */
package ir.jalvetix.train.viewmodel;

import android.arch.paging.PagedList;
import android.arch.lifecycle.LiveData;

import ir.jalvetix.global.viewmodel.OrderViewModel;
import ir.jalvetix.room.entity.OrderEntity;
import ir.jalvetix.train.repository.TrainPackageRepository;

public class TrainPackageViewModel extends OrderViewModel {

    private TrainPackageRepository repository;
    private final LiveData<String> statusMessage;

    public TrainPackageViewModel() {
        repository = new TrainPackageRepository();
        statusMessage = repository.getMessage();
    }

    public LiveData<PagedList<OrderEntity>> getPackages() {
        return repository.getOrders();
    }

    @Override
    public LiveData<PagedList<OrderEntity>> fetchOrders(boolean isNewSearch) {
        if (isNewSearch) repository.refresh();
        return getPackages();
    }

    @Override
    public LiveData<String> getOrderMessage() {
        return statusMessage;
    }
}
