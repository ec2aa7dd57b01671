/*
 * Abstract contract for order lists: subclasses supply paged OrderEntity rows, selected by the
 * isAllOrderFlow flag, plus a LiveData message stream.
 */
package ir.jalvetix.global.viewmodel;

import android.arch.paging.PagedList;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import ir.jalvetix.room.entity.OrderEntity;

public abstract class OrderViewModel extends ViewModel {

    public abstract LiveData<PagedList<OrderEntity>> fetchOrders(boolean isAllOrderFlow);

    public abstract LiveData<String> getOrderMessage();
}
