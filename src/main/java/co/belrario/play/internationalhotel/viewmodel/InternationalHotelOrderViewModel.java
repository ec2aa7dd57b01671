/*
 * Fulfils the OrderViewModel contract for international hotel orders by delegating the paged order
 * list and the order message to an OrderRepository created per instance.
 */
package co.belrario.play.internationalhotel.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.paging.PagedList;

import ir.jalvetix.global.viewmodel.OrderViewModel;
import co.belrario.play.internationalhotel.repository.OrderRepository;
import ir.jalvetix.room.entity.OrderEntity;

public class InternationalHotelOrderViewModel extends OrderViewModel {

    private OrderRepository orderRepository;
    private final android.arch.lifecycle.LiveData<String> title;

    public InternationalHotelOrderViewModel() {
        this.orderRepository = new OrderRepository();
        // The message LiveData is fetched once here, so getOrderMessage returns this same object
        // for the life of the view model.
        this.title = orderRepository.getMessage();
    }

    public LiveData<PagedList<OrderEntity>> getOrders() {
         return orderRepository.getOrders();
    }

    @Override
    public LiveData<PagedList<OrderEntity>> fetchOrders(boolean refresh) {
        // The refresh is requested before getOrders, so the LiveData handed back is the one
        // obtained after the refresh call.
        if (refresh)
            orderRepository.refreshOrders();
        return getOrders();
    }

    @Override
    public android.arch.lifecycle.LiveData<String> getOrderMessage() {
        return title;
    }
}
