/*
 * Exposes the paged order list and error messages from a FlightOrderRepository created with the
 * view model. fetchOrders optionally resets the repository before returning the same LiveData that
 * getOrders gives.
 */
package ir.jalvetix.internationalflight.viewmodel;

import android.arch.paging.PagedList;
import android.arch.lifecycle.LiveData;

import ir.jalvetix.global.viewmodel.OrderViewModel;
import ir.jalvetix.internationalflight.repository.FlightOrderRepository;
import ir.jalvetix.room.entity.OrderEntity;

public class InternationalFlightOrderViewModel extends OrderViewModel {

    private FlightOrderRepository repository = new FlightOrderRepository();
    /**
     * Read from the repository once in the constructor, so getOrderMessage always hands out this
     * same LiveData.
     */
    private final LiveData<String> errorMessages;

    public InternationalFlightOrderViewModel() {
        this.errorMessages = repository.getErrorMessages();
    }

    public LiveData<PagedList<OrderEntity>> getOrders() {
        return repository.getOrders();
    }

    @Override
    public LiveData<PagedList<OrderEntity>> fetchOrders(boolean shouldReset) {
        // A reset goes to the repository before the list is read, so the returned LiveData is the
        // one that follows the reset.
        if (shouldReset)
            repository.reset();

        return getOrders();
    }

    @Override
    public LiveData<String> getOrderMessage() {
        return errorMessages;
    }
}
