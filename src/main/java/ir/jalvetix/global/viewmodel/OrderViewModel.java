package ir.jalvetix.global.viewmodel;

import android.arch.b.g_2;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import ir.jalvetix.room.entity.OrderEntity;

public abstract class OrderViewModel extends ViewModel {

    /**
     * Subclasses supply the order stream; isAllOrderFlow is passed through to them unchanged.
     */
    public abstract LiveData<g_2<OrderEntity>> fetchOrders(boolean isAllOrderFlow);

    public abstract LiveData<String> getOrderMessage();
}
