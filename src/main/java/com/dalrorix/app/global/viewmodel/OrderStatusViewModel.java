package com.dalrorix.app.global.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * The status of the order the error screen tells about; it outlives a rotation of the screen.
 */
public class OrderStatusViewModel extends ViewModel {

    private String orderStatus = "";

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
