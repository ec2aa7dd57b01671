package com.dalrorix.app.helper.retrofit.service;

import com.dalrorix.app.helper.data.train.available.model.TrainResponse;
import com.dalrorix.app.helper.data.train.available.response.TrainListResponse;
import com.dalrorix.app.helper.data.train.food.FoodResponse;
import com.dalrorix.app.helper.retrofit.model.train.AddPassengerRequest;
import com.dalrorix.app.helper.retrofit.response.booking.BookingResponse;
import com.dalrorix.app.helper.retrofit.response.train.CityTrainResponse;
import com.dalrorix.app.train.model.TrainStationListModel;
import com.dalrorix.app.train.repository.model.DomesticTrainSearchRequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The domestic train's calls: the stations whose names match a keyword, a search (its reply names
 * the request id), the trains found for that id, and a train's food menu and stations.
 */
public interface TrainService {

    @GET("api/v1/domestic-train/stations")
    Call<CityTrainResponse> searchStations(@Query("q") String keyword);

    @POST("api/v1/domestic-train/available")
    Call<TrainListResponse> searchDomesticTrain(@Body DomesticTrainSearchRequestBody body);

    @GET("api/v1/domestic-train/available/{requestId}")
    Call<TrainResponse> getAvailableTrains(@Path("requestId") String requestId);

    @GET("api/v1/domestic-train/trains/{trainId}/foods")
    Call<FoodResponse> getFoods(@Path("trainId") Integer trainId);

    @GET("api/v1/domestic-train/trains/{trainId}/stations")
    Call<TrainStationListModel> getStations(@Path("trainId") String trainId);

    /** Books the passengers on the chosen trains; the reply's id is the basket the order is made from. */
    @POST("api/v1/domestic-train/basket")
    Call<BookingResponse> submitOrder(@Body AddPassengerRequest request);
}
