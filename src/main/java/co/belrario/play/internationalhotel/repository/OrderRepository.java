package co.belrario.play.internationalhotel.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.PagedList;

import ir.jalvetix.room.entity.OrderEntity;

/**
 * The user's international hotel orders as their list pages them, and the message of a load that
 * failed. refreshOrders() forgets the pages held, so the list loads them again.
 */
public class OrderRepository {

    private final MutableLiveData<PagedList<OrderEntity>> orders = new MutableLiveData<>();
    private final MutableLiveData<String> message = new MutableLiveData<>();

    public LiveData<PagedList<OrderEntity>> getOrders() {
        return orders;
    }

    public LiveData<String> getMessage() {
        return message;
    }

    public void refreshOrders() {
        orders.setValue(null);
    }
}
