package com.dalrorix.app.helper.retrofit.service;

import com.dalrorix.app.global.repository.model.RefundResponse;
import com.dalrorix.app.global.repository.model.RefundResultResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * An order's refund: what each passenger of it can get back, and a refund request for some of
 * them with a reason.
 */
public interface RefundService {

    @GET("api/v1/refund/{orderId}")
    Call<RefundResponse> getRefundInfo(@Path("orderId") String orderId);

    /** Body: reason (the reason's key), referenceCodes (the passengers'), refundMethod. */
    @POST("api/v1/refund/{orderId}")
    Call<RefundResultResponse> requestRefund(@Path("orderId") String orderId, @Body Map<String, Object> body);
}
