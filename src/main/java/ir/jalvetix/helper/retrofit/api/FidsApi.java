package ir.jalvetix.helper.retrofit.api;

import ir.jalvetix.nationalflight.model.FlightTrackerModel;
import ir.jalvetix.nationalflight.model.TimeTableModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** An airport's flight information (FIDS) on the main API: its arrivals and departures of the day. */
public interface FidsApi {

    @GET("api/v1/fids/{airport}/arrivals")
    Call<TimeTableModel> getArrivals(@Path("airport") String airport);

    @GET("api/v1/fids/{airport}/departures")
    Call<TimeTableModel> getDepartures(@Path("airport") String airport);

    /** The airport's flights (arrivals and departures) of a day ("yyyy-MM-dd"). */
    @GET("api/v1/fids/{airport}")
    Call<TimeTableModel> getTimetable(@Path("airport") String airport, @Query("date") String date);

    /** A flight's live state, by its number (e.g. "IR452"). */
    @GET("api/v1/flight-tracker/{flightNumber}")
    Call<List<FlightTrackerModel>> getFlightTracker(@Path("flightNumber") String flightNumber);
}
