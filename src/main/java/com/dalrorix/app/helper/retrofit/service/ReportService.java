package com.dalrorix.app.helper.retrofit.service;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;

/**
 * The signed-in user's transactions as a CSV file.
 */
public interface ReportService {

    @Streaming
    @GET("api/v1/wallet/transactions/report")
    Call<ResponseBody> download();
}
