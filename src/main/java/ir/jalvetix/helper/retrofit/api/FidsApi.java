package ir.jalvetix.helper.retrofit.api;

import ir.jalvetix.nationalflight.model.TimeTableModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** An airport's flight information (FIDS) on the main API: its arrivals and departures of the day. */
public interface FidsApi {

    @GET("api/v1/fids/{airport}/arrivals")
    Call<TimeTableModel> getArrivals(@Path("airport") String airport);

    @GET("api/v1/fids/{airport}/departures")
    Call<TimeTableModel> getDepartures(@Path("airport") String airport);
}
