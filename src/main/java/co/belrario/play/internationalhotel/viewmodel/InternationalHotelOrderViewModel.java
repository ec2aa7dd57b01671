package co.belrario.play.internationalhotel.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.paging.PagedList;

import co.belrario.play.global.viewmodel.OrderViewModel;
import co.belrario.play.internationalhotel.repository.OrderRepository;
import co.belrario.play.room.entity.BusOrderEntity;

public class InternationalHotelOrderViewModel extends OrderViewModel {

    private OrderRepository orderRepository;
    /**
     * Taken once in the constructor, so getMessage returns the same LiveData instance for this
     * ViewModel's whole life.
     */
    private final android.arch.lifecycle.LiveData<String> title;

    public InternationalHotelOrderViewModel() {
        this.orderRepository = new OrderRepository();
        this.title = orderRepository.getMessage();
    }

    public LiveData<PagedList<BusOrderEntity>> getOrders() {
         return orderRepository.getOrders();
    }

    @Override
    public LiveData<PagedList<BusOrderEntity>> loadOrders(boolean refresh) {
        if (refresh)
            orderRepository.refreshOrders();
        return getOrders();
    }

    @Override
    public android.arch.lifecycle.LiveData<String> getMessage() {
        return title;
    }
}
