/*
 * Lazily created singleton that sends an order's notification settings through PaymentApi and
 * returns the reply as ApiLiveData LiveData. It keeps no state besides its instance.
 */
package ir.jalvetix.global.repository;

import android.arch.lifecycle.LiveData;

import com.dalrorix.app.global.repository.model.DataWrapper;

import ir.jalvetix.global.model.UpdateNotificationModel;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.PaymentApi;
import ir.jalvetix.helper.retrofit.model.notification.NotificationRequest;

/**
 * Updates how an order's notifications are sent.
 */
public class UpdateNotificationRepository {

    private static UpdateNotificationRepository instance;

    public static synchronized UpdateNotificationRepository getInstance() {
        if (instance == null) {
            instance = new UpdateNotificationRepository();
        }
        return instance;
    }

    public LiveData<DataWrapper<UpdateNotificationModel>> updateNotification(String initId, NotificationRequest request) {
        // The PaymentApi service is created on each call, and initId and request go to
        // updateNotification unchanged.
        return ApiLiveData.enqueue(RetrofitApi.getInstance().createService(PaymentApi.class).updateNotification(initId, request));
    }
}
